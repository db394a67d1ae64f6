/*
 * Each test walks one flavour from its launcher to its main screen. The sign-in screen is built
 * and captured, its fields are filled and its button clicked, and once it finishes the started
 * intent must name that flavour's main activity. The main activity is then built from that intent,
 * the test waits for the dashboard counts to be stored, advances the clock and captures that
 * screen too.
 */
package rentatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import rentatec.unitrack_com.R;
import rentatec.unitrack_com.StandInServer;

/**
 * The start: launches each flavour's launcher activity against the stand-in server, signs in as
 * fleet@example.com / fleet123, and saves a PNG of each screen shown under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreensTest {

    @Rule
    public StandInServer server = new StandInServer();

    @Test
    public void comFlavourStarts() throws IOException {
        start(rentatec.unitrack_com.Login.class, rentatec.unitrack_com.MainActivity.class, "com");
    }

    @Test
    public void vtsFlavourStarts() throws IOException {
        start(rentatec.unitrack_vtsII.Login.class, rentatec.unitrack_vtsII.MainActivity.class, "vtsII");
    }

    private void start(Class<? extends Activity> launcher, Class<? extends Activity> main, String name) throws IOException {
        // setup runs create, start and resume, so the views exist before the first capture.
        Activity login = Robolectric.buildActivity(launcher).setup().get();
        save(login, name + "-login.png");

        ((EditText) login.findViewById(R.id.et_login_email)).setText("fleet@example.com");
        ((EditText) login.findViewById(R.id.et_login_password)).setText("fleet123");
        login.findViewById(R.id.btn_login_sign_in).performClick();
        // A successful sign-in finishes the launcher; waitFor polls until then.
        StandInServer.waitFor(login::isFinishing);

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(main.getName(), next.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(main, next).setup();
        // The Total key in the DashBoardItem file marks that the dashboard counts have arrived;
        // mode 0 is MODE_PRIVATE.
        StandInServer.waitFor(() -> controller.get().getSharedPreferences("DashBoardItem", 0).contains("Total"));
        // The dashboard redraws from the stored counts on its next one-second tick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        save(controller.get(), name + "-main.png");
    }

    private static void save(Activity activity, String file) throws IOException {
        View screen = activity.getWindow().getDecorView();
        // Measured and laid out at a fixed 480 by 800, the same size as the bitmap it draws into.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        // ARGB_8888 takes four bytes a pixel: 480 × 800 × 4 = 1,536,000 bytes.
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File out = new File("target/screens", file);
        // Passes when the folder exists or mkdirs creates it.
        assertTrue(out.getParentFile().isDirectory() || out.getParentFile().mkdirs());
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value 100 is ignored; compress returns false if
            // writing fails.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream));
        }
    }
}
