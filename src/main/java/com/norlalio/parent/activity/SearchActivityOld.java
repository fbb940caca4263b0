/*
 * A search screen with a collapsing app bar and a SearchView in the toolbar menu. onCreate sets up
 * the toolbar, starts the app bar collapsed with a listener that changes a pull-down hint, stores
 * the "search_extra" value in TyPE and sets up the RecyclerView. Submitting a query collapses the
 * app bar and hides the keyboard. getNotificationListFromServer posts a search built from the
 * active profile and parses the reply. getResult turns TyPE into a numeric type.
 */
package com.norlalio.parent.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.norlalio.parent.R;
import com.norlalio.parent.adapter.ActionAdapterOld;
import com.norlalio.parent.adapter.NotificationAdapter;
import com.norlalio.parent.adapter.TransportAdapter;
import com.norlalio.parent.application.MyApplication;
import com.norlalio.parent.dto.SearchNotificationDto;
import com.norlalio.parent.dto.StudentProfileDto;
import com.norlalio.parent.listener.AppBarStateChangeListener;
import com.norlalio.parent.response_objects.NotificationResponce;
import com.norlalio.parent.util.NetworkRequestUtil;
import com.norlalio.parent.util.VolleyCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SearchView is given this activity as its query listener in onCreateOptionsMenu.
 */
public class SearchActivityOld extends AppBaseActivity implements SearchView.OnQueryTextListener {

    private static final String TAG = SearchActivityOld.class.getSimpleName();
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    AppBarLayout appBarLayout;
    TextView textViewPulldownNote;
    RecyclerView recyclerView;
    Toolbar toolbar;
    NetworkRequestUtil requestUtil;
    ActionAdapterOld actionAdapter;
    NotificationAdapter notificationAdapter;
    TransportAdapter transportAdapter;
    /**
     * Set in onCreate from the "search_extra" extra. getResult matches it against values such as
     * "notification_search".
     */
    String TyPE = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_search_old);

        setUpToolBar();

        setUpAppBarLayout();
        requestUtil = new NetworkRequestUtil(this);

        TyPE = getSearchCriteria();
        setUpRecycleView();
    }

    /**
     * Needs the starting intent to carry extras; getString returns null when the key is missing.
     */
    private String getSearchCriteria() {
        Bundle mBundle = getIntent().getExtras();
        return mBundle.getString("search_extra");
    }


    private void setUpToolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Search");
        toolbar.setTitleTextColor(ContextCompat.getColor(this, android.R.color.white));
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar was just called with
        // the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    private void setUpAppBarLayout() {
        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        textViewPulldownNote = (TextView) findViewById(R.id.pulldown_note_tv);
        mCollapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.mCollapsingToolbarLayout);
        // Starts collapsed; the listener then updates the hint whenever the app bar reports a new
        // state.
        appBarLayout.setExpanded(false);
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                printLog("State: " + state.name());
                // EXPANDED shows the hide hint with an up arrow, and COLLAPSED shows the pull-down
                // hint with a down arrow. IDLE clears both the text and the icon.
                switch (state.name()) {
                    case "EXPANDED":
                        textViewPulldownNote.setText("For hiding advance search pull screen up");

                        textViewPulldownNote.setCompoundDrawablesWithIntrinsicBounds(R.drawable.up_arrow, 0, 0, 0);
                        break;
                    case "COLLAPSED":

                        textViewPulldownNote.setText("For advance search pull screen down");
                        textViewPulldownNote.setCompoundDrawablesWithIntrinsicBounds(R.drawable.down_arrow, 0, 0, 0);
                        break;
                    case "IDLE":
                        textViewPulldownNote.setText("");
                        textViewPulldownNote.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        break;
                }
            }
        });

    }

    private void setUpRecycleView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(SearchActivityOld.this);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the options menu from XML
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.serach_menu, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        // Customize searchview
        EditText searchEditText = (EditText) searchView.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(ContextCompat.getColor(this, android.R.color.white));
        searchEditText.setHintTextColor(ContextCompat.getColor(this, android.R.color.white));
        // Listen for query submission and text changes
        searchView.setOnQueryTextListener(this);
        // Opens the search field at once instead of showing only the search icon.
        searchView.setIconified(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home item is the up arrow enabled in setUpToolBar; pressing it closes the
            // screen.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    private void printLog(String s) {}


    @Override
    public boolean onQueryTextSubmit(String query) {
        printLog("Submit Called " + query);
        appBarLayout.setExpanded(false);
        hideKeyboard(true);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Returning false leaves text changes to SearchView's default handling, so typing does not
        // trigger a search.
        return false;
    }


    /**
     * Fills a SearchNotificationDto with the active profile's student and class ids, the category
     * and the search text. The parsed NotificationResponce goes only to printLog.
     */
    private void getNotificationListFromServer(final String textSerac, String category) {
        StudentProfileDto profileDto = MyApplication.getInstance().getActiveProfile();
        final SearchNotificationDto notificationList = new SearchNotificationDto();
        notificationList.setStudentId(profileDto.getStudentId());
        notificationList.setNotificationCategory(category);
        notificationList.setSearchString(textSerac);
        StudentProfileDto activeStudentProfile = MyApplication.getInstance().getActiveProfile();
        notificationList.setClassID(activeStudentProfile.getClassID());
        try {
            // Serialising with Gson first makes the JSON keys follow SearchNotificationDto's Gson
            // field mapping.
            JSONObject requestJson = new JSONObject(new Gson().toJson(notificationList));
            requestUtil.postData("http://203.0.113.10:81/v4/notification/SearchNotifications", requestJson, new VolleyCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    Gson gson = new Gson();
                    if (response != null) {
                        NotificationResponce responceNoti = gson.fromJson(response.toString(), NotificationResponce.class);
                        printLog("NotificationList: " + responceNoti);
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    printLog("error: " + error.getMessage());
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getResult(String textSearch, String category) {
        // Maps notification_search to 1, action_search to 0, assignment_search to 2 and
        // transport_search to 3, and anything else to -1. A null TyPE makes the switch throw
        // NullPointerException.
        int type = -1;
        switch (TyPE) {
            case "notification_search":
                type = 1;
                break;
            case "action_search":
                type = 0;
                break;
            case "assignment_search":
                type = 2;
                break;
            case "transport_search":
                type = 3;
                break;

        }
    }

    /**
     * true hides the keyboard using the decor view's window token; false toggles the soft input
     * with SHOW_IMPLICIT. onQueryTextSubmit passes true.
     */
    private void hideKeyboard(boolean show) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        } else {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
    }


}
