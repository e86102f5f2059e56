/*
 * Response shape that lists AutoDispatchItem entries under STOCK_ID_LIST, plus an error string.
 */
package com.solralin.mobile.IaaTow.models;

import java.util.List;

public class AutoDispatchStockPost {
    public List<AutoDispatchItem> STOCK_ID_LIST;
    public String ERROR;
}
