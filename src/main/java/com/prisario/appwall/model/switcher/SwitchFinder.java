package com.prisario.appwall.model.switcher;

import com.prisario.appwall.GiftEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * A view's own copy of the gift list and its position in it. next moves on in list order (mode 0)
 * or to a random other gift (any other mode).
 */
public class SwitchFinder {
    public static final int MODE_ORDER = 0;

    private final int mSwitchMode;
    private final int mLimit;
    private final int mInterval;
    private final List<GiftEntity> mGifts = new ArrayList<>();
    private final Random mRandom = new Random();
    private int mIndex = -1;

    public SwitchFinder(int switchMode, int limit, int interval) {
        this.mSwitchMode = switchMode;
        this.mLimit = limit;
        this.mInterval = interval;
    }

    public int getSwitchMode() {
        return mSwitchMode;
    }

    /**
     * Milliseconds between two switches.
     */
    public int getInterval() {
        return mInterval;
    }

    /**
     * Null while the finder holds no gifts.
     */
    public GiftEntity getCurrent() {
        return mIndex >= 0 && mIndex < mGifts.size() ? mGifts.get(mIndex) : null;
    }

    /**
     * Takes the gifts and starts at the first one.
     */
    public void setData(List<GiftEntity> gifts) {
        fill(gifts);
        mIndex = mGifts.isEmpty() ? -1 : 0;
    }

    /**
     * Takes the gifts and stays on the current gift when it is still among them, else starts at
     * the first one.
     */
    public void updateData(List<GiftEntity> gifts) {
        GiftEntity current = getCurrent();
        fill(gifts);
        int index = current == null ? -1 : mGifts.indexOf(current);
        mIndex = index >= 0 ? index : (mGifts.isEmpty() ? -1 : 0);
    }

    /**
     * Moves to the next gift and returns it; null when there are none.
     */
    public GiftEntity next() {
        if (mGifts.isEmpty()) {
            return null;
        }
        if (mSwitchMode == MODE_ORDER || mGifts.size() == 1) {
            mIndex = (mIndex + 1) % mGifts.size();
        } else {
            int index = mRandom.nextInt(mGifts.size() - 1);
            mIndex = index >= mIndex ? index + 1 : index;
        }
        return mGifts.get(mIndex);
    }

    /**
     * Drops the gifts; the finder is empty until the next setData.
     */
    public void release() {
        mGifts.clear();
        mIndex = -1;
    }

    private void fill(List<GiftEntity> gifts) {
        mGifts.clear();
        for (GiftEntity gift : gifts) {
            if (mLimit > 0 && mGifts.size() >= mLimit) {
                break;
            }
            mGifts.add(gift);
        }
    }
}
