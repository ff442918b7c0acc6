package drag;

/**
 * What a list does when {@link DragItemCallback} drags one of its items.
 */
public interface ItemMoveListener {
    boolean onItemMove(int fromPosition, int toPosition);

    boolean isItemDraggable(int position);
}
