/*
 * Response shape: a list of integer branch ids plus an error string.
 */
package com.solralin.mobile.IaaTow.models;

import java.util.List;

public class AutoDispatchUserBranchResponsePost {
    public List<Integer> BRANCH_LIST;
    public String ERROR;

}
