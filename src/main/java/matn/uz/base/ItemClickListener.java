/*
 * Callback that reports a click on a list item by its position.
 */
package matn.uz.base;

public interface ItemClickListener {
    void onItemClick(int position);
}
