package com.apps.GymWorkoutTrackerAndLog.Subscription;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import com.apps.GymWorkoutTrackerAndLog.R;
import com.apps.GymWorkoutTrackerAndLog.Session.SessionManager;
import com.apps.billing.BillingService;

/**
 * Offers the ad-free subscription. Only a paid answer from the billing service sets the session's
 * subscription; any other answer leaves the banners in place and tells the user.
 */
public class SubscriptionActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);
        setUpToolBar();
        findViewById(R.id.subscribe_btn).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                purchase();
            }
        });
    }

    private void setUpToolBar()
    {
        Toolbar toolbar = (Toolbar) findViewById(R.id.app_toolbar_subscription);
        toolbar.setTitle("Subscription");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void purchase()
    {
        if (BillingService.purchaseSubscription()) {
            // Activities read the subscription in onCreate, so banners go from the next screen on.
            SessionManager.getInstance().setSubscription(true);
            Toast.makeText(this, "Subscription is active. Ads are removed.", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(this, "The purchase did not go through.", Toast.LENGTH_SHORT).show();
        }
    }
}
