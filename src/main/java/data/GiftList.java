package data;

import android.content.Context;

import com.lb.library.AppUtils;
import com.lb.library.ApplicationHolder;
import com.prisario.appwall.GiftEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import giftrepo.GiftRepository;

/**
 * A list of gifts in the config's order, safe to read from any thread. The gifts installed here
 * are kept but hidden.
 */
public class GiftList {
    private final List<GiftEntity> gifts = new ArrayList<>();

    public GiftList() {
    }

    public synchronized void add(GiftEntity gift) {
        gifts.add(gift);
    }

    public synchronized boolean isEmpty() {
        return gifts.isEmpty();
    }

    public synchronized void clear() {
        gifts.clear();
    }

    /**
     * A copy of all gifts, hidden ones included.
     */
    public synchronized List<GiftEntity> getGifts() {
        return new ArrayList<>(gifts);
    }

    /**
     * How many gifts the wall shows: those not installed here.
     */
    public synchronized int getCount() {
        int count = 0;
        for (GiftEntity gift : gifts) {
            if (!gift.isHidden()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Readies freshly loaded gifts: sorts them by their index, marks the installed ones hidden and
     * restores how often each was opened.
     */
    public synchronized void prepare() {
        Collections.sort(gifts, new Comparator<GiftEntity>() {
            @Override
            public int compare(GiftEntity a, GiftEntity b) {
                return Integer.compare(a.getIndex(), b.getIndex());
            }
        });
        Context context = ApplicationHolder.getInstance().getContext();
        for (GiftEntity gift : gifts) {
            gift.setHidden(AppUtils.isInstalled(context, gift.getPackageName()));
            gift.setClickCount(GiftRepository.getInstance().getClickCount(gift));
        }
    }

    /**
     * Takes the other list's gifts in place of these. A gift already held keeps the higher of
     * the two click counts.
     */
    public void merge(GiftList other) {
        List<GiftEntity> incoming = other.getGifts();
        synchronized (this) {
            for (GiftEntity gift : incoming) {
                int old = gifts.indexOf(gift);
                if (old >= 0) {
                    gift.setClickCount(Math.max(gift.getClickCount(), gifts.get(old).getClickCount()));
                }
            }
            gifts.clear();
            gifts.addAll(incoming);
        }
    }

    /**
     * Hides the gift of that package once installed and shows it again once removed. True when
     * that changed anything.
     */
    public synchronized boolean updateInstallState(String packageName, boolean installed) {
        boolean changed = false;
        for (GiftEntity gift : gifts) {
            if (gift.getPackageName().equals(packageName) && gift.isHidden() != installed) {
                gift.setHidden(installed);
                changed = true;
            }
        }
        return changed;
    }

    @Override
    public synchronized String toString() {
        return "GiftList" + gifts;
    }
}
