package matn.uz;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;
import androidx.work.impl.WorkManagerImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

import matn.uz.base.BaseActivity;
import matn.uz.ui.home.HomeFragment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app as a user meets it: BaseActivity started under Robolectric with the server stand-in running.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected BaseActivity activity;
    private NetworkInfo network;

    @Before
    public void startServer() throws Exception {
        Stub.server();
        Stub.online();
        network = connectivity().getActiveNetworkInfo();
    }

    @After
    public void forgetWorkManager() throws Exception {
        // WorkManager keeps its instance in a static field, which would outlive this test's application.
        Field instance = WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Starts the app after the first run, in the given script.
     */
    protected BaseActivity start(boolean latin) throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit()
                .putBoolean("IS_ENTER", true).putBoolean("IS_LATIN", latin).commit();
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        Stub.waitFor(() -> true);
        return activity;
    }

    protected Fragment top() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Shows the home tab (0 the editor, 1 the dictionary) and answers its view.
     */
    protected View tab(int position) throws Exception {
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().getFragments().get(0);
        ((ViewPager2) home.getView().findViewById(R.id.view_pager)).setCurrentItem(position, false);
        Stub.waitFor(() -> home.getCurrentFragment().getView() != null);
        return home.getCurrentFragment().getView();
    }

    protected void click(View view) throws Exception {
        view.performClick();
        Stub.waitFor(() -> true);
    }

    protected AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    protected CharSequence message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage();
    }

    protected void offline() {
        shadowOf(connectivity()).setActiveNetworkInfo(null);
    }

    protected void online() {
        shadowOf(connectivity()).setActiveNetworkInfo(network);
    }

    private ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
