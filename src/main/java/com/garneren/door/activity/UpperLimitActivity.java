/*
 * Upper travel-limit screen for the door, driven over BLE. initData registers for EventBus string
 * messages, writes the upper-limit setting command and, 500 ms later, queries the run direction.
 * getMessage turns a direction reply into the forward or reverse button state, and closes the
 * screen on door_trip_success. Holding the open or close button sends the matching command every
 * 100 ms from a Timer while a looping animation moves the door image; lifting the finger stops
 * both. onTouch, upperClick and onDestroy share the timer, task and animator fields, and each new
 * timer is created only after the old one is cancelled.
 */
package com.garneren.door.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.garneren.door.R;
import com.garneren.door.utils.AppConstants;
import com.garneren.door.utils.AppUtils;
import com.garneren.door.utils.BleUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * des:上限
 */
public class UpperLimitActivity extends BaseActivity {
    /**
     * At most one timer/task pair exists: each press cancels the previous pair before creating a
     * new one, and release, Next and onDestroy cancel it.
     */
    private Timer timer = null;
    private TimerTask task = null;
    /**
     * 0 means forward and 1 means reverse. It starts at 0, is set by the buttons or by a direction
     * reply, and is then handed to LowerLimitActivity.
     */
    private int direction;
    /**
     * The most recently started door animation; release and onDestroy pause it rather than cancel
     * it.
     */
    private ObjectAnimator objectAnimator;
    @BindView(R.id.upper_bed_open)
    ImageFilterView openBtn;
    @BindView(R.id.upper_bed_close)
    ImageFilterView closeBtn;
    @BindView(R.id.move_door)
    ImageView moveDoorImg;
    @BindView(R.id.upper_direction_forward)
    TextView forwardV;
    @BindView(R.id.upper_direction_reverse)
    TextView reverseV;

    @Override
    public int getLayoutId() {
        return R.layout.activity_upper_limit;
    }

    @Override
    public void initView() {
        AppUtils.initStatusBar(this);
    }

    @Override
    public void initData() {
        // The guard keeps a repeated initData from registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        //解锁
        BleUtils.bleWrite(AppUtils.reformatInstruct(AppConstants.upper_limit_set));
        //解锁设置限制
        Handler handler = new Handler(Looper.getMainLooper());
        // The direction query goes out 500 ms after the setting command, and its reply comes back
        // through getMessage.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BleUtils.bleWrite(AppUtils.reformatInstruct(AppConstants.query_direction));
            }
        }, 500);
    }

    @OnClick({R.id.upper_back, R.id.upper_direction_forward, R.id.upper_direction_reverse, R.id.upper_next,})
    public void upperClick(View view) {
        switch (view.getId()) {
            case R.id.upper_back:
                finish();
                break;
            case R.id.upper_direction_forward:
                direction = 0;
                //正向按钮
                forwardV.setBackgroundResource(R.drawable.index_function_btn_select);
                forwardV.setTextColor(ContextCompat.getColor(this, R.color.white));
                //反向按钮
                reverseV.setBackgroundResource(R.drawable.index_function_btn_not_select);
                reverseV.setTextColor(ContextCompat.getColor(this, R.color.black_p_50));
                // The direction command is built by plain concatenation and is not passed through
                // reformatInstruct. It is the code followed by 160, the direction digit and 0000,
                // so forward ends in 16000000 and reverse in 16010000.
                BleUtils.bleWrite("0C04" + AppConstants.unique_identification_code + "160" + direction + "0000");
                break;
            case R.id.upper_direction_reverse:
                direction = 1;
                //反向按钮
                reverseV.setBackgroundResource(R.drawable.index_function_btn_select);
                reverseV.setTextColor(ContextCompat.getColor(this, R.color.white));
                //正向按钮
                forwardV.setBackgroundResource(R.drawable.index_function_btn_not_select);
                forwardV.setTextColor(ContextCompat.getColor(this, R.color.black_p_50));
                BleUtils.bleWrite("0C04" + AppConstants.unique_identification_code + "160" + direction + "0000");
                break;
            case R.id.upper_next:
                try {
                    // Any repeat send still running is stopped before leaving, so no open or close
                    // command keeps going while the lower-limit screen is shown. This screen is
                    // not finished and stays on the back stack.
                    if (task != null) {
                        task.cancel();
                        task = null;
                    }
                    if (timer != null) {
                        timer.purge();
                        timer.cancel();
                        timer = null;
                    }
                    Log.i("12345678", "upperClick: 停止");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(UpperLimitActivity.this, LowerLimitActivity.class);
                // The lower-limit screen receives the direction chosen here, or 0 if none was
                // picked or reported.
                intent.putExtra("direction", direction);
                startActivity(intent);
                break;
        }
    }

    /**
     * Returning true for every event keeps the touch sequence on this view, so the matching
     * ACTION_UP or ACTION_CANCEL arrives and stops the sending.
     */
    @OnTouch({R.id.upper_bed_open, R.id.upper_bed_close})
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                switch (view.getId()) {
                    case R.id.upper_bed_open:
                        try {
                            openBtn.setBackgroundResource(R.mipmap.ic_door_up_press);
                            // The old task and timer are cancelled first, so a second press never
                            // leaves two timers sending at once. A failure while cancelling is
                            // only printed, and the new timer still starts.
                            if (task != null) {
                                task.cancel();
                                task = null;
                            }
                            if (timer != null) {
                                timer.purge();
                                timer.cancel();
                                timer = null;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        timer = new Timer();
                        task = new TimerTask() {
                            @Override
                            public void run() {
                                BleUtils.bleWrite(AppUtils.reformatInstruct(AppConstants.device_open));
                            }
                        };
                        // With delay 0 and a period of 100 ms, the first open command goes out at
                        // once, then about ten per second on the timer's own thread until release.
                        timer.schedule(task, 0, 100);
                        startAnimator(true);
                        break;
                    case R.id.upper_bed_close:
                        try {
                            closeBtn.setBackgroundResource(R.mipmap.ic_door_down_press);
                            if (task != null) {
                                task.cancel();
                                task = null;
                            }
                            if (timer != null) {
                                timer.purge();
                                timer.cancel();
                                timer = null;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        timer = new Timer();
                        task = new TimerTask() {
                            @Override
                            public void run() {
                                BleUtils.bleWrite(AppUtils.reformatInstruct(AppConstants.device_close));
                            }
                        };
                        // Same pattern as the open button, with the close command and the downward
                        // animation.
                        timer.schedule(task, 0, 100);
                        startAnimator(false);
                        break;
                    default:
                        break;
                }
                break;
            // UP and CANCEL are handled alike, so a touch taken over by a parent view still stops
            // the motion. Both button images are reset because either one may have been pressed.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                openBtn.setBackgroundResource(R.mipmap.ic_door_up);
                closeBtn.setBackgroundResource(R.mipmap.ic_door_down);
                try {
                    if (task != null) {
                        task.cancel();
                        task = null;
                    }
                    if (timer != null) {
                        timer.purge();
                        timer.cancel();
                        timer = null;
                    }
                    // Pausing leaves the door image where it is instead of snapping it back.
                    if (objectAnimator != null) objectAnimator.pause();
                    Log.i("12345678", "upperClick: 停止");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Moves the door image by its own height: up from 0 to minus the height, or down from minus
     * the height back to 0. Each pass takes 3500 ms at a steady rate and repeats without end until
     * paused. The height is read at call time, so a view not yet laid out moves zero distance.
     * Each call replaces the field with a new animator.
     */
    private void startAnimator(boolean isUp) {
        if (isUp) {
            objectAnimator = ObjectAnimator.ofFloat(moveDoorImg, "translationY", 0, -moveDoorImg.getHeight());
        } else {
            objectAnimator = ObjectAnimator.ofFloat(moveDoorImg, "translationY", -moveDoorImg.getHeight(), 0);
        }
        objectAnimator.setDuration(3500);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator.start();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessage(String message) {
        // A trip-success message closes the screen; any other non-empty message is examined only
        // as a possible direction reply.
        if (AppConstants.door_trip_success.equals(message)) {
            UpperLimitActivity.this.finish();
        } else if (!TextUtils.isEmpty(message)) {
            // Direction reply: the prefix is removed and the rest parsed as a number, so 0483160
            // selects forward and 0483161 selects reverse. Other numbers change nothing. A
            // remainder that is empty or not numeric throws, and the exception is silently
            // ignored.
            if (message.startsWith("048316")) {
                try {
                    int i = Integer.parseInt(message.replace("048316", ""));
                    switch (i) {
                        case 0:
                            direction = 0;
                            //正向按钮
                            forwardV.setBackgroundResource(R.drawable.index_function_btn_select);
                            forwardV.setTextColor(ContextCompat.getColor(this, R.color.white));
                            //反向按钮
                            reverseV.setBackgroundResource(R.drawable.index_function_btn_not_select);
                            reverseV.setTextColor(ContextCompat.getColor(this, R.color.black_p_50));
                            break;
                        case 1:
                            direction = 1;
                            //反向按钮
                            reverseV.setBackgroundResource(R.drawable.index_function_btn_select);
                            reverseV.setTextColor(ContextCompat.getColor(this, R.color.white));
                            //正向按钮
                            forwardV.setBackgroundResource(R.drawable.index_function_btn_not_select);
                            forwardV.setTextColor(ContextCompat.getColor(this, R.color.black_p_50));
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //停止手动动作
        try {

            // The task is cancelled and the timer stopped so no BLE command keeps being sent after
            // the screen closes, and the animation is paused.
            if (task != null) {
                task.cancel();
                task = null;
            }
            if (timer != null) {
                timer.purge();
                timer.cancel();
            }
            if (objectAnimator != null) objectAnimator.pause();
            Log.i("12345678", "upperClick: 停止");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unregistering stops EventBus from delivering messages to this destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
