/*
 * Robolectric tests that call offline() before each server-backed action of the editor, dictionary
 * and about screens, then go through tryAgain() and check that the action's result still arrives.
 * tryAgain() must be called after the action has been started offline. The flow ends with the
 * screen's usual result, such as the error count, the word's Cyrillic form or the collaborators
 * list.
 */
package matn.uz;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;

import java.util.List;

import matn.uz.ui.no_internet.NoInternetFragment;
import matn.uz.ui.suggestion.SuggestionFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Each request made offline opens NoInternetFragment; try again, once online, repeats it on the screen that asked.
 */
public class OfflineTest extends AppTest {

    /**
     * Checks that the no-internet screen is up, brings the network back and presses try again.
     */
    private void tryAgain() throws Exception {
        // Idling first gives the failed request time to put NoInternetFragment on top. online()
        // must come before the click, so that the repeated request can succeed.
        Stub.waitFor(() -> true);
        assertTrue(top() instanceof NoInternetFragment);
        online();
        click(top().getView().findViewById(R.id.try_again));
    }

    @Test
    public void editorCheckSuggestionsAndSuggestionAddAreRepeated() throws Exception {
        open(true, "kitobb va bolaa");
        offline();
        // Check, the caret's suggestions and the add button each fail offline in turn. Each repeat
        // must complete its action: the count reads 2 after the check and 1 once kitobb is added.
        click(view(R.id.check));
        tryAgain();
        Stub.waitFor(() -> view(R.id.check_toast).isShown());
        assertEquals("2ta xato so’z\ntopildi", ((TextView) view(R.id.check_toast)).getText().toString());

        offline();
        // Moving the caret to offset 2, inside kitobb, asks for suggestions while offline.
        editText.setSelection(2);
        tryAgain();
        SuggestionFragment suggestion = caretIn("kitobb");
        assertEquals(List.of("kitob"), suggestions(suggestion));

        offline();
        RecyclerView list = suggestion.getView().findViewById(R.id.recycler);
        click(list.getChildAt(list.getChildCount() - 1).findViewById(R.id.add));
        tryAgain();
        Stub.waitFor(() -> ((TextView) view(R.id.check_toast)).getText().toString().startsWith("1ta"));
        assertTrue(Stub.server().requests.contains("kitobb"));
    }

    @Test
    public void dictionarySearchWordAndNewWordAreRepeated() throws Exception {
        openDictionary();
        offline();
        search("maktab");
        tryAgain();
        loaded();
        // The repeated search must fill the list, with maktab as its first row.
        assertEquals("maktab", ((TextView) list().getChildAt(0)).getText().toString());

        offline();
        click(list().getChildAt(0));
        tryAgain();
        // The word screen's Cyrillic text appearing proves that the word load was repeated.
        Stub.waitFor(() -> "мактаб".contentEquals(((TextView) dictionary.findViewById(R.id.cyrillic)).getText()));
        back();

        search("yangi");
        click(dictionary.findViewById(R.id.add));
        // offline() comes after the add dialog is open, so only the request sent by the positive
        // button fails.
        offline();
        AlertDialog confirm = dialog();
        click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        tryAgain();
        Stub.waitFor(() -> dialog() != confirm);
        assertTrue(Stub.server().requests.contains("yangi"));
    }

    @Test
    public void collaboratorsAreRepeated() throws Exception {
        start(true);
        click(activity.findViewById(R.id.about));
        offline();
        ((ViewPager2) top().getView().findViewById(R.id.view_pager)).setCurrentItem(1, false);
        tryAgain();
        // Page 1 of the about pager loads the collaborators. After try again, the refresh spinner
        // must stop and the text must begin with the first collaborator's entry.
        SwipeRefreshLayout collaborators = top().getView().findViewById(R.id.refresh);
        Stub.waitFor(() -> !collaborators.isRefreshing());
        assertTrue(((TextView) collaborators.findViewById(R.id.text)).getText().toString().startsWith("Aziz  [Karimov]"));
    }
}
