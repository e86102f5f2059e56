/*
 * The start command's host part: what Android does when the user taps the app's icon, done by
 * Robolectric (the app's host on these machines) against the backend replacement. It starts
 * backend.BackendServer, launches the MAIN/LAUNCHER activity of the manifest, grants the
 * permissions the app asks for as a device user would, follows the screens the app opens, then
 * prints the screen it reached (activity and visible texts) and saves a screenshot to
 * target/app-start.png. Run: mvn test -Dtest=AppStart
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        BackendServer server = new BackendServer();
        server.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Activity activity = launch(launch);
            ShadowActivity.PermissionsRequest answered = null;
            long quietSince = System.currentTimeMillis();
            // Unlike Android, where the app keeps running until it is closed, this loop ends once
            // 5000 ms pass with no new permission request and no new started activity; each
            // answered request or launched screen restarts that window.
            while (System.currentTimeMillis() - quietSince < 5000) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                Thread.sleep(50);
                ShadowActivity shadow = shadowOf(activity);
                ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
                if (request != null && request != answered) {
                    // Every permission the app asks for is granted, whereas on a device the user
                    // can deny any of them.
                    shadow.grantPermissions(request.requestedPermissions);
                    int[] results = new int[request.requestedPermissions.length];
                    for (int i = 0; i < results.length; i++) {
                        results[i] = context.checkSelfPermission(request.requestedPermissions[i]);
                    }
                    answered = request;
                    // On a device the system delivers this callback after the user answers, while
                    // Robolectric's grantPermissions only records the grant, so the call is made
                    // here with the results just read back.
                    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
                    quietSince = System.currentTimeMillis();
                }
                Intent next = shadow.getNextStartedActivity();
                if (next != null && next.getComponent() != null) {
                    activity = launch(next);
                    quietSince = System.currentTimeMillis();
                }
            }
            View root = activity.getWindow().getDecorView();
            StringBuilder texts = new StringBuilder();
            collectTexts(root, texts);
            System.out.println("Screen: " + activity.getClass().getName() + "\nTexts:" + texts);
            Bitmap screenshot = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                    Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(screenshot));
            try (FileOutputStream out = new FileOutputStream("target/app-start.png")) {
                screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/app-start.png");
        } finally {
            server.stop();
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void collectTexts(View view, StringBuilder texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        } else if (view instanceof TextView && ((TextView) view).getHint() != null) {
            texts.append("\n  [").append(((TextView) view).getHint()).append("]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
