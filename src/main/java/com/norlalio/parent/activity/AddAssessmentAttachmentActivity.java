/*
 * Lets the user pick up to ten images as the answer to one assessment question, uploads each
 * picked file at once, shows a row per file with its progress, and finally posts the uploaded file
 * URLs to the server. The attach menu item checks storage permission, opens a chooser dialog, and
 * launches the image selector. onActivityResult turns each returned path into an AttachmentModel,
 * compressing large files, and starts its upload. Upload callbacks store the returned URL or an
 * error flag, then setAttachmentListView rebuilds every row through setCustomView. Shared state is
 * attachmentList plus progressMap (path to row index) and progressData (row index to last
 * percentage). Send is enabled only when every attachment has a URL.
 */
package com.norlalio.parent.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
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
import com.norlalio.parent.dto.AssessmentBean;
import com.norlalio.parent.dto.AssessmentQuestionBean;
import com.norlalio.parent.dto.AttachmentBean;
import com.norlalio.parent.dto.AttachmentModel;
import com.norlalio.parent.repository.RetrofitNetworkClient;
import com.norlalio.parent.repository.RetrofitUploadApis;
import com.norlalio.parent.response_objects.StatusResponse;
import com.norlalio.parent.util.AppConstants;
import com.norlalio.parent.util.CompressFile;
import com.norlalio.parent.util.ProgressRequestBody;
import com.norlalio.parent.util.VolleyMultipartRequest;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;

/**
 * Implements ProgressRequestBody.UploadCallbacks so each upload body can report progress for its
 * file path back to this screen.
 */
public class AddAssessmentAttachmentActivity extends AppBaseActivity implements ProgressRequestBody.UploadCallbacks {

    TextView tvQuestion;
    LinearLayout parentLayout;
    Button buttonCancel;
    Button buttonSend;
    /**
     * Row index supplied by the caller and returned in the result intent after a successful save,
     * so the caller knows which question was answered.
     */
    int position;
    /**
     * One model per picked file, in pick order; it stays null until the first pick returns. Row i
     * of parentLayout always shows element i because rows are rebuilt in list order.
     */
    ArrayList<AttachmentModel> attachmentList;
    /**
     * Last file touched; onActivityResult, setCustomView and the retry handler all reassign it.
     */
    File file;
    RecyclerView recycler_view;
    TextView tvAnswer;
    /**
     * Used in place of the question's own OnlineAssesmentID only when flag is 2 (see getParams).
     */
    String OnlineAssesmentID;
    int flag;

    AssessmentBean assessmentBean;
    AssessmentQuestionBean assessmentResultBean;


    public static final int PERMISSIONS_REQUEST_CODE = 0;
    ProgressBar pbUploading;
    ProgressRequestBody fileBody;
    /**
     * Row index to last reported percentage, so a row rebuilt by setAttachmentListView can restore
     * its bar instead of restarting at zero.
     */
    private Map<Integer, Integer> progressData = new HashMap<Integer, Integer>();
    /**
     * File path to current row index, so path-based progress callbacks can find the row's view;
     * setCustomView refreshes it on every rebuild because indices shift after a deletion.
     */
    private Map<String, Integer> progressMap = new HashMap<String, Integer>();
    /**
     * Created on the first Send and stopped in onDestroy.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_assessment_attachment);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        // The extras are read before setUpView because setUpView reads the question text from
        // assessmentResultBean.
        assessmentResultBean = (AssessmentQuestionBean) getIntent().getSerializableExtra("actionBean");
        assessmentBean = (AssessmentBean) getIntent().getSerializableExtra("assessmentBean");
        OnlineAssesmentID = getIntent().getStringExtra("OnlineAssesmentID");
        flag = getIntent().getIntExtra("flag", 0);
        position = getIntent().getIntExtra("position", 0);
        setUpView();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_attachment, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Back arrow closes with result code 1; the attach item starts the permission check
            // and picker flow.
            case android.R.id.home:
                destroyThisScreen();
                return true;
            case R.id.attachFile:
                checkPermissionsAndOpenFilePicker();
                return true;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Result code 1 with no data, unlike the 0 the Cancel button sets and the RESULT_OK with data
     * set after a successful save.
     */
    private void destroyThisScreen() {
        setResult(1, null);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The queue is null if Send was never pressed.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }


    /**
     * Both branches request the same permission; the rationale branch only shows a toast first.
     * The chooser dialog opens only when the permission is already granted.
     */
    private void checkPermissionsAndOpenFilePicker() {
        String permission = Manifest.permission.READ_EXTERNAL_STORAGE;

        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                showError();
                ActivityCompat.requestPermissions(this, new String[]{permission}, PERMISSIONS_REQUEST_CODE);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{permission}, PERMISSIONS_REQUEST_CODE);
            }
        } else {
            createDialog();
        }
    }

    private void showError() {
        Toast.makeText(this, "Allow external storage reading", Toast.LENGTH_SHORT).show();
    }

    /**
     * Upload failures are handled in the Retrofit callbacks of uploadFileToServer instead.
     */
    @Override
    public void onError() {
    }

    @Override
    public void onFinish(String path, String response) {
        Log.e("RESPONSE ",path + " upload - "+response);
    }

    @Override
    public void onProgressUpdate(String path, int percentage) {
        // Called by ProgressRequestBody with the path of the file being sent.
        updateProgress(path, percentage);
    }


    /**
     * Maps the path to its row index through progressMap, finds that child of parentLayout, and
     * records the value in progressData before drawing it. Example: a path mapped to 2 reporting
     * 40 sets child 2's bar to 40 and stores {2=40}.
     */
    public void updateProgress(String path, int val) {
        ProgressBar p = (ProgressBar) this.parentLayout.getChildAt(progressMap.get(path)).findViewById(R.id.upload_progress);
        progressData.put(progressMap.get(path), val);
        p.setProgress(val);
    }

    /**
     * The dialog's only action is the "Image" button, which opens the multi-image selector with
     * request code 100; the close icon dismisses it. onActivityResult checks only the result code,
     * not 100.
     */
    private void createDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = layoutInflater.inflate(R.layout.alertdialog_message, null);
        final ImageView ivClose = (ImageView) dialogView.findViewById(R.id.ivClose);
        builder.setNegativeButton("Image",  new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The selector is launched only on API 16 and above, matching the same check in
                // onActivityResult.
                if (Build.VERSION.SDK_INT >= 16) {
                    Intent intent = new Intent(AddAssessmentAttachmentActivity.this, ImagesSelectorActivity.class);
                    // At most ten images, minimum size 1, no camera option.
                    intent.putExtra("selector_max_image_number", 10);
                    intent.putExtra("selector_min_image_size", 1);
                    intent.putExtra("selector_show_camera", false);
                    startActivityForResult(intent, 100);
                }
            }
        });

        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    private void setUpView() {
        tvQuestion = (TextView) findViewById(R.id.tvQuestion);
        parentLayout = (LinearLayout) findViewById(R.id.parentLayout);
        buttonCancel = (Button) findViewById(R.id.buttonCancel);
        buttonSend = (Button) findViewById(R.id.buttonSend);

        // assessmentResultBean must be set already (see onCreate).
        tvQuestion.setText(assessmentResultBean.getQuestion());
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel finishes with result code 0 and no data.
                setResult(0, null);
                finish();
            }
        });

        buttonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAssessment();
            }
        });

    }
    /**
     * Builds one row for attachmentList[index] and appends it to parentLayout, so callers must
     * clear the layout and call it for indices 0, 1, 2… in order for child positions to match list
     * indices, which updateProgress relies on.
     */
    private void setCustomView(final int index) {
        final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View newView = inflater.inflate(R.layout.child_attachment_layout, null);
        newView.setId(ViewCompat.generateViewId());
        final TextView textViewAttachments = (TextView) newView.findViewById(R.id.textViewAttachments);
        ImageView imageViewClearAttachment = (ImageView) newView.findViewById(R.id.imageViewClearAttachment);
        imageViewClearAttachment.setVisibility(View.GONE);
        final ImageView ivImage = (ImageView) newView.findViewById(R.id.ivImage);
        ImageView imageViewSaved = (ImageView) newView.findViewById(R.id.imageViewSaved);
        final String fileFullPath = attachmentList.get(index).getFilePath();
        String fileName = "";
        pbUploading = (ProgressBar) newView.findViewById(R.id.upload_progress);
        ImageView ivRetry = (ImageView)newView.findViewById(R.id.ivRetry);
        // Uploaded row: the whole list is scanned and Send is enabled only if no element has a
        // null URL. Example: URLs for files 0 and 1 but none yet for 2 leaves Send disabled.
        if (attachmentList.get(index).getFileUrl() != null && attachmentList.get(index).getFileUrl().length() != 0) {
            boolean isButtonEnabled = true;
            for (int i = 0; i < attachmentList.size(); i++) {
                if (attachmentList.get(i).getFileUrl() == null) {
                    isButtonEnabled = false;
                }
            }

            if (isButtonEnabled) {
                buttonSend.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_menu_home_tile));
                buttonSend.setEnabled(true);
            } else {
                buttonSend.setBackgroundColor(getResources().getColor(R.color.lighter_gray));
                buttonSend.setEnabled(false);
            }
            // The path is re-mapped to the current index because a deletion shifts later rows
            // down.
            progressMap.put(attachmentList.get(index).getFilePath(), index);
            imageViewSaved.setImageResource(R.drawable.ic_upload_done);
            // The delete icon, hidden at creation, appears only on uploaded rows.
            imageViewClearAttachment.setVisibility(View.VISIBLE);
            imageViewSaved.setVisibility(View.VISIBLE);
            pbUploading.setVisibility(View.GONE);
            attachmentList.get(index).getFileUrl();
            fileName = fileFullPath.substring(fileFullPath.lastIndexOf("/") + 1);
        } else {
            // A row still uploading disables Send. Since rows are rebuilt in order and an uploaded
            // row rescans the whole list, the final state after a rebuild is enabled only if every
            // element has a URL.
            buttonSend.setBackgroundColor(getResources().getColor(R.color.lighter_gray));
            buttonSend.setEnabled(false);
            // Progress is reset to 0 only the first time a path is shown; on later rebuilds the
            // stored percentage is kept.
            if (!progressMap.containsKey(attachmentList.get(index).getFilePath())) {
                progressData.put(index, 0);
            }
            if (progressData.get(index) != null) {
                pbUploading.setProgress(progressData.get(index));
            }
            progressMap.put(attachmentList.get(index).getFilePath(), index);
            pbUploading.setVisibility(View.VISIBLE);
            imageViewSaved.setVisibility(View.GONE);
            fileName = fileFullPath.substring(fileFullPath.lastIndexOf("/") + 1);
        }

        // The error state overrides both branches above: red background, bar and done icon hidden,
        // retry icon shown.
        if(attachmentList.get(index).isErrorInUpload()){
            newView.setBackgroundColor(getResources().getColor(R.color.red));
            pbUploading.setVisibility(View.GONE);
            ivRetry.setVisibility(View.VISIBLE);
            imageViewSaved.setVisibility(View.GONE);
        }else{
            newView.setBackgroundColor(getResources().getColor(R.color.white));
        }

        // The preview is loaded from the file URI, and checkIsImageOrNot makes it visible for
        // image extensions.
        file = new File(fileFullPath);
        ivImage.setImageURI(Uri.fromFile(file));
        checkIsImageOrNot(file,ivImage);
        textViewAttachments.setText(fileName);
        LinearLayout layout = (LinearLayout) newView.findViewById(R.id.childLayout);
        // Deletes on the server first; the row goes away only when the server answers with status
        // 0.
        imageViewClearAttachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteFileFromServer(index, attachmentList.get(index));
            }
        });

        // Resets the row to its uploading look, restores the last percentage, re-maps the path,
        // and uploads again. uploadFileToServer also clears the error flag and rebuilds all rows.
        ivRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivRetry.setVisibility(View.GONE);
                pbUploading.setVisibility(View.VISIBLE);
                newView.setBackgroundColor(getResources().getColor(R.color.white));
                if (progressData.get(index) != null) {
                    pbUploading.setProgress(progressData.get(index));
                }
                progressMap.put(attachmentList.get(index).getFilePath(), index);
                file = new File(attachmentList.get(index).getFilePath());
                uploadFileToServer(index,file);
            }
        });
        // Opens the file through a FileProvider content URI with read permission granted to the
        // viewer; nothing happens if the file no longer exists.
        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File file = new File(fileFullPath);
                if (file.exists()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri url = FileProvider.getUriForFile(AddAssessmentAttachmentActivity.this, "com.norlalio.parent.vidyanchal.provider", file);
                    // MIME type is chosen by substring match on the whole URI string, so ".png" is
                    // sent as image/jpeg and any path segment containing ".gif" counts as a GIF.
                    if (url.toString().contains(".gif")) {
                        intent.setDataAndType(url, "image/gif");
                    } else if (url.toString().contains(".jpg") || url.toString().contains(".jpeg") || url.toString().contains(".png")) {
                        intent.setDataAndType(url, "image/jpeg");
                    } else {
                        intent.setDataAndType(url, "*/*");
                    }
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        startActivity(intent);
                    } catch (android.content.ActivityNotFoundException ex) {
                        Toast.makeText(AddAssessmentAttachmentActivity.this, "No Application available to Open Image !", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        // Same viewer launch for taps on the file name, with a wider extension table.
        textViewAttachments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File file = new File(fileFullPath);
                if (file.exists()) {

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri url = FileProvider.getUriForFile(AddAssessmentAttachmentActivity.this, "com.norlalio.parent.vidyanchal.provider", file);


                    // Pick the MIME type from the file extension in the url,
                    // so Android knows what application to use to open the file
                    if (url.toString().contains(".doc") || url.toString().contains(".docx")) {
                        // Word document
                        intent.setDataAndType(url, "application/msword");
                    } else if (url.toString().contains(".pdf")) {
                        // PDF file
                        intent.setDataAndType(url, "application/pdf");
                    } else if (url.toString().contains(".ppt") || url.toString().contains(".pptx")) {
                        // Powerpoint file
                        intent.setDataAndType(url, "application/vnd.ms-powerpoint");
                    } else if (url.toString().contains(".xls") || url.toString().contains(".xlsx")) {
                        // Excel file
                        intent.setDataAndType(url, "application/vnd.ms-excel");
                    } else if (url.toString().contains(".gif")) {
                        // GIF file
                        intent.setDataAndType(url, "image/gif");
                    } else if (url.toString().contains(".jpg") || url.toString().contains(".jpeg") || url.toString().contains(".png")) {
                        // JPG file
                        intent.setDataAndType(url, "image/jpeg");
                    } else if (url.toString().contains(".txt")) {
                        // Text file
                        intent.setDataAndType(url, "text/plain");
                    } else if (url.toString().contains(".3gp") || url.toString().contains(".mpg") ||
                            url.toString().contains(".mpeg") || url.toString().contains(".mpe") || url.toString().contains(".mp4") || url.toString().contains(".avi") || url.toString().contains(".wmv")) {
                        // Video files
                        intent.setDataAndType(url, "video/*");
                    } else {
                        intent.setDataAndType(url, "*/*");
                    }
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        startActivity(intent);
                    } catch (android.content.ActivityNotFoundException ex) {
                        Toast.makeText(AddAssessmentAttachmentActivity.this, "No Application available to Open this file.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        // Appended at the end, so the row's child position equals index when rows are built in
        // order.
        parentLayout.addView(newView);
    }

    /**
     * Posts the answer as a multipart request carrying only text fields; files were already
     * uploaded one by one, so getByteData sends no file parts.
     */
    protected void saveAssessment() {
        final MaterialDialog loadingMessageDialog = MyApplication.getInstance().getProgressDialog("Loading wait..", this);
        loadingMessageDialog.show();
        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST, "http://203.0.113.10:81/v4/teacher/OnlineAssesmentAddFile", new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                // Send is re-enabled on every response, as it is in the error listener.
                buttonSend.setEnabled(true);
                buttonSend.setClickable(true);
                JSONObject result = null;
                try {
                    // A body that is not JSON leaves result null, which leads to the "could not be
                    // saved" toast below.
                    result = new JSONObject(new String(response.data));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                loadingMessageDialog.dismiss();
                if (result != null) {
                    final StatusResponse statusResponse = new Gson().fromJson(result.toString(), StatusResponse.class);
                    // Any non-null logout field ends processing here; only the value "true"
                    // triggers the logout, any other value just returns after the dialog was
                    // dismissed.
                    if (statusResponse.getLogout() != null) {
                        if (statusResponse.getLogout().equals("true")) {
                            System.out.println("Data.............................");
                            AwsHandler awsHandler = new AwsHandler(AddAssessmentAttachmentActivity.this);
                            awsHandler.getLogout();
                        }
                        return;
                    }
                    // Status "0" means saved. The message dialog's button returns the server's
                    // file field and this question's position through the launching intent with
                    // RESULT_OK. Any other status shows the message and stays on screen.
                    if (statusResponse.getStatus().equals("0")) {
                        MaterialDialog.SingleButtonCallback singleButtonCallback = new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                Intent i = getIntent();
                                i.putExtra("AttachmentList", statusResponse.getFile());
                                i.putExtra("position", position);
                                setResult(RESULT_OK, i);
                                finish();
                            }
                        };
                        MyApplication.getInstance().showMessageDialogWithListener(statusResponse.getMessage(), AddAssessmentAttachmentActivity.this, singleButtonCallback);
                    } else {
                        MyApplication.getInstance().showMessageDialog(statusResponse.getMessage(), AddAssessmentAttachmentActivity.this);
                    }
                } else {
                    Toast.makeText(getApplicationContext(),
                            "Your answer could not be saved. Please try again later.", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport failure or HTTP error; with zero retries configured this runs after
                // the first failed attempt.
                buttonSend.setEnabled(true);
                buttonSend.setClickable(true);
                error.printStackTrace();
                loadingMessageDialog.dismiss();
                Toast.makeText(getApplicationContext(),
                        "Your message was not sent due to poor connection. Please try again later.", Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                try {

                    params.put("StudentID", MyApplication.getInstance().getFromSharedPreference("user_ID"));
                    params.put("BranchID", MyApplication.getInstance().getFromSharedPreference("BRANCH_ID"));
                    params.put("userToken", MyApplication.getInstance().getFromSharedPreference("user_token_of_app"));
                    params.put("ClassID", MyApplication.getInstance().getFromSharedPreference("USER_CLASS_ID"));
                    params.put("Class", assessmentBean.getStandard());
                    params.put("Section", assessmentBean.getSection());

                    params.put("_id", assessmentResultBean.get_id());
                    if (flag == 2) {
                        params.put("OnlineAssesmentID", OnlineAssesmentID);
                    } else {
                        params.put("OnlineAssesmentID", assessmentResultBean.getOnlineAssesmentID());
                    }

                    // EditedFile is a JSON array with one AttachmentBean per non-empty URL, so
                    // pending or failed files are left out. Example: two uploaded and one pending
                    // gives an array of two. The field is omitted when the list is null or empty.
                    if (attachmentList != null && attachmentList.size() > 0) {
                        ArrayList<AttachmentBean> attList = new ArrayList<AttachmentBean>();
                        for (AttachmentModel attachment : attachmentList) {
                            if (attachment.getFileUrl() != null && attachment.getFileUrl().length() > 0) {
                                AttachmentBean obj = new AttachmentBean();
                                obj.setImage(attachment.getFileUrl());
                                attList.add(obj);
                            }
                        }
                        params.put("EditedFile", new Gson().toJson(attList));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The same app token sent as a form field is also sent as the x-access-token
                // header.
                params.put("x-access-token", MyApplication.getInstance().getFromSharedPreference("user_token_of_app"));
                return params;
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                return params;
            }
        };

        // Timeout comes from AppConstants; 0 retries means a slow save is not posted a second
        // time.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.MULTIPART_REQUEST_TIMEOUT,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Created once and reused for later saves.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(multipartRequest);
    }

    /**
     * Case-insensitive suffix match, so "IMG.JPG" becomes "img.jpg" and matches; it makes the
     * preview visible on a match and leaves it unchanged otherwise.
     */
    private boolean checkIsImageOrNot(File file,ImageView ivImage) {
        String[] okFileExtensions = new String[] { "jpg", "png", "gif","jpeg","bmp","tiff" };
        for (String extension : okFileExtensions)
        {
            if (file.getName().toLowerCase().endsWith(extension))
            {
                ivImage.setVisibility(View.VISIBLE);
                return true;
            }
        }
        return false;
    }

    /**
     * Sends a body of the form {"Key": [url]} with the token header. On status 0 it drops the path
     * from progressMap, removes the model object from the list, and rebuilds so the remaining rows
     * get contiguous indices. A failure or non-zero status leaves the row as it is.
     */
    private void deleteFileFromServer(final int index,AttachmentModel models) {
        final String userToken = MyApplication.getInstance().getFromSharedPreference("user_token_of_app");
        Retrofit retrofit = RetrofitNetworkClient.getRetrofit();
        RetrofitUploadApis retrofitUploadApis = retrofit.create(RetrofitUploadApis.class);
        Map<String, String> headers = new HashMap<>();
        headers.put("x-access-token", userToken);

        ArrayList<String> url=new ArrayList<>();
        url.add(models.getFileUrl());
        HashMap<String,ArrayList<String>> map=new HashMap<>();
        map.put("Key",url);
        Call<AttachmentModel> call = retrofitUploadApis.deleteFile(headers,map);
        call.enqueue(new Callback<AttachmentModel>() {
            @Override
            public void onResponse(Call<AttachmentModel> call, retrofit2.Response<AttachmentModel> response) {
                if (response.isSuccessful()) {
                    AttachmentModel attachmentModel = response.body();
                    if (attachmentModel.getStatus() == 0) {
                        Log.i("FileResponse",attachmentModel.toString());
                        progressMap.remove(models.getFilePath());
                        attachmentList.remove(models);
                        setAttachmentListView();
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Log.i("FileResponse", t.getMessage());
            }
        });
    }

    /**
     * Only the result code is checked, so any successful result is read as image-selector output.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        System.out.println("-------------------------------------------------1");
        if (resultCode == RESULT_OK) {
if(Build.VERSION.SDK_INT>=16){
    parentLayout.setVisibility(View.VISIBLE);
            // Each selected path becomes one model whose upload starts at once, so several uploads
            // can run at the same time.
            ArrayList<String> mResults = intent.getStringArrayListExtra("selector_results");
            for(int i=0;i<mResults.size();i++){
                if(attachmentList==null){
                    attachmentList=new ArrayList<>();
                }
                file=new File(mResults.get(i));
                // Size is computed in KB as a float and turned into MB from 1024 KB up. Example:
                // 3,145,728 bytes gives 3072.0 KB, then "3.0 MB", which is compressed; 512,000
                // bytes gives "500.0 KB", which is kept as is.
                float fileSizeInKB = file.length()/1024.0F;
                String fileSize="";
                if (fileSizeInKB >= 1024) {
                    float fileSizeInMB = fileSizeInKB / 1024;
                    fileSize=String.valueOf(fileSizeInMB)+" MB";
                }else{
                    fileSize=String.valueOf(fileSizeInKB)+" KB";
                }
                String currentString = fileSize;
                // The unit is read back from the formatted string: separated[1] is "MB" or "KB".
                String[] separated = currentString.split(" ");
                String s= separated[0];
                AttachmentModel model=new AttachmentModel();
                // Files of a megabyte or more are compressed before upload
                if(separated[1].equalsIgnoreCase("MB")){
                    // The compressed copy's path is stored, and file now points to that copy,
                    // which is what gets uploaded.
                    String fileName = CompressFile.compressImage(this,(mResults.get(i)));
                    file=new File(fileName);
                    model.setFilePath(file.getPath());
                }else{
                    model.setFilePath(mResults.get(i));
                }

                attachmentList.add(model);
                // The model has just been appended, so its index is the row the upload updates.
                uploadFileToServer(attachmentList.indexOf(model),file);
            }
}
        }
    }




    /**
     * Disables Send, clears the model's error flag, and rebuilds so the row shows a progress bar.
     * It then uploads a multipart request with the file (wrapped in a ProgressRequestBody
     * reporting to this activity), a bucket id and the category "Assessment".
     */
    private void uploadFileToServer(final int index, File cFile) {
        System.out.println("-------------------------------------------------4");
        buttonSend.setBackgroundColor(getResources().getColor(R.color.lighter_gray));
        buttonSend.setEnabled(false);
        String bucketID = MyApplication.getInstance().getFromSharedPreference("BRANCH_ID");
        int length = bucketID.length();
        // The bucket id is the last six characters of BRANCH_ID. Example: "BR00123456" becomes
        // "123456"; ids of six characters or fewer are used whole.
        if (length > 6) {
            bucketID = bucketID.substring(length - 6, length);
        }
        String notificationCategory = "Assessment";
        final String userToken = MyApplication.getInstance().getFromSharedPreference("user_token_of_app");
        attachmentList.get(index).setErrorInUpload(false);
        setAttachmentListView();
        Retrofit retrofit = RetrofitNetworkClient.getRetrofit();
        fileBody = new ProgressRequestBody(cFile, AddAssessmentAttachmentActivity.this);

        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", cFile.getName(), fileBody);

        RequestBody mediaType = RequestBody.create(MediaType.parse("text/plain"), notificationCategory);
        RequestBody bId = RequestBody.create(MediaType.parse("text/plain"), bucketID);
        RetrofitUploadApis retrofitUploadApis = retrofit.create(RetrofitUploadApis.class);

        Map<String, String> headers = new HashMap<>();
        headers.put("x-access-token", userToken);
        Call<AttachmentModel> call = retrofitUploadApis.uploadFile(headers, filePart, bId, mediaType);
        // The model object is captured rather than the index, so the callbacks update the right
        // attachment even if a deletion shifts the list while the upload runs.
        final AttachmentModel uploadModel = attachmentList.get(index);
        call.enqueue(new Callback<AttachmentModel>() {
            @Override
            public void onResponse(Call<AttachmentModel> call, retrofit2.Response<AttachmentModel> response) {
                if (response.isSuccessful()) {
                    AttachmentModel attachmentModel = response.body();
                    // Status 0 stores the returned URL and id, and the rebuild may enable Send if
                    // this was the last pending file. Status 1 shows the server message and marks
                    // an error; any other status changes nothing.
                    if (attachmentModel.getStatus() == 0) {
                        Log.i("FileResponse", attachmentModel.toString());
                        if(attachmentList==null){
                            attachmentList=new ArrayList<>();
                        }
                        uploadModel.setFileUrl(attachmentModel.getResult());
                        uploadModel.set_id(attachmentModel.get_id());
                        uploadModel.setErrorInUpload(false);
                        setAttachmentListView();
                    } else if (attachmentModel.getStatus() == 1) {
                        MyApplication.getInstance().showMessageDialog(attachmentModel.getMessage(), AddAssessmentAttachmentActivity.this);
                        uploadModel.setErrorInUpload(true);
                        setAttachmentListView();
                    }
                } else {
                    // A non-2xx HTTP response marks the row as failed, so it turns red with a
                    // retry icon.
                    uploadModel.setErrorInUpload(true);
                    setAttachmentListView();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Log.i("FileResponse", t.getMessage());
                Log.i("FileResponse", t.getMessage());
                uploadModel.setErrorInUpload(true);
                setAttachmentListView();
            }
        });
        System.out.println("-------------------------------------------------6");
    }


    /**
     * Rebuilds every row from attachmentList after any state change; rows are created in list
     * order so child index equals list index.
     */
    private void setAttachmentListView() {
        parentLayout.removeAllViews();
        for (int i = 0; i < attachmentList.size(); i++) {
            setCustomView(i);
        }

    }
}
