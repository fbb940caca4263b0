/*
 * Shows the outcome of a payment from the JSON string in the launching Intent's "response" extra.
 * onCreate reads the extra before setupView parses it and picks one of three states: failed,
 * successful or status unavailable. Any JSON problem, including a null extra, ends in the
 * unavailable state.
 */
package com.norlalio.parent.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norlalio.parent.R;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentSuccessfullActivity extends AppCompatActivity {
    /**
     * Raw JSON from the "response" extra; it stays null when the extra is absent.
     */
    String response;
    ImageView ivImage;
    TextView tvSucessFail,tvTransactionNo,tvAmountLabel,tvAmount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_successfull);

        response = getIntent().getStringExtra("response");
        setupView();
    }
    private void setupView(){
        ivImage = findViewById(R.id.ivImage);
        tvSucessFail = findViewById(R.id.tvSucessFail);
        tvTransactionNo = findViewById(R.id.tvTransactionNo);
        tvAmountLabel = findViewById(R.id.tvAmountLabel);
        tvAmount = findViewById(R.id.tvAmount);

        try {
            // A null extra becomes an empty string, which JSONObject rejects with JSONException,
            // so a missing response shows the unavailable state rather than failing on null.
            JSONObject jsonObj = new JSONObject(response != null ? response : "");
            // getString throws when "error_desc" is missing, so such a payload also goes to the
            // catch block. Only this text, compared ignoring case, counts as failure; any other
            // description, including an empty one, is treated as success.
            if(jsonObj.getString("error_desc").equalsIgnoreCase("Transaction failed")){
                ivImage.setImageResource(R.drawable.fail);
                tvSucessFail.setText("Transaction failed!!");
                tvAmountLabel.setVisibility(View.GONE);
                tvAmount.setVisibility(View.GONE);
                tvSucessFail.setTextColor(getResources().getColor(R.color.dark_red));
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    getSupportActionBar().setTitle("Transaction failed!!");
                    getSupportActionBar().setDisplayShowHomeEnabled(true);
                }
            }else{
                ivImage.setImageResource(R.drawable.sucess);
                tvSucessFail.setText("Transaction Successful!!");
                // A missing "amount" throws here after the success image and text are set; the
                // catch block then overwrites them with the unavailable state.
                tvAmount.setText(jsonObj.getString("amount"));
                tvSucessFail.setTextColor(getResources().getColor(R.color.green));
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    getSupportActionBar().setTitle("Transaction Successful!!");
                    getSupportActionBar().setDisplayShowHomeEnabled(true);
                }
            }
            // Read in both branches, so a failed transaction without "transaction_id" also ends in
            // the unavailable state.
            tvTransactionNo.setText("Transaction Number:"+jsonObj.getString("transaction_id"));
        } catch (JSONException e) {
            e.printStackTrace();
            ivImage.setImageResource(R.drawable.fail);
            tvSucessFail.setText("Transaction status unavailable!!");
            tvSucessFail.setTextColor(getResources().getColor(R.color.dark_red));
            tvTransactionNo.setVisibility(View.GONE);
            tvAmountLabel.setVisibility(View.GONE);
            tvAmount.setVisibility(View.GONE);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setTitle("Transaction status unavailable!!");
                getSupportActionBar().setDisplayShowHomeEnabled(true);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {

            // The action bar's up arrow, enabled in every branch above, reports this id and
            // behaves like the back button.
            case android.R.id.home: {
                onBackPressed();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
