/*
 * Robolectric tests of the editor tab: the 5000-character limit, script conversion, spell check
 * with error colouring, suggestions opened from the caret, copy and clear, text kept across
 * activities, toasts, and listener cleanup. Each test opens the editor with a text, and after
 * check() reads which words carry which colour through coloured(). Conversion and server replies
 * finish later on other threads, so tests wait on the text or the toast with Stub.waitFor before
 * they assert. open's first argument is true in every Latin case and false in the Cyrillic one.
 */
package matn.uz;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.Editable;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import matn.uz.base.BaseActivity;
import matn.uz.base.BaseFragment;
import matn.uz.ui.home.HomeFragment;
import matn.uz.ui.suggestion.SuggestionFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class EditorTest extends AppTest {
    private String shown(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * The words of the editor's text coloured in the given colour.
     */
    private List<String> coloured(int color) {
        // Spans hold resolved ARGB ints, not resource ids, so each span is compared with
        // ContextCompat.getColor of the given resource. Sorting makes the order of the spans
        // irrelevant: yaxshii and kitobb come back as [kitobb, yaxshii].
        Editable text = editText.getText();
        List<String> words = new ArrayList<>();
        for (ForegroundColorSpan span : text.getSpans(0, text.length(), ForegroundColorSpan.class)) {
            if (span.getForegroundColor() == ContextCompat.getColor(activity, color)) {
                words.add(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
            }
        }
        Collections.sort(words);
        return words;
    }


    /**
     * Conversion finishes later, so this polls until the text starts with the first letter of the
     * target script. The letter must differ from the text's current first letter, or the wait
     * passes at once, before anything is converted.
     */
    private void convert(int id, String start) throws Exception {
        click(view(id));
        Stub.waitFor(() -> editText.getText().toString().startsWith(start));
    }


    @Test
    public void counterShowsTheLengthAndOverFiveThousandDisablesCheckAndConvert() throws Exception {
        open(true, "salom");
        // Five characters fit the limit, so check is enabled.
        assertEquals("5", shown(R.id.writing_length));
        assertTrue(view(R.id.check).isEnabled());

        // new char[5001] is 5001 '\0' characters, all replaced with 'a'. One over the limit
        // disables check, change and both script toggles and shows counter_toast.
        editText.setText(new String(new char[5001]).replace('\0', 'a'));
        assertEquals("5001", shown(R.id.writing_length));
        assertFalse(view(R.id.check).isEnabled());
        assertFalse(view(R.id.change).isEnabled());
        assertFalse(view(R.id.text_one).isEnabled());
        assertFalse(view(R.id.text_two).isEnabled());
        assertTrue(view(R.id.counter_toast).isShown());

        // Deleting one character leaves exactly 5000, which enables the controls again, so the
        // limit is inclusive.
        editText.getText().delete(0, 1);
        assertEquals("5000", shown(R.id.writing_length));
        assertTrue(view(R.id.check).isEnabled());
        assertTrue(view(R.id.text_two).isEnabled());
        assertFalse(view(R.id.counter_toast).isShown());
    }

    @Test
    public void conversionFlipsTheScriptKeepsErrorColoursAndSavesTheChoice() throws Exception {
        open(true, "Bugun shahar juda go'zal, kitobb");
        check();
        assertEquals(Collections.singletonList("kitobb"), coloured(R.color.view_color_8));

        // Cyrillic conversion must keep the error colour on the converted word китобб and store
        // IS_LATIN false in MyPref. The default of true makes the assertion fail if the key was
        // never written.
        convert(R.id.text_two, "Б");
        assertEquals("Бугун шаҳар жуда гўзал, китобб", editText.getText().toString());
        assertEquals(Collections.singletonList("китобб"), coloured(R.color.view_color_8));
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("IS_LATIN", true));

        // Converting back uses the change button. go'zal comes back as go‘zal with the turned
        // comma mark, not the typed apostrophe; the default of false makes a missing IS_LATIN
        // fail.
        convert(R.id.change, "B");
        assertEquals("Bugun shahar juda go‘zal, kitobb", editText.getText().toString());
        assertEquals(Collections.singletonList("kitobb"), coloured(R.color.view_color_8));
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("IS_LATIN", false));
    }

    @Test
    public void checkColoursTheErrorWordsAndCountsThem() throws Exception {
        open(true, "Bugun havo juda yaxshii, kitobb o'qiyman 2020");
        check();
        // The leading number of check_toast is the error count: yaxshii and kitobb give 2, while
        // o'qiyman and 2020 are not coloured.
        assertEquals("2ta xato so’z\ntopildi", shown(R.id.check_toast));
        assertEquals(List.of("kitobb", "yaxshii"), coloured(R.color.view_color_8));
        // Check stays disabled after a check until the text changes, as the next lines show.
        assertFalse(view(R.id.check).isEnabled());

        // a correct text shows the success text
        editText.setText("Bugun havo juda yaxshi");
        assertTrue(view(R.id.check).isEnabled());
        check();
        // A text with no errors shows check_success_title and leaves no view_color_8 span.
        assertEquals(activity.getString(R.string.check_success_title), shown(R.id.check_toast));
        assertEquals(List.of(), coloured(R.color.view_color_8));
    }

    @Test
    public void suggestionsReplaceTheWordAddTakesTheServersAnswerCancelChangesNothing() throws Exception {
        open(true, "kitobb va bolaa va salomm");
        check();

        // caretIn returns the SuggestionFragment for the error word under the caret; kitobb gets
        // kitob as its only suggestion.
        SuggestionFragment suggestion = caretIn("kitobb");
        assertEquals(List.of("kitob"), suggestions(suggestion));
        // Picking the first suggestion closes the fragment, puts kitob in place of kitobb with
        // success_color, and lowers the count from three errors to two.
        click(((RecyclerView) suggestion.getView().findViewById(R.id.recycler)).getChildAt(0));
        assertTrue(top() != suggestion);
        assertEquals("kitob va bolaa va salomm", editText.getText().toString());
        assertEquals(List.of("kitob"), coloured(R.color.success_color));
        assertEquals("2ta xato so’z\ntopildi", shown(R.id.check_toast));

        suggestion = caretIn("bolaa");
        RecyclerView list = suggestion.getView().findViewById(R.id.recycler);
        // The add button sits in the list's last row. Adding bolaa sends it to the server, leaves
        // the text as it was, and once the reply arrives lowers the count to 1.
        click(list.getChildAt(list.getChildCount() - 1).findViewById(R.id.add));
        Stub.waitFor(() -> shown(R.id.check_toast).startsWith("1ta"));
        assertTrue(Stub.server().requests.contains("bolaa"));
        assertEquals("kitob va bolaa va salomm", editText.getText().toString());

        suggestion = caretIn("salomm");
        // Cancel closes the fragment and changes neither the text nor the count of 1.
        click(suggestion.getView().findViewById(R.id.cancel));
        assertTrue(top() != suggestion);
        assertEquals("kitob va bolaa va salomm", editText.getText().toString());
        assertEquals("1ta xato so’z\ntopildi", shown(R.id.check_toast));
    }

    @Test
    public void suggestionsComeInTheUsersScript() throws Exception {
        open(false, "китобб ва бола");
        check();
        // Opened with false and Cyrillic text, the suggestion for китобб also comes back in
        // Cyrillic.
        assertEquals(List.of("китоб"), suggestions(caretIn("китобб")));
    }

    @Test
    public void caretOpensSuggestionsOnlyInsideAnErrorWord() throws Exception {
        open(true, "salom (kitobb) dunyo");
        check();
        // a correct word
        editText.setSelection(2);
        Stub.waitFor(() -> true);
        assertFalse(top() instanceof SuggestionFragment);
        // the error word inside brackets
        assertEquals(List.of("kitob"), suggestions(caretIn("kitobb")));
    }

    @Test
    public void clearEmptiesTheEditorAndCopyFillsTheClipboard() throws Exception {
        open(true, "salom dunyo");
        // Copy puts the whole text on the system clipboard as the first item of the primary clip
        // and shows copy_toast.
        click(view(R.id.copy));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("salom dunyo", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(view(R.id.copy_toast).isShown());

        // Clear empties the text, which also resets the counter to 0, and shows clear_toast.
        click(view(R.id.clear));
        assertEquals("", editText.getText().toString());
        assertEquals("0", shown(R.id.writing_length));
        assertTrue(view(R.id.clear_toast).isShown());
    }

    @Test
    public void textIsKeptWhenTheEditorPausesAndShownWhenItIsCreatedAgain() throws Exception {
        // IS_ENTER true makes the activity open home instead of the splash, as StartTest shows;
        // commit writes it before the activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit()
                .putBoolean("IS_ENTER", true).commit();
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).setup();
        activity = controller.get();
        editText = tab(0).findViewById(R.id.edit_text);
        editText.setText("bugun havo yaxshi");
        // Taking the activity through pause, stop and destroy is when the text must be saved; the
        // new editor opened below has no text of its own and must show the saved one.
        controller.pause().stop().destroy();

        open(true, null);
        assertEquals("bugun havo yaxshi", editText.getText().toString());
    }

    @Test
    public void aSecondToastReplacesTheFirst() throws Exception {
        open(true, null);
        BaseFragment fragment = ((HomeFragment) top()).getCurrentFragment();
        // One toast from a String and one from a resource id in a row; the latest toast must be
        // the second.
        fragment.showToast("birinchi");
        fragment.showToast(R.string.ok);
        assertEquals(activity.getString(R.string.ok), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aClosedEditorLeavesNoLayoutListenerBehind() throws Exception {
        open(true, null);
        // After the editor fragment is removed, a layout request on the window must not reach a
        // listener of the removed editor. The idle wait runs that layout pass, and any exception
        // from it fails the test.
        activity.getSupportFragmentManager().beginTransaction()
                .remove(((HomeFragment) top()).getCurrentFragment()).commitNow();
        activity.getWindow().getDecorView().requestLayout();
        Stub.waitFor(() -> true);
    }
}
