/*
 * Adapts a list of AcademicData for a spinner: the closed view and each dropdown entry both come
 * from getCustomView, which inflates the layout given to the constructor and writes the item's
 * class test name into its textView.
 */
package com.norlalio.parent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norlalio.parent.R;
import com.norlalio.parent.dto.AcademicData;

import java.util.ArrayList;

/**
 * One spinner row per unit test of the academic observation (its ClassTestName), for the closed view and the dropdown.
 */
public class AcademicObservationAdapter extends ArrayAdapter<AcademicData> {
    private LayoutInflater inflater;
    /**
     * Layout for every row; it must hold a TextView with the id textView.
     */
    private int resource;

    public AcademicObservationAdapter(Context context, int resource, ArrayList<AcademicData> objects) {
        super(context, resource, objects);
        this.resource = resource;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, parent);
    }

    /**
     * Builds a new row on each call and does not take the recycled view, so a layout change here
     * affects both spinner views alike.
     */
    public View getCustomView(int position, ViewGroup parent) {
        View row = inflater.inflate(resource, parent, false);
        TextView label = row.findViewById(R.id.textView);
        label.setText(getItem(position).getClassTestName());
        return row;
    }
}
