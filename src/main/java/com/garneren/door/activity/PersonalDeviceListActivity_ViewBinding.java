/*
 * Binds the device-list screen's views to its activity and undoes that binding. The constructor
 * looks up the empty-state layout and the recycler view in the source view and writes them into
 * the activity's fields. It then wires the back button to the activity's deviceClick through a
 * debouncing listener. unbind nulls those fields and removes the listener; it may run only once,
 * since a second call finds target already null and throws.
 */
package com.garneren.door.activity;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garneren.door.R;

public class PersonalDeviceListActivity_ViewBinding implements Unbinder {
  private PersonalDeviceListActivity target;

  private View listBackView;

  @UiThread
  public PersonalDeviceListActivity_ViewBinding(PersonalDeviceListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalDeviceListActivity_ViewBinding(final PersonalDeviceListActivity target, View source) {
    this.target = target;

    target.emptyV = Utils.findRequiredViewAsType(source, R.id.device_empty, "field 'emptyV'", LinearLayoutCompat.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.device_recy, "field 'mRecyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.list_back, "method 'deviceClick'");
    // Kept so unbind can detach the listener from this exact view.
    listBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deviceClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PersonalDeviceListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyV = null;
    target.mRecyclerView = null;

    listBackView.setOnClickListener(null);
    listBackView = null;
  }
}
