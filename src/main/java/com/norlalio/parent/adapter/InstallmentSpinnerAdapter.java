package com.norlalio.parent.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norlalio.parent.R;
import com.norlalio.parent.dto.InstallmentListBean;

import java.util.ArrayList;

/**
 * Spinner adapter over installment plans. The selected view and the drop-down rows use the same
 * layout.
 */
public class InstallmentSpinnerAdapter extends ArrayAdapter<InstallmentListBean> {

    // Your sent context
    private Activity activity;
    // Your custom values for the spinner (installments)
    private ArrayList dataList;
    private LayoutInflater inflater;
    /**
     * objects must hold only InstallmentListBean items, because getCustomView casts each entry.
     */
    public InstallmentSpinnerAdapter(Activity activitySpinner, int textViewResourceId,
                                     ArrayList objects) {
        super(activitySpinner, textViewResourceId, objects);
        activity = activitySpinner;
        dataList = objects;
        inflater =(LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, parent);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, parent);
    }

    // This funtion called for each row ( Called data.size() times )
    public View getCustomView(int position, ViewGroup parent) {

        // A new row is inflated on every call; convertView is not reused.
        View row = inflater.inflate(R.layout.item_spinner, parent, false);
        // Here we get the current installment from the list using its position
        InstallmentListBean template = (InstallmentListBean) dataList.get(position);
        TextView label = (TextView) row.findViewById(R.id.textView);
        label.setText(template.getTotalInstallment());

        // Drawing a row (a drop-down row too) picks nothing: the screen takes the plan's values
        // (OnItemGetEditTextData) when a plan is selected.
        // Then return the row
        return row;
    }
    public interface OnIntentReceived {
        public void OnItemGetEditTextData(String nextInstallmentSeries,String nextInstallmentAmount,String nextInstallmentDueDate,String get_id,String schoolId,String TotalInstallment,String TotalFees,String branchName,String LateFees);
    }
}
