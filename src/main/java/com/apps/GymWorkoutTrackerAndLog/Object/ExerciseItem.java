/*
 * Holds one exercise's settings: its id, category id, name, measurement type, rest timer,
 * increment, notes and graph value. Every constructor ends in the eight-argument one, which alone
 * assigns fields, and the shorter ones fill in fixed defaults. Instances are Serializable and
 * clone to a shallow copy.
 */
package com.apps.GymWorkoutTrackerAndLog.Object;

import java.io.Serializable;

public class ExerciseItem implements Serializable, Cloneable{

    private int itemId,
            categoryId,
            measurementType,
            restTimer,
            increment,
            graph;

    private String itemName;

    private String notes;

    private ExerciseItem exerciseItem;

    public ExerciseItem(int idItem, int idCategory, String itemName,
                        int measurementType, int restTimer, int increment, String notes, int graph) {

        this.itemId = idItem;
        this.categoryId = idCategory;
        this.itemName = itemName;
        this.measurementType = measurementType;
        this.restTimer = restTimer;
        this.increment = increment;
        this.notes = notes;
        this.graph = graph;

    }

    public ExerciseItem(int idItem, int idCategory, String itemName,
                        int measurementType, int restTimer, int increment, String notes) {

        // The seven-argument form sets graph to 1.
        this(idItem, idCategory, itemName, measurementType, restTimer, increment, notes, 1);
    }

    public ExerciseItem(int idCategory, String itemName, int measurementType) {
        // Fills itemId -999, restTimer 0, increment 1, empty notes and graph 1; only category,
        // name and measurement type come from the caller.
        this(-999, idCategory, itemName, measurementType, 0, 1, "", 1);
    }

    public ExerciseItem(int idCategory, String itemName, int measurementType, String notes) {
        // Same defaults as the three-argument form, but keeps the caller's notes.
        this(-999, idCategory, itemName, measurementType, 0, 1, notes,1);
    }

    public int getMeasurementType() {
        return measurementType;
    }

    public void setMeasurementType(int measurementType) {
        this.measurementType = measurementType;
    }

    public int getRestTimer() {
        return restTimer;
    }

    public void setRestTimer(int restTimer) {
        this.restTimer = restTimer;
    }

    public int getIncrement() {
        return increment;
    }

    public void setIncrement(int increment) {
        this.increment = increment;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public int getGraph() {
        return graph;
    }

    public void setGraph(int graph) {
        this.graph = graph;
    }

    @Override
    public ExerciseItem clone(){

        try {
            // Shallow copy: the copy shares the itemName and notes strings and the exerciseItem
            // reference with the original.
            return (ExerciseItem) super.clone();

        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        // Reached only if super.clone throws, which Object.clone does not do for a class
        // implementing Cloneable, so callers receive a copy.
        return null;
    }
}
