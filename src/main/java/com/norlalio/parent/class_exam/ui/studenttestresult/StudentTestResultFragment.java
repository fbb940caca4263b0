/*
 * Shows one student's result for a single unit test, which is passed in as a Serializable UnitData
 * argument. newInstance stores that argument, onActivityCreated reads it back, and onViewCreated
 * keeps the root view and creates the network helper. Each onResume calls initFragment, which
 * looks up the widgets, fills the test header, starts a fetch through StudentTestResultViewModel
 * and observes the view model's LiveData. From each non-empty reply, the first StudentResult goes
 * to the marks adapter and to showResult. showResult sets which total, grade and remark rows are
 * visible and handles entries flagged as unpaid.
 */
package com.norlalio.parent.class_exam.ui.studenttestresult;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.VolleyError;
import com.norlalio.parent.R;
import com.norlalio.parent.activity.view_model.DataState;
import com.norlalio.parent.application.MyApplication;
import com.norlalio.parent.class_exam.adapter.StudentSubjectMarksAdapter;
import com.norlalio.parent.class_exam.model.StudentResult;
import com.norlalio.parent.class_exam.model.UnitTest;
import com.norlalio.parent.util.GlobalFunctions;
import com.norlalio.parent.util.NetworkRequestUtil;
import com.norlalio.parent.util.VolleyCallback;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class StudentTestResultFragment extends Fragment {


    /**
     * Assigned in both onActivityCreated and onViewCreated; ViewModelProviders.of(this) returns
     * the same instance for this fragment, so both assignments hold one object.
     */
    private StudentTestResultViewModel mViewModel;
    /**
     * Root view saved in onViewCreated; initFragment finds every widget through it, so it must be
     * set before onResume runs.
     */
    private View view;


    private LinearLayout layout;
    private NetworkRequestUtil requestUtil;
    private UnitTest unitTest;

    private TextView tvClassName, tvDuration,tvRemark,tvTimeTableTitle, tvTestSchedule, tvTotal,tvGrades,tvPayment;
private LinearLayout llTotalMarks,llGradesMarks ,layoutOverAllRemarks;
/**
 * Holds the view model's single MutableLiveData, fetched again on every resume.
 */
private LiveData<DataState<ArrayList<StudentResult>>> studentLiveData;
    private RecyclerView rvStudentList;
    private StudentSubjectMarksAdapter adapter;
    private static final int PERMISSION_REQUEST_CODE = 1;
    ArrayList<StudentResult> list;
    DataState<ArrayList<StudentResult>>arrayListUnit;
    String jsonData;
    /**
     * Test being shown, read from the arguments in onActivityCreated, which runs after
     * onViewCreated and before onResume.
     */
    UnitTest.UnitData unitData;

    /**
     * The key used here must match the one onActivityCreated reads, or unitData stays null.
     */
    public static StudentTestResultFragment newInstance(UnitTest.UnitData unitData) {

        StudentTestResultFragment fragment = new StudentTestResultFragment();
        Bundle b = new Bundle();
        b.putSerializable("BUNDLE_UNIT_TEST_DATA", unitData);
        fragment.setArguments(b);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.student_test_result_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mViewModel = ViewModelProviders.of(this).get(StudentTestResultViewModel.class);
        // If the arguments are missing or hold another type, the exception is only printed and
        // unitData stays null.
        try {
            unitData = (UnitTest.UnitData) getArguments().getSerializable("BUNDLE_UNIT_TEST_DATA");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.view = view;
        mViewModel = ViewModelProviders.of(this).get(StudentTestResultViewModel.class);
        requestUtil = new NetworkRequestUtil(getActivity());
        getArguments();

    }

    /**
     * Runs initFragment on every resume, so the widgets are looked up again, a new request is sent
     * and another observer is registered each time the fragment comes back.
     */
    public void onResume() {
        super.onResume();
        initFragment();
    }

    private void initFragment() {
        tvTimeTableTitle = (TextView) view.findViewById(R.id.tvTimeTableTitle);
        tvPayment = (TextView) view.findViewById(R.id.tvPayment);
        tvRemark = (TextView) view.findViewById(R.id.tvRemark);
        layoutOverAllRemarks = (LinearLayout) view.findViewById(R.id.layoutOverAllRemarks);
        rvStudentList = (RecyclerView) view.findViewById(R.id.rvStudentList);
        // Turning off nested scrolling lets an enclosing scroll parent handle the list's
        // scrolling.
        rvStudentList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvStudentList.setNestedScrollingEnabled(false);

        tvClassName = (TextView) view.findViewById(R.id.tvClassName);
        tvDuration = (TextView) view.findViewById(R.id.tvDuration);
        tvTestSchedule = (TextView) view.findViewById(R.id.tvTestSchedule);
        layout = (LinearLayout) view.findViewById(R.id.layout);


        tvTotal = (TextView) view.findViewById(R.id.tvTotal);
        tvGrades = (TextView) view.findViewById(R.id.tvGrades);
        llGradesMarks = (LinearLayout) view.findViewById(R.id.llGradesMarks);
        llTotalMarks = (LinearLayout) view.findViewById(R.id.llTotalMarks);

        // The header is filled only when unitData is present; the fetch below still reads its IDs
        // with no check, so a null here fails at that call.
        if (unitData != null) {
            // A date that cannot be parsed or formatted loses only the schedule line, because
            // duration, class and title are set after the catch.
            try {
                String sDateStr = GlobalFunctions.formatDate(unitData.getUnitTestDetails().getTestConductionStartDate(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "dd-MMM-yyyy");
                String eDateStr = GlobalFunctions.formatDate(unitData.getUnitTestDetails().getTestConductionEndDate(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "dd-MMM-yyyy");
                tvTestSchedule.setText(sDateStr + " - " + eDateStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
            tvDuration.setText("Duration : " + unitData.getUnitTestDetails().getTestDuration());
            tvClassName.setText("Class : " + unitData.getUnitTestDetails().getStandard() + " " + unitData.getUnitTestDetails().getSection());
            tvTimeTableTitle.setText(unitData.getUnitTestDetails().getClassTestName());
        }

        // The logged-in user's ID from shared preferences is sent as the StudentID of the request.
        String  studentId  = MyApplication.getInstance().getFromSharedPreference("user_ID");

        // Resets the LiveData to an empty state (no data, no error) before the request; the
        // observer ignores that state because its data is null.
        studentLiveData = mViewModel.initStudentLiveData();
        mViewModel.getStudentsListFromServer(getContext(), this.unitData.getUnitTestDetails().getUnitTestID(),unitData.getUnitTestDetails().getClassID(),studentId);
        // Bound to the view's lifecycle, so updates stop once the view is destroyed.
        studentLiveData.observe(getViewLifecycleOwner(), new Observer<DataState<ArrayList<StudentResult>>>() {
            @Override
            public void onChanged(DataState<ArrayList<StudentResult>> arrayListDataState) {
                if (arrayListDataState != null) {
                    arrayListUnit = arrayListDataState;
                    // Error states and empty lists skip all UI updates; only the first
                    // StudentResult of a list is ever shown.
                    if (arrayListDataState.getData() != null && arrayListDataState.getData().size() > 0) {
                        // The adapter field outlives a single onResume, so later replies reuse it
                        // while the current list still shows it, and only swap in the new result details.
                        if (adapter == null || rvStudentList.getAdapter() != adapter) {
                            adapter = new StudentSubjectMarksAdapter(arrayListDataState.getData().get(0), getContext(), unitData);
                            rvStudentList.setAdapter(adapter);
                        } else {
                            adapter.updateList(arrayListDataState.getData().get(0).getResultDetails());
                            adapter.notifyDataSetChanged();
                        }
                        // Called on every non-empty reply, so the visibility of the total, grade
                        // and payment rows follows the latest result.
                        StudentTestResultFragment.this.showResult(arrayListDataState.getData().get(0));

                    }
                }

            }});
    }

    /**
     * Example: ShowResult 1, standard 10 and grade "A" show both the total and grade rows; with
     * standard 8 only the grade row shows; an empty grade hides the grade row.
     */
    private void showResult(StudentResult studentResult) {
        if (studentResult.getGradeDetails() != null && studentResult.getStudentDetails() != null) {
            if (unitData.getUnitTestDetails().getShowResult() == 1) {
                if (studentResult.getStudentDetails().getStandardNumber() >= 9) {
                    tvTotal.setText(studentResult.getGradeDetails().getTotalObtainedMarks() + " / " + studentResult.getGradeDetails().getTotalMarks());
                    llTotalMarks.setVisibility(View.VISIBLE);
                } else {
                    llTotalMarks.setVisibility(View.GONE);
                }
                if (studentResult.getGradeDetails().getGradesObtained() != null && studentResult.getGradeDetails().getGradesObtained().length() > 0) {
                    tvGrades.setText(studentResult.getGradeDetails().getGradesObtained());
                    llGradesMarks.setVisibility(View.VISIBLE);
                } else {
                    llGradesMarks.setVisibility(View.GONE);
                }
            } else {
                llGradesMarks.setVisibility(View.GONE);
                llTotalMarks.setVisibility(View.GONE);
            }
        }
        // Checked apart from the null test above, so ShowResult 0 hides the total, grade and
        // overall-remark rows even when grade or student details are missing.
        if (unitData.getUnitTestDetails().getShowResult() == 0) {

            llTotalMarks.setVisibility(View.GONE);
            llGradesMarks.setVisibility(View.GONE);
            layoutOverAllRemarks.setVisibility(View.GONE);
        }
        if (studentResult.getGradeDetails() != null && studentResult.getStudentDetails() != null) {
            tvRemark.setText(studentResult.getGradeDetails().getUnitTestRemark());
            // An unpaid entry hides the result and shows the payment message
            for (StudentResult.ResultDetailsBean sr : studentResult.getResultDetails()) {
                if (sr.getPaymentFlag() != null && sr.getPaymentFlag().equalsIgnoreCase("0")) {
                    MaterialDialog.SingleButtonCallback callback = new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // Closing the payment dialog finishes the host activity rather than
                            // staying on the hidden result.
                            successfulOperationReloadData();
                        }
                    };
                    MyApplication.getInstance().showMessageDialogWithListener(sr.getPaymentMessage(), getActivity(), callback);
                    layout.setVisibility(View.GONE);
                } else {
                    layout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Reports RESULT_OK with no data and closes the host activity; it requires the fragment to
     * still be attached, since getActivity is used directly.
     */
    private void successfulOperationReloadData() {
        getActivity().setResult(Activity.RESULT_OK, null);
        getActivity().finish();
    }


    /**
     * Posts the branch from shared preferences with the fixed template type "ReportCard" to the
     * report-template endpoint; neither callback reads the reply.
     */
    private void getTemplateTypeFromServer() {
        try {
            JSONObject requestJson = new JSONObject();
            requestJson.put("BranchID", MyApplication.getInstance().getFromSharedPreference("BRANCH_ID"));
            requestJson.put("TemplateType", "ReportCard");
            requestUtil.postData("http://203.0.113.10:81/v4/teacher/getReportTemplate", requestJson, new VolleyCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                }

                @Override
                public void onError(VolleyError error) {
                }
            });
        } catch (JSONException e) {
        }
    }

    /**
     * Sends the same branch and template body to the report-card PDF endpoint; neither callback
     * reads the reply.
     */
    private void getStudentReportCardPDF() {
        try {
            JSONObject requestJson = new JSONObject();
            requestJson.put("BranchID", MyApplication.getInstance().getFromSharedPreference("BRANCH_ID"));
            requestJson.put("TemplateType", "ReportCard");
            requestUtil.postData("http://203.0.113.10:81/v4/student/genStudentReportCardPDF", requestJson, new VolleyCallback() {
                @Override
                public void onSuccess(JSONObject response) {

                }

                @Override
                public void onError(VolleyError error) {

                }
            });
        } catch (JSONException e) {
        }
    }

}
