package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;

/**
 * Stand-in for the XPopup library's base popup view: the popup is a full-screen layer (dimmed
 * unless hasShadowBg(false)) added on top of the activity's content view, holding the layout of
 * getImplLayoutId(). show() inflates that layout and runs onCreate() the first time (a popup shown
 * again keeps its views), then doAfterShow(); dismiss() removes the layer and runs
 * doAfterDismiss(). While shown, the back press and a touch outside the layout close it unless the
 * options say no.
 */
public abstract class BasePopupView extends FrameLayout {
    private static final int SHADOW_COLOR = 0x80000000;

    public PopupInfo popupInfo = new PopupInfo();
    private View implView;
    private boolean created;
    private boolean showing;
    private OnBackPressedCallback backCallback;
    private Integer savedStatusBarColor;

    public BasePopupView(@NonNull Context context) {
        super(context);
    }

    protected abstract int getImplLayoutId();

    /** Where the popup's layout sits in the full-screen layer. */
    int getPopupGravity() {
        return Gravity.CENTER;
    }

    /** Runs once per popup object, after its layout is inflated, on the first show(). */
    protected void onCreate() {
    }

    protected void doAfterShow() {
    }

    protected void doAfterDismiss() {
    }

    public BasePopupView show() {
        Activity activity = findActivity(getContext());
        if (showing || activity == null) {
            return this;
        }
        if (implView == null) {
            implView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
            LayoutParams lp = (LayoutParams) implView.getLayoutParams();
            lp.gravity = getPopupGravity();
            addView(implView, lp);
        }
        setBackgroundColor(popupInfo.hasShadowBg ? SHADOW_COLOR : Color.TRANSPARENT);
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        ViewGroup content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        showing = true;

        if (activity instanceof ComponentActivity) {
            // The latest callback added is the first asked, so the top popup gets the back press.
            backCallback = new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    if (popupInfo.dismissOnBackPressed && popupInfo.autoDismiss) {
                        dismiss();
                    }
                }
            };
            ((ComponentActivity) activity).getOnBackPressedDispatcher().addCallback(backCallback);
        }
        if (popupInfo.statusBarBgColor != null) {
            Window window = activity.getWindow();
            savedStatusBarColor = window.getStatusBarColor();
            window.setStatusBarColor(popupInfo.statusBarBgColor);
        }

        if (!created) {
            created = true;
            onCreate();
        }
        doAfterShow();
        return this;
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        if (backCallback != null) {
            backCallback.remove();
            backCallback = null;
        }
        Activity activity = findActivity(getContext());
        if (savedStatusBarColor != null && activity != null) {
            activity.getWindow().setStatusBarColor(savedStatusBarColor);
        }
        savedStatusBarColor = null;
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (popupInfo.isDestroyOnDismiss) {
            removeAllViews();
            implView = null;
            created = false;
        }
        doAfterDismiss();
    }

    /**
     * The layer takes every touch, so nothing under it reacts; a tap that ends outside the
     * popup's layout closes the popup when allowed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP
                && popupInfo.dismissOnTouchOutside && popupInfo.autoDismiss
                && implView != null && !isInsideImpl(event.getX(), event.getY())) {
            dismiss();
        }
        return true;
    }

    private boolean isInsideImpl(float x, float y) {
        return x >= implView.getLeft() && x < implView.getRight()
                && y >= implView.getTop() && y < implView.getBottom();
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
