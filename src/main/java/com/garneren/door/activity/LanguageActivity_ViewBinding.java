/*
 * Binds a LanguageActivity to its layout. The two check-mark images go into the activity's fields.
 * The back, English and Chinese rows each get a debouncing click listener that forwards to
 * languageClick. The three clickable views are kept in this object so unbind can remove their
 * listeners. unbind may run only once, and it then clears the fields and the activity reference.
 */
package com.garneren.door.activity;

import android.view.View;

import androidx.constraintlayout.utils.widget.ImageFilterView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garneren.door.R;

public class LanguageActivity_ViewBinding implements Unbinder {
  private LanguageActivity target;

  private View view7f0900a0;

  private View view7f0900a1;

  private View view7f0900a2;

  /**
   * Searches from the window's decor view, so the content view must be set before this constructor
   * runs.
   */
  public LanguageActivity_ViewBinding(LanguageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LanguageActivity_ViewBinding(final LanguageActivity target, View source) {
    this.target = target;

    View view;
    // A missing id, or a view that is not an ImageFilterView, makes these lookups throw with the
    // field named in the message.
    target.selectEn = Utils.findRequiredViewAsType(source, R.id.language_select_en, "field 'selectEn'", ImageFilterView.class);
    target.selectCh = Utils.findRequiredViewAsType(source, R.id.language_select_ch, "field 'selectCh'", ImageFilterView.class);
    view = Utils.findRequiredView(source, R.id.language_back, "method 'languageClick'");
    view7f0900a0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.languageClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.language_setting_english, "method 'languageClick'");
    view7f0900a2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.languageClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.language_setting_chinese, "method 'languageClick'");
    view7f0900a1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.languageClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LanguageActivity target = this.target;
    // Calling unbind twice throws here instead of failing later on the nulled listener fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectEn = null;
    target.selectCh = null;

    view7f0900a0.setOnClickListener(null);
    view7f0900a0 = null;
    view7f0900a2.setOnClickListener(null);
    view7f0900a2 = null;
    view7f0900a1.setOnClickListener(null);
    view7f0900a1 = null;
  }
}
