/*
 * Both tests reach SubscriptionActivity from Settings row 0 and press subscribe.
 * BillingTestAccess.setPaid decides whether the purchase is paid. When unpaid, the subscription
 * flag stays false, a failure toast shows and the banner stays visible. When paid, the flag is set
 * and the banner is gone.
 */
package com.apps.GymWorkoutTrackerAndLog.Subscription;

import android.view.View;
import android.widget.ListView;

import com.apps.GymWorkoutTrackerAndLog.Activities.Settings_activity;
import com.apps.GymWorkoutTrackerAndLog.R;
import com.apps.GymWorkoutTrackerAndLog.Session.SessionManager;
import com.apps.billing.BillingTestAccess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.apps.GymWorkoutTrackerAndLog.TestSupport.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Settings row "Subscriptions (Remove ads)": only a paid answer of the billing stand-in removes the banners. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionActivityTest {

    @Test
    public void unpaidPurchaseKeepsAds() {
        subscribe();
        assertFalse(SessionManager.getInstance().getSubscription());
        assertEquals("The purchase did not go through.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, banner());
    }

    @Test
    public void paidPurchaseRemovesAds() {
        BillingTestAccess.setPaid(true);
        try {
            // The paid answer is reset in finally, since static state lasts between tests.
            subscribe();
        } finally {
            BillingTestAccess.setPaid(false);
        }
        assertTrue(SessionManager.getInstance().getSubscription());
        assertEquals(View.GONE, banner());
    }

    private static void subscribe() {
        Settings_activity settings = Robolectric.buildActivity(Settings_activity.class).setup().get();
        ListView settings_lv = settings.findViewById(R.id.settings_lv);
        // Row 0 is Subscriptions.
        settings_lv.performItemClick(null, 0, 0);
        follow(settings, SubscriptionActivity.class).findViewById(R.id.subscribe_btn).performClick();
    }

    /** Visibility of the banner on the next screen opened (activities read the subscription when they are created). */
    private static int banner() {
        // A new Settings screen, built after the purchase, so it reads the current subscription.
        return Robolectric.buildActivity(Settings_activity.class).setup().get().findViewById(R.id.adView).getVisibility();
    }
}
