/*
 * Loads the collaborator list from the server each time the page resumes and shows it as one text
 * block, with a search box that filters it. The fetched list and its full formatted text are kept
 * in fields. That lets the search listener build a filtered text, or restore the full one, without
 * another request. The pending call is kept so that onPause can cancel it. With no network, a
 * NoInternetFragment is opened instead of making the request.
 */
package matn.uz.ui.about.child_fragment;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import matn.uz.MatnApplication;
import matn.uz.R;
import matn.uz.base.BaseFragment;
import matn.uz.data.model.Collaborator;
import matn.uz.ui.no_internet.NoInternetFragment;
import matn.uz.utils.NetworkUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class AboutCollaboratorFragment extends BaseFragment {

    private SwipeRefreshLayout refreshLayout;
    private TextView resultTextView;
    /**
     * Null until the first successful response, and the search listener skips filtering while it
     * is null.
     */
    private ArrayList<Collaborator> collaborators;
    /**
     * Full text of all collaborators, shown again whenever the query is cleared.
     */
    private String collaboratorsString;

    private Call<List<Collaborator>> call;


    public AboutCollaboratorFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_about_editor, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void initView(View view) {
        refreshLayout = view.findViewById(R.id.refresh);
        // Disabled so the user cannot pull to refresh. The layout is used only for its spinner
        // while loading.
        refreshLayout.setEnabled(false);

        SearchView searchView = view.findViewById(R.id.search);
        searchView.setBackground(getResources().getDrawable(R.drawable.search_bg));
        // MULTIPLY tints the search background drawable with view_color_3.
        searchView.getBackground().setColorFilter(ContextCompat.getColor(getBaseActivity(), R.color.view_color_3), PorterDuff.Mode.MULTIPLY);


        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String newText) {
                // Returning false leaves submit to SearchView's default handling, since filtering
                // already happens on every change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                if (!newText.isEmpty()) {

                    if (collaborators != null) {

                        StringBuilder builder = new StringBuilder();

                        for (Collaborator collaborator : collaborators) {

                            // Matching is a case-sensitive substring test on either name: the
                            // query "Ali" matches a first name Alisher, but "ali" does not.
                            if (collaborator.getFirstName().contains(newText) || collaborator.getLastName().contains(newText)) {
                                formatCollaborator(collaborator, builder);
                            }
                        }

                        setSearchResult(builder.toString());
                    }

                } else {
                    setSearchResult(collaboratorsString);
                }

                return true;
            }
        });

        resultTextView = view.findViewById(R.id.text);
    }


    @Override
    public void onResume() {
        super.onResume();
        getCollaborators();
    }

    private void setSearchResult(String result) {
        resultTextView.setText(result);
    }

    public void getCollaborators() {

        if (NetworkUtils.isNetworkAvailable(getBaseActivity())) {

            // The spinner is turned off again in both callbacks.
            refreshLayout.setRefreshing(true);

            call = MatnApplication.apiClient.collaborators();
            call.enqueue(new Callback<List<Collaborator>>() {
                @Override
                public void onResponse(@NonNull Call<List<Collaborator>> call, @NonNull Response<List<Collaborator>> response) {
                    refreshLayout.setRefreshing(false);
                    if (response.isSuccessful()) {
                        collaborators = (ArrayList<Collaborator>) response.body();

                        StringBuilder builder = new StringBuilder();
                        for (Collaborator collaborator : collaborators) {
                            formatCollaborator(collaborator, builder);
                        }

                        collaboratorsString = builder.toString();
                        setSearchResult(collaboratorsString);
                    } else {
                        Toast.makeText(getBaseActivity(), "Serverda xatolik yuz berdi.", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<List<Collaborator>> call, @NonNull Throwable t) {
                    refreshLayout.setRefreshing(false);
                    // Only an HttpException raises a toast. Other failures, such as the
                    // IOException from a cancelled call or a lost connection, only stop the
                    // spinner.
                    if (t instanceof HttpException) {
                        Toast.makeText(getBaseActivity(), "Serverda xatolik yuz berdi.", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            // The NoInternetFragment is opened on the stack with COLLABORATORS_ID as its argument.
            openAndAddStackFragmentWithoutAnimation(NoInternetFragment.newInstance(NoInternetFragment.COLLABORATORS_ID));
        }
    }

    /**
     * Builds each entry as the first name, two spaces, and the last name in brackets, followed by
     * a comma and a space. For example, Ali and Valiyev give "Ali  [Valiyev], ". Every entry ends
     * this way, including the last.
     */
    private void formatCollaborator(Collaborator collaborator, StringBuilder builder) {
        builder.append(collaborator.getFirstName());
        builder.append(" ");
        builder.append(" [");
        builder.append(collaborator.getLastName());
        builder.append("],");
        builder.append(" ");
    }

    @Override
    public void onPause() {
        super.onPause();
        // call is null until the first fetch. Cancelling an in-flight request makes Retrofit end
        // it through onFailure, which only stops the spinner.
        if (call != null) {
            call.cancel();
        }
    }

}
