/*
 * Shows a scrollable list of teacher observations for one student, or an empty-state image when
 * there are none. newInstance stores the caller's Bundle as arguments, and onViewCreated reads the
 * student id from it under "BUNDLE_STUDENT_ID". initFragment then sets up the RecyclerView, resets
 * the ViewModel's LiveData, starts the web request and observes the LiveData. Each state that
 * carries data goes to setAdapter, which switches the empty-state image and either builds the
 * adapter or refreshes it.
 */
package com.norlalio.parent.activity.student.teacherobservation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norlalio.parent.R;
import com.norlalio.parent.activity.view_model.DataState;
import com.norlalio.parent.adapter.StudentTeacherObservationAdapter;
import com.norlalio.parent.dto.StudentTeacherObservation;

public class StudentTeacherObservationFragment extends Fragment {

    private StudentTeacherObservationViewModel mViewModel;
    private View view;
    private String studentId;
    private RecyclerView rvTeacherObservation;
    private LiveData<DataState<StudentTeacherObservation>> studentTOLiveData;
    private ImageView ivNoRecords;
    /**
     * Built on the first non-empty result and reused after that, so it stays null while only empty
     * lists have arrived.
     */
    StudentTeacherObservationAdapter adapter;

    public static StudentTeacherObservationFragment newInstance(Bundle bundleData) {
        StudentTeacherObservationFragment fragment = new StudentTeacherObservationFragment();
        fragment.setArguments(bundleData);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.student_teacher_observation_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The ViewModel is scoped to this fragment, so the LiveData and listener it owns belong to
        // this fragment's own ViewModel instance.
        mViewModel = ViewModelProviders.of(this).get(StudentTeacherObservationViewModel.class);
        this.view = view;

        Bundle bundleData = getArguments();
        // If getArguments() returns null, getString throws and the catch shows a toast and
        // returns, so no request is made. A bundle without the key yields a null id and setup
        // continues.
        try {
            studentId = bundleData.getString("BUNDLE_STUDENT_ID");
        }
        catch (Exception e) {
            Toast.makeText(getContext(), getString(R.string.err_no_student_id_found), Toast.LENGTH_LONG).show();
            return;
        }

        initFragment();

    }

    private void initFragment(){
        rvTeacherObservation = view.findViewById(R.id.rvTeacherObservation);
        ivNoRecords = view.findViewById(R.id.ivNoRecords);

        rvTeacherObservation.setLayoutManager(new LinearLayoutManager(getContext()));

        // Called before the request so the LiveData already holds a state whose data and exception
        // are both null; the first delivery to the observer then matches neither branch below.
        studentTOLiveData = mViewModel.initStudentAcademicObservations();
        mViewModel.getStudentTeacherObservationsFromWeb(getContext(), studentId);

        studentTOLiveData.observe(this, new Observer<DataState<StudentTeacherObservation>>() {
            @Override
            public void onChanged(DataState<StudentTeacherObservation> studentTODataState) {

                // A state holding data is rendered; a state holding only an exception prints it
                // and shows a generic toast; the initial empty state does nothing.
                if(studentTODataState != null) {
                    if(studentTODataState.getData() != null) {
                        setAdapter(studentTODataState.getData());
                    }
                    else if(studentTODataState.getException() != null) {
                        studentTODataState.getException().printStackTrace();
                        Toast.makeText(getContext(), getString(R.string.error_something_went_wrong), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    private void setAdapter(StudentTeacherObservation stdTO){
        // The ViewModel posts only replies whose message list is non-null, so size() is read from
        // a real list here. An empty list shows the placeholder and also clears any adapter that
        // already exists, so rows from an earlier load disappear.
        if(stdTO.getMessage().size() == 0){
            ivNoRecords.setVisibility(View.VISIBLE);
            if(adapter != null){
                adapter.initList(stdTO.getMessage());
                adapter.notifyDataSetChanged();
            }
            return;
        }
        ivNoRecords.setVisibility(View.GONE);

        if(adapter != null){
            adapter.initList(stdTO.getMessage());
            adapter.notifyDataSetChanged();
            // Attaches the adapter again if the RecyclerView currently holds a different one.
            if(rvTeacherObservation.getAdapter() != adapter){
                rvTeacherObservation.setAdapter(adapter);
            }
        }
        else{
            adapter = new StudentTeacherObservationAdapter(stdTO.getMessage(), getContext());
            rvTeacherObservation.setAdapter(adapter);
        }
    }

}
