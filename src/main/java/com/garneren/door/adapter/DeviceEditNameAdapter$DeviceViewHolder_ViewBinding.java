/*
 * Looks up the seven views of a DeviceEditNameAdapter.DeviceViewHolder in its item row and assigns
 * them to the holder's fields, failing during construction if an id is missing or a view has the
 * wrong type. unbind sets those fields back to null and marks the binding as cleared, so it may
 * run only once. The ids and types are the same as in the DeviceAdapter holder binding, since both
 * adapters inflate item_device.
 */
package com.garneren.door.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flod.loadingbutton.LoadingButton;
import com.garneren.door.R;

public class DeviceEditNameAdapter$DeviceViewHolder_ViewBinding implements Unbinder {
  private DeviceEditNameAdapter.DeviceViewHolder target;

  @UiThread
  public DeviceEditNameAdapter$DeviceViewHolder_ViewBinding(DeviceEditNameAdapter.DeviceViewHolder target,
      View source) {
    // Kept so that unbind can reach the holder later.
    this.target = target;

    target.deviceImg = Utils.findRequiredViewAsType(source, R.id.device_img, "field 'deviceImg'", ImageFilterView.class);
    target.mConnectV = Utils.findRequiredViewAsType(source, R.id.device_connect, "field 'mConnectV'", LoadingButton.class);
    target.conLinear = Utils.findRequiredViewAsType(source, R.id.device_con_linear, "field 'conLinear'", ConstraintLayout.class);
    target.mVenV = Utils.findRequiredViewAsType(source, R.id.device_ven, "field 'mVenV'", ImageView.class);
    target.mControlV = Utils.findRequiredViewAsType(source, R.id.device_control, "field 'mControlV'", ImageView.class);
    target.mNameV = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'mNameV'", TextView.class);
    target.mStateV = Utils.findRequiredViewAsType(source, R.id.device_state, "field 'mStateV'", TextView.class);
  }

  @Override
  public void unbind() {
    DeviceEditNameAdapter.DeviceViewHolder target = this.target;
    // target doubles as the cleared flag: it is null only after unbind, and a repeat call throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deviceImg = null;
    target.mConnectV = null;
    target.conLinear = null;
    target.mVenV = null;
    target.mControlV = null;
    target.mNameV = null;
    target.mStateV = null;
  }
}
