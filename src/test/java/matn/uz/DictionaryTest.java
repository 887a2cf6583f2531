/*
 * Robolectric tests of the dictionary tab, built on AppTest's helpers: each test opens the tab,
 * types queries, opens rows and then checks the list, the word screen, dialogs, toasts and the app
 * database's dictionary dao. rows() turns the list into its row texts, so results and history
 * compare as plain string lists. History is built by opening words and then shown with an empty
 * query, and dialogs are answered through their standard buttons.
 */
package matn.uz;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import matn.uz.data.model.Dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class DictionaryTest extends AppTest {
    /**
     * Reads only the children now laid out, in child order, each cast to TextView. A hidden list
     * gives an empty list, so the no-match and cleared-history cases both assert List.of().
     */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        if (list().isShown()) {
            for (int i = 0; i < list().getChildCount(); i++) {
                rows.add(((TextView) list().getChildAt(i)).getText().toString());
            }
        }
        return rows;
    }

    /**
     * Looks the id up inside the dictionary tab's current view. After back() has closed the word
     * screen, ids of that screen are gone and this throws a NullPointerException.
     */
    private String shown(int id) {
        return ((TextView) dictionary.findViewById(id)).getText().toString();
    }

    /**
     * Presses a standard dialog button such as DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE
     * through the shared click helper.
     */
    private void press(AlertDialog dialog, int button) throws Exception {
        click(dialog.getButton(button));
    }

    @Test
    public void searchColoursTheQueryOpensTheWordAndBackReturnsToTheList() throws Exception {
        openDictionary();
        search("kit");
        assertEquals(List.of("kitob", "kitobxon", "kitobxona"), rows());
        // Row 1 is kitobxon; its text must be a Spanned whose first ForegroundColorSpan covers
        // exactly the query, characters 0 to 3 ("kit"), in view_color_8.
        Spanned row = (Spanned) ((TextView) list().getChildAt(1)).getText();
        ForegroundColorSpan span = row.getSpans(0, row.length(), ForegroundColorSpan.class)[0];
        assertEquals(ContextCompat.getColor(activity, R.color.view_color_8), span.getForegroundColor());
        assertEquals("kit", row.subSequence(row.getSpanStart(span), row.getSpanEnd(span)).toString());

        openWord(1);
        assertEquals("kitobxon", shown(R.id.latin));
        assertEquals("китобхон", shown(R.id.cyrillic));
        // Opening a word also stores it in the dao, so after one open its first entry is kitobxon.
        assertEquals("kitobxon", MatnApplication.appDatabase.dictionaryDao().getDictionary().get(0).getLatin());
        back();
        // After back() the word screen's cyrillic view is no longer found, and the earlier three
        // results are shown again unchanged.
        assertNull(dictionary.findViewById(R.id.cyrillic));
        assertEquals(List.of("kitob", "kitobxon", "kitobxona"), rows());

        // Cyrillic is searched in Latin
        search("шаҳ");
        assertEquals(List.of("shahar"), rows());

        // no match: the offer to add the word, not the previous results
        search("zzzq");
        assertEquals(List.of(), rows());
        assertTrue(dictionary.findViewById(R.id.empty_view_search).isShown());
        // The empty view repeats the exact query, so the word that add would send is the one the
        // user typed.
        assertEquals("zzzq", shown(R.id.new_word));
    }

    @Test
    public void aNewWordIsConfirmedSentAndAcknowledged() throws Exception {
        openDictionary();
        search("yangiso'z");
        click(dictionary.findViewById(R.id.add));
        AlertDialog confirm = dialog();
        assertTrue(message(confirm).toString().contains("yangiso'z"));
        press(confirm, DialogInterface.BUTTON_POSITIVE);
        // The reply arrives off the main thread, so this waits until dialog() returns a dialog
        // other than the confirmation; otherwise the old dialog's message would be read.
        Stub.waitFor(() -> dialog() != confirm);

        // The acknowledgement is compared in full, including its mixed apostrophe marks and the
        // final question mark, so any edit to that text must be made here too.
        assertEquals("Siz qo‘shgan yangi so’z tekshiruvga yuborildi. Moderator tasdig‘idan so‘ng ilova orqali ishlatishingiz mumkin.?",
                message(dialog()).toString());
        assertFalse(confirm.isShowing());
        // Stub.server() adds the trimmed word of each accepted POST /request to requests, so this
        // proves the word reached the server.
        assertTrue(Stub.server().requests.contains("yangiso'z"));
    }

    @Test
    public void historyListsOpenedWordsNewestFirstOpensThemAndIsCleared() throws Exception {
        openDictionary();
        search("bola");
        openWord(0);
        back();
        search("maktab");
        openWord(0);
        back();

        search("");
        // An empty query shows history newest first, which puts maktab, opened last, ahead of
        // bola.
        assertEquals(List.of("maktab", "bola"), rows());
        assertTrue(dictionary.findViewById(R.id.clear_history).isShown());
        openWord(1);
        assertEquals("бола", shown(R.id.cyrillic));
        back();

        click(dictionary.findViewById(R.id.clear_history));
        // The first positive press confirms the clearing; a second dialog then reports it, and its
        // own positive press closes it.
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("Lentangiz tozalandi!", message(dialog()).toString());
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of(), rows());
        assertTrue(dictionary.findViewById(R.id.empty_text_view).isShown());
        assertFalse(dictionary.findViewById(R.id.clear_history).isShown());
        // Clearing must empty the dao as well as the list; the empty_text_view being shown and
        // clear_history hidden mark that empty state.
        assertTrue(MatnApplication.appDatabase.dictionaryDao().getDictionary().isEmpty());
    }

    @Test
    public void emptyHistoryShowsItsEmptyViewAndCancelKeepsTheHistory() throws Exception {
        openDictionary();
        assertTrue(dictionary.findViewById(R.id.empty_text_view).isShown());
        assertFalse(dictionary.findViewById(R.id.clear_history).isShown());
        // With no history yet, only the empty view is up: clear_history and the text view are both
        // hidden.
        assertFalse(dictionary.findViewById(R.id.text).isShown());

        search("salom");
        openWord(0);
        back();
        search("");
        click(dictionary.findViewById(R.id.clear_history));
        // The negative button must keep both the shown row and the single stored row.
        press(dialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(List.of("salom"), rows());
        assertEquals(1, MatnApplication.appDatabase.dictionaryDao().getDictionary().size());
    }

    @Test
    public void aWordTheServerDoesNotKnowShowsOnlyWhatTheListHad() throws Exception {
        // A stored history entry with id 999 and only its Latin form set, so Latin is all the list
        // has to show for it.
        Dictionary gone = new Dictionary();
        gone.setId(999);
        gone.setLatin("eskiso'z");
        gone.setTime(1);
        start(true);
        MatnApplication.appDatabase.dictionaryDao().insertDictionary(gone);
        dictionary = tab(1);
        // A non-empty search followed by an empty one makes the tab show history again, which now
        // includes the row inserted after the tab was built.
        search("x");
        search("");
        click(list().getChildAt(0));
        loaded();

        // The word screen falls back to what the list row had: the Latin text, an empty Cyrillic
        // text and the server error toast.
        assertEquals("eskiso'z", shown(R.id.latin));
        assertEquals("", shown(R.id.cyrillic));
        assertEquals("Serverda xatolik yuz berdi.", ShadowToast.getTextOfLatestToast());
    }
}
