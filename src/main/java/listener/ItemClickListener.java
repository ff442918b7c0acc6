package listener;

import android.view.View;

/**
 * Click on an item of a list: the item, the clicked view and the item's position.
 */
public interface ItemClickListener {
    void onItemClick(Object item, View view, int position);
}
