/*
 * Binds a LicensePlateActivity to its layout. The empty-state view and the RecyclerView go into
 * the activity's fields. The back button and both add buttons get debouncing click listeners that
 * forward to plateClick. The three clickable views are held here so unbind can remove their
 * listeners, and unbind throws if it is called a second time.
 */
package com.garneren.door.activity;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garneren.door.R;

public class LicensePlateActivity_ViewBinding implements Unbinder {
  private LicensePlateActivity target;

  private View view7f0900af;

  private View view7f0900ac;

  private View view7f0900ad;

  /**
   * Looks views up from the window's decor view, so the activity's content view must already be
   * set.
   */
  public LicensePlateActivity_ViewBinding(LicensePlateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LicensePlateActivity_ViewBinding(final LicensePlateActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another class, so a layout without
    // these views fails at bind time.
    target.emptyLinear = Utils.findRequiredViewAsType(source, R.id.plate_empty, "field 'emptyLinear'", LinearLayoutCompat.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.plate_recy, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.license_back, "method 'plateClick'");
    view7f0900af = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.plateClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.license_enter, "method 'plateClick'");
    view7f0900ac = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.plateClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.license_enter_add, "method 'plateClick'");
    view7f0900ad = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.plateClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LicensePlateActivity target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyLinear = null;
    target.mRecyclerView = null;

    // Removing the listeners drops their captured reference to the activity, so these views no
    // longer keep it reachable.
    view7f0900af.setOnClickListener(null);
    view7f0900af = null;
    view7f0900ac.setOnClickListener(null);
    view7f0900ac = null;
    view7f0900ad.setOnClickListener(null);
    view7f0900ad = null;
  }
}
