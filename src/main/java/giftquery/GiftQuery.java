package giftquery;

import com.prisario.appwall.GiftEntity;

import java.util.List;

/**
 * A question put to the gift list; subclasses answer with other things than one gift. This one
 * picks the gift to show on its own, e.g. in the rate dialog: the first one of the list, or with
 * notClicked the first one the user has not opened from the wall yet. Hidden (installed) gifts
 * are never picked. Null when none fits.
 */
public class GiftQuery<T> {
    private final boolean notClicked;

    public GiftQuery(boolean notClicked) {
        this.notClicked = notClicked;
    }

    @SuppressWarnings("unchecked")
    public T apply(List<GiftEntity> gifts) {
        for (GiftEntity gift : gifts) {
            if (!gift.isHidden() && (!notClicked || gift.getClickCount() == 0)) {
                return (T) gift;
            }
        }
        return null;
    }
}
