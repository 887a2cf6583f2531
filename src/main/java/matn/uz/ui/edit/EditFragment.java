/*
 * A text editor screen that checks spelling with a server, colors the words the server marks
 * wrong, and lets the user switch the text between two scripts. correctRequest sends the text's
 * words to apiClient.correct, stores the reply in errorWords, and colors every whole-word match
 * with a ForegroundColorSpan. When a collapsed cursor lands on a colored word, SuggestionFragment
 * opens, and changedErrorWord is where the chosen replacement comes back. The isSettingSpannable
 * flag lets the TextWatcher tell the code's own setText calls apart from user typing, which drops
 * all error state. The text is saved through the DAO in onPause and restored in initView.
 */
package matn.uz.ui.edit;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import matn.uz.MatnApplication;
import matn.uz.R;
import matn.uz.base.BaseFragment;
import matn.uz.data.model.Brand;
import matn.uz.data.model.Istisno;
import matn.uz.data.model.SaveWord;
import matn.uz.data.network.ApiBodyListObject;
import matn.uz.ui.home.HomeFragment;
import matn.uz.ui.no_internet.NoInternetFragment;
import matn.uz.ui.suggestion.SuggestionFragment;
import matn.uz.utils.CyrillicLatin;
import matn.uz.utils.NetworkUtils;

import retrofit2.HttpException;

/**
 * Listens to clicks from the clear, copy, check and change buttons and from both script toggles
 * through one onClick switch.
 */
public class EditFragment extends BaseFragment implements View.OnClickListener {

    private MaterialButton checkButton;
    private MaterialButton changeButton;
    private TextView textOne;
    private TextView textTwo;
    private EditText editText;
    private MaterialTextView clearToastTextView;
    private MaterialTextView copyToastTextView;
    private MaterialTextView checkToastTextView;
    private CompositeDisposable compositeDisposable;
    private TextView writingTextView;
    private boolean isLatin;
    /**
     * Filled in correctRequest's map step, converted in place by getSpannableStringBuilder when
     * the script changes, trimmed by changedErrorWord, and emptied by any user edit.
     */
    private ArrayList<String> errorWords = new ArrayList<>();
    /**
     * Built from the DAO's Istisno rows as key to content, and passed only to translateToCyrillic.
     */
    private HashMap<String,String> istisno = new HashMap<>();
    /**
     * Passed to the conversion in both directions, so it must be loaded before any toggle or check
     * runs.
     */
    private ArrayList<Brand> brands = new ArrayList<>();
    /**
     * Stays true while a SuggestionFragment opened by getErrorWord is showing, so later selection
     * events don't open it again; changedErrorWord sets it back to false.
     */
    private boolean isSelected;
    /**
     * Set after a successful check so that checkLimit leaves the check button off until the user
     * edits the text or a word is replaced.
     */
    private boolean isDisableButton;
    /**
     * Holds only the latest script conversion; it is disposed before a new one starts, so an older
     * result can't overwrite a newer one.
     */
    private DisposableSingleObserver<SpannableStringBuilder> disposableSpannable;
    private MaterialTextView counterToastTextView;
    private ImageView progress;
    /**
     * Set just before the code replaces the text itself; onTextChanged resets it instead of
     * treating that change as a user edit.
     */
    private boolean isSettingSpannable;
    /**
     * Created in initView on the main thread, so the runnable runs there too.
     */
    private Handler handler;
    /**
     * Repaints every error word in colorSecondary from the current text; changedErrorWord posts it
     * one second later, and that repaint drops the green color on the replaced word.
     */
    private Runnable runnable;
    /**
     * Kept in a field so onDestroyView can remove the same listener instance.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;


    /**
     * The arguments Bundle is empty; the fragment reads all of its state from preferences and the
     * database instead.
     */
    public static EditFragment newInstance() {
        Bundle args = new Bundle();
        EditFragment fragment = new EditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    /**
     * Spins the view through one full turn every 460 ms and repeats without end.
     */
    private void animateProgressImageView(View view) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f);
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator.setDuration(460);
        objectAnimator.start();
    }


    /**
     * Order matters: every view must be found and isLatin read before changeTextView paints the
     * toggles, and the watcher must be attached before the saved text is set.
     */
    @Override
    public void initView(View view) {
        compositeDisposable = new CompositeDisposable();
        clearToastTextView = view.findViewById(R.id.clear_toast);
        copyToastTextView = view.findViewById(R.id.copy_toast);
        checkToastTextView = view.findViewById(R.id.check_toast);
        counterToastTextView = view.findViewById(R.id.counter_toast);
        progress = view.findViewById(R.id.progress);
        textOne = view.findViewById(R.id.text_one);
        textTwo = view.findViewById(R.id.text_two);
        editText = view.findViewById(R.id.edit_text);
        view.findViewById(R.id.clear).setOnClickListener(this);
        view.findViewById(R.id.copy).setOnClickListener(this);
        checkButton = view.findViewById(R.id.check);
        checkButton.setOnClickListener(this);
        changeButton = view.findViewById(R.id.change);
        changeButton.setOnClickListener(this);
        textOne.setOnClickListener(this);
        textTwo.setOnClickListener(this);
        writingTextView = view.findViewById(R.id.writing_length);
        // Defaults to true when nothing is stored yet.
        isLatin = getIsLatin();

        changeTextView();


        // Hide the tab layout while the soft keyboard takes up the screen
        view.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener = () -> {

            // The root height minus the visible frame height is the space covered by the keyboard;
            // for example 2000 minus 1200 gives 800, which is above 500, so the tabs hide.
            Rect r = new Rect();
            view.getWindowVisibleDisplayFrame(r);
            int heightDiff = view.getRootView().getHeight() - (r.bottom - r.top);

            // Acts only when the first fragment held by the activity's fragment manager is a
            // HomeFragment.
            if (getBaseActivity().getSupportFragmentManager().getFragments().get(0) instanceof HomeFragment) {
                if (heightDiff > 500) {
                    ((HomeFragment) getBaseActivity().getSupportFragmentManager().getFragments().get(0)).changeTabLayout(false);
                } else {
                    ((HomeFragment) getBaseActivity().getSupportFragmentManager().getFragments().get(0)).changeTabLayout(true);
                }
            }

        });

        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                // Set first so that the setText below doesn't clear errorWords through the
                // watcher.
                isSettingSpannable = true;
                String text = editText.getText().toString();
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);

                for (String errorWord : errorWords) {
                    // The \b anchors and Pattern.quote match the error only as a whole literal
                    // word; for example "abc" matches inside "abc." but not inside "abcd".
                    Pattern pattern = Pattern.compile("\\b" + Pattern.quote(errorWord) + "\\b");
                    Matcher matcher = pattern.matcher(text);
                    while (matcher.find()) {
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorSecondary)), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }

                editText.setText(spannableStringBuilder);
                // The selection is moved to the end because the new text replaces the old content.
                editText.setSelection(text.length());
            }
        };

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A user edit makes the earlier check result stale, so it stops the spinner,
                // cancels pending requests and the delayed repaint, forgets the errors, and
                // removes their colors.
                if (!isSettingSpannable) {
                    hideLoading();
                    // This also stops a late server response from coloring text that has since
                    // changed.
                    compositeDisposable.clear();
                    handler.removeCallbacks(runnable);
                    errorWords.clear();
                    checkToastTextView.setVisibility(View.GONE);
                    clearSpan();
                    isDisableButton = false;
                } else {
                    isSettingSpannable = false;
                }
                // Runs for both kinds of change, so the 5000 character limit and the counter
                // always follow the current text.
                checkLimit(s.toString());
                writingTextView.setText(String.valueOf(s.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // A cursor placed inside the text opens suggestions for the error word under it
        editText.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void sendAccessibilityEvent(View host, int eventType) {
                super.sendAccessibilityEvent(host, eventType);

                if (eventType == AccessibilityEvent.TYPE_VIEW_TEXT_SELECTION_CHANGED) {

                    // Only a collapsed cursor that is strictly inside the text counts; a cursor at
                    // position 0 or at the end never opens suggestions.
                    if (editText.getSelectionStart() == editText.getSelectionEnd() && editText.getSelectionEnd() != 0 && editText.getSelectionEnd() != editText.getText().length()) {
                        if (errorWords != null && !isSelected) {
                            getErrorWord();
                        }
                    }
                }
            }
        });

        // Both lists are read once here, before any conversion can use istisno or brands.
        ArrayList<Istisno> istisnoList = (ArrayList<Istisno>) MatnApplication.appDatabase.dictionaryDao().getIstisno();
        brands = (ArrayList<Brand>) MatnApplication.appDatabase.dictionaryDao().getBrands();
        for (Istisno row : istisnoList){
            istisno.put(row.getKey(), row.getContent());
        }


        // Reads the text that onPause saved; setting it fires the watcher as a user edit, which
        // starts with no errors.
        String text = MatnApplication.appDatabase.dictionaryDao().getSavedText();
        if (text != null && !text.isEmpty()) {
            editText.setText(text);
            checkLimit(text);

        }
    }

    /**
     * A length of 5000 still counts as within the limit; 5001 turns off both toggles, the change
     * button and the check button, and shows the counter warning.
     */
    private void checkLimit(String s) {
        if (s.length() > 5000) {
            textOne.setEnabled(false);
            textTwo.setEnabled(false);
            changeButton.setEnabled(false);
            disableButton();
            counterToastTextView.setVisibility(View.VISIBLE);
            writingTextView.setBackground(getResources().getDrawable(R.drawable.error_top_bg));
        } else {
            textOne.setEnabled(true);
            textTwo.setEnabled(true);
            changeButton.setEnabled(true);
            // A successful check keeps the check button off even when the length drops back under
            // the limit.
            if (!isDisableButton)
                enableButton();
            counterToastTextView.setVisibility(View.GONE);
            writingTextView.setBackground(getResources().getDrawable(R.drawable.top_bg));
        }
    }

    /**
     * Removes only ForegroundColorSpans, so any other spans on the text are left in place.
     */
    private void clearSpan() {
        Editable text = editText.getEditableText();
        int length = editText.getEditableText().length();
        Object[] spans = text.getSpans(0, length, Object.class);
        for (Object span : spans) {
            if (span instanceof ForegroundColorSpan) {
                editText.getEditableText().removeSpan(span);
            }
        }
    }

    /**
     * Finds the word under the cursor and opens suggestions only if it exactly equals an entry in
     * errorWords.
     */
    private void getErrorWord() {
        String clickedWord = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            int clickedCharPosition = editText.getSelectionStart();
            // Splits the words the same way correctRequest does, so the words found here match the
            // forms the server saw.
            String[] words = editText.getText().toString().replaceAll(" - ", " ").split("[,.\\s]+");
            int wordStartPosition = 0;
            for (String word : words) {
                // Each word counts as its length plus one separator; for "ab cd" with the cursor
                // at 4, "ab" ends at 3, which is not past 4, and "cd" ends at 6, so "cd" is
                // chosen.
                int wordEndPosition = wordStartPosition + word.length() + 1;
                if (wordEndPosition > clickedCharPosition) {
                    clickedWord = word;
                    break;
                }
                wordStartPosition = wordEndPosition;
            }

            // Brackets and parentheses are removed so that a word such as "(ab)" can match the
            // error "ab".
            clickedWord = clickedWord.replaceAll("[\\[\\](){}]", "");
        } else {
            int clickedCharPosition = editText.getSelectionStart();
            BreakIterator wordIterator = BreakIterator.getWordInstance();
            wordIterator.setText(editText.getText().toString());
            // If the cursor sits on a word boundary, the word starts there; otherwise it starts at
            // the boundary before the cursor.
            int start = wordIterator.isBoundary(clickedCharPosition) ? clickedCharPosition : wordIterator.preceding(clickedCharPosition);
            int end = wordIterator.following(clickedCharPosition);
            clickedWord = editText.getText().subSequence(start, end).toString();
        }

        for (String error : errorWords) {
            if (error.equals(clickedWord)) {
                // The cursor is hidden until changedErrorWord shows it again.
                editText.setCursorVisible(false);
                openAndAddStackFragmentWithoutAnimation(SuggestionFragment.newInstance(error, isLatin));
                isSelected = true;
                break;
            }
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.clear:
                // Clearing fires the watcher, which also removes all error state.
                editText.getText().clear();
                // The confirmation label hides itself after 1000 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        clearToastTextView.setVisibility(View.GONE);
                    }
                }, 1000);
                clearToastTextView.setVisibility(View.VISIBLE);
                break;
            case R.id.copy:
                copyText();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        copyToastTextView.setVisibility(View.GONE);
                    }
                }, 1000);
                copyToastTextView.setVisibility(View.VISIBLE);
                break;
            case R.id.check:
                correctRequest();
                break;
            case R.id.text_one:
                // Set before the async work so that the setText in onSuccess counts as a
                // programmatic change.
                isSettingSpannable = true;
                if (disposableSpannable != null) {
                    disposableSpannable.dispose();
                }
                disposableSpannable = new DisposableSingleObserver<SpannableStringBuilder>() {
                    @Override
                    public void onSuccess(SpannableStringBuilder spannableStringBuilder) {
                        editText.setText(spannableStringBuilder);
                        editText.setSelection(editText.getText().length());
                        changeTextView();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                };

                // Sets the Latin script, saves it, and converts on an io thread; onSuccess then
                // applies the text and repaints the toggles on the main thread.
                Single.fromCallable(new Callable<SpannableStringBuilder>() {
                    @Override
                    public SpannableStringBuilder call() {
                        isLatin = true;
                        writeIsLatin();
                        return getSpannableStringBuilder(editText.getText().toString(), errorWords);
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(disposableSpannable);

                compositeDisposable.add(disposableSpannable);
                break;
            case R.id.text_two:
                isSettingSpannable = true;
                if (disposableSpannable != null) {
                    disposableSpannable.dispose();
                }
                disposableSpannable = new DisposableSingleObserver<SpannableStringBuilder>() {
                    @Override
                    public void onSuccess(SpannableStringBuilder spannableStringBuilder) {
                        editText.setText(spannableStringBuilder);
                        editText.setSelection(editText.getText().length());
                        changeTextView();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                };

                // Works like the first toggle, but selects the other script.
                Single.fromCallable(new Callable<SpannableStringBuilder>() {
                    @Override
                    public SpannableStringBuilder call() {
                        isLatin = false;
                        writeIsLatin();
                        return getSpannableStringBuilder(editText.getText().toString(), errorWords);
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(disposableSpannable);

                compositeDisposable.add(disposableSpannable);

                break;

            case R.id.change:
                isSettingSpannable = true;
                if (disposableSpannable != null) {
                    disposableSpannable.dispose();
                }
                disposableSpannable = new DisposableSingleObserver<SpannableStringBuilder>() {
                    @Override
                    public void onSuccess(SpannableStringBuilder spannableStringBuilder) {
                        editText.setText(spannableStringBuilder);
                        editText.setSelection(editText.getText().length());
                        changeTextView();
                    }

                    @Override
                    public void onError(Throwable e) {


                    }
                };

                Single.fromCallable(new Callable<SpannableStringBuilder>() {
                    @Override
                    public SpannableStringBuilder call() {
                        // Flips the script each time, so two presses bring back the first one.
                        isLatin = !isLatin;
                        writeIsLatin();
                        return getSpannableStringBuilder(editText.getText().toString(), errorWords);
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(disposableSpannable);

                compositeDisposable.add(disposableSpannable);
                break;


        }
    }

    /**
     * Paints the selected toggle with the enabled colors and the other with the disabled colors.
     */
    private void changeTextView() {
        if (isLatin) {
            Drawable drawable = getResources().getDrawable(R.drawable.left_bg);
            // mutate() gives this drawable its own state, so the color filter doesn't change other
            // views that use the same resource.
            drawable = drawable.mutate();
            drawable.setColorFilter(getResources().getColor(R.color.enable_bg_color), PorterDuff.Mode.SRC_IN);
            textOne.setBackground(drawable);
            Drawable drawable2 = getResources().getDrawable(R.drawable.right_bg);
            drawable2 = drawable2.mutate();
            drawable2.setColorFilter(getResources().getColor(R.color.disable_bg_color), PorterDuff.Mode.SRC_IN);
            textTwo.setBackground(drawable2);
            textOne.setTextColor(getResources().getColor(R.color.enable_text_color));
            textTwo.setTextColor(getResources().getColor(R.color.disable_text_color));
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.left_bg);
            drawable = drawable.mutate();
            drawable.setColorFilter(getResources().getColor(R.color.disable_bg_color), PorterDuff.Mode.SRC_IN);
            textOne.setBackground(drawable);
            Drawable drawable2 = getResources().getDrawable(R.drawable.right_bg);
            drawable2 = drawable2.mutate();
            drawable2.setColorFilter(getResources().getColor(R.color.enable_bg_color), PorterDuff.Mode.SRC_IN);
            textTwo.setBackground(drawable2);
            textOne.setTextColor(getResources().getColor(R.color.disable_text_color));
            textTwo.setTextColor(getResources().getColor(R.color.enable_text_color));
        }
    }

    /**
     * Copies the text as plain text with the label "text"; nothing is copied if the clipboard
     * service is unavailable.
     */
    private void copyText() {
        ClipboardManager clipboard = (ClipboardManager) getBaseActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", editText.getText());
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
        }
    }

    /**
     * Runs off the main thread, from correctRequest on the computation scheduler and from the
     * toggles on io.
     */
    private SpannableStringBuilder getSpannableStringBuilder(String text, ArrayList<String> errors) {
        for (int i = 0; i < errors.size(); i++) {
            if (isLatin){
                // Replaces each entry in the given list in place, so errorWords itself changes to
                // the selected script and later matching uses the converted words.
                errors.set(i, CyrillicLatin.translateToLatin(errors.get(i), brands));
            } else {
                errors.set(i, CyrillicLatin.translateToCyrillic(errors.get(i), istisno, brands));
            }
        }
        if (isLatin){
            text = CyrillicLatin.translateToLatin(text, brands);
        } else {
            text = CyrillicLatin.translateToCyrillic(text, istisno, brands);
        }

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        for (String error : errors) {
            Pattern pattern = Pattern.compile("\\b" + Pattern.quote(error) + "\\b");
            Matcher matcher = pattern.matcher(text);
            while (matcher.find()) {
                // The colors are view_color_8, unlike the colorSecondary repaint in the runnable.
                ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(getResources().getColor(R.color.view_color_8));
                spannableStringBuilder.setSpan(foregroundSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableStringBuilder;

    }


    private void enableButton() {
        checkButton.setEnabled(true);
        checkButton.setBackgroundColor(getResources().getColor(R.color.check_button_enabled_color));
        checkButton.setAlpha(1f);
    }


    private void disableButton() {
        checkButton.setEnabled(false);
        checkButton.setBackgroundColor(getResources().getColor(R.color.check_button_disabled_color));
        checkButton.setAlpha(.8f);
    }

    /**
     * Does nothing once the view is gone, because the callers can run after the view is destroyed.
     */
    private void showLoading() {
        if (getView() != null) {
            animateProgressImageView(progress);
            changeTextView();
            textOne.setClickable(false);
            textTwo.setClickable(false);
            progress.setVisibility(View.VISIBLE);
        }
    }


    private void hideLoading() {
        if (getView() != null) {
            textOne.setClickable(true);
            textTwo.setClickable(true);
            progress.setVisibility(View.GONE);
        }
    }

    /**
     * Without a network connection it opens NoInternetFragment with CORRECT_ID and sends nothing.
     */
    public void correctRequest() {
        if (NetworkUtils.isNetworkAvailable(getBaseActivity())) {
            showLoading();
            disableButton();
            // The text is read once here, so the reply colors this copy even if the view changes
            // later.
            String text = editText.getText().toString();
            DisposableSingleObserver<SpannableStringBuilder> observer = new DisposableSingleObserver<SpannableStringBuilder>() {
                @Override
                public void onSuccess(SpannableStringBuilder spannableStringBuilder) {
                    hideLoading();
                    // Keeps the check button off until the next edit, because the text has just
                    // been checked.
                    isDisableButton = true;
                    // Set so that the setText on the next line keeps the errors that were just
                    // found.
                    isSettingSpannable = true;
                    editText.setText(spannableStringBuilder);
                    editText.setSelection(editText.getText().length());
                    showCheckToast(errorWords.size());
                }

                @Override
                public void onError(Throwable e) {
                    // Only HTTP errors show a message; any failure stops the spinner and enables the
                    // button again.
                    if (e instanceof HttpException)
                        Toast.makeText(getBaseActivity(), "Serverda xatolik yuz berdi.", Toast.LENGTH_SHORT).show();
                    hideLoading();
                    enableButton();

                }
            };
            // For example "a - b, c." becomes "a b, c." and splits into ["a", "b", "c"], because
            // split drops the trailing empty part.
            String[] words = text.replaceAll(" - ", " ").split("[,.\\s]+");

            // The request body maps the key "text" to the array of words.
            HashMap<String, String[]> map = new HashMap<>();
            map.put("text", words);

            MatnApplication.apiClient.correct(map)
                    .map(new Function<ApiBodyListObject<String>, SpannableStringBuilder>() {
                        @Override
                        public SpannableStringBuilder apply(ApiBodyListObject<String> responseCheck) {
                            // Replaces any earlier result with the server's list before the
                            // coloring step uses it.
                            errorWords.clear();
                            errorWords.addAll(responseCheck.getData());
                            return getSpannableStringBuilder(text, errorWords);
                        }
                    })
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);

            compositeDisposable.add(observer);

        } else {
            getBaseActivity().openAndAddStackFragmentWithoutAnimation(NoInternetFragment.newInstance(NoInternetFragment.CORRECT_ID));
        }
    }

    /**
     * With errors, the label uses the error style and stays visible until the next edit; with zero
     * errors, it uses the success style and hides after 1000 ms.
     */
    private void showCheckToast(int size) {
        if (size != 0) {
            checkToastTextView.setVisibility(View.VISIBLE);
            // Puts the error count in front of fixed text.
            String text = size + "ta xato so’z\ntopildi";
            checkToastTextView.setBackground(getResources().getDrawable(R.drawable.ic_check_error_bg));
            checkToastTextView.setTextColor(getResources().getColor(R.color.error_color));
            checkToastTextView.setText(text);
        } else {
            checkToastTextView.setVisibility(View.VISIBLE);
            checkToastTextView.setText(getResources().getString(R.string.check_success_title));
            checkToastTextView.setBackground(getResources().getDrawable(R.drawable.ic_check_success_bg));
            checkToastTextView.setTextColor(getResources().getColor(R.color.success_color));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkToastTextView.setVisibility(View.GONE);
                }
            }, 1000);
        }
    }

    /**
     * Called after a suggestion is chosen; it resets the selection flags and shows the cursor
     * again even when one of the words is null.
     */
    public void changedErrorWord(String errorWord, String changedWord) {
        isDisableButton = false;
        isSelected = false;
        if (editText != null) {
            editText.setCursorVisible(true);
            editText.requestFocus();
        }
        if (errorWord != null && changedWord != null) {
            isSettingSpannable = true;
            // quoteReplacement keeps any $ or backslash in the new word literal, and the \b
            // anchors replace only whole-word occurrences.
            String text = editText.getText().toString().replaceAll("\\b" + Pattern.quote(errorWord) + "\\b", Matcher.quoteReplacement(changedWord));
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);

            Iterator<String> iterator = errorWords.iterator();
            while (iterator.hasNext()) {
                String error = iterator.next();

                // Every entry equal to the replaced word is removed, so its duplicates go as well.
                if (error.equals(errorWord)) {
                    iterator.remove();
                    continue;
                }

                Pattern pattern = Pattern.compile("\\b" + Pattern.quote(error) + "\\b");
                Matcher matcher = pattern.matcher(text);
                while (matcher.find()) {
                    ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(getResources().getColor(R.color.view_color_8));
                    spannableStringBuilder.setSpan(foregroundSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            // Colors the new word with success_color; the runnable posted below repaints the text
            // a second later without this color.
            Pattern pattern = Pattern.compile("\\b" + Pattern.quote(changedWord) + "\\b");
            Matcher matcher = pattern.matcher(text);
            while (matcher.find()) {
                ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(getResources().getColor(R.color.success_color));
                spannableStringBuilder.setSpan(foregroundSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            handler.postDelayed(runnable, 1000);
            editText.setText(spannableStringBuilder);
            editText.setSelection(editText.getText().length());

            // When the last error has been replaced, the count is 0, so the success message shows
            // and then hides.
            showCheckToast(errorWords.size());
        }
    }

    /**
     * Both this and writeIsLatin use the "MyPref" file and the "IS_LATIN" key.
     */
    private boolean getIsLatin() {
        SharedPreferences sharedPref = getBaseActivity().getApplicationContext().getSharedPreferences(
                "MyPref", Context.MODE_PRIVATE);
        return sharedPref.getBoolean("IS_LATIN", true);
    }

    private void writeIsLatin() {
        SharedPreferences sharedPref = getBaseActivity().getApplicationContext().getSharedPreferences(
                "MyPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("IS_LATIN", isLatin);
        // apply() writes in the background, so this call from the io thread doesn't wait for the
        // disk.
        editor.apply();
    }


    /**
     * clear() cancels the pending check and conversion but keeps the container usable, unlike
     * dispose().
     */
    @Override
    public void onPause() {
        super.onPause();
        if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
            compositeDisposable.clear();
        }
        // Saves the current text under id 1, which initView reads back through getSavedText.
        MatnApplication.appDatabase.dictionaryDao().insertSaveWord(new SaveWord(1, editText.getText().toString()));
    }


    /**
     * Removes the keyboard listener added in initView, so it can't act on this view after the view
     * is destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getView() != null)
            getView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }
}
