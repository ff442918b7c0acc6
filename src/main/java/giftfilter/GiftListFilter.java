package giftfilter;

import com.prisario.appwall.GiftEntity;

import java.util.ArrayList;
import java.util.List;

import giftquery.GiftQuery;

/**
 * The gifts the wall lists: all but the hidden (installed) ones, in list order.
 */
public class GiftListFilter extends GiftQuery<List<GiftEntity>> {

    public GiftListFilter() {
        super(false);
    }

    @Override
    public List<GiftEntity> apply(List<GiftEntity> gifts) {
        List<GiftEntity> result = new ArrayList<>();
        for (GiftEntity gift : gifts) {
            if (!gift.isHidden()) {
                result.add(gift);
            }
        }
        return result;
    }
}
