/*
 * Lists past fee payments in a RecyclerView, with each row showing the payment's creation date,
 * paid amount and late fee, plus a receipt link. Tapping the link posts the payment id, the stored
 * user token and the current language to a receipt endpoint while a loading dialog is shown. On a
 * reply, the JSON is mapped to an AttachmentBean and its receipt path goes to AwsHandler, which
 * downloads and opens the file. The dialog closes on success, on a network error, and when
 * building the JSON fails. The context given to the constructor is used for dialogs, toasts,
 * requests, file handling and the permission request.
 */
package com.norlalio.parent.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.norlalio.parent.R;
import com.norlalio.parent.application.MyApplication;
import com.norlalio.parent.aws.AwsHandler;
import com.norlalio.parent.dto.AttachmentBean;
import com.norlalio.parent.dto.PaymentInstallmentBean;
import com.norlalio.parent.util.GlobalFunctions;
import com.norlalio.parent.util.LocalChanger;
import com.norlalio.parent.util.NetworkRequestUtil;
import com.norlalio.parent.util.VolleyCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class PaymentHistoryAdapter extends RecyclerView.Adapter<PaymentHistoryAdapter.PaymentHolder> {

    List<PaymentInstallmentBean> paymentTests = new ArrayList<>();

    Context context;
    /**
     * Passed with the storage permission request and returned in the activity's permission result,
     * so the activity can tell which request answered.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    public PaymentHistoryAdapter(List<PaymentInstallmentBean> paymentTests, Context context) {

        this.paymentTests = paymentTests;
        this.context = context;
    }

    @Override
    public PaymentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.payment_history_layout, parent, false);

        return new PaymentHolder(view);
    }

    @Override
    public void onBindViewHolder(PaymentHolder holder, int position) {

        final PaymentInstallmentBean paymentInstallmentBean = paymentTests.get(position);
        // Turns a timestamp in the form year-month-day, 'T', time with milliseconds and a literal
        // Z into day, short month name and year. The input pattern must match the server's
        // createdOn string exactly.
        final String fDueDate = GlobalFunctions.formatDate(paymentInstallmentBean.getAggrepayPaymentDetail().getCreatedOn(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "dd MMM yyyy");
        holder.tvPendingDate.setText(fDueDate);
        holder.tvPaidFees.setText(paymentInstallmentBean.getAggrepayPaymentDetail().getAmount());
        // A null or empty late fee shows a dash, so the column is never blank.
        if (paymentInstallmentBean.getAggrepayPaymentDetail().getLateFee_Amount() != null && !paymentInstallmentBean.getAggrepayPaymentDetail().getLateFee_Amount().equalsIgnoreCase("")) {
            holder.tvLateFee.setText(paymentInstallmentBean.getAggrepayPaymentDetail().getLateFee_Amount());
        } else {
            holder.tvLateFee.setText("-");
        }
        // Each bind sets a new listener and replaces the one left by the row's previous item. A
        // recycled row therefore always asks for the receipt of the payment it now shows.
        holder.tvReceipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getReceiptAPICall(paymentInstallmentBean.getAggrepayPaymentDetail().get_id());
            }
        });


    }

    @Override
    public int getItemCount() {
        return paymentTests.size();
    }


    public class PaymentHolder extends RecyclerView.ViewHolder {


        TextView tvDueDate;
        TextView tvPendingDate;
        TextView tvLateFee;
        TextView tvPaidFees;
        TextView tvReceipt;
        LinearLayout layoutPaayment;
        TextView tvStudenetName;
        public PaymentHolder(final View itemView) {
            super(itemView);
            tvDueDate = (TextView) itemView.findViewById(R.id.tvDueDate);
            tvLateFee = (TextView) itemView.findViewById(R.id.tvLateFee);
            tvReceipt = (TextView) itemView.findViewById(R.id.tvReceipt);
            tvPendingDate = (TextView) itemView.findViewById(R.id.tvPendingDate);
            tvPaidFees = (TextView) itemView.findViewById(R.id.tvPaidFees);
            tvStudenetName= (TextView)itemView.findViewById(R.id.tvStudenetName);
            layoutPaayment = (LinearLayout) itemView.findViewById(R.id.layoutPaayment);



        }
    }

    /**
     * Fetches the receipt for one payment id and opens it. The id is read from the bean when the
     * row is tapped, not when it is bound.
     */
    private void getReceiptAPICall(String AggrepayPaymentID){
        // A new dialog is made for each call and captured by both callbacks, and each callback
        // dismisses it before doing anything else.
        final MaterialDialog loadingMessageDialog = MyApplication.getInstance().getProgressDialog("Loading", context);
        try {
            loadingMessageDialog.show();
            JSONObject requestJson = new JSONObject();

            requestJson.put("AggrepayPaymentID", AggrepayPaymentID);
            // The token is read from shared preferences under user_token_of_app, so it must be
            // stored before a receipt can be requested.
            requestJson.put("userToken",  MyApplication.getInstance().getFromSharedPreference("user_token_of_app"));
            requestJson.put("Language",  LocalChanger.getLanguage(context));

            NetworkRequestUtil requestUtil = new NetworkRequestUtil(context);
            requestUtil.postData("http://203.0.113.10:81/v4/phicommerce/getPaymentReceipt", requestJson, new VolleyCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    loadingMessageDialog.dismiss();
                    // A null response only closes the dialog; nothing opens and no message is
                    // shown.
                    if(response != null) {

                        // Gson fills AttachmentBean from the reply's field names, and only the
                        // receipt path from it decides which file is opened.
                        AttachmentBean studentsResponse = new Gson().fromJson(response.toString(), AttachmentBean.class);
                        studentsResponse.getImage();
                        new AwsHandler(context).downloadAndOpenDocFile("1", studentsResponse.getReceiptPath(), "attachment");

                    }
                }

                @Override
                public void onError(VolleyError e) {
                    loadingMessageDialog.dismiss();
                    // Every Volley error, whether a timeout, no connection or a server error,
                    // gives this same short toast.
                    Toast.makeText(context, "Unable to load receipt, please try again", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {
            // The request JSON could not be built, so nothing is sent and the dialog simply closes
            // without a message.
            loadingMessageDialog.dismiss();
        }
    }

    private boolean checkPermission() {
        // Only an explicit grant of write storage counts; a denied result returns false.
        int result = ContextCompat.checkSelfPermission(context, WRITE_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    private void requestPermission() {
        // The context is cast to Activity, so this call needs an adapter built with an Activity
        // context; the answer arrives with request code 1.
        ActivityCompat.requestPermissions((Activity) context,new String[]{WRITE_EXTERNAL_STORAGE},PERMISSION_REQUEST_CODE);
    }
    /**
     * Opens the document at path the same way a fetched receipt is opened, through a new
     * AwsHandler on the adapter's context.
     */
    public void downloadFile( String id, String path) {
        new AwsHandler(context).downloadAndOpenDocFile("1", path, "attachment");
    }

}
