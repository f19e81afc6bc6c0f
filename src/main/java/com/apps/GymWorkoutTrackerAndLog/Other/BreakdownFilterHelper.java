/*
 * Builds per-category or per-exercise workout breakdowns for a statistics view, using the logs,
 * exercises, categories and settings held by LoadDatabase. Callers set the spinner indices and
 * date list first, then call getData. getData picks logs by period and groups them into
 * BreakdownDataModel entries that sum sets, reps, volume, distance, time and workout days. It then
 * computes totals, fills in each entry's percentage and quantity text, and sorts the list. The
 * total fields, totalWorkoutDays, mapColors and colorStatus are overwritten on each run, so their
 * getters reflect only the most recent getData call.
 */
package com.apps.GymWorkoutTrackerAndLog.Other;

import android.util.Log;

import com.apps.GymWorkoutTrackerAndLog.Content.Converter;
import com.apps.GymWorkoutTrackerAndLog.Database.LoadDatabase;
import com.apps.GymWorkoutTrackerAndLog.Object.BreakdownDataModel;
import com.apps.GymWorkoutTrackerAndLog.Object.CategoryItem;
import com.apps.GymWorkoutTrackerAndLog.Object.Date;
import com.apps.GymWorkoutTrackerAndLog.Object.ExerciseItem;
import com.apps.GymWorkoutTrackerAndLog.Object.Logs;
import com.apps.GymWorkoutTrackerAndLog.Object.LogsDetails;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class BreakdownFilterHelper {


    private static final String TAG = "BreakdownFilterHelper";
    /**
     * Category id to the colors handed to exercises of that category, in the order given; getColor
     * reads and extends it, and each exercise-wise run empties it.
     */
    private Map<Integer, ArrayList<Integer>> mapColors;
    /* Type 1 for category and Type 2 for exercise*/
    private int mBreakdownSpinnerType;
    /**
     * 1 to 4 pick a category breakdown and 6 to 9 an exercise one; within each range the offset
     * picks the metric: sets, reps, workouts, volume (e.g. 7 is exercise reps).
     */
    private int mBreakdownSpinnerSelectedIndex;
    private int mCategorySpinnerSelectedIndex;
    /**
     * 0 filters logs to one date, 1 to one month, 2 takes all logs; getLogs handles no other
     * value.
     */
    private int mPeriodSpinnerSelectedIndex;
    /**
     * Index into mDateList, read only when the period is 0 or 1, so the list must hold at least
     * that many entries.
     */
    private int mDateSpinnerSelectedIndex;
    private ArrayList<Date> mDateList;
    /**
     * Marks which of 20 color slots are taken; color values are used directly as indexes here.
     */
    private boolean[] colorStatus = new boolean[20];
    /**
     * Totals taken over the grouped models by setTotalAmount before any cardio rows are removed.
     */
    float totalTime, totalDistance, totalVolume;
    /**
     * totalWorkoutDays counts distinct dates among the filtered logs, while
     * totalWorkoutPerCategoryOrExercise sums each model's per-group workout days, so a date shared
     * by two groups counts once in the first and twice in the second.
     */
    int totalSets, totalReps, totalWorkoutDays, totalWorkoutPerCategoryOrExercise;
    public final int BREAKDOWN_SPINNER_TYPE_CATEGORY=1;
    public final int BREAKDOWN_SPINNER_TYPE_EXERCISE=2;
    public BreakdownFilterHelper()
    {

    }

    public int getBreakdownSpinnerType() {
        return mBreakdownSpinnerType;
    }

    public void setBreakdownSpinnerType(int mBreakdownSpinnerType) {
        this.mBreakdownSpinnerType = mBreakdownSpinnerType;
    }

    public int getBreakdownSpinnerSelectedIndex() {
        return mBreakdownSpinnerSelectedIndex;
    }

    /**
     * Also derives the breakdown type: 1..4 set category and 6..9 set exercise. Values such as 0
     * or 5 are still stored but leave the type unchanged, so getData keeps its earlier branch.
     */
    public void setBreakdownSpinnerSelectedIndex(int mBreakdownSpinnerSelectedIndex) {
        /*for categories*/
        if(mBreakdownSpinnerSelectedIndex>0 && mBreakdownSpinnerSelectedIndex<5)
            setBreakdownSpinnerType(BREAKDOWN_SPINNER_TYPE_CATEGORY);
        else if(mBreakdownSpinnerSelectedIndex>5 && mBreakdownSpinnerSelectedIndex<10)
            setBreakdownSpinnerType(BREAKDOWN_SPINNER_TYPE_EXERCISE);
        this.mBreakdownSpinnerSelectedIndex = mBreakdownSpinnerSelectedIndex;
    }


    public int getCategorySpinnerSelectedIndex() {
        return mCategorySpinnerSelectedIndex;
    }

    public void setCategorySpinnerSelectedIndex(int mCategorySpinnerSelectedIndex) {
        this.mCategorySpinnerSelectedIndex = mCategorySpinnerSelectedIndex;
    }

    public int getPeriodSpinnerSelectedIndex() {
        return mPeriodSpinnerSelectedIndex;
    }

    public void setPeriodSpinnerSelectedIndex(int mPeriodSpinnerSelectedIndex) {
        this.mPeriodSpinnerSelectedIndex = mPeriodSpinnerSelectedIndex;
    }

    public int getDateSpinnerSelectedIndex() {
        return mDateSpinnerSelectedIndex;
    }
    public void setDateSpinnerSelectedIndex(int mDateSpinnerSelectedIndex) {
        this.mDateSpinnerSelectedIndex = mDateSpinnerSelectedIndex;
    }

    public ArrayList<Date> getDateList() {
        return mDateList;
    }

    public void setDateList(ArrayList<Date> mDateList) {
        this.mDateList = mDateList;
    }

    /**
     * Returns null while the type is neither constant, which holds for the default 0 until an
     * index in 1..4 or 6..9 is set. Each call rebuilds the models from the database.
     */
    public ArrayList<BreakdownDataModel> getData()
    {
        Log.d(TAG, "getData: "+getBreakdownSpinnerType());
        switch (getBreakdownSpinnerType())
        {
            case BREAKDOWN_SPINNER_TYPE_CATEGORY:
                return getDataForCategory();
            case BREAKDOWN_SPINNER_TYPE_EXERCISE:
                return getDataForExercise();

        }
        return null;
    }

    /**
     * Groups by category, fills in percentage and quantity, then sorts using BreakdownDataModel's
     * own ordering.
     */
    private ArrayList<BreakdownDataModel> getDataForCategory()
    {
        ArrayList<BreakdownDataModel> models = getFilteredDataCategoryWise();
        updateModelsData(models);
        Collections.sort(models);
        return models;
    }
    private ArrayList<BreakdownDataModel> getDataForExercise()
    {
        ArrayList<BreakdownDataModel> models = getFilteredDataExerciseWise();
        updateModelsData(models);
        Collections.sort(models);
        return models;
    }
    /**
     * Totals are summed before cardio rows are dropped, so for reps and volume the denominators
     * still include models removed below. A zero total makes the float division give NaN or
     * infinity rather than throw. For an index matched by no case, the previous iteration's values
     * (initially 0 and "") are reused. Example: sets index 1, model with 3 sets, total 12, gives
     * 25.0 and "3 sets".
     */
    private void updateModelsData(ArrayList<BreakdownDataModel> models)
    {
        setTotalAmount(models);
        // Reps and volume leave out every model with time or distance. This runs before the loop
        // below, so the loop only reads models that are still in the list.
        if (getBreakdownSpinnerSelectedIndex() == 2 || getBreakdownSpinnerSelectedIndex() == 7
                || getBreakdownSpinnerSelectedIndex() == 4 || getBreakdownSpinnerSelectedIndex() == 9)
            removeCardio(models);
        float percentage = 0;
        String quantity = "";
        for (int i=0; i<models.size(); i++)
        {
            switch (getBreakdownSpinnerSelectedIndex())
            {
                case 1:
                case 6:
                    percentage = (float) models.get(i).getSets() / getTotalSets() * 100;
                    quantity =  models.get(i).getSets() + " " + "sets";
                    break;
                case 2:
                case 7:
                    percentage = (float) models.get(i).getReps() / getTotalReps() * 100;
                    quantity =  models.get(i).getReps() + " " + "reps";
                    break;
                case 3:
                case 8:
                    percentage = (float) models.get(i).getWorkouts() / getTotalWorkoutPerCategoryOrExercise() * 100;
                    quantity =  models.get(i).getWorkouts() + " " + "wkts";
                    break;
                case 4:
                case 9:
                    percentage = models.get(i).getVolume() / getTotalVolume() * 100;
                    // The volume already holds pounds when the unit setting is 1, because the
                    // grouping pass converts it there; otherwise it is printed as kilograms.
                    quantity = LoadDatabase.getInstance().getSettings().getUnit() == 1 ? String.format("%.2f lbs ", models.get(i).getVolume()) : String.format("%.2f kgs ", models.get(i).getVolume());

                    break;
            }

            models.get(i).setPercentage(percentage);
            models.get(i).setQuantityString(quantity);
        }
    }

    /**
     * Drops any model with time or distance. Decrementing i after a removal makes the next pass
     * check the element that shifted into slot i.
     */
    private void removeCardio(ArrayList<BreakdownDataModel> models)
    {
        for(int i=0; i<models.size(); i++)
        {
            if(models.get(i).getTime()>0.0 || models.get(i).getDistance()>0.0)
            {
                models.remove(i);
                i--;
            }
        }
    }
    /**
     * Each total is computed independently from the same list, so their order does not matter.
     */
    private void setTotalAmount(ArrayList<BreakdownDataModel> models)
    {
        setTotalReps(models);
        setTotalSets(models);
        setTotalWorkoutPerCategoryOrExercise(models);
        setTotalVolume(models);
        setTotalTime(models);
        setTotalDistance(models);
    }
    /**
     * Plain sum of model sets; an empty list yields 0.
     */
    public void setTotalSets(ArrayList<BreakdownDataModel> models) {
        int sets=0;
        for(int i=0; i<models.size(); i++)
        {
            sets += models.get(i).getSets();
        }

        totalSets = sets;
    }

    public int getTotalSets() {
        return totalSets;
    }

    public void setTotalReps(ArrayList<BreakdownDataModel> models) {
        int reps=0;
        for(int i=0; i<models.size(); i++)
        {
            reps += models.get(i).getReps();
        }

        totalReps = reps;
    }
    public int getTotalReps() {
        return totalReps;
    }

    /**
     * Sums the model volumes, already in the unit chosen in settings.
     */
    public void setTotalVolume(ArrayList<BreakdownDataModel> models) {
        float volume=0;
        for(int i=0; i<models.size(); i++)
        {
            Log.d(TAG, "setTotalVolume: "+i+"  "+ models.get(i).getVolume());
            volume += models.get(i).getVolume();
        }

        totalVolume = volume;
    }
    public float getTotalVolume() {
        return totalVolume;
    }



    /**
     * Set by both filter passes to the count of distinct log dates seen.
     */
    public void setTotalWorkoutDays(int total)
    {
        totalWorkoutDays = total;
    }

    public int getTotalWorkoutDays()
    {
        return totalWorkoutDays;
    }
    public int getTotalWorkoutPerCategoryOrExercise() {
        return totalWorkoutPerCategoryOrExercise;
    }

    /**
     * Sum of per-group workout days, the denominator for the workouts metric.
     */
    public void setTotalWorkoutPerCategoryOrExercise(ArrayList<BreakdownDataModel> models) {
        int workout=0;
        for(int i=0; i<models.size(); i++)
        {
            Log.d(TAG, "setTotalWorkoutPerCategoryOrExercise: "+i+"  "+ models.get(i).getWorkouts());
            workout += models.get(i).getWorkouts();
        }

        totalWorkoutPerCategoryOrExercise = workout;
    }






    public float getTotalTime() {
        return totalTime;
    }

    /**
     * Minutes, as produced by timeConverter type 0 during grouping.
     */
    public void setTotalTime(ArrayList<BreakdownDataModel> models) {
        float time=0;
        for(int i=0; i<models.size(); i++)
        {
            time += models.get(i).getTime();
        }

        totalTime = time;
    }

    public float getTotalDistance() {
        return totalDistance;
    }

    /**
     * Kilometres, as produced by getDistanceInKm during grouping.
     */
    public void setTotalDistance(ArrayList<BreakdownDataModel> models) {
        float distance=0;
        for(int i=0; i<models.size(); i++)
        {
            distance += models.get(i).getDistance();
        }

        totalDistance = distance;
    }

    /**
     * Each log is grouped under its exercise's category id. Each detail row counts as one set.
     * Measurement type 1 adds distance in km and time in minutes; other types add reps and weight
     * times reps as volume. Example: two rows with reps "10" and weight "20" give 20 reps, volume
     * 400 and 2 sets.
     */
    private ArrayList<BreakdownDataModel> getFilteredDataCategoryWise()
    {
        ArrayList<BreakdownDataModel> breakdownDataModels = new ArrayList<>();
        // Null for a period index outside 0..2, which makes the size call below throw.
        ArrayList<Logs> logs = getLogs();
        ArrayList<String> dates = new ArrayList<>();
        ArrayList<String> groupDates = new ArrayList<>();
        Log.d(TAG, "getFilteredDataCategoryWise: "+logs.size());
        for(int i=0; i<logs.size(); i++)
        {
             // Assumes every log's exercise id is present; a null item would throw on the next
             // call.
             ExerciseItem exerciseItem = getExerciseItem(logs.get(i).getExerciseId());

            BreakdownDataModel model = checkIfAlreadyExists(breakdownDataModels, exerciseItem.getCategoryId());


            // dates holds distinct date strings across all logs, groupDates "id date" keys per
            // group. An existing model gains a workout on its first log of a date; a new model
            // starts at 1.
            if(!dates.contains(logs.get(i).getDate()))
                dates.add(logs.get(i).getDate());
            if(!groupDates.contains(exerciseItem.getCategoryId() + " " + logs.get(i).getDate())) {
                groupDates.add(exerciseItem.getCategoryId() + " " + logs.get(i).getDate());

                if(model!=null)
                model.setWorkouts(model.getWorkouts()+1);
            }

            // A new model starts at 1 because its first log always adds a new key to groupDates
            // above, where model was still null, so that day is not counted twice.
            if(model==null) {
                CategoryItem categoryItem = getCategoryItem(exerciseItem.getCategoryId());
                model = new BreakdownDataModel();
                model.setId(categoryItem.getCategoryId());
                model.setName(categoryItem.getCategoryName());
                model.setColor(categoryItem.getCategoryColor());
                model.setWorkouts(1);
                breakdownDataModels.add(model);
            }
            ArrayList<LogsDetails> logsDetails = getLogDetails(logs.get(i).getId());
            for(int j=0; j<logsDetails.size(); j++)
            {

                if(exerciseItem.getMeasurementType()==1)
                {
                   // For cardio rows, wd holds the distance in the row's unit and rt holds an
                   // "hh:mm:ss" duration.
                   model.setDistance(model.getDistance() + getDistanceInKm(logsDetails.get(j).getUnit(), Float.parseFloat(logsDetails.get(j).getWd())));
                    model.setTime(model.getTime()+Float.parseFloat(timeConverter(logsDetails.get(j).getRt(),0)));

                }
                else {
                    // Non-cardio rows must hold an integer in rt and a float in wd, or parsing
                    // throws.
                    Log.d(TAG, "getFilteredDataCategoryWise: Reps: " + Integer.parseInt(logsDetails.get(j).getRt()) + "  weight: " + Float.parseFloat(logsDetails.get(j).getWd()));
                    model.setReps(model.getReps() + Integer.parseInt(logsDetails.get(j).getRt()));
                   // The weight is treated as kilograms and converted to pounds when the unit
                   // setting is 1.
                   float volume = (Float.parseFloat(logsDetails.get(j).getWd()) *Integer.parseInt(logsDetails.get(j).getRt()));
                   if(LoadDatabase.getInstance().getSettings().getUnit()==1)
                   {
                        volume = Converter.kilogramToPound(volume);
                   }
                    model.setVolume(model.getVolume()+volume);
                }
                model.setSets(model.getSets() + 1);
            }
            Log.d(TAG, "getFilteredDataCategoryWise: total workout: "+dates.size());

        }
        // Runs after the loop so the total reflects every log in the period.
        setTotalWorkoutDays(dates.size());
        return breakdownDataModels;
    }

    /**
     * Same grouping as the category-wise pass, but keyed by exercise id and limited to the
     * selected category. mapColors and colorStatus are emptied first so colors are handed out
     * afresh on each run.
     */
    private ArrayList<BreakdownDataModel> getFilteredDataExerciseWise()
    {
        ArrayList<BreakdownDataModel> breakdownDataModels = new ArrayList<>();
        ArrayList<Logs> logs = getLogs();
        ArrayList<String> dates = new ArrayList<>();
        ArrayList<String> groupDates = new ArrayList<>();

        if(mapColors==null)
            mapColors = new HashMap<>();
        else mapColors.clear();
        // A fresh array so slots marked in an earlier run do not block colors now.
        colorStatus = new boolean[20];

        for(int i=0; i<logs.size(); i++)
        {
            ExerciseItem exerciseItem = getExerciseItem(logs.get(i).getExerciseId());
            CategoryItem categoryItem = getCategoryItem(exerciseItem.getCategoryId());
            // Logs outside the chosen category are skipped entirely; they add neither dates nor
            // models.
            if(isCategorySelected(categoryItem)) {
                BreakdownDataModel model = checkIfAlreadyExists(breakdownDataModels, exerciseItem.getItemId());

                if(!dates.contains(logs.get(i).getDate()))
                    dates.add(logs.get(i).getDate());
                if(!groupDates.contains(exerciseItem.getItemId() + " " + logs.get(i).getDate())) {
                    groupDates.add(exerciseItem.getItemId() + " " + logs.get(i).getDate());

                    if(model!=null)
                        model.setWorkouts(model.getWorkouts()+1);
                }

                if (model == null) {
                    model = new BreakdownDataModel();
                    model.setId(exerciseItem.getItemId());
                    model.setName(exerciseItem.getItemName());
                    // Exercises in one category get distinct colors, the first taking the
                    // category's own.
                    int color = getColor(categoryItem.getCategoryId(), categoryItem.getCategoryColor());
                    Log.d(TAG, "getFilteredDataExerciseWise: "+color);
                    model.setColor(color);
                    model.setWorkouts(1);
                    breakdownDataModels.add(model);
                }
                ArrayList<LogsDetails> logsDetails = getLogDetails(logs.get(i).getId());
                for (int j = 0; j < logsDetails.size(); j++) {

                    if (exerciseItem.getMeasurementType()==1) {
                        model.setDistance(model.getDistance() + getDistanceInKm(logsDetails.get(j).getUnit(), Float.parseFloat(logsDetails.get(j).getWd())));
                        model.setTime(model.getTime()+Float.parseFloat(timeConverter(logsDetails.get(j).getRt(),0)));

                    } else {
                        model.setReps(model.getReps() + Integer.parseInt(logsDetails.get(j).getRt()));
                        float volume = (Float.parseFloat(logsDetails.get(j).getWd()) *Integer.parseInt(logsDetails.get(j).getRt()));
                        if(LoadDatabase.getInstance().getSettings().getUnit()==1)
                        {
                            volume = Converter.kilogramToPound(volume);
                        }
                        model.setVolume(
                                model.getVolume()
                                        + volume
                        );
                    }
                    model.setSets(model.getSets() + 1);
                }
                if(!dates.contains(logs.get(i).getDate()))
                {
                    dates.add(logs.get(i).getDate());
                }
                Log.d(TAG, "getFilteredDataExerciseWise: total workout: "+dates.size());
            }
        }
        // Counts distinct dates only among logs in the selected category.
        setTotalWorkoutDays(dates.size());
        return breakdownDataModels;
    }

    /**
     * Hands out a chart color for an exercise in category id. The first exercise seen in a
     * category gets the category's own color. Later ones get the lowest slot in 0..19 not yet
     * given to any category. For example, category 5 with color 3 gives 3, then 0, then 1. Stored
     * colors index colorStatus, so they must lie in 0..19. A slot once marked stays taken until
     * the next exercise-wise run resets colorStatus. If all 20 are taken, the category color is
     * returned again.
     */
    public int getColor(int id, int color)
    {
        Log.d(TAG, "getColor: id: "+id+"  color: "+color);
        if(mapColors==null)
            mapColors = new HashMap<>();
        if(mapColors.containsKey(id))
        {
            ArrayList<Integer> colorList = mapColors.get(id);
            // Only logs this category's colors; it does not change the result.
            for(int i=0;i<colorList.size(); i++)
            {
                Log.d(TAG, "getColor: "+colorList.get(i));
            }

            // mark every color already handed out as used
            for(Map.Entry<Integer,ArrayList<Integer>> mapEntry : mapColors.entrySet()) {
                ArrayList<Integer> colorsList = mapEntry.getValue();
                for(int i =0; i<colorsList.size(); i++) {
                    int c= colorsList.get(i);
                    colorStatus[c] = true;
                }


            }
            // Takes the lowest free slot and records it for this category, so it is marked as used
            // on later calls.
            for(int i=0;i<colorStatus.length; i++)
            {
                if(!colorStatus[i])
                {
                    colorList.add(i);
                    return i;
                }
            }
        }
        else
        {
            ArrayList<Integer> colorsList = new ArrayList<>();
            colorsList.add(color);
            mapColors.put(id, colorsList);
            return color;
        }
        return color;
    }
    /**
     * Index 0 means all categories. Any other index n picks entry n-1 of LoadDatabase's category
     * list, so the category spinner must list categories in that order after an "all" entry.
     */
    private boolean isCategorySelected(CategoryItem categoryItem)
    {
        ArrayList<CategoryItem> items = LoadDatabase.getInstance().getCategoryItems();
        if(getCategorySpinnerSelectedIndex()==0) return true;
        else if(items.get(getCategorySpinnerSelectedIndex()-1).getCategoryId() == categoryItem.getCategoryId())
            return true;
        return false;
    }
    /**
     * Linear search by id; null means the group has no model yet.
     */
    private BreakdownDataModel checkIfAlreadyExists(ArrayList<BreakdownDataModel> breakdownDataModels, int id)
    {
        for(int i=0; i<breakdownDataModels.size(); i++)
        {
            if(breakdownDataModels.get(i).getId()==id)
                return breakdownDataModels.get(i);
        }
        return null;
    }
    /**
     * Linear scan of all exercise items; null when the id is unknown.
     */
    private ExerciseItem getExerciseItem(int id)
    {
        ArrayList<ExerciseItem> exerciseItems =LoadDatabase.getInstance().getExerciseItems();
        for(int i=0; i<exerciseItems.size(); i++)
        {
            if(exerciseItems.get(i).getItemId()==id)
                return exerciseItems.get(i);
        }
        return null;
    }

    /**
     * Linear scan of all categories; null when the id is unknown.
     */
    private CategoryItem getCategoryItem(int id)
    {
        ArrayList<CategoryItem> categoryItems = LoadDatabase.getInstance().getCategoryItems();
        for(int i=0; i<categoryItems.size(); i++)
        {
            if(categoryItems.get(i).getCategoryId()==id)
                return categoryItems.get(i);
        }
        return null;
    }
    /**
     * Scans every log detail on each call, so grouping cost grows with logs times details.
     */
    private ArrayList<LogsDetails> getLogDetails(int id)
    {
        ArrayList<LogsDetails> temp, db;
        db = LoadDatabase.getInstance().getLogsDetails();
        temp = new ArrayList<>();
        for(int i=0; i<db.size(); i++)
        {
            if(db.get(i).getLogsId()==id)
                temp.add(db.get(i));
        }

        return temp;
    }


    /**
     * Periods 0 and 1 both use the date chosen in mDateList; period 0 matches the whole date and
     * period 1 only month and year.
     */
    private ArrayList<Logs> getLogs()
    {
        switch (getPeriodSpinnerSelectedIndex())
        {
            case 0:
                Log.d(TAG, "getLogs: "+getDateSpinnerSelectedIndex());
                Log.d(TAG, "getLogs: "+getDateList().size());
               return getLogsForDate(getDateList().get(getDateSpinnerSelectedIndex()));
            case 1:
               return getLogsForMonth(getDateList().get(getDateSpinnerSelectedIndex()));
            case 2:
                return getLogsForAll();
        }
        return null;
    }

    /**
     * Sorts the list returned by LoadDatabase in place, then walks it backwards, so matches come
     * out in reverse sorted order. Each log date is run through a Date object before comparing, so
     * both sides use Date's own format.
     */
    private ArrayList<Logs> getLogsForDate(Date date)
    {
        ArrayList<Logs> logs = LoadDatabase.getInstance().getLogs();
        ArrayList<Logs> temp = new ArrayList<>();
        Collections.sort(logs);
        Date tempDate = new Date();
        for(int i=logs.size()-1; i>=0; i--)
        {
            tempDate.setDate(logs.get(i).getDate());
            if(tempDate.getDate().equals(date.getDate()))
                temp.add(logs.get(i));
        }
        return temp;
    }
    /**
     * Keeps logs whose month and year both match the given date.
     */
    private ArrayList<Logs> getLogsForMonth(Date date)
    {
        ArrayList<Logs> logs = LoadDatabase.getInstance().getLogs();
        ArrayList<Logs> temp = new ArrayList<>();
        Collections.sort(logs);
        Date tempDate = new Date();
        for(int i=logs.size()-1; i>=0; i--)
        {
            tempDate.setDate(logs.get(i).getDate());
            Log.d(TAG, "getLogsForMonth: i: "+i+" tempMonth: "+tempDate.getMonth()+" dateMonth: "+date.getMonth()+" tempYear: "+tempDate.getYear()+" dateMonth: "+date.getYear());
            if(tempDate.getMonth()==date.getMonth() && tempDate.getYear()==date.getYear())
                temp.add(logs.get(i));
        }
        return temp;
    }
    private ArrayList<Logs> getLogsForAll()
    {
       // Returns LoadDatabase's log list as it is, with no sorting or filtering.
       return LoadDatabase.getInstance().getLogs();
    }

    /**
     * Unit 1 is metres, 2 kilometres, 3 feet and 4 miles, judging by the factors; e.g. 5000 with
     * unit 1 gives 5.0. Any other unit yields 0, so that distance adds nothing.
     */
    public float getDistanceInKm(int unit, float distance)
    {
        switch (unit)
        {
            case 1:
                return (float)(0.001* distance);
            case 2:
                return distance;
            case 3:
                return (float)(0.0003048* distance);

            case 4:
                return (float)(1.60934* distance);
        }
        return 0.0f;
    }

    /**
     * type 0 turns "hh:mm:ss" into minutes as a decimal string, so it needs three colon-separated
     * integer fields; "01:30:30" gives "90.5". type 1 goes back, so "90.5" gives "01:30:30", with
     * seconds rounded. Any other type returns "".
     */
    public String timeConverter(String min, int type)
    {
        String time = "";
        if(type == 0) // Conversion from hh:mm:ss to minutes
        {
            String[] splitTime = min.split(":");
            // Hours times 60 plus minutes, with seconds added as a fraction; "00:00:30" gives 0.5.
            double minutes = Integer.parseInt(splitTime[0]) * 60 + Integer.parseInt(splitTime[1]);
            minutes += Integer.parseInt(splitTime[2]) / 60.0;
            time = minutes + "";


            // A zero duration becomes about one minute divided by 60, so a logged cardio set
            // always adds some time.
            if(Float.parseFloat(time) == 0.0)
            {
                time = "0.0167"; //1 second
            }
            return time;

        }
        else if(type == 1) // Conversion from minutes to hh:mm:ss
        {
            String[] timeStamp = new String[3];
            // Seconds are rounded first and both parts are taken from that count, so "1.9999"
            // gives 120 seconds and "00:02:00", not "00:01:60".
            int totalMinutes = (int)(Math.round(Double.parseDouble(min) * 60) / 60);
            int hours = totalMinutes / 60;
            int minutes = (totalMinutes % 60);
            int seconds = (int)(Math.round(Double.parseDouble(min) * 60) % 60);

            if(hours < 10) timeStamp[0] = "0" + hours;
            else timeStamp[0] = hours + "";

            if(minutes < 10) timeStamp[1] = "0" + minutes;
            else timeStamp[1] = minutes + "";


            if(seconds < 10) timeStamp[2] = "0" + seconds;
            else timeStamp[2] = seconds + "";

            time = timeStamp[0] + ":" + timeStamp[1] + ":" + timeStamp[2];
        }


        return time;
    }

}
