package filter;

/**
 * A photo with its own GL filters of the filter menu.
 */
public interface Filtered {

    FilterState getFilterState();
}
