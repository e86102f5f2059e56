/*
 * Checks CryptoUtils.decryptLoginResponse against login statuses built by encode, which gzips
 * "status|ticks" and then Base64-encodes the result. A status is returned only when its timestamp
 * is close to the current time, and input that cannot be read gives "Failure".
 */
package com.solralin.mobile.IaaTow.utilities;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CryptoUtilsTest {

    /** The login status as the server sends it: gzip, then Base64, of "status|.NET ticks". */
    static String encode(String status, long unixMillis) throws Exception {
        // Multiplying by 10000 turns milliseconds into 100-nanosecond ticks, and the constant is
        // the .NET tick count at the Unix epoch; for example, unixMillis 0 gives exactly
        // 621355968000000000.
        long ticks = unixMillis * 10000 + 621355968000000000L;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // try-with-resources closes the gzip stream, which writes the gzip trailer before the
        // bytes are read out.
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write((status + "|" + ticks).getBytes("UTF-8"));
        }
        return Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
    }

    @Test
    public void loginStatusIsReadOnlyWhileFresh() throws Exception {
        long now = System.currentTimeMillis();
        assertEquals("Success", CryptoUtils.decryptLoginResponse(encode("Success", now)));
        // Nine minutes old still decodes to Success, while twelve minutes old or twelve minutes
        // ahead gives Failure, so the accepted window ends somewhere between the two.
        assertEquals("Success", CryptoUtils.decryptLoginResponse(encode("Success", now - 9 * 60_000)));
        assertEquals("Failure", CryptoUtils.decryptLoginResponse(encode("Success", now - 12 * 60_000)));
        assertEquals("Failure", CryptoUtils.decryptLoginResponse(encode("Success", now + 12 * 60_000)));
    }

    @Test
    public void garbledStatusIsAFailure() {
        assertEquals("Failure", CryptoUtils.decryptLoginResponse("not base64 gzip"));
    }
}
