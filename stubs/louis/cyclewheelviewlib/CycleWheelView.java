package louis.cyclewheelviewlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the CycleWheelView library's wheel picker: a column of wheelSize rows (each from
 * the item layout) whose middle row holds the selected label. Dragging up or down moves the
 * selection one row per row height, tapping a row selects it, and with cycling on the labels wrap
 * around at both ends.
 */
public class CycleWheelView extends LinearLayout {

    private final List<String> labels = new ArrayList<>();
    private final List<TextView> rowTexts = new ArrayList<>();
    private final Paint paint = new Paint();
    private final int touchSlop;

    private int itemLayoutId;
    private int itemTextId;
    private int wheelSize = 5;
    private boolean rowsDirty = true;
    private boolean cycleEnable;
    private float alphaGradual = 1f;
    private int labelColor = Color.GRAY;
    private int labelSelectColor = Color.BLACK;
    private int dividerColor;
    private int dividerHeight;
    private int solidColor;
    private int selectedSolidColor;
    private int selection;
    private WheelItemSelectedListener listener;

    private float lastY;
    private float downY;
    private float dragRest;

    public CycleWheelView(Context context) {
        this(context, null);
    }

    public CycleWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setLabels(List<String> labels) {
        this.labels.clear();
        this.labels.addAll(labels);
        selection = Math.max(0, Math.min(selection, labels.size() - 1));
        bindRows();
    }

    /** Each row is inflated from layoutId; the label goes into its TextView textViewId. */
    public void setWheelItemLayout(int layoutId, int textViewId) {
        itemLayoutId = layoutId;
        itemTextId = textViewId;
        rowsDirty = true;
        bindRows();
    }

    /** The number of rows shown: odd and at least 3. */
    public void setWheelSize(int wheelSize) throws CycleWheelViewException {
        if (wheelSize < 3 || wheelSize % 2 == 0) {
            throw new CycleWheelViewException("wheel size must be odd and at least 3: " + wheelSize);
        }
        this.wheelSize = wheelSize;
        rowsDirty = true;
        bindRows();
    }

    public void setCycleEnable(boolean cycleEnable) {
        this.cycleEnable = cycleEnable;
        bindRows();
    }

    /** Each row away from the middle has this much of the alpha of the one nearer the middle. */
    public void setAlphaGradual(float alphaGradual) {
        this.alphaGradual = alphaGradual;
        bindRows();
    }

    /** Lines of this colour and height (px) above and below the middle row. */
    public void setDivider(int color, int height) {
        dividerColor = color;
        dividerHeight = height;
        invalidate();
    }

    /** Background of the wheel and of its middle row. */
    public void setSolid(int unselectedSolidColor, int selectedSolidColor) {
        solidColor = unselectedSolidColor;
        this.selectedSolidColor = selectedSolidColor;
        invalidate();
    }

    public void setLabelColor(int labelColor) {
        this.labelColor = labelColor;
        bindRows();
    }

    public void setLabelSelectColor(int labelSelectColor) {
        this.labelSelectColor = labelSelectColor;
        bindRows();
    }

    public void setOnWheelItemSelectedListener(WheelItemSelectedListener listener) {
        this.listener = listener;
    }

    public int getSelection() {
        return selection;
    }

    /** Moves the wheel to the label at position and tells the listener. */
    public void setSelection(int position) {
        int count = labels.size();
        if (count == 0) {
            return;
        }
        selection = cycleEnable ? ((position % count) + count) % count
                : Math.max(0, Math.min(position, count - 1));
        bindRows();
        if (listener != null) {
            listener.onItemSelected(selection, labels.get(selection));
        }
    }

    /** The label shown index rows from the first one, or null for a blank row past an end. */
    private String labelAt(int index) {
        int count = labels.size();
        if (count == 0) {
            return null;
        }
        if (cycleEnable) {
            return labels.get(((index % count) + count) % count);
        }
        return index >= 0 && index < count ? labels.get(index) : null;
    }

    private void bindRows() {
        if (itemLayoutId == 0) {
            return;
        }
        int half = wheelSize / 2;
        if (rowsDirty) {
            rowsDirty = false;
            removeAllViews();
            rowTexts.clear();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (int i = 0; i < wheelSize; i++) {
                final int offset = i - half;
                View row = inflater.inflate(itemLayoutId, this, false);
                TextView text = row.findViewById(itemTextId);
                OnClickListener tap = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (labelAt(selection + offset) != null) {
                            setSelection(selection + offset);
                        }
                    }
                };
                row.setOnClickListener(tap);
                text.setOnClickListener(tap);
                addView(row);
                rowTexts.add(text);
            }
        }
        for (int i = 0; i < rowTexts.size(); i++) {
            int offset = i - half;
            String label = labelAt(selection + offset);
            TextView text = rowTexts.get(i);
            text.setText(label == null ? "" : label);
            text.setTextColor(offset == 0 ? labelSelectColor : labelColor);
            getChildAt(i).setAlpha((float) Math.pow(alphaGradual, Math.abs(offset)));
        }
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                lastY = downY;
                dragRest = 0;
                return false;
            case MotionEvent.ACTION_MOVE:
                // Past the touch slop the gesture is a drag of the wheel, not a tap on a row.
                return Math.abs(event.getY() - downY) > touchSlop;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                lastY = downY;
                dragRest = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                int rowHeight = getChildCount() > 0 ? Math.max(getChildAt(0).getHeight(), 1) : 1;
                dragRest += event.getY() - lastY;
                lastY = event.getY();
                // Dragging up brings the next labels to the middle.
                while (dragRest <= -rowHeight) {
                    dragRest += rowHeight;
                    stepBy(1);
                }
                while (dragRest >= rowHeight) {
                    dragRest -= rowHeight;
                    stepBy(-1);
                }
                return true;
            default:
                return true;
        }
    }

    private void stepBy(int delta) {
        if (labelAt(selection + delta) != null) {
            setSelection(selection + delta);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (solidColor != 0) {
            canvas.drawColor(solidColor);
        }
        View middle = getChildAt(wheelSize / 2);
        if (selectedSolidColor != 0 && middle != null) {
            paint.setColor(selectedSolidColor);
            canvas.drawRect(0, middle.getTop(), getWidth(), middle.getBottom(), paint);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View middle = getChildAt(wheelSize / 2);
        if (dividerHeight > 0 && middle != null) {
            paint.setColor(dividerColor);
            canvas.drawRect(0, middle.getTop(), getWidth(), middle.getTop() + dividerHeight, paint);
            canvas.drawRect(0, middle.getBottom() - dividerHeight, getWidth(), middle.getBottom(), paint);
        }
    }

    public interface WheelItemSelectedListener {
        void onItemSelected(int position, String label);
    }

    public static class CycleWheelViewException extends Exception {
        public CycleWheelViewException(String message) {
            super(message);
        }
    }
}
