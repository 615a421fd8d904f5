/*
 * Connects to the BleDevice passed in the intent and spins a loading icon until an EventBus
 * message reports the link is up. It then reveals the description and the next button. Pressing
 * next sends the pairing instruction three times and, after 3 s, a state query; only replies
 * arriving after that query may move the user on. The status byte in such a reply picks
 * NamingDoorActivity or UpperLimitActivity, and pair_ble_success is posted so DeviceListActivity
 * reloads its rows. EventBus registration spans initView to onDestroy, and onDestroy clears the
 * handler that the delayed writes share.
 */
package com.garneren.door.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.clj.fastble.data.BleDevice;
import com.garneren.door.R;
import com.garneren.door.utils.AppConstants;
import com.garneren.door.utils.AppUtils;
import com.garneren.door.utils.BleUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 连接界面
 */
public class ConnectActivity extends BaseActivity {
    @BindView(R.id.connect_loading)
    ImageFilterView loadingV;
    @BindView(R.id.connect_loading_text)
    TextView loadingTextV;
    @BindView(R.id.connect_desc)
    TextView mDescV;
    @BindView(R.id.connect_next)
    TextView mNextV;

    /**
     * Read from the "bleDevice" intent extra in initData; its name is saved once a status reply
     * with the top bit set accepts the pairing.
     */
    private BleDevice bleDevice;
    //是否已经跳转下一步
    private boolean hasJump;
    //状态查询发送完毕后才处理回复
    private boolean canJumpNext = false;

    /**
     * Runs the next button's delayed writes; what is still pending is dropped when the screen
     * closes.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void initView() {
        AppUtils.initStatusBar(this);
        // The isRegistered check stops a repeated initView from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        //loading动画，顺时针转一圈，持续时间1.8s
        ObjectAnimator animator = ObjectAnimator.ofFloat(loadingV, "rotation", 0f, 360f);
        animator.setDuration(1800);
        //匀速
        animator.setInterpolator(new LinearInterpolator());
        //无限循环
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.start();
    }

    @Override
    public void initData() {
        bleDevice = getIntent().getParcelableExtra("bleDevice");
        // No result comes back from this call; getMessage reacts to connect_ble_success to swap
        // the spinner for the controls.
        BleUtils.bleConnect(bleDevice);
        String str = mDescV.getText().toString();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(str);
        String subString = getString(R.string.string_twenty_one_one);
        // Colours the literal word "CODE" (four characters, hence startIndex + 4) and the
        // string_twenty_one_one text, each only if it occurs in the description; text that is
        // absent gets no span.
        int startIndex = str.indexOf("CODE");
        if (startIndex > -1) {
            builder.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(ContextCompat.getColor(ConnectActivity.this, R.color.color_0165FF));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(@NonNull View widget) {

                }
            }, startIndex, startIndex + 4, 0);
        }
        int subIndex = str.indexOf(subString);
        if (subIndex > -1) {
            builder.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(ContextCompat.getColor(ConnectActivity.this, R.color.color_0165FF));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(@NonNull View widget) {

                }
            }, subIndex, subIndex + subString.length(), 0);
        }
        // LinkMovementMethod makes the TextView pass touches to its ClickableSpans; without it the
        // spans are drawn but never receive clicks.
        mDescV.setMovementMethod(LinkMovementMethod.getInstance());
        mDescV.setText(builder, TextView.BufferType.SPANNABLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_connect;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessage(String msg) {
        // Hides the spinner and its text and shows the description and next button once the link
        // is up.
        if (AppConstants.connect_ble_success.equals(msg)) {
            //蓝牙连接成功
            loadingV.setVisibility(View.GONE);
            loadingTextV.setVisibility(View.GONE);
            mDescV.setVisibility(View.VISIBLE);
            mNextV.setVisibility(View.VISIBLE);
        } else if (msg.startsWith("1482")) {
            //根据状态字节决定跳转的界面
            String byteStr = msg.substring(4, 6);
            // Replies carrying "85" or "05" are ignored whatever canJumpNext says.
            if ("85".equals(byteStr) || "05".equals(byteStr)) return;
            // Replies that arrive before the 3000 ms query in connect_next are dropped here.
            if (!canJumpNext) return;
            int statusByte = Integer.parseInt(byteStr, 16);
            String binary = Integer.toBinaryString(statusByte);
            Log.i("12345678", "byteStr:" + byteStr + "  parseInt: " + statusByte + "  hex:" + binary);
            // toBinaryString drops leading zeros, so the length is 8 exactly when the value is 128
            // to 255, i.e. the top bit is set: "A0" gives 160, "10100000", length 8, naming
            // screen; "40" gives 64, "1000000", length 7, upper-limit screen.
            if (binary.length() == 8) {
                // 最高位为1
                if (bleDevice != null) {
                    AppUtils.saveDevice(bleDevice.getName());
                }
                // hasJump lets only the first accepted reply start a screen; later replies still
                // reach hideLoading but open nothing.
                if (!hasJump) {
                    hasJump = true;
                    // DeviceListActivity reloads its saved devices on this message, picking up the
                    // name just saved.
                    EventBus.getDefault().post(AppConstants.pair_ble_success);
                    finish();
                    //关闭当前界面，跳转改名界面
                    Intent intent = new Intent(this, NamingDoorActivity.class);
                    startActivity(intent);
                }
            } else {
                // 最高位为0
                if (!hasJump) {
                    hasJump = true;
                    EventBus.getDefault().post(AppConstants.pair_ble_success);
                    finish();
                    //关闭当前界面，跳转上限界面
                    Intent intent = new Intent(this, UpperLimitActivity.class);
                    startActivity(intent);
                }
            }
            // Runs for every accepted status reply, in both branches, closing the dialog opened by
            // connect_next.
            hideLoading();
        } else if (AppConstants.door_trip_success.equals(msg)) {
            finish();
        }
    }

    @OnClick(R.id.connect_next)
    public void connect_next() {
        // Sequence: device_pair now, again at 500 ms and 1500 ms (500 + i * 1000 for i = 0, 1),
        // then at 3000 ms canJumpNext opens and query_device_state is sent.
        showLoading(getString(R.string.string_hundred_ten_three));
        // 获取窗帘轮动 状态
        BleUtils.bleWrite(AppUtils.reformatInstruct(AppConstants.device_pair));
        for (int i = 0; i < 2; i++) {
            // Reset so status replies are ignored until the 3000 ms runnable sets it back to true.
            canJumpNext = false;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BleUtils.bleWrite(AppUtils.reformatInstruct(AppConstants.device_pair));
                }
            }, 500 + i * 1000);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                canJumpNext = true;
                BleUtils.bleWrite(AppUtils.reformatInstruct(AppConstants.query_device_state));
            }
        }, 3000);
    }

    @OnClick(R.id.connect_back)
    public void connectClick() {
        finish();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        // Unregistering here pairs with the registration in initView.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }
}
