/*
 * Converts weights between kilograms and pounds with the factor 2.20462 pounds per kilogram.
 */
package com.apps.GymWorkoutTrackerAndLog.Content;

public class Converter {

    public static float kilogramToPound(float kilogram) {
        return 2.20462f * kilogram;
    }

    public static float poundToKilogram(float pound) {
        return pound / 2.20462f;
    }
}
