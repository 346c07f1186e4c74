/*
 * The app's host set-up for Robolectric runs, the start and the tests alike: it starts the
 * backend stand-in (stubs/server) once per JVM on a free port, points Apis at it through the
 * social_tok.base_url setting, and registers Picasso's provider, which Robolectric does not
 * create from the manifest.
 */
package host;

import android.os.Looper;

import backend.BackendServer;

import com.squareup.picasso.PicassoProvider;

import java.io.IOException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

public final class Host {

    private Host() {
    }

    public static synchronized void setUp() throws IOException {
        if (System.getProperty("social_tok.base_url") == null) {
            BackendServer server = BackendServer.start(0, Files.createTempDirectory("backend").toFile());
            System.setProperty("social_tok.base_url", "http://localhost:" + server.port() + "/");
        }
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** Runs the main looper until done holds, for at most ten seconds; Retrofit answers arrive there. */
    public static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
