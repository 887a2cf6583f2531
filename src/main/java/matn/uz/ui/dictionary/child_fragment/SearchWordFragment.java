/*
 * Looks up the current query on the server and lists the matches. When nothing matches, it lets
 * the user send the word for review. The query arrives through the newInstance argument or
 * setSearchWord; createDictionary then converts it to Latin, cancels any earlier lookup and starts
 * a new one. A successful response refills the shared list and refreshes the adapter. An empty
 * result puts the query into newWordTextView, and the add button sends that text through a
 * confirmation dialog and createRequest. Tapping a result saves it to history with the current
 * time and opens WordFragment through the parent. onPause cancels both calls.
 */
package matn.uz.ui.dictionary.child_fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import matn.uz.MatnApplication;
import matn.uz.R;
import matn.uz.base.BaseFragment;
import matn.uz.base.ItemClickListener;
import matn.uz.data.model.Dictionary;
import matn.uz.ui.dictionary.DictionaryFragment;
import matn.uz.ui.dictionary.adapter.SearchAdapter;
import matn.uz.ui.no_internet.NoInternetFragment;
import matn.uz.utils.CyrillicLatin;
import matn.uz.utils.NetworkUtils;
import matn.uz.view.CustomRecyclerView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class SearchWordFragment extends BaseFragment implements ItemClickListener, View.OnClickListener {
    private SearchAdapter adapter;
    private CustomRecyclerView recycler;
    /**
     * Created once and shared with the adapter. It is cleared and refilled in place, so the
     * adapter always holds this same instance.
     */
    private ArrayList<Dictionary> dictionaries = new ArrayList<>();
    private TextView newWordTextView;
    private String searchWord;
    /**
     * Kept so that a newer search or onPause can cancel the lookup still in flight.
     */
    private Call<List<Dictionary>> callDictionary;
    private Call<String> callRequest;
    private AlertDialog createDialog;
    private AlertDialog successDialog;

    public static SearchWordFragment newInstance(String word) {
        Bundle bundle = new Bundle();
        // Stored under "search", the key that onCreate reads back.
        bundle.putString("search", word);
        SearchWordFragment fragment = new SearchWordFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * DictionaryFragment calls this on a fragment already on screen and then calls
     * createDictionary. The new value is not written to the arguments.
     */
    public void setSearchWord(String searchWord) {
        this.searchWord = searchWord;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideKeyboard = false;
        if (getArguments() != null) {
            // Arguments survive recreation, so the word restored here is the one passed to
            // newInstance, not a later setSearchWord value.
            searchWord = getArguments().getString("search");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_word, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void initView(View view) {
        recycler = view.findViewById(R.id.recycler);

        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new SearchAdapter(this);
        adapter.setItems(dictionaries);
        recycler.setAdapter(adapter);
        recycler.setEmptyView(view.findViewById(R.id.empty_view_search));
        view.findViewById(R.id.add).setOnClickListener(this);
        newWordTextView = view.findViewById(R.id.new_word);

        // The first lookup runs only once the views exist, because its callback writes to the
        // adapter and newWordTextView.
        createDictionary();
    }

    // Lug'atdan qidirvotgan so'zimiz mavjudligini va unga o'xhash so'zlarni izlaydi
    public void createDictionary() {
        // Without a network, no request is made and the no-internet screen is opened with
        // DICTIONARY_ID.
        if (NetworkUtils.isNetworkAvailable(getBaseActivity())) {
            if (getParentFragment() != null) {
                ((DictionaryFragment) getParentFragment()).showSwipeRefresh();
            }
            // Canceling the earlier call keeps a slower, older response from overwriting newer
            // results. Retrofit reports the cancel through onFailure.
            if (callDictionary != null) {
                callDictionary.cancel();
            }

            // The server receives the Latin form of the query, not the raw text.
            callDictionary = MatnApplication.apiClient.dictionary(CyrillicLatin.translateToLatin(searchWord, null));
            callDictionary.enqueue(new Callback<List<Dictionary>>() {
                @Override
                public void onResponse(Call<List<Dictionary>> call, Response<List<Dictionary>> response) {
                    if (response.isSuccessful()) {
                        dictionaries.clear();
                        // A null or empty body leaves the list empty and shows the query as a
                        // candidate new word, which is the text the add button later sends.
                        if (response.body() != null && !response.body().isEmpty()) {
                            dictionaries.addAll(response.body());
                        } else {
                            newWordTextView.setText(searchWord);
                        }
                    } else {
                        // On an unsuccessful status the list is not cleared, so the previous
                        // results stay on screen under the new highlight text.
                        Toast.makeText(getBaseActivity(), "Serverda xatolik yuz berdi.", Toast.LENGTH_SHORT).show();
                    }
                    // The raw query is used for highlighting, so only text typed as it appears in
                    // the Latin field gets colored.
                    adapter.setSearchText(searchWord);
                    adapter.notifyDataSetChanged();
                    if (getParentFragment() != null) {
                        ((DictionaryFragment) getParentFragment()).hideSwipeRefresh();
                    }
                }

                @Override
                public void onFailure(Call<List<Dictionary>> call, Throwable t) {
                    if (getParentFragment() != null) {
                        ((DictionaryFragment) getParentFragment()).hideSwipeRefresh();
                    }
                    // Only an HttpException shows a toast. Other throwables, including the one a
                    // canceled call reports, only hide the spinner.
                    if (t instanceof HttpException) {
                        Toast.makeText(getBaseActivity(), "Serverda xatolik yuz berdi.", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            openAndAddStackFragmentWithoutAnimation(NoInternetFragment.newInstance(NoInternetFragment.DICTIONARY_ID));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.add) {
            createDialog();
        }
    }

    // So'rov yuborish uchun olert oynasi
    private void createDialog() {
        createDialog = new AlertDialog.Builder(getBaseActivity())
                .setTitle("Tasdiqlaysizmi?")
                .setMessage(" \" " + newWordTextView.getText().toString() + " \" so\u2019zini ma\u2019lumotlar omboriga yuborishni tasdiqlaysizmi?")
                .setPositiveButton(getBaseActivity().getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        createRequest();
                    }
                })
                .setNegativeButton(getBaseActivity().getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                })
                .show();
        // The buttons exist only after show(), so they are recolored after it.
        Button pbutton = createDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Button nbutton = createDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        pbutton.setTextColor(Color.parseColor("#2C98F0"));
        nbutton.setTextColor(Color.parseColor("#2C98F0"));
    }

    // Yangi so'zni tekshiruv uchun serverga yuboradi
    public void createRequest() {
        if (NetworkUtils.isNetworkAvailable(getBaseActivity())) {
            // Canceling an earlier call leaves only the latest submission pending.
            if (callRequest != null) {
                callRequest.cancel();
            }
            HashMap<String, String> params = new HashMap<>();
            // The word comes from newWordTextView, not from searchWord, so it is the last query
            // that had no matches.
            params.put("word", newWordTextView.getText().toString());
            callRequest = MatnApplication.apiClient.request(params);
            callRequest.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (response.isSuccessful()) {
                        // Only a successful status leads to the success dialog. A failure just
                        // closes the confirmation.
                        createDialog.cancel();
                        successDialog();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    createDialog.cancel();
                }
            });
        } else {
            // Without a network, no request is sent and the no-internet screen is opened with
            // REQUEST_ID.
            openAndAddStackFragmentWithoutAnimation(NoInternetFragment.newInstance(NoInternetFragment.REQUEST_ID));
        }
    }

    private void successDialog() {
        successDialog = new AlertDialog.Builder(getBaseActivity())
                .setTitle("Muvaffaqiyatli!")
                .setMessage("Siz qo\u2018shgan yangi so\u2019z tekshiruvga yuborildi. Moderator tasdig\u2018idan so\u2018ng ilova orqali ishlatishingiz mumkin.?")
                .setPositiveButton(getBaseActivity().getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                successDialog.cancel();
                            }
                        }
                )
                .show();
        Button pbutton = successDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        pbutton.setTextColor(Color.parseColor("#2C98F0"));
    }

    @Override
    public void onItemClick(int position) {
        if (getParentFragment() != null) {
            // The entry is stamped with the current millis before it is inserted, so history gets
            // it with the time it was opened. Nothing is saved when there is no parent.
            dictionaries.get(position).setTime(System.currentTimeMillis());
            MatnApplication.appDatabase.dictionaryDao().insertDictionary(dictionaries.get(position));
            ((DictionaryFragment) getParentFragment()).openChildFragment(WordFragment.newInstance(dictionaries.get(position)), true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Canceled calls report through onFailure, which only hides the spinner. The search is not
        // reissued when the fragment resumes.
        if (callDictionary != null) {
            callDictionary.cancel();
        }
        if (callRequest != null) {
            callRequest.cancel();
        }
    }
}
