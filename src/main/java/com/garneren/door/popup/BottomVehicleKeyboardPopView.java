/*
 * Plate keyboard popup. showKeys fills a FlexboxLayout with one square key per character of the
 * current set, and taps, the delete button and dismissal all go to an OnKeySelectListener. Callers
 * change sets with setOpenType or the two switch methods, which rebuild the keys at once if the
 * view exists. Before onCreate the type is only stored, and onCreate then builds the keys.
 */
package com.garneren.door.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.flexbox.FlexboxLayout;
import com.lxj.xpopup.core.BottomPopupView;
import com.garneren.door.R;
import com.garneren.door.utils.AppUtils;

/**
 * Plate keyboard at the bottom: type 1 shows the province abbreviations (the plate's first box),
 * type 2 the letters and digits (the boxes after it). Each key reports its type with the key.
 */
public class BottomVehicleKeyboardPopView extends BottomPopupView {

    /**
     * Each character becomes one key, so this set gives 31 keys and LETTERS gives 34.
     */
    private static final String PROVINCES = "京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼";
    // I and O are left out, as plates do not use them.
    private static final String LETTERS = "1234567890ABCDEFGHJKLMNPQRSTUVWXYZ";

    /**
     * The value starts at 1, so the first display is the province set. Any value other than 1
     * shows LETTERS.
     */
    private int openType = 1;
    private OnKeySelectListener mOnKeySelectListener;
    private FlexboxLayout keysLayout;

    public BottomVehicleKeyboardPopView(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        keysLayout = findViewById(R.id.keyboard_keys);
        findViewById(R.id.keyboard_delete).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a listener is set are dropped.
                if (mOnKeySelectListener != null) {
                    mOnKeySelectListener.onKeyDelete();
                }
            }
        });
        showKeys();
    }

    public void setOpenType(int openType) {
        this.openType = openType;
        showKeys();
    }

    public void setOnKeySelectListener(OnKeySelectListener listener) {
        this.mOnKeySelectListener = listener;
    }

    public void switchToProvinces() {
        setOpenType(1);
    }

    public void switchToLetters() {
        setOpenType(2);
    }

    /**
     * Rebuilds the keys for the current type; before onCreate there is nothing to build.
     */
    private void showKeys() {
        if (keysLayout == null) {
            return;
        }
        // Old keys are removed first, so a switch replaces the set instead of adding to it.
        keysLayout.removeAllViews();
        // Copied into a final local so each key reports the type it was built for.
        final int type = openType;
        String keys = type == 1 ? PROVINCES : LETTERS;
        // Keys are 34 dp squares with 3 dp on every side, converted to pixels for the layout
        // params.
        int size = AppUtils.dip2px(getContext(), 34);
        int margin = AppUtils.dip2px(getContext(), 3);
        for (int i = 0; i < keys.length(); i++) {
            final String key = String.valueOf(keys.charAt(i));
            TextView keyV = new TextView(getContext());
            keyV.setText(key);
            keyV.setGravity(Gravity.CENTER);
            keyV.setTextColor(ContextCompat.getColor(getContext(), R.color.black_p_85));
            keyV.setBackgroundResource(R.drawable.bg_grey_r_4);
            keyV.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnKeySelectListener != null) {
                        mOnKeySelectListener.onKeySelect(type, key);
                    }
                }
            });
            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            keysLayout.addView(keyV, params);
        }
    }

    @Override
    protected void doAfterDismiss() {
        super.doAfterDismiss();
        // Tells the caller once the keyboard has fully closed.
        if (mOnKeySelectListener != null) {
            mOnKeySelectListener.onDismiss();
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_vehicle_keyboard;
    }

    public interface OnKeySelectListener {
        void onKeySelect(int type, String key);

        void onKeyDelete();

        void onDismiss();
    }
}
