package rentatec.unitrack_com;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;
import java.util.function.UnaryOperator;

import trackingserver.TrackingServer;

/**
 * Test rule: the stand-in tracking server on a free port of this machine, serving a copy of its
 * data file, with the app's "unitrack.server" setting pointing at it.
 */
public class StandInServer extends ExternalResource {

    private TrackingServer server;
    private Path data;

    @Override
    protected void before() throws IOException {
        data = Files.createTempFile("tracking-data", ".json");
        Files.copy(TrackingServer.DEFAULT_DATA_FILE, data, StandardCopyOption.REPLACE_EXISTING);
        server = TrackingServer.start(0, data);
        System.setProperty("unitrack.server", server.baseUrl());
    }

    @Override
    protected void after() {
        System.clearProperty("unitrack.server");
        server.stop();
        try {
            Files.deleteIfExists(data);
        } catch (IOException ignored) {
        }
    }

    /** Rewrites the served data file; the server reads it again on the next request. */
    public void editData(UnaryOperator<String> edit) throws IOException {
        Path next = Files.createTempFile("tracking-data", ".json");
        Files.writeString(next, edit.apply(Files.readString(data)));
        Files.move(next, data, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    }

    /** Runs the main looper (where replies arrive) until the condition holds, for up to 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        fail("condition not met within 10 s");
    }
}
