/*
 * Declares an empty view holder for transport rows that looks up no views from its item layout.
 */
package com.norlalio.parent.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class TransportAdapter {

    public class TranspoViewHolder extends RecyclerView.ViewHolder {

        public TranspoViewHolder(View itemView) {
            super(itemView);
        }
    }
}
