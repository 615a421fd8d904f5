/*
 * Lets the user pick mode 0, 1 or 2 from a bottom sheet with the close, one and two buttons, and
 * sends the choice through BleUtils.bleWrite. It also mirrors mode reports that come back.
 * onCreate registers the sheet on the default EventBus and doAfterDismiss unregisters it, so
 * String events reach receiveHex only while the sheet is up. Both a tap and a matching event set
 * the mode field and restyle the three buttons. The chosen button turns green with white text and
 * the other two are outlined with dark text. A tap also closes the sheet.
 */
package com.garneren.door.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lxj.xpopup.core.BottomPopupView;
import com.garneren.door.R;
import com.garneren.door.utils.AppConstants;
import com.garneren.door.utils.BleUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourtyardModePopup extends BottomPopupView {
    private TextView closeV;
    private TextView oneV;
    private TextView twoV;
    /**
     * Holds the last mode chosen by a tap or reported through receiveHex. It is 0 until either
     * happens. Each click handler sets it just before building its command string.
     */
    private int mode;

    public CourtyardModePopup(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // The guard stops a second onCreate from registering twice, which EventBus rejects by
        // throwing.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        findViewById(R.id.direction_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        closeV = findViewById(R.id.courtyard_close);
        oneV = findViewById(R.id.courtyard_one);
        twoV = findViewById(R.id.courtyard_two);

        closeV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mode = 0;
                // The command is plain string concatenation with the mode as one decimal digit.
                // With mode 0 the tail is "18000000", so the full text is "0C04", then the
                // identification code, then that tail.
                BleUtils.bleWrite("0C04"+AppConstants.unique_identification_code+"180"+mode+"0000");
                closeV.setBackgroundResource(R.drawable.bg_green_btn);
                closeV.setTextColor(ContextCompat.getColor(getContext(),R.color.white));
                oneV.setBackgroundResource(R.drawable.bg_black_line_r_25_btn);
                oneV.setTextColor(ContextCompat.getColor(getContext(),R.color.black_p_85));
                twoV.setBackgroundResource(R.drawable.bg_black_line_r_25_btn);
                twoV.setTextColor(ContextCompat.getColor(getContext(),R.color.black_p_85));
                // The styling changes right away, without waiting for a reply. A reply that
                // arrives before the popup unregisters can still restyle the buttons through
                // receiveHex.
                dismiss();
            }
        });
        oneV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mode = 1;
                // Built the same way as the close button's command. Mode 1 gives the tail
                // "18010000".
                BleUtils.bleWrite("0C04"+AppConstants.unique_identification_code+"180"+mode+"0000");
                closeV.setBackgroundResource(R.drawable.bg_black_line_r_25_btn);
                closeV.setTextColor(ContextCompat.getColor(getContext(),R.color.black_p_85));
                oneV.setBackgroundResource(R.drawable.bg_green_btn);
                oneV.setTextColor(ContextCompat.getColor(getContext(),R.color.white));
                twoV.setBackgroundResource(R.drawable.bg_black_line_r_25_btn);
                twoV.setTextColor(ContextCompat.getColor(getContext(),R.color.black_p_85));

                dismiss();
            }
        });
        twoV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mode = 2;
                // Mode 2 gives the tail "18020000".
                BleUtils.bleWrite("0C04"+AppConstants.unique_identification_code+"180"+mode+"0000");
                closeV.setBackgroundResource(R.drawable.bg_black_line_r_25_btn);
                closeV.setTextColor(ContextCompat.getColor(getContext(),R.color.black_p_85));
                oneV.setBackgroundResource(R.drawable.bg_black_line_r_25_btn);
                oneV.setTextColor(ContextCompat.getColor(getContext(),R.color.black_p_85));
                twoV.setBackgroundResource(R.drawable.bg_green_btn);
                twoV.setTextColor(ContextCompat.getColor(getContext(),R.color.white));
                dismiss();
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_courtyard_mode;
    }

    /**
     * Runs on the main thread because it touches views. Every String posted to the bus arrives
     * here, so the prefix check filters out unrelated messages first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveHex(String hex){
        if (!TextUtils.isEmpty(hex)){
            if (hex.startsWith("048318")){
                try {
                    // replace strips every occurrence of the prefix, not only the leading one, and
                    // parseInt reads what is left as a decimal number. For example, "0483180002"
                    // leaves "0002", which parses to 2. A remainder that is not a number throws,
                    // the catch drops it, and the buttons keep their state.
                    int mode  = Integer.parseInt(hex.replace("048318",""));
                    switch (mode){
                        case 0:
                            this.mode = 0;
                            closeV.setBackgroundResource(R.drawable.bg_green_btn);
                            closeV.setTextColor(ContextCompat.getColor(getContext(),R.color.white));
                            oneV.setBackgroundResource(R.drawable.bg_black_line_r_25_btn);
                            oneV.setTextColor(ContextCompat.getColor(getContext(),R.color.black_p_85));
                            twoV.setBackgroundResource(R.drawable.bg_black_line_r_25_btn);
                            twoV.setTextColor(ContextCompat.getColor(getContext(),R.color.black_p_85));
                            break;
                        case 1:
                            this.mode = 1;
                            closeV.setBackgroundResource(R.drawable.bg_black_line_r_25_btn);
                            closeV.setTextColor(ContextCompat.getColor(getContext(),R.color.black_p_85));
                            oneV.setBackgroundResource(R.drawable.bg_green_btn);
                            oneV.setTextColor(ContextCompat.getColor(getContext(),R.color.white));
                            twoV.setBackgroundResource(R.drawable.bg_black_line_r_25_btn);
                            twoV.setTextColor(ContextCompat.getColor(getContext(),R.color.black_p_85));
                            break;
                        case 2:
                            this.mode = 2;
                            closeV.setBackgroundResource(R.drawable.bg_black_line_r_25_btn);
                            closeV.setTextColor(ContextCompat.getColor(getContext(),R.color.black_p_85));
                            oneV.setBackgroundResource(R.drawable.bg_black_line_r_25_btn);
                            oneV.setTextColor(ContextCompat.getColor(getContext(),R.color.black_p_85));
                            twoV.setBackgroundResource(R.drawable.bg_green_btn);
                            twoV.setTextColor(ContextCompat.getColor(getContext(),R.color.white));
                            break;
                        // Any other number, such as 3, leaves both the mode field and the styling
                        // unchanged.
                        default:
                            break;

                    }
                }catch (Exception e){

                }
            }
        }
    }

    /**
     * Unregistering ends event delivery. Otherwise the bus would keep a reference to this popup
     * and keep calling receiveHex on a view that is no longer shown.
     */
    @Override
    protected void doAfterDismiss() {
        super.doAfterDismiss();
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }
}
