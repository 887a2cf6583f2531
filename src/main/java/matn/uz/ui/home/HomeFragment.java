package matn.uz.ui.home;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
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
import matn.uz.ui.about.AboutFragment;
import matn.uz.ui.dictionary.DictionaryFragment;
import matn.uz.ui.edit.EditFragment;

/**
 * The main screen: the editor and the dictionary in tabs, and a toolbar action that opens About.
 */
public class HomeFragment extends BaseFragment {

    private ArrayList<BaseFragment> fragments;
    private ViewPager2 viewPager2;
    private TabLayout tabLayout;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void initView(View view) {
        // The menu stays on this toolbar, whichever toolbar a later screen makes the action bar.
        MaterialToolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.menu_home);
        toolbar.setOnMenuItemClickListener(item -> {
            openAndAddStackFragment(new AboutFragment());
            return true;
        });

        // BaseActivity takes index 1 of the activity's fragments as the editor, so it comes first.
        fragments = new ArrayList<>();
        fragments.add(EditFragment.newInstance());
        fragments.add(new DictionaryFragment());

        viewPager2 = view.findViewById(R.id.view_pager);
        viewPager2.setAdapter(new ViewPagerAdapter(getBaseActivity(), fragments));

        tabLayout = view.findViewById(R.id.tabs);
        tabLayout.setTabTextColors(Color.parseColor("#CBCBCB"), getResources().getColor(R.color.view_color_1));
        new TabLayoutMediator(tabLayout, viewPager2, (tab, position) ->
                tab.setText(position == 0 ? R.string.editor : R.string.dictionary)).attach();
    }

    /**
     * The EditFragment hides the tabs while the keyboard is up.
     */
    public void changeTabLayout(boolean show) {
        tabLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * The page shown now; BaseActivity repeats a request on it.
     */
    public BaseFragment getCurrentFragment() {
        return fragments.get(viewPager2.getCurrentItem());
    }
}
