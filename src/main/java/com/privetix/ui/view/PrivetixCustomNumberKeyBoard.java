package com.privetix.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

/**
 * A number pad: keys 1 to 9, 0 and a delete key, three to a row; a tap tells the listener the
 * digit or the delete.
 */
public class PrivetixCustomNumberKeyBoard extends GridLayout {

    public interface OnNumberKeyBoardClickListener {
        void onNumberClick(View view, int number);

        void onDeleteClick(View view);
    }

    private OnNumberKeyBoardClickListener listener;

    public PrivetixCustomNumberKeyBoard(Context context) {
        this(context, null);
    }

    public PrivetixCustomNumberKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(3);
        int[] keys = {1, 2, 3, 4, 5, 6, 7, 8, 9, -1, 0, -2};
        for (int key : keys) {
            TextView keyView = new TextView(context);
            keyView.setGravity(Gravity.CENTER);
            keyView.setTextColor(Color.WHITE);
            keyView.setTextSize(18);
            int height = (int) (48 * context.getResources().getDisplayMetrics().density);
            LayoutParams params = new LayoutParams(spec(UNDEFINED, 1f), spec(UNDEFINED, 1f));
            params.width = 0;
            params.height = height;
            if (key >= 0) {
                keyView.setText(String.valueOf(key));
                keyView.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onNumberClick(v, key);
                    }
                });
            } else if (key == -2) {
                keyView.setText("删除");
                keyView.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onDeleteClick(v);
                    }
                });
            }
            addView(keyView, params);
        }
    }

    public void setNumberKeyBoardClickListener(OnNumberKeyBoardClickListener listener) {
        this.listener = listener;
    }
}
