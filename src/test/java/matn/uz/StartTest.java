/*
 * Robolectric tests of app start: the splash on a first run and home once IS_ENTER is set in
 * MyPref, the script chosen on the splash, and home's tabs and about screen. Each test builds a
 * fresh BaseActivity and checks the fragment on top, the preferences, and WorkManager's work
 * tagged with MyWorker's class name.
 */
package matn.uz;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import matn.uz.base.BaseActivity;
import matn.uz.service.MyWorker;
import matn.uz.ui.about.AboutFragment;
import matn.uz.ui.home.HomeFragment;
import matn.uz.ui.splash.SplashFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {

    /**
     * The same MyPref file the tests see the app use, so edits here change how the next activity
     * starts.
     */
    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    }

    @Test
    public void firstRunShowsSplashLaterRunsHomeAndSyncIsQueued() throws Exception {
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        assertTrue(top() instanceof SplashFragment);
        // Building the activity alone queues at least one job under MyWorker's class name.
        List<WorkInfo> work = WorkManager.getInstance(activity).getWorkInfosByTag(MyWorker.class.getName()).get();
        assertFalse(work.isEmpty());

        // commit rather than apply writes the flag before the second activity is built.
        prefs().edit().putBoolean("IS_ENTER", true).commit();
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        assertTrue(top() instanceof HomeFragment);
    }

    @Test
    public void splashSavesTheChosenScriptAndOpensHome() throws Exception {
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // Choosing Cyrillic on the splash must set IS_ENTER and store IS_LATIN false; the defaults
        // given to getBoolean make a missing key fail.
        click(activity.findViewById(R.id.cyrillic));

        assertTrue(top() instanceof HomeFragment);
        assertTrue(prefs().getBoolean("IS_ENTER", false));
        assertFalse(prefs().getBoolean("IS_LATIN", true));
        // the editor starts in Cyrillic: its Cyrillic toggle is the enabled one
        TextView cyrillic = tab(0).findViewById(R.id.text_two);
        // The Cyrillic toggle text_two carries enable_text_color.
        assertEquals(ContextCompat.getColor(activity, R.color.enable_text_color), cyrillic.getCurrentTextColor());
    }

    @Test
    public void homeHasTheTabsAndOpensAboutFromTheToolbar() throws Exception {
        start(true);
        HomeFragment home = (HomeFragment) top();
        TabLayout tabs = home.getView().findViewById(R.id.tabs);
        assertEquals("Tahrir", tabs.getTabAt(0).getText());
        assertEquals("Lug‘at", tabs.getTabAt(1).getText());
        assertTrue(tab(1).findViewById(R.id.search).isShown());

        home.changeTabLayout(false);
        // changeTabLayout(false) hides the tabs as GONE rather than INVISIBLE, and true shows them
        // again.
        assertEquals(View.GONE, tabs.getVisibility());
        home.changeTabLayout(true);
        assertEquals(View.VISIBLE, tabs.getVisibility());

        click(activity.findViewById(R.id.about));
        assertTrue(top() instanceof AboutFragment);
        activity.onBackPressed();
        // Back from about returns to home once the looper has run the pending fragment
        // transaction.
        Stub.waitFor(() -> true);
        assertTrue(top() instanceof HomeFragment);
    }
}
