/*
 * Shows short toast-like messages in an AlertDialog placed near the top of the screen, and closes
 * each one after three seconds. getInstance returns one shared instance. createToastView must be
 * called before showToastView, because it supplies the Context, the builder and the inflated
 * content view; otherwise showToastView hits null fields. After that, showToastView can be called
 * repeatedly and reuses the same view. onDestroy closes any showing toast and drops the instance,
 * so the next getInstance builds a fresh one that again needs createToastView.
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

public class CustomDialogManager {

    private AlertDialog.Builder mBuilder;
    private Context mContext;
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile CustomDialogManager mInstance = null;



    private AlertDialog mAlertDialog;

    // 可根据需求自定义View内容
    private View view;
    private Handler handler;

    private CustomDialogManager() {

    }

    public static CustomDialogManager getInstance(){
        if(mInstance == null){
            synchronized (CustomDialogManager.class) {
                if(mInstance == null){
                    mInstance = new CustomDialogManager();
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
        // Clearing the static field only affects later getInstance calls. A caller still holding
        // this object keeps a manager whose view and context are null.
        mInstance = null;
    }
    /**
     * Returns this so showToastView can be chained. Calling it again replaces the context, builder
     * and view that later toasts use.
     */
    public CustomDialogManager createToastView(Context context) {
        this.mContext = context;
        mBuilder = new AlertDialog.Builder(mContext);
        view = LayoutInflater.from(mContext).inflate(R.layout.toast_view_horizontal, null, false);
        mBuilder.setView(view);
        return this;
    }
    public void showToastView(String msg) {
        // Only one toast shows at a time: a toast that is still visible is closed before the new
        // one is built.
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
            Log.i("12345678","dismiss 1111");
        }
        
        // The view set on the builder still sits in the previous dialog; it is taken out first.
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        TextView toastTextV = view.findViewById(R.id.toast_text);
        toastTextV.setText(msg);
        mAlertDialog = mBuilder.create();
        
        mAlertDialog.getWindow().setBackgroundDrawableResource(R.drawable.text_bg_attention2);
        // The toast cannot be closed by the back key or by tapping outside it. Only a newer toast,
        // onDestroy or the timer closes it.
        mAlertDialog.setCancelable(false);
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.show();
        Log.i("12345678","show 1111");
        
        WindowManager.LayoutParams params = mAlertDialog.getWindow().getAttributes();
        // The window attributes are changed after show(). The width is 96% of the screen's pixel
        // width, truncated, so a 1080 px display gives 1036.
        params.width = (int) (getScreenWidth(mContext) * 0.96);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.TOP;
        params.dimAmount = 0f;

        // With TOP gravity, this margin is a fraction of the screen height, so the toast is pushed
        // down by 6% of it.
        params.verticalMargin= 0.06f;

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
     * Reads the pixel width from the display metrics of the given context's resources.
     */
    public static int getScreenWidth(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        return dm.widthPixels;
    }
}
