/*
 * Names the string resource ids of the purchase screens: the period labels, the upgrade title and
 * button, the two legal links and two help answers.
 */
package resources;

import com.prisario.photoeditorpro.R;

/**
 * Texts of the purchase screens, read through the app R.
 */
public final class FeedbackStrings {
    public static final int PERIOD_LIFETIME = R.string.purchase_period_lifetime;
    public static final int PERIOD_YEAR = R.string.purchase_period_year;
    public static final int PERIOD_MONTH = R.string.purchase_period_month;
    public static final int UPGRADE_TITLE = R.string.purchase_upgrade_title;
    public static final int UPGRADE_BUTTON = R.string.purchase_upgrade_button;
    public static final int TERMS_OF_SERVICE = R.string.purchase_terms_of_service;
    public static final int PRIVACY_POLICY = R.string.purchase_privacy_policy;
    /**
     * Only answers 2 and 3 have a text id here, and answer 1 has none in this class.
     */
    public static final int QUESTION_ANSWER_2 = R.string.subscription_question_answer_2;
    public static final int QUESTION_ANSWER_3 = R.string.subscription_question_answer_3;

    private FeedbackStrings() {
    }
}
