/*
 * Connects an UpperLimitActivity to its layout. The constructor looks up seven views by id, stores
 * five of them in the activity's fields and attaches listeners to six, sending clicks to
 * upperClick and touches on the open and close buttons to onTouch. The six views that get
 * listeners are also kept here so that unbind can detach them. unbind may run only once after
 * construction; it nulls the activity's fields, removes every listener and drops these references.
 */
package com.garneren.door.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.utils.widget.ImageFilterView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garneren.door.R;

public class UpperLimitActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value means the bindings are already
   * cleared.
   */
  private UpperLimitActivity target;

  /**
   * Each of these fields holds a view that got a listener, so unbind can remove it; move_door only
   * fills a field, so it has no entry here.
   */
  private View view7f0802cf;

  private View view7f0802d0;

  private View view7f0802ce;

  private View view7f0802cd;

  private View view7f0802cc;

  private View view7f0802d1;

  @UiThread
  public UpperLimitActivity_ViewBinding(UpperLimitActivity target) {
    // The window's decor view is the search root, so the activity's content must already hold all
    // seven ids before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpperLimitActivity_ViewBinding(final UpperLimitActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing, and the quoted text names the field and
    // method in that failure; castView fails likewise if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.upper_direction_forward, "field 'forwardV' and method 'upperClick'");
    target.forwardV = Utils.castView(view, R.id.upper_direction_forward, "field 'forwardV'", TextView.class);
    view7f0802cf = view;
    // Forward and reverse both call upperClick, so the activity tells them apart by the view
    // passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.upperClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.upper_direction_reverse, "field 'reverseV' and method 'upperClick'");
    target.reverseV = Utils.castView(view, R.id.upper_direction_reverse, "field 'reverseV'", TextView.class);
    view7f0802d0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.upperClick(v);
      }
    });
    // move_door only needs a field and gets no listener.
    target.moveDoorImg = Utils.findRequiredViewAsType(source, R.id.move_door, "field 'moveDoorImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.upper_bed_open, "field 'openBtn' and method 'onTouch'");
    target.openBtn = Utils.castView(view, R.id.upper_bed_open, "field 'openBtn'", ImageFilterView.class);
    view7f0802ce = view;
    // The listener returns whatever the activity's onTouch returns, so the activity decides if
    // each event is consumed; returning false on the down event stops later move and up events
    // from reaching it.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(v, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.upper_bed_close, "field 'closeBtn' and method 'onTouch'");
    target.closeBtn = Utils.castView(view, R.id.upper_bed_close, "field 'closeBtn'", ImageFilterView.class);
    view7f0802cd = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(v, event);
      }
    });
    // Back and next have no field in the activity; only their click handling is bound.
    view = Utils.findRequiredView(source, R.id.upper_back, "method 'upperClick'");
    view7f0802cc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.upperClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.upper_next, "method 'upperClick'");
    view7f0802d1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.upperClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpperLimitActivity target = this.target;
    // Because target is cleared first, a second call fails here before it reaches the already
    // nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.forwardV = null;
    target.reverseV = null;
    target.moveDoorImg = null;
    target.openBtn = null;
    target.closeBtn = null;

    // Listeners are removed before the references are dropped, because the anonymous listeners
    // capture the activity and would keep it reachable from the views.
    view7f0802cf.setOnClickListener(null);
    view7f0802cf = null;
    view7f0802d0.setOnClickListener(null);
    view7f0802d0 = null;
    view7f0802ce.setOnTouchListener(null);
    view7f0802ce = null;
    view7f0802cd.setOnTouchListener(null);
    view7f0802cd = null;
    view7f0802cc.setOnClickListener(null);
    view7f0802cc = null;
    view7f0802d1.setOnClickListener(null);
    view7f0802d1 = null;
  }
}
