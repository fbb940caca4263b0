/*
 * Shows a daily report table in a RecyclerView, where each row pairs one symptom name with up to
 * seven integer results. The adapter takes two parallel lists, symptomName and dataList, read at
 * the same position. getItemCount follows symptomName, so dataList needs an entry for every
 * symptom position. onCreateViewHolder inflates item_daily_report, and onBindViewHolder hands the
 * matching name and value row to ConverViewHolder.bindData, which fills the result cells and
 * blanks the remaining ones.
 */
package com.norlalio.parent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norlalio.parent.R;
import com.norlalio.parent.application.MyApplication;

import java.util.ArrayList;

public class DailyReportAdapter extends RecyclerView.Adapter<DailyReportAdapter.ConverViewHolder> {

    /**
     * Entry i holds the integer results shown beside symptomName entry i; both lists are indexed
     * by the same adapter position.
     */
    ArrayList<ArrayList<Integer>> dataList;
    ArrayList<String> symptomName;
    private static final String TAG = DailyReportAdapter.class.getSimpleName();
    private Context context;

    private String initiatedBy;
    private RelativeLayout parentLayout;

    public DailyReportAdapter(Context context, ArrayList<ArrayList<Integer>> dataList, ArrayList<String> symptomName, RelativeLayout parentLayout) {
        this.context = context;
        this.dataList = dataList;
        this.symptomName = symptomName;
        this.parentLayout = parentLayout;
    }
    public DailyReportAdapter(Context context, ArrayList<ArrayList<Integer>> dataList, ArrayList<String> symptomName) {
        this.context = context;
        this.dataList = dataList;
        this.symptomName = symptomName;
        this.parentLayout = parentLayout;
    }

    @Override
    public ConverViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_daily_report, parent, false);

        return new ConverViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ConverViewHolder holder, int position) {
            String symptom = symptomName.get(position);
            ArrayList<Integer> rowsList = dataList.get(position);
            holder.bindData(symptom,rowsList, position);
    }

    @Override
    public int getItemCount() {
        // The row count comes from the symptom names, not from dataList, so dataList must be at
        // least this long.
        return symptomName.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    private boolean isInitiateByStudent(String value) {
        return (value.equalsIgnoreCase("Student"));
    }

    private void printLog(String s) {
    }

    private void updateClickPosition(int position) {

        // Stores the position in shared preferences under the key "notification_posi" through the
        // application singleton.
        MyApplication.getInstance().addIntToSharedPreference("notification_posi",position);
    }

    public class ConverViewHolder extends RecyclerView.ViewHolder {
        private TextView tvSymptom;

        private TextView []tvResult;
        private LinearLayout llTitleView;


        public ConverViewHolder(View itemView) {
            super(itemView);
            tvSymptom = (TextView) itemView.findViewById(R.id.tvSymptom);
            tvResult = new TextView[8];
            tvResult[0] = (TextView) itemView.findViewById(R.id.tvResult1);
            tvResult[1] = (TextView) itemView.findViewById(R.id.tvResult2);
            tvResult[2] = (TextView) itemView.findViewById(R.id.tvResult3);
            tvResult[3] = (TextView) itemView.findViewById(R.id.tvResult4);
            tvResult[4] = (TextView) itemView.findViewById(R.id.tvResult5);
            tvResult[5] = (TextView) itemView.findViewById(R.id.tvResult6);
            tvResult[6] = (TextView) itemView.findViewById(R.id.tvResult7);
        }

        private void bindData(String symptom, ArrayList<Integer> rowsList, int position) {

            // Writes each value as text into the cell of the same index; for example, a row [3, 0,
            // 5] fills cells 0 to 2 with "3", "0" and "5".
            for(int i=0; i<rowsList.size(); i++) {
                tvResult[i].setText("" + String.valueOf(rowsList.get(i)));
            }
            // Clears every cell from rowsList.size() up to index 6, so a recycled holder keeps no
            // values from an earlier, longer row; with [3, 0, 5], cells 3 to 6 become empty.
            for(int i=rowsList.size(); i<7; i++) {
                tvResult[i].setText("");
            }

            tvSymptom.setText(symptom);
        }

    }

}
