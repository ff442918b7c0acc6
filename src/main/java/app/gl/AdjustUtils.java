package app.gl;

import java.util.Locale;

import filter.AdjustItem;

/**
 * Reads and writes an adjust item's progress (0 to 100) and formats it for display: a
 * double-origin item shows -100 to 100 around its centre, the others 0 to 100.
 */
public final class AdjustUtils {

    private AdjustUtils() {
    }

    public static int getProgress(AdjustItem item) {
        return item.getProgress();
    }

    public static void setProgress(AdjustItem item, int progress) {
        item.setProgress(progress);
    }

    public static int getDefaultProgress(AdjustItem item) {
        return item.getDefaultProgress();
    }

    public static boolean isDefault(AdjustItem item) {
        return item.getProgress() == item.getDefaultProgress();
    }

    public static boolean isDoubleOri(AdjustItem item) {
        return item.isDoubleOri();
    }

    public static String formatProgress(int progress, boolean doubleOri) {
        return String.format(Locale.ROOT, "%d", doubleOri ? (progress - 50) * 2 : progress);
    }
}
