/*
 * Binds the scan screen. The constructor stores the required recycler view into the activity and
 * makes the back button call scanClick through a debouncing listener. unbind clears the field and
 * the listener, and throws if it runs twice.
 */
package com.garneren.door.activity;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garneren.door.R;

public class ScanDeviceActivity_ViewBinding implements Unbinder {
  private ScanDeviceActivity target;

  private View scanBackView;

  @UiThread
  public ScanDeviceActivity_ViewBinding(ScanDeviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanDeviceActivity_ViewBinding(final ScanDeviceActivity target, View source) {
    this.target = target;

    // Both lookups are required: a layout without scan_recy or scan_back makes binding throw
    // instead of leaving the fields null.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.scan_recy, "field 'mRecyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.scan_back, "method 'scanClick'");
    // Held so unbind can later remove this listener.
    scanBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scanClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ScanDeviceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    scanBackView.setOnClickListener(null);
    scanBackView = null;
  }
}
