package com.flod.loadingbutton;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Stand-in for the LoadingButton library's button: once tapped it shows it is busy (its text
 * gives way to an ellipsis) until cancel() brings its text back.
 */
public class LoadingButton extends AppCompatButton {
    private static final String LOADING_TEXT = "\u2026";

    /** The text to bring back; null while not loading. */
    private CharSequence idleText;

    public LoadingButton(Context context) {
        super(context);
    }

    public LoadingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean performClick() {
        if (idleText == null) {
            idleText = getText();
            setText(LOADING_TEXT);
        }
        return super.performClick();
    }

    public void cancel() {
        if (idleText != null) {
            setText(idleText);
            idleText = null;
        }
    }
}
