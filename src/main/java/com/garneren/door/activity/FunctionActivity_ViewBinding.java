/*
 * Connects FunctionActivity's three annotated view fields and its back button to the views of a
 * layout, and undoes those links in unbind.
 */
package com.garneren.door.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garneren.door.R;

public class FunctionActivity_ViewBinding implements Unbinder {
  private FunctionActivity target;

  /**
   * Kept so unbind can remove the click listener from the back button.
   */
  private View view7f080101;

  @UiThread
  public FunctionActivity_ViewBinding(FunctionActivity target) {
    // Uses the window's decor view as the root in which all views are looked up.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FunctionActivity_ViewBinding(final FunctionActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or has another type; the quoted text names the field
    // in that error.
    target.deviceFaultLayout = Utils.findRequiredViewAsType(source, R.id.device_fault_layout, "field 'deviceFaultLayout'", LinearLayout.class);
    target.deviceFaultText = Utils.findRequiredViewAsType(source, R.id.device_fault_text, "field 'deviceFaultText'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.function_recy, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.function_back, "method 'functionClick'");
    view7f080101 = view;
    // DebouncingOnClickListener drops further clicks until the first is handled, so a quick double
    // tap calls functionClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.functionClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FunctionActivity target = this.target;
    // unbind may run only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deviceFaultLayout = null;
    target.deviceFaultText = null;
    target.mRecyclerView = null;

    view7f080101.setOnClickListener(null);
    view7f080101 = null;
  }
}
