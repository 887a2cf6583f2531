/*
 * Shows search results as search_item rows and colors the part of each result's Latin text that
 * matches the current search text. Row taps go to the listener. The search text is set separately;
 * SearchWordFragment sets it before every notifyDataSetChanged, so the highlight follows the
 * latest query.
 */
package matn.uz.ui.dictionary.adapter;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import matn.uz.R;
import matn.uz.base.BaseAdapter;
import matn.uz.base.BaseViewHolder;
import matn.uz.base.ItemClickListener;
import matn.uz.data.model.Dictionary;

public class SearchAdapter extends BaseAdapter<Dictionary, SearchAdapter.SearchViewHolder> {
    private ItemClickListener listener;
    /**
     * Read in every onBind, so it has to be set before rows are bound.
     */
    private String searchText;

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public SearchAdapter(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchViewHolder(getView(parent));
    }

    @Override
    public void onBindViewHolder(SearchViewHolder holder, int position) {
        holder.onBind(position);
    }

    @Override
    protected int getItemViewId() {
        return R.layout.search_item;
    }

    class SearchViewHolder extends BaseViewHolder {
        private TextView textView;

        SearchViewHolder(View itemView) {
            super(itemView);

            textView = itemView.findViewById(R.id.text);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(getAdapterPosition());
                }
            });
        }

        @Override
        public void onBind(int position) {
            String text = getItems().get(position).getLatin();
            // The match is case-sensitive and only the first occurrence is colored. For text
            // "kitobxon" and searchText "kitob", indexOf gives 0, the span runs from 0 to 5, and
            // "xon" stays plain.
            if (text.contains(searchText)) {
                SpannableStringBuilder str = new SpannableStringBuilder(text);
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing over text later inserted at
                // its edges.
                str.setSpan(new ForegroundColorSpan(itemView.getResources().getColor(R.color.view_color_8)), text.indexOf(searchText), text.indexOf(searchText) + searchText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(str);
            } else {
                textView.setText(text);
            }

        }
    }
}
