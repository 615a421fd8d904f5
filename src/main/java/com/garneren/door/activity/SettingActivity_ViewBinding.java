/*
 * Binds the settings screen to its activity. The constructor stores the version text view into
 * appVersionText and attaches debouncing listeners that send taps on the back, language and
 * user-agreement views to personalClick. unbind clears the field, removes the three listeners and
 * drops the view references; a second call throws because target is already null.
 */
package com.garneren.door.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garneren.door.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * These three references exist only so unbind can detach the listeners.
   */
  private View personalBackView;

  private View settingLanguageView;

  private View settingUserAgreementView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    // Required lookup: a layout that lacks this id, or has a view other than a TextView under it,
    // throws here.
    target.appVersionText = Utils.findRequiredViewAsType(source, R.id.app_version_text, "field 'appVersionText'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.personal_back, "method 'personalClick'");
    personalBackView = view;
    // The debouncing listener passes the clicked view on, so personalClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.personalClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_language, "method 'personalClick'");
    settingLanguageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.personalClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_user_agreement, "method 'personalClick'");
    settingUserAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.personalClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields are cleared, so a repeated unbind stops at the check
    // above.
    this.target = null;

    target.appVersionText = null;

    personalBackView.setOnClickListener(null);
    personalBackView = null;
    settingLanguageView.setOnClickListener(null);
    settingLanguageView = null;
    settingUserAgreementView.setOnClickListener(null);
    settingUserAgreementView = null;
  }
}
