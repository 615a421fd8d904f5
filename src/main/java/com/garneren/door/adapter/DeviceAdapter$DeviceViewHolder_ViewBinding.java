/*
 * Fills the seven view fields of a DeviceAdapter.DeviceViewHolder from one inflated item row, and
 * clears them again in unbind. All lookups happen in the constructor in a single pass, which fails
 * if any id is missing or its view has a different type. No listeners are attached here;
 * DeviceAdapter sets them itself each time it binds a row.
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

public class DeviceAdapter$DeviceViewHolder_ViewBinding implements Unbinder {
  private DeviceAdapter.DeviceViewHolder target;

  @UiThread
  public DeviceAdapter$DeviceViewHolder_ViewBinding(DeviceAdapter.DeviceViewHolder target,
      View source) {
    // Kept only so that unbind can reach the holder; unbind nulls it, and a second unbind then
    // throws.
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
    DeviceAdapter.DeviceViewHolder target = this.target;
    // A null target means unbind has already run; the exception reports that instead of nulling
    // the fields a second time.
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
