/*
 * Renders one RecyclerView row per subject result of a student for a single test, and expands
 * composite subjects into nested child rows inside that row. The constructor reads the test type
 * and the student's standard once. From them it fixes two things every bind uses: whether a second
 * internal mark is shown, and which labels prefix the marks. onBindViewHolder hands each
 * ResultDetailsBean to the holder's bindData, which picks a grade, marks-withheld or full-marks
 * display and then applies a second pass keyed on the test's showResult flag. getCustomView
 * repeats the same rules for each CompositeSubjectBean.
 */
package com.norlalio.parent.class_exam.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norlalio.parent.R;
import com.norlalio.parent.class_exam.model.CompositeSubjectBean;
import com.norlalio.parent.class_exam.model.StudentResult;
import com.norlalio.parent.class_exam.model.UnitTest;
import com.norlalio.parent.util.GlobalFunctions;

import java.util.ArrayList;

/**
 * Expects the StudentResult and UnitData passed to the constructor to stay fixed for the adapter's
 * life; only the row list can be swapped, through updateList.
 */
public class StudentSubjectMarksAdapter extends RecyclerView.Adapter<StudentSubjectMarksAdapter.UnitTestViewHolder> {

    OnItemClickListener listener;
    /**
     * Rows to show, taken from StudentResult.getResultDetails() at construction; position n binds
     * element n.
     */
    private ArrayList<StudentResult.ResultDetailsBean> unitTestList;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Test metadata: its UnitTestDetails supplies the test type, read once in the constructor, and
     * the showResult flag, read on every bind.
     */
    private UnitTest.UnitData unitTest;
    private StudentResult studentResult;
    /**
     * True when the test type contains "Term"; a row then shows the written and internal marks
     * side by side, otherwise only one mark.
     */
    private boolean showFAButton;
    /**
     * Label prefixes for the two mark parts; the constructor always replaces these initial values
     * through the standard-number check.
     */
    private String strSA= "Wri";
    private String strFA="Int";

    /**
     * Calls getResultDetails, getUnitTestDetails().getTestType() and
     * getStudentDetails().getStandardNumber() with no null checks, so all must be present.
     * Example: test type "Term 2" with standard 10 gives showFAButton true and labels "Wri"/"Int";
     * test type "Unit 3" with standard 6 gives false and "SA"/"FA".
     */
    public StudentSubjectMarksAdapter(StudentResult studentResult, Context context, UnitTest.UnitData unitTest) {
        this.unitTestList = studentResult.getResultDetails();
        this.studentResult = studentResult;
        this.context = context;
        // Kept for inflating composite child rows in getCustomView; the row views themselves are
        // inflated from the parent's context.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.unitTest = unitTest;
        if (unitTest.getUnitTestDetails().getTestType().contains("Term")) {
            showFAButton = true;
            }
        else
            {
            showFAButton = false;
            }

        // Standards above 8 label marks as written/internal, lower ones as SA/FA
        if (studentResult.getStudentDetails().getStandardNumber() > 8) {
            strSA = "Wri";
            strFA = "Int";
        } else{
            strSA = "SA";
            strFA = "FA";
        }

    }

    /**
     * Only replaces the reference; getItemCount and onBindViewHolder read the new list from their
     * next call on.
     */
    public void updateList(ArrayList<StudentResult.ResultDetailsBean> unitTestList) {
        this.unitTestList = unitTestList;
    }

    @Override
    public UnitTestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; viewType is ignored
        // since every position uses this same layout.
        View rootView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_student_subject_marks, parent, false);
        return new UnitTestViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(UnitTestViewHolder holder, final int position) {

        final StudentResult.ResultDetailsBean dto = unitTestList.get(position);
        // A null element reaches bindData, which then leaves the holder's views as they were.
        holder.bindData(dto);
    }

    @Override
    public int getItemCount() {
        return unitTestList.size();
    }


    public void setItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row its own view type, so RecyclerView never hands a
        // holder bound at one position to another position.
        return position;
    }

    /**
     * Generic callback type; setItemClickListener takes it raw, so T is unchecked.
     */
    public interface OnItemClickListener<T> {
        public void onItemClick(T item);
    }

    /**
     * Non-static inner class, so bindData and getCustomView read the adapter's studentResult,
     * unitTest, showFAButton and label fields directly.
     */
    public class UnitTestViewHolder extends RecyclerView.ViewHolder {
        private TextView tvSubjectName, tvDuration;
        private TextView tvMarksText;
        private TextView tvMarks, tvMarksFA, tvDateTime, tvStartTime, tvEndTime, tvRemark;
        private LinearLayout parentLayout,rootLayout,layoutOverAllRemarks;

        /**
         * Looks up every child view once per holder, so binding needs no further findViewById
         * calls on the row.
         */
        public UnitTestViewHolder(View itemView) {
            super(itemView);
            tvSubjectName = itemView.findViewById(R.id.tvSubjectName);
            tvRemark = itemView.findViewById(R.id.tvRemark);
            parentLayout = itemView.findViewById(R.id.parentLayout);
            tvMarks = itemView.findViewById(R.id.tvMarks);
            tvMarksText = itemView.findViewById(R.id.tvMarksText);
            tvMarksFA = itemView.findViewById(R.id.tvMarksFA);
            tvDateTime = itemView.findViewById(R.id.tvDateTime);
            tvDuration = itemView.findViewById(R.id.tvDuration);
            rootLayout = itemView.findViewById(R.id.rootLayout);
            tvStartTime = itemView.findViewById(R.id.tvStartTime);
            tvEndTime = itemView.findViewById(R.id.tvEndTime);
            layoutOverAllRemarks = itemView.findViewById(R.id.layoutOverAllRemarks);

        }

        /**
         * For a non-null dto, fills the subject name and date, then picks the marks display by the
         * first match of: graded subject, standard up to 8, results withheld (showResult 0), full
         * marks. The later showResult pass can override that choice, and composite children are
         * rebuilt last.
         */
        public void bindData(final StudentResult.ResultDetailsBean dto) {
            if (dto != null) {
                String dateStr ;
                // Converts the timestamp from the ISO-style pattern to the dd-MMM-yyyy form; if
                // formatDate throws for any reason, the row shows "-".
                try {
                    String startDate = GlobalFunctions.formatDate(dto.getTestConductionDate(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "dd-MMM-yyyy");
                    dateStr = startDate;
                } catch (Exception e) {
                    e.printStackTrace();
                    dateStr = "-";
                }
                tvSubjectName.setText(dto.getSubjectName());
                // Made visible first because the standard-up-to-8 branch below may hide both views
                // for a missing grade.
                tvMarks.setVisibility(View.VISIBLE);
                tvMarksText.setVisibility(View.VISIBLE);

                // Graded subjects take priority over the standard check. A grade of "-2" shows the
                // literal text "GRADE" and leaves the label's earlier text; any other grade, for
                // example "A1", is shown with the label "Grade : ".
                if (dto.getIsGradedSubject() != null && dto.getIsGradedSubject().equalsIgnoreCase("Yes")) {
                    if (dto.getGrade().equalsIgnoreCase("-2")){
                        tvMarks.setText("GRADE");
                    } else{
                        tvMarks.setText(dto.getGrade());
                        tvMarksText.setText("Grade : ");
                    }
                    tvMarks.setTextColor(Color.BLACK);
                    tvMarksFA.setVisibility(View.GONE);
                } else if (studentResult.getStudentDetails() != null && studentResult.getStudentDetails().getStandardNumber() <= 8) {
                    if (dto.getSubjectGrade() == null || dto.getSubjectGrade().equalsIgnoreCase("-2")) {
                        tvMarks.setVisibility(View.GONE);
                        tvMarksText.setVisibility(View.GONE);
                    } else {
                        tvMarks.setText(dto.getSubjectGrade());
                        tvMarksText.setText("Grade : ");
                    }
                    tvMarks.setTextColor(Color.BLACK);
                    tvMarksFA.setVisibility(View.GONE);
                }else if (unitTest.getUnitTestDetails() != null && unitTest.getUnitTestDetails().getShowResult() == 0) {
                        tvMarksText.setText("Marks : ");
                    tvMarksText.setVisibility(View.GONE);
                    if (showFAButton) {
                        tvMarks.setText(strSA+"- " + dto.getTotalTestMark() + ", ");
                        tvMarksFA.setText(strFA+"- " + dto.getFATestMarks());
                        tvMarksFA.setVisibility(View.GONE);
                    } else {
                        tvMarks.setText("" + dto.getTotalTestMark());
                        tvMarksFA.setVisibility(View.GONE);
                    }
                    tvMarks.setTextColor(Color.BLACK);
                    tvMarksFA.setTextColor(Color.BLACK);
                } else {
                    tvMarksText.setText("Marks : ");

                    if (showFAButton) {
                        if (dto.getFAObtainedMarks() == -1) {
                            tvMarksFA.setText(strFA+"- Absent");
                            tvMarksFA.setTextColor(Color.RED);
                        } else if (dto.getFAObtainedMarks() == -2) {
                            tvMarksFA.setText(strFA+"- NA /"+ dto.getFATestMarks());
                            tvMarksFA.setTextColor(Color.RED);
                        } else {
                            tvMarksFA.setText(strFA+"- " + dto.getFAObtainedMarks() + "/" + dto.getFATestMarks());
                            tvMarksFA.setTextColor(Color.BLACK);
                        }

                        if (dto.getObtainedMarks()==-2){
                            tvMarks.setText(strSA+"- NA /"+dto.getTotalTestMark()+",");
                            tvMarks.setTextColor(Color.RED);
                        } else if (dto.getObtainedMarks()==-1){
                            tvMarks.setText(strSA+"- Absent,");
                            tvMarks.setTextColor(Color.RED);
                        }else {
                            tvMarks.setText(strSA+"- " + dto.getObtainedMarks() + "/" + dto.getTotalTestMark() + ",");
                            tvMarks.setTextColor(Color.BLACK);
                        }
                        tvMarksFA.setVisibility(View.VISIBLE);
                    } else {
                        // Non-term tests still prefix the single mark with strSA, and the internal
                        // part stays hidden.
                        if (dto.getObtainedMarks()==-2){
                            tvMarks.setText(strSA+"- NA /"+dto.getTotalTestMark()+",");
                            tvMarks.setTextColor(Color.RED);
                        } else if (dto.getObtainedMarks()==-1){
                            tvMarks.setText(strSA+"- Absent,");
                            tvMarks.setTextColor(Color.RED);
                        }else {
                            tvMarks.setText(strSA + "- " + dto.getObtainedMarks() + "/" + dto.getTotalTestMark() + ",");
                            tvMarks.setTextColor(Color.BLACK);
                        }
                        tvMarksFA.setVisibility(View.GONE);
                    }
                }

                // These fields are set whichever marks branch ran above.
                tvDateTime.setText(dateStr);
                tvDuration.setText(dto.getTestDuration());
                tvStartTime.setText(dto.getTestConductionStartTime());
                tvEndTime.setText(dto.getTestConductionEndTime());
                tvRemark.setText(dto.getSubjectUnitTestRemark());

                // Second pass on showResult. For 1 with standard up to 8, tvMarks is overwritten
                // with the subject grade, graded subject or not; visibility is not restored here,
                // so a row hidden for a null or "-2" grade stays hidden. For 0, both mark views
                // and the overall remarks block are hidden whatever branch ran.
                if (unitTest.getUnitTestDetails() != null && unitTest.getUnitTestDetails().getShowResult() == 1) {
                    if (studentResult.getStudentDetails().getStandardNumber() <= 8) {
                        tvMarks.setText(dto.getSubjectGrade());
                        tvMarksText.setText("Grade : ");
                    }

                } else if(unitTest.getUnitTestDetails() != null && unitTest.getUnitTestDetails().getShowResult() == 0) {
                    tvMarksText.setVisibility(View.GONE);
                    tvMarks.setVisibility(View.GONE);
                    layoutOverAllRemarks.setVisibility(View.GONE);
                }

                // Child rows are built only when CompositeSubject is "Yes" and the list is
                // non-empty. Otherwise parentLayout is left empty.
                parentLayout.removeAllViews();
                if (dto.getCompositeSubject() != null && dto.getCompositeSubject().equalsIgnoreCase("Yes")) {
                    if (dto.getSubject() != null && dto.getSubject().size() > 0) {
                          getCustomView(dto.getSubject());
                    }
                }
            }
        }

        /**
         * Adds one child view per CompositeSubjectBean to parentLayout, in list order, using the
         * same display rules as bindData; a null bean adds nothing. Each child is freshly inflated
         * on every bind, so no visibility reset is needed before the branches.
         */
        private void getCustomView(ArrayList<CompositeSubjectBean> compositeSubjectBeans) {
            // Clears here too, so this method on its own ensures no children from an earlier bind
            // remain.
            parentLayout.removeAllViews();
            for (CompositeSubjectBean compositeSubjectBean : compositeSubjectBeans){
                // Inflated with a null root, so the child layout's root layout_ attributes are not
                // applied; addView below gives it parentLayout's default layout parameters
                // instead.
                View newView = inflater.inflate(R.layout.composite_child_layout,null);

                 // These locals shadow the holder's fields of the same names, so everything below
                 // writes to the child view, not the parent row.
                 TextView tvSubjectName = newView.findViewById(R.id.tvSubjectName);
                 TextView tvMarksText = newView.findViewById(R.id.tvMarksText);
                 TextView tvDateTime = newView.findViewById(R.id.tvDateTime);
                 TextView tvDuration = newView.findViewById(R.id.tvDuration);
                 TextView tvMarksFA = newView.findViewById(R.id.tvMarksFA);
                 TextView tvMarks = newView.findViewById(R.id.tvMarks);
                 TextView tvStartTime = newView.findViewById(R.id.tvStartTime);
                 TextView tvRemark = newView.findViewById(R.id.tvRemark);
                 LinearLayout layoutOverAllRemarks = newView.findViewById(R.id.layoutOverAllRemarks);
                TextView tvEndTime = newView.findViewById(R.id.tvEndTime);

                if (compositeSubjectBean != null){
                  tvSubjectName.setText(compositeSubjectBean.getSubjectName());


                    String dateStr ;
                try {

                    // Same conversion and "-" fallback as the parent row.
                    String startDate  = compositeSubjectBean.getTestConductionDate();
                    startDate = GlobalFunctions.formatDate(startDate, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "dd-MMM-yyyy");
                    dateStr = startDate;
                } catch (Exception e) {
                    e.printStackTrace();
                    dateStr = "-";
                }

                    // Same branch order as bindData: graded subject, standard up to 8, results
                    // withheld, full marks.
                    if (compositeSubjectBean.getIsGradedSubject() != null && compositeSubjectBean.getIsGradedSubject().equalsIgnoreCase("Yes")) {
                        if (compositeSubjectBean.getGrade().equalsIgnoreCase("-2")){
                            tvMarks.setText("GRADE");
                        } else{
                            tvMarks.setText(compositeSubjectBean.getGrade());
                            tvMarksText.setText("Grade : ");
                        }
                        tvMarks.setTextColor(Color.BLACK);
                        tvMarksFA.setVisibility(View.GONE);
                    } else if (studentResult.getStudentDetails() != null && studentResult.getStudentDetails().getStandardNumber() <= 8) {
                        if (compositeSubjectBean.getSubjectGrade() == null || compositeSubjectBean.getSubjectGrade().equalsIgnoreCase("-2")) {
                            tvMarks.setVisibility(View.GONE);
                            tvMarksText.setVisibility(View.GONE);
                        } else {
                            tvMarks.setText(compositeSubjectBean.getSubjectGrade());
                            tvMarksText.setText("Grade : ");
                        }
                        tvMarks.setTextColor(Color.BLACK);
                        tvMarksFA.setVisibility(View.GONE);
                    }else if (unitTest.getUnitTestDetails() != null && unitTest.getUnitTestDetails().getShowResult() == 0) {
                        tvMarksText.setText("Marks : ");
                        tvMarksText.setVisibility(View.GONE);
                        if (showFAButton) {
                            tvMarks.setText(strSA+"- " + compositeSubjectBean.getTotalTestMark() + ", ");
                            tvMarksFA.setText(strFA+"- " + compositeSubjectBean.getFATestMarks());
                            tvMarksFA.setVisibility(View.GONE);
                        } else {
                            tvMarks.setText("" + compositeSubjectBean.getTotalTestMark());
                            tvMarksFA.setVisibility(View.GONE);
                        }
                        tvMarks.setTextColor(Color.BLACK);
                        tvMarksFA.setTextColor(Color.BLACK);
                    } else {
                        tvMarksText.setText("Marks : ");

                        if (showFAButton) {
                            if (compositeSubjectBean.getFAObtainedMarks() == -1) {
                                tvMarksFA.setText(strFA + "- Absent");
                                tvMarksFA.setTextColor(Color.RED);
                            } else if (compositeSubjectBean.getFAObtainedMarks() == -2) {
                                tvMarksFA.setText(strFA+"- NA /"+ compositeSubjectBean.getFATestMarks());
                                tvMarksFA.setTextColor(Color.RED);
                            } else {
                                tvMarksFA.setText(strFA + "- " + compositeSubjectBean.getFAObtainedMarks() + "/" + compositeSubjectBean.getFATestMarks());
                                tvMarksFA.setTextColor(Color.BLACK);
                            }

                            if (compositeSubjectBean.getObtainedMarks()==-2){
                                tvMarks.setText(strSA+"- NA /"+compositeSubjectBean.getTotalTestMark()+",");
                                tvMarks.setTextColor(Color.RED);
                            } else if (compositeSubjectBean.getObtainedMarks()==-1){
                                tvMarks.setText(strSA+"- Absent,");
                                tvMarks.setTextColor(Color.RED);
                            }else {
                                tvMarks.setText(strSA+"- " + compositeSubjectBean.getObtainedMarks() + "/" + compositeSubjectBean.getTotalTestMark() + ",");
                                tvMarks.setTextColor(Color.BLACK);
                            }
                            tvMarksFA.setVisibility(View.VISIBLE);
                        } else {
                            if (compositeSubjectBean.getObtainedMarks()==-2){
                                tvMarks.setText(strSA+"- NA /"+compositeSubjectBean.getTotalTestMark()+",");
                                tvMarks.setTextColor(Color.RED);
                            } else if (compositeSubjectBean.getObtainedMarks()==-1){
                                tvMarks.setText(strSA+"- Absent,");
                                tvMarks.setTextColor(Color.RED);
                            }else {
                                tvMarks.setText(strSA + "- " + compositeSubjectBean.getObtainedMarks() + "/" + compositeSubjectBean.getTotalTestMark() + ",");
                                tvMarks.setTextColor(Color.BLACK);
                            }
                            tvMarksFA.setVisibility(View.GONE);
                        }
                    }

                    tvDateTime.setText(dateStr);
                    tvDuration.setText(compositeSubjectBean.getTestDuration());
                    tvStartTime.setText(compositeSubjectBean.getTestConductionStartTime());
                    tvEndTime.setText(compositeSubjectBean.getTestConductionEndTime());
                    tvRemark.setText(compositeSubjectBean.getSubjectUnitTestRemark());

                    // Unlike the parent row, this pass makes both views visible before writing the
                    // grade, so a child hidden for a null or "-2" grade shows again with that
                    // grade text.
                    if (unitTest.getUnitTestDetails() != null && unitTest.getUnitTestDetails().getShowResult() == 1) {
                        if (studentResult.getStudentDetails().getStandardNumber() <= 8) {
                            tvMarksText.setVisibility(View.VISIBLE);
                            tvMarks.setVisibility(View.VISIBLE);
                            tvMarks.setText(compositeSubjectBean.getSubjectGrade());
                            tvMarksText.setText("Grade : ");
                        }

                    } else if(unitTest.getUnitTestDetails() != null && unitTest.getUnitTestDetails().getShowResult() == 0) {
                        tvMarksText.setVisibility(View.GONE);
                        tvMarks.setVisibility(View.GONE);
                        layoutOverAllRemarks.setVisibility(View.GONE);
                    }

                    // Appended inside the null check, so child order follows the composite list.
                    parentLayout.addView(newView);
                }


            }
        }
    }

}
