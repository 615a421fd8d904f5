/*
 * Lists saved doors for renaming, reusing the item_device row layout. Rows whose DoorBean has a
 * bleDevice are enabled at full opacity with green status and the colour logo; rows without one
 * are disabled and half transparent, with red status and a grey logo. After either branch the
 * connect button and control strip are hidden, so a row shows only its logo, name and status.
 * Tapping an enabled row opens NamingDoorActivity with the door's current name as the default_name
 * extra.
 */
package com.garneren.door.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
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

import com.flod.loadingbutton.LoadingButton;
import com.garneren.door.R;
import com.garneren.door.activity.NamingDoorActivity;
import com.garneren.door.bean.DoorBean;

import java.util.ArrayList;
import java.util.List;

public class DeviceEditNameAdapter extends RecyclerView.Adapter<DeviceEditNameAdapter.DeviceViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<DoorBean> dataList;
    private OnConnectListener mOnConnectListener;

    public DeviceEditNameAdapter(Context ctx) {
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
        DoorBean doorBean =dataList.get(position);

        // Enabled state and alpha are set in both branches, because holders are recycled between
        // doors with and without a device.
        if (doorBean.getBleDevice() != null) {
            holder.conLinear.setVisibility(View.VISIBLE);
            holder.mConnectV.setVisibility(View.GONE);
            holder.mStateV.setText(context.getString(R.string.string_seventy_two));
            holder.mStateV.setTextColor(ContextCompat.getColor(context, R.color.color_7BBE56));
            holder.deviceImg.setImageResource(R.mipmap.ic_door_logo);
            holder.itemView.setEnabled(true);
            holder.itemView.setAlpha(1.0f);
        } else {
            holder.conLinear.setVisibility(View.GONE);
            holder.mConnectV.setVisibility(View.VISIBLE);
            holder.mStateV.setText(context.getString(R.string.string_seventy_three));
            holder.mStateV.setTextColor(ContextCompat.getColor(context, R.color.color_FF512F));
            holder.deviceImg.setImageResource(R.mipmap.ic_door_logo_grey);
            // A disabled view does not run its click listener, so only doors with a device can be
            // renamed; the 0.5 alpha greys those rows out to match.
            holder.itemView.setEnabled(false);
            holder.itemView.setAlpha(0.5f);
        }

        // These lines run after the branch and override its visibility choices, so neither control
        // is shown in this list whatever the device state.
        holder.mConnectV.setVisibility(View.GONE);
        holder.conLinear.setVisibility(View.GONE);

        holder.mNameV.setText(doorBean.getName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("12345678", "DeviceEditNameAdapter" + doorBean.getDeviceId() + "," + doorBean.getName());
                // The intent carries only the name, under default_name.
                Intent intent = new Intent(context, NamingDoorActivity.class);
                intent.putExtra("default_name", doorBean.getName());
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void addAll(List<DoorBean> list) {
        // Adopts the caller's list as it is and redraws every row; the list must not be null,
        // because getItemCount reads its size.
        this.dataList = list;
        notifyDataSetChanged();
    }

    public List<DoorBean> getAll() {
        return dataList;
    }

    public void setOnConnectListener(OnConnectListener onConnectListener) {
        mOnConnectListener = onConnectListener;
    }

    public interface OnConnectListener {
        void onConnect(String deviceId);
    }

    /**
     * Holds the same seven item_device views as the DeviceAdapter holder; mVenV and mControlV are
     * bound but get no listeners in this adapter.
     */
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
            ButterKnife.bind(this, itemView);
        }
    }
}
