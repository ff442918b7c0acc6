package com.prisario.appwall.model.switcher;

import com.prisario.appwall.GiftEntity;

import giftquery.GiftQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * The app wall's gift list and the views following it. Views take a copy of the list into their
 * own SwitchFinder and turn through it at their own pace.
 */
public class GiftModel {
    private final List<GiftEntity> mGifts = new ArrayList<>();
    private final List<SwitchDataListener> mListeners = new ArrayList<>();

    /**
     * Mode 0 turns through the gifts in list order, any other mode in random order. A value above
     * 0 limits the finder to the first value gifts; -1 takes them all.
     */
    public static SwitchFinder createFinder(int switchMode, int switchValue, int interval) {
        return new SwitchFinder(switchMode, switchValue, interval);
    }

    /**
     * A copy, so callers cannot change the model's list.
     */
    public List<GiftEntity> getGifts() {
        return new ArrayList<>(mGifts);
    }

    /**
     * Takes the new list and tells the views following it.
     */
    public void setGifts(List<GiftEntity> gifts) {
        mGifts.clear();
        mGifts.addAll(gifts);
        for (SwitchDataListener listener : new ArrayList<>(mListeners)) {
            listener.OnSwitchDataChanged(getGifts());
        }
    }

    public GiftEntity findGift(GiftQuery query) {
        return (GiftEntity) query.apply(getGifts());
    }

    public void addListener(SwitchDataListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(SwitchDataListener listener) {
        mListeners.remove(listener);
    }
}
