/*
 * Shows a branch's school events as an expandable list grouped by month, taken either from a
 * server or from a local per-branch cache. onCreate takes the active student profile and a refresh
 * flag, and loadSchoolCalendarDetails then goes to getSchoolCalendarFromServer or loadOfflineData.
 * A successful fetch is grouped by formatData, saved as JSON in an SCalendar row keyed by branch
 * id, and shown through setUpSchoolCalendar. setUpSchoolCalendar also expands the month named in a
 * notification extra and the current month. The calendar-view and sync menu items act only after a
 * fetch has set schoolCalendarList and response.
 */
package com.norlalio.parent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlalio.parent.R;
import com.norlalio.parent.adapter.SchoolCalendarAdapter;
import com.norlalio.parent.adapter.SchoolExpandableAdapter;
import com.norlalio.parent.application.MyApplication;
import com.norlalio.parent.aws.AwsHandler;
import com.norlalio.parent.db.domain.SCalendar;
import com.norlalio.parent.dto.SchoolCalendarDto;
import com.norlalio.parent.dto.SchoolEventList;
import com.norlalio.parent.dto.StudentProfileDto;
import com.norlalio.parent.util.CalendarUtil;
import com.norlalio.parent.util.DateUtils;
import com.norlalio.parent.util.NetworkRequestUtil;
import com.norlalio.parent.util.NotificationUtil;
import com.norlalio.parent.util.ProfileManagementUtil;
import com.norlalio.parent.util.VolleyCallback;
import com.orm.query.Condition;
import com.orm.query.Select;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This activity displays the school calendar events grouped month wise
 */
public class SchoolCalendar extends AppBaseActivity {

    private final static String TAG = SchoolCalendar.class.getSimpleName();
    private ExpandableListView expandableListView;
    RelativeLayout parentLayout;
    private ExpandableListView expandableListViewNursing;
    private SchoolExpandableAdapter schoolExpandableAdapter;
    private SchoolCalendarAdapter schoolCalendarAdapter;
    /**
     * Last raw server reply; it is set only in onSuccess and is forwarded as a string to the
     * calendar view.
     */
    private JSONObject response;
    /**
     * English month names indexed by Calendar.MONTH, which is zero based, so index 0 is January;
     * used to find the current month's group by its key.
     */
    String[] monthNames = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
    private NetworkRequestUtil requestUtil;
    StudentProfileDto studentDetails;
    /**
     * Events from the last server reply. It stays null until a fetch succeeds, so the menu actions
     * do nothing when only cached data is shown.
     */
    ArrayList<com.norlalio.parent.dto.SchoolCalendar> schoolCalendarList;
    NotificationUtil notificationUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.expandable_list);

        parentLayout = findViewById(R.id.rootLayout);
        requestUtil = new NetworkRequestUtil(this);
        notificationUtil = new NotificationUtil(this);
        setUpToolbar();
        setView();

        studentDetails = MyApplication.getInstance().getActiveProfile();
        // The flag only decides whether the server is tried first; when it is false,
        // loadOfflineData still contacts the server if the network is up.
        boolean loadOnlineData = new ProfileManagementUtil(this).getUpdateServiceData(studentDetails.getStudentId(), "SchoolCalender");
        loadSchoolCalendarDetails(loadOnlineData);


    }

    private void setUpToolbar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // Builds under this package id show "Planner" as the title; all others use the
            // nav_option_2 string.
            if (getApplication().getPackageName().equalsIgnoreCase("com.norlalio.parent.campus"))
                getSupportActionBar().setTitle("Planner");
            else
                getSupportActionBar().setTitle(getString(R.string.nav_option_2));
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayUseLogoEnabled(true);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (schoolCalendarAdapter != null) {
            schoolCalendarAdapter.notifyDataSetChanged();
        }
    }

    private void setView() {
        expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.calendar_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.calendar_view:

                // This check also covers response: schoolCalendarList is set only in
                // loadSchoolCalendar, which runs after onSuccess has stored response, so a
                // non-empty list means response is not null.
                if (schoolCalendarList != null && !schoolCalendarList.isEmpty()) {
                    Intent intent = new Intent(this, SchoolCalendarInCalendarView.class);
                    intent.putExtra("BUNDLE_SCHOOL_PLANNER", response.toString());
                    startActivity(intent);
                }

                return true;
            case R.id.menu_sync_planner:

                if (schoolCalendarList != null && !schoolCalendarList.isEmpty()) {
                    syncData();
                }
                return true;
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);

        }
    }

    private void loadSchoolCalendarDetails(boolean loadOnlineData) {

        try {
            if (loadOnlineData) {
                if (MyApplication.getInstance().isNetworkAvailable()) {
                    getSchoolCalendarFromServer();
                } else {

                    // Offline with a refresh requested: the notice is shown and the cache is used
                    // instead.
                    notificationUtil.showSnackBar(parentLayout, getString(R.string.off_line_text));
                    loadOfflineData();
                }
            } else {
                loadOfflineData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadOfflineData() {
        String branchId = studentDetails.getBranchID();
        LinkedHashMap<String, ArrayList<SchoolEventList>> data = loadSchoolCalendarFromDB(branchId);
        // A missing or unreadable cache (null) is treated like an empty one, so only the emptiness
        // check below chooses the branch.
        if (data == null) data = new LinkedHashMap<>();
        if (data != null) {
            if (!data.isEmpty()) {
                setUpSchoolCalendar(loadSchoolCalendarFromDB(branchId));
                if (MyApplication.getInstance().isNetworkAvailable()) getSchoolCalendarFromServer();   // the calendar view and sync need its list
            } else if (MyApplication.getInstance().isNetworkAvailable()) {
                getSchoolCalendarFromServer();
            } else {
                notificationUtil.showSnackBar(parentLayout, getString(R.string.no_data));
            }
        }

    }

    private void setUpSchoolCalendar(LinkedHashMap<String, ArrayList<SchoolEventList>> calEventMap) {

        if (null != calEventMap) {
            // A fresh adapter is built on each call, so a cache render followed by a server render
            // replaces the groups.
            SchoolExpandableAdapter expandableListAdapter = new SchoolExpandableAdapter(this, calEventMap);
            expandableListView.setAdapter(expandableListAdapter);
            expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                @Override
                public void onGroupExpand(int i) {

                }
            });
            expandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
                @Override
                public void onGroupCollapse(int groupPosition) {

                }
            });
            expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView groupPosition, View v, int groupPosition1, int childPosition, long id) {
                    return false;
                }
            });
        }
        // The notification month is expanded first and the current month after it, so both groups
        // can end up open.
        setExpandableListForNotification(calEventMap);
        ArrayList<String> monthList = new ArrayList<>(calEventMap.keySet());
        // Calendar.MONTH is zero based, e.g. March gives 2, which matches the key "March" ignoring
        // case. The loop index is passed as the group position, so the adapter's group order must
        // follow the map's insertion order; if the current month has no events, nothing is
        // expanded.
        int currentMonth = Calendar.getInstance().get(Calendar.MONTH);

        // Expand the group of the current month
        for (int i = 0; i < calEventMap.size(); i++) {
            if (monthList.get(i).equalsIgnoreCase(monthNames[currentMonth])) {
                expandableListView.expandGroup(i, true);
                break;
            }
        }
    }

    private void setExpandableListForNotification(LinkedHashMap<String, ArrayList<SchoolEventList>> calEventMap) {
        Bundle bundle = getIntent().getExtras();
        // Extra set when the screen is opened from a notification; unlike the current-month match,
        // this comparison is case sensitive.
        if (bundle != null && bundle.get("KEY_SCHOOL_CALENDAR_MONTH") != null) {
            String month = bundle.getString("KEY_SCHOOL_CALENDAR_MONTH");
            Set k = calEventMap.keySet();
            Object[] obj = k.toArray();
            for (int i = 0; i < obj.length; i++) {
                if (obj[i].equals(month)) {
                    expandableListView.expandGroup(i);
                    break;
                }
            }
        }
    }

    private void getSchoolCalendarFromServer() {
        try {

            final String branchId = studentDetails.getBranchID();

            JSONObject params = new JSONObject();
            // The request body carries the stored user token and the branch id; the reply arrives
            // later through the callback.
            params.put("userToken", MyApplication.getInstance().getFromSharedPreference("user_token_of_app"));
            params.put("BranchID", branchId);
            requestUtil.postData("http://203.0.113.10:81/v4/school/GetSchoolcalendar", params, new VolleyCallback() {

                @Override
                public void onSuccess(JSONObject result) {
                    if (result != null) {
                        // Stored before parsing so the calendar-view menu item can forward the raw
                        // JSON.
                        response = result;
                        Gson gson = new Gson();
                        SchoolCalendarDto studentInfo = gson.fromJson(result.toString(), SchoolCalendarDto.class);

                        if (studentInfo != null) {
                            // Any non-null logout field stops here without rendering: "true"
                            // triggers the logout, while a value such as "false" just returns.
                            if (studentInfo.getLogout() != null) {
                                if (studentInfo.getLogout().equals("true")) {
                                    System.out.println("Data.............................");
                                    new AwsHandler(getApplicationContext()).getLogout();
                                }
                                return;
                            }
                            loadSchoolCalendar(studentInfo, branchId);
                        }
                    }
                }

                @Override
                public void onError(VolleyError result) {
                    // After a network error the cache is shown with the offline notice when it has
                    // data; otherwise the no-data notice appears.
                    LinkedHashMap<String, ArrayList<SchoolEventList>> cached = loadSchoolCalendarFromDB(branchId);
                    if (cached != null && !cached.isEmpty()) {
                        notificationUtil.showSnackBar(parentLayout, getString(R.string.off_line_text));
                        setUpSchoolCalendar(cached);
                    } else {
                        notificationUtil.showSnackBar(parentLayout, getString(R.string.no_data));
                    }
                }
            });
        } catch (JSONException ignored) {
        }
    }

    private void loadSchoolCalendar(SchoolCalendarDto studentInfo, String branchId) {
        schoolCalendarList = studentInfo.getSchoolCalendar();
        Gson gson = new Gson();
        LinkedHashMap<String, ArrayList<SchoolEventList>> calEventMap = formatData(studentInfo);
        // Checks whether this branch already has cached data; null means either no row or data
        // that did not parse, and in both cases a new row is inserted.
        LinkedHashMap<String, ArrayList<SchoolEventList>> map = loadSchoolCalendarFromDB(branchId);

        if (map == null) {
            SCalendar sCalendar = new SCalendar(branchId, gson.toJson(calEventMap), DateUtils.getSystemDate());
            sCalendar.save();
        } else {
            // Otherwise the first row for the branch is reloaded by id and only its JSON is
            // replaced, leaving the stored date as first saved.
            final List<SCalendar> calendarList = Select.from(SCalendar.class)
                    .where(Condition.prop("branch_id").eq(branchId))
                    .list();
            SCalendar sCalendar = SCalendar.findById(SCalendar.class, calendarList.get(0).getId());
            sCalendar.setData(gson.toJson(calEventMap));
            sCalendar.save();
        }
        setUpSchoolCalendar(calEventMap);
    }

    /**
     * Reads the first SCalendar row for the branch and parses its JSON back into the month map.
     * Any failure, such as get(0) throwing when there is no row, becomes null, and Gson also
     * returns null for a row whose data is null.
     */
    private LinkedHashMap<String, ArrayList<SchoolEventList>> loadSchoolCalendarFromDB(String branchId) {
        try {
            final List<SCalendar> calendarList = Select.from(SCalendar.class)
                    .where(Condition.prop("branch_id").eq(branchId))
                    .list();

            Gson gson = new Gson();
            // The TypeToken keeps the generic map type, so Gson rebuilds a LinkedHashMap with the
            // months in their saved order.
            Type type = new TypeToken<LinkedHashMap<String, ArrayList<SchoolEventList>>>() {
            }.getType();
            LinkedHashMap<String, ArrayList<SchoolEventList>> yourListHashMap = gson.fromJson(calendarList.get(0).getData(), type);
            return yourListHashMap;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Groups events by month string in first-seen order: entries January/5, February/2, January/20
     * give {January: [5, 20], February: [2]}. Exceptions are swallowed, so a null event list gives
     * an empty map and a failure partway through gives the months grouped up to that point.
     */
    private LinkedHashMap<String, ArrayList<SchoolEventList>> formatData(SchoolCalendarDto studentInfo) {

        //This object is used for events
        LinkedHashMap<String, ArrayList<SchoolEventList>> calEventMap = new LinkedHashMap<>();
        try {
            for (com.norlalio.parent.dto.SchoolCalendar schoolCalendar : studentInfo.getSchoolCalendar()) {
                String key = schoolCalendar.getMonth();
                if (calEventMap.containsKey(key)) {
                    calEventMap.get(key).add(new SchoolEventList(schoolCalendar.getEventDate(), schoolCalendar.getEventName()));
                } else {
                    ArrayList<SchoolEventList> eventLists = new ArrayList<>();
                    SchoolEventList eventList = new SchoolEventList(schoolCalendar.getEventDate(), schoolCalendar.getEventName());
                    eventLists.add(eventList);
                    calEventMap.put(key, eventLists);
                }
            }
        } catch (Exception ignored) {
        }
        return calEventMap;
    }

    /**
     * Passes the event list from the last server reply to CalendarUtil; the menu handler calls
     * this only when that list is non-empty.
     */
    public void syncData() {

        CalendarUtil.addEventToCalendar(this, schoolCalendarList);
    }
}
