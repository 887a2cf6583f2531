/*
 * Shows server suggestions for one word and lets the user pick one, cancel, or ask the server for
 * a replacement through the add button. onCreate reads the word and a script flag from the
 * arguments. initView then wires the toolbar, back key and cancel button and immediately starts
 * the suggestions call. Every string the server returns is transliterated to Latin or Cyrillic,
 * depending on the flag, before it is shown or returned. The chosen result goes back to the host
 * activity through changedErrorWord. The two in-flight calls are kept in fields so a repeat
 * request cancels the previous one and onDestroyView cancels both.
 */
package matn.uz.ui.suggestion;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.MaterialToolbar;

import java.util.ArrayList;
import java.util.HashMap;

import matn.uz.MatnApplication;
import matn.uz.R;
import matn.uz.base.BaseFragment;
import matn.uz.data.model.Suggestion;
import matn.uz.data.network.ApiBodyListObject;
import matn.uz.ui.no_internet.NoInternetFragment;
import matn.uz.utils.CyrillicLatin;
import matn.uz.utils.NetworkUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class SuggestionFragment extends BaseFragment implements SuggestionItemListener {

    private String errorWord;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private SuggestionAdapter adapter;
    /**
     * This is the same list handed to the adapter, so the positions reported by onItemClick index
     * straight into it.
     */
    private ArrayList<String> suggestions = new ArrayList<>();
    /**
     * Kept so a new request can cancel the previous one and onDestroyView can cancel whatever is
     * still running.
     */
    private Call<ApiBodyListObject<Suggestion>> callSuggestions;
    private Call<String> callRequest;
    private boolean isLatin;


    /**
     * The argument keys must match the ones read back in onCreate.
     */
    public static SuggestionFragment newInstance(String errorWord, boolean isLatin) {

        Bundle args = new Bundle();
        args.putString("errorWord", errorWord);
        args.putBoolean("isLatin", isLatin);

        SuggestionFragment fragment = new SuggestionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            errorWord = getArguments().getString("errorWord");
            isLatin = getArguments().getBoolean("isLatin");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_suggestion, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void initView(View view) {
        MaterialToolbar toolbar = view.findViewById(R.id.toolbar);
        getBaseActivity().setSupportActionBar(toolbar);
        getBaseActivity().getSupportActionBar().setTitle(null);

        refreshLayout = view.findViewById(R.id.refresh);
        // Swipe-to-refresh is disabled, and the layout is used only as a loading spinner while a
        // call runs.
        refreshLayout.setEnabled(false);

        recyclerView = view.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The adapter field is still null here, so the list starts empty until the first
        // successful suggestions response builds one.
        recyclerView.setAdapter(adapter);

        String text = "\"" + errorWord + "\"  so\u2019ziga takliflar";
        ((TextView)view.findViewById(R.id.text)).setText(text);


        // The root view must hold focus to receive key events. The back key is forwarded to the
        // activity's onBackPressed and consumed.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if( keyCode == KeyEvent.KEYCODE_BACK )
                {
                    getActivity().onBackPressed();
                    return true;
                }
                return false;
            }
        });

        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing null for both words tells the activity that no replacement was chosen.
                getBaseActivity().changedErrorWord(null, null);
            }
        });
        createSuggestionsRequest();

    }

    public void createSuggestionsRequest() {
        // When offline, a NoInternetFragment tagged with SUGGESTIONS_ID is pushed instead of
        // sending the request.
        if (NetworkUtils.isNetworkAvailable(getBaseActivity())) {
            refreshLayout.setRefreshing(true);
            // Cancelling the earlier call keeps an older response from replacing the list after a
            // newer request.
            if (callSuggestions != null) {
                callSuggestions.cancel();
            }
            // The body has the form {"text": [errorWord]}, a single-element array under the key
            // "text".
            String[] strings = {errorWord};

            HashMap<String, String[]> body = new HashMap<>();
            body.put("text", strings);

            callSuggestions = MatnApplication.apiClient.suggestions(body);

            callSuggestions.enqueue(new Callback<ApiBodyListObject<Suggestion>>() {
                @Override
                public void onResponse(Call<ApiBodyListObject<Suggestion>> call, Response<ApiBodyListObject<Suggestion>> response) {
                    refreshLayout.setRefreshing(false);
                    if (response.isSuccessful()) {
                        // A fresh adapter is built for every successful response and attached only
                        // when data is present.
                        adapter = new SuggestionAdapter(SuggestionFragment.this);
                        suggestions.clear();
                        // Only the first data entry is read, since exactly one word was sent. An
                        // empty or missing data list leaves the displayed list as it was.
                        if (response.body() != null  && response.body().getData() != null && response.body().getData().size() != 0) {
                            for (String s : response.body().getData().get(0).getSuggestions()) {
                                // The second argument of each transliteration call is passed as
                                // null.
                                if (isLatin) {
                                    suggestions.add(CyrillicLatin.translateToLatin(s, null));
                                }else {
                                    suggestions.add(CyrillicLatin.translateToCyrillic(s, null, null));
                                }

                            }
                            adapter.setItems(suggestions);
                            recyclerView.setAdapter(adapter);
                        }
                    } else {
                        Toast.makeText(getBaseActivity(), "Serverda xatolik yuz berdi.", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ApiBodyListObject<Suggestion>> call, Throwable t) {
                    refreshLayout.setRefreshing(false);
                    // Failures that are not HttpException, including cancellation, only stop the
                    // spinner and show no message.
                    if (t instanceof HttpException) {
                        Toast.makeText(getBaseActivity(), "Serverda xatolik yuz berdi.", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }else {
            openAndAddStackFragmentWithoutAnimation(NoInternetFragment.newInstance(NoInternetFragment.SUGGESTIONS_ID));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the inherited hideKeyboard flag every time the fragment resumes.
        hideKeyboard = false;
    }

    /**
     * Runs when the add button is tapped. It sends word=errorWord as a query and passes the
     * transliterated response body to the activity as the replacement for errorWord.
     */
    public void createRequest() {
        if (NetworkUtils.isNetworkAvailable(getBaseActivity())) {
            refreshLayout.setRefreshing(true);
            if (callRequest != null) {
                callRequest.cancel();
            }
            HashMap<String, String> query = new HashMap<>();
            query.put("word", errorWord);

            callRequest = MatnApplication.apiClient.request(query);

            callRequest.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    refreshLayout.setRefreshing(false);
                    if (response.isSuccessful()) {
                        if (isLatin) {
                            getBaseActivity().changedErrorWord(errorWord, CyrillicLatin.translateToLatin(response.body(), null));
                        }else {
                            getBaseActivity().changedErrorWord(errorWord, CyrillicLatin.translateToCyrillic(response.body(), null, null));
                        }
                    } else {
                        Toast.makeText(getBaseActivity(), "Serverda xatolik yuz berdi.", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    refreshLayout.setRefreshing(false);
                    if (t instanceof HttpException) {
                        Toast.makeText(getBaseActivity(), "Serverda xatolik yuz berdi.", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }else {
            // When offline, the NoInternetFragment is tagged with REQUEST_ID, which separates this
            // request from the suggestions one.
            openAndAddStackFragmentWithoutAnimation(NoInternetFragment.newInstance(NoInternetFragment.REQUEST_ID));
        }
    }

    /**
     * Retrofit delivers a cancelled call to onFailure. There the cancellation is not an
     * HttpException, so it only turns off the spinner.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (callSuggestions != null) {
            callSuggestions.cancel();
        }
        if (callRequest != null) {
            callRequest.cancel();
        }

    }

    @Override
    public void add() {
        createRequest();
    }

    @Override
    public void onItemClick(int position) {
        // Reports the tapped suggestion, already transliterated, as the replacement for errorWord.
        getBaseActivity().changedErrorWord(errorWord, suggestions.get(position));
    }
}
