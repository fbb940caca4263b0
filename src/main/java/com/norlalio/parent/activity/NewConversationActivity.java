package com.norlalio.parent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.norlalio.parent.R;
import com.norlalio.parent.application.MyApplication;
import com.norlalio.parent.aws.AwsHandler;
import com.norlalio.parent.dto.AttachmentBean;
import com.norlalio.parent.dto.AttachmentModel;
import com.norlalio.parent.dto.StudentProfileDto;
import com.norlalio.parent.dto.Teacher;
import com.norlalio.parent.dto.ToList;
import com.norlalio.parent.response_objects.ResponseDto;
import com.norlalio.parent.repository.RetrofitNetworkClient;
import com.norlalio.parent.repository.RetrofitUploadApis;
import com.norlalio.parent.response_objects.TemplateResponse;
import com.norlalio.parent.util.AppConstants;
import com.norlalio.parent.util.KeyBoardHandler;
import com.norlalio.parent.util.NetworkRequestUtil;
import com.norlalio.parent.util.VolleyCallback;

import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The parent's new message to a teacher, started from TabConversation's start_conversation (request 102). Recipient
 * type, teacher, category and template come from BaseActivity's loaders; the template is merged with the child's name
 * and today's date. Pref IS_MESSAGE "True" lets the parent write at all, MESSAGE_FLAG "True" lets the text be edited
 * (otherwise the template's text is sent), SHARE_SEND_ATTACHMENT "True" lets photos be attached (uploaded at once).
 * RESULT_OK makes the tab reload.
 */
public class NewConversationActivity extends BaseActivity {

    private MaterialSpinner spinnerToList, spinnerTeacher, spinnerCategory, spinnerTemplate;
    private EditText edtMessage;
    private NetworkRequestUtil requestUtil;
    private KeyBoardHandler keyBoardHandler;
    private ToList selectedToList;
    private Teacher selectedTeacher;
    private String selectedCategory;
    private TemplateResponse.Template selectedTemplate;
    private LinearLayout layoutAttachments;
    private final ArrayList<AttachmentBean> attachments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_new_conversation);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.start_conversation));
        }
        requestUtil = new NetworkRequestUtil(this);
        keyBoardHandler = new KeyBoardHandler(this, findViewById(R.id.rootLayout));
        spinnerToList = findViewById(R.id.spinnerToList);
        spinnerTeacher = findViewById(R.id.spinnerTeacher);
        spinnerCategory = findViewById(R.id.spinnerCategory);
        spinnerTemplate = findViewById(R.id.spinnerTemplate);
        edtMessage = findViewById(R.id.edtMessage);
        Button btnSend = findViewById(R.id.btnSend);
        Button btnAttach = findViewById(R.id.btnAttach);
        layoutAttachments = findViewById(R.id.layoutAttachments);

        if (!"True".equalsIgnoreCase(MyApplication.getInstance().getFromSharedPreference(AppConstants.IS_MESSAGE))) {
            MyApplication.getInstance().showMessageDialogWithListener(getString(R.string.msg_messages_off), this, new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    finish();
                }
            });
            return;
        }
        edtMessage.setEnabled("True".equalsIgnoreCase(MyApplication.getInstance().getFromSharedPreference(AppConstants.MESSAGE_FLAG)));
        btnAttach.setVisibility("True".equalsIgnoreCase(MyApplication.getInstance().getFromSharedPreference(AppConstants.SHARE_SEND_ATTACHMENT)) ? View.VISIBLE : View.GONE);
        btnAttach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(NewConversationActivity.this, ImagesSelectorActivity.class), 100);
            }
        });

        // MaterialSpinner passes positions without its hint row: -1 is the hint
        spinnerToList.setOnItemSelectedListener(new Selected() {
            @Override
            void onSelected(Object item) {
                selectedToList = (ToList) item;
                selectedTeacher = null;
                selectedCategory = null;
                selectedTemplate = null;
                getTeachersFromServer(requestUtil, spinnerTeacher, selectedToList);
                getCommunicationCategoriesFromServer(requestUtil, spinnerCategory, selectedToList, "Conversation");
            }
        });
        spinnerTeacher.setOnItemSelectedListener(new Selected() {
            @Override
            void onSelected(Object item) {
                selectedTeacher = (Teacher) item;
            }
        });
        spinnerCategory.setOnItemSelectedListener(new Selected() {
            @Override
            void onSelected(Object item) {
                selectedCategory = (String) item;
                getConversationTemplatesFromServer(requestUtil, spinnerTemplate, selectedToList, selectedCategory);
            }
        });
        spinnerTemplate.setOnItemSelectedListener(new Selected() {
            @Override
            void onSelected(Object item) {
                selectedTemplate = (TemplateResponse.Template) item;
                edtMessage.setText(mergeTemplateWithData(selectedTemplate.getTemplate(),
                        MyApplication.getInstance().getActiveProfile().getStudentName(), null));
            }
        });
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendLogic();
            }
        });
        getToListForParentConversationFromServer(requestUtil, spinnerToList);
    }

    private abstract class Selected implements AdapterView.OnItemSelectedListener {
        abstract void onSelected(Object item);

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (position >= 0) {
                onSelected(((MaterialSpinner) parent).getItemAtPosition(position));
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            for (String path : data.getStringArrayListExtra("selector_results")) {
                uploadFile(new File(path));
            }
        }
    }

    /** Uploads a picked photo; its key goes into the message's AttachmentList. */
    private void uploadFile(final File file) {
        String bucketID = MyApplication.getInstance().getActiveProfile().getBranchID();
        bucketID = bucketID.substring(Math.max(0, bucketID.length() - 6));
        Map<String, String> headers = new HashMap<>();
        headers.put("x-access-token", MyApplication.getInstance().getFromSharedPreference("user_token_of_app"));
        RetrofitNetworkClient.getRetrofit().create(RetrofitUploadApis.class).uploadFile(headers,
                MultipartBody.Part.createFormData("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file)),
                RequestBody.create(MediaType.parse("text/plain"), bucketID), RequestBody.create(MediaType.parse("text/plain"), "Conversation"))
                .enqueue(new Callback<AttachmentModel>() {
                    @Override
                    public void onResponse(Call<AttachmentModel> call, Response<AttachmentModel> response) {
                        if (response.isSuccessful() && "true".equals(response.body().getLogout())) {
                            new AwsHandler(NewConversationActivity.this).getLogout();
                            return;
                        }
                        if (response.isSuccessful() && response.body().getStatus() == 0) {
                            final AttachmentBean attachment = new AttachmentBean();
                            attachment.setImage(response.body().getResult());
                            attachments.add(attachment);
                            final View row = getLayoutInflater().inflate(R.layout.child_attachment_layout, layoutAttachments, false);
                            ((TextView) row.findViewById(R.id.textViewAttachments)).setText(file.getName());
                            row.findViewById(R.id.imageViewClearAttachment).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    attachments.remove(attachment);
                                    layoutAttachments.removeView(row);
                                }
                            });
                            layoutAttachments.addView(row);
                        } else {
                            Toast.makeText(NewConversationActivity.this, response.isSuccessful() ? response.body().getMessage() : response.message(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<AttachmentModel> call, Throwable t) {
                        Toast.makeText(NewConversationActivity.this, t.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
    }

    private void sendLogic() {
        keyBoardHandler.hideKeyboard();
        if (selectedTeacher == null) {
            spinnerTeacher.setError(getString(R.string.msg_select_teacher));
        } else if (edtMessage.getText().toString().trim().isEmpty()) {
            edtMessage.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_animation));
        } else if (MyApplication.getInstance().isNetworkAvailable()) {
            sendMessageToServer(edtMessage.getText().toString().trim());
        } else {
            Toast.makeText(this, getString(R.string.no_network_message), Toast.LENGTH_LONG).show();
        }
    }

    private void sendMessageToServer(String message) {
        try {
            JSONObject requestJson = new JSONObject();
            requestJson.put("ToUserID", selectedTeacher.getTeacherID());
            requestJson.put("ToUserRole", selectedTeacher.getRole());
            requestJson.put("Category", selectedCategory);
            requestJson.put("TemplateName", selectedTemplate == null ? "" : selectedTemplate.getTemplateName());
            requestJson.put("ConversationText", message);
            requestJson.put("AttachmentList", new JSONArray(new Gson().toJson(attachments)));
            startConversation(this, requestJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a new conversation of the active child (the request holds what the screen chose) and closes the screen
     * once the school has it. NewHomeworkActivity sends its homework questions the same way.
     */
    static void startConversation(final AppBaseActivity activity, JSONObject requestJson) {
        final MaterialDialog progressDialog = MyApplication.getInstance().getProgressDialog(activity.getString(R.string.msg_loading), activity);
        try {
            progressDialog.show();
            StudentProfileDto profileDto = MyApplication.getInstance().getActiveProfile();
            requestJson.put("userToken", MyApplication.getInstance().getFromSharedPreference("user_token_of_app"));
            requestJson.put("StudentID", profileDto.getStudentId());
            requestJson.put("BranchID", profileDto.getBranchID());
            requestJson.put("ClassID", profileDto.getClassID());
            new NetworkRequestUtil(activity).postData(AppConstants.APP_URL + AppConstants.URL_START_CONVERSATION, requestJson, new VolleyCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    progressDialog.dismiss();
                    ResponseDto responseDto = new Gson().fromJson(response.toString(), ResponseDto.class);
                    if (responseDto.getLogout() != null) {
                        if (responseDto.getLogout().equals("true")) {
                            new AwsHandler(activity).getLogout();
                        }
                    } else if ("0".equals(responseDto.getStatus())) {
                        Toast.makeText(activity, responseDto.getMessage(), Toast.LENGTH_LONG).show();
                        activity.setResult(RESULT_OK);
                        activity.finish();
                    } else {
                        MyApplication.getInstance().showMessageDialog(responseDto.getMessage(), activity);
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    progressDialog.dismiss();
                }
            });
        } catch (JSONException e) {
            progressDialog.dismiss();
        }
    }
}
