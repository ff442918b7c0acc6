/*
 * Drives the app through AppLauncher against StandInPlayStore, then unit-checks
 * PurchaseFlowManager on its own. Before each test the store is emptied and the wall's data source
 * is switched off, and after each test the store is emptied again, so purchases added in one test
 * never reach the next. idleUntil bridges the main looper and background threads for conditions
 * that settle asynchronously. Only the late-purchase test swaps the billing key, and it does so by
 * reflection so the record signed in the tests verifies.
 */
package com.prisario.photoeditorpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.StandInPlayStore;
import com.android.billingclient.api.TestPurchases;
import com.lb.library.ListenerList;
import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.GiftActivity;
import com.prisario.appwall.GiftEntity;
import com.prisario.photoeditor.manager.PhotoEditorManager;
import com.prisario.photoeditorpro.activity.MainActivity;
import com.prisario.purchase.activity.ActivityBillingPurchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import app.billing.ProductStore;
import app.billing.PurchaseFlowManager;
import billing.BillingConfig;
import billing.BillingManager;
import billing.Product;

/**
 * Purchases and the app wall: the purchase state the store (the Play Billing stand-in) reports
 * at start reaches the home screen, whose app-wall entries show only when purchased and open the
 * gift screen with the gifts the stand-in server serves; the purchase screen lists the products.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingAppWallTest {
    private static final String LIFETIME = "photoeditorpro_lifetime_vip";
    private static final String YEAR = "photoeditorpro_subs_year";
    private static final String MONTH = "photoeditorpro_subs_month";
    /**
     * The three views that give access to the app wall, checked together for visibility.
     */
    private static final int[] ENTRIES = {R.id.app_wall_entry_first, R.id.app_wall_entry_second, R.id.app_wall_sidebar};

    @Before
    public void storeOwnsNothing() {
        StandInPlayStore.reset();
        // The wall's data outlives a test (static); switched off, the app's start loads it anew.
        AppWallManager.getInstance().getDataSource().setEnabled(false);
    }

    @After
    public void resetStore() {
        // Clears the purchase record that the late-purchase test adds.
        StandInPlayStore.reset();
    }

    private static MainActivity launchHome() throws Exception {
        AppLauncher.grantManifestPermissions();
        return new AppLauncher().launchUntil(MainActivity.class, Duration.ofSeconds(10));
    }

    /** Runs the main looper (and lets background threads work) until the condition holds. */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // There are at most 300 rounds, each advancing 100 ms of looper time (about 30 s in all).
        // Each round also sleeps 10 ms so that background threads can post their results.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        // The final check fails with a message when the condition never held.
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    @Test
    public void unpaidStartHidesTheAppWallEntries() throws Exception {
        MainActivity home = launchHome();
        // Available details mean the store query has finished. The extra second lets the home
        // screen apply the purchase state it got.
        idleUntil(() -> BillingManager.getInstance().getProductDetails(LIFETIME).isAvailable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The store owns nothing, so the flag, all three products and every wall entry must be
        // off.
        assertFalse(PhotoEditorManager.isPurchased);
        for (String product : new String[]{LIFETIME, YEAR, MONTH}) {
            assertFalse(BillingManager.getInstance().getProductDetails(product).isPurchased());
        }
        for (int id : ENTRIES) {
            assertEquals(View.GONE, home.findViewById(id).getVisibility());
        }
    }

    @Test
    public void purchaseFoundLaterShowsTheEntriesWhichOpenTheServedGifts() throws Exception {
        try (StubServer server = new StubServer()) {
            // The host is set before launch so that the wall data loaded at start comes from this
            // server.
            AppWallManager.getInstance().getAdSettings().setHosts(server.url() + "gift/");
            MainActivity home = launchHome();
            idleUntil(() -> BillingManager.getInstance().getProductDetails(LIFETIME).isAvailable());
            assertEquals(View.GONE, home.findViewById(R.id.app_wall_entry_first).getVisibility());

            // Bought elsewhere: the purchase screen asks the store again, and the home screen follows.
            // The record is signed with a licence key that only the tests hold, installed here.
            Field config = BillingManager.class.getDeclaredField("config");
            // The config is replaced by reflection with one holding the test public key, so the
            // record signed by TestPurchases passes the signature check.
            config.setAccessible(true);
            config.set(BillingManager.getInstance(), new BillingConfig(TestPurchases.publicKey()));
            TestPurchases.addPurchase("inapp", LIFETIME);
            // Opening the purchase screen asks the store again. idleUntil then waits until the
            // found purchase has set the flag.
            ActivityBillingPurchase screen = Robolectric.buildActivity(ActivityBillingPurchase.class).setup().get();
            idleUntil(() -> PhotoEditorManager.isPurchased);
            for (int id : ENTRIES) {
                assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
            }
            // Once purchased, the screen's flipper shows its second child.
            assertEquals(1, ((ViewFlipper) screen.findViewById(R.id.purchase_view_flipper)).getDisplayedChild());

            // The eight gifts the server lists must be loaded before the home count label is read.
            idleUntil(() -> AppWallManager.getInstance().getAppCount() == 8);
            assertEquals("8", ((TextView) home.findViewById(R.id.app_wall_count)).getText().toString());
            home.findViewById(R.id.app_wall_entry_first).performClick();
            // The click only records the intent, so the gift screen is built from that same
            // intent.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(GiftActivity.class.getName(), next.getComponent().getClassName());

            Activity gifts = Robolectric.buildActivity(GiftActivity.class, next).setup().get();
            ListAdapter first = ((GridView) gifts.findViewById(R.id.grid_view_1)).getAdapter();
            ListAdapter second = ((GridView) gifts.findViewById(R.id.grid_view_2)).getAdapter();
            // The eight gifts split into six in the first grid and two in the second. The icon URL
            // is resolved under the host set above.
            assertEquals(6, first.getCount());
            assertEquals(2, second.getCount());
            assertEquals("Quick Notes", ((GiftEntity) first.getItem(0)).getTitle());
            assertEquals("Voice Memo", ((GiftEntity) second.getItem(1)).getTitle());
            assertEquals(server.url() + "gift/icons/notes.png", ((GiftEntity) first.getItem(0)).getIconUrl());
            assertEquals(View.VISIBLE, gifts.findViewById(R.id.grid_content).getVisibility());
        }
    }

    @Test
    public void purchaseScreenListsTheProductsAndBuysThroughTheStore() throws Exception {
        launchHome();
        idleUntil(() -> BillingManager.getInstance().getProductDetails(MONTH).isAvailable());
        Activity screen = Robolectric.buildActivity(ActivityBillingPurchase.class).setup().get();

        // Expected period and price for each row, in the same order as the ids below.
        String[][] expected = {{"Lifetime", "$9.99"}, {"1 Year", "$1.99"}, {"1 Month", "$1.99"}};
        int[] items = {R.id.product_lifetime, R.id.product_year, R.id.product_month};
        for (int i = 0; i < items.length; i++) {
            View item = screen.findViewById(items[i]);
            // A hidden progress bar shows that the row's details arrived.
            assertEquals(View.GONE, item.findViewById(R.id.product_progress).getVisibility());
            assertEquals(expected[i][0], ((TextView) item.findViewById(R.id.product_period)).getText().toString());
            assertEquals(expected[i][1], ((TextView) item.findViewById(R.id.product_price)).getText().toString());
        }
        assertEquals("-50% OFF", ((TextView) screen.findViewById(R.id.product_lifetime)
                .findViewById(R.id.product_percent_off)).getText().toString());
        // The year row starts selected.
        assertTrue(screen.findViewById(R.id.product_year).isSelected());

        // The stand-in store takes no payment: the purchase fails and says so.
        screen.findViewById(R.id.purchase_button).performClick();
        // Runs the failure callback so its toast exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.getString(R.string.billing_purchase_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(PhotoEditorManager.isPurchased);
    }

    @Test
    public void failedPurchaseQueryResetsTheProductsItDidNotReport() throws Exception {
        // Each of the two failing response codes gets a fresh store, so the runs do not affect
        // each other.
        for (int code : new int[]{6, 5}) {
            // The listener list is empty and the callback does nothing, so only the store's state
            // is observed.
            ProductStore store = new ProductStore(new ListenerList<>(), () -> { });
            store.addProducts(Arrays.asList(new Product(LIFETIME, "inapp", false), new Product(YEAR, "subs", false)));
            store.setPurchaseState(LIFETIME, 4, "token");
            store.setPurchaseState(YEAR, 4, "token");
            PurchaseFlowManager manager = new PurchaseFlowManager(store);
            // One query is marked as pending, and processing the response must bring the count
            // back to zero.
            manager.purchaseQueryCount.set(1);

            // The response reports a purchase for YEAR only, with an empty signature.
            Purchase year = new Purchase("{\"productIds\":[\"" + YEAR + "\"],\"purchaseState\":0,"
                    + "\"purchaseToken\":\"token\",\"acknowledged\":true}", "");
            manager.processPurchasesResponse(BillingResult.newBuilder().setResponseCode(code).build(),
                    Arrays.asList(LIFETIME, YEAR), Collections.singletonList(year));

            // A product the failed query did not report goes back to state 0 and counts as not
            // purchased. A product it did report keeps its state.
            assertEquals("code " + code, 0, store.getProductState(LIFETIME).getPurchaseState());
            assertFalse(store.wasPurchased(LIFETIME));
            assertEquals("code " + code, 4, store.getProductState(YEAR).getPurchaseState());
            assertEquals(0, manager.purchaseQueryCount.get());
        }
    }
}
