/*
 * Bottom sheet with a message and an endless spinner, with no timer of its own. closeDialog
 * dismisses it, and setContent changes the text while it is shown.
 */
package com.garneren.door.popup;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.lxj.xpopup.core.BottomPopupView;
import com.garneren.door.R;

public class LoadingBottomPopup2 extends BottomPopupView {

    private TextView mTextView;
    private ImageView imageView;
    private ObjectAnimator rotation;
    private String content;

    public LoadingBottomPopup2(Context context, String content) {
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

    public void showSuccess(String loading) {

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_matching;
    }

    /**
     * Call only after the popup has been created, because mTextView is null until onCreate runs.
     */
    public void setContent(String content) {
        this.content = content;
        mTextView.setText(content);
    }

    public void closeDialog() {
        dismiss();
    }

    /**
     * The spinner stops while the popup is closed and turns again when the same popup is shown for
     * a later upgrade.
     */
    @Override
    protected void doAfterDismiss() {
        super.doAfterDismiss();
        rotation.pause();
    }

    @Override
    protected void doAfterShow() {
        super.doAfterShow();
        // On the first show the animator is already running from onCreate and is not paused, so
        // resume has no effect; it matters only after a dismiss has paused it.
        rotation.resume();
    }
}
