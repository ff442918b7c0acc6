package util;

import android.os.Environment;
import android.os.StatFs;

/**
 * Free space checks before a save.
 */
public final class MemoryUtil {

    private MemoryUtil() {
    }

    /**
     * Free bytes on the shared storage. Negative when it cannot be told: -2 while the medium is
     * being checked, -3 when StatFs fails, -1 in any other state (not mounted).
     */
    public static long getAvailableStorage() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_CHECKING.equals(state)) {
            return -2;
        }
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            try {
                StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
                return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
            } catch (Exception e) {
                e.printStackTrace();
                return -3;
            }
        }
        return -1;
    }

    /**
     * Bytes the app's heap can still take.
     */
    public static long getAvailableMemory() {
        Runtime runtime = Runtime.getRuntime();
        return runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory());
    }
}
