/*
 * Shows Bluetooth devices found by a scan, one row each, with a button that opens ConnectActivity
 * for that device. Devices arrive one at a time through add and are all dropped at once by clear,
 * and each of these calls redraws the whole list. Pressing connect puts the BleDevice into the
 * intent under the key bleDevice and stops a running BleManager scan.
 */
package com.garneren.door.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.BleScanState;
import com.garneren.door.R;
import com.garneren.door.activity.ConnectActivity;
import com.garneren.door.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class DoorAdapter extends RecyclerView.Adapter<DoorAdapter.DoorViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Owned by the adapter: add appends and clear empties it. Duplicates are not filtered, so
     * adding the same device twice shows two rows.
     */
    private List<BleDevice> dataList;

    public DoorAdapter(Context ctx) {
        this.context = ctx;
        this.inflater = LayoutInflater.from(ctx);
        dataList = new ArrayList<>();
    }

    @NonNull
    @Override
    public DoorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = inflater.inflate(R.layout.item_door, parent, false);
        return new DoorViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull DoorViewHolder holder, int position) {
        final BleDevice bleDevice = dataList.get(position);
        String name = bleDevice.getName();
        holder.mNameV.setText(name);
        // The type line joins the string_five label with whatever AppUtils.getDeviceNameById
        // returns for the advertised name.
        holder.mTypeV.setText(context.getString(R.string.string_five)+ AppUtils.getDeviceNameById(name));
        holder.mConnectV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ConnectActivity.class);
                // The started activity must read the device under this same key.
                intent.putExtra("bleDevice", bleDevice);
                context.startActivity(intent);

                // The scan is cancelled only if one is running, so it stops once the user has
                // picked a device.
                if (BleManager.getInstance().getScanSate() == BleScanState.STATE_SCANNING) {
                    BleManager.getInstance().cancelScan();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void add(BleDevice device) {
        dataList.add(device);
        // notifyDataSetChanged redraws every row, even though only one was appended.
        notifyDataSetChanged();
    }

    public void clear() {
        dataList.clear();
        notifyDataSetChanged();
    }

    static class DoorViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.door_name)
        TextView mNameV;
        @BindView(R.id.door_connect)
        TextView mConnectV;
        @BindView(R.id.door_type)
        TextView mTypeV;

        public DoorViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
