/*
 * Feeds an ExpandableListView from a map of month to events. The month keys are copied into a list
 * at construction so groups can be indexed by position in the map's insertion order. Children are
 * then looked up in the map through that month. Groups use the platform's one-line expandable
 * item, and children use its two-line item with name and date.
 */
package com.norlalio.parent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.norlalio.parent.dto.SchoolEventList;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The school calendar by month: one group per month (in the map's order), one child per event of that month.
 */
public class SchoolExpandableAdapter extends BaseExpandableListAdapter {
    private Context context;
    private ArrayList<String> months;
    private LinkedHashMap<String, ArrayList<SchoolEventList>> events;

    public SchoolExpandableAdapter(Context context, LinkedHashMap<String, ArrayList<SchoolEventList>> events) {
        this.context = context;
        this.events = events;
        // Snapshot of the keys: months added to the map later do not appear, and each listed month
        // must still be in the map or the child lookups fail.
        this.months = new ArrayList<>(events.keySet());
    }

    @Override
    public int getGroupCount() {
        return months.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Example: for a map whose first key holds two events and whose second holds one, group 0
        // has 2 children and group 1 has 1.
        return events.get(months.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return months.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return events.get(months.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they are not stable across data changes.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(months.get(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        // getChild goes from the month list to the map to the event list, the same path
        // getChildrenCount uses.
        SchoolEventList event = (SchoolEventList) getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(event.getEventName());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(event.getEventDate());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
