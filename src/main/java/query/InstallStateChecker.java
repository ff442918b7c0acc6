package query;

import com.lb.library.AppUtils;
import com.lb.library.ApplicationHolder;
import com.prisario.appwall.GiftEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Looks up whether each gift's app is installed here, hides the installed ones and shows the
 * removed ones again. It asks the package manager, so it runs off the main thread.
 */
public class InstallStateChecker {

    /**
     * The gifts whose state changed.
     */
    public List<GiftEntity> check(List<GiftEntity> gifts) {
        List<GiftEntity> changed = new ArrayList<>();
        for (GiftEntity gift : gifts) {
            boolean installed = AppUtils.isInstalled(ApplicationHolder.getInstance().getContext(), gift.getPackageName());
            if (gift.isHidden() != installed) {
                gift.setHidden(installed);
                changed.add(gift);
            }
        }
        return changed;
    }
}
