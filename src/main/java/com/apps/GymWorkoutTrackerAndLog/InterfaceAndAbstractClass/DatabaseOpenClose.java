/*
 * Declares openDb and closeDB, which each concrete subclass must implement.
 */
package com.apps.GymWorkoutTrackerAndLog.InterfaceAndAbstractClass;

public abstract class DatabaseOpenClose {

    public abstract void openDb();

    public abstract void closeDB();

}
