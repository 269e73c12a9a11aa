// Stand-in for the WheelPicker widget (com.aigestudio.wheelpicker, not served): a small working
// replacement that shows its data as a scrolling column of rows, flat, not as a curved wheel. A tap on
// a row selects it (drawn in the selected colour between two indicator lines) and tells the listener.
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * WheelPicker in the library is a View that draws its own wheel; this one is a ScrollView holding
 * one TextView for each item, so it scrolls like a plain list.
 */
public class WheelPicker extends ScrollView {

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private final LinearLayout rows;
    private final Paint indicatorPaint = new Paint();
    private List<?> data = new ArrayList<Object>();
    private int selectedPosition;
    private OnItemSelectedListener listener;
    private Typeface typeface;
    private int itemTextColor = 0xFF888888;
    private int selectedItemTextColor = 0xFF000000;
    private int itemTextSize = 32;
    private boolean indicator;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows);
        setWillNotDraw(false);
    }

    public void setData(List<?> data) {
        this.data = data;
        selectedPosition = 0;
        rows.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            final int position = i;
            TextView row = new TextView(getContext());
            row.setText(String.valueOf(data.get(i)));
            row.setGravity(Gravity.CENTER);
            // A tap here chooses a row and tells the listener at once, whereas in the library an
            // item is chosen by scrolling it to the middle of the wheel and the listener hears of
            // it when the scroll stops.
            row.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    selectedPosition = position;
                    restyle();
                    if (listener != null) {
                        listener.onItemSelected(WheelPicker.this, WheelPicker.this.data.get(position), position);
                    }
                }
            });
            rows.addView(row);
        }
        restyle();
    }

    public int getSelectedItemPosition() {
        return selectedPosition;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        restyle();
    }

    public void setItemTextColor(int color) {
        itemTextColor = color;
        restyle();
    }

    public void setSelectedItemTextColor(int color) {
        selectedItemTextColor = color;
        restyle();
    }

    /** The text size in pixels. */
    public void setItemTextSize(int size) {
        itemTextSize = size;
        restyle();
    }

    public void setIndicator(boolean hasIndicator) {
        indicator = hasIndicator;
        invalidate();
    }

    public void setIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    public void setIndicatorSize(int size) {
        indicatorPaint.setStrokeWidth(size);
        invalidate();
    }

    /** A flat column has no curve to draw. */
    public void setCurved(boolean curved) {
    }

    private void restyle() {
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView row = (TextView) rows.getChildAt(i);
            row.setTypeface(typeface);
            row.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemTextSize);
            row.setTextColor(i == selectedPosition ? selectedItemTextColor : itemTextColor);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (indicator && selectedPosition < rows.getChildCount()) {
            View row = rows.getChildAt(selectedPosition);
            canvas.drawLine(0, row.getTop(), getWidth(), row.getTop(), indicatorPaint);
            canvas.drawLine(0, row.getBottom(), getWidth(), row.getBottom(), indicatorPaint);
        }
    }
}
