/*
 * Hosts a search field above a child container and swaps the child between a history list and a
 * search-results list as the query text changes. The SearchView text listener decides which child
 * to show. Non-empty text either updates a SearchWordFragment already on screen or replaces the
 * child with a new one. Empty text brings back a fresh HistoryFragment. Children call back into
 * this fragment to push a detail screen and to show or hide the swipe-refresh spinner.
 */
package matn.uz.ui.dictionary;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import matn.uz.R;
import matn.uz.base.BaseFragment;
import matn.uz.ui.dictionary.child_fragment.HistoryFragment;
import matn.uz.ui.dictionary.child_fragment.SearchWordFragment;

public class DictionaryFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dictionary, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    /**
     * Assigned in initView, so showSwipeRefresh and hideSwipeRefresh work only after the view has
     * been created.
     */
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public void initView(View view) {
        swipeRefreshLayout = view.findViewById(R.id.refresh);
        // Pulling is disabled, so the layout serves only as a loading spinner that the children
        // switch on and off.
        swipeRefreshLayout.setEnabled(false);

        SearchView searchView = view.findViewById(R.id.search);
        searchView.setBackground(getResources().getDrawable(R.drawable.search_bg));
        int color = ContextCompat.getColor(getBaseActivity(), R.color.view_color_3);
        // MULTIPLY tints the search_bg drawable with view_color_3 instead of replacing it.
        searchView.getBackground().setColorFilter(color, PorterDuff.Mode.MULTIPLY);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling; results are
                // already driven by text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The current child is looked up on every change, so typing "ab" after "a" reuses
                // the existing SearchWordFragment instead of creating another one.
                BaseFragment childFragment = (BaseFragment) getChildFragmentManager().findFragmentById(R.id.child_container);
                if (newText.length() != 0) {
                    if (childFragment instanceof SearchWordFragment) {
                        SearchWordFragment fragment = (SearchWordFragment) childFragment;
                        fragment.setSearchWord(newText);
                        fragment.createDictionary();
                    } else {
                        openChildFragment(SearchWordFragment.newInstance(newText), false);
                    }
                } else {
                    // Clearing the text always recreates the history child, which rereads the
                    // database.
                    openChildFragment(new HistoryFragment(), false);
                }

                return true;
            }
        });

        openChildFragment(new HistoryFragment(), false);
    }

    /**
     * With isBack true the fragment is added over the current child and put on the back stack, so
     * Back returns to the list. With false it replaces the child with no back-stack entry.
     */
    public void openChildFragment(BaseFragment fragment, boolean isBack) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (isBack) {
            transaction.add(R.id.child_container, fragment).addToBackStack(null).commit();
        } else {
            transaction.replace(R.id.child_container, fragment).commit();
        }
    }

    /**
     * The isRefreshing checks skip redundant setRefreshing calls when children show or hide the
     * spinner more than once.
     */
    public void showSwipeRefresh() {
        if (!swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    public void hideSwipeRefresh() {
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }
}
