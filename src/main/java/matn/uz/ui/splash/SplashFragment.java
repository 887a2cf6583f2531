/*
 * First-run choice of script. Both buttons share one click handler, which stores the chosen script
 * and the first-run flag in the MyPref preferences and then replaces this screen with
 * HomeFragment.
 */
package matn.uz.ui.splash;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import matn.uz.R;
import matn.uz.base.BaseFragment;
import matn.uz.ui.home.HomeFragment;

/**
 * The first-run screen: the user picks the script the editor starts in.
 */
public class SplashFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_splash, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void initView(View view) {
        view.findViewById(R.id.latin).setOnClickListener(this);
        view.findViewById(R.id.cyrillic).setOnClickListener(this);
    }

    /**
     * IS_LATIN is true only when the Latin button was clicked; the Cyrillic button stores false.
     */
    @Override
    public void onClick(View v) {
        // IS_ENTER makes BaseActivity open HomeFragment from now on.
        getBaseActivity().getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit()
                .putBoolean("IS_LATIN", v.getId() == R.id.latin)
                .putBoolean("IS_ENTER", true)
                .apply();
        // apply writes to disk in the background, but the in-memory preferences already hold both
        // values when HomeFragment starts.
        openFragment(new HomeFragment());
    }
}
