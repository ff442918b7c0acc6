package giftquery;

import com.prisario.appwall.GiftEntity;

import java.util.List;

/**
 * Picks the gift to show on its own, e.g. in the rate dialog: the first one of the list, or with
 * notClicked the first one the user has not opened from the wall yet. Null when none fits.
 */
public class GiftQuery {
    private final boolean notClicked;

    public GiftQuery(boolean notClicked) {
        this.notClicked = notClicked;
    }

    public Object apply(List<GiftEntity> gifts) {
        for (GiftEntity gift : gifts) {
            if (!notClicked || gift.getClickCount() == 0) {
                return gift;
            }
        }
        return null;
    }
}
