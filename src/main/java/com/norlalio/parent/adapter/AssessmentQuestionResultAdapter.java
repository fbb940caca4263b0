/*
 * Displays each assessment question as a RecyclerView row, restores the signed-in student's saved
 * answers from the local ASSESSMENT_QUESTION_RESULT_BEAN_DB table, and writes changed answers back
 * to it. onBindViewHolder passes each question and its options to the holder's bindData, which
 * picks the widgets by the question's MCQ flag and by SubmitFlag. With SubmitFlag "0" it builds
 * tappable checkboxes and radio buttons; with any other non-null value it shows read-only choices
 * and, for MCQ questions, the correct answer. Typed or pasted text is copied into the shared
 * question list and reported through the OnIntentReceived listener, while checkbox and radio taps
 * go straight to the database through updateAnswer and updatemarks. The listener must be
 * registered before rows bind, because bindData calls it with no null check, and optionList is
 * shared by every row.
 */
package com.norlalio.parent.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.norlalio.parent.R;
import com.norlalio.parent.activity.AddAssessmentAttachmentActivity;
import com.norlalio.parent.activity.AppBaseActivity;
import com.norlalio.parent.application.MyApplication;
import com.norlalio.parent.aws.AwsHandler;
import com.norlalio.parent.db.domain.AssessmentQuestionResultBeanDB;
import com.norlalio.parent.dto.AssessmentBean;
import com.norlalio.parent.dto.AssessmentQuestionBean;
import com.norlalio.parent.dto.AttachmentBean;
import com.norlalio.parent.preprimary.ProgressTypeBean;
import com.norlalio.parent.util.CenterZoomLayoutManager;
import com.norlalio.parent.util.DateUtils;
import com.norlalio.parent.util.FileHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Adapter over a caller-owned question list; rows change the beans in that list in place, so the
 * caller sees answers and option check states without any copy being returned.
 */
public class AssessmentQuestionResultAdapter extends RecyclerView.Adapter<AssessmentQuestionResultAdapter.ActionViewHolder> {


    private Context context;
    private ArrayList<AssessmentQuestionBean> list;
    /**
     * "0" means the assessment is still open for answering, "1" means it has been submitted; null
     * skips every block in bindData that depends on it.
     */
    String SubmitFlag;
    String onlineAssessmentId;
    AssessmentBean assessmentBean;
    /**
     * Hold the most recent checkbox option and the comma-joined answer from the last checkbox tap;
     * they are shared by all rows.
     */
    String option, join;
    /**
     * One adapter-wide list of selected checkbox options, filled both from saved answers and from
     * taps on any row, so it can hold options from several questions at once.
     */
    List<String> optionList = new ArrayList<>();
    /**
     * Receives every text answer change; bindData dereferences it without a check, so
     * setOnItemCheckBoxClickedListener must be called before the first bind that restores or types
     * an answer.
     */
    OnIntentReceived onItemCheckBoxClickedListener;

    public AssessmentQuestionResultAdapter(Context context, AssessmentBean assessmentBean, ArrayList<AssessmentQuestionBean> list, String SubmitFlag, String onlineAssessmentId) {
        this.context = context;
        this.assessmentBean = assessmentBean;
        this.list = list;
        this.SubmitFlag = SubmitFlag;
        this.onlineAssessmentId = onlineAssessmentId;
        // Fresco is initialised here with native code disabled, so that the thumbnail adapters
        // created in bindData can load images once this adapter exists.
        Fresco.initialize(context, ImagePipelineConfig.newBuilder(context)
                .setMemoryChunkType(1)
                .setImageTranscoderType(1)
                .experiment().setNativeCodeDisabled(true).build());

    }


    @Override
    public ActionViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.assessment_sudent_add_adapter_item, viewGroup, false);
        return new ActionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ActionViewHolder holder, int position) {

        // This local bean is a question, not the adapter's AssessmentBean field, which bindData
        // still reads for getShowResult.
        AssessmentQuestionBean assessmentBean = list.get(position);
        // The option beans are the question's own objects, so setCheck calls in bindData stay on
        // the question between binds.
        List<ProgressTypeBean> progressTypeBeans = list.get(position).getOptions();
        holder.bindData(position, assessmentBean, progressTypeBeans);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ActionViewHolder extends RecyclerView.ViewHolder {
        LinearLayout actualAnswerLayout;
        private TextView tvTitle, tvRemarks, tvMarks, tvAnswer, tvActualAnswer;
        private EditText edtAnswer;
        LinearLayout layoutRemarks;
        private LinearLayout checkMultipal;
        LinearLayout layoutDocument;
        private RecyclerView quesRecyclerview, recyclerView, replyRecycler_view;
        private Button btnAddAttachment;
        private LinearLayout layout;

        /**
         * Declared but never assigned in this class.
         */
        AssessmentQuestionResultBeanDB resultBean;
        private RadioGroup radioGroup;
        /**
         * Kept so the watcher from the previous bind can be detached before this recycled row is
         * reused for another position.
         */
        private TextWatcher answerWatcher;

        public ActionViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            layoutRemarks = itemView.findViewById(R.id.layoutRemarks);
            tvRemarks = itemView.findViewById(R.id.tvRemarks);
            checkMultipal = itemView.findViewById(R.id.checkMultipal);
            layoutDocument = itemView.findViewById(R.id.layoutDocument);
            tvMarks = itemView.findViewById(R.id.tvMarks);
            tvActualAnswer = itemView.findViewById(R.id.tvActualAnswer);
            quesRecyclerview = itemView.findViewById(R.id.quesRecyclerview);
            btnAddAttachment = itemView.findViewById(R.id.btnAddAttachment);
            edtAnswer = itemView.findViewById(R.id.edtAnswer);
            radioGroup = itemView.findViewById(R.id.radioGroup);
            layout = itemView.findViewById(R.id.layout);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            replyRecycler_view = itemView.findViewById(R.id.replyRecycler_view);
            tvAnswer = itemView.findViewById(R.id.tvAnswer);
            actualAnswerLayout = itemView.findViewById(R.id.actualAnswerLayout);
        }

        /**
         * Rebuilds one row from scratch on every bind: it resets the text box, shows marks and
         * attachments, restores saved answers from the database, then recreates the checkbox and
         * radio widgets. The order matters, because saved answers must set the option check flags
         * before the widgets read them.
         */
        @RequiresApi(api = Build.VERSION_CODES.O)
        private void bindData(final int position, final AssessmentQuestionBean actionBean, List<ProgressTypeBean> progressTypeBeans) {
            // Removing the old watcher before setText("") stops the clear, and the restored answer
            // below, from being written into the previous position's question.
            if (answerWatcher != null) {
                edtAnswer.removeTextChangedListener(answerWatcher);
            }
            edtAnswer.setText("");
            // Shows "obtained/total", for example "7/10", only when a mark exists and the
            // assessment's showResult is not "0"; otherwise only the total, for example "10".
            if (actionBean.getObtainedMarks() != null && !actionBean.getObtainedMarks().equalsIgnoreCase("") && !assessmentBean.getShowResult().equalsIgnoreCase("0"))
                tvMarks.setText(actionBean.getObtainedMarks() + "/" + actionBean.getMarks());
            else
                tvMarks.setText(String.valueOf(actionBean.getMarks()));

            // Only the count of image attachments is used: it decides whether the question's
            // thumbnail strip is shown.
            ArrayList<AttachmentBean> attachmentBeans = new ArrayList<>();
            for (int i = 0; i < actionBean.getAttachmentpath().size(); i++) {
                if (FileHandler.checkIsImageOrNot(actionBean.getAttachmentpath().get(i).getImage())) {
                    attachmentBeans.add(actionBean.getAttachmentpath().get(i));
                }
            }


            if (attachmentBeans.size() == 0) {
                quesRecyclerview.setVisibility(View.GONE);
            } else {
                quesRecyclerview.setVisibility(View.VISIBLE);
                quesRecyclerview.setHasFixedSize(true);
                quesRecyclerview.setLayoutManager(new CenterZoomLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                // This adapter is given the question's full attachment list; non-image files are
                // also listed as text links by setCustomDocument.
                ThumbnailAttachmentAdapter thumbnailAttachmentAdapter = new ThumbnailAttachmentAdapter(context, actionBean.getAttachmentpath());
                quesRecyclerview.setAdapter(thumbnailAttachmentAdapter);
            }
            // Non-image attachments appear as tappable file names in layoutDocument.
            setCustomDocument(layoutDocument, actionBean);

            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new CenterZoomLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            // Second strip for the student's own uploaded files, with the submit state and
            // assessment id passed along.
            ThumbnailAttachmentAdapter thumbnailAttachmentAdapter = new ThumbnailAttachmentAdapter(context, SubmitFlag, actionBean.getFile(), actionBean, onlineAssessmentId, "1");
            recyclerView.setAdapter(thumbnailAttachmentAdapter);

            // Visibility follows the question type: 0 shows the text answer and attachment button,
            // 1 the radio options plus the correct-answer panel, 2 the checkboxes plus that panel.
            // Any other value keeps whatever visibility the recycled row last had.
            if (actionBean.getIsMcqFlag() == 1) {
                radioGroup.setVisibility(View.VISIBLE);
                layout.setVisibility(View.GONE);
                checkMultipal.setVisibility(View.GONE);
                btnAddAttachment.setVisibility(View.GONE);
                edtAnswer.setVisibility(View.GONE);
                actualAnswerLayout.setVisibility(View.VISIBLE);
            } else if (actionBean.getIsMcqFlag() == 0) {
                radioGroup.setVisibility(View.GONE);
                actualAnswerLayout.setVisibility(View.GONE);
                checkMultipal.setVisibility(View.GONE);
                layout.setVisibility(View.VISIBLE);
                edtAnswer.setVisibility(View.VISIBLE);
                btnAddAttachment.setVisibility(View.VISIBLE);
            } else if (actionBean.getIsMcqFlag() == 2) {
                radioGroup.setVisibility(View.GONE);
                checkMultipal.setVisibility(View.VISIBLE);
                layout.setVisibility(View.GONE);
                btnAddAttachment.setVisibility(View.GONE);
                edtAnswer.setVisibility(View.GONE);
                actualAnswerLayout.setVisibility(View.VISIBLE);
            }
            // SubmitFlag overrides the type-based visibility: once submitted ("1") the text box
            // and attachment button are hidden for every type, and when not submitted the
            // correct-answer panel is always hidden.
            if (SubmitFlag != null) {
                if (SubmitFlag.equalsIgnoreCase("1")) {
                    btnAddAttachment.setVisibility(View.GONE);
                    edtAnswer.setVisibility(View.GONE);
                    if (actionBean.getIsMcqFlag() == 1) {
                        actualAnswerLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    actualAnswerLayout.setVisibility(View.GONE);
                }
            }


            // Saved answers are looked up by assessment id and the student id stored in shared
            // preferences, so each student on the device sees only their own rows.
            String studentid = MyApplication.getInstance().getFromSharedPreference("user_ID");
            List<AssessmentQuestionResultBeanDB> QAList = AssessmentQuestionResultBeanDB.findWithQuery(AssessmentQuestionResultBeanDB.class,
                    "Select * from ASSESSMENT_QUESTION_RESULT_BEAN_DB where ONLINE_ASSESMENT_ID = ? and student_id = ? ", onlineAssessmentId, studentid);
            // Each stored row is handled by its own MCQ flag, and only rows whose question id
            // matches this row's question (ignoring case) affect it.
            for (AssessmentQuestionResultBeanDB beanDB : QAList) {
                // Text answers: an empty stored answer is skipped, leaving the box cleared.
                if (beanDB.getIsMcqFlag() == 0) {
                    if (beanDB.getAnswer() != null && !beanDB.getAnswer().equals("")) {
                        if (actionBean.get_id().equalsIgnoreCase(beanDB.getQuestionID())) {
                            // Restored before the new watcher is attached, so this setText is not
                            // echoed back a second time through onTextChanged.
                            edtAnswer.setText(beanDB.getAnswer());
                            list.get(position).setAnswer(beanDB.getAnswer());
                            onItemCheckBoxClickedListener.OnItemGetEditTextData(list, beanDB.getAnswer(), beanDB.getQuestionID(), onlineAssessmentId);
                        }
                    }
                } else if (beanDB.getIsMcqFlag() == 2) {
                    // Checkbox answers: stored as comma-separated option texts.
                    System.out.println("Checkbox Output;;;;;;;;;;;;;;" + beanDB.getAnswer());
                    // Each option that appears in the stored list is set to checked; options not
                    // in the list keep whatever check flag they already had. For a stored "A,C"
                    // with options A, B, C, only A and C are set to 1.
                    for (int i = 0; i < progressTypeBeans.size(); i++) {
                        if (beanDB.getAnswer() != null && actionBean.get_id().equalsIgnoreCase(beanDB.getQuestionID())) {
                            // Multiple-choice answers are stored as a comma-separated list
                            List<String> list = new ArrayList<String>(Arrays.asList(beanDB.getAnswer().split(",")));

                            for (String string : list) {
                                if (string.equalsIgnoreCase(progressTypeBeans.get(i).getOption())) {
                                    progressTypeBeans.get(i).setCheck(1);
                                    // Keeps optionList free of duplicates even though this runs on
                                    // every bind.
                                    if (!optionList.contains(string)) optionList.add(string);
                                }
                            }
                        }
                    }
                } else {
                    // Single-choice answers (flag 1 or any other value other than 0 and 2):
                    // exactly the option whose text equals the stored answer is checked, and all
                    // others are cleared.
                    if (beanDB.getAnswer() != null && !beanDB.getAnswer().equals("")) {
                        if (actionBean.get_id().equalsIgnoreCase(beanDB.getQuestionID())) {
                            // The null check on progressTypeBeans is in the loop condition, so a
                            // question without options is skipped.
                            for (int i = 0; progressTypeBeans != null && i < progressTypeBeans.size(); i++) {

                                if (progressTypeBeans.get(i).getOption().equalsIgnoreCase(beanDB.getAnswer())) {
                                    progressTypeBeans.get(i).setCheck(1);
                                    // The restored choice is also copied into the list and
                                    // reported to the listener, in the same way as text answers.
                                    list.get(position).setAnswer(beanDB.getAnswer());
                                    onItemCheckBoxClickedListener.OnItemGetEditTextData(list, beanDB.getAnswer(), beanDB.getQuestionID(), onlineAssessmentId);
                                } else {
                                    progressTypeBeans.get(i).setCheck(0);
                                }
                            }
                        }
                    }
                }
            }
            // The correct answer is shown only after submission and only for radio (1) or checkbox
            // (2) questions.
            if (SubmitFlag != null && SubmitFlag.equalsIgnoreCase("1") && actionBean.getIsMcqFlag() == 1) {
                System.out.println("Correct Answer: " + actionBean.getActualAnswer());
                tvActualAnswer.setText("" + actionBean.getActualAnswer());
            } else if (SubmitFlag != null && SubmitFlag.equalsIgnoreCase("1") && actionBean.getIsMcqFlag() == 2) {
                tvActualAnswer.setText("" + actionBean.getActualAnswer());
            }
            // Attached after the restore above so that only edits made by the user, or by the
            // paste handler, reach the list and listener.
            answerWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                // Fires on every keystroke and reports the whole list each time, not only the
                // changed question.
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String DataS = s.toString();
                    // position is the one captured at bind time; the watcher is swapped on the
                    // next bind, so it never writes to a different question.
                    String QueNo = list.get(position).get_id();
                    list.get(position).setAnswer(DataS);
                    onItemCheckBoxClickedListener.OnItemGetEditTextData(list, DataS, QueNo, onlineAssessmentId);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };
            edtAnswer.addTextChangedListener(answerWatcher);

            // Long-press pastes the clipboard text in place of the current answer.
            edtAnswer.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    CharSequence pasteData;
                    try {
                        // With no primary clip or no items this throws, the catch returns false,
                        // and the default long-press handling runs instead.
                        pasteData = clipboard.getPrimaryClip().getItemAt(0).getText();
                        // This setText also triggers the text watcher, so the listener is notified
                        // once with the raw text and again below with the trimmed text.
                        edtAnswer.setText(pasteData);
                    } catch (Exception e) {
                        return false;
                    }
                    System.out.println("Calling long Presss !!!!!!!!!!!!!!");
                    String DataS = edtAnswer.getText().toString().trim();
                    String QueNo = list.get(position).get_id();
                    // This local variable hides the adapter field, so the paste is reported with
                    // the question's own assessment id.
                    String onlineAssessmentId = list.get(position).getOnlineAssesmentID();


                    list.get(position).setAnswer(DataS);
                    onItemCheckBoxClickedListener.OnItemGetEditTextData(list, DataS, QueNo, onlineAssessmentId);
                    return true;

                }
            });


            btnAddAttachment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The attachment screen gets the question, the assessment, its id and flag 2;
                    // the result comes back to the hosting activity with request code 200.
                    Intent intent = new Intent(context, AddAssessmentAttachmentActivity.class);
                    intent.putExtra("actionBean", actionBean);
                    intent.putExtra("assessmentBean", assessmentBean);
                    intent.putExtra("OnlineAssesmentID", onlineAssessmentId);
                    // The context must be an AppBaseActivity, or the cast throws
                    // ClassCastException.
                    intent.putExtra("flag", 2);
                    ((AppBaseActivity) context).startActivityForResult(intent, 200);
                }
            });

            // Reply files are shown only when present and when the assessment's showResult is not
            // "0", the same rule as for obtained marks.
            if (actionBean.getEditedFile() != null && actionBean.getEditedFile().size() != 0 && !assessmentBean.getShowResult().equalsIgnoreCase("0")) {
                replyRecycler_view.setVisibility(View.VISIBLE);
                replyRecycler_view.setHasFixedSize(true);
                replyRecycler_view.setLayoutManager(new CenterZoomLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                ThumbnailAttachmentAdapter adapter = new ThumbnailAttachmentAdapter(context, actionBean.getEditedFile());
                replyRecycler_view.setAdapter(adapter);

            } else {
                replyRecycler_view.setVisibility(View.GONE);
            }


            tvAnswer.setText(actionBean.getAnswer());

            tvTitle.setText(actionBean.getQuestion());
            radioGroup.setOrientation(LinearLayout.VERTICAL);


            // Cleared on every bind so that recycled rows never keep checkboxes from another
            // question.
            checkMultipal.removeAllViews();
            // Both the checkbox and the radio sets are built for every question; the type-based
            // visibility above decides which one is seen.
            if (SubmitFlag != null) {
                // Editable mode: the boxes change the database directly through updateAnswer.
                if (SubmitFlag.equalsIgnoreCase("0")) {
                    layout.setVisibility(View.GONE);
                    if (progressTypeBeans != null) {
                        // The container was just emptied, so the count is zero and fresh boxes are
                        // built whenever the question has options.
                        if (checkMultipal.getChildCount() < progressTypeBeans.size()) {
                            for (final ProgressTypeBean progressTypeBean : progressTypeBeans) {
                                final CheckBox rdbtn = new CheckBox(context);
                                rdbtn.setTag(progressTypeBean.getOption());
                                rdbtn.setId(View.generateViewId());
                                rdbtn.setText(progressTypeBean.getOption());
                                rdbtn.setClickable(false);
                                rdbtn.setFocusable(false);
                                rdbtn.setFocusableInTouchMode(false);
                                // Setting a click listener makes a view clickable again, so these
                                // boxes do respond to taps despite the setClickable(false) just
                                // above.
                                rdbtn.setOnClickListener(null);
                                rdbtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        CheckBox checkedRadioButton = (CheckBox) view;

                                        // isChecked already holds the state after the tap, so true
                                        // means the user has just ticked this box.
                                        boolean isChecked = checkedRadioButton.isChecked();
                                        if (isChecked) {

                                            // The tag holds the option text and is used to find
                                            // the matching option bean, compared ignoring case.
                                            option = (String) checkedRadioButton.getTag();
                                            if (option != null) {
                                                if (!optionList.contains(option)) {
                                                    optionList.add(option);
                                                }
                                                for (int i = 0; i < progressTypeBeans.size(); i++) {
                                                    if (progressTypeBeans.get(i).getOption().equalsIgnoreCase(option)) {
                                                        progressTypeBeans.get(i).setCheck(1);
                                                    }
                                                }
                                                // The stored answer is rebuilt from the option
                                                // beans, not from optionList, so it keeps the option
                                                // order and holds only this question's choices.
                                                join = joinChecked(progressTypeBeans);
                                                // Only a row that already exists for this question
                                                // and student is updated.
                                                updateAnswer(list.get(position), join);
                                            }
                                        } else {

                                            String option = (String) checkedRadioButton.getTag();
                                            if (option != null) {
                                                // Unticking removes the option and clears its bean,
                                                // and the remaining ticked options are stored again;
                                                // unticking the last one stores an empty string.
                                                optionList.remove(option);
                                                for (int i = 0; i < progressTypeBeans.size(); i++) {
                                                    if (progressTypeBeans.get(i).getOption().equalsIgnoreCase(option)) {
                                                        progressTypeBeans.get(i).setCheck(0);
                                                    }
                                                }
                                                for (String string : optionList) {
                                                    System.out.println("CAlling optionList else...................." + string);
                                                }
                                                String join = joinChecked(progressTypeBeans);
                                                updateAnswer(list.get(position), join);

                                            }
                                            System.out.println("CAlling 1 else....................");
                                        }

                                    }


                                });

                                checkMultipal.addView(rdbtn);
                                // Set after the click listener is attached; setChecked does not
                                // invoke that listener, so binding writes nothing to the database.
                                rdbtn.setChecked(progressTypeBean.getCheck() == 1 ? true : false);

                            }

                        } else {
                            // Reached only when the question has no options, so there is nothing
                            // to set.
                            for (int i = 0; i < progressTypeBeans.size(); i++) {
                                CheckBox rdbtn = (CheckBox) checkMultipal.getChildAt(i);
                                rdbtn.setChecked(progressTypeBeans.get(i).getCheck() == 1 ? true : false);
                                rdbtn.setClickable(false);
                                rdbtn.setFocusable(false);
                                rdbtn.setFocusableInTouchMode(false);
                                rdbtn.setOnClickListener(null);
                            }
                        }
                    }

                } else {
                    // Read-only mode: boxes mirror the saved check flags, and unticked ones are
                    // disabled so the saved selection stands out.
                    checkMultipal.setEnabled(false);

                    // The outer loop runs exactly once.
                    for (int row = 0; row < 1; row++) {
                        for (ProgressTypeBean progressTypeBean : progressTypeBeans) {
                            CheckBox rdbtn = new CheckBox(context);
                            rdbtn.setClickable(false);
                            rdbtn.setTag(progressTypeBean.getOption());
                            rdbtn.setId(View.generateViewId());
                            rdbtn.setText(progressTypeBean.getOption());
                            checkMultipal.addView(rdbtn);
                            // This branch reads progressTypeBeans without a null check, unlike the
                            // editable branch.
                            if (progressTypeBean.getCheck() == 1) {
                                rdbtn.setChecked(true);
                            } else {
                                rdbtn.setEnabled(false);
                            }
                        }
                    }
                }
            }


            // Cleared on every bind so that a recycled row's radio group never holds another
            // question's buttons.
            radioGroup.removeAllViews();
            if (SubmitFlag != null) {
                if (SubmitFlag.equalsIgnoreCase("0")) {
                    layout.setVisibility(View.GONE);
                    if (progressTypeBeans != null) {
                        // As with the checkboxes, the group was just emptied, so buttons are built
                        // whenever the question has options.
                        if (radioGroup.getChildCount() < progressTypeBeans.size()) {
                            for (final ProgressTypeBean progressTypeBean : progressTypeBeans) {
                                final RadioButton rdbtn = new RadioButton(context);
                                rdbtn.setTag(progressTypeBean.getOption());
                                rdbtn.setId(View.generateViewId());
                                rdbtn.setText(progressTypeBean.getOption());
                                rdbtn.setClickable(false);
                                rdbtn.setFocusable(false);
                                rdbtn.setFocusableInTouchMode(false);
                                rdbtn.setOnClickListener(null);
                                // Each button has a generated id inside the RadioGroup, so the
                                // group keeps only one of them checked.
                                rdbtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        final RadioButton checkedRadioButton = (RadioButton) view;
                                        boolean isChecked = checkedRadioButton.isChecked();
                                        if (isChecked) {

                                            String option = (String) checkedRadioButton.getTag();
                                            if (option != null) {
                                                // Sets only the tapped option's bean to 1 and clears
                                                // the others, keeping a single choice on the
                                                // question.
                                                for (int i = 0; i < progressTypeBeans.size(); i++) {
                                                    if (progressTypeBeans.get(i).getOption().equalsIgnoreCase(option)) {
                                                        progressTypeBeans.get(i).setCheck(1);
                                                        // Saves the single selected option text as the
                                                        // question's answer.
                                                        updatemarks(list.get(position), option);

                                                    } else {
                                                        progressTypeBeans.get(i).setCheck(0);
                                                    }
                                                }

                                            }


                                        }

                                    }


                                });

                                radioGroup.addView(rdbtn);
                                // Restores the saved choice without firing the click listener, so
                                // binding writes nothing to the database.
                                rdbtn.setChecked(progressTypeBean.getCheck() == 1 ? true : false);

                            }

                        } else {
                            for (int i = 0; i < progressTypeBeans.size(); i++) {
                                RadioButton rdbtn = (RadioButton) radioGroup.getChildAt(i);
                                rdbtn.setChecked(progressTypeBeans.get(i).getCheck() == 1 ? true : false);
                                rdbtn.setClickable(false);
                                rdbtn.setFocusable(false);
                                rdbtn.setFocusableInTouchMode(false);
                                rdbtn.setOnClickListener(null);
                            }
                        }
                    }

                } else {
                    // Read-only radio mode follows the same rule as the checkboxes: the saved
                    // choice is checked and every other button is disabled.
                    radioGroup.setEnabled(false);

                    for (int row = 0; row < 1; row++) {
                        for (ProgressTypeBean progressTypeBean : progressTypeBeans) {
                            RadioButton rdbtn = new RadioButton(context);
                            rdbtn.setTag(progressTypeBean.getOption());
                            rdbtn.setId(View.generateViewId());
                            rdbtn.setText(progressTypeBean.getOption());
                            radioGroup.addView(rdbtn);
                            if (progressTypeBean.getCheck() == 1) {
                                rdbtn.setChecked(true);
                            } else {
                                rdbtn.setEnabled(false);
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Stores a radio choice as the answer on the saved rows for this assessment, question and
     * student. If no such row exists, nothing is saved, because this only updates rows that the
     * query returns.
     */
    private void updatemarks(AssessmentQuestionBean resultBean, String option) {
        List<AssessmentQuestionResultBeanDB> OAList = AssessmentQuestionResultBeanDB
                .findWithQuery(AssessmentQuestionResultBeanDB.class, "Select * from ASSESSMENT_QUESTION_RESULT_BEAN_DB where ONLINE_ASSESMENT_ID = ? and QUESTION_ID = ? and student_id = ? ", onlineAssessmentId, resultBean.get_id(), MyApplication.getInstance().getFromSharedPreference("user_ID"));
        // The re-check of the question id ignores case, while the query's own match follows the
        // database's string comparison.
        if (OAList != null) {
            DateUtils.getSystemDate();
            for (AssessmentQuestionResultBeanDB db : OAList) {
                if (resultBean.get_id().equalsIgnoreCase(db.getQuestionID())) {
                    db.setAnswer(option);
                    db.save();
                }
            }

        }
    }


    /**
     * Stores a comma-joined checkbox answer; apart from the value it receives, it works exactly
     * like updatemarks.
     */
    private void updateAnswer(AssessmentQuestionBean resultBean, String option) {
        List<AssessmentQuestionResultBeanDB> OAList = AssessmentQuestionResultBeanDB
                .findWithQuery(AssessmentQuestionResultBeanDB.class, "Select * from ASSESSMENT_QUESTION_RESULT_BEAN_DB where ONLINE_ASSESMENT_ID = ? and QUESTION_ID = ? and student_id = ? ", onlineAssessmentId, resultBean.get_id(), MyApplication.getInstance().getFromSharedPreference("user_ID"));
        if (OAList != null) {
            DateUtils.getSystemDate();
            for (AssessmentQuestionResultBeanDB db : OAList) {
                if (resultBean.get_id().equalsIgnoreCase(db.getQuestionID())) {
                    db.setAnswer(option);
                    db.save();
                }
            }

        }
    }


    /**
     * Joins the texts of checked options in the list's order, not the order they were tapped.
     * Options A, B, C with flags 1, 0, 1 give "A,C"; with no option checked the result is an empty
     * string.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private String joinChecked(List<ProgressTypeBean> beans) {
        List<String> checked = new ArrayList<>();
        for (ProgressTypeBean bean : beans) {
            if (bean.getCheck() == 1) {
                checked.add(bean.getOption());
            }
        }
        return String.join(",", checked);
    }


    /**
     * Lists a question's non-image attachments as blue, tappable file names.
     */
    private void setCustomDocument(LinearLayout layoutDocument, final AssessmentQuestionBean actionBean) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Emptied first so that rebinding a recycled row does not duplicate the links.
        layoutDocument.removeAllViews();
        for (final AttachmentBean attachmentBean : actionBean.getAttachmentpath()) {
            // A view is inflated for every attachment, but only non-image ones are added to the
            // layout.
            View newView = inflater.inflate(R.layout.child_attachment_layout, null);
            ImageView imageViewClearAttachment = newView.findViewById(R.id.imageViewClearAttachment);
            ImageView ivDownload = newView.findViewById(R.id.ivDownload);
            ivDownload.setVisibility(View.GONE);
            imageViewClearAttachment.setVisibility(View.GONE);
            TextView textViewAttachments = newView.findViewById(R.id.textViewAttachments);
            textViewAttachments.setTextColor(context.getResources().getColor(R.color.blue));

            if (!FileHandler.checkIsImageOrNot(attachmentBean.getImage())) {
                final String fileFullPath = attachmentBean.getImage();
                // Shows only the part after the last "/", so "docs/report.pdf" becomes
                // "report.pdf"; a path with no "/" gives index 0 and is shown whole.
                String path = fileFullPath.substring(fileFullPath.lastIndexOf("/") + 1);
                textViewAttachments.setText(path);
                textViewAttachments.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap downloads the file and opens it through AwsHandler, using the full
                        // path.
                        new AwsHandler(context).downloadAndOpenDocFile("", fileFullPath, "attachment");
                    }
                });
                layoutDocument.addView(newView);
            }
        }

    }

    /**
     * Must be called before rows are bound; see the listener field.
     */
    public void setOnItemCheckBoxClickedListener(OnIntentReceived onItemCheckBoxClickedListener) {
        this.onItemCheckBoxClickedListener = onItemCheckBoxClickedListener;
    }

    /**
     * Callback for text and single-choice answer changes, receiving the whole question list.
     * Callers pass the question id in the parameter named position.
     */
    public interface OnIntentReceived {
        void OnItemGetEditTextData(ArrayList<AssessmentQuestionBean> qlist, String answer, String position, String onlineAssesmentID);
    }
}
