// Stand-in for TableFixHeaders (not served by any registry): a plain vertical LinearLayout of rows, each a
// horizontal LinearLayout of the adapter's cells (row -1 = header, column -1 = first column), sized by
// getWidth(column) x getHeight(row). The cells are the adapter's own views, so their click listeners work.
package com.inqbarna.tablefixheaders;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.inqbarna.tablefixheaders.adapters.BaseTableAdapter;

public class TableFixHeaders extends LinearLayout {
    public TableFixHeaders(Context context) {
        this(context, null);
    }

    public TableFixHeaders(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(BaseTableAdapter adapter) {
        removeAllViews();
        for (int row = -1; row < adapter.getRowCount(); row++) {
            LinearLayout line = new LinearLayout(getContext());
            line.setOrientation(HORIZONTAL);
            for (int column = -1; column < adapter.getColumnCount(); column++) {
                line.addView(adapter.getView(row, column, null, line),
                        new LinearLayout.LayoutParams(adapter.getWidth(column), adapter.getHeight(row)));
            }
            addView(line);
        }
    }
}
