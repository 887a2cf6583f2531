/*
 * Base for the app's fragments. It caches the host BaseActivity between attach and detach and
 * forwards navigation, keyboard hiding and toasts to it. Each instance is retained across
 * configuration changes and reports that it has an options menu. Subclasses must implement
 * initView.
 */
package matn.uz.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

    private BaseActivity activity;
    /**
     * Subclasses set this to false before onResume to keep the keyboard open when the fragment
     * resumes.
     */
    public boolean hideKeyboard = true;

    public BaseActivity getBaseActivity() {
        return activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // A retained fragment is attached to the new activity after rotation, and onAttach then
        // refreshes the cached reference.
        setRetainInstance(true);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = (BaseActivity) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (hideKeyboard) {
            getBaseActivity().hideKeyboard();
        }
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    protected void openFragment(BaseFragment fragment) {
        // Only this method checks for a missing activity; the methods below use the cached field
        // and require the fragment to be attached.
        if (getActivity() != null)
            ((BaseActivity) getActivity()).openFragment(fragment);
    }

    protected void openFragmentWithoutAnimation(BaseFragment fragment) {
        activity.openFragmentWithoutAnimation(fragment);
    }

    protected void openAndAddStackFragment(BaseFragment fragment) {
        activity.openAndAddStackFragment(fragment);
    }

    protected void openAndAddStackFragmentWithoutAnimation(BaseFragment fragment) {
        activity.openAndAddStackFragmentWithoutAnimation(fragment);
    }

    public void showToast(int id) {
        if (activity.getToast() != null) {
            // A previous toast is cancelled while still visible, so a new one replaces it instead
            // of waiting behind it. A text toast has no view to ask and is always cancelled.
            if (activity.getToast().getView() == null || activity.getToast().getView().isShown()) {
                activity.getToast().cancel();
            }
        }
        activity.setToast(Toast.makeText(activity, getString(id), Toast.LENGTH_LONG));
        activity.getToast().show();
    }

    public void showToast(String text) {
        // Replaces the shared toast in the same way as the resource version, with the text given
        // directly.
        if (activity.getToast() != null) {
            if (activity.getToast().getView() == null || activity.getToast().getView().isShown()) {
                activity.getToast().cancel();
            }
        }
        activity.setToast(Toast.makeText(activity, text, Toast.LENGTH_LONG));
        activity.getToast().show();
    }

    public abstract void initView(View view);
}
