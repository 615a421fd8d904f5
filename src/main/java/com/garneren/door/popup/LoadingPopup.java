/*
 * Centered dialog with a message and an endless spinner. changeMessage updates the text, and
 * showSuccess stops the spinner, swaps in a final image and message, and closes the dialog 1.5
 * seconds later.
 */
package com.garneren.door.popup;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.garneren.door.R;

public class LoadingPopup extends CenterPopupView {

    private TextView mTextView;
    private ImageView imageView;
    private ObjectAnimator rotation;
    private String content;

    public LoadingPopup(Context context, String content) {
        super(context);
        this.content = content;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        imageView = findViewById(R.id.loading_img);
        mTextView = findViewById(R.id.loading_text);
        mTextView.setText(content);
        rotation = ObjectAnimator.ofFloat(imageView, "rotation", 0.0f, 360.0f);
        rotation.setDuration(2000);
        rotation.setInterpolator(new LinearInterpolator());
        rotation.setRepeatCount(ObjectAnimator.INFINITE);
        rotation.start();
    }

    public void changeMessage(String msg) {
        // The null check means a call made before onCreate does nothing, and onCreate then shows
        // the constructor's content instead.
        if (mTextView != null)
            mTextView.setText(msg);
    }

    public void showSuccess(String msg) {
        // Requires onCreate to have run. Cancelling leaves the image at whatever angle the spinner
        // reached, so the 60 ms animation turns it back to 0° and the final image does not stay
        // tilted.
        rotation.cancel();
        imageView.animate().rotation(0f).setDuration(60).start();
        imageView.setImageResource(R.mipmap.ic_loading);
        mTextView.setText(msg);
        // 1000 * 3 / 2 is 1500 ms in integer arithmetic.
        new Handler(Looper.getMainLooper()).postDelayed(() -> dismiss(), 1000 * 3 / 2);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_loading;
    }

    /**
     * The spinner stops with the popup, however it is closed.
     */
    @Override
    protected void doAfterDismiss() {
        super.doAfterDismiss();
        rotation.cancel();
    }
}
