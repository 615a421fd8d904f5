/*
 * Wires ConnectActivity's layout to its fields and click handlers. Four required views are looked
 * up by id and cast, failing with an exception that names the field if one is absent or of another
 * type. connect_next and connect_back get debounced listeners that call connect_next() and
 * connectClick(). unbind reverses this once, nulling the fields and detaching both listeners.
 */
package com.garneren.door.activity;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garneren.door.R;

public class ConnectActivity_ViewBinding implements Unbinder {
  private ConnectActivity target;

  private View view2131230864;

  private View view2131230868;

  public ConnectActivity_ViewBinding(ConnectActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ConnectActivity_ViewBinding(final ConnectActivity target, View source) {
    this.target = target;

    View view;
    target.loadingV = Utils.findRequiredViewAsType(source, R.id.connect_loading, "field 'loadingV'", ImageFilterView.class);
    target.loadingTextV = Utils.findRequiredViewAsType(source, R.id.connect_loading_text, "field 'loadingTextV'", TextView.class);
    target.mDescV = Utils.findRequiredViewAsType(source, R.id.connect_desc, "field 'mDescV'", TextView.class);
    // connect_next is both a field and a click target, so it is found once and then cast instead
    // of using findRequiredViewAsType.
    view = Utils.findRequiredView(source, R.id.connect_next, "field 'mNextV' and method 'connect_next'");
    target.mNextV = Utils.castView(view, R.id.connect_next, "field 'mNextV'", TextView.class);
    // Kept so unbind can detach this listener later.
    view2131230868 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.connect_next();
      }
    });
    view = Utils.findRequiredView(source, R.id.connect_back, "method 'connectClick'");
    view2131230864 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.connectClick();
      }
    });
  }

  @Override
  public void unbind() {
    ConnectActivity target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingV = null;
    target.loadingTextV = null;
    target.mDescV = null;
    target.mNextV = null;

    view2131230868.setOnClickListener(null);
    view2131230868 = null;
    view2131230864.setOnClickListener(null);
    view2131230864 = null;
  }
}
