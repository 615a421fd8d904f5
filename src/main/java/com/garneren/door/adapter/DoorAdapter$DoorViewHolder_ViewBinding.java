/*
 * Assigns the name, connect and type TextViews of a DoorAdapter.DoorViewHolder from its item row,
 * failing if any id is missing or its view is not a TextView. unbind clears them and may run only
 * once, because the null target left afterwards makes a second call throw.
 */
package com.garneren.door.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garneren.door.R;

public class DoorAdapter$DoorViewHolder_ViewBinding implements Unbinder {
  private DoorAdapter.DoorViewHolder target;

  @UiThread
  public DoorAdapter$DoorViewHolder_ViewBinding(DoorAdapter.DoorViewHolder target, View source) {
    this.target = target;

    // No listeners are set here; DoorAdapter attaches the connect click each time it binds a row.
    target.mNameV = Utils.findRequiredViewAsType(source, R.id.door_name, "field 'mNameV'", TextView.class);
    target.mConnectV = Utils.findRequiredViewAsType(source, R.id.door_connect, "field 'mConnectV'", TextView.class);
    target.mTypeV = Utils.findRequiredViewAsType(source, R.id.door_type, "field 'mTypeV'", TextView.class);
  }

  @Override
  public void unbind() {
    DoorAdapter.DoorViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameV = null;
    target.mConnectV = null;
    target.mTypeV = null;
  }
}
