/*
 * Supplies spinner rows for a list of teachers. The collapsed view and the drop-down use the same
 * layout, with the teacher's name shown in upper case.
 */
package com.norlalio.parent.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norlalio.parent.R;
import com.norlalio.parent.dto.Teacher;

import java.util.ArrayList;

public class TeachersAdapter extends ArrayAdapter<Teacher> {
    private LayoutInflater inflater;
    private Activity activity;
    private ArrayList dataList;

    public TeachersAdapter(Activity activitySpinner, int textViewResourceId,
                         ArrayList objects) {
        super(activitySpinner, textViewResourceId, objects);
        activity = activitySpinner;
        dataList = objects;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Both views come from getCustomView, which inflates a fresh row on every call, so
        // convertView is never reused.
        return getCustomView(position, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, parent);
    }

    public View getCustomView(int position, ViewGroup parent) {
        View row = inflater.inflate(R.layout.item_spinner, parent, false);
        Teacher myStudents = (Teacher) dataList.get(position);
        TextView label = row.findViewById(R.id.textView);
        try {
            // A Principal's row keeps the layout's default label text. Every other role shows the
            // upper-cased name, and a ClassTeacher also gets the "(Class Teacher)" suffix. For
            // example, the name "ann" with role "classteacher" shows "ANN  (Class Teacher)", since
            // roles are compared ignoring case.
            if (!myStudents.getRole().equalsIgnoreCase("Principal")) {
                label.setText(myStudents.getTeacherName().toUpperCase());
            }
            if (myStudents.getRole().equalsIgnoreCase("ClassTeacher")) {
                label.setText(myStudents.getTeacherName().toUpperCase() + "  (Class Teacher)");
            }
        } catch (Exception e) {
        }

        return row;
    }
}
