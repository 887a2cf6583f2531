/*
 * Shows the static project description: the about_project_description string resource is parsed as
 * HTML and set on the page's text view. No network request or state is involved.
 */
package matn.uz.ui.about.child_fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textview.MaterialTextView;

import matn.uz.R;
import matn.uz.base.BaseFragment;

public class AboutProjectFragment extends BaseFragment {


    public AboutProjectFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_about_project, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view is complete when onViewCreated runs, so initView can look up the text view
        // safely.
        initView(view);
    }

    @Override
    public void initView(View view) {
        // text
        MaterialTextView textView = view.findViewById(R.id.text);
        // fromHtml renders the tags in the resource as styled text instead of showing them
        // literally.
        textView.setText(Html.fromHtml(getString(R.string.about_project_description)));
    }
}
