/*
 * Shows one dictionary entry. newInstance packs the Dictionary into the arguments and onCreate
 * reads it back; initView shows its Latin form at once, then createWord fetches both forms. While
 * the request runs, the parent DictionaryFragment shows its refresh indicator, and both callbacks
 * hide it again. When offline, the no-internet screen is pushed with WORD_ID so BaseActivity can
 * retry, and onPause cancels any pending call.
 */
package matn.uz.ui.dictionary.child_fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import matn.uz.MatnApplication;
import matn.uz.R;
import matn.uz.base.BaseFragment;
import matn.uz.data.model.Dictionary;
import matn.uz.data.model.Word;
import matn.uz.ui.dictionary.DictionaryFragment;
import matn.uz.ui.no_internet.NoInternetFragment;
import matn.uz.utils.NetworkUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads one dictionary word from GET words/{id} and shows its Latin and Cyrillic forms.
 */
public class WordFragment extends BaseFragment {
    /**
     * Set only from the arguments, which initView reads, so the fragment must be made through
     * newInstance.
     */
    private Dictionary dictionary;
    private TextView latinTextView;
    private TextView cyrillicTextView;
    private Call<Word> callWord;

    /**
     * Arguments in a Bundle survive the fragment being recreated, which a constructor parameter
     * would not.
     */
    public static WordFragment newInstance(Dictionary dictionary) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("dictionary", dictionary);
        WordFragment fragment = new WordFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            dictionary = (Dictionary) getArguments().getSerializable("dictionary");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_word, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void initView(View view) {
        latinTextView = view.findViewById(R.id.latin);
        cyrillicTextView = view.findViewById(R.id.cyrillic);
        // Latin from the search result shows at once; Cyrillic stays empty until the request
        // answers.
        latinTextView.setText(dictionary.getLatin());
        // Back returns to the list beneath; a screen that the activity opened above this one closes first.
        getBaseActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // popBackStackImmediate pops the activity manager's top entry if it has one; only
                // when it has none does the manager holding this fragment pop it.
                if (!getBaseActivity().getSupportFragmentManager().popBackStackImmediate()) {
                    requireFragmentManager().popBackStack();
                }
            }
        });
        createWord();
    }

    public void createWord() {
        // The offline check comes first, so no call is made and the retry screen opens instead.
        if (NetworkUtils.isNetworkAvailable(getBaseActivity())) {
            // Casts the parent to DictionaryFragment; with no parent, the indicator is skipped in
            // every branch.
            if (getParentFragment() != null) {
                ((DictionaryFragment) getParentFragment()).showSwipeRefresh();
            }
            // Cancelling an older call keeps two answers from writing into the same views; the
            // cancelled one still reaches onFailure, which only hides the indicator.
            if (callWord != null) {
                callWord.cancel();
            }
            callWord = MatnApplication.apiClient.word(dictionary.getId());
            callWord.enqueue(new Callback<Word>() {
                @Override
                public void onResponse(Call<Word> call, Response<Word> response) {
                    // A successful answer with a null body leaves the views as they are; a non-2xx
                    // status shows the toast instead.
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            latinTextView.setText(response.body().getLatin());
                            cyrillicTextView.setText(response.body().getCyrillic());
                        }
                    } else {
                        Toast.makeText(getBaseActivity(), "Serverda xatolik yuz berdi.", Toast.LENGTH_SHORT).show();
                    }
                    if (getParentFragment() != null) {
                        ((DictionaryFragment) getParentFragment()).hideSwipeRefresh();
                    }
                }

                @Override
                public void onFailure(Call<Word> call, Throwable t) {
                    // An error status reaches onResponse; a failure here, a cancel too, only stops the
                    // indicator.
                    if (getParentFragment() != null) {
                        ((DictionaryFragment) getParentFragment()).hideSwipeRefresh();
                    }
                }
            });
        } else {
            // WORD_ID tells the retry screen which request BaseActivity should repeat.
            openAndAddStackFragmentWithoutAnimation(NoInternetFragment.newInstance(NoInternetFragment.WORD_ID));
        }
    }

    /**
     * Cancelling here keeps callbacks from writing to views after the fragment leaves the screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (callWord != null) {
            callWord.cancel();
        }
    }
}
