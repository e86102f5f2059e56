/*
 * A receipt image's Uri, its sequence number and whether it has been saved.
 */
package com.solralin.mobile.IaaTow.models;

import android.net.Uri;

public class ProcessReceiptImages {
    public Uri image_uri;
    public int image_seq;
    public boolean isSaved;
}
