/*
 * Stand-in for Google Cloud Messaging's GoogleCloudMessaging (com.google.android.gms:play-services-gcm),
 * because that artifact is not served here and there is no GCM service (Google Play services) on these
 * machines: register() fails as the real one does when the service is unavailable.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;

public class GoogleCloudMessaging {

    /** Message type of a regular downstream message. */
    public static final String MESSAGE_TYPE_MESSAGE = "gcm";

    private GoogleCloudMessaging() {
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging();
    }

    /** No GCM service can be reached here, so no registration id can be had. */
    public String register(String senderId) throws IOException {
        throw new IOException("SERVICE_NOT_AVAILABLE");
    }

    /** The message type a received message's intent carries; a regular message carries none. */
    public String getMessageType(Intent intent) {
        String type = intent.getStringExtra("message_type");
        return type != null ? type : MESSAGE_TYPE_MESSAGE;
    }
}
