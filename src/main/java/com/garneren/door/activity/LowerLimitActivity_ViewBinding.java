/*
 * Connects LowerLimitActivity's annotated fields and handlers to the views in its layout. The
 * constructor looks up each required view by id, assigns the fields, routes touches on the open
 * and close buttons to onTouch, and routes clicks on back and finish to lowerClick. The four view
 * fields keep the views that have listeners so unbind can detach them. unbind may run only once;
 * it nulls the activity's fields and the listeners so the views no longer refer back to the
 * activity.
 */
package com.garneren.door.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garneren.door.R;

public class LowerLimitActivity_ViewBinding implements Unbinder {
  private LowerLimitActivity target;

  private View view7f080161;

  private View view7f080160;

  private View view7f08015f;

  private View view7f080163;

  public LowerLimitActivity_ViewBinding(LowerLimitActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public LowerLimitActivity_ViewBinding(final LowerLimitActivity target, View source) {
    this.target = target;

    View view;
    target.directionV = Utils.findRequiredViewAsType(source, R.id.lower_direction, "field 'directionV'", TextView.class);
    target.moveDoorImg = Utils.findRequiredViewAsType(source, R.id.move_door, "field 'moveDoorImg'", ImageView.class);
    // A required lookup throws with the given description when the id is absent, so a layout that
    // drops one of these views fails here with a clear message instead of later with a null field.
    view = Utils.findRequiredView(source, R.id.lower_bed_open, "field 'openBtn' and method 'onTouch'");
    target.openBtn = Utils.castView(view, R.id.lower_bed_open, "field 'openBtn'", ImageFilterView.class);
    view7f080161 = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.lower_bed_close, "field 'closeBtn' and method 'onTouch'");
    target.closeBtn = Utils.castView(view, R.id.lower_bed_close, "field 'closeBtn'", ImageFilterView.class);
    view7f080160 = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.lower_back, "method 'lowerClick'");
    view7f08015f = view;
    // The debouncing listener ignores rapid repeat clicks, which keeps a quick double tap from
    // running lowerClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lowerClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lower_finish, "method 'lowerClick'");
    view7f080163 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lowerClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LowerLimitActivity target = this.target;
    // A second unbind throws instead of running on fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.directionV = null;
    target.moveDoorImg = null;
    target.openBtn = null;
    target.closeBtn = null;

    view7f080161.setOnTouchListener(null);
    view7f080161 = null;
    view7f080160.setOnTouchListener(null);
    view7f080160 = null;
    view7f08015f.setOnClickListener(null);
    view7f08015f = null;
    view7f080163.setOnClickListener(null);
    view7f080163 = null;
  }
}
