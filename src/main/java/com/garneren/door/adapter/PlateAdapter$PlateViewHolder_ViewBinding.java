/*
 * Binds the plate text, edit icon and type container of PlateAdapter.PlateViewHolder to children
 * of the row view by id, and nulls them on unbind. Each lookup throws if the id is absent or the
 * view has another type; calling unbind twice throws IllegalStateException.
 */
package com.garneren.door.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.utils.widget.ImageFilterView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.garneren.door.R;

public class PlateAdapter$PlateViewHolder_ViewBinding implements Unbinder {
  private PlateAdapter.PlateViewHolder target;

  @UiThread
  public PlateAdapter$PlateViewHolder_ViewBinding(PlateAdapter.PlateViewHolder target, View source) {
    this.target = target;

    target.carPlate = Utils.findRequiredViewAsType(source, R.id.car_plate, "field 'carPlate'", TextView.class);
    target.carEdit = Utils.findRequiredViewAsType(source, R.id.car_edit, "field 'carEdit'", ImageFilterView.class);
    target.mFlexboxLayout = Utils.findRequiredViewAsType(source, R.id.car_type, "field 'mFlexboxLayout'", FlexboxLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlateAdapter.PlateViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail at the check above.
    this.target = null;

    target.carPlate = null;
    target.carEdit = null;
    target.mFlexboxLayout = null;
  }
}
