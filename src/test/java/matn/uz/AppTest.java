/*
 * Shared Robolectric base for the app tests. Before each test it starts Stub's server and goes
 * online; after each test it clears WorkManager's static instance. Helpers drive the real
 * activity: start writes the first-run preferences and launches BaseActivity, tab and open reach
 * the editor or dictionary pages, and actions are followed by Stub.waitFor before the next
 * assertion. offline and online toggle the shadowed connectivity between no network and the one
 * captured at setup.
 */
package matn.uz;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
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
import java.util.ArrayList;
import java.util.List;

import matn.uz.base.BaseActivity;
import matn.uz.ui.home.HomeFragment;
import matn.uz.ui.suggestion.SuggestionFragment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app as a user meets it: BaseActivity started under Robolectric with the server stand-in running.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected BaseActivity activity;
    protected View editor;
    protected EditText editText;
    protected View dictionary;
    private NetworkInfo network;

    @Before
    public void startServer() throws Exception {
        Stub.server();
        Stub.online();
        // Keeps the network active at setup so online can restore it after offline clears it.
        network = connectivity().getActiveNetworkInfo();
    }

    @After
    public void forgetWorkManager() throws Exception {
        // WorkManager keeps its instance in a static field, which would outlive this test's application.
        Field instance = WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
        // setAccessible is needed because the field is not public; null lets the next test's
        // application create a fresh instance.
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Starts the app after the first run, in the given script.
     */
    protected BaseActivity start(boolean latin) throws Exception {
        // commit writes synchronously, so BaseActivity sees both flags when setup creates it, and
        // IS_ENTER set to true makes it open HomeFragment.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit()
                .putBoolean("IS_ENTER", true).putBoolean("IS_LATIN", latin).commit();
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // waitFor with a condition that already holds serves here, as throughout, as a pause for
        // queued work to run.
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
        // HomeFragment is taken to be index 0 of the activity's fragments; the pager adds its
        // pages to the same manager, which puts the editor at index 1.
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().getFragments().get(0);
        ((ViewPager2) home.getView().findViewById(R.id.view_pager)).setCurrentItem(position, false);
        // Waits because ViewPager2 creates a page's view after setCurrentItem returns.
        Stub.waitFor(() -> home.getCurrentFragment().getView() != null);
        return home.getCurrentFragment().getView();
    }

    /**
     * Opens the editor in the given script with the given text (null keeps what it shows).
     */
    protected void open(boolean latin, String text) throws Exception {
        start(latin);
        editor = tab(0);
        editText = editor.findViewById(R.id.edit_text);
        if (text != null) {
            editText.setText(text);
        }
    }

    protected View view(int id) {
        return editor.findViewById(id);
    }

    protected void check() throws Exception {
        click(view(R.id.check));
        Stub.waitFor(() -> view(R.id.check_toast).isShown());
    }

    /**
     * Places the caret inside the word and waits for the suggestions to load.
     */
    protected SuggestionFragment caretIn(String word) throws Exception {
        // The caret goes one character into the first occurrence; for a word missing from the
        // text, indexOf gives -1, so the caret lands at 0.
        editText.setSelection(editText.getText().toString().indexOf(word) + 1);
        Stub.waitFor(() -> top() instanceof SuggestionFragment
                && ((RecyclerView) top().getView().findViewById(R.id.recycler)).getAdapter() != null);
        return (SuggestionFragment) top();
    }

    protected List<String> suggestions(SuggestionFragment fragment) {
        RecyclerView list = fragment.getView().findViewById(R.id.recycler);
        List<String> rows = new ArrayList<>();
        // Stops before the last child: with 4 children laid out, children 0 to 2 are read as
        // suggestions.
        for (int i = 0; i < list.getChildCount() - 1; i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.label)).getText().toString());
        }
        return rows;
    }

    protected void openDictionary() throws Exception {
        start(true);
        dictionary = tab(1);
    }

    protected void search(String query) throws Exception {
        ((SearchView) dictionary.findViewById(R.id.search)).setQuery(query, false);
        loaded();
    }

    /**
     * Waits until the dictionary's request has been answered.
     */
    protected void loaded() throws Exception {
        Stub.waitFor(() -> true);
        // The first wait lets the query's work run before this one waits for the refresh indicator
        // to turn off.
        Stub.waitFor(() -> !((SwipeRefreshLayout) dictionary.findViewById(R.id.refresh)).isRefreshing());
    }

    protected RecyclerView list() {
        return dictionary.findViewById(R.id.recycler);
    }

    protected void openWord(int row) throws Exception {
        click(list().getChildAt(row));
        // The word screen opens inside the dictionary page's view; non-empty Cyrillic text means
        // WordFragment's request has answered, since only that answer fills it.
        Stub.waitFor(() -> dictionary.findViewById(R.id.cyrillic) != null
                && ((TextView) dictionary.findViewById(R.id.cyrillic)).length() > 0);
    }

    protected void back() throws Exception {
        // Goes through the activity's back dispatcher, so callbacks that fragments registered,
        // such as WordFragment's, run.
        activity.onBackPressed();
        Stub.waitFor(() -> true);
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
        // Clears the active network on the shadowed ConnectivityManager; online puts back the one
        // saved at setup.
        shadowOf(connectivity()).setActiveNetworkInfo(null);
    }

    protected void online() {
        shadowOf(connectivity()).setActiveNetworkInfo(network);
    }

    private ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
