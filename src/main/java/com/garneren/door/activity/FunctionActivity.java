/*
 * Shows a door device's parameters in a list and runs a firmware upgrade over Bluetooth LE, both
 * driven by messages received on EventBus. Parameters come from the launching Intent, from a
 * ParameterBean event, or from a hex reply starting with "1483" that getMsg parses into a new
 * ParameterBean for the adapter. An upgrade starts when the user confirms the hardware_upgrade
 * prompt: startOTA_Update splits an asset file into 128-byte hex packets and sends a start
 * command, and each later reply handled in getMsg makes sendNowOtaData send the packet at
 * nowOtaIndex until the list runs out. nowOtaIndex, otaDataArrayList and the loading popup are
 * shared by these steps and the progress text, and the static AppConstants.isUpdating flag links
 * upgrade completion to how jump_to_list is handled.
 */
package com.garneren.door.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.clj.fastble.utils.HexUtil;
import com.lxj.xpopup.XPopup;
import com.garneren.door.R;
import com.garneren.door.adapter.FunctionAdapter;
import com.garneren.door.bean.ParameterBean;
import com.garneren.door.popup.ConfirmAndCancelBottomPopup;
import com.garneren.door.popup.CustomDialogManager2;
import com.garneren.door.popup.LoadingBottomPopup2;
import com.garneren.door.utils.AppConstants;
import com.garneren.door.utils.AppUtils;
import com.garneren.door.utils.BleUtils;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FunctionActivity extends BaseActivity {
    @BindView(R.id.device_fault_layout)
    LinearLayout deviceFaultLayout;
    @BindView(R.id.device_fault_text)
    TextView deviceFaultText;
    @BindView(R.id.function_recy)
    RecyclerView mRecyclerView;
    private FunctionAdapter mAdapter;
    /**
     * 设备故障的数量
     */
    private int deviceFaultCount = 0;
    /**
     * Latest parameters shown; replaced by the Intent extra, by each "1483" reply and by each
     * ParameterBean event.
     */
    private ParameterBean parameterBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_function;
    }

    @Override
    public void initView() {
        // EventBus throws if the same subscriber is registered twice, so registration is checked
        // first; onDestroy undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        AppUtils.initStatusBar(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new FunctionAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        // The loading popup is built once here and reused for every upgrade started from this
        // screen.
        initLoadingBottomPopup();
    }


    @Override
    public void initData() {
        Intent intent = getIntent();
        // With no extra, or a null one, the device is asked for its full state instead, and the
        // adapter gets parameters only later, from getMsg or getParameter.
        if (intent.hasExtra("parameterBean")) {
            // 参数实体
            ParameterBean parcelableExtra = intent.getParcelableExtra("parameterBean");
            parameterBean = parcelableExtra;
            if (parcelableExtra == null) {
                //读取参数
                BleUtils.bleWrite(AppUtils.reformatInstruct(AppConstants.query_all_state));
            } else {
                mAdapter.setParam(parcelableExtra);
            }
        } else {
            //读取参数
            BleUtils.bleWrite(AppUtils.reformatInstruct(AppConstants.query_all_state));
        }


    }

    /**
     * 关闭当前页面
     */
    @OnClick(R.id.function_back)
    public void functionClick() {
        finish();
    }

    private LoadingBottomPopup2 myLoadingBottomPopup2 = null;

    public void initLoadingBottomPopup() {
        myLoadingBottomPopup2 = new LoadingBottomPopup2(this, "0%");
    }

    /**
     * Runs on the main thread, so popups and the adapter are touched directly; each message is
     * checked against the cases in order and the first match wins. Any exception, such as
     * substring throwing on a "1483" reply shorter than 36 characters, is caught and the message
     * has no further effect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMsg(String msg) {
        try {
            if (AppConstants.jump_to_list.equals(msg)) {
                // After an upgrade completes isUpdating is true, so the first jump_to_list keeps
                // the screen open and only clears the flag 3 seconds later; a jump_to_list after
                // that closes the screen.
                if (!(AppConstants.isUpdating)) {
                    finish();
                } else {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppConstants.isUpdating = false;
                        }
                    }, 3000);
                }
            } else if (AppConstants.hardware_upgrade.equals(msg)) {
                new XPopup.Builder(this)
                        .enableDrag(false)
                        .dismissOnBackPressed(false)
                        .dismissOnTouchOutside(false)
                        .asCustom(new ConfirmAndCancelBottomPopup(this, getString(R.string.hardwareUpgrade), getString(R.string.hardwareUpgradeDesc),
                                getString(R.string.start), new ConfirmAndCancelBottomPopup.OnConfirmOrCancelListener() {
                            @Override
                            public void onConfirm() {
                                //开始固件升级
                                new XPopup.Builder(FunctionActivity.this).enableDrag(false).dismissOnTouchOutside(false).autoDismiss(false).asCustom(myLoadingBottomPopup2).show();
                                startOTA_Update();

                            }

                            @Override
                            public void onCancel() {
                            }
                        }))
                        .show();
            } else if (msg.startsWith("04860301")) { //数据接收准备就绪
                // sendNowOtaData reads nowOtaIndex, so the index is incremented only after
                // the send. It always points at the next packet to send.
                nowOtaIndex = 0;
                sendNowOtaData();
                nowOtaIndex = nowOtaIndex + 1;

            } else if (msg.startsWith("04860401")) { //传输数据帧，直到传输完成
                // nowOtaIndex equal to the list size means every packet has been sent; with 40
                // packets, the reply that follows the packet at index 39 sends the finishing
                // command instead.
                if (otaDataArrayList.size() == nowOtaIndex) {
//                   所有数据包已发送
                    BleUtils.bleWrite(AppUtils.reformatInstruct("090605"));
                } else {
                    sendNowOtaData();
                    nowOtaIndex = nowOtaIndex + 1;
                }
            } else if (msg.startsWith("04860501")) {
                //升级完成

                myLoadingBottomPopup2.closeDialog();
                Log.i("12345678", "升级成功！！！！！！！！！！！！！！");
                // The success toast appears 2 seconds after the loading popup is closed.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CustomDialogManager2.getInstance().createToastView(FunctionActivity.this).showToastView(getString(R.string.upgradeSuccess));
                    }
                }, 2000);

                // Makes the next jump_to_list keep this screen open instead of finishing it.
                AppConstants.isUpdating = true;
            } else if (msg.startsWith("1483")) {
                // Each field is two hex characters, one byte, taken at fixed offsets; offsets
                // 10–12 and 26–28 are skipped. The reply must be at least 36 characters. Fields
                // are parsed in base 16, so "0a" gives 10 and "10" gives 16.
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
                mAdapter.setParam(parameterBean);
            }
        } catch (Exception e) {

        }
    }


    /**
     * Hex packets of the firmware file in send order; packet i is addressed as starting at byte
     * i*128 in sendNowOtaData.
     */
    private ArrayList<String> otaDataArrayList = new ArrayList<>();
    private int otaLength = 0;
    private String otaData = "";
    /**
     * Index of the next packet to send; reset to 0 when the device reports it is ready to receive.
     */
    private int nowOtaIndex = 0;

    /**
     * 开始固件升级
     */
    private void startOTA_Update() {
        // The packets are loaded before the start command goes out, so they exist when the ready
        // reply arrives.
        setOTAData("SF0_SD220_V1358.bin");
        Log.i("12345678", "otaLength=" + otaLength);
        // The summed hex length is only logged; it is twice the number of bytes read.
        int allLength = 0;
        for (int i = 0; i < otaDataArrayList.size(); i++) {
            allLength = allLength + otaDataArrayList.get(i).length();
        }
        Log.i("12345678", "allLength=" + allLength);
        // Fixed start command; a reply starting with "04860301" then begins packet sending in
        // getMsg.
        BleUtils.bleWrite(AppUtils.reformatInstruct("15060300000012000015060000e5c0"));
    }

    /**
     * 设置ota升级数据
     *
     * @param fileName 文件名,包含文件后缀。
     */
    private void setOTAData(String fileName) {
        try {
            InputStream inputStream = getAssets().open(fileName);

            byte[] bytes = new byte[128];

            //读取128个字节，每128个字节打成一包。

            int numb = 0;
            // Reset so a repeated upgrade does not append to the previous packet list.
            otaLength = 0;
            otaDataArrayList.clear();
            // read may fill fewer than 128 bytes, leaving older bytes at the end of the buffer, so
            // only the first numb bytes (numb*2 hex characters) are kept. For example a 300-byte
            // file read as 128, 128 and 44 bytes gives packets of 256, 256 and 88 characters.
            while ((numb = inputStream.read(bytes)) != -1) {
                String stringData = HexUtil.encodeHexStr(bytes);
                Log.i("12345678", "目标长度是:" + numb);

                otaLength = otaLength + numb;


                if (numb * 2 == stringData.length()) {
                    otaDataArrayList.add(stringData);
                } else {
                    otaDataArrayList.add(stringData.substring(0, numb * 2));
                }

            }
            //关闭输入流
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Progress uses the index of the packet just sent, before it is incremented: index 5 of 40
     * gives divide(5, 40) = 0.125, rounded to 0.13, shown as 13%; index 39 of 40 gives 0.975,
     * rounded to 0.98, shown as 98%.
     */
    private void setUpdateProgress() {
        int b = (int) (divide(nowOtaIndex, otaDataArrayList.size()) * 100);
        myLoadingBottomPopup2.setContent(b + "%");

    }

    //传递需要做除法的数据进来，返回除后保留两位有效数字的数据
    private static double divide(float a, float b) {
        // MathContext(2) keeps two significant digits, not two decimal places, rounding halves up;
        // a zero divisor makes BigDecimal.divide throw ArithmeticException.
        BigDecimal data1 = new BigDecimal(a);
        BigDecimal data2 = new BigDecimal(b);
        return data1.divide(data2, new MathContext(2, RoundingMode.HALF_UP)).doubleValue();

    }


    /**
     * Frame layout in hex: a one-byte length equal to the payload bytes plus 11, then "0604", then
     * the packet's start address, then the payload. A full 128-byte packet gives 139, written
     * "8b".
     */
    private void sendNowOtaData() {

        String otaData = otaDataArrayList.get(nowOtaIndex);

        //当前数据的长度
        String otaDataLength = Integer.toHexString(otaData.length() / 2);
        String otaString = Integer.toHexString(otaData.length() / 2 + 11);
        StringBuffer buffer = new StringBuffer();
        // A value below 16 has one hex digit, so a leading 0 keeps the length field one byte wide.
        if (otaString.length() == 1) {
            buffer.append("0");
        }

        buffer.append(otaString);
        buffer.append("0604");


        //第几包的起始地址
        String address = "";
        int addressIntData = nowOtaIndex * 128;
        address = Integer.toHexString(addressIntData);
        // Left pads the address to four hex digits, so index 0 gives "0" and then "0000".
        if (address.length() < 4) {
            if (address.length() == 1) {
                address = "000" + address;
            } else if (address.length() == 2) {
                address = "00" + address;
            } else if (address.length() == 3) {
                address = "0" + address;
            }
        }

        // The two address bytes are swapped so the low byte goes first: index 3 gives 384, "0180",
        // written as "8001".
        if (address.length() == 4) {
            buffer.append(address.substring(2, 4));
            buffer.append(address.substring(0, 2));
        }
        buffer.append(otaData);
        BleUtils.bleWrite(AppUtils.reformatInstruct(buffer.toString()));
        setUpdateProgress();

    }

    /**
     * Any poster of a ParameterBean replaces the shown parameters directly, handled on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getParameter(ParameterBean parameterBean) {
        this.parameterBean = parameterBean;
        mAdapter.setParam(parameterBean);
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops EventBus from keeping a reference to the destroyed activity.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
