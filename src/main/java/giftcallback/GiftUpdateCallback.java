package giftcallback;

import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.GiftEntity;

/**
 * Run once a gift's new state is stored: the wall's listeners are told the gifts changed, so
 * every view showing the gift (its "new" mark) follows.
 */
public class GiftUpdateCallback {

    public void onGiftUpdated(GiftEntity gift) {
        AppWallManager.getInstance().getDataSource().getListener().notifyDataChanged();
    }
}
