/*
 * Checks that the body weight Track page prefills the newest weigh-in by time and not by storage
 * order. The rows are written straight to the database.
 */
package com.apps.GymWorkoutTrackerAndLog.Activities;

import android.widget.EditText;

import com.apps.GymWorkoutTrackerAndLog.Content.Converter;
import com.apps.GymWorkoutTrackerAndLog.Database.LoadDatabase;
import com.apps.GymWorkoutTrackerAndLog.Database.UpdateDatabase;
import com.apps.GymWorkoutTrackerAndLog.Object.BodyWeight;
import com.apps.GymWorkoutTrackerAndLog.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.apps.GymWorkoutTrackerAndLog.TestSupport.showPage;
import static org.junit.Assert.assertEquals;

/** The order of the shared body weight list. */
@RunWith(RobolectricTestRunner.class)
public class BodyWeightActivityFaultsTest {

    /** The Track page starts from the latest weight, though the older one was stored first. */
    @Test
    public void trackPageStartsFromTheLatestWeight() {
        long now = System.currentTimeMillis();
        // This row is dated two days earlier (2 x 86,400,000 ms) and inserted first, so insertion
        // order and time order disagree.
        UpdateDatabase.getInstance().insertBodyWeight(new BodyWeight(80f, "" + (now - 2 * 86400000L), ""));
        UpdateDatabase.getInstance().insertBodyWeight(new BodyWeight(78.5f, "" + now, ""));
        // The refresh makes the loaded lists include the rows inserted directly.
        LoadDatabase.getInstance().refreshWholeDatabase();

        BodyWeightActivity activity = Robolectric.buildActivity(BodyWeightActivity.class).setup().get();
        EditText weight = showPage(activity, R.id.container_bodyweight, 0).findViewById(R.id.training_log_weight);

        // Weights are kept in kg. With unit 0 the field shows the stored number; with any other
        // unit the expected text is the pound value.
        float latest = LoadDatabase.getInstance().getSettings().getUnit() == 0 ? 78.5f : Converter.kilogramToPound(78.5f);
        assertEquals(String.format("%.2f", latest), weight.getText().toString());
    }
}
