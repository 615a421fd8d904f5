/*
 * Shows saved doors in a RecyclerView and turns taps on a row into Bluetooth actions. Each
 * DoorBean's bleDevice sets the row's look: non-null shows the control strip, green status and the
 * colour logo, while null shows the connect button, red status and a grey logo. Connect calls the
 * registered OnConnectListener with the device id, then disconnects every device through
 * BleManager and clears bleDevice on every bean. Taps, and deletes confirmed in a long-press
 * popup, post constants on the default EventBus; the list itself changes only through addAll.
 */
package com.garneren.door.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.clj.fastble.BleManager;
import com.flod.loadingbutton.LoadingButton;
import com.lxj.xpopup.XPopup;
import com.garneren.door.R;
import com.garneren.door.bean.DoorBean;
import com.garneren.door.popup.DeletePopup;
import com.garneren.door.utils.AppConstants;
import com.garneren.door.utils.AppUtils;
import com.garneren.door.utils.BleUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.DeviceViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts empty and is then replaced, not copied, by addAll; getAll returns this same list, so
     * changes made through either are seen by the adapter.
     */
    private List<DoorBean> dataList;

    /**
     * May stay null; the connect handler checks for that before calling it.
     */
    private OnConnectListener mOnConnectListener;

    public DeviceAdapter(Context ctx) {
        this.context = ctx;
        this.inflater = LayoutInflater.from(ctx);
        dataList = new ArrayList<>();
    }

    @NonNull
    @Override
    public DeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = inflater.inflate(R.layout.item_device, parent, false);
        return new DeviceViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceViewHolder holder, int position) {
        // Every listener below captures doorBean, so each handler acts on the bean that was at
        // this position when the row was bound.
        DoorBean doorBean = dataList.get(position);

        // Both branches set visibility, text, colour and image, so a recycled holder never keeps
        // the previous row's state.
        if (doorBean.getBleDevice() != null) {
            holder.conLinear.setVisibility(View.VISIBLE);
            holder.mConnectV.setVisibility(View.GONE);
            holder.mStateV.setText(context.getString(R.string.string_seventy_two));
            holder.mStateV.setTextColor(ContextCompat.getColor(context, R.color.color_7BBE56));
            holder.deviceImg.setImageResource(R.mipmap.ic_door_logo);
        } else {
            holder.conLinear.setVisibility(View.GONE);
            holder.mConnectV.setVisibility(View.VISIBLE);
            holder.mStateV.setText(context.getString(R.string.string_seventy_three));
            holder.mStateV.setTextColor(ContextCompat.getColor(context, R.color.color_FF512F));
            holder.deviceImg.setImageResource(R.mipmap.ic_door_logo_grey);
        }

        holder.mNameV.setText(doorBean.getName());
        holder.mConnectV.cancel();

        // Listeners are replaced on each bind, so a recycled holder drops the handlers of its
        // previous row.
        holder.mConnectV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener gets the tapped row's id before anything is disconnected, and is
                // skipped when none is set.
                if (mOnConnectListener != null) {
                    mOnConnectListener.onConnect(doorBean.getDeviceId());
                }
                // Disconnecting all devices and then nulling bleDevice on every bean leaves no
                // bean marked as connected; this handler does not notify the adapter, so rows keep
                // their current look until they are rebound.
                BleManager.getInstance().disconnectAllDevice();

                for (DoorBean doorBean1 : dataList) {
                    doorBean1.setBleDevice(null);
                }
            }
        });

        holder.mControlV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The command constant is passed through AppUtils.reformatInstruct and then
                // written; neither this call nor the ventilate one passes this row's device to
                // BleUtils.bleWrite.
                BleUtils.bleWrite(AppUtils.reformatInstruct(AppConstants.device_pair));
            }
        });

        holder.mVenV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BleUtils.bleWrite(AppUtils.reformatInstruct(AppConstants.device_ventilate));
            }
        });


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A plain tap changes nothing here; it only posts jump_to_family to EventBus
                // subscribers.
                EventBus.getDefault().post(AppConstants.jump_to_family);
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                XPopup.fixLongClick(view);
                // Back presses and outside touches do not close the popup, and it is destroyed on
                // dismiss, so closing it is left to DeletePopup's own controls.
                new XPopup.Builder(context)
                        .isDestroyOnDismiss(true)
                        .dismissOnTouchOutside(false)
                        .dismissOnBackPressed(false)
                        .asCustom(new DeletePopup(context, position, new DeletePopup.OnDeleteListener() {
                            @Override
                            public void onDelete(int position1) {
                                // The device id goes to AppUtils.deleteDeviceByName; the adapter's
                                // list is not changed here.
                                AppUtils.deleteDeviceByName(doorBean.getDeviceId());
                                // A connected door is disconnected and jump_to_list is posted; a
                                // door with no device only posts door_trip_success.
                                if (doorBean.getBleDevice() != null) {
                                    BleManager.getInstance().disconnectAllDevice();
                                    EventBus.getDefault().post(AppConstants.jump_to_list);
                                } else {
                                    EventBus.getDefault().post(AppConstants.door_trip_success);
                                }
                            }
                        })).show();
                // Returning true consumes the long press, so the ordinary click listener does not
                // also fire.
                return true;
            }
        });

    }


    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void addAll(List<DoorBean> list) {
        // The list must not be null, because getItemCount reads its size; every row is redrawn.
        this.dataList = list;
        notifyDataSetChanged();
    }

    public List<DoorBean> getAll() {
        return dataList;
    }

    public void setOnConnectListener(OnConnectListener onConnectListener) {
        mOnConnectListener = onConnectListener;
    }

    /**
     * Called with the tapped row's device id when its connect button is pressed.
     */
    public interface OnConnectListener {
        void onConnect(String deviceId);
    }

    static class DeviceViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.device_img)
        ImageFilterView deviceImg;
        @BindView(R.id.device_name)
        TextView mNameV;
        @BindView(R.id.device_connect)
        LoadingButton mConnectV;
        @BindView(R.id.device_state)
        TextView mStateV;

        @BindView(R.id.device_ven)
        ImageView mVenV;

        @BindView(R.id.device_control)
        ImageView mControlV;

        @BindView(R.id.device_con_linear)
        ConstraintLayout conLinear;

        public DeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            // ButterKnife.bind fills the annotated fields from itemView, and it must do so before
            // onBindViewHolder uses any of them.
            ButterKnife.bind(this, itemView);
        }
    }
}
