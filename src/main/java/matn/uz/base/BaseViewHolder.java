/*
 * Base for view holders bound by BaseAdapter, which passes only the adapter position to onBind.
 */
package matn.uz.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void onBind(int adapterPosition);
}
