/*
 * Shows school events in a ListView using the platform's two-line list item: the event name on the
 * first line and the event date on the second.
 */
package com.norlalio.parent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norlalio.parent.dto.SchoolEventList;

import java.util.List;

/**
 * A list of school calendar events: the name, with the date below.
 */
public class SchoolCalendarAdapter extends ArrayAdapter<SchoolEventList> {

    public SchoolCalendarAdapter(Context context, List<SchoolEventList> events) {
        super(context, android.R.layout.simple_list_item_2, events);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when given, and only a null convertView inflates a new one. Both
        // text views are always overwritten, so no old text remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position).getEventName());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(getItem(position).getEventDate());
        return convertView;
    }
}
