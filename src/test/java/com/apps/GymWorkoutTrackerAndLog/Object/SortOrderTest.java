package com.apps.GymWorkoutTrackerAndLog.Object;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

/**
 * The orders that Collections.sort gives the lists the analysis, body weight and body fat screens
 * and the CSV export walk through.
 */
public class SortOrderTest {

    @Test
    public void logsSortOldestDayFirstByParsedDate() {
        // Day strings are "day-month-year" with a zero-based month.
        ArrayList<Logs> logs = new ArrayList<>(Arrays.asList(
                new Logs(1, 1, "10-0-2024"),
                new Logs(2, 1, "1-0-2025"),
                new Logs(3, 1, "2-0-2024"),
                new Logs(4, 1, "31-11-2023"),
                new Logs(5, 1, "1-10-2024")));
        Collections.sort(logs);
        assertEquals(Arrays.asList("31-11-2023", "2-0-2024", "10-0-2024", "1-10-2024", "1-0-2025"),
                Arrays.asList(logs.get(0).getDate(), logs.get(1).getDate(), logs.get(2).getDate(),
                        logs.get(3).getDate(), logs.get(4).getDate()));
    }

    @Test
    public void bodyEntriesSortNewestFirst() {
        // 9 digits against 13 digits: a string compare would put the older one first.
        ArrayList<BodyWeight> weights = new ArrayList<>(Arrays.asList(
                new BodyWeight(1, 80f, "999999999", ""),
                new BodyWeight(2, 81f, "1700000000000", "")));
        Collections.sort(weights);
        assertEquals(2, weights.get(0).getId());

        ArrayList<BodyFat> fats = new ArrayList<>(Arrays.asList(
                new BodyFat(1, 20f, "999999999", ""),
                new BodyFat(2, 21f, "1700000000000", "")));
        Collections.sort(fats);
        assertEquals(2, fats.get(0).getId());
    }
}
