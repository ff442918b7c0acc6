/*
 * Purchase screen that lists three products, lets the user pick one and starts its purchase, or
 * shows a VIP page once a year or lifetime product is owned. Product item views are tagged with
 * their product id, and BillingManager updates arrive through a listener whose flag bits choose
 * between refreshing price details and refreshing purchase state. bindView seeds every item from
 * cached details with both flags, then queries purchases and registers the listener, which
 * onDestroy removes. A ViewFlipper switches between the product list (child 0) and the VIP page
 * (child 1).
 */
package com.prisario.purchase.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import app.text.TextStyleHelper;

import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.view.select.CustomSelector;
import com.prisario.view.select.OnSelectItemListener;
import com.prisario.view.select.SelectGroupHelper;
import com.lb.library.DensityUtils;
import com.lb.library.FlagUtils;
import com.lb.library.LogUtils;
import com.lb.library.ResourceColors;
import com.lb.library.ScreenMetrics;
import com.lb.library.ViewUtils;

import billing.BillingManager;
import billing.ProductDetails;
import billing.ProductInfoListener;

import resources.FeedbackIds;
import resources.FeedbackLayouts;
import resources.FeedbackStrings;

import purchase.PurchaseHelper;

public class ActivityBillingPurchase extends BaseActivity {
    public static final String TAG = "ActivityBillingPurchase";
    /**
     * Order must match the items passed to bindItems (lifetime, year, month): item i is tagged
     * PRODUCTS[i], and a purchase uses PRODUCTS[selected position].
     */
    private static final String[] PRODUCTS = new String[]{
            "photoeditorpro_lifetime_vip",
            "photoeditorpro_subs_year",
            "photoeditorpro_subs_month"
    };
    private ViewFlipper mViewFlipper;
    private ImageView mTitleIconView;
    private TextView mTitleTextView;
    private TextView mVipTitleTextView;
    private TextView mPurchaseButton;
    private View mSubscriptionTipView;
    private SelectGroupHelper mSelectGroupHelper;

    private final CustomSelector mCustomSelector = ViewUtils::setSelectState;
    private final OnSelectItemListener mOnItemSelectListener = new OnSelectItemListener() {
        @Override
        public boolean onSelectItem(View view, int position) {
            // The subscription tip is shown only while position 0, the lifetime item, is selected.
            ViewUtils.setVisible(mSubscriptionTipView, position == 0);
            return true;
        }
    };

    // flag 1: product details changed, flag 2: purchase state changed
    private final ProductInfoListener mOnProductInfoListener = (i, productInfo) -> {
        // Both bits can be set at once, as bindView does with 3, in which case details are applied
        // before purchase state.
        if (FlagUtils.has(i, 1)) {
            setProductDetails(productInfo);
        }
        if (FlagUtils.has(i, 2)) {
            setProductPurchaseState(productInfo);
        }
    };

    @Override
    public int navigationColor() {
        return Color.TRANSPARENT;
    }

    @Override
    public boolean isBlackNavigationIcon() {
        return true;
    }

    @Override
    public void bindView(View rootView, Bundle bundle) {
        mViewFlipper = findViewById(FeedbackIds.PURCHASE_VIEW_FLIPPER);
        mTitleIconView = findViewById(FeedbackIds.PURCHASE_TITLE_ICON);
        mTitleTextView = findViewById(FeedbackIds.PURCHASE_TITLE_TEXT);
        mPurchaseButton = findViewById(FeedbackIds.PURCHASE_BUTTON);
        mPurchaseButton.setOnClickListener(mOnClickListener);
        mVipTitleTextView = findViewById(FeedbackIds.VIP_TITLE_TEXT);
        mSubscriptionTipView = findViewById(FeedbackIds.SUBSCRIPTION_TIP);


        LinearLayout layout = findViewById(FeedbackIds.PRODUCT_CONTAINER);
        int count = layout.getChildCount();

        int layoutPadding = DensityUtils.dp2px(this, 16);
        int itemPadding = DensityUtils.dp2px(this, 4);

        int screenWidth = ScreenMetrics.getScreenWidth(this);
        // Splits the width left after the container's side padding and each item's two margins
        // evenly: a 1080 px screen at density 3 gives 48 px padding and 12 px margins, so three
        // items get (1080 - 96 - 72) / 3 = 304 px each.
        int itemValue = (screenWidth - 2 * layoutPadding - count * itemPadding * 2) / count;
        layout.setPadding(layoutPadding, 0, layoutPadding, 0);
        for (int i = 0; i < count; i++) {
            View childView = layout.getChildAt(i);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) childView.getLayoutParams();
            layoutParams.width = itemValue;
            layoutParams.leftMargin = itemPadding;
            layoutParams.rightMargin = itemPadding;
            childView.setLayoutParams(layoutParams);
        }
        mSelectGroupHelper = new SelectGroupHelper(mCustomSelector);
        mSelectGroupHelper.bindItems(
                findViewById(FeedbackIds.PRODUCT_CONTAINER),
                FeedbackIds.PRODUCT_LIFETIME,
                FeedbackIds.PRODUCT_YEAR,
                FeedbackIds.PRODUCT_MONTH
        );
        // Tags must be set before any product update is applied, because findItemViewByProductId
        // matches items by tag.
        for (int i = 0; i < mSelectGroupHelper.getItems().size(); i++) {
            mSelectGroupHelper.getItems().get(i).setTag(PRODUCTS[i]);
        }
        mSelectGroupHelper.setOnSelectItemListener(mOnItemSelectListener);
        findViewById(FeedbackIds.BACK).setOnClickListener(mOnClickListener);

        TextView terms = findViewById(FeedbackIds.TERMS);
        TextStyleHelper.setUnderline(terms, true);
        terms.setOnClickListener(mOnClickListener);
        TextView privacy = findViewById(FeedbackIds.PRIVACY);
        TextStyleHelper.setUnderline(privacy, true);
        privacy.setOnClickListener(mOnClickListener);
        ViewUtils.setVisible(mSubscriptionTipView, true);
        for (String product : PRODUCTS) {
            ProductDetails productInfo = BillingManager.getInstance().getProductDetails(product);
            // Flag 3 sets both bits, so each product's details and the shared purchase state are
            // applied from BillingManager's cached data before any update arrives.
            mOnProductInfoListener.onProductInfo(3, productInfo);
        }
        BillingManager.getInstance().queryPurchases();
        BillingManager.getInstance().getListenerManager().addListener(mOnProductInfoListener);
    }

    private void setProductDetails(ProductDetails productInfo) {
        View view = findItemViewByProductId(productInfo.getProductId());
        if (view == null) {
            return;
        }
        // Availability decides both whether the item can be chosen and whether prices or a
        // progress bar are shown.
        boolean showInfo = productInfo.isAvailable();
        ViewUtils.setEnabled(view, showInfo);
        TextView timeTextView = view.findViewById(FeedbackIds.PRODUCT_PERIOD);
        TextView percentOffTextView = view.findViewById(FeedbackIds.PRODUCT_PERCENT_OFF);
        TextView priceTextView = view.findViewById(FeedbackIds.PRODUCT_PRICE);
        TextView priceOfTextView = view.findViewById(FeedbackIds.PRODUCT_ORIGINAL_PRICE);
        ProgressBar progressBar = view.findViewById(FeedbackIds.PRODUCT_PROGRESS);
        // The period label is set whether or not the product is available.
        if ("photoeditorpro_subs_month".equals(productInfo.getProductId())) {
            timeTextView.setText(FeedbackStrings.PERIOD_MONTH);
        } else if ("photoeditorpro_subs_year".equals(productInfo.getProductId())) {
            timeTextView.setText(FeedbackStrings.PERIOD_YEAR);
        } else if ("photoeditorpro_lifetime_vip".equals(productInfo.getProductId())) {
            timeTextView.setText(FeedbackStrings.PERIOD_LIFETIME);
        }
        if (showInfo) {
            progressBar.setVisibility(View.GONE);
            timeTextView.setVisibility(View.VISIBLE);
            priceTextView.setText(productInfo.getPrice());
            // The lifetime item always shows a fixed 50 percent label and a struck-through price
            // from getOriginalPrice(2.0), whatever its reported discount.
            if ("photoeditorpro_lifetime_vip".equals(productInfo.getProductId())) {
                percentOffTextView.setVisibility(View.VISIBLE);
                percentOffTextView.setText("-50% OFF");
                priceOfTextView.setVisibility(View.VISIBLE);
                priceOfTextView.setText(productInfo.getOriginalPrice(2.0));
                TextStyleHelper.setStrikeThrough(priceOfTextView, true);
            } else if (productInfo.getDiscountPercent() > 0 && productInfo.getDiscountPercent() < 100) {
                percentOffTextView.setVisibility(View.VISIBLE);
                percentOffTextView.setText("-" + productInfo.getDiscountPercent() + "% OFF");
                priceOfTextView.setVisibility(View.VISIBLE);
                priceOfTextView.setText(productInfo.getOriginalPrice());
                TextStyleHelper.setStrikeThrough(priceOfTextView, true);
            } else {
                percentOffTextView.setVisibility(View.INVISIBLE);
                priceOfTextView.setVisibility(View.INVISIBLE);
            }

            // Hides the tip when this product is selected and is not the lifetime item at position
            // 0.
            if (view.isSelected() && mSelectGroupHelper.getSelectedPosition() != 0) {
                ViewUtils.setVisible(mSubscriptionTipView, false);
            }
        } else {
            progressBar.setVisibility(View.VISIBLE);
            // In debug builds an unavailable item still shows its labels filled with fixed price
            // text beside the progress bar; otherwise the labels are hidden and the price cleared.
            if (LogUtils.debug) {
                timeTextView.setVisibility(View.VISIBLE);
                priceTextView.setText("HK$128");
                percentOffTextView.setVisibility(View.VISIBLE);
                priceOfTextView.setVisibility(View.VISIBLE);
                priceOfTextView.setText("HK$128");
                TextStyleHelper.setStrikeThrough(priceOfTextView, true);
            } else {
                timeTextView.setVisibility(View.INVISIBLE);
                priceTextView.setText("");
                priceOfTextView.setVisibility(View.INVISIBLE);
                percentOffTextView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Ignores its argument and rereads all three products, since the shown page depends on their
     * combined purchase state; returns early unless all three tagged items are found.
     */
    private void setProductPurchaseState(ProductDetails productInfo) {
        View month = findItemViewByProductId("photoeditorpro_subs_month");
        View year = findItemViewByProductId("photoeditorpro_subs_year");
        View life = findItemViewByProductId("photoeditorpro_lifetime_vip");
        if (month == null || year == null || life == null) {
            return;
        }
        ProductDetails subMonth = BillingManager.getInstance().getProductDetails("photoeditorpro_subs_month");
        ProductDetails subYear = BillingManager.getInstance().getProductDetails("photoeditorpro_subs_year");
        ProductDetails subLife = BillingManager.getInstance().getProductDetails("photoeditorpro_lifetime_vip");
        boolean monthPurchased = subMonth.isPurchased();
        boolean yearPurchased = subYear.isPurchased();
        boolean lifePurchased = subLife.isPurchased();
        // Owning the year or lifetime product switches to the VIP page whatever the monthly state.
        if (yearPurchased || lifePurchased) {
            mViewFlipper.setDisplayedChild(1);
            // Posted so the width is read after the title has been laid out; the gradient runs
            // from the left edge to that width and is clamped beyond it.
            mVipTitleTextView.post(new Runnable() {
                @Override
                public void run() {
                    mVipTitleTextView.getPaint().setShader(new LinearGradient(0, 0, mVipTitleTextView.getWidth(), 0, new int[]{0xFFE03DFF, 0xFF388FFF}, null, Shader.TileMode.CLAMP));
                    mVipTitleTextView.invalidate();
                }
            });
        } else {
            // With only the monthly plan owned, the screen becomes an upgrade offer: month and
            // lifetime items are hidden, leaving the yearly item.
            if (monthPurchased) {
                mTitleTextView.setText(FeedbackStrings.UPGRADE_TITLE);
                mPurchaseButton.setText(FeedbackStrings.UPGRADE_BUTTON);
                month.setVisibility(View.GONE);
                life.setVisibility(View.GONE);
            }
            mViewFlipper.setDisplayedChild(0);
            // Position 1 is the yearly item, selected by default and still visible in the upgrade
            // case.
            mSelectGroupHelper.setSelectedPosition(1);
        }

    }

    @Override
    public int getLayoutId() {
        return FeedbackLayouts.ACTIVITY_BILLING_PURCHASE;
    }

    @Override
    public void onDestroy() {
        // Removes the listener added in bindView so BillingManager no longer calls into a
        // destroyed activity.
        BillingManager.getInstance().getListenerManager().removeListener(mOnProductInfoListener);
        super.onDestroy();
    }

    /**
     * Linear scan over the bound items by tag; returns null when no item carries the id.
     */
    private View findItemViewByProductId(String productId) {
        for (View view : mSelectGroupHelper.getItems()) {
            if (productId.equals(view.getTag())) {
                return view;
            }
        }
        return null;
    }

    public static void open(Context context) {
        Intent intent = new Intent(context, ActivityBillingPurchase.class);
        ResourceColors.startActivity(context, intent);
    }

    private final View.OnClickListener mOnClickListener = view -> {
        int id = view.getId();
        if (id == FeedbackIds.BACK) {
            onBackPressed();
        } else if (id == FeedbackIds.TERMS) {
            PurchaseHelper.openDocument(this, FeedbackStrings.TERMS_OF_SERVICE, "Terms.html", "Terms_cn.html",
                    "https://privacy-docs.example/photoeditor/Terms.html",
                    "https://privacy-docs.example/photoeditor/Terms_cn.html");
        } else if (id == FeedbackIds.PRIVACY) {
            PurchaseHelper.openDocument(this, FeedbackStrings.PRIVACY_POLICY, "AppPrivacy.html", "AppPrivacy_cn.html",
                    "https://privacy-docs.example/photoeditor/AppPrivacy.html",
                    "https://privacy-docs.example/photoeditor/AppPrivacy_cn.html");
        } else if (id == FeedbackIds.PURCHASE_BUTTON) {
            int selectPosition = mSelectGroupHelper.getSelectedPosition();
            // -1 means nothing is selected, so the tap does nothing; otherwise the position
            // indexes PRODUCTS, matching the tags set in bindView.
            if (selectPosition != -1) {
                PurchaseHelper.purchase(ActivityBillingPurchase.this, PRODUCTS[selectPosition]);
            }
        }
    };
}
