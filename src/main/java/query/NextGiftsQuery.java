package query;

import com.prisario.appwall.GiftEntity;

import java.util.ArrayList;
import java.util.List;

import giftquery.GiftQuery;

/**
 * The gifts whose posters are wanted next after showing one: the gift itself (with containsSelf)
 * and the next shown gift with a poster after it, wrapping round to the start of the list.
 */
public class NextGiftsQuery extends GiftQuery<List<GiftEntity>> {
    private final GiftEntity gift;
    private final boolean containsSelf;

    public NextGiftsQuery(GiftEntity gift, boolean containsSelf) {
        super(false);
        this.gift = gift;
        this.containsSelf = containsSelf;
    }

    @Override
    public List<GiftEntity> apply(List<GiftEntity> gifts) {
        List<GiftEntity> result = new ArrayList<>();
        int position = gifts.indexOf(gift);
        if (containsSelf && position >= 0 && gift.hasPoster()) {
            result.add(gifts.get(position));
        }
        for (int i = 1; i <= gifts.size(); i++) {
            GiftEntity next = gifts.get((Math.max(position, 0) + i) % gifts.size());
            if (!next.equals(gift) && !next.isHidden() && next.hasPoster()) {
                result.add(next);
                break;
            }
        }
        return result;
    }
}
