/*
 * Lists fee installments, one row per InstallmentBean showing due date, amount, late fee per day
 * and installment series. Each bind reformats the stored ISO-style timestamp into a short date. It
 * also prefixes every value with a label and each money value with the rupee sign.
 */
package com.norlalio.parent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norlalio.parent.R;
import com.norlalio.parent.dto.InstallmentBean;
import com.norlalio.parent.util.GlobalFunctions;

import java.util.ArrayList;
import java.util.List;

public class InstallmentAdapter extends RecyclerView.Adapter<InstallmentAdapter.PaymentHolder> {
    /**
     * The constructor replaces this list with the caller's list, which is held by reference and
     * whose size is the row count.
     */
    List<InstallmentBean> paymentTests = new ArrayList<>();
    Context context;

    public InstallmentAdapter(List<InstallmentBean> paymentTests, Context context) {
        this.paymentTests = paymentTests;
        this.context=context;
    }

    @Override
    public PaymentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.installment_adapter_layout, parent, false);
        return new PaymentHolder(view);
    }

    @Override
    public void onBindViewHolder(PaymentHolder holder, int position) {

        InstallmentBean paymentInstallmentBean = paymentTests.get(position);
        // Converts a timestamp in the ISO-style input pattern to a day, a short month name and a
        // four-digit year for display.
        String createdOn = GlobalFunctions.formatDate(paymentInstallmentBean.getInstallmentDueDate(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "dd MMM yyyy");

        holder.tvDueDate.setText("Due Date: "+createdOn);
        holder.tvAmount.setText("Amount: \u20B9 "+paymentInstallmentBean.getInstallmentAmount());

        // A null or empty late fee shows "-", so the field is always written and a recycled row
        // never keeps an older fee.
        if (paymentInstallmentBean.getLateFee_Amount() != null && !paymentInstallmentBean.getLateFee_Amount().equalsIgnoreCase("")) {
            holder.tvLateFee.setText("Late Fees Per Day: \u20B9 " + paymentInstallmentBean.getLateFee_Amount());
        } else {
            holder.tvLateFee.setText("Late Fees Per Day: -");
        }
        holder.tvInstallment.setText("Installment: "+paymentInstallmentBean.getInstallmentSeries());


    }

    @Override
    public int getItemCount() {
        return paymentTests.size();
    }

    public class PaymentHolder extends RecyclerView.ViewHolder {

        TextView tvDueDate, tvAmount, tvLateFee, tvInstallment;

        public PaymentHolder(View itemView) {
            super(itemView);

            tvDueDate = (TextView) itemView.findViewById(R.id.tvDueDate);
            tvLateFee = (TextView) itemView.findViewById(R.id.tvLateFee);
            tvAmount = (TextView) itemView.findViewById(R.id.tvAmount);
            tvInstallment = (TextView) itemView.findViewById(R.id.tvInstallment);

        }
    }
}
