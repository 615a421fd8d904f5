/*
 * Connects an IndexActivity to the views of its layout. The constructor looks up each required
 * view by id and stores most of them in the activity's fields. Seven of the views get a debouncing
 * click listener that forwards each click to indexClick. The view7f… fields keep those seven
 * clickable views so unbind can detach their listeners later. unbind must run after the
 * constructor and at most once; it nulls the activity's fields and listeners and drops this
 * object's reference to the activity.
 */
package com.garneren.door.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garneren.door.R;

public class IndexActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; it becomes null once unbind has run, which is how a second unbind
   * call is detected.
   */
  private IndexActivity target;

  /**
   * Each of these fields holds one view that received a click listener, so unbind can remove that
   * listener without another lookup.
   */
  private View view7f0900d3;

  private View view7f0900d5;

  private View view7f0900ef;

  private View view7f0900d1;

  private View view7f0900d0;

  private View view7f0900ee;

  private View view7f0900ea;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set; otherwise the required lookups below throw.
   */
  public IndexActivity_ViewBinding(IndexActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A missing id, or a view of the wrong class, makes the Utils lookup throw with the quoted field
   * or method text in its message. Binding then fails at once rather than leaving a null field in
   * the activity.
   */
  public IndexActivity_ViewBinding(final IndexActivity target, View source) {
    this.target = target;

    View view;
    // btnPause is stored as a plain View, so no class check is made here, unlike btnUnlock below.
    view = Utils.findRequiredView(source, R.id.index_door_pause, "field 'btnPause' and method 'indexClick'");
    target.btnPause = view;
    view7f0900ec = view;
    // Every listener in this constructor forwards to the same indexClick, which must tell the
    // buttons apart by the view it is passed. The debouncing base class filters rapid repeat
    // clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.indexClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_unlock, "field 'btnUnlock' and method 'indexClick'");
    // castView checks that the found view is a LinearLayout; the uncast view is still kept in the
    // listener field for removal in unbind.
    target.btnUnlock = Utils.castView(view, R.id.btn_unlock, "field 'btnUnlock'", LinearLayout.class);
    view7f0900d3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.indexClick(p0);
      }
    });
    // These views are bound only as fields, with no listener, so unbind just clears the field and
    // this object keeps no extra reference to them.
    target.noDeviceView = Utils.findRequiredView(source, R.id.index_no_device_view, "field 'noDeviceView'");
    target.noDeviceView2 = Utils.findRequiredView(source, R.id.index_no_device_view2, "field 'noDeviceView2'");
    target.noDeviceView3 = Utils.findRequiredView(source, R.id.index_no_device_view3, "field 'noDeviceView3'");
    target.noDeviceView4 = Utils.findRequiredView(source, R.id.index_no_device_view4, "field 'noDeviceView4'");
    target.moveDoor = Utils.findRequiredViewAsType(source, R.id.move_door, "field 'moveDoor'", ImageFilterView.class);
    target.openCountV = Utils.findRequiredViewAsType(source, R.id.open_count, "field 'openCountV'", TextView.class);
    target.openCountView = Utils.findRequiredView(source, R.id.open_count_view, "field 'openCountView'");
    target.electronicImg = Utils.findRequiredViewAsType(source, R.id.index_electronic_img, "field 'electronicImg'", ImageFilterView.class);
    target.electronicSwitch = Utils.findRequiredViewAsType(source, R.id.index_electronic_switch, "field 'electronicSwitch'", Switch.class);
    target.electronicText = Utils.findRequiredViewAsType(source, R.id.index_electronic_text, "field 'electronicText'", TextView.class);
    target.infraredImg = Utils.findRequiredViewAsType(source, R.id.index_infrared_img, "field 'infraredImg'", ImageFilterView.class);
    target.infraredSwitch = Utils.findRequiredViewAsType(source, R.id.index_infrared_switch, "field 'infraredSwitch'", Switch.class);
    target.infraredText = Utils.findRequiredViewAsType(source, R.id.index_infrared_text, "field 'infraredText'", TextView.class);
    target.courtyardSwitch = Utils.findRequiredViewAsType(source, R.id.index_courtyard_switch, "field 'courtyardSwitch'", Switch.class);
    target.courtyardImg = Utils.findRequiredViewAsType(source, R.id.index_courtyard_img, "field 'courtyardImg'", ImageFilterView.class);
    target.courtyardModeOne = Utils.findRequiredViewAsType(source, R.id.index_courtyard_mode_one, "field 'courtyardModeOne'", TextView.class);
    target.courtyardModeTwo = Utils.findRequiredViewAsType(source, R.id.index_courtyard_mode_two, "field 'courtyardModeTwo'", TextView.class);
    target.maintenanceV = Utils.findRequiredViewAsType(source, R.id.index_maintenance, "field 'maintenanceV'", TextView.class);
    // From here on, views are bound only for clicks and the activity gets no field for them, so
    // the binding's own field is the only handle unbind has.
    view = Utils.findRequiredView(source, R.id.index_door_up, "method 'indexClick'");
    view7f0900ef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.indexClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.index_door_down, "method 'indexClick'");
    view7f0900d1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.indexClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.index_device_list, "method 'indexClick'");
    view7f0900d0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.indexClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.index_function, "method 'indexClick'");
    view7f0900ee = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.indexClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.index_personal, "method 'indexClick'");
    view7f0900ea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.indexClick(p0);
      }
    });
  }

  /**
   * Declared after the constructor but used like the other listener fields; it holds the pause
   * view assigned at the start of the constructor.
   */
  private View view7f0900ec;

  @Override
  public void unbind() {
    IndexActivity target = this.target;
    // A second call would otherwise reach the already nulled listener fields and fail there;
    // throwing here states the one-call rule directly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else so this binding no longer keeps the activity reachable, even if
    // a later step throws.
    this.target = null;

    target.btnPause = null;
    target.btnUnlock = null;
    target.noDeviceView = null;
    target.noDeviceView2 = null;
    target.noDeviceView3 = null;
    target.noDeviceView4 = null;
    target.moveDoor = null;
    target.openCountV = null;
    target.openCountView = null;
    target.electronicImg = null;
    target.electronicSwitch = null;
    target.electronicText = null;
    target.infraredImg = null;
    target.infraredSwitch = null;
    target.infraredText = null;
    target.courtyardSwitch = null;
    target.courtyardImg = null;
    target.courtyardModeOne = null;
    target.courtyardModeTwo = null;
    target.maintenanceV = null;

    // Removing the listeners drops the anonymous listener objects, each of which captures the
    // target activity, so views that outlive this binding do not keep the activity alive.
    view7f0900ec.setOnClickListener(null);
    view7f0900ec = null;
    view7f0900d3.setOnClickListener(null);
    view7f0900d3 = null;
    view7f0900ef.setOnClickListener(null);
    view7f0900ef = null;
    view7f0900d1.setOnClickListener(null);
    view7f0900d1 = null;
    view7f0900d0.setOnClickListener(null);
    view7f0900d0 = null;
    view7f0900ee.setOnClickListener(null);
    view7f0900ee = null;
    view7f0900ea.setOnClickListener(null);
    view7f0900ea = null;
  }
}
