/*
 * The host part's second adjustment: MediaStore.Images.Media.getBitmap as Android does it, opening
 * the Uri through the ContentResolver and decoding what it holds. Robolectric's own shadow of it
 * hands back a blank bitmap whatever the Uri holds, so the pictures the camera app wrote would reach
 * the app's screens and the server blank. Registered in robolectric.properties (shadows=), for the
 * start command and the tests alike.
 */
package host;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(MediaStore.Images.Media.class)
public class ShadowImagesMedia {

    @Implementation
    protected static Bitmap getBitmap(ContentResolver cr, Uri url) throws IOException {
        try (InputStream input = cr.openInputStream(url)) {
            return BitmapFactory.decodeStream(input);
        }
    }
}
