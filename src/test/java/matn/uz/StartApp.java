package matn.uz;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import matn.uz.base.BaseActivity;

/**
 * Starts the app as its host does: BaseActivity under Robolectric, with the server stand-in running. It writes
 * target/screen.png and prints the texts on the screen. Run it by name (README); the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Stub.server();
        Stub.online();
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        Stub.waitFor(() -> true);
        Screen.png(activity, "target/screen.png");
        System.out.println("Screen: target/screen.png");
        for (String text : Screen.texts(activity)) {
            System.out.println("  " + text);
        }
    }
}
