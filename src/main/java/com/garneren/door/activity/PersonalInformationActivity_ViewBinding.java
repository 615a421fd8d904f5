/*
 * Binds the personal centre screen's clickable views to its activity. The constructor looks up
 * five required views in the source and gives each a debouncing listener that calls personalClick,
 * which tells them apart by view id. Only the ICP text is also stored into an activity field.
 * unbind clears that field, removes every listener it set and drops the view references; calling
 * it a second time throws because target is already null.
 */
package com.garneren.door.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garneren.door.R;

public class PersonalInformationActivity_ViewBinding implements Unbinder {
  private PersonalInformationActivity target;

  /**
   * Each view reference is held only so unbind can remove the listener from it.
   */
  private View icpNumberView;

  private View personalBackView;

  private View personalSettingView;

  private View administratorOptionsView;

  private View editNameOptionsView;

  @UiThread
  public PersonalInformationActivity_ViewBinding(PersonalInformationActivity target) {
    // Without an explicit source view, the activity's whole decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalInformationActivity_ViewBinding(final PersonalInformationActivity target,
      View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler. The cast checks that the view really
    // is a TextView, so a layout that puts another view type under this id fails here at bind
    // time.
    view = Utils.findRequiredView(source, R.id.icp_number_text, "field 'icp_number_text' and method 'personalClick'");
    target.icp_number_text = Utils.castView(view, R.id.icp_number_text, "field 'icp_number_text'", TextView.class);
    icpNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.personalClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_back, "method 'personalClick'");
    personalBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.personalClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_setting, "method 'personalClick'");
    personalSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.personalClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.administrator_options_frame, "method 'personalClick'");
    administratorOptionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.personalClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_name_options_frame, "method 'personalClick'");
    editNameOptionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.personalClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PersonalInformationActivity target = this.target;
    // Clearing target first makes a repeated unbind fail fast instead of touching views already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icp_number_text = null;

    icpNumberView.setOnClickListener(null);
    icpNumberView = null;
    personalBackView.setOnClickListener(null);
    personalBackView = null;
    personalSettingView.setOnClickListener(null);
    personalSettingView = null;
    administratorOptionsView.setOnClickListener(null);
    administratorOptionsView = null;
    editNameOptionsView.setOnClickListener(null);
    editNameOptionsView = null;
  }
}
