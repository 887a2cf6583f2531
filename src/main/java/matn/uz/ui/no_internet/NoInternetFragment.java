/*
 * Retry screen for offline requests. A caller builds it with newInstance and one of the id
 * constants, the id travels in the arguments, and the try-again button hands it to
 * BaseActivity.tryAgain, which repeats the matching request.
 */
package matn.uz.ui.no_internet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import matn.uz.R;
import matn.uz.base.BaseFragment;

/**
 * Shown instead of a request made offline; try again hands the request's id to BaseActivity.tryAgain.
 */
public class NoInternetFragment extends BaseFragment {
    /**
     * Ids 1 to 6 name the requests that can be retried; each caller passes its own, as
     * WordFragment passes WORD_ID.
     */
    public static final int CORRECT_ID = 1;
    public static final int SUGGESTIONS_ID = 2;
    public static final int REQUEST_ID = 3;
    public static final int DICTIONARY_ID = 4;
    public static final int WORD_ID = 5;
    public static final int COLLABORATORS_ID = 6;

    public static NoInternetFragment newInstance(int requestId) {
        Bundle args = new Bundle();
        args.putInt("requestId", requestId);
        NoInternetFragment fragment = new NoInternetFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_no_internet, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void initView(View view) {
        // Arguments are read at click time, so the id is still the one given to newInstance after
        // the fragment is recreated.
        view.findViewById(R.id.try_again).setOnClickListener(v ->
                getBaseActivity().tryAgain(getArguments().getInt("requestId")));
    }
}
