package com.solralin.mobile.IaaTow.interfaces;

public interface FetchBannerListner {
    /**
     * status is a boxed Boolean and may be null, so unboxing can throw.
     */
    void fetchCompleted(Boolean status);
}
