package com.norlalio.parent.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norlalio.parent.R;
import com.norlalio.parent.application.MyApplication;
import com.norlalio.parent.dto.AssignmentDto;
import com.norlalio.parent.util.KeyBoardHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The parent's question about a homework, sent to its teacher as a new conversation forwarded from
 * "Homework". ConversationDetailActivity splits its text at Subject, AssignmentTitle and Reply.
 */
public class NewHomeworkActivity extends AppBaseActivity {

    private EditText edtMessage;
    private AssignmentDto assignmentDto;
    private String notificationSentId;
    private KeyBoardHandler keyBoardHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_homework);
        String btnString = getIntent().getStringExtra("btnString");
        assignmentDto = (AssignmentDto) getIntent().getSerializableExtra("assignmentDto");
        notificationSentId = getIntent().getStringExtra("studentData");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(btnString);
        }
        ((TextView) findViewById(R.id.tvSubject)).setText(getString(R.string.title_subject) + ": " + assignmentDto.getSubject());
        ((TextView) findViewById(R.id.tvTitle)).setText(assignmentDto.getAssignmentTitle());
        edtMessage = findViewById(R.id.edtMessage);
        keyBoardHandler = new KeyBoardHandler(this, edtMessage);
        Button btnSend = findViewById(R.id.btnSend);
        btnSend.setText(btnString);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendLogic();
            }
        });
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
        if (edtMessage.getText() == null || edtMessage.getText().toString().trim().isEmpty()) {
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake_animation);
            keyBoardHandler.hideKeyboard();
            edtMessage.startAnimation(shake);
        } else if (MyApplication.getInstance().isNetworkAvailable()) {
            keyBoardHandler.hideKeyboard();
            sendQuestionToServer(edtMessage.getText().toString().trim());
        } else {
            Toast.makeText(this, getString(R.string.no_network_message), Toast.LENGTH_LONG).show();
        }
    }

    private void sendQuestionToServer(String reply) {
        try {
            JSONObject requestJson = new JSONObject();
            requestJson.put("ToUserID", assignmentDto.getCreatedBy());
            requestJson.put("ToUserRole", assignmentDto.getCreatedRole());
            requestJson.put("Forwarded", "Homework");
            requestJson.put("AssignmentID", assignmentDto.getId());
            requestJson.put("NotificationSentID", notificationSentId);
            requestJson.put("ConversationText", "Subject: " + assignmentDto.getSubject()
                    + " AssignmentTitle: " + assignmentDto.getAssignmentTitle() + " Reply: " + reply);
            NewConversationActivity.startConversation(this, requestJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
