/*
 * Shows attachment images in a RecyclerView, loads each one through AwsHandler, opens
 * ConversationAttachmentActivity on tap, and can let the user delete an attachment. The short
 * constructor sets only the context and list. The longer one also supplies the flags and IDs that
 * control the delete icon and the delete request. A delete starts at the icon's confirm dialog in
 * the view holder and goes to DeleteAPICall, which posts to the server. On a status of "0" it
 * removes the item from the shared list and rebinds every row.
 */
package com.norlalio.parent.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.norlalio.parent.R;
import com.norlalio.parent.activity.ConversationAttachmentActivity;
import com.norlalio.parent.application.MyApplication;
import com.norlalio.parent.aws.AwsHandler;
import com.norlalio.parent.dto.AssessmentQuestionBean;
import com.norlalio.parent.dto.AttachmentBean;
import com.norlalio.parent.util.LocalChanger;
import com.norlalio.parent.util.NetworkRequestUtil;
import com.norlalio.parent.util.SquareImageView;
import com.norlalio.parent.util.VolleyCallback;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ThumbnailAttachmentAdapter extends RecyclerView.Adapter<ThumbnailAttachmentAdapter.AssignViewHolder> {

    private Context context;
    /**
     * Shared with the caller and passed to the viewer activity; DeleteAPICall removes items from
     * it in place.
     */
    private ArrayList<AttachmentBean> list;
    private AwsHandler awsHandler;
    /**
     * When "1" the delete icon is shown, any other non-null value hides it, and null leaves the
     * layout's default visibility.
     */
    String flag;
    /**
     * When "1" the delete icon is hidden whatever flag says.
     */
    String SubmitFlag;
    AssessmentQuestionBean actionBean;
    String onlineAssessmentId;

    /**
     * Leaves flag, SubmitFlag, actionBean and onlineAssessmentId null; the delete request reads
     * actionBean and onlineAssessmentId, which only the six-argument constructor sets.
     */
    public ThumbnailAttachmentAdapter(Context context, ArrayList<AttachmentBean> list) {
        this.context = context;
        this.list = list;
        awsHandler = new AwsHandler(context);

    }
    public ThumbnailAttachmentAdapter(Context context, String SubmitFlag, ArrayList<AttachmentBean> list, AssessmentQuestionBean actionBean, String onlineAssessmentId, String flag) {
        this.context = context;
        this.SubmitFlag = SubmitFlag;
        this.list = list;
        awsHandler = new AwsHandler(context);
        this.flag = flag;
        this.actionBean = actionBean;
        this.onlineAssessmentId = onlineAssessmentId;
    }


    @Override
    public AssignViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.thumbnail_attachment_layout, parent, false);
        return new AssignViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AssignViewHolder holder, final int position) {
        holder.bindData(position, list.get(position));

        if (flag!=null) {
            if (flag.equalsIgnoreCase("1")) {
                holder.ivDelete.setVisibility(View.VISIBLE);
            } else {
                holder.ivDelete.setVisibility(View.GONE);
            }
        }
        // Checked after flag so that a submitted state hides the icon even when flag is "1".
        if (SubmitFlag!=null)
        {
            if (SubmitFlag.equalsIgnoreCase("1"))
            {
                holder.ivDelete.setVisibility(View.GONE);
            }
        }

        holder.ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ConversationAttachmentActivity.class);
                // The whole list plus the tapped index is passed, so the viewer can page through
                // every attachment starting from this one.
                intent.putExtra("BUNDLE_URL_LIST", list);
                intent.putExtra("BUNDLE_INDEX", position);
                context.startActivity(intent);
            }
        });

        // Same action as ivImage, because which of the two is visible depends on the list size.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ConversationAttachmentActivity.class);
                intent.putExtra("BUNDLE_URL_LIST", list);
                intent.putExtra("BUNDLE_INDEX", position);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets its own view type, so RecyclerView only hands a recycled holder back
        // to the same position and the single-item layout set in bindData stays with that row.
        return position;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class AssignViewHolder extends RecyclerView.ViewHolder {
        private SquareImageView imageView;
        private ProgressBar pbUploading;
        ImageView ivDelete,ivImage;
        CardView rootLayout;

        public AssignViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            pbUploading = itemView.findViewById(R.id.pbUploading);
            ivDelete = itemView.findViewById(R.id.ivDelete);
            rootLayout = itemView.findViewById(R.id.rootLayout);
            ivImage = itemView.findViewById(R.id.ivImage);
        }

        /**
         * Wires the delete confirmation and loads the image; dto is captured so the dialog deletes
         * the bean this row was bound to.
         */
        private void bindData(final int position, final AttachmentBean dto) {

            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialog);
                    builder.setMessage("Are you sure you want to delete attachment ?")
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, final int id) {
                                    dialog.dismiss();
                                    // The dialog closes first, and the row disappears only once a
                                    // successful server reply arrives.
                                    DeleteAPICall(dto);
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, final int id) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert = builder.create();

                    alert.show();
                }
            });

            // A single attachment is shown full width in the larger image view
            if (list.size() == 1) {
                imageView.setVisibility(View.GONE);
                ivImage.setVisibility(View.VISIBLE);
                // Widens the card to fill its parent; for example, a list of one item spans the
                // row, while with two or more items each card keeps the layout's width.
                ViewGroup.LayoutParams cp = rootLayout.getLayoutParams();
                cp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                awsHandler.downloadImageFile(dto.getImage(), ivImage,"gallery");
            } else {
                awsHandler.downloadImageFile(dto.getImage(), imageView,"gallery");
            }
        }
    }

    /**
     * Posts as JSON the student ID and token from shared preferences, the assessment and answer
     * IDs, the file ID and the current language.
     */
    private void DeleteAPICall(final AttachmentBean dto) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("StudentID", MyApplication.getInstance().getFromSharedPreference("user_ID"));
            jsonObject.put("userToken", MyApplication.getInstance().getFromSharedPreference("user_token_of_app"));
            jsonObject.put("OnlineAssesmentID", onlineAssessmentId);
            jsonObject.put("_id", actionBean.get_id());
            jsonObject.put("FileID", dto.get_id());
            jsonObject.put("Language", LocalChanger.getLanguage(context));

            NetworkRequestUtil jsonObjectRequest = new NetworkRequestUtil(context);
            jsonObjectRequest.postData("http://203.0.113.10:81/v4/teacher/deleteAnswerAttachment", jsonObject, new VolleyCallback() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    if (!"0".equals(jsonObject.optString("status"))) return;   // not removed on the server
                    // Removes the bean by equality, then rebinds all rows, since later positions
                    // shift and a list that drops to one item switches to the full-width layout.
                    list.remove(dto);
                    notifyDataSetChanged();
                }

                @Override
                public void onError(VolleyError error) {
                    // The list is left unchanged when the request fails.
                    Toast.makeText(context, "Unable to delete attachment", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {
        }
    }

}
