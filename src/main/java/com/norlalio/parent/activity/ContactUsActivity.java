/*
 * Shows the contact details of the active student's school branch and lets the user dial, email,
 * browse to or map them. Data comes from the server through loadContactInfo, which stores the
 * first branch as JSON in a SchoolDetails row keyed by student id. getDataForView reads that row
 * back and hands the parsed DTO to setValuesInViews. onCreate decides whether to fetch online or
 * use the stored row, and both request errors and a returning network fall back to the stored row.
 * The branchDetailDto field used by the click listeners is set only by setValuesInViews, so taps
 * do nothing until data has been shown.
 */
package com.norlalio.parent.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.norlalio.parent.R;
import com.norlalio.parent.application.MyApplication;
import com.norlalio.parent.aws.AwsHandler;
import com.norlalio.parent.contracts.ConnectivityReceiverListener;
import com.norlalio.parent.db.domain.SchoolDetails;
import com.norlalio.parent.dto.SchoolBranchDetailDto;
import com.norlalio.parent.dto.StudentProfileDto;
import com.norlalio.parent.response_objects.SchoolDetailResponse;
import com.norlalio.parent.util.DateUtils;
import com.norlalio.parent.util.NetworkRequestUtil;
import com.norlalio.parent.util.NotificationUtil;
import com.norlalio.parent.util.ProfileManagementUtil;
import com.norlalio.parent.util.VolleyCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity registers itself as the application's connectivity listener in onResume, so
 * onNetworkConnectionChanged can refresh the screen when the network comes back.
 */
public class ContactUsActivity extends AppBaseActivity implements ConnectivityReceiverListener {
    private static final String TAG = ContactUsActivity.class.getSimpleName();
    LinearLayout layoutPrincipalName, layoutEmail, layoutWebsite;
    ImageView img;
    private NetworkRequestUtil requestUtil;
    /**
     * Each TextView shows one field of the branch DTO; setValuesInViews hides the ones whose field
     * is null or empty.
     */
    TextView textViewSchoolName, textViewPrincipal, textViewEmailId, textViewWebsite
            , textViewPhone1, textViewPhone2, textViewPhone3,
            textViewMobile1, textViewMobile2, textViewMobile3,
            textViewAddress1, textViewAddress2, textViewArea, textViewPostalCode, textViewCity, textViewCountry, textViewState;
    private ProgressBar progressBar;
    /**
     * The DTO last shown on screen; null until setValuesInViews runs, and every click listener
     * returns early while it is null, so taps before data arrives do nothing.
     */
    private SchoolBranchDetailDto branchDetailDto;
    private NotificationUtil notificationUtil;
    /**
     * Active profile captured in onCreate; its student id is the key for every SchoolDetails
     * lookup, so it must be set before getDataForView or the error callback run.
     */
    StudentProfileDto studentDetails;

    RelativeLayout rootLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The helpers and views are created before the load call because the loading path and its
        // snackbars use requestUtil, notificationUtil and rootLayout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_contactus);
        requestUtil = new NetworkRequestUtil(this);
        notificationUtil = new NotificationUtil(this);
        setUpToolbar();
        setUpView();
        studentDetails = MyApplication.getInstance().getActiveProfile();
        ProfileManagementUtil managementUtil = new ProfileManagementUtil(this);
        // The flag comes from ProfileManagementUtil for this student and the "BranchDetails" key;
        // true asks for a fresh fetch, false means the stored row is used as is.
        boolean loadOnlineData = managementUtil.getUpdateServiceData(studentDetails.getStudentId(),
                "BranchDetails");
        loadSchoolCalendarDetails(loadOnlineData);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void setUpToolbar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.nav_option_4));
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayUseLogoEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The toolbar's up arrow arrives as android.R.id.home because setUpToolbar enabled
        // home-as-up; it closes the screen the same way back does.
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setUpView() {
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        // Hidden at start; getSchoolDetailsFromServer shows it while a request is in flight.
        showProgressBar(false);

        rootLayout = (RelativeLayout) findViewById(R.id.rootLayout);

        layoutPrincipalName = (LinearLayout) findViewById(R.id.layout_principalName);
        layoutEmail = (LinearLayout) findViewById(R.id.layout_email);
        layoutWebsite = (LinearLayout) findViewById(R.id.layout_website);

        textViewSchoolName = (TextView) findViewById(R.id.textView_scholname);
        textViewPrincipal = (TextView) findViewById(R.id.textView_principalName);
        textViewEmailId = (TextView) findViewById(R.id.textView_email);
        textViewWebsite = (TextView) findViewById(R.id.textView_website);

        textViewPhone1 = (TextView) findViewById(R.id.textView_phone1);
        textViewPhone2 = (TextView) findViewById(R.id.textView_phone2);
        textViewPhone3 = (TextView) findViewById(R.id.textView_phone3);
        textViewMobile1 = (TextView) findViewById(R.id.textView_mob1);
        textViewMobile2 = (TextView) findViewById(R.id.textView_mob2);
        textViewMobile3 = (TextView) findViewById(R.id.textView_mob3);

        textViewAddress1 = (TextView) findViewById(R.id.textView_address1);
        textViewAddress2 = (TextView) findViewById(R.id.textView_address2);
        textViewArea = (TextView) findViewById(R.id.textView_area);
        textViewPostalCode = (TextView) findViewById(R.id.textView_postal);
        textViewCity = (TextView) findViewById(R.id.textView_city);
        textViewCountry = (TextView) findViewById(R.id.textView_country);
        textViewState = (TextView) findViewById(R.id.textView_state);
        img = (ImageView) findViewById(R.id.addressOfSchool);

        // Email opens through ACTION_SENDTO with a mailto: URI, so only apps that handle mailto
        // links are offered; with none installed the ActivityNotFoundException becomes a toast
        // instead of a crash.
        layoutEmail.setClickable(true);
        textViewEmailId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (branchDetailDto == null) {
                    return;
                }
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + branchDetailDto.getSchoolEmailId()));
                try {
                    startActivity(emailIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ContactUsActivity.this, "Mail account is not Configured", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The six phone and mobile listeners differ only in which DTO number they read.
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call, so
        // no call permission is needed.
        textViewPhone1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (branchDetailDto == null) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + branchDetailDto.getPhone1()));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ContactUsActivity.this, "Mobile Number is not available", Toast.LENGTH_SHORT).show();
                }
            }
        });

        textViewPhone2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (branchDetailDto == null) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + branchDetailDto.getPhone2()));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ContactUsActivity.this, "Mobile Number is not available", Toast.LENGTH_SHORT).show();
                }
            }
        });

        textViewPhone3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (branchDetailDto == null) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + branchDetailDto.getPhone3()));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ContactUsActivity.this, "Mobile Number is not available", Toast.LENGTH_SHORT).show();
                }
            }
        });


        textViewMobile1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (branchDetailDto == null) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + branchDetailDto.getMobile1()));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ContactUsActivity.this, "Mobile Number is not available", Toast.LENGTH_SHORT).show();
                }
            }
        });

        textViewMobile2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (branchDetailDto == null) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + branchDetailDto.getMobile2()));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ContactUsActivity.this, "Mobile Number is not available", Toast.LENGTH_SHORT).show();
                }
            }
        });

        textViewMobile3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (branchDetailDto == null) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + branchDetailDto.getMobile3()));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ContactUsActivity.this, "Mobile Number is not available", Toast.LENGTH_SHORT).show();
                }
            }
        });

        textViewWebsite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (branchDetailDto == null) {
                    return;
                }
                Intent  i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("http://"+branchDetailDto.getWebsiteUrl()));
                try{
                    startActivity(i);
                }
                catch (ActivityNotFoundException e){
                    Toast.makeText(ContactUsActivity.this, "Website is not available", Toast.LENGTH_SHORT).show();
                }

            }
        });

        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (branchDetailDto == null) {
                    return;
                }
                Intent map = new Intent(Intent.ACTION_VIEW);
                // The map query joins address1 and area with a space and percent-encodes them, so
                // "12 Main St" and "Northside" become q=12%20Main%20St%20Northside; a device with
                // no handler for the link gets a toast.
                map.setData(Uri.parse("http://maps.google.com/maps?q="+Uri.encode(branchDetailDto.getAddress1()+" "+branchDetailDto.getArea())));
                try{
                    startActivity(map);
                }
                catch (ActivityNotFoundException anf){
                    Toast.makeText(ContactUsActivity.this, "Internet is not available", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Three outcomes: fetch online when the flag is set and the network is up; show the stored row
     * plus an offline snackbar when the flag is set but there is no network; show the stored row
     * without checking the network when the flag is clear.
     */
    private void loadSchoolCalendarDetails(boolean loadOnlineData) {
        if (loadOnlineData) {
            if (MyApplication.getInstance().isNetworkAvailable()) {
                getSchoolDetailsFromServer();
            } else {
                getDataForView();
                notificationUtil.showSnackBar(rootLayout, getString(R.string.off_line_text));
            }
        } else {
            getDataForView();
        }
    }

    /**
     * Keeps only the first branch of the response, serialised back to JSON with Gson, and writes
     * it into the student's row. A missing or empty branch list shows the no-data snackbar and
     * leaves the stored row untouched.
     */
    private void loadContactInfo(SchoolDetailResponse schoolDetailResponse) {

        StudentProfileDto activeProfile = MyApplication.getInstance().getActiveProfile();
        Gson gson = new Gson();
        if (schoolDetailResponse.getBranchDetail() == null || schoolDetailResponse.getBranchDetail().isEmpty()) {
            notificationUtil.showSnackBar(rootLayout, getString(R.string.no_data));
            return;
        }
        String data = gson.toJson(schoolDetailResponse.getBranchDetail().get(0));
        // Reusing the first existing row for this student id makes a repeat fetch overwrite it
        // instead of adding a second row; with no row yet, a new one is created.
        List<SchoolDetails> saved = SchoolDetails.find(SchoolDetails.class, "student_id = ?", activeProfile.getStudentId());
        final SchoolDetails schoolDetails = saved.isEmpty() ? new SchoolDetails() : saved.get(0);
        schoolDetails.setData(data);
        schoolDetails.setStudentId(activeProfile.getStudentId());
        // The entry date is refreshed on every save, so it records when the stored details were
        // last fetched.
        schoolDetails.setEntryDate(DateUtils.getSystemDate());
        schoolDetails.save();
        // Display goes through the stored row rather than the response object, so the screen shows
        // exactly what was saved.
        getDataForView();
    }

    /**
     * Reads the first SchoolDetails row for the active student and parses its JSON into a
     * SchoolBranchDetailDto. With no row it fetches from the server when online, and otherwise
     * shows the no-data snackbar.
     */
    private void getDataForView() {
        List<SchoolDetails> schoolDetailsList = SchoolDetails.find(SchoolDetails.class, "student_id = ?",
                studentDetails.getStudentId());
        if (schoolDetailsList != null) {
            if (!schoolDetailsList.isEmpty()) {
                SchoolDetails schoolDetails = schoolDetailsList.get(0);
                Gson gson = new Gson();
                SchoolBranchDetailDto branchDetailDto = gson.fromJson(schoolDetails.getData(),
                        SchoolBranchDetailDto.class);
                setValuesInViews(branchDetailDto);
            } else {
                if (MyApplication.getInstance().isNetworkAvailable()) {
                    getSchoolDetailsFromServer();
                } else {
                    notificationUtil.showSnackBar(rootLayout, getString(R.string.no_data));
                }
            }
        }
    }

    /**
     * Posts the branch id kept in shared preferences under "BRANCH_ID" as {"BranchId": id}. On
     * success the reply is parsed as SchoolDetailResponse; on error the stored row is shown
     * instead.
     */
    private void getSchoolDetailsFromServer() {
        showProgressBar(true);
        try {
            JSONObject postData = new JSONObject();
            String branchId = MyApplication.getInstance().getFromSharedPreference
                    ("BRANCH_ID");
            postData.put("BranchId", branchId);
            String webURL = "http://203.0.113.10:81/v4/School/GetBranchDetails";
            requestUtil.postData(webURL, postData, new VolleyCallback() {
                @Override
                public void onSuccess(JSONObject result) {
                    Gson gson = new Gson();
                    if (result != null) {
                        showProgressBar(false);
                        SchoolDetailResponse schoolDetailResponse = gson.fromJson(result.toString(),
                                SchoolDetailResponse.class);
                        if(schoolDetailResponse!=null){
                            // A reply whose logout field is "true" signs the user out through
                            // AwsHandler instead of showing details; a reply with no logout field
                            // is stored and displayed through loadContactInfo.
                            if(schoolDetailResponse.getLogout()!=null){
                                if(schoolDetailResponse.getLogout().equals("true")){
                                    System.out.println("Data.............................");
                                    AwsHandler handler = new AwsHandler(ContactUsActivity.this);
                                    handler.getLogout();
                                }
                                else{
                                    return;
                                }


                            }
                        else{
                                printLog("SchoolDetails" + schoolDetailResponse);
                                loadContactInfo(schoolDetailResponse);

                        }
                        }

                    }

                }

                @Override
                public void onError(VolleyError result) {
                    // On a network failure the spinner is hidden. If a row exists for this
                    // student, its details are shown so the screen still fills; otherwise the
                    // no-data snackbar appears.
                    showProgressBar(false);
                    printLog("error: " + result.getMessage());
                    List<SchoolDetails> cached = SchoolDetails.find(SchoolDetails.class, "student_id = ?", studentDetails.getStudentId());
                    if (cached != null && !cached.isEmpty()) {
                        setValuesInViews(new Gson().fromJson(cached.get(0).getData(), SchoolBranchDetailDto.class));
                    } else {
                        notificationUtil.showSnackBar(rootLayout, getString(R.string.no_data));
                    }
                }
            });
        } catch (JSONException e) {
            // If building the request throws JSONException, the spinner shown above is hidden
            // again so it does not stay on screen.
            showProgressBar(false);
        }
    }

    /**
     * Stores the DTO for the click listeners, then shows or hides each field by whether it has
     * text. Principal, email and website toggle their whole row layout, while phone, mobile and
     * address fields toggle only their TextView. The school name is set when present but never
     * hidden, so it keeps whatever text it had before.
     */
    private void setValuesInViews(SchoolBranchDetailDto branchDetailDto) {
        this.branchDetailDto = branchDetailDto;
        if (validDataPresent(branchDetailDto.getSchoolName())) {
            textViewSchoolName.setText(branchDetailDto.getSchoolName());
        }
        if (validDataPresent(branchDetailDto.getPrincipal())) {
            layoutPrincipalName.setVisibility(View.VISIBLE);
            textViewPrincipal.setText(branchDetailDto.getPrincipal());
        } else {
            layoutPrincipalName.setVisibility(View.GONE);
        }

        if (validDataPresent(branchDetailDto.getSchoolEmailId())) {
            layoutEmail.setVisibility(View.VISIBLE);
            textViewEmailId.setText(branchDetailDto.getSchoolEmailId());
        } else {
            layoutEmail.setVisibility(View.GONE);
        }

        if (validDataPresent(branchDetailDto.getWebsiteUrl())) {
            layoutWebsite.setVisibility(View.VISIBLE);
            textViewWebsite.setText(branchDetailDto.getWebsiteUrl());
        } else {
            layoutWebsite.setVisibility(View.GONE);
        }

        if (validDataPresent(branchDetailDto.getPhone1())) {
            textViewPhone1.setVisibility(View.VISIBLE);
            textViewPhone1.setText(branchDetailDto.getPhone1());
        } else {
            textViewPhone1.setVisibility(View.GONE);
        }

        if (validDataPresent(branchDetailDto.getPhone2())) {
            textViewPhone2.setVisibility(View.VISIBLE);
            textViewPhone2.setText(branchDetailDto.getPhone2());
        } else {
            textViewPhone2.setVisibility(View.GONE);
        }

        if (validDataPresent(branchDetailDto.getPhone3())) {
            textViewPhone3.setVisibility(View.VISIBLE);
            textViewPhone3.setText(branchDetailDto.getPhone3());
        } else {
            textViewPhone3.setVisibility(View.GONE);
        }

        if (validDataPresent(branchDetailDto.getMobile1())) {
            textViewMobile1.setVisibility(View.VISIBLE);
            textViewMobile1.setText(branchDetailDto.getMobile1());
        } else {
            textViewMobile1.setVisibility(View.GONE);
        }

        if (validDataPresent(branchDetailDto.getMobile2())) {
            textViewMobile2.setVisibility(View.VISIBLE);
            textViewMobile2.setText(branchDetailDto.getMobile2());
        } else {
            textViewMobile2.setVisibility(View.GONE);
        }

        if (validDataPresent(branchDetailDto.getMobile3())) {
            textViewMobile3.setVisibility(View.VISIBLE);
            textViewMobile3.setText(branchDetailDto.getMobile3());
        } else {
            textViewMobile3.setVisibility(View.GONE);
        }

        // Address lines, postal code, area, city, state and country are hidden one by one, so a
        // branch with only a city filled in shows a single address line.
        if (validDataPresent(branchDetailDto.getAddress1())) {
            textViewAddress1.setVisibility(View.VISIBLE);
            textViewAddress1.setText(branchDetailDto.getAddress1());
        } else {
            textViewAddress1.setVisibility(View.GONE);
        }

        if (validDataPresent(branchDetailDto.getAddress2())) {
            textViewAddress2.setVisibility(View.VISIBLE);
            textViewAddress2.setText(branchDetailDto.getAddress2());
        } else {
            textViewAddress2.setVisibility(View.GONE);
        }

        if (validDataPresent(branchDetailDto.getPostalCode())) {
            textViewPostalCode.setVisibility(View.VISIBLE);
            textViewPostalCode.setText(branchDetailDto.getPostalCode());
        } else {
            textViewPostalCode.setVisibility(View.GONE);
        }

        if (validDataPresent(branchDetailDto.getArea())) {
            textViewArea.setVisibility(View.VISIBLE);
            textViewArea.setText(branchDetailDto.getArea());
        } else {
            textViewArea.setVisibility(View.GONE);
        }

        if (validDataPresent(branchDetailDto.getCity())) {
            textViewCity.setVisibility(View.VISIBLE);
            textViewCity.setText(branchDetailDto.getCity());
        } else {
            textViewCity.setVisibility(View.GONE);
        }


        if (validDataPresent(branchDetailDto.getState())) {
            textViewState.setVisibility(View.VISIBLE);
            textViewState.setText(branchDetailDto.getState());
        } else {
            textViewState.setVisibility(View.GONE);
        }

        if (validDataPresent(branchDetailDto.getCountry())) {
            textViewCountry.setVisibility(View.VISIBLE);
            textViewCountry.setText(branchDetailDto.getCountry());
        } else {
            textViewCountry.setVisibility(View.GONE);
        }

    }

    private void setValuesInViews(SchoolDetailResponse schoolDetailResponse) {
        SchoolBranchDetailDto branchDetailDto = new SchoolBranchDetailDto();
        ArrayList<SchoolBranchDetailDto> branchDetailDtos = schoolDetailResponse.getBranchDetail();
        if (branchDetailDtos != null && branchDetailDtos.size() > 0) {
            branchDetailDto = branchDetailDtos.get(0);
            setValuesInViews(branchDetailDto);
        }
    }

    /**
     * Returns false only for null or the empty string; whitespace such as " " counts as present
     * and is displayed.
     */
    private boolean validDataPresent(String data) {
        boolean dataPresent = false;
        if (data != null && !data.isEmpty()) {
            dataPresent = true;
        }
        return dataPresent;
    }

    /**
     * The null checks let this run even if the progress bar view was not found in the layout.
     */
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

    private void printLog(String data) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering in onResume routes the application's connectivity changes to this screen
        // while it is in front.
        MyApplication.getInstance().setConnectivityListener(this);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // On reconnect the screen reloads from the stored row; with no row yet, getDataForView
        // goes to the server because the network is now up. Losing the connection leaves the
        // screen as it is.
        if (isConnected) {
            getDataForView();
        }
    }
}
