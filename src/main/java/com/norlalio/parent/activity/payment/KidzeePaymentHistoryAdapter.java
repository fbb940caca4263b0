/*
 * Binds each receipt entry from the payment history response to a row showing the amount, school
 * name and academic year, with a receipt link that downloads and opens the stored file. The list
 * and the context come from the constructor, and the activity creates a new adapter for each
 * response that has receipts.
 */
package com.norlalio.parent.activity.payment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norlalio.parent.R;
import com.norlalio.parent.aws.AwsHandler;
import com.norlalio.parent.dto.KidzeePaymentHistoryResponse;

import java.util.ArrayList;
import java.util.List;

public class KidzeePaymentHistoryAdapter extends RecyclerView.Adapter<KidzeePaymentHistoryAdapter.PaymentHolder> {
    List<KidzeePaymentHistoryResponse.ReceiptPaths> paymentTests = new ArrayList<>();
    Context context;
    private static final int PERMISSION_REQUEST_CODE = 1;

    /**
     * Keeps the caller's list in place of the empty default; the list must not be null, because
     * getItemCount reads its size.
     */
    public KidzeePaymentHistoryAdapter(List<KidzeePaymentHistoryResponse.ReceiptPaths> payment, Context context) {
        this.paymentTests = payment;
        this.context = context;
    }

    @Override
    public PaymentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.kidzee_payment_history_layout, parent, false);
        return new PaymentHolder(view);
    }

    @Override
    public void onBindViewHolder(PaymentHolder holder, int position) {
        holder.tvPaidFees.setText(paymentTests.get(position).getAmount());
        holder.tvslsname.setText(paymentTests.get(position).getSchoolName());
        holder.tvayear.setText(paymentTests.get(position).getAcademicYear());
        // Each tap creates a new AwsHandler on the stored context and passes it the receipt path
        // of the entry at the bound position.
        holder.tvReceipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AwsHandler awsHandler = new AwsHandler(context);
                awsHandler.downloadAndOpenDocFile("1", paymentTests.get(position).getReceiptPath(), "attachment");
            }
        });
    }

    @Override
    public int getItemCount() {
        return paymentTests.size();
    }

    /**
     * Holds the four text views of one row, looked up once for each inflated view.
     */
    public class PaymentHolder extends RecyclerView.ViewHolder {
        TextView tvPaidFees,tvayear,tvslsname;
        TextView tvReceipt;

        public PaymentHolder(View itemView) {
            super(itemView);
            tvPaidFees = itemView.findViewById(R.id.tvPaidFees);
            tvayear = itemView.findViewById(R.id.tvayear);
            tvslsname = itemView.findViewById(R.id.tvslsname);
            tvReceipt = itemView.findViewById(R.id.tvReceipt);


        }
    }
}
