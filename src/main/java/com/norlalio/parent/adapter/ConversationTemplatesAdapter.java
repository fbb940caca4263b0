/*
 * Adapts message templates for a spinner: the closed view and each dropdown entry are both built
 * by getCustomView from item_spinner, showing the template's name.
 */
package com.norlalio.parent.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norlalio.parent.R;
import com.norlalio.parent.response_objects.TemplateResponse;

import java.util.ArrayList;

/**
 * One spinner row per message template (its TemplateName), used for both the closed view and the dropdown.
 */
public class ConversationTemplatesAdapter extends ArrayAdapter<TemplateResponse.Template> {
    private LayoutInflater inflater;

    /**
     * The resource id goes only to the superclass; rows are always inflated from item_spinner in
     * getCustomView.
     */
    public ConversationTemplatesAdapter(Activity activitySpinner, int textViewResourceId, ArrayList<TemplateResponse.Template> objects) {
        super(activitySpinner, textViewResourceId, objects);
        inflater = LayoutInflater.from(activitySpinner);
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
     * Inflates a new row per call; getItem(position) must be non-null, as its template name is
     * read directly.
     */
    public View getCustomView(int position, ViewGroup parent) {
        View row = inflater.inflate(R.layout.item_spinner, parent, false);
        TextView label = row.findViewById(R.id.textView);
        label.setText(getItem(position).getTemplateName());
        return row;
    }
}
