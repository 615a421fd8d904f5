/*
 * Shows short toast-like messages in an AlertDialog and closes each one after three seconds. It
 * uses its own layout, a transparent window background, and sits much lower than the top-aligned
 * variant. getInstance hands out one shared instance. createToastView must run first to set the
 * Context, the builder and the inflated view; showToastView then reuses that view for each
 * message. onDestroy closes any showing toast and clears the instance, so a later getInstance
 * creates a new one that needs createToastView again.
 */
package com.garneren.door.popup;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.garneren.door.R;

public class CustomDialogManager2 {

    private AlertDialog.Builder mBuilder;
    private Context mContext;
    /**
     * volatile is what lets the double-checked locking in getInstance hand other threads a fully
     * built object.
     */
    private static volatile CustomDialogManager2 mInstance = null;



    private AlertDialog mAlertDialog;

    // 可根据需求自定义View内容
    private View view;
    private Handler handler;

    private CustomDialogManager2() {

    }

    public static CustomDialogManager2 getInstance(){
        if(mInstance == null){
            synchronized (CustomDialogManager2.class) {
                if(mInstance == null){
                    mInstance = new CustomDialogManager2();
                }
            }
        }
        return mInstance;
    }

    public void onDestroy() {
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
        view = null;
        mContext = null;
        // After this, getInstance returns a new object. Old references keep working only until
        // they touch the nulled view or context.
        mInstance = null;
    }
    /**
     * Returns this so a caller can chain showToastView. A second call swaps in a new context,
     * builder and view.
     */
    public CustomDialogManager2 createToastView(Context context) {
        this.mContext = context;
        mBuilder = new AlertDialog.Builder(mContext);
        view = LayoutInflater.from(mContext).inflate(R.layout.toast_view_horizontal2, null, false);
        mBuilder.setView(view);
        return this;
    }
    public void showToastView(String msg) {
        // A toast that is still showing is closed first, so toasts never stack.
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
            Log.i("12345678","dismiss 1111");
        }

        // The view set on the builder still sits in the previous dialog; it is taken out first.
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        TextView toastTextV = view.findViewById(R.id.toast_text);
        toastTextV.setText(msg);
        mAlertDialog = mBuilder.create();

        mAlertDialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_transparent);
        // Neither the back key nor an outside tap closes it. That is left to the next toast,
        // onDestroy or the timer.
        mAlertDialog.setCancelable(false);
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.show();
        Log.i("12345678","show 1111");

        WindowManager.LayoutParams params = mAlertDialog.getWindow().getAttributes();
        // Width is 96% of the pixel width, truncated: 720 px gives 691.
        params.width = (int) (getScreenWidth(mContext) * 0.96);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.TOP;
        params.dimAmount = 0f;

        // The margin is a fraction of the screen height measured from the top. On a screen 2000 px
        // tall it lowers the toast by about 800 px.
        params.verticalMargin= 0.4f;

        mAlertDialog.getWindow().setAttributes(params);

        // Each toast's timer closes only that toast, not a newer one shown since. new Handler()
        // binds to the calling thread's Looper, so this must run on a Looper thread.
        final AlertDialog shown = mAlertDialog;
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (shown.isShowing()) {
                    shown.dismiss();
                    Log.i("12345678","dismiss 222");
                }
            }
        }, 3 * 1000);
    }

    /**
     * Pixel width taken from the given context's display metrics.
     */
    public static int getScreenWidth(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        return dm.widthPixels;
    }
}
