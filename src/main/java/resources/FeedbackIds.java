/*
 * Collects the view ids that the purchase screens and the home app wall entry look up, so layouts
 * and code meet through one set of named constants. The class holds only constants, and its
 * private constructor keeps it from being instantiated.
 */
package resources;

import com.prisario.photoeditorpro.R;

/**
 * View ids of the purchase screens (subscription help page, product list) and the home screen's
 * app wall entry, read through the app R.
 */
public final class FeedbackIds {
    /**
     * This id belongs to the home screen's app wall entry rather than to a purchase layout.
     */
    public static final int APP_WALL_COUNT = R.id.app_wall_count;
    public static final int BACK = R.id.purchase_back;
    public static final int PRIVACY = R.id.purchase_privacy;
    public static final int TERMS = R.id.purchase_terms;
    public static final int PRODUCT_CONTAINER = R.id.product_container;
    /**
     * The lifetime, year and month product ids match, by name, the PERIOD_LIFETIME, PERIOD_YEAR
     * and PERIOD_MONTH texts in FeedbackStrings.
     */
    public static final int PRODUCT_LIFETIME = R.id.product_lifetime;
    public static final int PRODUCT_YEAR = R.id.product_year;
    public static final int PRODUCT_MONTH = R.id.product_month;
    public static final int PRODUCT_ORIGINAL_PRICE = R.id.product_original_price;
    public static final int PRODUCT_PERCENT_OFF = R.id.product_percent_off;
    public static final int PRODUCT_PERIOD = R.id.product_period;
    public static final int PRODUCT_PRICE = R.id.product_price;
    public static final int PRODUCT_PROGRESS = R.id.product_progress;
    public static final int PURCHASE_BUTTON = R.id.purchase_button;
    public static final int PURCHASE_TITLE_ICON = R.id.purchase_title_icon;
    public static final int PURCHASE_TITLE_TEXT = R.id.purchase_title_text;
    public static final int PURCHASE_VIEW_FLIPPER = R.id.purchase_view_flipper;
    public static final int VIP_TITLE_TEXT = R.id.vip_title_text;
    public static final int SUBSCRIPTION_TIP = R.id.subscription_tip;
    public static final int STATUS_BAR_SPACE = R.id.status_bar_space;
    public static final int TOOLBAR = R.id.toolbar;
    public static final int SUBSCRIPTION_VIEW_FLIPPER = R.id.subscription_view_flipper;
    public static final int SUBSCRIBE_TEXT = R.id.subscribe_text;
    public static final int SUBSCRIBE_ICON = R.id.subscribe_icon;
    /**
     * Question titles and answers are numbered 1 to 3 and go together by number. FeedbackStrings
     * holds texts for answers 2 and 3 only.
     */
    public static final int QUESTION_TITLE_1 = R.id.question_title_1;
    public static final int QUESTION_TITLE_2 = R.id.question_title_2;
    public static final int QUESTION_TITLE_3 = R.id.question_title_3;
    public static final int QUESTION_ANSWER_1 = R.id.question_answer_1;
    public static final int QUESTION_ANSWER_2 = R.id.question_answer_2;
    public static final int QUESTION_ANSWER_3 = R.id.question_answer_3;

    /**
     * Private, so the class is used only through its static ids.
     */
    private FeedbackIds() {
    }
}
