/*
 * Binds DeviceListActivity's add icon, empty panel and RecyclerView fields by id, throwing an
 * exception that names the field if a view is missing or of another type. The add icon, the back
 * view and the add_device_btn view each get a debounced listener. Each listener passes the clicked
 * view to deviceClick, which switches on its id. unbind may run once: it nulls the three fields
 * and detaches all three listeners, and a second call throws.
 */
package com.garneren.door.activity;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garneren.door.R;

public class DeviceListActivity_ViewBinding implements Unbinder {
  private DeviceListActivity target;

  private View view2131231062;

  private View view2131230796;

  private View view2131230897;

  public DeviceListActivity_ViewBinding(DeviceListActivity target) {
    // Searches from the window's decor view, so the activity's layout must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceListActivity_ViewBinding(final DeviceListActivity target, View source) {
    this.target = target;

    View view;
    // device_add is both a field and a click target, so it is found once and then cast instead of
    // using findRequiredViewAsType.
    view = Utils.findRequiredView(source, R.id.device_add, "field 'deviceAdd' and method 'deviceClick'");
    target.deviceAdd = Utils.castView(view, R.id.device_add, "field 'deviceAdd'", ImageFilterView.class);
    view2131230897 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deviceClick(p0);
      }
    });
    target.emptyV = Utils.findRequiredViewAsType(source, R.id.device_empty, "field 'emptyV'", LinearLayoutCompat.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.device_recy, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.list_back, "method 'deviceClick'");
    // Stored so unbind can remove this listener later.
    view2131231062 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deviceClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_device_btn, "method 'deviceClick'");
    view2131230796 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deviceClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceListActivity target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deviceAdd = null;
    target.emptyV = null;
    target.mRecyclerView = null;

    view2131230897.setOnClickListener(null);
    view2131230897 = null;
    view2131231062.setOnClickListener(null);
    view2131231062 = null;
    view2131230796.setOnClickListener(null);
    view2131230796 = null;
  }
}
