/*
 * Launches the app as a single Robolectric run and leaves a screenshot as evidence. A
 * BackendServer is started on the port taken from the configured URL, SplashActivity's delay is
 * run on the paused main looper, and the intent it starts is used to build MainActivity. A polling
 * loop then alternates real sleeps with main-looper idles until both home lists hold data. After
 * that, the decor view is drawn with native graphics into a bitmap and written out. The server is
 * stopped in finally whatever fails in between.
 */
package com.solrera.biaoqu;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solrera.biaoqu.base.BaseApplication;
import com.solrera.biaoqu.base.MainActivity;
import com.solrera.biaoqu.base.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app against the stand-in server: the server on the port of R.string.server_url, then
 * the launcher (SplashActivity) under Robolectric, on to MainActivity after its 2 s, until the home
 * list is filled from the server; prints the screen reached and saves it as target/biaoqu-home.png.
 * Run with: mvn -q -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 * (not named *Test, so the normal test run skips it).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        String serverUrl = BaseApplication.getAppContext().getString(R.string.server_url);
        // Only the port of server_url is used. The app builds its requests from the same string,
        // so they reach this server.
        BackendServer server = new BackendServer(Uri.parse(serverUrl).getPort()).start();
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            System.out.println("[app] " + splash.getClass().getSimpleName());
            // The main looper does not advance on its own, so the splash delay only elapses when
            // idleFor runs 2 s of virtual time; without it no next activity is started.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Intent next = shadowOf(splash).getNextStartedActivity();
            // Building MainActivity from the captured intent keeps whatever extras the splash put
            // on it.
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();

            RecyclerView list = main.findViewById(R.id.like_recyclerView);
            RecyclerView hot = main.findViewById(R.id.hotspot_recyclerView);
            // The answers arrive on OkHttp's threads and are posted to the paused main looper;
            // then Glide fetches the pictures, so poll a while longer once the lists are filled.
            int filledFor = 0;
            // The wait is capped at 600 rounds of 25 ms, about 15 s. It ends early once both lists
            // have stayed filled for 40 rounds, about 1 s.
            for (int i = 0; i < 600 && filledFor < 40; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
                if (size(list) > 0 && size(hot) > 0) filledFor++;
            }
            System.out.println("[app] reached " + main.getClass().getSimpleName() + ": home list "
                    + size(list) + " items, hot groups " + size(hot) + ", from " + serverUrl);

            View screen = main.getWindow().getDecorView();
            // The screen size comes from the w360dp-h640dp qualifier. The decor view must have a
            // non-zero width and height, since createBitmap rejects zero.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            File png = new File("target", "biaoqu-home.png");
            // This creates the target directory when it is absent. The result is ignored because
            // an existing directory also returns false.
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("[app] screen saved to " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    private static int size(RecyclerView view) {
        // Returns 0 for a missing view or adapter, so the loop can poll before the lists exist.
        // Otherwise the adapter is cast to BaseQuickAdapter to read its data size.
        return view == null || view.getAdapter() == null ? 0 : ((BaseQuickAdapter) view.getAdapter()).getData().size();
    }
}
