/*
 * Bottom sheet showing a message and a spinning image that closes itself ten seconds after it is
 * created.
 */
package com.garneren.door.popup;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.lxj.xpopup.core.BottomPopupView;
import com.garneren.door.R;

public class LoadingBottomPopup extends BottomPopupView {

    private TextView mTextView;
    private ImageView imageView;
    private ObjectAnimator rotation;
    private String content;

    public LoadingBottomPopup(Context context, String content) {
        super(context);
        this.content = content;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        imageView = findViewById(R.id.loading_img);
        mTextView = findViewById(R.id.loading_text);
        mTextView.setText(content);
        // One full turn every 2000 ms at constant speed, repeated until doAfterDismiss cancels it.
        rotation = ObjectAnimator.ofFloat(imageView, "rotation", 0.0f, 360.0f);
        rotation.setDuration(2000);
        rotation.setInterpolator(new LinearInterpolator());
        rotation.setRepeatCount(ObjectAnimator.INFINITE);
        rotation.start();
        // Starts the self-closing countdown as soon as the popup is built.
        showSuccess("");
    }

    public void showSuccess(String msg) {
        // Posts a dismiss 10,000 ms later on the main thread; each call adds another delayed
        // dismiss, and onCreate makes the first call.
        new Handler(Looper.getMainLooper()).postDelayed(() -> dismiss(), 1000 * 10);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_matching;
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
