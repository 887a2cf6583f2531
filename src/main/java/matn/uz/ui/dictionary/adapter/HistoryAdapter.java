/*
 * Binds Dictionary entries to history_item rows, each showing the entry's Latin text. It forwards
 * row taps, as adapter positions, to the ItemClickListener passed to the constructor. Rows read
 * from the list given to BaseAdapter through setItems.
 */
package matn.uz.ui.dictionary.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import matn.uz.R;
import matn.uz.base.BaseAdapter;
import matn.uz.base.BaseViewHolder;
import matn.uz.base.ItemClickListener;
import matn.uz.data.model.Dictionary;

public class HistoryAdapter extends BaseAdapter<Dictionary, HistoryAdapter.HistoryViewHolder> {
    private ItemClickListener listener;

    public HistoryAdapter(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HistoryViewHolder(getView(parent));
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int position) {
        holder.onBind(position);
    }

    @Override
    protected int getItemViewId() {
        return R.layout.history_item;
    }


    class HistoryViewHolder extends BaseViewHolder {
        private TextView label;

        HistoryViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.label);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time. The listener uses it to index its own
                    // list, so that list must be the same one passed to setItems.
                    listener.onItemClick(getAdapterPosition());
                }
            });
        }

        @Override
        public void onBind(int position) {
            label.setText(getItems().get(position).getLatin());
        }
    }


}
