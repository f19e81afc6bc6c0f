package com.apps.GymWorkoutTrackerAndLog.Subscription;

import android.content.Intent;
import android.widget.ListView;

import com.apps.GymWorkoutTrackerAndLog.Activities.Settings_activity;
import com.apps.GymWorkoutTrackerAndLog.R;
import com.apps.GymWorkoutTrackerAndLog.Session.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Settings row "Subscriptions (Remove ads)": the billing stand-in answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionActivityTest {

    @Test
    public void unpaidPurchaseKeepsAds() {
        Settings_activity settings = Robolectric.buildActivity(Settings_activity.class).setup().get();
        ListView settings_lv = settings.findViewById(R.id.settings_lv);
        settings_lv.performItemClick(null, 0, 0);

        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(SubscriptionActivity.class.getName(), started.getComponent().getClassName());
        SubscriptionActivity subscription = Robolectric.buildActivity(SubscriptionActivity.class, started).setup().get();
        subscription.findViewById(R.id.subscribe_btn).performClick();

        assertFalse(SessionManager.getInstance().getSubscription());
        assertEquals("The purchase did not go through.", ShadowToast.getTextOfLatestToast());
    }
}
