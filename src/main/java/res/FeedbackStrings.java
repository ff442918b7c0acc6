package res;

import com.prisario.photoeditorpro.R;

/**
 * Strings of the feedback screen, the home lists and the export size dialog, read through the
 * app R. The "_zh" labels are the set shown in the Chinese region.
 */
public abstract class FeedbackStrings {
    public static final int title = R.string.title;
    public static final int appName = R.string.app_name;
    public static final int authority = R.string.authority;

    public static final int no_network_short = R.string.no_network_short;

    public static final int size_first_label = R.string.size_first_label;
    public static final int size_first_label_zh = R.string.size_first_label_zh;
    public static final int size_first_desc = R.string.size_first_desc;
    public static final int size_first_desc_zh = R.string.size_first_desc_zh;
    public static final int size_second_label = R.string.size_second_label;
    public static final int size_second_label_zh = R.string.size_second_label_zh;
    public static final int size_second_desc = R.string.size_second_desc;
    public static final int size_second_desc_zh = R.string.size_second_desc_zh;
    public static final int size_third_label = R.string.size_third_label;
    public static final int size_third_label_zh = R.string.size_third_label_zh;
    public static final int size_third_desc = R.string.size_third_desc;
    public static final int size_third_desc_zh = R.string.size_third_desc_zh;
}
