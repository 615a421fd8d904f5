/*
 * Drives the main screen of a Bluetooth-connected roller door: buttons and switches write hex
 * command strings through BleUtils, and the device's hex replies arrive as String events on the
 * main thread in onGetMsg, which updates the door image, open counter, maintenance bar and switch
 * states. Connection state comes from whether a sticky DoorBean event exists, checked in
 * checkBleConnect on each resume. While the door moves, a Timer polls the device state every 150
 * ms until the pause button or a stall stops it. Fields such as parameterBean, the position
 * counters and the auto-lock flags are shared between the reply handler and the click handlers.
 */
package com.garneren.door.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.clj.fastble.BleManager;
import com.lxj.xpopup.XPopup;
import com.garneren.door.R;
import com.garneren.door.bean.DoorBean;
import com.garneren.door.bean.ParameterBean;
import com.garneren.door.popup.ConfirmAndCancelPopupButtonList;
import com.garneren.door.popup.ConfirmAndCancelPopupNoTitle;
import com.garneren.door.popup.ConfirmPopup;
import com.garneren.door.popup.MaintenancePopup;
import com.garneren.door.utils.AppConstants;
import com.garneren.door.utils.AppUtils;
import com.garneren.door.utils.BleUtils;
import com.garneren.door.utils.DeviceIdUtil;
import com.tencent.mmkv.MMKV;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IndexActivity extends BaseActivity {
    @BindView(R.id.open_count)
    TextView openCountV;
    @BindView(R.id.index_no_device_view)
    View noDeviceView;
    @BindView(R.id.index_no_device_view2)
    View noDeviceView2;
    @BindView(R.id.index_no_device_view3)
    View noDeviceView3;
    @BindView(R.id.index_no_device_view4)
    View noDeviceView4;
    @BindView(R.id.index_electronic_img)
    ImageFilterView electronicImg;
    @BindView(R.id.index_electronic_text)
    TextView electronicText;
    @BindView(R.id.index_electronic_switch)
    Switch electronicSwitch;
    @BindView(R.id.index_infrared_img)
    ImageFilterView infraredImg;
    @BindView(R.id.index_infrared_switch)
    Switch infraredSwitch;
    @BindView(R.id.index_infrared_text)
    TextView infraredText;
    @BindView(R.id.index_courtyard_img)
    ImageFilterView courtyardImg;
    @BindView(R.id.index_courtyard_switch)
    Switch courtyardSwitch;
    @BindView(R.id.index_courtyard_mode_one)
    TextView courtyardModeOne;
    @BindView(R.id.index_courtyard_mode_two)
    TextView courtyardModeTwo;
    @BindView(R.id.index_maintenance)
    TextView maintenanceV;
    @BindView(R.id.index_door_pause)
    View btnPause;
    @BindView(R.id.open_count_view)
    View openCountView;
    @BindView(R.id.move_door)
    ImageFilterView moveDoor;
    @BindView(R.id.btn_unlock)
    LinearLayout btnUnlock;

    /**
     * Handler and Runnable pair used only for the hidden long press on the pause button; the
     * Runnable is created once so removeCallbacks can cancel the same instance that was posted.
     */
    private Handler longPressHandler;
    private Runnable longPressRunnable;
    /**
     * 10000 ms, so the pause button must be held for ten seconds before the administrator screen
     * opens.
     */
    private static final long LONG_PRESS_THRESHOLD = 10000; // 长按触发的时间阈值（毫秒）


    // 当前的配置参数
    private ParameterBean parameterBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_index;
    }

    @Override
    public void initData() {
    }

    /**
     * 是否启用自动上锁
     */
    private boolean isAutoLock = false;
    /**
     * 最后一次判定卷帘门位于下限位的时间戳
     */
    private long currentMillionUnderLast = 0L;

    /**
     * 一个判定周期内，底限位是否触发（主要是避免频繁重复发送上锁指令）
     */
    private int autoLockCount = 0;

    /**
     * 当前是否已经执行上锁行为
     */
    private boolean isExecuteAutoLock = false;

    /**
     * 主动查询的次数
     */
    private int executeQueryCount = 0;

    /**
     * Runs the first-launch consent popup where required, loads the identification code that every
     * command string embeds, registers for EventBus replies and wires every control to its
     * command.
     */
    @Override
    public void initView() {
        // 启动时获取唯一识别号
        MMKV mmkv = MMKV.defaultMMKV();
        // Outside the Chinese-market build the identification code is set straight away; inside
        // it, on first launch setDeviceId waits until the user confirms the popup.
        if (AppConstants.isChineseMarket)
        {
            // 首次启动弹出提示
            if (mmkv.decodeBool(AppConstants.isFirst, true)) {
                // The popup cannot be dismissed by back or outside taps, so the user must pick:
                // confirm stores the first-launch flag as false and sets the code, cancel ends the
                // whole process.
                new XPopup.Builder(this)
                        .dismissOnBackPressed(false)
                        .dismissOnTouchOutside(false)
                        .asCustom(new ConfirmAndCancelPopupButtonList(this, "", "", new ConfirmAndCancelPopupButtonList.OnConfirmOrCancelListener() {
                            @Override
                            public void onConfirm() {
                                mmkv.encode(AppConstants.isFirst, false);
                                setDeviceId(mmkv);
                            }

                            @Override
                            public void onCancel() {
                                System.exit(0);
                            }
                        }))
                        .show();
            } else {
                setDeviceId(mmkv);
            }
        }else{
            setDeviceId(mmkv);
        }

        // 透明状态栏
        AppUtils.initStatusBar(this);
        // 订阅注册
        if (!EventBus.getDefault().isRegistered(this)) {
            // The isRegistered guard avoids registering twice, which EventBus rejects with an
            // exception.
            EventBus.getDefault().register(this);
        }


        // 电子锁开关
        electronicSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a change made by the user's touch, or the programmatic one made during
                // auto-lock while isExecuteAutoLock is true, sends a command; the setChecked calls
                // made when a reply or a disconnect refreshes the switch therefore do not echo
                // back to the device.
                if(!buttonView.isPressed() && !isExecuteAutoLock)
                {
                    Log.i("12345678","electronicSwitch");
                    return;
                }
                // Each command is a fixed prefix, the stored identification code, then a fixed
                // suffix; the checked and unchecked states differ only in the suffix.
                if (isChecked){
                    Log.i("12345678","electronicSwitch on");
                    BleUtils.bleWrite("0C04" +
                            AppConstants.unique_identification_code +
                            "17010000");
                }else{
                    Log.i("12345678","electronicSwitch off");
                    BleUtils.bleWrite("0C04" +
                            AppConstants.unique_identification_code +
                            "17000000");
                }
                // Any running position poll is stopped after a lock command, so the timer is not
                // left writing queries alongside it.
                stopQuery();
            }
        });
        // 红外对射开关
        infraredSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same isPressed guard as the lock switch, but without the auto-lock exception:
                // only touches send the infrared command.
                if(!buttonView.isPressed()) return;
                if (isChecked){
                    BleUtils.bleWrite("0C04" +
                            AppConstants.unique_identification_code +
                            "12010000");
                }else{
                    BleUtils.bleWrite("0C04" +
                            AppConstants.unique_identification_code +
                            "12000000");
                }
            }
        });
        // 小院模式开关
        courtyardSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning this switch on sends the same suffix as the mode-one button below, so
                // switching on selects mode one.
                if(!buttonView.isPressed()) return;
                if(isChecked){
                    BleUtils.bleWrite("0C04" +
                            AppConstants.unique_identification_code +
                            "18010000");
                }else{
                    BleUtils.bleWrite("0C04" +
                            AppConstants.unique_identification_code +
                            "18000000");
                }
            }
        });
        // 模式一
        courtyardModeOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sent on every tap, with no check of the current mode; the switch and button
                // colours only change when the next configuration reply arrives.
                BleUtils.bleWrite("0C04" +
                        AppConstants.unique_identification_code +
                        "18010000");
            }
        });
        // 模式二
        courtyardModeTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BleUtils.bleWrite("0C04" +
                        AppConstants.unique_identification_code +
                        "18020000");
            }
        });
        // Tapping the maintenance text shows the maintenance popup and, at the same time, writes
        // the command that clears the device's maintenance prompt.
        maintenanceV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 维护提示弹窗
                new XPopup.Builder(IndexActivity.this)
                        .enableDrag(false)
                        .asCustom(new MaintenancePopup(IndexActivity.this))
                        .show();
                // 发送清除维护提示指令
                BleUtils.bleWrite(AppUtils.reformatInstruct("0C031D000000"));
            }
        });

        // The no-argument Handler binds to the looper of the thread running initView, the main
        // thread, so the Runnable starts the activity on the UI thread.
        longPressHandler = new Handler();
        longPressRunnable = () -> {
            // 长按事件触发时执行的代码
            startActivity(new Intent(IndexActivity.this, AdministratorOptionsActivity.class));
        };

        // ACTION_DOWN arms the delayed launch and ACTION_UP or ACTION_CANCEL disarms it, so only
        // an unbroken ten-second hold reaches AdministratorOptionsActivity.
        btnPause.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 按下按钮时，启动Handler来检查长按事件
                        longPressHandler.postDelayed(longPressRunnable, LONG_PRESS_THRESHOLD);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // 松开按钮时，移除Handler的消息队列中的任务
                        longPressHandler.removeCallbacks(longPressRunnable);
                        break;
                }
                // Returning false leaves the event unconsumed, so the @OnClick pause handler still
                // fires on release; a long press therefore also sends the stop command.
                return false; // 返回true表示事件已经被消费，不会传递给其他视图
            }
        });
    }

    /**
     * A stored code wins; otherwise the first 12 characters of the device id are stored and used.
     * If the device id is shorter than 12 characters nothing is stored and
     * AppConstants.unique_identification_code keeps whatever value it had before.
     */
    public void setDeviceId(MMKV mmkv){
        // 判断本地是否已存储了唯一识别号
        String id = mmkv.decodeString(AppConstants.local_unique_identification_code, "");
        if (TextUtils.isEmpty(id)) {
            String deviceId = DeviceIdUtil.getDeviceId(this);
            if(deviceId.length() >= 12){
                // 存储唯一识别号
                id = deviceId.substring(0, 12);
                mmkv.encode(AppConstants.local_unique_identification_code, id);
                AppConstants.unique_identification_code = id;
            }
        }else{
            AppConstants.unique_identification_code = id;
        }
    }

    /**
     * Each return to this screen clears isUpdating, asks for the full state at once and the device
     * state 150 ms later, so the two writes do not go out together, then refreshes the connected
     * or disconnected layout.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AppConstants.isUpdating = false;
        // 立即发送查询指令，方便主页的初始状态拿到准确的值
        BleUtils.bleWrite(AppUtils.reformatInstruct(AppConstants.query_all_state));
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                BleUtils.bleWrite(AppUtils.reformatInstruct(AppConstants.query_device_state));
            }
        }, 150);
        // 检查蓝牙连接
        checkBleConnect();
        // 是否需要自动上锁判断
        isAutoLock = MMKV.defaultMMKV().decodeBool(AppConstants.is_auto_lock, false);
        // The stored auto-lock preference is read and logged, but the flag is then set to false,
        // so after every resume the unlock button is hidden and the auto-lock branch in onGetMsg
        // is skipped.
        Log.i("12345678",isAutoLock ? "auto lock" : "no auto lock");

        // 自动上锁功能已关闭
        isAutoLock = false;

        btnUnlock.setVisibility(isAutoLock ? View.VISIBLE : View.GONE);
    }

    /***
     * 检查蓝牙连接
     */
    private void checkBleConnect(){
        DoorBean stickyEvent = EventBus.getDefault().getStickyEvent(DoorBean.class);
        if (stickyEvent != null) {
            noDeviceView.setVisibility(View.GONE);
            noDeviceView2.setVisibility(View.GONE);
            noDeviceView3.setVisibility(View.GONE);
            noDeviceView4.setVisibility(View.GONE);
            maintenanceV.setVisibility(View.VISIBLE);

            // 卷帘门已连接
            btnUnlock.setAlpha(1.0f);
            btnUnlock.setEnabled(true);
        }else{
            // In the disconnected state every reading is reset: counter shown as "--", door image
            // back to zero offset and the progress bar collapsed to zero width.
            openCountV.setText("--");
            moveDoor.setTranslationY(0);

            noDeviceView.setVisibility(View.VISIBLE);
            noDeviceView2.setVisibility(View.VISIBLE);
            noDeviceView3.setVisibility(View.VISIBLE);
            noDeviceView4.setVisibility(View.VISIBLE);
            maintenanceV.setVisibility(View.GONE);

            // 进度条
            ViewGroup.LayoutParams params = openCountView.getLayoutParams();
            params.width = 0;
            openCountView.setLayoutParams(params);

            // 电子锁
            electronicImg.setImageResource(R.mipmap.ic_index_electronic_close);
            // These setChecked(false) calls reach the listeners with isPressed false, so they
            // reset the switches without writing commands to the device.
            electronicSwitch.setChecked(false);

            // 红外对射
            infraredImg.setImageResource(R.mipmap.ic_index_infrared_close);
            infraredSwitch.setChecked(false);

            // 小院模式
            courtyardSwitch.setChecked(false);
            courtyardImg.setImageResource(R.mipmap.ic_index_courtyard_close);
            courtyardModeOne.setBackgroundResource(R.drawable.index_function_btn_not_select);
            courtyardModeOne.setTextColor(ContextCompat.getColor(this, R.color.black_p_50));
            courtyardModeTwo.setBackgroundResource(R.drawable.index_function_btn_not_select);
            courtyardModeTwo.setTextColor(ContextCompat.getColor(this, R.color.black_p_50));

            // 卷帘门未连接
            btnUnlock.setAlpha(0.5f);
            btnUnlock.setEnabled(false);
        }
    }

    /**
     * Position from the previous state reply, and how many consecutive replies repeated it; -1
     * means no position seen yet since the last start or stop.
     */
    private int lastDistance = 0;
    private int sameCount = 0;

    /**
     * Every reply string from the device passes through here on the main thread, so view updates
     * are made directly. The prefix of the message selects the parser; anything too short or not
     * hexadecimal throws inside the try and is only printed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMsg(String msg) {
        Log.i("12345678", "Index onGetMsg:" + msg);
        try {
            // Total frames are read from characters 8 to 12 and current frames from 12 to 16; each
            // four-digit field goes through AppUtils.reverseHex before being parsed as base 16.
            if (msg.startsWith("1482")) {
                // 发送查询后返回的指令：当前帧数、总帧数等关键信息
                String totalHexRaw = msg.substring(8, 12);
                String currHexRaw = msg.substring(12, 16);
                String totalHex = AppUtils.reverseHex(totalHexRaw);
                String currHex = AppUtils.reverseHex(currHexRaw);
                Integer totalInt = Integer.valueOf(totalHex, 16);
                Integer currInt = Integer.valueOf(currHex, 16);
                Log.i("12345678", "  totalHex:"+totalHex + "  totalInt:"+totalInt + "  currHex:"+currHex +"  currInt:"+currInt);

                // 检测是否执行自动上锁判断
                if(currInt >= totalInt && currInt < totalInt * 5 && isAutoLock) {
                    // 判定时，延迟5,7.5,10秒主动查询
                    if(autoLockCount == 0 && !isExecuteAutoLock && executeQueryCount == 0) {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            public void run() {
                                Log.i("12345678", "使用主动查询1");
                                BleUtils.bleWrite(AppUtils.reformatInstruct(AppConstants.query_device_state));
                            }
                        }, 5000);
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            public void run() {
                                Log.i("12345678", "使用主动查询2");
                                BleUtils.bleWrite(AppUtils.reformatInstruct(AppConstants.query_device_state));
                            }
                        }, 7500);
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            public void run() {
                                Log.i("12345678", "使用主动查询3");
                                BleUtils.bleWrite(AppUtils.reformatInstruct(AppConstants.query_device_state));
                            }
                        }, 10000);
                    }

                    executeQueryCount ++;
                    // The first reply in range records the time; a later reply more than 10
                    // seconds after it triggers the lock.
                    if(currentMillionUnderLast == 0) {
                        currentMillionUnderLast = System.currentTimeMillis();
                    }else {
                        // 在下限位停留超过10秒，则判断是否执行上锁指令
                        if(System.currentTimeMillis() - currentMillionUnderLast > 10000) {

                            executeQueryCount = 0;

                            Log.i("12345678", "卷帘门到达下限位，10 秒内无动作");

                            // autoLockCount keeps the lock from being sent again while the door
                            // stays in range. isExecuteAutoLock is true only around
                            // setChecked(true), which runs the listener synchronously if the
                            // switch was off, letting that programmatic change send the lock
                            // command and stop polling.
                            if(autoLockCount == 0) {
                                Log.i("12345678", "触发自动上锁");
                                isExecuteAutoLock = true;
                                electronicSwitch.setChecked(true);
                            }
                            autoLockCount ++;
                            isExecuteAutoLock = false;
                        }
                    }
                }else{
                    // Any reply outside the range, or with auto-lock off, resets all four
                    // auto-lock values so the next arrival starts a fresh 10-second wait.
                    currentMillionUnderLast = 0L;
                    autoLockCount = 0;
                    isExecuteAutoLock = false;
                    executeQueryCount = 0;
                }

                int height = moveDoor.getHeight();
                // 根据当前帧数与总帧数计算门的位移
                float translationY = -(totalInt - currInt) * 1.0f / totalInt * height;
                moveDoor.setTranslationY(translationY);

                // 位置连续10次以上未变化时停止主动查询
                if(lastDistance == currInt){
                    sameCount++;
                    if(sameCount > 10){
                        stopQuery();
                    }
                }else{
                    sameCount = 0;
                }
                lastDistance = currInt;

                // 读取开合次数
                Integer openCount = Integer.valueOf(AppUtils.reverseHex(msg.substring(34)), 16);
                openCountV.setText(String.valueOf(openCount));
                // 维护周期对应的开合次数
                int currentMaintenance = 0;
                if(parameterBean != null){
                    // The maintenance cycle from the last configuration reply is multiplied by
                    // 5000 openings; before any configuration reply arrives parameterBean is null
                    // and the bar stays at zero width.
                    currentMaintenance = parameterBean.getMaintenance()*5000;
                }
                if(currentMaintenance != 0) {
                    // 按开合次数占维护周期的比例计算进度条宽度，满值为100dp
                    float openCountP = AppUtils.dip2px(this, 100.0f) * 1.0f / currentMaintenance * openCount;
                    ViewGroup.LayoutParams params = openCountView.getLayoutParams();
                    params.width = (int) openCountP;
                    openCountView.setLayoutParams(params);

                } else {
                    // 进度条
                    ViewGroup.LayoutParams params = openCountView.getLayoutParams();
                    params.width = 0;
                    openCountView.setLayoutParams(params);
                }
            } else if (msg.startsWith("1483")) {
                // 获取配置参数的指令
                parameterBean = new ParameterBean();
                parameterBean.setClosePower(Integer.parseInt(msg.substring(8, 10), 16));
                parameterBean.setInfrared(Integer.parseInt(msg.substring(12, 14), 16));
                parameterBean.setAutoCloseTime(Integer.parseInt(msg.substring(14, 16), 16));
                parameterBean.setOpenPower(Integer.parseInt(msg.substring(16, 18), 16));
                parameterBean.setCloseSpeed(Integer.parseInt(msg.substring(18, 20), 16));
                parameterBean.setInstallationDirection(Integer.parseInt(msg.substring(20, 22), 16));
                parameterBean.setElectronicLock(Integer.parseInt(msg.substring(22, 24), 16));
                parameterBean.setCourtyardMode(Integer.parseInt(msg.substring(24, 26), 16));
                parameterBean.setStopExchange(Integer.parseInt(msg.substring(28, 30), 16));
                parameterBean.setVentilate(Integer.parseInt(msg.substring(30, 32), 16));
                parameterBean.setFollow(Integer.parseInt(msg.substring(32, 34), 16));
                parameterBean.setMaintenance(Integer.parseInt(msg.substring(34, 36), 16));
                parameterBean.setMaintenancePrompt(Integer.parseInt(msg.substring(36, 38), 16));
                EventBus.getDefault().post(parameterBean);
                Log.i("12345678", "onGetMsg: " + parameterBean.toString());

                // 更新电子锁
                if (parameterBean.getElectronicLock() == 0) {
                    electronicImg.setImageResource(R.mipmap.ic_index_electronic_close);
                    if(electronicSwitch.isChecked()) {
                        electronicSwitch.setChecked(false);
                    }
                    electronicText.setText(getString(R.string.string_seventy_six));
                } else {
                    electronicImg.setImageResource(R.mipmap.ic_index_electronic_open);
                    if(!electronicSwitch.isChecked()) {
                        electronicSwitch.setChecked(true);
                    }
                    electronicText.setText(getString(R.string.string_seventy_five));
                }
                // 更新红外对射
                if (parameterBean.getInfrared() == 0) {
                    infraredImg.setImageResource(R.mipmap.ic_index_infrared_close);
                    if(infraredSwitch.isChecked()) {
                        infraredSwitch.setChecked(false);
                    }
                    infraredText.setText(getString(R.string.string_seventy_six));
                } else {
                    infraredImg.setImageResource(R.mipmap.ic_index_infrared_open);
                    if(!infraredSwitch.isChecked()) {
                        infraredSwitch.setChecked(true);
                    }
                    infraredText.setText(getString(R.string.string_seventy_five));
                }
                // 更新小院模式
                if (parameterBean.getCourtyardMode() == 1) {
                    courtyardImg.setImageResource(R.mipmap.ic_index_courtyard_open);
                    if(!courtyardSwitch.isChecked()) {
                        courtyardSwitch.setChecked(true);
                    }
                    courtyardModeOne.setTextColor(ContextCompat.getColor(this, R.color.white));
                    courtyardModeOne.setBackgroundResource(R.drawable.index_function_btn_select);
                    courtyardModeTwo.setTextColor(ContextCompat.getColor(this, R.color.black_p_50));
                    courtyardModeTwo.setBackgroundResource(R.drawable.index_function_btn_not_select);
                } else if (parameterBean.getCourtyardMode() == 2) {
                    courtyardImg.setImageResource(R.mipmap.ic_index_courtyard_open);
                    if(!courtyardSwitch.isChecked()) {
                        courtyardSwitch.setChecked(true);
                    }
                    courtyardModeOne.setTextColor(ContextCompat.getColor(this, R.color.black_p_50));
                    courtyardModeOne.setBackgroundResource(R.drawable.index_function_btn_not_select);
                    courtyardModeTwo.setTextColor(ContextCompat.getColor(this, R.color.white));
                    courtyardModeTwo.setBackgroundResource(R.drawable.index_function_btn_select);
                } else {
                    courtyardImg.setImageResource(R.mipmap.ic_index_courtyard_close);
                    if(courtyardSwitch.isChecked()) {
                        courtyardSwitch.setChecked(false);
                    }
                    courtyardModeOne.setTextColor(ContextCompat.getColor(this, R.color.black_p_50));
                    courtyardModeOne.setBackgroundResource(R.drawable.index_function_btn_not_select);
                    courtyardModeTwo.setTextColor(ContextCompat.getColor(this, R.color.black_p_50));
                    courtyardModeTwo.setBackgroundResource(R.drawable.index_function_btn_not_select);
                }

                // hasShowMaintenance limits the maintenance popup to once per instance of this
                // activity, however many configuration replies report the prompt.
                if (parameterBean.getMaintenancePrompt() == 1 && !hasShowMaintenance) {
                    hasShowMaintenance = true;
                    new XPopup.Builder(this)
                            .dismissOnBackPressed(false)
                            .dismissOnTouchOutside(false)
                            .asCustom(new ConfirmPopup(this, getString(R.string.string_hundred_ten_six), new ConfirmPopup.OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                }
                            }))
                            .show();
                }

            } else if (msg.startsWith("0484")) {
                // A message with this prefix is answered by asking again for the full state, which
                // refreshes both the configuration and the position.
                BleUtils.bleWrite(AppUtils.reformatInstruct(AppConstants.query_all_state));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Checked after the try block, so it runs for every message; the exact jump_to_list string
        // clears the connection state unless an update is in progress.
        if (AppConstants.jump_to_list.equals(msg) && !AppConstants.isUpdating) {
            EventBus.getDefault().removeAllStickyEvents();
            checkBleConnect();
        }
    }

    /**
     * 是否已显示维护提示
     */
    private boolean hasShowMaintenance = false;

    /**
     * The up and down buttons reset the stall counter before starting the poll so the first reply
     * is never counted as unchanged; pause stops both the door and the poll.
     */
    @OnClick({R.id.index_door_up,
            R.id.index_door_pause,
            R.id.index_door_down,
            R.id.index_device_list,
            R.id.index_function,
            R.id.index_personal,
            R.id.btn_unlock})
    public void indexClick(View view) {
        switch (view.getId()) {
            // 开门
            case R.id.index_door_up:
                lastDistance = -1;
                sameCount = 0;
                BleUtils.bleWrite(AppUtils.reformatInstruct(AppConstants.control_open));
                startQuery();
                break;
            // 门暂停
            case R.id.index_door_pause:
                BleUtils.bleWrite(AppUtils.reformatInstruct(AppConstants.control_stop));
                stopQuery();
                break;
            // 关门
            case R.id.index_door_down:
                lastDistance = -1;
                sameCount = 0;
                BleUtils.bleWrite(AppUtils.reformatInstruct(AppConstants.control_close));
                startQuery();
                break;
            case R.id.index_device_list:
                // 跳转智能设备列表界面
                startActivity(new Intent(IndexActivity.this, DeviceListActivity.class));
                break;
            case R.id.index_function:
                Intent intent = new Intent(IndexActivity.this, FunctionActivity.class);
                // The current configuration, possibly null before the first reply, is passed to
                // FunctionActivity as an extra.
                intent.putExtra("parameterBean", parameterBean);
                startActivity(intent);
                break;
            case R.id.index_personal:
                // The request code lets onActivityResult recognise the personal screen's answer
                // and restart this screen when asked.
                startActivityForResult(new Intent(IndexActivity.this, PersonalInformationActivity.class), PERSON_RESULT);
                break;
            case R.id.btn_unlock:
                // 取消上锁模式
                new XPopup.Builder(this)
                        .dismissOnBackPressed(false)
                        .dismissOnTouchOutside(false)
                        .asCustom(new ConfirmAndCancelPopupNoTitle(this, getString(R.string.unlock_desc), new ConfirmAndCancelPopupNoTitle.OnConfirmOrCancelListener() {
                            @Override
                            public void onConfirm() {
                                // Confirming clears the stored auto-lock preference and hides the
                                // button; onResume will read the cleared value next time.
                                MMKV.defaultMMKV().encode(AppConstants.is_auto_lock, false);
                                btnUnlock.setVisibility(View.GONE);
                            }

                            @Override
                            public void onCancel() {
                            }
                        }))
                        .show();
                break;
        }
    }

    /**
     * Request code matched in onActivityResult for the personal information screen.
     */
    private final int PERSON_RESULT = 111;

    // 利用Timer开启轮询操作
    private Timer timer = null;
    private TimerTask task = null; // cancel()后无法再继续使用，所以这里需重新new对象

    /**
     * Does nothing without a connected device. Any earlier timer is cancelled first so only one
     * poll runs, then a new Timer and task are built because a cancelled TimerTask cannot be
     * scheduled again. The task runs on the Timer's own background thread, every 150 ms after a
     * 150 ms delay.
     */
    private void startQuery() {
        if (BleUtils.currBleDevice == null || !BleManager.getInstance().isConnected(BleUtils.currBleDevice))
        {
            return;
        }
        try {
            if (task != null) {
                task.cancel();
                task = null;
            }
            if (timer != null) {
                timer.purge(); // 从计时器任务队列中删除所有取消的任务
                timer.cancel();
                timer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        timer = new Timer();
        task = new TimerTask() {//TimerTask实现了Runnable接口
            @Override
            public void run() {
                BleUtils.bleWrite(AppUtils.reformatInstruct(AppConstants.query_device_state));
            }
        };
        timer.schedule(task, 150, 150);
    }

    /**
     * Also resets lastDistance and sameCount, so the next poll starts a fresh stall count; safe to
     * call when no timer exists.
     */
    private void stopQuery() {
        try {
            if (task != null) {
                task.cancel();
                task = null;
            }
            if (timer != null) {
                timer.purge(); // 从计时器任务队列中删除所有取消的任务
                timer.cancel();
                timer = null;
            }
            lastDistance = -1;
            sameCount = 0;
            Log.i("12345678", "upperClick: 停止");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the personal screen with a true restart extra takes effect: a new
        // IndexActivity is started with the fade animation and this one finishes.
        if (requestCode == PERSON_RESULT && RESULT_OK == resultCode) {
            // 需要重启时重新打开当前页面
            boolean restart = data.getBooleanExtra("restart", false);
            if (restart) {
                Intent intent = new Intent(IndexActivity.this, IndexActivity.class);
                intent.putExtra("restart", restart);
                setResult(RESULT_OK, intent);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_alpha_in, R.anim.activity_alpha_out);
                finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        stopQuery();
    }

}
