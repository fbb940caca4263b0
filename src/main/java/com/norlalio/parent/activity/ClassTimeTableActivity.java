/*
 * Shows the active student's weekly class timetable as a grid whose header row and first column
 * stay fixed while scrolling, with the data coming either from the server or from a copy saved in
 * the local database. onCreate reads a per-student flag, then loadClassTimetable either posts a
 * request or reads the stored copy, and every path that has rows ends in setUpClassTimetable. That
 * method builds the day headers, sizes the rows and swaps a fresh table view into the layout. The
 * raw JSON response is kept in a shared field because it is both what gets saved to the database
 * and what is handed to the day-details screen when a header is tapped. The inner adapter reads
 * the tableHeader and tableData fields, so both must be set before its table view is attached.
 */
package com.norlalio.parent.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.inqbarna.tablefixheaders.TableFixHeaders;
import com.inqbarna.tablefixheaders.adapters.BaseTableAdapter;
import com.norlalio.parent.R;
import com.norlalio.parent.application.MyApplication;
import com.norlalio.parent.aws.AwsHandler;
import com.norlalio.parent.contracts.ConnectivityReceiverListener;
import com.norlalio.parent.db.domain.TimetableDB;
import com.norlalio.parent.dto.ClassTimetable;
import com.norlalio.parent.dto.StudentProfileDto;
import com.norlalio.parent.dto.Subject;
import com.norlalio.parent.dto.Timetable;
import com.norlalio.parent.response_objects.TimetableResponse;
import com.norlalio.parent.util.DateUtils;
import com.norlalio.parent.util.NetworkRequestUtil;
import com.norlalio.parent.util.NotificationUtil;
import com.norlalio.parent.util.ProfileManagementUtil;
import com.norlalio.parent.util.VolleyCallback;
import com.orm.query.Condition;
import com.orm.query.Select;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassTimeTableActivity extends AppBaseActivity implements ConnectivityReceiverListener {
    TextView tv;
    /**
     * Captured once in onCreate; setUpClassTimetable uses it to choose between the landscape and
     * portrait row-height formulas.
     */
    int orientationOfApp;
    private LinearLayout parentLayout;
    /**
     * Holds "Sr.No" first, then only the day names that have subjects, kept in Monday-to-Saturday
     * order; adapter column c reads entry c + 1.
     */
    private ArrayList<String> tableHeader;
    private ArrayList<ClassTimetable> tableData;
    /**
     * Measured in dp; the adapter's getHeight multiplies it by screen density to get pixels.
     */
    private float colHeight = 20f; // Default column height
    /**
     * Last raw timetable JSON, set either by a server reply or by parsing the stored copy; it is
     * written to the database and forwarded to the day-details screen.
     */
    private JSONObject response;
    private NetworkRequestUtil requestUtil;
    private NotificationUtil notificationUtil;
    StudentProfileDto studentDetails;

    private static final String TAG = ClassTimeTableActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_class_time_table);
        setUpToolbar();

        orientationOfApp = getResources().getConfiguration().orientation;

        parentLayout = findViewById(R.id.parentLayout);
        requestUtil = new NetworkRequestUtil(this);
        notificationUtil = new NotificationUtil(this);
        studentDetails = MyApplication.getInstance().getActiveProfile();

        // This per-student flag for "TimeTable" decides whether the screen tries the server first
        // or starts from the stored copy.
        boolean getDataFromOnline = new ProfileManagementUtil(this).getUpdateServiceData(studentDetails.getStudentId(), "TimeTable");

        loadClassTimetable(getDataFromOnline);
    }

    private void setUpToolbar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true); // Show back button
            getSupportActionBar().setTitle(getString(R.string.nav_option_3));
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayUseLogoEnabled(true); // Enable logo
        }
    }

    /**
     * Flag true and online goes to the server; flag true and offline shows the offline message and
     * then tries stored data; flag false goes straight to stored data.
     */
    private void loadClassTimetable(boolean getDataFromOnline) {
        if (getDataFromOnline) {
            if (MyApplication.getInstance().isConnectedToNetwork(this))
                // Get data from server
                getClassTimetableFromServer();
            else {
                notificationUtil.showSnackBar(parentLayout, getString(R.string.off_line_text));
                loadOfflineData();
            }

        } else
            loadOfflineData();
    }

    /**
     * Stored data is used if it parses into at least one row; otherwise the server is asked when
     * connected, and with no network a no-data message is shown. Reconnect events also come
     * through here.
     */
    private void loadOfflineData() {
        ArrayList<ClassTimetable> classTimetableData = loadClassTimetableFromDB(studentDetails.getStudentId());

        if (classTimetableData != null && !classTimetableData.isEmpty()) {
                // Load offline data
                setUpClassTimetable(classTimetableData);
            } else {
                if (MyApplication.getInstance().isConnectedToNetwork(this))
                    // Get data from server
                    getClassTimetableFromServer();
                else
                    notificationUtil.showSnackBar(parentLayout, getString(R.string.no_data));
            }
    }

    private void setUpClassTimetable(ArrayList<ClassTimetable> classTimetableData) {
        if (classTimetableData != null) {
            this.tableHeader = setHeaders(classTimetableData);
            this.tableData = classTimetableData;

            //Calculate calendar column height
            if (orientationOfApp == Configuration.ORIENTATION_LANDSCAPE)
                colHeight = getResources().getDimension(R.dimen.table_height) / getResources().getDisplayMetrics().density;
            else {
                DisplayMetrics displaymetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                // Portrait height is shared among the rows. For example, 1920 px at density 3 is
                // 640 dp; 200 / 3 ≈ 66.7 dp is reserved; 8 rows then get about 71.7 dp each.
                float dpheight = displaymetrics.heightPixels / getResources().getDisplayMetrics().density;
                float actionBarHeightDp = 200f / getResources().getDisplayMetrics().density;
                // Every path that calls this method first checks that the list is non-empty, so
                // the division here is by at least one.
                colHeight = (dpheight - (actionBarHeightDp)) / tableData.size();
            }

            TableFixHeaders tableFixHeaders = new TableFixHeaders(this);
            BaseTableAdapter baseTableAdapter = new FamilyNexusAdapter(this);
            tableFixHeaders.setAdapter(baseTableAdapter);
            // Walks backwards so that removing a child does not shift the children not yet
            // checked. Any earlier table is dropped, so a reload replaces the grid instead of
            // stacking a second one under it.
            for (int i = parentLayout.getChildCount() - 1; i >= 0; i--)
                if (parentLayout.getChildAt(i) instanceof TableFixHeaders) parentLayout.removeViewAt(i);
            parentLayout.addView(tableFixHeaders);
        }
    }

    /**
     * Posts the stored user token and the student id; a reply is parsed with Gson into
     * TimetableResponse, and a failure falls back to the stored copy.
     */
    private void getClassTimetableFromServer() {

        try {
            JSONObject jsonBody = new JSONObject();
            StudentProfileDto studentInfo = MyApplication.getInstance().getActiveProfile();
            jsonBody.put("userToken", MyApplication.getInstance().getFromSharedPreference("user_token_of_app"));
            jsonBody.put("StudentID", studentInfo.getStudentId());

            requestUtil.postData("http://203.0.113.10:81/v4/School/GetClassTimeTableForStudent", jsonBody,
                    new VolleyCallback() {

                        @Override
                        public void onSuccess(JSONObject response) {
                            if (response != null) {
                                // Set before loadClassTimetable runs, because that method saves
                                // response.toString() to the database.
                                ClassTimeTableActivity.this.response = response;
                                Gson gson = new Gson();
                                TimetableResponse data = gson.fromJson(response.toString(), TimetableResponse.class);

                                if (data != null) {

                                    // Any non-null logout field ends the handling here; only the
                                    // value "true" actually logs the user out, and any other value
                                    // shows nothing.
                                    if (data.getLogout() != null) {
                                        if (data.getLogout().equals("true")) {
                                            System.out.println("Data.............................");
                                            new AwsHandler(ClassTimeTableActivity.this).getLogout();
                                        }
                                        return;
                                    }

                                    // A null list leaves the screen unchanged, while an empty list
                                    // shows the no-data-available message.
                                    if(data.getClassTimeTable()!=null)
                                        if (data.getClassTimeTable().size() > 0) {
                                            ClassTimeTableActivity.this.loadClassTimetable(data.getClassTimeTable(), studentInfo.getStudentId());
                                        } else {
                                            notificationUtil.showSnackBar(ClassTimeTableActivity.this.parentLayout, getString(R.string.no_data_available));
                                        }
                                }

                            }
                        }

                        @Override
                        public void onError(VolleyError error) {
                            // On a network error the stored copy is shown if it has rows;
                            // otherwise only the no-data message appears.
                            ArrayList<ClassTimetable> cachedData = loadClassTimetableFromDB(studentInfo.getStudentId());
                            if (cachedData != null && !cachedData.isEmpty())
                                setUpClassTimetable(cachedData);
                            else
                                notificationUtil.showSnackBar(ClassTimeTableActivity.this.parentLayout, getString(R.string.no_data));
                        }
                    });


        } catch (JSONException e) {}



    }

    /**
     * Overload used for server rows: it formats them, saves the raw response, then draws the
     * table.
     */
    private void loadClassTimetable(ArrayList<Timetable> timetableList, String studentId) {
        // Get, store, setup and display data

        Gson gson = new Gson();
        ArrayList<ClassTimetable> classTimetableData = formatData(timetableList);
        ArrayList<ClassTimetable> classTimetableDataFromDB = loadClassTimetableFromDB(studentId);

        // Null from the lookup means there is no usable stored copy, so a new record is created
        // with the response and today's date. Otherwise the first matching record gets the new
        // data, and its date is left unchanged.
        if (classTimetableDataFromDB == null) {
            TimetableDB calendar = new TimetableDB(studentId, response.toString(), DateUtils.getSystemDate());
            calendar.save();
        } else {
            // Update DB data
            List<TimetableDB> calendarList = Select.from(TimetableDB.class).where(Condition.prop("student_id").eq(studentId)).list();
            // Reloads the first match by its id, and that loaded record is the one that gets
            // overwritten and saved.
            TimetableDB calendar = TimetableDB.findById(TimetableDB.class, calendarList.get(0).getId());

            calendar.setData(response.toString());
            calendar.save();
        }
        setUpClassTimetable(classTimetableData);
    }

    /**
     * Reads the first stored record for the student. Any exception, such as no record (get(0)
     * fails) or unparseable JSON, returns null. The method also fills response when it is still
     * unset, so header taps work from stored data alone.
     */
    private ArrayList<ClassTimetable> loadClassTimetableFromDB(String studentId) {
        ArrayList<ClassTimetable> classTimetableData;

        try {
            List<TimetableDB> calendarList = Select.from(TimetableDB.class).where(Condition.prop("student_id").eq(studentId)).list();
            Gson gson = new Gson();
            String data = calendarList.get(0).getData();
            classTimetableData = formatData(gson.fromJson(data, TimetableResponse.class).getClassTimeTable());
            if (response == null) response = new JSONObject(data);
            return classTimetableData;
        } catch (Exception exception) {

            return null;
        }
    }

    /**
     * Each server entry becomes one row, numbered from 1 in list order. Each subject goes into the
     * column for its dayOfWeek; days outside Monday–Saturday are ignored, and a later subject for
     * the same day overwrites an earlier one.
     */
    private ArrayList<ClassTimetable> formatData(ArrayList<Timetable> timetableList) {
        ArrayList<ClassTimetable> classTimetableData = new ArrayList<>();

        for (int i = 0; i < timetableList.size(); i++) {
            Timetable timetable = timetableList.get(i);
            ClassTimetable classTimetable = new ClassTimetable();
            classTimetable.setSlotNo(i + 1);

            // Set subjects
            for (Subject subject : timetable.getSubjects()) {
                switch (subject.getDayOfWeek()) {
                    case "Monday":
                        classTimetable.setMonSchedule(subject.getSubject());
                        break;

                    case "Tuesday":
                        classTimetable.setTueSchedule(subject.getSubject());
                        break;

                    case "Wednesday":
                        classTimetable.setWedSchedule(subject.getSubject());
                        break;

                    case "Thursday":
                        classTimetable.setThuSchedule(subject.getSubject());
                        break;

                    case "Friday":
                        classTimetable.setFriSchedule(subject.getSubject());
                        break;

                    case "Saturday":
                        classTimetable.setSatSchedule(subject.getSubject());
                        break;
                }

            }

            // The adapter later reads getData(): index 0 for the first column and indexes 1–6 for
            // Monday to Saturday.
            classTimetable.setData();
            classTimetableData.add(classTimetable); // Add data to list
        }

        return classTimetableData;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Returns 1 plus the number of earlier weekdays already in the header. For example, with
     * [Sr.No, Monday, Thursday] and "Wednesday", Monday counts and Tuesday does not, giving 2, so
     * the header becomes [Sr.No, Monday, Wednesday, Thursday].
     */
    private int dayInsertIndex(ArrayList<?> header, String day) {
        String[] weekDays = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
        int index = 1;
        for (String d : weekDays) {
            if (d.equals(day)) break;
            if (header.contains(d)) index++;
        }
        return index;
    }

    /**
     * A day gets a column if any row has a non-empty subject for it. Each day goes right after the
     * previous weekday when that is present, otherwise at dayInsertIndex, so order holds whichever
     * row brings in a day first. For example, row 1 with only Friday gives [Sr.No, Friday]; row 2
     * with Monday then gives [Sr.No, Monday, Friday].
     */
    private ArrayList setHeaders(ArrayList<ClassTimetable> classTimetableData) {
        ArrayList tableHeader = new ArrayList();

        tableHeader.add("Sr.No");

        // Insert each day column once, keeping the weekday order
        for (int i = 0; i < classTimetableData.size(); i++) {
            ClassTimetable timetable = classTimetableData.get(i);

            if (timetable.getMonSchedule() != null && !timetable.getMonSchedule().isEmpty())
                if (!tableHeader.contains("Monday"))
                    tableHeader.add(tableHeader.indexOf("Sr.No") + 1, "Monday");

            if (timetable.getTueSchedule() != null && !timetable.getTueSchedule().isEmpty())
                if (!tableHeader.contains("Tuesday")) {
                    // indexOf returns -1 when Monday is absent, which makes indexAt 0 and routes
                    // the insert through dayInsertIndex.
                    int indexAt = tableHeader.indexOf("Monday") + 1;
                    if (indexAt > 0)
                        tableHeader.add(indexAt, "Tuesday");
                    else
                        tableHeader.add(dayInsertIndex(tableHeader, "Tuesday"), "Tuesday");
                }

            if (timetable.getWedSchedule() != null && !timetable.getWedSchedule().isEmpty())
                if (!tableHeader.contains("Wednesday")) {
                    int indexAt = tableHeader.indexOf("Tuesday") + 1;

                    if (indexAt > 0)
                        tableHeader.add(indexAt, "Wednesday");
                    else
                        tableHeader.add(dayInsertIndex(tableHeader, "Wednesday"), "Wednesday");
                }

            if (timetable.getThuSchedule() != null && !timetable.getThuSchedule().isEmpty())
                if (!tableHeader.contains("Thursday")) {
                    int indexAt = tableHeader.indexOf("Wednesday") + 1;

                    if (indexAt > 0)
                        tableHeader.add(indexAt, "Thursday");
                    else
                        tableHeader.add(dayInsertIndex(tableHeader, "Thursday"), "Thursday");
                }

            if (timetable.getFriSchedule() != null && !timetable.getFriSchedule().isEmpty())
                if (!tableHeader.contains("Friday")) {
                    int indexAt = tableHeader.indexOf("Thursday") + 1;

                    if (indexAt > 0)
                        tableHeader.add(indexAt, "Friday");
                    else
                        tableHeader.add(dayInsertIndex(tableHeader, "Friday"), "Friday");
                }

            if (timetable.getSatSchedule() != null && !timetable.getSatSchedule().isEmpty())
                if (!tableHeader.contains("Saturday")) {
                    int indexAt = tableHeader.indexOf("Friday") + 1;

                    if (indexAt > 0)
                        tableHeader.add(indexAt, "Saturday");
                    else
                        tableHeader.add(dayInsertIndex(tableHeader, "Saturday"), "Saturday");
                }

        }

        return tableHeader;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Register app connection listener
        MyApplication.getInstance().setConnectivityListener(this);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // On reconnect the offline path is reused, which contacts the server only when nothing
        // usable is stored, and the table is rebuilt.
        if (isConnected)
            // Load old data
            loadOfflineData();
    }

    /**
     * Row -1 is the fixed header row and column -1 is the fixed first column, so the counts below
     * leave them out. The column count drops "Sr.No" from the header size.
     */
    public class FamilyNexusAdapter extends BaseTableAdapter {

        private final float density;

        public FamilyNexusAdapter(Context context) {
            final Resources resources = context.getResources();
            density = resources.getDisplayMetrics().density;
        }

        @Override
        public int getRowCount() {
            return tableData.size();
        }

        @Override
        public int getColumnCount() {
            return (tableHeader.size() - 1);
        }

        @Override
        public View getView(int row, int column, View convertView, ViewGroup parent) {

            final View view;
            // getItemViewType returns 0 for the corner, 1 for headers, 2 for the first column and
            // 3 for body cells, and this switch picks the matching builder.
            switch (getItemViewType(row, column)) {
                case 0:
                    view = getFirstHeader(row, column, convertView, parent);
                    break;
                case 1:
                    view = getHeader(row, column, convertView, parent);
                    break;
                case 2:
                    view = getFirstBody(row, column, convertView, parent);
                    break;
                case 3:
                    view = getBody(row, column, convertView, parent);
                    break;
                default:
                    throw new RuntimeException("wtf?");
            }
            return view;
        }

        private View getFirstHeader(int row, int column, View convertView,
                                    ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(
                        R.layout.item_table_header_first, parent, false);
            }
            ((TextView) convertView.findViewById(android.R.id.text1))
                    .setText(tableHeader.get(0));
            return convertView;
        }

        private View getHeader(final int row, final int column, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(
                        R.layout.item_table_header_first, parent, false);
            }

            ((TextView) convertView.findViewById(android.R.id.text1))
                    .setText(tableHeader.get(column + 1));

            // Tapping a day header opens the day-details screen with the whole raw response and
            // that day's name.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(ClassTimeTableActivity.this, DayDetailsClassTimeTableActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("Array", response.toString());
                    bundle.putString("TableHader", tableHeader.get(column + 1));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

            return convertView;
        }

        private View getFirstBody(int row, int column, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater()
                        .inflate(R.layout.item_table_first, parent, false);
            }

            // Rows alternate backgrounds; body cells use the opposite pair, so the first column
            // stands out from the body on every row.
            convertView.setBackgroundResource(row % 2 == 0 ? R.drawable.bg_table_color1
                    : R.drawable.bg_table_color2);

            ((TextView) convertView.findViewById(android.R.id.text1))
                    .setText(tableData.get(row).getData()[0]);

            return convertView;
        }

        private View getBody(int row, int column, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_table, parent,
                        false);
            }

            convertView.setBackgroundResource(row % 2 == 0 ? R.drawable.bg_table_color2
                    : R.drawable.bg_table_color1);

            ((TextView) convertView.findViewById(android.R.id.text1))
                    .setText(tableData.get(row).getData()[Arrays.asList("Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday").indexOf(tableHeader.get(column + 1)) + 1]);
            return convertView;
        }

        @Override
        public int getWidth(int column) {
            // The fixed first column is 40 dp and every day column is 70 dp, both converted to
            // pixels.
            if (column < 0) {
                return Math.round(40 * density);
            }
            return Math.round(70 * density);
        }

        @Override
        public int getHeight(int row) {
            float height;
            // Both branches use colHeight, so the header row and body rows have the same height.
            if (row == -1) {
                height = colHeight;
            } else {
                height = colHeight;
            }

            return Math.round(height * density);
        }

        @Override
        public int getItemViewType(int row, int column) {
            final int itemViewType;
            if (row == -1 && column == -1) {
                itemViewType = 0;
            } else if (row == -1) {
                itemViewType = 1;
            } else if (column == -1) {
                itemViewType = 2;
            } else {
                itemViewType = 3;
            }
            return itemViewType;
        }

        @Override
        public int getViewTypeCount() {
            return 5;
        }
    }
}
