/*
 * Lists dictionary entries stored in the app database, read once in initView. When the list is
 * empty it hides the clear button and header text, and the recycler's empty view takes their
 * place. Tapping an entry asks the parent DictionaryFragment to push a WordFragment for it.
 * Clearing takes two dialogs: confirming deletes the rows in the database, and OK on the success
 * dialog empties the in-memory list and hides the controls.
 */
package matn.uz.ui.dictionary.child_fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;

import matn.uz.MatnApplication;
import matn.uz.R;
import matn.uz.base.BaseFragment;
import matn.uz.base.ItemClickListener;
import matn.uz.data.model.Dictionary;
import matn.uz.ui.dictionary.DictionaryFragment;
import matn.uz.ui.dictionary.adapter.HistoryAdapter;
import matn.uz.view.CustomRecyclerView;

public class HistoryFragment extends BaseFragment implements ItemClickListener {
    private HistoryAdapter adapter;
    private MaterialButton button;
    /**
     * The same list instance is handed to the adapter, so clearing it and notifying empties the
     * screen. onItemClick also indexes into it.
     */
    private ArrayList<Dictionary> dictionaries;
    private AlertDialog dialog;
    private AlertDialog successDialog;
    private TextView text;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_history, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void initView(View view) {
        text = view.findViewById(R.id.text);
        button = view.findViewById(R.id.clear_history);
        // getParentFragment is null when this fragment is not hosted as a child; otherwise the
        // cast expects a DictionaryFragment.
        if (getParentFragment() != null) {
            ((DictionaryFragment) getParentFragment()).showSwipeRefresh();
        }
        // The DAO call returns its result directly, so the list is complete before the adapter is
        // built.
        dictionaries = (ArrayList<Dictionary>) MatnApplication.appDatabase.dictionaryDao().getDictionary();
        if (getParentFragment() != null) {
            ((DictionaryFragment) getParentFragment()).hideSwipeRefresh();
        }
        hideViews(dictionaries.isEmpty());

        adapter = new HistoryAdapter(this);
        adapter.setItems(dictionaries);

        CustomRecyclerView recycler = view.findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler.setEmptyView(view.findViewById(R.id.empty_text_view));
        recycler.setAdapter(adapter);

        recycler.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                // On a move event the parent layout is told not to intercept, so drags scroll this
                // list. Returning false leaves the gesture to the RecyclerView.
                if (e.getAction() == MotionEvent.ACTION_MOVE) {
                    rv.getParent().requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                createDialog();
            }
        });


    }

    /**
     * GONE rather than INVISIBLE, so the hidden button and text take no space.
     */
    private void hideViews(boolean hide) {
        if (hide) {
            button.setVisibility(View.GONE);
            text.setVisibility(View.GONE);
        } else {
            button.setVisibility(View.VISIBLE);
            text.setVisibility(View.VISIBLE);
        }
    }

    private void createDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getBaseActivity());
        builder.setTitle("Tasdiqlaysizmi?");
        builder.setMessage("So\u2019nggi ko\u2019rilgan so\u2019zlar ro\u2019yxatini tozalamoqchimisiz?");
        builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Only the database rows are deleted here. The on-screen list stays until OK is
                // tapped in the success dialog.
                MatnApplication.appDatabase.dictionaryDao().deleteDictionaries();
                successDialog();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        // AlertDialog buttons exist only after show(), so the recoloring has to come after it.
        dialog = builder.show();
        Button pbutton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Button nbutton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        pbutton.setTextColor(Color.parseColor("#2C98F0"));
        nbutton.setTextColor(Color.parseColor("#2C98F0"));
    }

    private void successDialog() {
        // Not cancelable, so the user must tap OK. That is the only path that clears the list and
        // hides the controls.
        successDialog = new AlertDialog.Builder(getBaseActivity())
                .setTitle("Muvaffaqiyatli!")
                .setMessage("Lentangiz tozalandi!")
                .setCancelable(false)
                .setPositiveButton(getBaseActivity().getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                successDialog.cancel();
                                // Clearing the shared list, then notifying, empties the recycler
                                // without building a new adapter.
                                dictionaries.clear();
                                adapter.notifyDataSetChanged();
                                hideViews(true);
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
            ((DictionaryFragment) getParentFragment()).openChildFragment(WordFragment.newInstance(dictionaries.get(position)), true);
        }
    }
}
