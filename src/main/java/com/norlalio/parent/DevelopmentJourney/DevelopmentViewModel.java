/*
 * Supplies hard-coded subject percentages per class and turns them into chart series. initSubjects
 * posts a value on one shared LiveData to signal the fragment. The fragment then calls
 * getSubjectsDataEntry with a label such as "II-A" or "All". That method reloads subjectsData for
 * the label and groups its rows into five subject series. It returns those series with matching
 * labels and colours.
 */
package com.norlalio.parent.DevelopmentJourney;

import android.graphics.Color;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.norlalio.parent.activity.view_model.DataState;
import com.norlalio.parent.charts.model.DataEntry;
import com.norlalio.parent.charts.model.MultiDataEntry;

import java.util.ArrayList;

public class DevelopmentViewModel extends ViewModel {

    /**
     * A single LiveData shared by every caller of initSubjects. The posted DataState is built from
     * two nulls, and the fragment's observer reads nothing from it; it only uses the change as a
     * trigger.
     */
    MutableLiveData<DataState<SubjectsData>> mldSubjects = new MutableLiveData<>();
    /**
     * Rows for the last matched label. They are replaced whenever getSubjectsDataEntry matches a
     * label.
     */
    ArrayList<SubjectsData> subjectsData = new ArrayList<>();

    public MutableLiveData<DataState<SubjectsData>> initSubjects() {
        // postValue hands the value to the main thread later, so observers receive it after the
        // caller has returned.
        DataState<SubjectsData> data = new DataState<SubjectsData>(null, null);
        mldSubjects.postValue(data);

        return mldSubjects;
    }

    /**
     * Builds five series, one per subject, for the given label, and each point pairs a percentage
     * with its class label. The label is compared case-insensitively with "All" and the four class
     * labels. An unmatched label reloads nothing, so the rows from the previous call are charted
     * again. A null label throws NullPointerException at the first comparison.
     */
    public MultiDataEntry getSubjectsDataEntry(String SelectedClass) {


        // One list per subject. The order in which they go into DataEntryList below must match
        // labelStrings and colorArray.
        ArrayList<DataEntry> dataEntriesMath = new ArrayList<>();
        ArrayList<DataEntry> dataEntriesEnglish = new ArrayList<>();
        ArrayList<DataEntry> dataEntriesMarathi = new ArrayList<>();
        ArrayList<DataEntry> dataEntriesHindi = new ArrayList<>();
        ArrayList<DataEntry> dataEntriesScience = new ArrayList<>();


        // "All" loads the four classes' rows, 20 in total, so each subject series gets four
        // points, one per class.
        if(SelectedClass.equalsIgnoreCase("All")) {
            if(subjectsData != null && subjectsData.size() > 0){
                // The list is emptied before refilling so rows from earlier calls do not pile up.
                subjectsData.clear();
                subjectsData = new ArrayList<>();
            }
            subjectsData.add(new SubjectsData("Math", "I-A", 50));
            subjectsData.add(new SubjectsData("English", "I-A", 40));
            subjectsData.add(new SubjectsData("Marathi", "I-A", 75));
            subjectsData.add(new SubjectsData("Hindi", "I-A", 70));
            subjectsData.add(new SubjectsData("Science", "I-A", 30));

            subjectsData.add(new SubjectsData("Math", "II-A", 60));
            subjectsData.add(new SubjectsData("English", "II-A", 40));
            subjectsData.add(new SubjectsData("Marathi", "II-A", 80));
            subjectsData.add(new SubjectsData("Hindi", "II-A", 73));
            subjectsData.add(new SubjectsData("Science", "II-A", 40));

            subjectsData.add(new SubjectsData("Math", "III-A", 45));
            subjectsData.add(new SubjectsData("English", "III-A", 50));
            subjectsData.add(new SubjectsData("Marathi", "III-A", 76));
            subjectsData.add(new SubjectsData("Hindi", "III-A", 75));
            subjectsData.add(new SubjectsData("Science", "III-A", 60));

            subjectsData.add(new SubjectsData("Math", "IV-A", 60));
            subjectsData.add(new SubjectsData("English", "IV-A", 50));
            subjectsData.add(new SubjectsData("Marathi", "IV-A", 85));
            subjectsData.add(new SubjectsData("Hindi", "IV-A", 80));
            subjectsData.add(new SubjectsData("Science", "IV-A", 80));
        }
        // The labels are mutually exclusive, so at most one branch runs per call. A single class
        // loads only its five rows, so each series has one point; for example, "I-A" gives Science
        // a single point of 30.
        if(SelectedClass.equalsIgnoreCase("I-A")) {
            if(subjectsData != null && subjectsData.size() > 0){
                subjectsData.clear();
                subjectsData = new ArrayList<>();
            }
            subjectsData.add(new SubjectsData("Math", "I-A", 50));
            subjectsData.add(new SubjectsData("English", "I-A", 40));
            subjectsData.add(new SubjectsData("Marathi", "I-A", 75));
            subjectsData.add(new SubjectsData("Hindi", "I-A", 70));
            subjectsData.add(new SubjectsData("Science", "I-A", 30));
        }
        if(SelectedClass.equalsIgnoreCase("II-A")) {
            if(subjectsData != null && subjectsData.size() > 0){
                subjectsData.clear();
                subjectsData = new ArrayList<>();
            }
            subjectsData.add(new SubjectsData("Math", "II-A", 60));
            subjectsData.add(new SubjectsData("English", "II-A", 40));
            subjectsData.add(new SubjectsData("Marathi", "II-A", 80));
            subjectsData.add(new SubjectsData("Hindi", "II-A", 73));
            subjectsData.add(new SubjectsData("Science", "II-A", 40));
        }
        if(SelectedClass.equalsIgnoreCase("III-A")) {
            if(subjectsData != null && subjectsData.size() > 0){
                subjectsData.clear();
                subjectsData = new ArrayList<>();
            }
            subjectsData.add(new SubjectsData("Math", "III-A", 45));
            subjectsData.add(new SubjectsData("English", "III-A", 50));
            subjectsData.add(new SubjectsData("Marathi", "III-A", 76));
            subjectsData.add(new SubjectsData("Hindi", "III-A", 75));
            subjectsData.add(new SubjectsData("Science", "III-A", 60));
        }
        if(SelectedClass.equalsIgnoreCase("IV-A")) {
            if(subjectsData != null && subjectsData.size() > 0){
                subjectsData.clear();
                subjectsData = new ArrayList<>();
            }
            subjectsData.add(new SubjectsData("Math", "IV-A", 60));
            subjectsData.add(new SubjectsData("English", "IV-A", 50));
            subjectsData.add(new SubjectsData("Marathi", "IV-A", 85));
            subjectsData.add(new SubjectsData("Hindi", "IV-A", 80));
            subjectsData.add(new SubjectsData("Science", "IV-A", 80));
        }

      // Routes each row into its subject's list by case-insensitive name, keeping row order. For
      // "All", Math collects 50, 60, 45 and 60 for I-A through IV-A. A row whose subject is none
      // of the five names would be dropped.
      for(int k=0;k< subjectsData.size(); k++){

        SubjectsData subState = subjectsData.get(k);
        if(subState.getSubject().equalsIgnoreCase("Math")) {
            dataEntriesMath.add(new DataEntry(
                    subState.getPercentage(),
                    subState.getStandard()));
        }
        if(subState.getSubject().equalsIgnoreCase("English")) {
            dataEntriesEnglish.add(new DataEntry(
                    subState.getPercentage(),
                    subState.getStandard()));
        }
        if(subState.getSubject().equalsIgnoreCase("Marathi")) {
            dataEntriesMarathi.add(new DataEntry(
                    subState.getPercentage(),
                    subState.getStandard()));
        }
        if(subState.getSubject().equalsIgnoreCase("Hindi")) {
            dataEntriesHindi.add(new DataEntry(
                    subState.getPercentage(),
                    subState.getStandard()));
        }
        if(subState.getSubject().equalsIgnoreCase("Science")) {
            dataEntriesScience.add(new DataEntry(
                    subState.getPercentage(),
                    subState.getStandard()));
        }
      }

        // Series index i pairs with labelStrings index i and colorArray index i: Math, English,
        // Marathi, Hindi, Science.
        ArrayList<ArrayList<DataEntry>> DataEntryList = new ArrayList<>();
        DataEntryList.add(dataEntriesMath);
        DataEntryList.add(dataEntriesEnglish);
        DataEntryList.add(dataEntriesMarathi);
        DataEntryList.add(dataEntriesHindi);
        DataEntryList.add(dataEntriesScience);


        ArrayList<String> labelStrings = new ArrayList<>();
        labelStrings.add("Math");
        labelStrings.add("English");
        labelStrings.add("Marathi");
        labelStrings.add("Hindi");
        labelStrings.add("Science");

        MultiDataEntry mDataEntry = new MultiDataEntry();
        mDataEntry.setDataEntryList(DataEntryList);
        mDataEntry.setDataEntryLabel(labelStrings);

        //set colors
        int[] colorArray = new int[5];
        // Math is green, English red, Marathi blue, Hindi black and Science yellow, following the
        // series order above.
        colorArray[0] = Color.GREEN;
        colorArray[1] = Color.RED;
        colorArray[2] = Color.BLUE;
        colorArray[3] = Color.BLACK;
        colorArray[4] = Color.YELLOW;
        mDataEntry.setColors(colorArray);

        // A new MultiDataEntry is returned on every call, and the fragment passes it straight to
        // the chart's initData.
        return mDataEntry;
    }

}
