/*
 * Shows a list of assessment questions, one row per question, with the question text, its marks,
 * image attachments in a horizontal strip, other files as tappable names, and an answer area
 * picked by the question's MCQ flag. Each bind restores answers saved in the local database for
 * this assessment and for the student stored under "user_ID" in shared preferences. Typed or
 * pasted text is reported through OnIntentReceived.OnItemGetEditTextData along with the whole
 * list. Radio and checkbox selections are written straight to the database through updatemarks and
 * updateAnswer. optionList, option and join are adapter fields shared by every row, and the
 * listener must be set before the first bind.
 */
package com.norlalio.parent.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.norlalio.parent.R;
import com.norlalio.parent.activity.AddAssessmentAttachmentActivity;
import com.norlalio.parent.activity.AppBaseActivity;
import com.norlalio.parent.application.MyApplication;
import com.norlalio.parent.aws.AwsHandler;
import com.norlalio.parent.db.domain.AssessmentQuestionBeanDB;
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
 * Binds AssessmentQuestionBean rows. The same bean and option objects are read and changed by
 * binds and click handlers, so answers and check flags stay in the data list across scrolling.
 */
public class AssessmentQuestionAdapter extends RecyclerView.Adapter<AssessmentQuestionAdapter.ActionViewHolder> {

    /**
     * Questions being shown. Binds and listeners change each answer in place with setAnswer. A
     * null list gives a count of zero.
     */
    private ArrayList<AssessmentQuestionBean> list;
    private Context context;
    OnIntentReceived onItemCheckBoxClickedListener;
    AssessmentBean assessmentBean;
    /**
     * Selected option labels for the checkbox question being clicked. This one list is shared by
     * all rows, so loadOptions rebuilds it from the clicked row's beans before each click is
     * handled.
     */
    List<String> optionList = new ArrayList<>();
    /**
     * Label of the last checkbox ticked, in any row.
     */
    String option;
    /**
     * Comma-joined checkbox answer last saved by the checked branch, for example "A,C".
     */
    String join;


    /**
     * Calls Fresco.initialize every time an adapter is built. It uses buffer memory chunks, the
     * Java image transcoder, and native code turned off.
     */
    public AssessmentQuestionAdapter(Context context, ArrayList<AssessmentQuestionBean> list, AssessmentBean assessmentBean) {
        this.context = context;
        this.list = list;
        this.assessmentBean = assessmentBean;
        Fresco.initialize(context,ImagePipelineConfig.newBuilder(context)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                .experiment()
                .setNativeCodeDisabled(true)
                .build());
    }

    @Override
    public ActionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.assessment_sudent_add_adapter_item, parent, false);

        ActionViewHolder actionViewHolder = new ActionViewHolder(view);
        return actionViewHolder;
    }


    /**
     * Passes the row's own option list into bindData, so later check-flag changes go straight into
     * the question bean.
     */
    @Override
    public void onBindViewHolder(final ActionViewHolder holder, final int position) {
        final AssessmentQuestionBean assessmentBean = list.get(position);
        List<ProgressTypeBean> progressTypeBeans = list.get(position).getOptions();
        holder.bindData(position, assessmentBean,progressTypeBeans);


    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Saves a radio choice as the answer text. The query matches on assessment id, question id and
     * the stored student id. The id is then checked again case-insensitively before each matching
     * row is saved. If the query finds no row, nothing is written.
     */
    private void updatemarks(AssessmentQuestionBean resultBean, String option) {
        List<AssessmentQuestionBeanDB> OAList = AssessmentQuestionBeanDB.findWithQuery(AssessmentQuestionBeanDB.class, "Select * from ASSESSMENT_QUESTION_BEAN_DB where ONLINE_ASSESMENT_ID = ? and ASSESSMENT_QUESTION_BEAN_ID = ? and student_id = ?", resultBean.getOnlineAssesmentID(), resultBean.get_id(), MyApplication.getInstance().getFromSharedPreference("user_ID"));

        if (OAList != null) {
            DateUtils.getSystemDate();
            for (AssessmentQuestionBeanDB s : OAList) {
                if (resultBean.get_id().equalsIgnoreCase(s.getAssessmentQuestionBeanId())) {
                    s.setAnswer((option));
                    s.save();
                }
            }
        }
    }

    /**
     * Saves the comma-joined checkbox answer, for example "A,C", or "" once every box is cleared.
     * It uses the same query and matching as updatemarks, so a question with no stored row is not
     * saved.
     */
    private void updateAnswer(AssessmentQuestionBean resultBean,String option) {
        List<AssessmentQuestionBeanDB> OAList = AssessmentQuestionBeanDB.findWithQuery(AssessmentQuestionBeanDB.class, "Select * from ASSESSMENT_QUESTION_BEAN_DB where ONLINE_ASSESMENT_ID = ? and ASSESSMENT_QUESTION_BEAN_ID = ? and student_id = ?", resultBean.getOnlineAssesmentID(), resultBean.get_id(), MyApplication.getInstance().getFromSharedPreference("user_ID"));

        if (OAList != null) {
            DateUtils.getSystemDate();
            for (AssessmentQuestionBeanDB s : OAList) {
                if (resultBean.get_id().equalsIgnoreCase(s.getAssessmentQuestionBeanId())) {
                    s.setAnswer((option));
                    s.save();
                }
            }
        }
    }

    /**
     * Rebuilds optionList from the beans flagged 1, in option order. For example, options A(1),
     * B(0) and C(1) give [A, C].
     */
    private void loadOptions(List<ProgressTypeBean> progressTypeBeans) {
        optionList.clear();
        for (ProgressTypeBean bean : progressTypeBeans) {
            if (bean.getCheck() == 1) {
                optionList.add(bean.getOption());
            }
        }
    }

    /**
     * Holds one question row's views. textWatcher keeps the watcher added in the last bind so that
     * the next bind can remove it.
     */
    public class ActionViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private EditText edtAnswer;
        private RadioGroup radioGroup;
        private Button btnAddAttachment;
        private TextView tvMarks;
        private RecyclerView recyclerView;
        private RecyclerView quesRecyclerview;
        LinearLayout layoutDocument;
        LinearLayout checkMultipal;
        String QuestionNo = "";
        TextWatcher textWatcher;

        public ActionViewHolder(final View itemView) {
            super(itemView);
            quesRecyclerview = (RecyclerView) itemView.findViewById(R.id.quesRecyclerview);
            layoutDocument = itemView.findViewById(R.id.layoutDocument);
            checkMultipal = itemView.findViewById(R.id.checkMultipal);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            edtAnswer = (EditText) itemView.findViewById(R.id.edtAnswer);
            radioGroup = itemView.findViewById(R.id.radioGroup);
            btnAddAttachment = (Button) itemView.findViewById(R.id.btnAddAttachment);
            tvMarks = (TextView) itemView.findViewById(R.id.tvMarks);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        }

        /**
         * Fills the row in this order: it resets the row, lays out attachments, sets visibility by
         * question type, restores saved answers, attaches the input listeners, and finally builds
         * the radio buttons and checkboxes from the current check flags. Restoring comes before
         * building, so the widgets start in the restored state.
         */
        private void bindData(final int position, final AssessmentQuestionBean actionBean,List<ProgressTypeBean> progressTypeBeans) {

            tvTitle.setText(actionBean.getQuestion());
            tvMarks.setText("" + actionBean.getMarks());
            radioGroup.setOrientation(RadioGroup.VERTICAL);
            // The old watcher is removed before setText(""). Otherwise clearing the field would
            // fire the previous bind's watcher and store an empty answer for that row's position.
            radioGroup.removeAllViews();
            checkMultipal.removeAllViews();
            if (textWatcher != null) {
                edtAnswer.removeTextChangedListener(textWatcher);
            }
            edtAnswer.setText("");
            QuestionNo = actionBean.get_id();
            String QueNo = list.get(position).get_id();
            String onlineAssessmentId = list.get(position).getOnlineAssesmentID();
            // Reports an empty answer for this question on every bind, before any saved answer is
            // restored below.
            onItemCheckBoxClickedListener.OnItemGetEditTextData(list,"", QueNo, onlineAssessmentId);
            ArrayList<AttachmentBean> attachmentBeans = new ArrayList<>();
            // Only image attachments are counted, to decide whether the strip is shown. The
            // strip's adapter is then given the full attachment list.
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
                ThumbnailAttachmentAdapter thumbnailAttachmentAdapter = new ThumbnailAttachmentAdapter(context, actionBean.getAttachmentpath());
                quesRecyclerview.setAdapter(thumbnailAttachmentAdapter);
            }

            // Files that are not images are listed as tappable names in layoutDocument.
            setCustomDocument(layoutDocument, actionBean);

            // Clearing the adapter when there is no file stops a recycled holder from still
            // showing the previous question's files.
            if (actionBean.getFile() != null) {
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(new CenterZoomLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                ThumbnailAttachmentAdapter thumbnailAttachmentAdapter = new ThumbnailAttachmentAdapter(context, actionBean.getFile());
                recyclerView.setAdapter(thumbnailAttachmentAdapter);
            } else {
                recyclerView.setAdapter(null);
            }

            // 1 shows radio options, 0 shows free text plus the attachment button, and 2 shows the
            // checkboxes. Any other value keeps the visibility from this holder's previous bind.
            if (actionBean.getIsMcqFlag() == 1) {
                radioGroup.setVisibility(View.VISIBLE);
                checkMultipal.setVisibility(View.GONE);
                edtAnswer.setVisibility(View.GONE);
                btnAddAttachment.setVisibility(View.GONE);
            } else if (actionBean.getIsMcqFlag() == 0) {
                radioGroup.setVisibility(View.GONE);
                checkMultipal.setVisibility(View.GONE);
                edtAnswer.setVisibility(View.VISIBLE);
                btnAddAttachment.setVisibility(View.VISIBLE);
            } else if (actionBean.getIsMcqFlag() == 2) {
                radioGroup.setVisibility(View.GONE);
                checkMultipal.setVisibility(View.VISIBLE);
                edtAnswer.setVisibility(View.GONE);
                btnAddAttachment.setVisibility(View.GONE);
            }
            /*
            Restore saved answers from the local database
             */
            List<AssessmentQuestionBeanDB> OAList = AssessmentQuestionBeanDB.findWithQuery(AssessmentQuestionBeanDB.class, "Select * from ASSESSMENT_QUESTION_BEAN_DB where ONLINE_ASSESMENT_ID = ? and student_id = ? "
                    , list.get(position).getOnlineAssesmentID(), MyApplication.getInstance().getFromSharedPreference("user_ID"));
            // This covers every saved answer of this assessment for the student, not just this
            // question; every branch matches the question id below.
            for (AssessmentQuestionBeanDB beanDB : OAList) {

                // For free-text answers, a non-empty saved answer for this question fills the
                // field, the bean and the listener. The new watcher is not attached yet, so this
                // setText does not fire it.
                if (beanDB.getIsMcqFlag() == 0) {
                    if (beanDB.getAnswer() != null && !beanDB.getAnswer().equals("")) {
                        if (actionBean.get_id().equalsIgnoreCase(beanDB.getAssessmentQuestionBeanId())) {
                            edtAnswer.setText(beanDB.getAnswer());
                            list.get(position).setAnswer(beanDB.getAnswer());
                            onItemCheckBoxClickedListener.OnItemGetEditTextData(list, beanDB.getAnswer(), beanDB.getAssessmentQuestionBeanId(), beanDB.getOnlineAssesmentID());
                        }
                    }
                } else if (beanDB.getIsMcqFlag() == 2) {
                    System.out.println("Checkbox Output;;;;;;;;;;;;;;" + beanDB.getAnswer());
                    for (int i = 0; i < progressTypeBeans.size(); i++) {
                        if (beanDB.getAnswer() != null && actionBean.get_id().equalsIgnoreCase(beanDB.getAssessmentQuestionBeanId())) {
                            List<String> myList = new ArrayList<String>(Arrays.asList(beanDB.getAnswer().split(",")));
                            for (String s : myList) {
                                if (s.equalsIgnoreCase(progressTypeBeans.get(i).getOption())) {
                                    progressTypeBeans.get(i).setCheck(1);
                                    if (!optionList.contains(s)) optionList.add(s);
                                }
                            }
                        }
                    }
                } else {
                    // Any other saved flag, including 1, is treated as a single choice. The option
                    // equal to the answer is flagged 1 and all the others 0, and the listener is
                    // told once for each match.
                    if (beanDB.getAnswer() != null && !beanDB.getAnswer().equals("")) {
                        if (actionBean.get_id().equalsIgnoreCase(beanDB.getAssessmentQuestionBeanId())) {
                            for (int i = 0; progressTypeBeans != null && i < progressTypeBeans.size(); i++) {
                                if (progressTypeBeans.get(i).getOption().equalsIgnoreCase(beanDB.getAnswer())) {
                                    progressTypeBeans.get(i).setCheck(1);
                                    list.get(position).setAnswer(beanDB.getAnswer());
                                    onItemCheckBoxClickedListener.OnItemGetEditTextData(list, beanDB.getAnswer(), beanDB.getAssessmentQuestionBeanId(), beanDB.getOnlineAssesmentID());
                                } else {
                                    progressTypeBeans.get(i).setCheck(0);
                                }
                            }
                        }
                    }
                }
            }

            // A long press replaces the field with the text of the clipboard's first item. If
            // getting that item throws, for example because there is no clip, it returns false and
            // the usual long-press handling goes ahead. Otherwise the pasted text is stored and
            // reported.
            edtAnswer.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

                    try {
                        ClipData abc = clipboard.getPrimaryClip();
                        ClipData.Item item = abc.getItemAt(0);
                        CharSequence textToPaste = item.getText();
                        edtAnswer.setText(textToPaste);
                    }catch (Exception e){
                       return false;
                    }
                    System.out.println("Calling long Presss !!!!!!!!!!!!!!");
                    String DataS = edtAnswer.getText().toString();
                    String  QueNo = list.get(position).get_id();
                    String  onlineAssessmentId = list.get(position).getOnlineAssesmentID();
                    list.get(position).setAnswer(DataS);
                    onItemCheckBoxClickedListener.OnItemGetEditTextData(list,DataS, QueNo, onlineAssessmentId);
                    return true;
                }
            });


            // A new watcher is added on each bind, and the one from this holder's previous bind
            // is removed first. setText calls made after this point (paste) fire it too.
            edtAnswer.addTextChangedListener(textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Every change stores the field's full text as the answer of the question at
                    // the bound position, and reports it.
                    String   DataS = charSequence.toString();
                    String  QueNo = list.get(position).get_id();
                    String  onlineAssessmentId = list.get(position).getOnlineAssesmentID();
                    list.get(position).setAnswer(DataS);
                    onItemCheckBoxClickedListener.OnItemGetEditTextData(list,DataS, QueNo, onlineAssessmentId);

                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });

            // Opens the attachment screen with the question, the assessment, the position and the
            // assessment id. The result comes back to the host activity under request code 200, so
            // context must be an AppBaseActivity or the cast throws.
            btnAddAttachment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    Intent intent = new Intent(context, AddAssessmentAttachmentActivity.class);
                    intent.putExtra("actionBean", actionBean);
                    intent.putExtra("assessmentBean", assessmentBean);
                    intent.putExtra("position", position);
                    intent.putExtra("OnlineAssesmentID", actionBean.getOnlineAssesmentID());
                    ((AppBaseActivity) context).startActivityForResult(intent, 200);
                }
            });

            if(progressTypeBeans != null) {
                // radioGroup was emptied at the top of bindData, so any non-empty option list
                // builds fresh buttons here.
                if (radioGroup.getChildCount() < progressTypeBeans.size()) {

                        for (ProgressTypeBean progressTypeBean : progressTypeBeans) {

                            RadioButton rdbtn = new RadioButton(context);
                            // The tag holds the option label, which the click handler uses to find
                            // the matching bean. A generated id gives each button a distinct id
                            // within the group.
                            rdbtn.setTag(progressTypeBean.getOption());
                            rdbtn.setId(View.generateViewId());
                            rdbtn.setText(progressTypeBean.getOption());
                            rdbtn.setClickable(false);
                            rdbtn.setFocusable(false);
                            rdbtn.setFocusableInTouchMode(false);
                            rdbtn.setOnClickListener(null);
                            // On a checked click, this flags the option whose label matches the
                            // tag, clears the rest, and saves the label through updatemarks for
                            // the match.
                            rdbtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    RadioButton checkedRadioButton = (RadioButton) view;
                                    boolean isChecked = checkedRadioButton.isChecked();
                                    if (isChecked) {
                                        String option = (String) checkedRadioButton.getTag();
                                        if (option != null) {
                                            for (int i = 0; i < progressTypeBeans.size(); i++) {
                                                if (progressTypeBeans.get(i).getOption().equalsIgnoreCase(option)) {
                                                    progressTypeBeans.get(i).setCheck(1);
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
                            // The checked state is set after the button joins the group, so the
                            // group's single-choice handling sees it.
                            rdbtn.setChecked((progressTypeBean.getCheck() == 1));
                        }

                } else {
                    // Reuses the existing buttons in order, so child i reflects option i's flag.
                    for (int i = 0; i < progressTypeBeans.size(); i++) {
                        RadioButton rdbtn = (RadioButton) radioGroup.getChildAt(i);
                        rdbtn.setChecked((progressTypeBeans.get(i).getCheck() == 1));
                        rdbtn.setClickable(false);
                        rdbtn.setFocusable(false);
                        rdbtn.setFocusableInTouchMode(false);
                        rdbtn.setOnClickListener(null);
                    }
                }
            }


            //For CheckBox
            if(progressTypeBeans != null) {
                // checkMultipal was emptied at the top of bindData, so the boxes are rebuilt on
                // every bind that has options.
                if (checkMultipal.getChildCount() < progressTypeBeans.size()) {

                    for (ProgressTypeBean progressTypeBean : progressTypeBeans) {
                        CheckBox checkBox = new CheckBox(context);
                        // The tag carries the option label used by the click handler to add or
                        // remove it from optionList.
                        checkBox.setTag(progressTypeBean.getOption());
                        checkBox.setId(View.generateViewId());
                        checkBox.setText(progressTypeBean.getOption());
                        checkBox.setClickable(false);
                        checkBox.setFocusable(false);
                        checkBox.setFocusableInTouchMode(false);
                        checkBox.setOnClickListener(null);
                        checkBox.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // loadOptions first syncs the shared optionList with this row's
                                // flags. A tick adds the label, clears every flag, flags each
                                // option found in optionList, and saves the joined string once per
                                // flagged option; for example, A ticked and then C gives [A, C]
                                // and "A,C". An untick removes the label, clears its flag and
                                // saves the rest; for example, unticking A from [A, C] saves "C".
                                CheckBox checkedRadioButton = (CheckBox) view;
                                boolean isChecked = checkedRadioButton.isChecked();
                                loadOptions(progressTypeBeans);
                                if (isChecked) {
                                    option = (String) checkedRadioButton.getTag();
                                    if (!optionList.contains(option)) {
                                        optionList.add(option);
                                        if (option != null) {
                                            for (int i = 0; i < progressTypeBeans.size(); i++) {
                                                progressTypeBeans.get(i).setCheck(0);
                                                for (String s : optionList) {
                                                    if (progressTypeBeans.get(i).getOption().equalsIgnoreCase(s)) {
                                                        progressTypeBeans.get(i).setCheck(1);
                                                        join = String.join(",", optionList);
                                                        updateAnswer(list.get(position),join);
                                                    } else {
                                                        System.out.println("CAlling 2 else....................");
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else {
                                   String BeforeChecked = (String) checkedRadioButton.getTag();
                                    if (optionList.contains(BeforeChecked)) {
                                        optionList.remove(BeforeChecked);
                                        for (ProgressTypeBean bean : progressTypeBeans) {
                                            if (bean.getOption().equalsIgnoreCase(BeforeChecked)) {
                                                bean.setCheck(0);
                                            }
                                        }
                                        for(String s : optionList){
                                            System.out.println("CAlling optionList else...................."+s);
                                        }
                                        // This local join hides the field, so the field keeps the
                                        // last value from a tick.
                                        String join = String.join(",", optionList);
                                        updateAnswer(list.get(position), join);
                                    }
                                    System.out.println("CAlling 1 else....................");
                                }
                            }
                        });
                        checkMultipal.addView(checkBox);
                        // The initial state comes from the bean's flag, after any restore done
                        // above.
                        checkBox.setChecked((progressTypeBean.getCheck() == 1));
                    }
                } else {
                    // Reuses the existing checkboxes in order, syncing each one with option i's
                    // flag.
                    for (int i = 0; i < progressTypeBeans.size(); i++) {
                        CheckBox checkBox = (CheckBox) checkMultipal.getChildAt(i);
                        checkBox.setChecked((progressTypeBeans.get(i).getCheck() == 1));
                        checkBox.setClickable(false);
                        checkBox.setFocusable(false);
                        checkBox.setFocusableInTouchMode(false);
                        checkBox.setOnClickListener(null);
                    }
                }
            }
        }
    }

    /**
     * Must be called before the first bind, because bindData calls the listener without a null
     * check.
     */
    public void setOnItemCheckBoxClickedListener(OnIntentReceived onItemCheckBoxClickedListener) {
        this.onItemCheckBoxClickedListener = onItemCheckBoxClickedListener;
    }

    /**
     * Callback to the host. OnItemGetEditTextData gets the whole list, the answer text, the
     * question id and the assessment id. It is called on bind, on restore, on each text change and
     * on paste.
     */
    public interface OnIntentReceived {
        void onItemCheckBoxClicked(int position, int noOfChecked, final LinearLayout checkMultipal, final EditText edtAnswer, final String QueNo);
        void OnItemGetEditTextData(ArrayList<AssessmentQuestionBean> getlist,String data, final String QueNo,String id);

    }

    /**
     * Rebuilds the document list for a question. The icons in each inflated child are hidden, and
     * the name shown is the text after the last "/", so ".../docs/report.pdf" shows "report.pdf"
     * and a path with no slash shows whole. Tapping a name downloads and opens the file through
     * AwsHandler. Image attachments are inflated but never added.
     */
    private void setCustomDocument(LinearLayout layoutDocument, final AssessmentQuestionBean actionBean) {

        final LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        layoutDocument.removeAllViews();
        for (final AttachmentBean attachmentBean : actionBean.getAttachmentpath()) {
            final View newView = vi.inflate(R.layout.child_attachment_layout, null);

            final ImageView imageViewClearAttachment = (ImageView) newView.findViewById(R.id.imageViewClearAttachment);
            final ImageView ivDownload = (ImageView) newView.findViewById(R.id.ivDownload);
            ivDownload.setVisibility(View.GONE);
            imageViewClearAttachment.setVisibility(View.GONE);
            TextView textViewAttachments = (TextView) newView.findViewById(R.id.textViewAttachments);
            textViewAttachments.setTextColor(context.getResources().getColor(R.color.blue));
            if (!FileHandler.checkIsImageOrNot(attachmentBean.getImage())) {
                final String fileFullPath = attachmentBean.getImage();
                String path = fileFullPath.substring(fileFullPath.lastIndexOf("/") + 1);
                textViewAttachments.setText(path);
                textViewAttachments.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AwsHandler awsHandler = new AwsHandler(context);
                        awsHandler.downloadAndOpenDocFile("", fileFullPath, "attachment");
                    }
                });
                layoutDocument.addView(newView);
            }
        }

    }
}
