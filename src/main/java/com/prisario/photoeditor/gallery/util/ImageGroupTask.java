/*
 * Groups near-duplicate images once every hash task has finished. It takes each image whose
 * sequence, the bit hash written by ThumbnailHashTask, is non-zero as an anchor and scans all
 * other hashed images. An image matches when thumbWidth, thumbHeight, actualThumbWidth and
 * actualThumbHeight agree within a tolerance and its hash differs from the anchor's in fewer than
 * 5 bits. The matches plus the anchor form a group, processed anchors are removed from the
 * caller's list, and the groups go to the callback on the thread that called onFinished.
 */
package com.prisario.photoeditor.gallery.util;

import android.content.Context;
import android.util.DisplayMetrics;

import com.prisario.photoeditor.gallery.entity.ImageEntity;
import com.prisario.photoeditor.gallery.entity.ImageGroupEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import photo.editor.photofilter.photocollage.R;

final class ImageGroupTask implements CompletionCallback {
    final Context context;
    final List images;
    final ImageGroupCallback callback;

    ImageGroupTask(Context context, List list, ImageGroupCallback callback) {
        this.context = context;
        this.images = list;
        this.callback = callback;
    }
    /**
     * Counts set bits in the XOR by clearing the lowest set bit on each pass, which gives the
     * Hamming distance; for 0b1011 and 0b0010 the XOR is 0b1001 and the result is 2.
     */
    private static int countDifferentBits(long x, long y) {
        long n = x ^ y;
        int count = 0;
        while (n != 0) {
            count++;
            n &= n - 1;
        }
        return count;
    }

    public final void onFinished() {
        // A cancelled run returns without ever calling the callback.
        if (ImageHashUtil.cancelled)
            return;
        DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
        List groups = new ArrayList();
        List sorted = new ArrayList();
        Iterator iterator = this.images.iterator();
        while (iterator.hasNext()) {
            ImageEntity item1 = (ImageEntity) iterator.next();
            // Images already placed in a group are skipped as anchors, and entries with a zero
            // sequence take no part in grouping.
            if (item1 != null && item1.getSequence() != 0 && !sorted.contains(item1)) {
                List items = null;
                for (ImageEntity item2 : (List<ImageEntity>) this.images) {
                    if (!item1.equals(item2) && item2 != null && item2.getSequence() != 0) {
                        boolean flag;
                        // When both images' shorter side exceeds the screen's shorter side,
                        // thumbWidth may differ by up to 5 and the other three fields by up to 16;
                        // otherwise all four must be equal. For example, thumbWidth values of 120
                        // and 124 pass the first branch but fail the second.
                        if (Math.min(item1.getWidth(), item1.getHeight()) > Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels) && Math.min(item2.getWidth(), item2.getHeight()) > Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels)) {
                            flag = ( item1.getThumbWidth() - item2.getThumbWidth()) <= 5 && (item2.getThumbWidth() - item1.getThumbWidth()) <= 5 && ( item1.getThumbHeight() - item2.getThumbHeight()) <= 16 && (item2.getThumbHeight() - item1.getThumbHeight()) <= 16 && ( item1.getActualThumbWidth() - item2.getActualThumbWidth()) <= 16 && (item2.getActualThumbWidth() - item1.getActualThumbWidth()) <= 16 && ( item1.getActualThumbHeight() - item2.getActualThumbHeight()) <= 16 && (item2.getActualThumbHeight() - item1.getActualThumbHeight()) <= 16;
                        } else {
                            flag = ( item1.getThumbWidth() - item2.getThumbWidth()) <= 0 && (item2.getThumbWidth() - item1.getThumbWidth()) <= 0 && ( item1.getThumbHeight() - item2.getThumbHeight()) <= 0 && (item2.getThumbHeight() - item1.getThumbHeight()) <= 0 && ( item1.getActualThumbWidth() - item2.getActualThumbWidth()) <= 0 && (item2.getActualThumbWidth() - item1.getActualThumbWidth()) <= 0 && ( item1.getActualThumbHeight() - item2.getActualThumbHeight()) <= 0 && (item2.getActualThumbHeight() - item1.getActualThumbHeight()) <= 0;
                        }
                        if (flag && countDifferentBits(item1.getSequence(), item2.getSequence()) < 5) {
                            if (items == null) {
                                items = new ArrayList();
                            }
                            items.add(item2);
                            sorted.add(item2);
                        }
                    }
                }
                if (items != null && !items.isEmpty()) {
                    ImageGroupEntity group = new ImageGroupEntity();
                    items.add(item1);
                    // Groups are numbered from 1 in creation order through the set_index string.
                    group.setName(this.context.getString(R.string.set_index, groups.size() + 1));
                    group.setImages(items);
                    groups.add(group);
                }
                // Removes the anchor from the shared list so later inner scans no longer compare
                // against it; as a side effect, the caller's list shrinks.
                iterator.remove();
            }
        }
        if (this.callback != null) {
            this.callback.onGroupsLoaded(groups);
        }
    }
}
