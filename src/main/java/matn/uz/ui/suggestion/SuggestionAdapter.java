/*
 * Shows a list of suggestion strings followed by one extra trailing row that holds an add button.
 * getItemCount reports one more row than there are items, and getItemViewType marks that last
 * position with the button layout. onCreateViewHolder then inflates whichever layout the view type
 * names. A tap on a suggestion row sends its position to the listener's onItemClick, and a tap on
 * the trailing button calls the listener's add().
 */
package matn.uz.ui.suggestion;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import matn.uz.R;
import matn.uz.base.BaseAdapter;
import matn.uz.base.BaseViewHolder;

public class SuggestionAdapter extends BaseAdapter<String, SuggestionAdapter.SuggestionViewHolder> {

    private SuggestionItemListener listener;

    public SuggestionAdapter(SuggestionItemListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public SuggestionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // The view type is the layout resource id itself, so it can be compared directly with the
        // layout to inflate.
        if (viewType == R.layout.suggestion_item) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.suggestion_item, parent, false);
        }else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.suggetion_button_item, parent, false);
        }
        return new SuggestionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final SuggestionViewHolder holder, final int position) {
        // The trailing button row sits at index items.size(). For example, with 3 suggestions,
        // positions 0 to 2 are labels and position 3 is the button.
        if (position == getItems().size()) {
            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.add();
                }
            });
        }else {
            final String item = getItems().get(position);
            holder.label.setText(item);

            holder.constraintLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position);
                }
            });
        }
    }

    // One extra row at the end holds the "add" button
    @Override
    public int getItemCount() {
        if (getItems() != null) {
            return getItems().size() + 1;
        }
        // With a null list the count is 0, so the add button is not shown either.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == getItems().size()) {
            return R.layout.suggetion_button_item;
        }
        return R.layout.suggestion_item;
    }

    @Override
    protected int getItemViewId() {
        return R.layout.suggestion_item;
    }

    class SuggestionViewHolder extends BaseViewHolder {

        private TextView label;
        private View view;
        private Button button;
        private ConstraintLayout constraintLayout;

        /**
         * The same holder serves both layouts, and findViewById returns null for ids the inflated
         * layout lacks. onBindViewHolder touches only the views that belong to each row kind.
         */
        SuggestionViewHolder(@NonNull View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.label);
            view = itemView.findViewById(R.id.view);
            button = itemView.findViewById(R.id.add);
            constraintLayout = itemView.findViewById(R.id.item_view);
        }

        /**
         * Left empty because all binding is done in the adapter's onBindViewHolder.
         */
        @Override
        public void onBind(int position) {

        }
    }
}
