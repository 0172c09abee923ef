/*
 * Binds the item at a list position into a recycler view holder.
 */
package app.ui.item;

import com.galvilio.skiphappy.uikit.recycler.RecyclerHolder;

public interface ItemBinder {
    void bindItem(RecyclerHolder h, int position);
}
