package com.solralin.mobile.IaaTow.interfaces;

public interface FetchBannerListner {
    /**
     * isBannerShown is a boxed Boolean and may be null, so unboxing can throw.
     */
    void fetchCompleted(Boolean isBannerShown);
}
