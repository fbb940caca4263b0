/*
 * Shows a list of particulars in a RecyclerView, with each row showing a name beside its amount.
 * Binding reads whichever list the constructor received, and the holder looks up both text views
 * once for each inflated row, so a bind only sets text.
 */
package com.norlalio.parent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norlalio.parent.R;
import com.norlalio.parent.dto.ParticularsAmountsBean;

import java.util.ArrayList;
import java.util.List;

public class ParticularsAmountsAdapter extends RecyclerView.Adapter<ParticularsAmountsAdapter.PaymentHolder> {

    /**
     * The constructor replaces this empty list with its argument, and getItemCount and
     * onBindViewHolder both read whichever list is held.
     */
    List<ParticularsAmountsBean> paymentTests = new ArrayList<>();

    Context context;
    public ParticularsAmountsAdapter(List<ParticularsAmountsBean> paymentTests, Context context) {

        this.paymentTests = paymentTests;
        this.context = context;
    }

    @Override
    public ParticularsAmountsAdapter.PaymentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.particular_amount_adapter_layout, parent, false);

        return new ParticularsAmountsAdapter.PaymentHolder(view);
    }

    @Override
    public void onBindViewHolder(ParticularsAmountsAdapter.PaymentHolder holder, int position) {

        // The position comes from RecyclerView and stays below getItemCount, so get never goes
        // past the list's end.
        final ParticularsAmountsBean paymentInstallmentBean = paymentTests.get(position);

        holder.tvNamep.setText(paymentInstallmentBean.getParticularsName());
        holder.tvAmountp.setText(paymentInstallmentBean.getAmount());


    }

    @Override
    public int getItemCount() {
        return paymentTests.size();
    }


    public class PaymentHolder extends RecyclerView.ViewHolder {

        TextView tvAmountp;
        TextView tvNamep;

        public PaymentHolder(final View itemView) {
            super(itemView);

            // Both lookups rely on the ids in particular_amount_adapter_layout. If an id is
            // missing, the field stays null and the first bind throws.
            tvAmountp= (TextView) itemView.findViewById(R.id.tvAmountp);
            tvNamep= (TextView) itemView.findViewById(R.id.tvnamep);

        }
    }

}
