/*
 * Shows a centered popup whose message is assembled from three string resources. The middle string
 * is an underlined link that, when tapped, opens a web page through an ACTION_VIEW intent.
 * onCreate runs when the popup library builds the view. It fills in the message, may replace the
 * title, and wires the two buttons. Each button dismisses the popup and then reports the choice to
 * the listener given to the constructor.
 */
package com.garneren.door.popup;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.garneren.door.R;

public class ConfirmAndCancelPopupButtonList extends CenterPopupView {
    private String title = "";
    private String msg;
    private TextView confirmTitleV;
    private TextView confirmMsgV;
    private OnConfirmOrCancelListener mOnConfirmOrCancelListener;
    private Context context;

    public ConfirmAndCancelPopupButtonList(Context context, String msg, OnConfirmOrCancelListener mOnConfirmOrCancelListener) {
        super(context);
        this.context = context;
        this.msg = msg;
        this.mOnConfirmOrCancelListener = mOnConfirmOrCancelListener;
    }

    /**
     * Unlike the three-argument form, this one sets a title. Passing null here makes onCreate
     * throw a NullPointerException at title.length().
     */
    public ConfirmAndCancelPopupButtonList(Context context, String title, String msg, OnConfirmOrCancelListener mOnConfirmOrCancelListener) {
        super(context);
        this.context = context;
        this.msg = msg;
        this.title = title;
        this.mOnConfirmOrCancelListener = mOnConfirmOrCancelListener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        confirmMsgV = findViewById(R.id.confirm_msg);
        // setText starts the message fresh, and the two appends below add to it in order, so the
        // link lands between the first and third resource strings.
        confirmMsgV.setText("" + context.getString(R.string.privacy_policy_dialog_content1));
        SpannableString spannableString1 = new SpannableString(context.getString(R.string.privacy_policy_dialog_content2));
        // The span runs from index 0 to the string's length, so every character of the second
        // string is clickable. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside
        // the link.
        spannableString1.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://download.app.example/privacy_policy_cn.html"));
                context.startActivity(intent);

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                // Underline and a fixed color are applied after super.updateDrawState, so they
                // override the default link look.
                ds.setColor(getResources().getColor(R.color.black_p_85));
            }
        }, 0, spannableString1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        confirmMsgV.append(spannableString1);
        // The spaces on both sides separate the third string from the link and from whatever
        // follows.
        SpannableString spannableString2 = new SpannableString(" " + context.getString(R.string.privacy_policy_dialog_content3)+" ");
        confirmMsgV.append(spannableString2);
        // A transparent highlight stops the TextView from painting a colored block over the link
        // while it is pressed.
        confirmMsgV.setHighlightColor(Color.TRANSPARENT);
        // Without LinkMovementMethod the TextView does not pass taps to ClickableSpan, and the
        // link would not respond.
        confirmMsgV.setMovementMethod(LinkMovementMethod.getInstance());
        // A title of one character or less counts as no title, so the layout's title stays.
        if (title.length() > 1) {
            confirmTitleV = findViewById(R.id.confirm_title);
            confirmTitleV.setText(title);
        }
        findViewById(R.id.popup_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is asked to close before onCancel runs. With a null listener the
                // button only closes it.
                dismiss();
                if (mOnConfirmOrCancelListener != null) {
                    mOnConfirmOrCancelListener.onCancel();
                }
            }
        });
        findViewById(R.id.popup_confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mOnConfirmOrCancelListener != null) {
                    mOnConfirmOrCancelListener.onConfirm();
                }
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_confirm_and_cancel_button_list;
    }

    /**
     * Callback for the two buttons. Each tap calls exactly one method, after dismiss has been
     * requested.
     */
    public interface OnConfirmOrCancelListener {
        void onConfirm();

        void onCancel();
    }
}
