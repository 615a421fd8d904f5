/*
 * Drives a screen for jogging the door to its lower limit. On entry it sends the lower-limit-set
 * instruction over BLE. While the open or close button is held, a Timer resends the open or close
 * instruction every 100 ms and an endless animation moves the door image. Releasing or cancelling
 * the touch stops the timer and pauses the animation. The timer, its task and the animator are
 * shared fields, and every press tears down any earlier timer before creating its own. Finishing
 * sends the limit-complete instruction, may open the naming screen, posts the trip-success event
 * and closes.
 */
package com.garneren.door.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;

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

public class LowerLimitActivity extends BaseActivity {

    @BindView(R.id.lower_direction)
    TextView directionV;
    @BindView(R.id.move_door)
    ImageView moveDoorImg;

    @BindView(R.id.lower_bed_open)
    ImageFilterView openBtn;
    @BindView(R.id.lower_bed_close)
    ImageFilterView closeBtn;

    /**
     * The repeating sender created on each button press; it is null before the first press and
     * after any stop path, which is what each stop path checks before cancelling.
     */
    private Timer timer = null;
    private TimerTask task = null;

    /**
     * The last animator started by startAnimator; stop paths only pause it, and the next press
     * replaces the reference with a fresh animator.
     */
    private ObjectAnimator objectAnimator;

    @Override
    public void initView() {
        AppUtils.initStatusBar(this);
    }

    @Override
    public void initData() {
        // A missing extra defaults to 0, which picks the first label below; any other value picks
        // the second.
        int direction = getIntent().getIntExtra("direction", 0);

        directionV.setText(getString(direction == 0 ? R.string.string_fourteen : R.string.string_fifteen));

        // Sends the lower-limit-set instruction once when the screen loads, before any open or
        // close repeats can start.
        BleUtils.bleWrite(AppUtils.reformatInstruct(AppConstants.lower_limit_set));
    }

    /**
     * Returns true for every event so the view keeps receiving the up or cancel event that follows
     * a down; returning false on down would mean the release is never seen and the timer keeps
     * sending.
     */
    @OnTouch({R.id.lower_bed_open, R.id.lower_bed_close})
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                switch (view.getId()) {
                    case R.id.lower_bed_open:
                        // Cancels any sender left from an earlier press so two timers never send
                        // at once; the try keeps a failure here from blocking creation of the new
                        // timer below.
                        try {
                            openBtn.setBackgroundResource(R.mipmap.ic_door_up_press);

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
                        //开启定时器
                        timer = new Timer();
                        task = new TimerTask() {
                            public void run() {
                                BleUtils.bleWrite(AppUtils.reformatInstruct(AppConstants.device_open));//开窗
                            }
                        };
                        // Zero delay sends the first open instruction at once, then one every 100
                        // ms on the timer's own thread until release, so holding for 1 second
                        // sends about 10 instructions.
                        timer.schedule(task, 0, 100);

                        startAnimator(true);
                        break;
                    case R.id.lower_bed_close:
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
                        //开启定时器
                        timer = new Timer();
                        task = new TimerTask() {
                            public void run() {
                                BleUtils.bleWrite(AppUtils.reformatInstruct(AppConstants.device_close));//关窗
                            }
                        };
                        timer.schedule(task, 0, 100);

                        startAnimator(false);
                        break;
                }
                break;
            // Up and cancel are handled alike, so a gesture that is cancelled still stops the
            // repeated instructions and resets both button images.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                //关闭定时器
                try {
                    openBtn.setBackgroundResource(R.mipmap.ic_door_up);

                    closeBtn.setBackgroundResource(R.mipmap.ic_door_down);

                    if (task != null) {
                        task.cancel();
                        task = null;
                    }
                    if (timer != null) {
                        timer.purge();
                        timer.cancel();
                        timer = null;
                    }

                    if (objectAnimator != null) {
                        // Pausing leaves the image at its current offset instead of jumping back
                        // to the start.
                        objectAnimator.pause();
                    }

                    Log.i("12345678", "upperClick: 停止");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        return true;
    }

    /**
     * For opening, translationY runs from 0 to minus the image height, sliding it up by its full
     * height; closing runs the reverse range. The height is read at call time, so a view with
     * height 0 would not move. Each 3500 ms pass restarts from the start value and repeats without
     * end until paused.
     */
    private void startAnimator(boolean isUpper) {
        if (isUpper)
            objectAnimator = ObjectAnimator.ofFloat(moveDoorImg, "translationY", 0, -moveDoorImg.getHeight());
        else
            objectAnimator = ObjectAnimator.ofFloat(moveDoorImg, "translationY", -moveDoorImg.getHeight(), 0);

        objectAnimator.setDuration(3500);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        objectAnimator.start();
    }

    @OnClick({R.id.lower_back, R.id.lower_finish})
    public void lowerClick(View view) {
        switch (view.getId()) {
            case R.id.lower_back:
                finish();
                break;
            case R.id.lower_finish:
                // Stops any sender still running so no open or close instruction follows the
                // limit-complete one.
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
                    Log.i("12345678", "upperClick: 停止");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                BleUtils.bleWrite(AppUtils.reformatInstruct(AppConstants.limit_complete));

                // The naming screen opens only when a current device exists and saveDevice returns
                // true for its name; the success event is posted and this screen closes in either
                // case.
                if (BleUtils.currBleDevice != null && AppUtils.saveDevice(BleUtils.currBleDevice.getName())) {
                    startActivity(new Intent(LowerLimitActivity.this, NamingDoorActivity.class));
                }
                EventBus.getDefault().post(AppConstants.door_trip_success);
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Same teardown as on release, so leaving the screen in the middle of a press cannot leave
        // the timer sending.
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

            if (objectAnimator != null) {
                objectAnimator.pause();
            }

            Log.i("12345678", "upperClick: 停止");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_lower_limit;
    }
}
