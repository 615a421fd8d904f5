/*
 * Binds NamingDoorActivity's name field and complete button to views in its layout, and routes
 * clicks on the complete and back views to nameClick through debouncing listeners. The two view
 * fields keep the clickable views so unbind can remove their click listeners. unbind works once,
 * clearing the activity's fields, and throws if it is called again.
 */
package com.garneren.door.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garneren.door.R;

public class NamingDoorActivity_ViewBinding implements Unbinder {
  private NamingDoorActivity target;

  private View view7f0801a3;

  private View view7f0801a2;

  public NamingDoorActivity_ViewBinding(NamingDoorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NamingDoorActivity_ViewBinding(final NamingDoorActivity target, View source) {
    this.target = target;

    View view;
    target.nameEdit = Utils.findRequiredViewAsType(source, R.id.name_edit, "field 'nameEdit'", TextView.class);
    // The complete view is both a bound field and a click source, so one lookup serves both and
    // its description names both.
    view = Utils.findRequiredView(source, R.id.name_complete, "field 'nameComplete' and method 'nameClick'");
    target.nameComplete = Utils.castView(view, R.id.name_complete, "field 'nameComplete'", TextView.class);
    view7f0801a3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nameClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.name_back, "method 'nameClick'");
    view7f0801a2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nameClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NamingDoorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameEdit = null;
    target.nameComplete = null;

    view7f0801a3.setOnClickListener(null);
    view7f0801a3 = null;
    view7f0801a2.setOnClickListener(null);
    view7f0801a2 = null;
  }
}
