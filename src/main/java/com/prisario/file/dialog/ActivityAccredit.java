/*
 * Shows a three-page swipeable guide with a page indicator and then leads into the permission
 * dialog. onCreate reads the task id, sizes each page to a share of the screen width, and wires up
 * the pager, its indicator and a page-change listener. changeValState swaps the title and message
 * below the pager to match the current page. It also shows the confirm button and the no-reminder
 * checkbox only on the last page. Pressing confirm starts DialogCommon in its permission mode with
 * the same task id, and the id survives recreation through the saved state.
 */
package com.prisario.file.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.content.Context;

import com.prisario.file.R;
import com.prisario.file.library.core.FileLibrary;
import com.prisario.file.storage.AccreditPrefs;
import com.prisario.file.view.CircleIndicator;
import com.lb.library.ScreenMetrics;

import java.util.ArrayList;

public class ActivityAccredit extends Activity implements View.OnClickListener {
    /**
     * Extra key for the task id; the code below uses the same literal when it reads, writes and
     * forwards the id, and DialogCommon reads it under the same key.
     */
    public static final String KEY_TASK_ID = "key_task_id";
    /**
     * Indexed by page position 0 to 2, in step with TITLE_VAL and with the three pages built in
     * onCreate.
     */
    private static final int[] MESSAGE_VAL = new int[]{R.string.accredit_message_first, R.string.accredit_message_second, R.string.accredit_message_third};
    private static final int[] TITLE_VAL = new int[]{R.string.accredit_title_first, R.string.accredit_title_second, R.string.accredit_title_third};
    private TextView mBtnKnow;
    private LinearLayout mCheckLayout;
    private ImageView mChecked;
    /**
     * Id of the task handed on to DialogCommon; 0 when the launching intent carries none.
     */
    private int mTaskId;
    private TextView mTxtMessage;
    private TextView mTxtTitle;

    /**
     * The position must be 0, 1 or 2, or the array lookups throw. Example: with an accredit count
     * of 4, position 2 shows both the button and the checkbox, while position 1 hides both; with a
     * count of 3 the checkbox stays hidden even on position 2.
     */
    final void changeValState(int position) {
        this.mTxtTitle.setText(TITLE_VAL[position]);
        this.mTxtMessage.setText(MESSAGE_VAL[position]);
        // INVISIBLE rather than GONE keeps the view's space reserved, so the layout does not move
        // as pages change.
        this.mBtnKnow.setVisibility(position == 2 ? View.VISIBLE : View.INVISIBLE);
        if (position != 2 || AccreditPrefs.getInstance().getAccreditCount() <= 3) {
            this.mCheckLayout.setVisibility(View.INVISIBLE);
        } else {
            this.mCheckLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Back is ignored, so the screen closes only through the confirm button.
     */
    public void onBackPressed() {
    }

    public void onClick(View v) {
        // Confirm opens DialogCommon with show type 0, its permission mode, carrying this task id,
        // then finishes so the guide is not returned to.
        if (v.getId() == R.id.accredit_know) {
            Intent intent = new Intent(this, DialogCommon.class);
            intent.putExtra("key_show_type", 0);
            intent.putExtra("key_task_id", this.mTaskId);
            startActivity(intent);
            finish();
        } else if (v.getId() == R.id.accredit_check_layout) {
            boolean selected = !this.mChecked.isSelected();
            this.mChecked.setSelected(selected);
            AccreditPrefs.getInstance().setNoReminder(selected);
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accredit);
        // A recreated activity takes the id from its saved state, a fresh launch takes it from the
        // intent, defaulting to 0.
        if (savedInstanceState != null) {
            this.mTaskId = savedInstanceState.getInt("key_task_id");
        } else {
            this.mTaskId = getIntent().getIntExtra("key_task_id", 0);
        }
        ViewPager viewPager = findViewById(R.id.accredit_pager);
        this.mTxtTitle = findViewById(R.id.accredit_title);
        this.mTxtMessage = findViewById(R.id.accredit_message);
        CircleIndicator circleIndicator = findViewById(R.id.accredit_indicator);
        this.mBtnKnow = findViewById(R.id.accredit_know);
        this.mCheckLayout = findViewById(R.id.accredit_check_layout);
        this.mChecked = findViewById(R.id.accredit_checked);
        this.mBtnKnow.setOnClickListener(this);
        this.mCheckLayout.setOnClickListener(this);
        this.mTxtTitle.setTextColor(FileLibrary.getInstance().getAccentColor());
        // page width: a ratio of the screen width (half of it in landscape), chosen by its size in inches
        float widthRatio = 0.6f;
        float pageWidth;
        // Landscape sizes pages from half the screen width, portrait from the full width; both use
        // the same inch thresholds.
        if (ScreenMetrics.isLandscape(this)) {
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            int halfWidth = displayMetrics.widthPixels / 2;
            // The quotient keeps fractional inches. Example: a landscape screen
            // 2160 px wide at 480 dpi has a half width of 1080, giving 2.25 inches, ratio 0.88 and a
            // page of 950 px.
            float inches = (float) halfWidth / displayMetrics.densityDpi;
            pageWidth = halfWidth * (inches <= 2.0f ? 0.9f : inches <= 2.25f ? 0.88f : inches <= 3.75f ? 0.8f : inches <= 4.8f ? 0.7f : 0.6f);
        } else {
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            // Width in inches is pixels over dots per inch. Example: 1440 px at 560 dpi is about
            // 2.57 inches, which falls in the band up to 3.75, giving ratio 0.8 and a page width
            // of 1152 px; above 4.8 inches the default 0.6 stays.
            float inches = (float) displayMetrics.widthPixels / displayMetrics.densityDpi;
            int widthPixels = displayMetrics.widthPixels;
            if (inches <= 2.0f) {
                widthRatio = 0.9f;
            } else if (inches <= 2.25f) {
                widthRatio = 0.88f;
            } else if (inches <= 3.75f) {
                widthRatio = 0.8f;
            } else if (inches <= 4.8f) {
                widthRatio = 0.7f;
            }
            pageWidth = widthPixels * widthRatio;
        }
        // Truncated to whole pixels for the layout params below.
        int width = (int) pageWidth;
        LayoutInflater inflater = LayoutInflater.from(this);
        // The first page is a mock-up of a dialog; its texts get the same library colors that
        // DialogCommon applies to its real title, message and buttons.
        View firstPage = inflater.inflate(R.layout.accredit_page_first, null);
        FrameLayout frameLayout = firstPage.findViewById(R.id.dialog_layout);
        TextView titleView = frameLayout.findViewById(R.id.dialog_title);
        TextView messageView = frameLayout.findViewById(R.id.dialog_message);
        TextView cancelView = frameLayout.findViewById(R.id.dialog_cancel);
        TextView confirmView = frameLayout.findViewById(R.id.dialog_confirm);
        titleView.setTextColor(FileLibrary.getInstance().getTitleColor());
        messageView.setTextColor(FileLibrary.getInstance().getMessageColor());
        cancelView.setTextColor(FileLibrary.getInstance().getAccentColor());
        confirmView.setTextColor(FileLibrary.getInstance().getAccentColor());
        // All three pages share the computed width.
        frameLayout.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
        View secondPage = inflater.inflate(R.layout.accredit_page_second, null);
        ((ImageView) secondPage.findViewById(R.id.accredit_image_second)).setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
        View thirdPage = inflater.inflate(R.layout.accredit_page_third, null);
        ((ImageView) thirdPage.findViewById(R.id.accredit_image_third)).setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
        // List order is page order and must match the three entries of TITLE_VAL and MESSAGE_VAL.
        ArrayList pages = new ArrayList(3);
        pages.add(firstPage);
        pages.add(secondPage);
        pages.add(thirdPage);
        viewPager.setAdapter(new AccreditPagerAdapter(this, pages));
        circleIndicator.setViewPager(viewPager);
        // Page changes are reported through the indicator to this listener, which is built with
        // this activity.
        circleIndicator.setOnPageChangeListener(new AccreditPageChangeListener(this));
        // Fills in the first page's texts at start, before any swipe.
        changeValState(0);
    }

    /**
     * Keeps the task id across recreation; onCreate reads it back under the same key.
     */
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("key_task_id", this.mTaskId);
        super.onSaveInstanceState(outState);
    }
}
