package com.apps.GymWorkoutTrackerAndLog.Object;

import java.io.Serializable;

/**
 * One row of CATEGORY. color is an index into AppContent.circleShapeColor.
 */
public class CategoryItem implements Serializable {

    private int categoryId,
            categoryColor;

    private String categoryName;

    public CategoryItem(int categoryId, String categoryName, int categoryColor) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.categoryColor = categoryColor;
    }

    /**
     * categoryId is set to -999, as for a new ExerciseItem; inserts do not write it.
     */
    public CategoryItem(String categoryName, int categoryColor) {
        this(-999, categoryName, categoryColor);
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getCategoryColor() {
        return categoryColor;
    }

    public void setCategoryColor(int categoryColor) {
        this.categoryColor = categoryColor;
    }
}
