/*
 * Drives a RecyclerView list of device setting rows. Each row has an icon and a name, may show a
 * value taken from a ParameterBean, and has a click action. Rows are told apart only by comparing
 * their display name with string resources, so each name must be distinct. Until setParam is
 * called, rows show only icon, name and arrow; after that, onBindViewHolder fills in the values. A
 * click opens an XPopup dialog, starts UpperLimitActivity, writes BLE instructions through
 * BleUtils, or posts EventBus events for other screens.
 */
package com.garneren.door.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.clj.fastble.BleManager;
import com.lxj.xpopup.XPopup;
import com.garneren.door.R;
import com.garneren.door.activity.UpperLimitActivity;
import com.garneren.door.bean.FunctionBean;
import com.garneren.door.bean.ParameterBean;
import com.garneren.door.popup.AutoCloseTimePopup;
import com.garneren.door.popup.CloseSpeedPopup;
import com.garneren.door.popup.ConfirmAndCancelBottomPopup;
import com.garneren.door.popup.ConfirmAndCancelPopup;
import com.garneren.door.popup.ConfirmAndCancelPopupNoTitle;
import com.garneren.door.popup.CourtyardModePopup;
import com.garneren.door.popup.ElectronicLockPopup;
import com.garneren.door.popup.FollowPopup;
import com.garneren.door.popup.InfraredPopup;
import com.garneren.door.popup.InstallationDirectionPopup;
import com.garneren.door.popup.LoadingBottomPopup;
import com.garneren.door.popup.OpenClosePowerPopup;
import com.garneren.door.popup.StopExchangePopup;
import com.garneren.door.popup.VentilatePopup;
import com.garneren.door.utils.AppConstants;
import com.garneren.door.utils.AppUtils;
import com.garneren.door.utils.BleUtils;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FunctionAdapter extends RecyclerView.Adapter<FunctionAdapter.FunctionViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Filled once in the constructor and never changed by this class afterwards, so the row count
     * stays fixed at the rows added there.
     */
    private List<FunctionBean> dataList;
    /**
     * Null until setParam is called; onBindViewHolder checks it to choose between the bare layout
     * and rows that show values.
     */
    private ParameterBean parameterBean;

    public FunctionAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        dataList = new ArrayList<>();

        // The order here is the display order, and these name strings are also the keys that
        // onBindViewHolder and the click listener match on.
        dataList.add(new FunctionBean(R.mipmap.ic_function_five, context.getString(R.string.string_thirty_two)));  // 自动关门时间
        dataList.add(new FunctionBean(R.mipmap.ic_function_eleven, context.getString(R.string.string_thirty_nine)));  // 人离跟随
        dataList.add(new FunctionBean(R.mipmap.ic_function_twelve, context.getString(R.string.string_forty)));  // 通风
        dataList.add(new FunctionBean(R.mipmap.ic_function_eighteen, context.getString(R.string.string_thirty_eight)));  // 关门速度
        dataList.add(new FunctionBean(R.mipmap.ic_function_two, context.getString(R.string.string_twenty_nine)));  // 遥控器匹配
        dataList.add(new FunctionBean(R.mipmap.ic_function_one, context.getString(R.string.string_twenty_eight)));  // 上限位设置
        dataList.add(new FunctionBean(R.mipmap.ic_function_three, context.getString(R.string.string_forty_six)));  // 开关电量
        dataList.add(new FunctionBean(R.mipmap.ic_function_eight, context.getString(R.string.string_thirty_five)));  // 间断换向
        dataList.add(new FunctionBean(R.mipmap.ic_function_thirteen, context.getString(R.string.string_forty_one)));  // 参数恢复出厂设置

        // 固件升级
        dataList.add(new FunctionBean(R.mipmap.upgrade, context.getString(R.string.hardwareUpgrade)));

    }

    @NonNull
    @Override
    public FunctionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false keeps the layout params of item_function and
        // leaves attaching the view to RecyclerView.
        View view = inflater.inflate(R.layout.item_function, parent, false);
        return new FunctionViewHolder(view);
    }

    /**
     * Holders are recycled, so every branch sets the value text's visibility. Until setParam
     * supplies parameters, every row hides its value text and shows its arrow.
     */
    @Override
    public void onBindViewHolder(@NonNull FunctionViewHolder holder, int position) {

        // position indexes dataList directly, and getItemCount reports the same list's size, so
        // the index stays in range.
        final FunctionBean bean = dataList.get(position);
        holder.functionImg.setImageResource(bean.getImgId());
        final String name = bean.getName();
        holder.functionName.setText(name);

        if (null != parameterBean) {
            // The upgrade row swaps its value text and arrow for a button. That button's listener
            // posts AppConstants.hardware_upgrade on the default EventBus for a subscriber
            // elsewhere to act on, and it is only attached once parameters are set.
            if (name.equals(context.getString(R.string.hardwareUpgrade))) {
                holder.functionText.setVisibility(View.GONE);
                holder.functionRightImg.setVisibility(View.GONE);
                holder.functionButton.setVisibility(View.VISIBLE);
                holder.functionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EventBus.getDefault().post(AppConstants.hardware_upgrade);
                    }
                });
            } else {
                // Every other row starts with its value text and arrow shown and the button
                // hidden; the chain below then fills in the value or hides it again.
                holder.functionText.setVisibility(View.VISIBLE);
                holder.functionRightImg.setVisibility(View.VISIBLE);
                holder.functionButton.setVisibility(View.GONE);
            }
            // autoCloseTime is an index, not a count: 0 shows string_sixty_six, and 1 to 9 pick
            // 10, 20, 30, 40, 50, 60, 90, 120 or 180 followed by string_sixty_seven. So 7 shows 90
            // followed by that string.
            if (name.equals(context.getString(R.string.string_thirty_two))) { // 自动关门时间
                holder.functionText.setVisibility(View.VISIBLE);
                int autoCloseTime = parameterBean.getAutoCloseTime();
                if (autoCloseTime == 0) {
                    holder.functionText.setText(context.getString(R.string.string_sixty_six));
                }
                if (autoCloseTime == 1) {
                    holder.functionText.setText("10" + context.getString(R.string.string_sixty_seven));
                }
                if (autoCloseTime == 2) {
                    holder.functionText.setText("20" + context.getString(R.string.string_sixty_seven));
                }
                if (autoCloseTime == 3) {
                    holder.functionText.setText("30" + context.getString(R.string.string_sixty_seven));
                }
                if (autoCloseTime == 4) {
                    holder.functionText.setText("40" + context.getString(R.string.string_sixty_seven));
                }
                if (autoCloseTime == 5) {
                    holder.functionText.setText("50" + context.getString(R.string.string_sixty_seven));
                }
                if (autoCloseTime == 6) {
                    holder.functionText.setText("60" + context.getString(R.string.string_sixty_seven));
                }
                if (autoCloseTime == 7) {
                    holder.functionText.setText("90" + context.getString(R.string.string_sixty_seven));
                }
                if (autoCloseTime == 8) {
                    holder.functionText.setText("120" + context.getString(R.string.string_sixty_seven));
                }
                if (autoCloseTime == 9) {
                    holder.functionText.setText("180" + context.getString(R.string.string_sixty_seven));
                }
            } else if (name.equals(context.getString(R.string.string_thirty_nine))) { // 人离跟随
                holder.functionText.setVisibility(View.VISIBLE);
                // follow is shown as stored: 30 becomes 30 followed by string_sixty_seven, and
                // only 0 uses string_sixty_six instead.
                int follow = parameterBean.getFollow();
                if (follow == 0) {
                    holder.functionText.setText(context.getString(R.string.string_sixty_six));
                } else {
                    holder.functionText.setText(follow + context.getString(R.string.string_sixty_seven));
                }
            } else if (name.equals(context.getString(R.string.string_forty))) { // 通风
                holder.functionText.setVisibility(View.VISIBLE);
                int ventilate = parameterBean.getVentilate();
                if (ventilate == 0) {
                    holder.functionText.setText(context.getString(R.string.string_sixty_six));
                } else {
                    // Each ventilate step counts as 5, so a stored 3 shows 15 followed by
                    // string_sixty_eight.
                    holder.functionText.setText((ventilate * 5) + context.getString(R.string.string_sixty_eight));
                }
            } else if (name.equals(context.getString(R.string.string_thirty_eight))) { // 关门速度
                holder.functionText.setVisibility(View.VISIBLE);
                int closeSpeed = parameterBean.getCloseSpeed();
                // Device codes 5 to 9 are shown as levels 1 to 5, and code 0 as level 6. For
                // example, closeSpeed 7 displays 3.
                switch (closeSpeed) {
                    case 5:
                        holder.functionText.setText("1");
                        break;
                    case 6:
                        holder.functionText.setText("2");
                        break;
                    case 7:
                        holder.functionText.setText("3");
                        break;
                    case 8:
                        holder.functionText.setText("4");
                        break;
                    case 9:
                        holder.functionText.setText("5");
                        break;
                    case 0:
                        holder.functionText.setText("6");
                        break;
                }
            } else if (name.equals(context.getString(R.string.string_forty_six))) { // 开关电量
                holder.functionText.setVisibility(View.VISIBLE);
                int openPower = parameterBean.getOpenPower();
                int closePower = parameterBean.getClosePower();
                // Both powers share one line: string_hundred_ten, the open value, a space,
                // string_hundred_ten_one, then the close value, e.g. open 3 and close 5 give the
                // first label, 3, a space, the second label and 5.
                holder.functionText.setText(context.getString(R.string.string_hundred_ten) + openPower + " " + context.getString(R.string.string_hundred_ten_one) + closePower);
            } else if (name.equals(context.getString(R.string.string_thirty_five))) { // 间断换向
                holder.functionText.setVisibility(View.VISIBLE);
                int stopExchange = parameterBean.getStopExchange();
                // Any non-zero stopExchange shows string_hundred_nine; only 0 shows
                // string_hundred_eight.
                if (stopExchange == 0) {
                    holder.functionText.setText(context.getString(R.string.string_hundred_eight));
                } else {
                    holder.functionText.setText(context.getString(R.string.string_hundred_nine));
                }
            } else {
                // Rows with no value to show end here with the text hidden. These include
                // string_twenty_nine, string_twenty_eight, string_forty_one and the upgrade row.
                holder.functionText.setVisibility(View.GONE);
            }
        } else {
            holder.functionText.setVisibility(View.GONE);
            holder.functionRightImg.setVisibility(View.VISIBLE);
            holder.functionButton.setVisibility(View.GONE);
        }

        // A new listener replaces the previous one on every bind, so a recycled holder acts for
        // the row it now shows; name is captured from this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Branches are tested by name in order and at most one runs; a name with no branch
                // makes the click do nothing.
                if (name.equals(context.getString(R.string.string_twenty_eight))) {
                    context.startActivity(new Intent(context, UpperLimitActivity.class));
                }

                else if (name.equals(context.getString(R.string.string_twenty_nine))) {
                    // Drag, back press and outside touch are all disabled, so only the popup's own
                    // callbacks decide whether matching starts.
                    new XPopup.Builder(context).enableDrag(false).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                            .asCustom(new ConfirmAndCancelBottomPopup(context, context.getString(R.string.string_twenty_nine), context.getString(R.string.remote_match_desc), context.getString(R.string.start), new ConfirmAndCancelBottomPopup.OnConfirmOrCancelListener() {
                                @Override
                                public void onConfirm() {
                                    // 显示匹配中弹窗，发送匹配指令，200ms 后再发送第二条指令
                                    new XPopup.Builder(context).enableDrag(false).asCustom(new LoadingBottomPopup(context, context.getString(R.string.matching))).show();
                                    BleUtils.bleWrite(AppUtils.reformatInstruct(AppConstants.one_key_pair));
                                    // Nothing here cancels this delayed write, so the second
                                    // instruction follows 200 ms after the first whatever happens
                                    // to the loading popup.
                                    new Handler(Looper.getMainLooper()).postDelayed(() -> BleUtils.bleWrite(AppUtils.reformatInstruct(AppConstants.one_key_pair_two)), 200);

                                }

                                @Override
                                public void onCancel() {

                                }
                            })).show();
                }

                else if (name.equals(context.getString(R.string.string_forty_six))) {
                    // The same popup class serves open and close power; the type constant passed
                    // in picks the mode.
                    new XPopup.Builder(context).enableDrag(false).dismissOnBackPressed(false)
                            .asCustom(new OpenClosePowerPopup(context, OpenClosePowerPopup.POPUP_TYPE_OPEN)).show();
                }

                else if (name.equals(context.getString(R.string.string_thirty_one))) {
                    new XPopup.Builder(context).enableDrag(false).dismissOnBackPressed(false)
                            .asCustom(new OpenClosePowerPopup(context, OpenClosePowerPopup.POPUP_TYPE_CLOSE)).show();
                }

                else if (name.equals(context.getString(R.string.string_thirty_two))) {
                    // Query rows share a pattern: show the row's popup first, then write the
                    // matching query constant, passed through AppUtils.reformatInstruct, over BLE.
                    new XPopup.Builder(context).enableDrag(false)
                            .asCustom(new AutoCloseTimePopup(context)).show();
                    BleUtils.bleWrite(AppUtils.reformatInstruct(AppConstants.query_auto_close));
                }

                else if (name.equals(context.getString(R.string.string_thirty_three))) {
                    new XPopup.Builder(context)
                            .asCustom(new InfraredPopup(context)).show();
                    BleUtils.bleWrite(AppUtils.reformatInstruct(AppConstants.query_infrared));
                }
                else if (name.equals(context.getString(R.string.string_thirty_four))) {
                    new XPopup.Builder(context)
                            .asCustom(new InstallationDirectionPopup(context)).show();
                    BleUtils.bleWrite(AppUtils.reformatInstruct(AppConstants.query_direction));
                }

                else if (name.equals(context.getString(R.string.string_thirty_five))) {
                    // Unlike the other rows that show values, this one opens its popup without
                    // sending a query instruction.
                    new XPopup.Builder(context)
                            .asCustom(new StopExchangePopup(context)).show();
                }

                else if (name.equals(context.getString(R.string.string_thirty_six))) {
                    new XPopup.Builder(context)
                            .asCustom(new CourtyardModePopup(context)).show();
                    // Same show-then-query pattern as above, with this row's own popup and query
                    // constant.
                    BleUtils.bleWrite(AppUtils.reformatInstruct(AppConstants.query_courtyard));
                }

                else if (name.equals(context.getString(R.string.string_thirty_seven))) {
                    new XPopup.Builder(context)
                            .asCustom(new ElectronicLockPopup(context)).show();
                    BleUtils.bleWrite(AppUtils.reformatInstruct(AppConstants.query_electronic_lock));
                }

                else if (name.equals(context.getString(R.string.string_thirty_eight))) {
                    new XPopup.Builder(context).enableDrag(false).dismissOnBackPressed(false)
                            .asCustom(new CloseSpeedPopup(context)).show();
                    BleUtils.bleWrite(AppUtils.reformatInstruct(AppConstants.query_close_speed));
                }
                else if (name.equals(context.getString(R.string.string_thirty_nine))) {
                    new XPopup.Builder(context).enableDrag(false)
                            .asCustom(new FollowPopup(context)).show();
                    BleUtils.bleWrite(AppUtils.reformatInstruct(AppConstants.query_follow));
                }
                else if (name.equals(context.getString(R.string.string_forty))) {
                    new XPopup.Builder(context).enableDrag(false)
                            .asCustom(new VentilatePopup(context)).show();
                    BleUtils.bleWrite(AppUtils.reformatInstruct(AppConstants.query_ventilate));
                }
                else if (name.equals(context.getString(R.string.string_forty_one))) {
                    new XPopup.Builder(context).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                            .asCustom(new ConfirmAndCancelPopup(context, context.getString(R.string.string_eighty_four), new ConfirmAndCancelPopup.OnConfirmOrCancelListener() {
                                @Override
                                public void onConfirm() {
                                    // The reset instruction is written first, while the device is
                                    // still connected, and only then are all devices disconnected.
                                    // Next, the stored device entry is deleted by the current
                                    // device's name, if one is set. Finally, jump_to_list is
                                    // posted on EventBus for a subscriber to handle.
                                    BleUtils.bleWrite(AppUtils.reformatInstruct(AppConstants.factory_reset));
                                    BleManager.getInstance().disconnectAllDevice();
                                    if (null != BleUtils.currBleDevice)
                                        AppUtils.deleteDeviceByName(BleUtils.currBleDevice.getName());
                                    EventBus.getDefault().post(AppConstants.jump_to_list);
                                }

                                @Override
                                public void onCancel() {

                                }
                            })).show();
                }
                else if (name.equals(context.getString(R.string.auto_lock))) {
                    new XPopup.Builder(context).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                            .asCustom(new ConfirmAndCancelPopupNoTitle(context, context.getString(R.string.auto_lock_desc), new ConfirmAndCancelPopupNoTitle.OnConfirmOrCancelListener() {
                                @Override
                                public void onConfirm() {
                                    Log.i("12345678", "auto_lock");
                                    // The flag is kept only on the app side, in the default MMKV
                                    // store under is_auto_lock; no instruction goes to the device.
                                    MMKV.defaultMMKV().encode(AppConstants.is_auto_lock, true);
                                }

                                @Override
                                public void onCancel() {

                                }
                            })).show();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Stores the reference and redraws every row, since any row's value may change. Passing null
     * returns all rows to the bare layout.
     */
    public void setParam(ParameterBean parameterBean) {
        this.parameterBean = parameterBean;
        notifyDataSetChanged();
    }

    /**
     * The fields are package-private so that FunctionAdapter$FunctionViewHolder_ViewBinding can
     * assign them.
     */
    static class FunctionViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_function_img)
        ImageView functionImg;
        @BindView(R.id.item_function_name)
        TextView functionName;
        @BindView(R.id.item_function_text)
        TextView functionText;
        @BindView(R.id.item_function_right)
        ImageView functionRightImg;
        @BindView(R.id.item_function_button)
        TextView functionButton;

        public FunctionViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills the annotated fields from itemView; the Unbinder it returns is not kept.
            ButterKnife.bind(this, itemView);
        }
    }

}
