/*
 * Response shape: a list of AutoDispatchItem entries plus an error string.
 */
package com.solralin.mobile.IaaTow.models;

import java.util.List;

public class AutoDispatchItemsPost {
    public List<AutoDispatchItem> ITEMS;
    public String ERROR;
}
