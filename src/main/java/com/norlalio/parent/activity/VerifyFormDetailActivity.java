/*
 * Shows a student's profile as an editable verification form, fills it from a student-info request
 * and posts the edited values back as an update. onCreate binds the views, spinners and date
 * picker, and setView then starts getStudentInfoFromServer with flag 0, so the reply's values are
 * written into the form by setData. The reply is also kept in studentInfoDto for later checks. A
 * photo taken with the camera or picked from the gallery passes through onActivityResult to a
 * multipart upload, after which the info is fetched again with flag 1; that refresh updates only
 * the stored profile photo and name. Confirming runs editStudentInfo's ordered checks and, when
 * every check passes, sends the entered values.
 */
package com.norlalio.parent.activity;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.norlalio.parent.R;
import com.norlalio.parent.application.MyApplication;
import com.norlalio.parent.aws.AwsHandler;
import com.norlalio.parent.dto.StudentInfoDto;
import com.norlalio.parent.dto.StudentProfileDto;
import com.norlalio.parent.util.AppConstants;
import com.norlalio.parent.util.DateUtils;
import com.norlalio.parent.util.FileHandler;
import com.norlalio.parent.util.GlobalFunctions;
import com.norlalio.parent.util.LocalChanger;
import com.norlalio.parent.util.NetworkRequestUtil;
import com.norlalio.parent.util.ProfileManagementUtil;
import com.norlalio.parent.util.VolleyCallback;
import com.norlalio.parent.util.VolleyMultipartRequest;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyFormDetailActivity extends AppCompatActivity {

    /**
     * tvError is made visible when a required value (date of birth, contact, mobile, address) is
     * blank and hidden again once that check passes; the other text views carry values written by
     * setData and read back by editStudentInfo.
     */
    TextView tvName, tvStd, tvDiv, tvDate, tvAdharCard, tvContact, tvAdd,
            tvEmail, tvMobile, tvTelephone, tvError;
    EditText etGender, etCity, etArea, etPostalCode, etState, etGuardian,
            etGeneralNo, etCategory, etReligion, etSaralNo, etRTE,
            etFatherName, etFatherEmail, etMotherName, etMotherEmail, etMotherMobile,
            etEmergancyDetails,
            etBusNumber, etDropLocation, etPickupLocation, etSchoolBusRouteId, etSchoolSession;
    /**
     * spBloodGroup holds eight fixed entries and the other three spinners hold YES and NO. Their
     * selected items go into the update request as they are, and setData selects entries by
     * matching the server's text against each item.
     */
    MaterialSpinner spBloodGroup, spDropRequired, spPickupRequired, spRTE;
    /**
     * Each *Hide button and its matching header layout toggle the same collapsible panel; both
     * listeners are wired in setView.
     */
    Button btnConfirm, btnUpload, btnGeneralHide, btnAddressHide, btnBusHide, btnContactHide,btnSummery;
    /**
     * The active profile taken from MyApplication; its student id keys the info request, so it
     * must be set before setView runs.
     */
    StudentProfileDto studentDetails;
    private DatePickerDialog datePickerDialog;
    /**
     * Obtained from DateUtils in setView; it formats both the initial date and the picker's result
     * into tvDate, and that text is sent as DateOfBirth.
     */
    private SimpleDateFormat dateFormatter;
    /**
     * The latest student-info reply. editStudentInfo reads its photo id to decide whether a photo
     * is still required. It is assigned whenever the reply has no logout field, whatever its
     * status.
     */
    StudentInfoDto studentInfoDto;
    /**
     * Created anew on each editStudentInfo call and shown only after validation passes; onDestroy
     * dismisses it if it is still showing.
     */
    MaterialDialog savingDialog;
    private NetworkRequestUtil requestUtil;
    /**
     * Null until the first info request. That first call creates and shows it, and later calls
     * reuse the same dialog without showing it again.
     */
    MaterialDialog loadingDialog = null;
    private ImageView ivImage;
    /**
     * Request codes that let onActivityResult tell a camera result apart from a gallery result.
     */
    private static final int CAMERA_REQUEST = 1888;
    private static final int PICK_IMAGE = 1999;
    /**
     * Set only by the gallery branch of onActivityResult, to the picked image's resolved path;
     * editStudentInfo treats any non-null value as proof that a photo was chosen.
     */
    String filePath;
    /**
     * Request code passed with the runtime permission request in checkAndRequestPermissions.
     */
    int REQUEST_ID_MULTIPLE_PERMISSIONS = 1111;
    /**
     * Optional rows that setView hides all at once for one particular build package.
     */
    LinearLayout layoutGardian, layoutRTE,
            layoutGeneralNo, layoutCategory,
            layoutSaralNo, layoutRegion, summeryLayouthide;
    /**
     * The *hide layouts are the collapsible panels; the layout*Info views declared below are the
     * headers whose clicks toggle them.
     */
    LinearLayout generalLayouthide, contactLayoutHide;
    LinearLayout addressLayouthide, busLayouthide, layoutSummery;
    LinearLayout layoutGeneralInfo, layoutContactInfo, layoutAddressInfo, layoutBusInfo;
    private TextView tvDetails;
    /**
     * Created on the first upload and reused for later ones, so onDestroy has a single queue to
     * stop.
     */
    private RequestQueue uploadQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_form_detail);
        requestUtil = new NetworkRequestUtil(VerifyFormDetailActivity.this);
        studentDetails = MyApplication.getInstance().getActiveProfile();
        setUpToolbar();
        setView();
        setSpinnerBloodGroup();
        setSpinnerDropOffLocation();
        setSpinnerRTE();
        setSpinnerPickUpLocation();
        // Asks for camera and both storage permissions in one prompt if any is missing; the
        // boolean it returns is not acted on here.
        checkAndRequestPermissions();
    }

    private void setUpToolbar() {
        // The title and up arrow are set only when an action bar exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.title_verify_form_new));
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow reports RESULT_OK to the caller even when nothing has been saved.
            case android.R.id.home:
                setResult(RESULT_OK);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    private void setView() {
        // dateFormatter must be assigned before setDateFields runs, because that method formats
        // today's date into tvDate with it.
        dateFormatter = DateUtils.getDateFormatter();
        tvName = (TextView) findViewById(R.id.tvName);

        layoutGardian = (LinearLayout) findViewById(R.id.layoutGardian);
        layoutRTE = (LinearLayout) findViewById(R.id.layoutRTE);
        layoutGeneralNo = (LinearLayout) findViewById(R.id.layoutGeneralNo);
        layoutCategory = (LinearLayout) findViewById(R.id.layoutCategory);
        layoutSaralNo = (LinearLayout) findViewById(R.id.layoutSaralNo);
        layoutRegion = (LinearLayout) findViewById(R.id.layoutRegion);

        tvStd = (TextView) findViewById(R.id.tvStd);
        tvDiv = (TextView) findViewById(R.id.tvDiv);
        tvDate = (TextView) findViewById(R.id.tvDate);
        btnUpload = (Button) findViewById(R.id.btnUpload);

        tvDetails = findViewById(R.id.tvDetails);
        tvError = (TextView) findViewById(R.id.tvError);
        etGender = (EditText) findViewById(R.id.etGender);
        etCity = (EditText) findViewById(R.id.etCity);
        etArea = (EditText) findViewById(R.id.etArea);
        etPostalCode = (EditText) findViewById(R.id.etPostalCode);
        etState = (EditText) findViewById(R.id.etState);
        etGeneralNo = (EditText) findViewById(R.id.etGeneralNo);
        etReligion = (EditText) findViewById(R.id.etReligion);
        etCategory = (EditText) findViewById(R.id.etCategory);
        etSaralNo = (EditText) findViewById(R.id.etSaralNo);
        etGuardian = (EditText) findViewById(R.id.etGuardian);

        etFatherName = (EditText) findViewById(R.id.etFatherName);
        etMotherName = (EditText) findViewById(R.id.etMotherName);
        etMotherMobile = (EditText) findViewById(R.id.etMotherMobile);
        etFatherEmail = (EditText) findViewById(R.id.etFatherEmail);
        etMotherEmail = (EditText) findViewById(R.id.etMotherEmail);
        etEmergancyDetails = (EditText) findViewById(R.id.etEmergancyDetails);

        etBusNumber = (EditText) findViewById(R.id.etBusNumber);
        etDropLocation = (EditText) findViewById(R.id.etDropLocation);
        etPickupLocation = (EditText) findViewById(R.id.etPickupLocation);
        etSchoolBusRouteId = (EditText) findViewById(R.id.etSchoolBusRouteId);
        etSchoolSession = (EditText) findViewById(R.id.etSchoolSession);

        btnAddressHide = (Button) findViewById(R.id.btnAddressHide);
        btnBusHide = (Button) findViewById(R.id.btnBusHide);
        btnContactHide = (Button) findViewById(R.id.btnContactHide);
        btnGeneralHide = (Button) findViewById(R.id.btnGeneralHide);
        btnSummery = (Button) findViewById(R.id.btnSummery);
        spDropRequired = (MaterialSpinner) findViewById(R.id.spDropRequired);
        spPickupRequired = (MaterialSpinner) findViewById(R.id.spPickupRequired);
        spRTE = (MaterialSpinner) findViewById(R.id.spRTE);

        layoutAddressInfo = (LinearLayout) findViewById(R.id.layoutAddressInfo);
        layoutBusInfo = (LinearLayout) findViewById(R.id.layoutBusInfo);
        layoutGeneralInfo = (LinearLayout) findViewById(R.id.layoutGeneralInfo);
        layoutSummery = findViewById(R.id.layoutSummery);
        layoutContactInfo = (LinearLayout) findViewById(R.id.layoutContactInfo);
        addressLayouthide = (LinearLayout) findViewById(R.id.addressLayout);
        generalLayouthide = (LinearLayout) findViewById(R.id.generalLayouthide);
        contactLayoutHide = (LinearLayout) findViewById(R.id.contactLayoutHide);
        busLayouthide = (LinearLayout) findViewById(R.id.busLayouthide);
        summeryLayouthide = (LinearLayout) findViewById(R.id.summeryLayout);

        // For one build package, the bus section and the guardian, RTE, general number, category,
        // Saral number and layoutRegion rows are hidden. The hidden fields are still read and sent
        // by editStudentInfo.
        if (getApplication().getPackageName().equalsIgnoreCase("com.example.parent.schoola")) {
            layoutBusInfo.setVisibility(View.GONE);
            layoutGardian.setVisibility(View.GONE);
            layoutRTE.setVisibility(View.GONE);
            layoutGeneralNo.setVisibility(View.GONE);
            layoutCategory.setVisibility(View.GONE);
            layoutSaralNo.setVisibility(View.GONE);
            layoutRegion.setVisibility(View.GONE);
        }
        // Each panel has two triggers, its header layout and its button, with identical toggles.
        // The toggle only flips between GONE and VISIBLE, so a panel that is INVISIBLE stays
        // INVISIBLE.
        layoutSummery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (summeryLayouthide.getVisibility() == View.GONE) {
                    summeryLayouthide.setVisibility(View.VISIBLE);
                } else if (summeryLayouthide.getVisibility() == View.VISIBLE) {
                    summeryLayouthide.setVisibility(View.GONE);
                }
            }
        });
        btnSummery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (summeryLayouthide.getVisibility() == View.GONE) {
                    summeryLayouthide.setVisibility(View.VISIBLE);
                } else if (summeryLayouthide.getVisibility() == View.VISIBLE) {
                    summeryLayouthide.setVisibility(View.GONE);
                }

            }
        });
        btnGeneralHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (generalLayouthide.getVisibility() == View.GONE) {
                    generalLayouthide.setVisibility(View.VISIBLE);
                } else if (generalLayouthide.getVisibility() == View.VISIBLE) {
                    generalLayouthide.setVisibility(View.GONE);
                }
            }
        });
        layoutGeneralInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (generalLayouthide.getVisibility() == View.GONE) {
                    generalLayouthide.setVisibility(View.VISIBLE);
                } else if (generalLayouthide.getVisibility() == View.VISIBLE) {
                    generalLayouthide.setVisibility(View.GONE);
                }
            }
        });
        layoutBusInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (busLayouthide.getVisibility() == View.GONE) {
                    busLayouthide.setVisibility(View.VISIBLE);
                } else if (busLayouthide.getVisibility() == View.VISIBLE) {
                    busLayouthide.setVisibility(View.GONE);
                }
            }
        });
        btnBusHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (busLayouthide.getVisibility() == View.GONE) {
                    busLayouthide.setVisibility(View.VISIBLE);
                } else if (busLayouthide.getVisibility() == View.VISIBLE) {
                    busLayouthide.setVisibility(View.GONE);
                }
            }
        });
        layoutAddressInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (addressLayouthide.getVisibility() == View.GONE) {
                    addressLayouthide.setVisibility(View.VISIBLE);
                } else if (addressLayouthide.getVisibility() == View.VISIBLE) {
                    addressLayouthide.setVisibility(View.GONE);
                }
            }
        });
        btnAddressHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (addressLayouthide.getVisibility() == View.GONE) {
                    addressLayouthide.setVisibility(View.VISIBLE);
                } else if (addressLayouthide.getVisibility() == View.VISIBLE) {
                    addressLayouthide.setVisibility(View.GONE);
                }
            }
        });
        layoutContactInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (contactLayoutHide.getVisibility() == View.GONE) {
                    contactLayoutHide.setVisibility(View.VISIBLE);
                } else if (contactLayoutHide.getVisibility() == View.VISIBLE) {
                    contactLayoutHide.setVisibility(View.GONE);
                }
            }
        });
        btnContactHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (contactLayoutHide.getVisibility() == View.GONE) {
                    contactLayoutHide.setVisibility(View.VISIBLE);
                } else if (contactLayoutHide.getVisibility() == View.VISIBLE) {
                    contactLayoutHide.setVisibility(View.GONE);
                }
            }
        });

        // For another build package, the paragraph cached under SHARE_FORM_PARAGRAPH by
        // getFormParagraph is rendered as HTML. API 24 and later use the flags overload and older
        // versions the single-argument form. If nothing is cached, tvDetails keeps its layout
        // text.
        if (getPackageName().equalsIgnoreCase("com.example.parent.schoolb")) {
            String paragraph = MyApplication.getInstance().getFromSharedPreference("SHARE_FORM_PARAGRAPH");
            if (paragraph != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    tvDetails.setText(Html.fromHtml(paragraph, Html.FROM_HTML_MODE_COMPACT));
                } else {
                    tvDetails.setText(Html.fromHtml(paragraph));
                }
            }
        }

        tvAdd = (TextView) findViewById(R.id.tvAdd);
        tvTelephone = (TextView) findViewById(R.id.tvTelephone);
        tvContact = (TextView) findViewById(R.id.tvContact);
        tvMobile = (TextView) findViewById(R.id.tvMobile);
        tvEmail = (TextView) findViewById(R.id.tvEmail);
        spBloodGroup = (MaterialSpinner) findViewById(R.id.spBloodGroup);
        tvAdharCard = (TextView) findViewById(R.id.tvAdharCard);
        btnConfirm = (Button) findViewById(R.id.btnConfirm);
        ivImage = (ImageView) findViewById(R.id.ivImage);
        // Needs tvDate and dateFormatter already in place. It also creates datePickerDialog, which
        // tvDate's click listener below shows.
        setDateFields();

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only asks for confirmation; validation and sending happen in editStudentInfo
                // once the user agrees.
                showDialog();
            }
        });
        btnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The upload button and the photo itself open the same camera or gallery chooser.
                createDialog();
            }
        });
        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createDialog();
            }
        });
        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialog.show();
            }
        });

        // Flag 0 makes a successful reply fill the form through setData, while the photo-upload
        // path uses flag 1 instead. It runs last so that every view the reply touches is already
        // bound.
        getStudentInfoFromServer(false, 0);
    }


    /**
     * Collects each of the three permissions not yet granted and requests them together. It
     * returns true only when all three are already granted. The user's answer arrives later, so
     * false means the user was asked, not that permission was denied.
     */
    private boolean checkAndRequestPermissions() {
        int permissionCAM = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int readStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int writeStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<String> listPermissionsNeeded = new ArrayList<>();

        if (permissionCAM != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }
        if (readStorage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (writeStorage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),
                    REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    /**
     * The eight groups are listed in a fixed order. setData finds the saved value by its position
     * in this list, so reordering changes which index gets selected.
     */
    private void setSpinnerBloodGroup() {

        List<String> list = new ArrayList<>();
        list.add("A+");
        list.add("A-");
        list.add("B+");
        list.add("B-");
        list.add("AB+");
        list.add("AB-");
        list.add("O+");
        list.add("O-");
        System.out.println("List Size ===" + list.size());
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(VerifyFormDetailActivity.this, android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spBloodGroup.setAdapter(dataAdapter);
    }

    /**
     * YES and NO for RTE. The selected item is sent as RTE, and setData matches the server's value
     * against these entries without regard to case.
     */
    private void setSpinnerRTE() {

        List<String> list = new ArrayList<>();
        list.add("YES");
        list.add("NO");
        ArrayAdapter<String> RTEAdapter = new ArrayAdapter<String>(VerifyFormDetailActivity.this, android.R.layout.simple_spinner_item, list);
        RTEAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spRTE.setAdapter(RTEAdapter);
    }

    /**
     * The selected text is sent as DropOffRequired and matched without regard to case against the
     * bus details' value in setData.
     */
    private void setSpinnerDropOffLocation() {

        List<String> list = new ArrayList<>();
        list.add("YES");
        list.add("NO");
        ArrayAdapter<String> dropAdapter = new ArrayAdapter<String>(VerifyFormDetailActivity.this, android.R.layout.simple_spinner_item, list);
        dropAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spDropRequired.setAdapter(dropAdapter);
    }

    /**
     * The selected text is sent as PickupRequired and matched the same way as the drop-off choice.
     */
    private void setSpinnerPickUpLocation() {
        List<String> list = new ArrayList<>();
        list.add("YES");
        list.add("NO");
        ArrayAdapter<String> pickupAdapter = new ArrayAdapter<String>(VerifyFormDetailActivity.this, android.R.layout.simple_spinner_item, list);
        pickupAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spPickupRequired.setAdapter(pickupAdapter);
    }

    /**
     * Builds a three-button dialog over the alertdialog_message layout: Camera, Gallery and
     * Cancel. Camera and Gallery each start an activity whose result returns to onActivityResult
     * under its own request code.
     */
    private void createDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater factory = (LayoutInflater) VerifyFormDetailActivity.this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = factory.inflate(
                R.layout.alertdialog_message, null);
        builder.setPositiveButton("Camera",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // No output URI is supplied, so the camera app returns only a small
                        // thumbnail bitmap in the result's "data" extra, which onActivityResult
                        // reads.
                        Intent cameraIntent = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(cameraIntent,
                                CAMERA_REQUEST);
                    }
                });
        builder.setNegativeButton("Gallery",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        try {
                            Intent gintent = new Intent();
                            gintent.setType("image/*");
                            gintent.setAction(Intent.ACTION_GET_CONTENT);
                            startActivityForResult(Intent.createChooser(gintent,
                                    "Select Picture"), PICK_IMAGE);
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(),
                                    e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                });
        builder.setNeutralButton("Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });
        builder.setView(view);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAMERA_REQUEST && resultCode == Activity.RESULT_OK) {
            // The thumbnail is passed through FileHandler.compressImage with 250 before it is
            // shown and uploaded; filePath is left as it was on this branch.
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            photo = FileHandler.compressImage(photo, 250);
            ivImage.setImageBitmap(photo);
            saveAndUploadImage(photo);
        } else if (requestCode == PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null) {
            Uri selectedImageUri = data.getData();
            // Reset first so that a path from an earlier pick cannot stand in for this one.
            filePath = null;

            try {
                String filemanagerstring = selectedImageUri.getPath();
                // The MediaStore DATA column is tried first, then the URI's own path. The resolved
                // text only marks that a photo was chosen, since the bitmap itself is decoded from
                // the URI.
                String selectedImagePath = getPathFromURI(selectedImageUri);
                if (selectedImagePath != null) {
                    filePath = selectedImagePath;
                } else if (filemanagerstring != null) {
                    filePath = filemanagerstring;
                } else {
                    Toast.makeText(getApplicationContext(), "Unknown path",
                            Toast.LENGTH_LONG).show();

                }
                if (filePath != null) {
                    // The URI is shown at once and then replaced by the decoded bitmap, which is
                    // the same bitmap that gets uploaded.
                    ivImage.setImageURI(selectedImageUri);
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImageUri);
                    ivImage.setImageBitmap(bitmap);
                    saveAndUploadImage(bitmap);
                }
            } catch (Exception e) {
                // Any failure here, such as an unreadable URI or a decode error, shows "Internal
                // error" and skips the upload.
                Toast.makeText(getApplicationContext(), "Internal error",
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    private void saveAndUploadImage(Bitmap bitmap) {
        // Reads the student and branch ids from shared preferences and keeps only the last six
        // characters of the branch id. For example, a 10-character "BR00012345" becomes
        // substring(4, 10), which is "012345". A missing branch id throws on length(); the catch
        // then prints the stack trace, and nothing is uploaded or shown.
        try {
            String userId = MyApplication.getInstance().getFromSharedPreference("user_ID");
            String branchId = MyApplication.getInstance().getFromSharedPreference("BRANCH_ID");
            int branchIdLentgh = branchId.length();
            if (branchIdLentgh > 6) {
                branchId = branchId.substring(branchIdLentgh - 6, branchIdLentgh);
            }
            uploadBitmap(bitmap, userId, branchId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void uploadBitmap(final Bitmap bitmap, final String userId, final String branchId) {

        // Sends one multipart POST with StudentID and BranchID as form fields, the user token as
        // the x-access-token header and the bitmap as a PNG file part. The token is read from
        // preferences each time getHeaders runs.
        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST,
                "http://203.0.113.10:81/v4/user/uploadImage",
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        try {
                            // The body is parsed only to check that it is JSON. A reply that is
                            // not JSON throws, is printed, and the refresh below is skipped.
                            new JSONObject(new String(response.data));
                            // Flag 1 refreshes the stored profile photo and name without calling
                            // setData, so values the user has already edited in the form are not
                            // overwritten.
                            getStudentInfoFromServer(true, 1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Shows the error's message. No retry follows, because the retry policy
                        // below allows none.
                        Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("StudentID", userId);
                params.put("BranchID", branchId);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("x-access-token", MyApplication.getInstance().getFromSharedPreference("user_token_of_app"));
                return params;
            }

            /*
             * The image is sent under a unique name taken from the current time
             * */
            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                long imagename = System.currentTimeMillis();
                // The bitmap is PNG-encoded through getFileDataFromDrawable and sent under the
                // part key "file".
                params.put("file", new DataPart(imagename + ".png", getFileDataFromDrawable(bitmap)));
                return params;
            }
        };
        // The timeout comes from AppConstants.MULTIPART_REQUEST_TIMEOUT and retries are set to
        // zero, so a slow upload is not sent twice and a timeout goes straight to the error
        // listener.
        volleyMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.MULTIPART_REQUEST_TIMEOUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Created lazily and kept in the field so that onDestroy can stop it.
        if (uploadQueue == null) {
            uploadQueue = Volley.newRequestQueue(this);
        }
        uploadQueue.add(volleyMultipartRequest);
    }

    /**
     * Encodes the bitmap as PNG. PNG is lossless, so the quality argument of 100 does not change
     * the output.
     */
    public byte[] getFileDataFromDrawable(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Looks up the file path of a content URI through the MediaStore DATA column. It returns null
     * when the resolver gives no cursor, when the cursor is empty, or when the column is absent.
     * Once a cursor exists, it is closed in every case.
     */
    public String getPathFromURI(Uri contentUri) {
        String res = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor == null) {
            return res;
        }
        try {
            if (cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (column_index >= 0) {
                    res = cursor.getString(column_index);
                }
            }
        } finally {
            cursor.close();
        }
        return res;
    }


    private void showDialog() {
        // The dialog cannot be cancelled, so the user must press Yes or No; only Yes goes on to
        // editStudentInfo.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this, R.style.AlertDialog);
        builder.setMessage("Are you sure you want to submit yours Information?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        editStudentInfo();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        android.app.AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Fetches the form paragraph, stores it under SHARE_FORM_PARAGRAPH (which setView reads when
     * the screen opens) and renders it in tvDetails. Only replies with status "0" are applied, and
     * only for one build package. Errors are ignored.
     */
    private void getFormParagraph() {
        // A separate progress dialog from loadingDialog; it is dismissed on success.
        final MaterialDialog loadingMessageDialogn = MyApplication.getInstance().getProgressDialog(getString(R.string.msg_loading), this);
        loadingMessageDialogn.show();
        try {
            JSONObject requestJson = new JSONObject();
            requestJson.put("userToken", MyApplication.getInstance().getFromSharedPreference("user_token_of_app"));
            requestUtil.postData("http://203.0.113.10:81/v4/getFormParagraph", requestJson, new VolleyCallback() {
                @Override
                public void onSuccess(JSONObject data) {
                    loadingMessageDialogn.dismiss();
                    try {
                        if (getPackageName().equalsIgnoreCase("com.example.parent.schoolb")) {
                            if (data != null) {
                                // getString throws when status or message is missing. The
                                // JSONException is caught below and the paragraph is left
                                // unchanged.
                                if (data.getString("status").equalsIgnoreCase("0")) {
                                    String paragraph = data.getString("message");
                                    MyApplication.getInstance().addToSharedPreference("SHARE_FORM_PARAGRAPH", paragraph);
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        tvDetails.setText(Html.fromHtml(paragraph, Html.FROM_HTML_MODE_COMPACT));
                                    } else {
                                        tvDetails.setText(Html.fromHtml(paragraph));
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(VolleyError error) {
                }
            });

        } catch (JSONException e) {

        }
    }

    /**
     * Posts the token, the active student's id and the current language, then parses the reply
     * into StudentInfoDto with Gson. Flag 0 fills the form through setData; any other flag only
     * refreshes the stored profile name and photo.
     */
    private void getStudentInfoFromServer(boolean isPicShow, final int flag) {
        // Only the first call creates and shows the dialog. Later calls, such as the refresh after
        // an upload, run with no visible progress.
        if (loadingDialog == null) {
            loadingDialog = MyApplication.getInstance().getProgressDialog(getString(R.string.msg_loading), this);
            loadingDialog.show();
        }
        try {
            JSONObject requestJson = new JSONObject();
            requestJson.put("userToken", MyApplication.getInstance().getFromSharedPreference("user_token_of_app"));
            requestJson.put("StudentID", studentDetails.getStudentId());
            requestJson.put("Language", LocalChanger.getLanguage(this));
            requestUtil.postData("http://203.0.113.10:81/v4/student/GetStudentInfo", requestJson, new VolleyCallback() {
                @Override
                public void onSuccess(JSONObject data) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    if (data != null) {
                        StudentInfoDto studentInfo = new Gson().fromJson(data.toString(), StudentInfoDto.class);
                        if (studentInfo == null) {
                            return;
                        }
                        // A non-null logout field ends processing here. The value "true" logs out
                        // through AwsHandler, any other value does nothing more, and
                        // studentInfoDto is not updated in either case.
                        if (studentInfo.getLogout() != null) {
                            if (studentInfo.getLogout().equals("true")) {
                                System.out.println("Data.............................");
                                AwsHandler awsHandler = new AwsHandler(VerifyFormDetailActivity.this);
                                awsHandler.getLogout();
                            }
                        } else {
                            // Assigned even when status is not "0", so editStudentInfo's photo
                            // check reads whatever this reply carried.
                            studentInfoDto = studentInfo;
                            if (studentInfo.getStatus().equalsIgnoreCase("0")) {
                                String midleName = studentInfo.getStudentDetails().getStudentMiddleName(), lastName = studentInfo.getStudentDetails().getStudentLastName();
                                // The middle and last names are added only when non-blank, each
                                // with one leading space. For example, first "Asha", middle "  "
                                // and last "Rao" give "Asha Rao". A null first name would appear
                                // as the text "null".
                                String name = studentInfo.getStudentDetails().getStudentFirstName() + (null != midleName && !midleName.trim().isEmpty() ? " " + midleName : "") + (null != lastName && !lastName.trim().isEmpty() ? " " + lastName : "");
                                updateProfileInfo(studentInfo.getStudentDetails().getStudentID(), studentInfo.getStudentDetails().getUserName(), name, studentInfo.getStudentDetails().getPhoto());
                                if (flag == 0) {
                                    setData(studentInfo);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    // Hides the loading dialog if it is showing and shows a toast; the form keeps
                    // whatever it already held.
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    Toast.makeText(getApplicationContext(), "Unable to load student information", Toast.LENGTH_LONG).show();
                }
            });
        } catch (JSONException e) {
            // Building the request JSON failed before anything was sent, so only the dialog is
            // closed.
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * When the reply carries a photo id, the image is downloaded into ivImage and the id is stored
     * under PHOTO_ID_FOR_USER. The id, user name and full name are then saved through
     * ProfileManagementUtil in either case, so the name is updated even without a photo.
     */
    private void updateProfileInfo(String id, String userName, String name, String photoId) {
        if (photoId != null) {
            AwsHandler handler = new AwsHandler(this);
            handler.downloadImageFile(photoId, ivImage, "profile");
            MyApplication.getInstance().addToSharedPreference("PHOTO_ID_FOR_USER", photoId);
        }
        ProfileManagementUtil managementUtil = new ProfileManagementUtil(this);
        managementUtil.updateProfilePickAndName(id, userName, name, photoId);
    }

    private void setDateFields() {
        // Creates the picker opened at today's date and writes today's date into tvDate, which
        // setData later replaces with the stored birth date.
        Calendar newCalendar = Calendar.getInstance();
        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // The picker's month is zero-based, as Calendar.set expects, so no adjustment is
                // needed.
                newDate.set(year, monthOfYear, dayOfMonth);
                tvDate.setText(dateFormatter.format(newDate.getTime()).toString());
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        // The latest selectable date comes from DateUtils.getMinimumDate(0).
        datePickerDialog.getDatePicker().setMaxDate(DateUtils.getMinimumDate(0));
        tvDate.setText(dateFormatter.format(newCalendar.getTime()).toString());
    }

    @Override
    protected void onDestroy() {
        // Dialogs still showing when the activity goes away are dismissed so their windows are not
        // leaked. Stopping the upload queue halts its dispatchers, so no further queued upload is
        // sent.
        super.onDestroy();
        if (savingDialog != null && savingDialog.isShowing()) {
            savingDialog.dismiss();
        }
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (uploadQueue != null) {
            uploadQueue.stop();
        }
    }

    /**
     * The checks run in a fixed order, and the first failure returns with its error shown, so only
     * one problem is reported per press. The order is date of birth, contact, mobile, student
     * email, address, father email, mother email, mother mobile, area, city, state, then photo.
     * Only when every check passes is the dialog shown and the request sent.
     */
    private void editStudentInfo() {
        savingDialog = MyApplication.getInstance().getProgressDialog(getString(R.string.msg_loading), this);
        try {
            // Comparing with "" is an emptiness test after trimming. setError("") marks the field
            // with the error icon and no message text.
            if (tvDate.getText().toString().trim().equalsIgnoreCase("")) {
                tvDate.setError("");
                tvError.setVisibility(View.VISIBLE);
                return;
            } else {
                tvDate.setError(null);
                tvError.setVisibility(View.GONE);
            }
            if (tvContact.getText().toString().trim().equalsIgnoreCase("")) {
                tvContact.setError("Please enter contact number");
                tvError.setVisibility(View.VISIBLE);
                return;
            } else {
                tvContact.setError(null);
                tvError.setVisibility(View.GONE);
            }
            // Exactly 10 characters are required after trimming, and any character counts. For
            // example, "98765 43210" is 11 characters long and fails, while "98765-4321" is 10 and
            // passes.
            if (tvContact.getText().toString().trim().length() > 10 || tvContact.getText().toString().trim().length() < 10) {
                tvContact.setError("Contact number should be 10 digit");
                return;
            } else {
                tvContact.setError(null);
            }
            if (tvMobile.getText().toString().trim().equalsIgnoreCase("")) {
                tvMobile.setError("Please enter number");
                tvError.setVisibility(View.VISIBLE);
                return;
            } else {
                tvMobile.setError(null);
                tvError.setVisibility(View.GONE);
            }
            // The same exact-length rule as the contact number; this check also shows a toast.
            if (tvMobile.getText().toString().trim().length() > 10 || tvMobile.getText().toString().trim().length() < 10) {
                tvMobile.setError("Contact number should be 10 digit");
                Toast.makeText(this, "Contact number should be 10 digit", Toast.LENGTH_LONG).show();
                return;
            } else {
                tvMobile.setError(null);
            }
            // The student email is optional: a blank value skips the check, while a non-blank one
            // must pass isValidEmail.
            if (!tvEmail.getText().toString().trim().equalsIgnoreCase("")) {
                if (!isValidEmail(tvEmail.getText().toString().trim())) {
                    tvEmail.setError("invalid mail");
                    Toast.makeText(this, "invalid mail", Toast.LENGTH_LONG).show();
                    return;
                }
            }
            tvEmail.setError(null);

            if (tvAdd.getText().toString().trim().equalsIgnoreCase("")) {
                tvAdd.setError("Please enter address");
                tvError.setVisibility(View.VISIBLE);
                return;
            } else {
                tvAdd.setError(null);
                tvError.setVisibility(View.GONE);
            }

            if (!etFatherEmail.getText().toString().trim().equalsIgnoreCase("")) {
                if (!isValidEmail(etFatherEmail.getText().toString().trim())) {
                    etFatherEmail.setError("invalid mail");
                    Toast.makeText(this, "invalid mail", Toast.LENGTH_LONG).show();
                    return;
                }
            }
            etFatherEmail.setError(null);
            if (!etMotherEmail.getText().toString().trim().equalsIgnoreCase("")) {
                if (!isValidEmail(etMotherEmail.getText().toString().trim())) {
                    etMotherEmail.setError("invalid mail");
                    Toast.makeText(this, "invalid mail", Toast.LENGTH_LONG).show();
                    return;
                }
            }
            etMotherEmail.setError(null);
            // The mother's mobile is optional, but when it is given it must be exactly 10
            // characters after trimming.
            if (!etMotherMobile.getText().toString().trim().equalsIgnoreCase("")) {
                if (etMotherMobile.getText().toString().trim().length() > 10 || etMotherMobile.getText().toString().trim().length() < 10) {
                    etMotherMobile.setError("Contact number should be 10 digit");
                    Toast.makeText(this, "Contact number should be 10 digit", Toast.LENGTH_LONG).show();
                    return;
                }
            }
            etMotherMobile.setError(null);
            if (etArea.getText().toString().trim().equalsIgnoreCase("")) {
                etArea.setError("Please enter Area");
                Toast.makeText(this, "Please enter Area", Toast.LENGTH_LONG).show();
                return;
            } else {
                etArea.setError(null);
            }
            if (etCity.getText().toString().trim().equalsIgnoreCase("")) {
                etCity.setError("Please enter city!");
                Toast.makeText(this, "Please enter city!", Toast.LENGTH_LONG).show();
                return;
            } else {
                etCity.setError(null);
            }
            if (etState.getText().toString().trim().equalsIgnoreCase("")) {
                etState.setError("Please enter state!");
                Toast.makeText(this, "Please enter state!", Toast.LENGTH_LONG).show();
                return;
            } else {
                etState.setError(null);
            }
            // A photo is required unless one was picked from the gallery in this session (filePath
            // is non-null) or the last info reply already holds a non-blank photo id. A null
            // studentInfoDto with no filePath also stops here.
            if (filePath == null && (studentInfoDto == null || studentInfoDto.getStudentDetails().getPhoto() == null
                    || studentInfoDto.getStudentDetails().getPhoto().trim().length() == 0)) {
                MyApplication.getInstance().showMessageDialog("Please select photo", this);
                return;
            }

            // Shown only here, after every check has passed, and dismissed on each outcome of the
            // request below.
            savingDialog.show();
            JSONObject requestJson = new JSONObject();
            requestJson.put("userToken", MyApplication.getInstance().getFromSharedPreference("user_token_of_app"));
            // _id is the user ID stored in preferences, not the studentDetails id that was used to
            // load the form.
            requestJson.put("_id", MyApplication.getInstance().getFromSharedPreference("user_ID"));
            requestJson.put("Language", LocalChanger.getLanguage(this));
            requestJson.put("DateOfBirth", tvDate.getText().toString().trim());
            requestJson.put("AadhaarNo", tvAdharCard.getText().toString().trim());
            requestJson.put("StudentEmailID", tvEmail.getText().toString().trim());
            // getSelectedItem returns null when nothing is selected. JSONObject.put with a null
            // value removes the key, so such a field is left out of the request rather than sent
            // empty. The same holds for the three YES/NO spinners below.
            requestJson.put("BloodGroup", spBloodGroup.getSelectedItem());
            requestJson.put("Address1", tvAdd.getText().toString().trim());
            requestJson.put("RegisteredMobile", tvContact.getText().toString().trim());
            requestJson.put("PhoneNo", tvTelephone.getText().toString().trim());
            requestJson.put("FatherMobile", tvMobile.getText().toString().trim());
            requestJson.put("Area", etArea.getText().toString().trim());
            requestJson.put("City", etCity.getText().toString().trim());
            requestJson.put("State", etState.getText().toString().trim());
            requestJson.put("PostalCode", etPostalCode.getText().toString().trim());
            requestJson.put("Guardian", etGuardian.getText().toString().trim());
            requestJson.put("EmergencyDetails", etEmergancyDetails.getText().toString().trim());
            requestJson.put("Category", etCategory.getText().toString().trim());
            requestJson.put("Religion", etReligion.getText().toString().trim());
            requestJson.put("FathersName", etFatherName.getText().toString().trim());
            requestJson.put("FatherEmailId", etFatherEmail.getText().toString().trim());
            requestJson.put("MothersName", etMotherName.getText().toString().trim());
            requestJson.put("MotherEmailId", etMotherEmail.getText().toString().trim());
            requestJson.put("MotherMobile", etMotherMobile.getText().toString().trim());
            requestJson.put("BusNo", etBusNumber.getText().toString().trim());
            requestJson.put("DropLocation", etDropLocation.getText().toString().trim());
            requestJson.put("PickupLocation", etPickupLocation.getText().toString().trim());
            requestJson.put("SchoolBusRouteID", etSchoolBusRouteId.getText().toString().trim());
            requestJson.put("SchoolSession", etSchoolSession.getText().toString().trim());
            requestJson.put("DropOffRequired", spDropRequired.getSelectedItem());
            requestJson.put("PickupRequired", spPickupRequired.getSelectedItem());
            requestJson.put("RTE", spRTE.getSelectedItem());

            requestUtil.postData("http://203.0.113.10:81/v4/student/updateStudent", requestJson, new VolleyCallback() {
                @Override
                public void onSuccess(JSONObject data) {
                    savingDialog.dismiss();
                    // A logout value of "true" logs out. Any status other than "0", including a
                    // missing status (which optString reads as ""), shows the server's message or
                    // a default text. Status "0" shows the success dialog. A null reply only
                    // closes the progress dialog.
                    if (data != null && "true".equals(data.optString("logout"))) {
                        new AwsHandler(VerifyFormDetailActivity.this).getLogout();
                    } else if (data != null && !"0".equals(data.optString("status"))) {
                        Toast.makeText(VerifyFormDetailActivity.this, data.optString("message", "Unable to update information"), Toast.LENGTH_LONG).show();
                    } else if (data != null) {
                        android.app.AlertDialog.Builder builder1 = new android.app.AlertDialog.Builder(VerifyFormDetailActivity.this);
                        builder1.setMessage("Information Successfully Updated.");
                        builder1.setCancelable(true);
                        // Both buttons close the activity with RESULT_OK, so the caller sees the
                        // same result whichever one is pressed.
                        builder1.setPositiveButton(
                                "Ok",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                });
                        builder1.setNegativeButton(
                                "Cancel",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int id) {
                                        dialog.cancel();
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                });
                        android.app.AlertDialog alert11 = builder1.create();
                        alert11.show();
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    // Network errors only close the progress dialog; no message is shown.
                    savingDialog.dismiss();
                }
            });
        } catch (JSONException e) {
            savingDialog.dismiss();
        }
    }

    /**
     * Writes the reply's values into the form views and selects the spinner entries. It expects
     * getStudentDetails, getStudentClass, getParents and getBusDetails to be non-null, because a
     * null there throws before the spinner loops run.
     */
    private void setData(StudentInfoDto studentInfoDto) {
        String midleName = studentInfoDto.getStudentDetails().getStudentMiddleName(), lastName = studentInfoDto.getStudentDetails().getStudentLastName();
        String name = studentInfoDto.getStudentDetails().getStudentFirstName() + (null != midleName && !midleName.trim().isEmpty() ? " " + midleName : "") + (null != lastName && !lastName.trim().isEmpty() ? " " + lastName : "");
        tvName.setText(name);
        tvStd.setText(studentInfoDto.getStudentDetails().getStudentClass().getStandard());
        tvDiv.setText(studentInfoDto.getStudentDetails().getStudentClass().getSection());
        // Reformats the stored timestamp into a plain date. For example,
        // "2012-05-14T00:00:00.000Z" becomes "2012-05-14", and that text is sent as DateOfBirth
        // unless the user changes it.
        tvDate.setText(GlobalFunctions.formatDate(studentInfoDto.getStudentDetails().getDateOfBirth(),
                "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd"));
        tvAdharCard.setText(studentInfoDto.getStudentDetails().getAadharNo());
        tvAdd.setText(studentInfoDto.getStudentDetails().getAddress1());
        tvContact.setText(studentInfoDto.getStudentDetails().getRegisteredMobile());
        tvEmail.setText(studentInfoDto.getStudentDetails().getStudentEmailID());
        tvMobile.setText(studentInfoDto.getStudentDetails().getParents().getFatherMobile());
        tvTelephone.setText(studentInfoDto.getStudentDetails().getPhoneNo());
        tvAdharCard.setText(studentInfoDto.getStudentDetails().getAadharNo());
        etGender.setText(studentInfoDto.getStudentDetails().getGender());
        etArea.setText(studentInfoDto.getStudentDetails().getArea());
        etCity.setText(studentInfoDto.getStudentDetails().getCity());
        etPostalCode.setText(studentInfoDto.getStudentDetails().getPostalCode());
        etState.setText(studentInfoDto.getStudentDetails().getState());
        etGuardian.setText(studentInfoDto.getStudentDetails().getGuardian());
        etSaralNo.setText(studentInfoDto.getStudentDetails().getSaralNo());
        etCategory.setText(studentInfoDto.getStudentDetails().getCategory());
        etReligion.setText(studentInfoDto.getStudentDetails().getReligion());
        etGeneralNo.setText(studentInfoDto.getStudentDetails().getGRNo());
        etMotherName.setText(studentInfoDto.getStudentDetails().getParents().getMothersName());
        etMotherEmail.setText(studentInfoDto.getStudentDetails().getParents().getMotherEmailId());
        etMotherMobile.setText(studentInfoDto.getStudentDetails().getParents().getMotherMobile());
        etFatherName.setText(studentInfoDto.getStudentDetails().getParents().getFathersName());
        etFatherEmail.setText(studentInfoDto.getStudentDetails().getParents().getFatherEmailId());
        etEmergancyDetails.setText(studentInfoDto.getStudentDetails().getEmergencyDetails());
        etBusNumber.setText(studentInfoDto.getStudentDetails().getBusDetails().getBusNo());
        etDropLocation.setText(studentInfoDto.getStudentDetails().getBusDetails().getDropLocation());
        etPickupLocation.setText(studentInfoDto.getStudentDetails().getBusDetails().getPickupLocation());
        etSchoolBusRouteId.setText(studentInfoDto.getStudentDetails().getBusDetails().getSchoolBusRouteID());
        etSchoolSession.setText(studentInfoDto.getStudentDetails().getBusDetails().getSchoolSession());


        int childCount = spBloodGroup.getCount();

        System.out.println("childCount ===== " + childCount);
        // Each adapter item is compared without regard to case with the saved value, and a match
        // selects position i + 1. For example, a saved "o+" matches "O+" at index 6 and selects 7.
        // A null saved value never matches, and any exception stops the loop, leaving the current
        // selection as it is.
        for (int i = 0; i < childCount; i++) {
            try {

                String item = spBloodGroup.getItemAtPosition(i).toString();
                String bldGroup = studentInfoDto.getStudentDetails().getBloodGroup();
                if (item.equalsIgnoreCase(bldGroup)) {
                    spBloodGroup.setSelection(i + 1);
                }

            } catch (Exception e) {
                e.printStackTrace();
                break;

            }
        }
        int dropCount = spDropRequired.getCount();
        System.out.println("dropCount == " + dropCount);
        // The same matching for drop-off, against the bus details' DropOffRequired value. For
        // example, "yes" matches "YES" at index 0 and selects 1.
        for (int i = 0; i < dropCount; i++) {
            try {

                String item = spDropRequired.getItemAtPosition(i).toString();
                System.out.println("Selected Drop Location == " + item);
                String droLoc = studentInfoDto.getStudentDetails().getBusDetails().getDropOffRequired();
                if (item.equalsIgnoreCase(droLoc)) {
                    spDropRequired.setSelection(i + 1);
                }

            } catch (Exception e) {
                e.printStackTrace();
                break;

            }
        }

        int picCount = spPickupRequired.getCount();
        System.out.println("PickCount == " + picCount);
        // The same matching for pickup, against the bus details' PickupRequired value.
        for (int i = 0; i < picCount; i++) {
            try {

                String item = spPickupRequired.getItemAtPosition(i).toString();
                System.out.println("item pkp == " + item);
                String pick = studentInfoDto.getStudentDetails().getBusDetails().getPickupRequired();
                System.out.println("pick pkp == " + pick);
                if (item.equalsIgnoreCase(pick)) {
                    spPickupRequired.setSelection(i + 1);
                }

            } catch (Exception e) {
                e.printStackTrace();
                break;

            }
        }
        // The bound comes from spPickupRequired's count while the items are read from spRTE, so
        // the loop relies on both spinners holding the same number of entries, two each as set up
        // above.
        int RTECount = spPickupRequired.getCount();
        for (int i = 0; i < RTECount; i++) {
            try {

                String item = spRTE.getItemAtPosition(i).toString();
                String rte = studentInfoDto.getStudentDetails().getRTE();
                if (item.equalsIgnoreCase(rte)) {
                    spRTE.setSelection(i + 1);
                }

            } catch (Exception e) {
                e.printStackTrace();
                break;

            }
        }


    }

    /**
     * Null or empty input is rejected before the pattern check. Otherwise the whole text must
     * match Android's Patterns.EMAIL_ADDRESS.
     */
    public static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }


}
