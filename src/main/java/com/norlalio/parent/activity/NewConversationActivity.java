package com.norlalio.parent.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.norlalio.parent.R;
import com.norlalio.parent.application.MyApplication;
import com.norlalio.parent.aws.AwsHandler;
import com.norlalio.parent.dto.StudentProfileDto;
import com.norlalio.parent.dto.Teacher;
import com.norlalio.parent.dto.ToList;
import com.norlalio.parent.response_objects.ResponseDto;
import com.norlalio.parent.response_objects.TemplateResponse;
import com.norlalio.parent.util.AppConstants;
import com.norlalio.parent.util.KeyBoardHandler;
import com.norlalio.parent.util.NetworkRequestUtil;
import com.norlalio.parent.util.VolleyCallback;

import fr.ganfra.materialspinner.MaterialSpinner;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The parent's new message to a teacher, started from TabConversation's start_conversation (request 102). Recipient
 * type, teacher, category and template come from BaseActivity's loaders; the template is merged with the child's name
 * and today's date. Pref IS_MESSAGE "True" lets the parent write at all, MESSAGE_FLAG "True" lets the text be edited
 * (otherwise the template's text is sent). RESULT_OK makes the tab reload.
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

        // MaterialSpinner passes positions without its hint row: -1 is the hint
        spinnerToList.setOnItemSelectedListener(new Selected() {
            @Override
            void onSelected(Object item) {
                selectedToList = (ToList) item;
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
        final MaterialDialog progressDialog = MyApplication.getInstance().getProgressDialog(getString(R.string.msg_loading), this);
        try {
            progressDialog.show();
            StudentProfileDto profileDto = MyApplication.getInstance().getActiveProfile();
            JSONObject requestJson = new JSONObject();
            requestJson.put("userToken", MyApplication.getInstance().getFromSharedPreference("user_token_of_app"));
            requestJson.put("StudentID", profileDto.getStudentId());
            requestJson.put("BranchID", profileDto.getBranchID());
            requestJson.put("ClassID", profileDto.getClassID());
            requestJson.put("ToUserID", selectedTeacher.getTeacherID());
            requestJson.put("ToUserRole", selectedTeacher.getRole());
            requestJson.put("Category", selectedCategory);
            requestJson.put("TemplateName", selectedTemplate == null ? "" : selectedTemplate.getTemplateName());
            requestJson.put("ConversationText", message);
            requestUtil.postData(AppConstants.APP_URL + AppConstants.URL_START_CONVERSATION, requestJson, new VolleyCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    progressDialog.dismiss();
                    ResponseDto responseDto = new Gson().fromJson(response.toString(), ResponseDto.class);
                    if (responseDto.getLogout() != null) {
                        if (responseDto.getLogout().equals("true")) {
                            new AwsHandler(NewConversationActivity.this).getLogout();
                        }
                    } else if ("0".equals(responseDto.getStatus())) {
                        Toast.makeText(NewConversationActivity.this, responseDto.getMessage(), Toast.LENGTH_LONG).show();
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        MyApplication.getInstance().showMessageDialog(responseDto.getMessage(), NewConversationActivity.this);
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
