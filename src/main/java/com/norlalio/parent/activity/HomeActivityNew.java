package com.norlalio.parent.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlalio.parent.BuildConfig;
import com.norlalio.parent.R;
import com.norlalio.parent.activity.payment.KidzeePaymentHistory;
import com.norlalio.parent.application.MyApplication;
import com.norlalio.parent.aws.AwsHandler;
import com.norlalio.parent.class_exam.DemoAcitivity;
import com.norlalio.parent.db.domain.AddChildProfile;
import com.norlalio.parent.dto.StudentProfileDto;
import com.norlalio.parent.dto.UnreadCount;
import com.norlalio.parent.fragment.TabAction;
import com.norlalio.parent.fragment.TabAssignments;
import com.norlalio.parent.fragment.TabConversation;
import com.norlalio.parent.fragment.TabNotification;
import com.norlalio.parent.response_objects.UserResponse;
import com.norlalio.parent.services.CheckDataUpdateService;
import com.norlalio.parent.services.GetAwsCredentialService;
import com.norlalio.parent.util.AppConstants;
import com.norlalio.parent.util.NetworkRequestUtil;
import com.norlalio.parent.util.ProfileManagementUtil;
import com.norlalio.parent.util.VolleyCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

/**
 * The home screen: the active child and a tile for each part of the app the child sees, the menu of the
 * other screens, child switching and logout. A push opened at the splash arrives here as extras.
 */
public class HomeActivityNew extends AppBaseActivity {

    private static final int PERMISSION_REQUEST_CODE = 1;
    private ProfileManagementUtil profileManagementUtil;
    private HashMap<Integer, UserResponse.Tiles> tiles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // the push fragments are built with their flag-1 constructors; restored, they would come back with flag 0
        super.onCreate(null);
        setContentView(R.layout.activity_home_new);
        profileManagementUtil = new ProfileManagementUtil(this);
        StudentProfileDto profile = MyApplication.getInstance().getActiveProfile();
        if (profile != null) {
            ((TextView) findViewById(R.id.textViewStudentName)).setText(profile.getStudentName());
            new AwsHandler(this).downloadImageFile(profile.getPhoto(), (ImageView) findViewById(R.id.imageViewStudent), "profile");
        }
        showTiles();
        // the device calendar entries of notices, actions, homework and the school calendar need both
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR}, PERMISSION_REQUEST_CODE);
        }
        // the S3 credentials for the downloads, and which school data changed since the last start
        startService(new Intent(this, GetAwsCredentialService.class));
        startService(new Intent(this, CheckDataUpdateService.class));
        if (savedInstanceState == null) {
            openFromPush(getIntent().getExtras());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // AddChildActivity signed another child in and made it the active row
        if (MyApplication.getInstance().getBooleanFromSharedPreference(AppConstants.NEED_TO_RE_CREATE_ACTIVITY)) {
            MyApplication.getInstance().addBooleanToSharedPreference(AppConstants.NEED_TO_RE_CREATE_ACTIVITY, false);
            profileManagementUtil.updateActiveProfilePreference(profileManagementUtil.getActiveProfile().get(0));
            restartFromSplash();
        } else {
            // what was read since home was last shown
            getUnreadCount();
        }
    }

    private void showTiles() {
        LinearLayout tilesLayout = findViewById(R.id.tilesLayout);
        tilesLayout.removeAllViews();
        String json = MyApplication.getInstance().getFromSharedPreference("visible_tiles");
        if (json == null) {
            return;
        }
        tiles = new Gson().fromJson(json, new TypeToken<HashMap<Integer, UserResponse.Tiles>>() { }.getType());
        int tab = 0;
        for (int i = 0; i < tiles.size(); i++) {
            final UserResponse.Tiles tile = tiles.get(i);
            View view = LayoutInflater.from(this).inflate(R.layout.row_home_tile, tilesLayout, false);
            ((TextView) view.findViewById(R.id.textViewTile)).setText(tile.getText());
            if (tile.getDashboardIcon() != 0) {
                ((ImageView) view.findViewById(R.id.imageViewTile)).setImageResource(tile.getDashboardIcon());
            }
            TextView count = view.findViewById(R.id.textViewCount);
            count.setTag(AppConstants.VIEW_TAG + i);
            showCount(count, tile.getUnreadCount());
            // the tab screen has no page for the calendar and the notes: its pages skip them
            final int tabIndex = TabMenuActivity.isTab(tile) ? tab++ : -1;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openTile(tile, tabIndex);
                }
            });
            tilesLayout.addView(view);
        }
    }

    private void showCount(TextView count, int unread) {
        count.setText(String.valueOf(unread));
        count.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
    }

    private void openTile(UserResponse.Tiles tile, int tabIndex) {
        if (AppConstants.TAB_SCHOOL_CALENDAR.equals(tile.getName())) {
            startActivity(new Intent(this, SchoolCalendar.class));
        } else if (AppConstants.TAB_STUDY_SECTION.equals(tile.getName())) {
            openStudySection();
        } else {
            Intent intent = new Intent(this, TabMenuActivity.class);
            intent.putExtra(AppConstants.FLAG_TAB_NUMBER, tabIndex);
            startActivity(intent);
        }
    }

    /**
     * The Notes tile: the study section.
     */
    private void openStudySection() {
        startActivity(new Intent(this, StudySectionActivity.class));
    }

    /**
     * Unread counts of the active child's tiles: the badges tagged "count_"+index follow them.
     */
    private void getUnreadCount() {
        StudentProfileDto profile = MyApplication.getInstance().getActiveProfile();
        if (profile == null || tiles == null) {
            return;
        }
        try {
            JSONObject requestJson = new JSONObject();
            requestJson.put("userToken", MyApplication.getInstance().getFromSharedPreference("user_token_of_app"));
            requestJson.put("StudentID", profile.getStudentId());
            new NetworkRequestUtil(this).postData(BuildConfig.BASE_URL + AppConstants.URL_UnreadDataCount, requestJson, new VolleyCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    if (response == null || isFinishing()) {
                        return;
                    }
                    UnreadCount unreadCount = new Gson().fromJson(response.toString(), UnreadCount.class);
                    if ("true".equals(unreadCount.getLogout())) {
                        new AwsHandler(HomeActivityNew.this).getLogout();
                    } else if (AppConstants.STATUS_SUCCESS.equals(unreadCount.getStatus()) && unreadCount.getTilesVisible() != null) {
                        for (UserResponse.Tiles counted : unreadCount.getTilesVisible()) {
                            for (int i = 0; i < tiles.size(); i++) {
                                if (tiles.get(i).getName().equals(counted.getName())) {
                                    tiles.get(i).setUnreadCount(counted.getUnreadCount());
                                    TextView count = findViewById(R.id.tilesLayout).findViewWithTag(AppConstants.VIEW_TAG + i);
                                    showCount(count, counted.getUnreadCount());
                                }
                            }
                        }
                    }
                }

                @Override
                public void onError(VolleyError error) {
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The splash's push extras: the tab fragment of the push's tile, with flag 1, opens the item's detail
     * (or tells that the push is for another child); a calendar push opens the school calendar.
     */
    private void openFromPush(Bundle extras) {
        if (extras == null) {
            return;
        }
        Fragment fragment = null;
        if (extras.getString("MESSAGE_TILE") != null) {
            fragment = new TabConversation(this, 1, extras.getString("MESSAGE_ID"), extras.getString("MESSAGE_TO_ID"));
        } else if (extras.getString("NOTIFIC_FLAG_ASSIGNMENT") != null) {
            fragment = new TabAssignments(this, 1, extras.getString("Notific_Id_ASSIGNMENT"), extras.getString("TO_ID_ASSIGNEMNT"));
        } else if (extras.getString("NOTIFIC_FLAG") != null) {
            fragment = new TabNotification(this, 1, extras.getString("Notific_Id"), extras.getString("TO_ID"));
        } else if (extras.getString("NOTIFIC_FLAG_ACTION") != null) {
            fragment = new TabAction(this, 1, extras.getString("Notific_Id_ACTION"), extras.getString("TO_ID_ACTION"));
        } else if (extras.getBoolean(AppConstants.KEY_GO_TO_SCHOOL_CALENDAR)) {
            Intent intent = new Intent(this, SchoolCalendar.class);
            intent.putExtra(AppConstants.KEY_SCHOOL_CALENDAR_MONTH, extras.getString(AppConstants.KEY_SCHOOL_CALENDAR_MONTH));
            startActivity(intent);
        }
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().add(R.id.pushContainer, fragment).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_menu, menu);
        menu.findItem(R.id.menu_exam_results).setVisible(isFlagOn(AppConstants.IS_EXAM_AND_EVALUATION));
        menu.findItem(R.id.menu_student_info).setVisible(isFlagOn(AppConstants.IS_EDITABLE));
        menu.findItem(R.id.menu_fees).setVisible(isFlagOn(AppConstants.isPayment));
        menu.findItem(R.id.menu_switch_child).setVisible(profileManagementUtil.getProfileList().size() > 1);
        return true;
    }

    /**
     * The server's flags come as "True"/"False" or "YES"/"NO".
     */
    private boolean isFlagOn(String key) {
        String value = MyApplication.getInstance().getFromSharedPreference(key);
        return "True".equalsIgnoreCase(value) || "YES".equalsIgnoreCase(value);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_school_calendar:
                startActivity(new Intent(this, SchoolCalendar.class));
                return true;
            case R.id.menu_class_timetable:
                startActivity(new Intent(this, ClassTimeTableActivity.class));
                return true;
            case R.id.menu_contact_us:
                startActivity(new Intent(this, ContactUsActivity.class));
                return true;
            case R.id.menu_online_assessments:
                startActivity(new Intent(this, AssessmentActivity.class));
                return true;
            case R.id.menu_student_insights:
                startActivity(new Intent(this, StudentInsightsActivity.class));
                return true;
            case R.id.menu_exam_results:
                startActivity(new Intent(this, DemoAcitivity.class));
                return true;
            case R.id.menu_rules_and_regulations:
                startActivity(new Intent(this, RulesAndRegulationsActivity.class));
                return true;
            case R.id.menu_student_info:
                startActivity(new Intent(this, VerifyFormDetailActivity.class));
                return true;
            case R.id.menu_fees:
                startActivity(new Intent(this, isFlagOn(AppConstants.IS_PRE_PRIMARY) ? KidzeePaymentHistory.class : PaymentHistoryActivity.class));
                return true;
            case R.id.menu_daily_health_check:
                startActivity(new Intent(this, DailyHealthCheckActivity.class));
                return true;
            case R.id.menu_add_child:
                startActivity(new Intent(this, AddChildActivity.class));
                return true;
            case R.id.menu_switch_child:
                showSwitchChild();
                return true;
            case R.id.menu_change_password:
                startActivityForResult(new Intent(this, ChangePasswordActivity.class), AppConstants.REQUEST_CODE_CHANGE_PASSWORD);
                return true;
            case R.id.menu_logout:
                logout();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Lists the signed-in children; the one picked becomes the active row and the prefs follow it.
     */
    private void showSwitchChild() {
        final List<AddChildProfile> profiles = profileManagementUtil.getProfileList();
        String[] names = new String[profiles.size()];
        for (int i = 0; i < profiles.size(); i++) {
            names[i] = profileManagementUtil.getStudentInfo(profiles.get(i).getUserResponse()).getStudentName();
        }
        new AlertDialog.Builder(this).setTitle(R.string.menu_switch_child).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AddChildProfile picked = profiles.get(which);
                profileManagementUtil.updateLastActiveAndSyncNew(picked.getStudentId());
                profileManagementUtil.updateActiveProfilePreference(picked);
                restartFromSplash();
            }
        }).show();
    }

    /**
     * The splash's version check stores the active child's own flags (fees, pre-primary, exams, student form), then opens home.
     */
    private void restartFromSplash() {
        startActivity(new Intent(this, SplashScreen.class));
        finish();
    }

    /**
     * Tells the server the active child's token is done with, then signs the child out on the phone.
     */
    private void logout() {
        try {
            JSONObject requestJson = new JSONObject();
            requestJson.put("userToken", MyApplication.getInstance().getFromSharedPreference("user_token_of_app"));
            requestJson.put("StudentID", MyApplication.getInstance().getFromSharedPreference("user_ID"));
            new NetworkRequestUtil(this).postData(BuildConfig.BASE_URL + AppConstants.URL_LOGOUT, requestJson, new VolleyCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    new AwsHandler(HomeActivityNew.this).getLogout();
                }

                @Override
                public void onError(VolleyError error) {
                    new AwsHandler(HomeActivityNew.this).getLogout();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
