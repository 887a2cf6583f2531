/*
 * Shows the about screen: a toolbar with an up arrow, above a two-page ViewPager2 linked to tabs.
 * Page 0 is the project description and page 1 is the collaborator list. initView builds the child
 * fragments into the fragments list, which both the adapter and getCollaborators rely on. The up
 * arrow goes back through the host activity. getCollaborators forwards a reload request to the
 * page held at index 1.
 */
package matn.uz.ui.about;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;

import matn.uz.R;
import matn.uz.base.BaseFragment;
import matn.uz.ui.about.child_fragment.AboutCollaboratorFragment;
import matn.uz.ui.about.child_fragment.AboutProjectFragment;
import matn.uz.ui.home.ViewPagerAdapter;

public class AboutFragment extends BaseFragment {

    /**
     * Pages in tab order. Index 1 must stay an AboutCollaboratorFragment, because getCollaborators
     * casts that entry.
     */
    private ArrayList<BaseFragment> fragments;

    private ViewPager2 viewPager2;
    private ViewPagerAdapter adapter;
    private TabLayout tabLayout;

    public AboutFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_about, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void initView(View view) {

        MaterialToolbar toolbar = view.findViewById(R.id.toolbar);
        // The getSupportActionBar calls below act on this toolbar only because it is installed
        // here first.
        getBaseActivity().setSupportActionBar(toolbar);
        getBaseActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getBaseActivity().getSupportActionBar().setIcon(null);
        getBaseActivity().getSupportActionBar().setTitle(getResources().getString(R.string.about_project));


        fragments = new ArrayList<>();
        fragments.add(new AboutProjectFragment());
        fragments.add(new AboutCollaboratorFragment());

        viewPager2 = view.findViewById(R.id.view_pager);
        adapter = new ViewPagerAdapter(getBaseActivity(), fragments);
        viewPager2.setAdapter(adapter);

        tabLayout = view.findViewById(R.id.tabs);
        // The first color is used for unselected tabs and the second for the selected tab.
        tabLayout.setTabTextColors(Color.parseColor("#CBCBCB"), getResources().getColor(R.color.view_color_1));

        TabLayoutMediator mediator = new TabLayoutMediator(tabLayout, viewPager2, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                // Any position other than 0 gets the editor title, which matches the two-page list
                // built above.
                if (position == 0) {
                    tab.setText(getBaseActivity().getString(R.string.about_project));
                } else {
                    tab.setText(getBaseActivity().getString(R.string.project_editor));
                }
            }
        });
        // attach() creates the tabs and keeps them in step with page swipes. Without it the tab
        // bar stays empty.
        mediator.attach();
    }


    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                // home is the id of the up arrow enabled in initView.
                getBaseActivity().onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Requires initView to have run, since fragments is null before then. The page at index 1 is
     * cast to AboutCollaboratorFragment.
     */
    public void getCollaborators() {
        AboutCollaboratorFragment fragment = (AboutCollaboratorFragment) fragments.get(1);
        fragment.getCollaborators();
    }
}
