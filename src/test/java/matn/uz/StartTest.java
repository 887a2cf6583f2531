package matn.uz;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import matn.uz.base.BaseActivity;
import matn.uz.service.MyWorker;
import matn.uz.ui.home.HomeFragment;
import matn.uz.ui.splash.SplashFragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Fragment screen() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void firstRunShowsSplashLaterRunsHomeAndSyncIsQueued() throws Exception {
        assertTrue(screen() instanceof SplashFragment);
        List<WorkInfo> work = WorkManager.getInstance(RuntimeEnvironment.getApplication())
                .getWorkInfosByTag(MyWorker.class.getName()).get();
        assertFalse(work.isEmpty());

        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                .edit().putBoolean("IS_ENTER", true).commit();
        assertTrue(screen() instanceof HomeFragment);
    }
}
