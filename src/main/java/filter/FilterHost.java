package filter;

import android.content.Context;

import java.util.List;

/**
 * An editor view the filter menu's pages act on: each choice goes on the selected photo's
 * filters, or with none selected on the view's, which apply to every photo without its own.
 */
public interface FilterHost {

    Context getContext();

    /**
     * The selected photo, or null.
     */
    Filtered getCurrentPhoto();

    /**
     * The view's filters, for the photos without their own.
     */
    FilterState getFilterState();

    /**
     * Draws every photo again through its filters, off the main thread.
     */
    void applyFilters();

    /**
     * The selected photo's filters, or null with none selected.
     */
    default FilterState getCurrentFilters() {
        Filtered photo = getCurrentPhoto();
        return photo == null ? null : photo.getFilterState();
    }

    /**
     * The filters a choice goes on: the selected photo's, else the view's.
     */
    default FilterState getTargetFilters() {
        FilterState current = getCurrentFilters();
        return current != null ? current : getFilterState();
    }

    /**
     * The selected photo's filter if it has one, else the view's.
     */
    default AdjustItem getSortFilter() {
        FilterState current = getCurrentFilters();
        return current != null && current.getSortFilter() != null ? current.getSortFilter() : getFilterState().getSortFilter();
    }

    default void setSortFilter(AdjustItem filter) {
        getTargetFilters().setSortFilter(filter);
        applyFilters();
    }

    /**
     * The view's glitch.
     */
    default AdjustItem getGlitchFilter() {
        return getFilterState().getGlitchFilter();
    }

    default void setGlitchFilter(AdjustItem filter) {
        getTargetFilters().setGlitchFilter(filter);
        applyFilters();
    }

    /**
     * The adjustments the adjust page changes: the selected photo's own (made on first use), or
     * the view's.
     */
    default List<AdjustItem> getAdjustFilters() {
        FilterState target = getTargetFilters();
        if (target.getAdjustFilters() == null) {
            target.setAdjustFilters(FilterState.newAdjustFilters(getContext()));
        }
        return target.getAdjustFilters();
    }
}
