/*
 * Base RecyclerView adapter that flattens sections into one list, where each section is a header
 * row followed by its items. Subclasses report the section count and section sizes. locate maps a
 * flat position to a section and an offset, and getItemCount sums the sizes plus one header per
 * section. Both results are cached in one SparseArray that only clearSections empties, so
 * subclasses must call it whenever section data changes.
 */
package com.prisario.photoeditor.gallery.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.util.List;

public abstract class SectionAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Holds a {section, offset} pair for each non-negative position key, and the total item count
     * under key -10, which no position can use.
     */
    private final SparseArray<int[]> sectionCache = new SparseArray<>();

    @Override
    public final int getItemCount() {
        final int[] valueCacheSize = sectionCache.get(-10);
        if (valueCacheSize == null) {
            final int sectionCount = getSectionCount();
            int tops = 0;
            for (int s = 0; s < sectionCount; s++) {
                tops += getSectionSize(s);
            }
            // Index 0 holds the total: for section sizes 2 and 3 that is 5 items plus 2 headers,
            // giving 7.
            final int[] položaj = new int[2];
            položaj[0] = tops + sectionCount;
            sectionCache.put(-10, položaj);
            return položaj[0];
        }
        return valueCacheSize[0];
    }

    public abstract VH createItemHolder(ViewGroup parent);

    public abstract VH createHeaderHolder(ViewGroup parent);

    public abstract int getSectionCount();

    public abstract int getSectionSize(int section);

    public abstract void bindItem(VH holder, int section, int offset, List<Object> payloads);

    public abstract void bindHeader(VH holder, int section, List<Object> payloads);

    public final void clearSections() {
        sectionCache.clear();

        notifyDataSetChanged();
    }

    @Override
    public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 1 is a header, as set by getItemViewType; every other type is an item row.
        if (viewType == 1) {
            return createHeaderHolder(parent);
        } else {
            return createItemHolder(parent);
        }
    }

    @Override
    public final void onBindViewHolder(VH holder, int position) {
        int[] section = locate(position);
        if (holder.getItemViewType() == 1) {
            bindHeader(holder, section[0], null);
        } else {
            bindItem(holder, section[0], section[1], null);
        }
    }

    @Override
    public final void onBindViewHolder(VH holder, int position, List<Object> payloads) {
        int[] section = locate(position);
        if (holder.getItemViewType() == 1) {
            bindHeader(holder, section[0], payloads);
        } else {
            bindItem(holder, section[0], section[1], payloads);
        }
    }

    @Override
    public final int getItemViewType(int position) {
        int[] section = locate(position);
        return section[1] == -1 ? 1 : 2;
    }

    /**
     * Returns {section, offset}, with offset -1 for the section header. For section sizes 2 and 3,
     * position 0 gives {0, -1}, 2 gives {0, 1}, 3 gives {1, -1} and 4 gives {1, 0}. A position
     * past the last section leaves the array at {0, 0}.
     */
    protected final int[] locate(int position) {
        int section;
        int[] valueCacheSize = sectionCache.get(position);
        if (valueCacheSize == null) {
            valueCacheSize = new int[2];
            int sectionCount = getSectionCount();
            int positionCounter = 0;
            for (section = 0; section < sectionCount; ++section) {
                if (position == positionCounter) {
                    valueCacheSize[0] = section;
                    valueCacheSize[1] = -1;
                    break;
                }
                int sectionSize = getSectionSize(section);
                // Offset of the position among this section's items, counting from 0 at the row
                // just after the header.
                int sectionPositionOneBased = position - positionCounter - 1;
                if (sectionPositionOneBased < sectionSize) {
                    valueCacheSize[0] = section;
                    valueCacheSize[1] = sectionPositionOneBased;
                    break;
                }
                // Skip this section's items and its header to reach the position of the next
                // header.
                positionCounter += sectionSize + 1;
            }

            sectionCache.put(position, valueCacheSize);
        }
        return valueCacheSize;
    }

    /**
     * Counts items only, without the header rows that getItemCount adds.
     */
    public final int countItems() {
        int sectionCount = getSectionCount();
        int total = 0;
        for (int s = 0; s < sectionCount; s++) {
            total += getSectionSize(s);
        }
        return total;
    }

    public final boolean isHeader(int position) {
        return getItemViewType(position) == 1;
    }

}
