/*
 * Hosts every screen as a fragment in one container and handles navigation, toasts, keyboard
 * hiding and retries for those fragments. On creation it enqueues a one-time MyWorker job that
 * waits for a connected network. Then, only when the fragment manager holds no fragments yet, it
 * shows HomeFragment or SplashFragment depending on a saved flag. Fragments call the open methods
 * to replace the container content or to stack a new fragment over it, and they share one Toast
 * through the getter and setter. After a failed request, tryAgain leaves the top fragment and
 * calls the retry method that matches the fragment now shown and the request id.
 */
package matn.uz.base;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import matn.uz.R;
import matn.uz.service.MyWorker;
import matn.uz.ui.about.AboutFragment;
import matn.uz.ui.dictionary.DictionaryFragment;
import matn.uz.ui.dictionary.child_fragment.SearchWordFragment;
import matn.uz.ui.dictionary.child_fragment.WordFragment;
import matn.uz.ui.edit.EditFragment;
import matn.uz.ui.home.HomeFragment;
import matn.uz.ui.no_internet.NoInternetFragment;
import matn.uz.ui.splash.SplashFragment;
import matn.uz.ui.suggestion.SuggestionFragment;

public class BaseActivity extends AppCompatActivity implements BaseActivityListener {
    /**
     * The last toast shown by any fragment, kept so that the next toast can cancel it.
     */
    private Toast toast;
    private WorkManager mWorkManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);

        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(MyWorker.class)
                .setConstraints(constraints)
                .build();
        mWorkManager = WorkManager.getInstance(this);
        mWorkManager.enqueue(workRequest);

        // After a configuration change the manager restores its fragments, so the start fragment
        // is added only on a fresh start; otherwise a second start fragment would be placed over
        // the restored one.
        if (getSupportFragmentManager().getFragments().isEmpty()) {
            // The IS_ENTER flag in the MyPref preferences defaults to false, so a first launch
            // opens the splash screen.
            if (getIsEnter()) {
                openFragmentWithoutAnimation(new HomeFragment());
            } else {
                openFragmentWithoutAnimation(new SplashFragment());
            }
        }
    }

    private boolean getIsEnter() {
        return getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE).getBoolean("IS_ENTER", false);
    }

    /**
     * Replaces whatever the container holds without adding to the back stack, so Back does not
     * return to the replaced fragment.
     */
    public void openFragment(BaseFragment aFragment) {
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.right_to_start, R.anim.start_to_left, R.anim.left_to_start, R.anim.start_to_right)
                .replace(R.id.container, aFragment)
                .commit();
    }

    public void openFragmentWithoutAnimation(BaseFragment aFragment) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, aFragment)
                .commit();
    }

    /**
     * Adds the fragment over the current one and records the transaction, so Back removes it with
     * the pop animations and leaves the fragment below in place.
     */
    public void openAndAddStackFragment(BaseFragment aFragment) {
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.right_to_start, R.anim.start_to_left, R.anim.left_to_start, R.anim.start_to_right)
                .add(R.id.container, aFragment)
                .addToBackStack(null)
                .commit();
    }

    public void openAndAddStackFragmentWithoutAnimation(BaseFragment aFragment) {
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.container, aFragment)
                .addToBackStack(null)
                .commit();
    }

    public Toast getToast() {
        return toast;
    }

    public void setToast(Toast toast) {
        this.toast = toast;
    }

    /**
     * Nothing happens when no view has focus, because the window token comes from the focused
     * view.
     */
    public void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void tryAgain(Integer requestId) {
        // Back is pressed first to remove the top fragment, so the lookup below finds the fragment
        // beneath it.
        onBackPressed();
        BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        // The editor and the dictionary are pages of HomeFragment, not in the container.
        if (fragment instanceof HomeFragment) {
            fragment = ((HomeFragment) fragment).getCurrentFragment();
        }
        // The retry is chosen by fragment type. The request id matters only for the suggestion and
        // dictionary screens, and an unmatched fragment or id does nothing.
        if (fragment instanceof AboutFragment) {
            ((AboutFragment) fragment).getCollaborators();
        } else if (fragment instanceof SuggestionFragment) {
            // REQUEST_ID calls createRequest; any other id calls createSuggestionsRequest.
            if (requestId.equals(NoInternetFragment.REQUEST_ID)) {
                ((SuggestionFragment) fragment).createRequest();
            } else {
                ((SuggestionFragment) fragment).createSuggestionsRequest();
            }
        } else if (fragment instanceof DictionaryFragment) {
            if (requestId.equals(NoInternetFragment.DICTIONARY_ID)) {
                // The dictionary shows its pages in its own child container, so the retry goes to
                // the child fragment, and only when that fragment's type fits the id.
                Fragment childFragment = fragment.getChildFragmentManager().findFragmentById(R.id.child_container);
                if (childFragment instanceof SearchWordFragment) {
                    ((SearchWordFragment) childFragment).createDictionary();
                }
            } else if (requestId.equals(NoInternetFragment.WORD_ID)) {
                Fragment childFragment = fragment.getChildFragmentManager().findFragmentById(R.id.child_container);
                if (childFragment instanceof WordFragment) {
                    ((WordFragment) childFragment).createWord();
                }
            } else if (requestId.equals(NoInternetFragment.REQUEST_ID)) {
                Fragment childFragment = fragment.getChildFragmentManager().findFragmentById(R.id.child_container);
                if (childFragment instanceof SearchWordFragment) {
                    ((SearchWordFragment) childFragment).createRequest();
                }
            }
        } else if (fragment instanceof EditFragment) {
            ((EditFragment) fragment).correctRequest();
        }
    }

    @Override
    public void changedErrorWord(String errorWord, String correctWord) {
        onBackPressed();
        // Takes the second fragment in the manager's list rather than using the container lookup
        // in tryAgain, so the list must still hold at least two fragments after the back press.
        BaseFragment fragment = (BaseFragment) getSupportFragmentManager().getFragments().get(1);
        if (fragment instanceof EditFragment) {
            ((EditFragment) fragment).changedErrorWord(errorWord, correctWord);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels all unfinished work in this WorkManager. This also happens on every recreation,
        // and onCreate then enqueues a fresh request.
        mWorkManager.cancelAllWork();
    }
}
