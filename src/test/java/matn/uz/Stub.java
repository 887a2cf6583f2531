package matn.uz;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.net.URI;
import java.nio.file.Paths;

import matn.uz.stub.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the server stand-in once, on the port of the app's base_url setting, and waits for what the app does
 * on other threads.
 */
public final class Stub {
    private static StubServer server;

    public static synchronized StubServer server() throws Exception {
        if (server == null) {
            server = new StubServer(Paths.get("stubs/data"));
            server.start(URI.create(RuntimeEnvironment.getApplication().getString(R.string.base_url)).getPort());
        }
        return server;
    }

    public static synchronized void stop() {
        server.stop();
        server = null;
    }

    /**
     * A validated network, which WorkManager's CONNECTED constraint asks for; Robolectric's own has none.
     */
    public static void online() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }

    /**
     * Runs the main looper until the condition holds, for at most ten seconds.
     */
    public static void waitFor(Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public interface Condition {
        boolean holds() throws Exception;
    }
}
