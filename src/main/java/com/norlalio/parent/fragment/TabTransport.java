/*
 * Shows a fixed list of three transport notices in a vertical RecyclerView on a tab of
 * TabMenuActivity. onAttach casts and stores the host activity. onViewCreated then uses it through
 * setView to build the layout manager and the adapter, so the host must be attached before the
 * view is created. The list is built in memory each time the view is created and nothing is
 * fetched. onResume only asks the existing adapter to redraw.
 */
package com.norlalio.parent.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norlalio.parent.R;
import com.norlalio.parent.activity.TabMenuActivity;
import com.norlalio.parent.adapter.ActionAdapterOld;
import com.norlalio.parent.dto.ActionDtoOld;

import java.util.ArrayList;
import java.util.List;

public class TabTransport extends Fragment {

    private static final String TAG = TabTransport.class.getSimpleName();
    /**
     * Set in onAttach by casting the context. A host that is not a TabMenuActivity throws
     * ClassCastException there, before any view is built.
     */
    private TabMenuActivity tabMenuActivity;

    private RecyclerView recyclerView;
    private ActionAdapterOld actionAdapter;
    private ProgressBar progressBar;
    private RelativeLayout parentLayout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_transport, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setView(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        tabMenuActivity = (TabMenuActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter only exists once setUpAdapter has run from onViewCreated. Redrawing it on
        // each resume repaints the same in-memory rows.
        if (actionAdapter != null) {
            actionAdapter.notifyDataSetChanged();
        }
    }

    private void setTitleForPage() {
        if (tabMenuActivity.getSupportActionBar() != null) {
            tabMenuActivity.getSupportActionBar().setTitle("Transport");
        }
    }

    private void setView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.RecycleView);
        progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
        // The bar starts hidden, and nothing in this class shows it again. The null checks in
        // showProgressBar cover a layout that lacks the progressbar id.
        showProgressBar(false);
        recyclerView.setHasFixedSize(true);
        // The activity stored in onAttach serves as the context. LinearLayoutManager lays the rows
        // out vertically by default.
        LinearLayoutManager layoutManager = new LinearLayoutManager(tabMenuActivity);
        recyclerView.setLayoutManager(layoutManager);
        setUpAdapter();
    }

    private void showProgressBar(boolean show) {
        if (show) {
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        } else {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }


    private void setUpAdapter() {
        // Each call builds a new adapter over a freshly built list. A recreated view therefore
        // gets its own adapter rather than reusing the old one.
        actionAdapter = new ActionAdapterOld(tabMenuActivity, parentLayout, getDummyList(), false);
        actionAdapter.notifyDataSetChanged();
        recyclerView.setAdapter(actionAdapter);
    }

    /**
     * Builds three ActionDtoOld entries, each with a title, a body and an int that is 1 only for
     * the first. The four trailing empty strings fill the remaining constructor arguments.
     */
    private List<Object> getDummyList() {
        List<Object> tempList = new ArrayList<>();
        tempList.add(new ActionDtoOld("Time Change Notice ", "The timing for Shivaji Nagar stop is changed to 9:10 am from Monday 3rd Oct 2016.", 1, "", "", "", ""));
        tempList.add(new ActionDtoOld("Important notice", "ID cards are issued to parents, which must be brought while picking up their children. If they cannot come for picking up their children, an SMS must be send authorizing another person to pick them up.", 0, "", "", "", ""));
        tempList.add(new ActionDtoOld("Important notice", "Parents have to deliver their children to the school bus or the assembly point at the specified time. If there is a delay on their part, parents have to deliver their children to the school", 0, "", "", "", ""));
        return tempList;
    }

}
