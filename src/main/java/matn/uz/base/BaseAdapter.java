/*
 * Generic RecyclerView adapter that keeps a list of items, inflates the layout a subclass names
 * and leaves binding to the holder by position.
 */
package matn.uz.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public abstract class BaseAdapter<V, T extends BaseViewHolder> extends RecyclerView.Adapter<T> {
    private ArrayList<V> items;

    public BaseAdapter() {
    }

    /**
     * Returns and stores the same list reference; setItems sends no change notification itself.
     */
    public ArrayList<V> getItems() {
        return items;
    }

    public void setItems(ArrayList<V> items) {
        this.items = items;
    }

    protected abstract int getItemViewId();

    public View getView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(getItemViewId(), parent, false);
    }

    @Override
    public void onBindViewHolder(@NonNull T holder, int position) {
        holder.onBind(position);
    }

    @Override
    public int getItemCount() {
        // With no list set, the adapter reports no rows.
        if (items == null) {
            return 0;
        }
        return items.size();
    }
}
