package com.norlalio.parent.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;
import com.norlalio.parent.R;

import org.json.JSONObject;

/**
 * Messages and dialogs the screens show.
 */
public class NotificationUtil {

    private final Context context;

    public NotificationUtil(Context context) {
        this.context = context;
    }

    public void showSnackBar(View root, String message) {
        Snackbar.make(root, message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Shows the "message" of a server reply.
     */
    public void showMessage(JSONObject response) {
        Toast.makeText(context, response.optString("message"), Toast.LENGTH_LONG).show();
    }

    /**
     * content: {type ("1" two buttons, "2" one button), title, message, positive text, negative text}.
     * The caller shows the dialog; both buttons go to the listener.
     */
    public AlertDialog showDialog(Context context, String[] content, View.OnClickListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);
        ((TextView) view.findViewById(R.id.title_dia)).setText(content[1]);
        ((TextView) view.findViewById(R.id.message_dia)).setText(content[2]);
        Button positive = view.findViewById(R.id.positive_btn_dia);
        Button negative = view.findViewById(R.id.negative_btn_dia);
        positive.setText(content[3]);
        positive.setOnClickListener(listener);
        if ("1".equals(content[0])) {
            negative.setText(content[4]);
            negative.setOnClickListener(listener);
        } else {
            negative.setVisibility(View.GONE);
        }
        return new AlertDialog.Builder(context).setView(view).setCancelable(false).create();
    }
}
