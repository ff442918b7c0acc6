package drag;

/**
 * A view holder that shows when {@link DragItemCallback} picks it up and puts it down.
 */
public interface ItemDragListener {
    void onItemDragStart();

    void onItemDragEnd();
}
