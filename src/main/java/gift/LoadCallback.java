package gift;

import data.GiftList;

/**
 * Told when a gift load starts and ends. Type 0 is the saved copy on this device, type 1 the
 * config from the server; the result is null when the load failed.
 */
public interface LoadCallback {
    void onGiftLoadBegin(int type);

    void onGiftLoadEnd(int type, GiftList giftResult);
}
