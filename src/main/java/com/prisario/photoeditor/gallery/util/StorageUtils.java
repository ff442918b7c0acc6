/*
 * Reports the free bytes on the external storage directory, or a negative code when storage is
 * unavailable or cannot be read.
 */
package com.prisario.photoeditor.gallery.util;

import android.os.Environment;
import android.os.StatFs;

public final class StorageUtils {

    /**
     * 获取可用存储
     * 
     * @return 可用存储量(字节)，如果出错，返回负数。-1：存储未挂载，-2：正在检测媒介，-3：读取出错
     */
    @SuppressWarnings("deprecation")
    public static long getAvailableStorage() {
        String state = Environment.getExternalStorageState();
        // Checked before the mounted test, because a checking state is also not mounted and would
        // otherwise be reported as -1.
        if (Environment.MEDIA_CHECKING.equals(state)) {
            return -2;
        }
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            return -1;
        }
        long available;
        try {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
            // The long cast comes before the multiply so large volumes don't overflow int:
            // 2,000,000 blocks of 4096 bytes is 8,192,000,000.
            available = (long) stat.getAvailableBlocks() * stat.getBlockSize();
        } catch (Exception e) {
            e.printStackTrace();
            available = -3;
        }
        return available;
    }

}
