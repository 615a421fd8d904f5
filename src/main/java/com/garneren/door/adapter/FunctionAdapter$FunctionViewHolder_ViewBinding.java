/*
 * Binds the five view fields of FunctionAdapter.FunctionViewHolder to children of the row view by
 * id, and sets them back to null on unbind. The constructor keeps the holder so that unbind can
 * clear its fields later. The holder reaches this constructor through ButterKnife.bind.
 */
package com.garneren.door.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garneren.door.R;

public class FunctionAdapter$FunctionViewHolder_ViewBinding implements Unbinder {
  private FunctionAdapter.FunctionViewHolder target;

  @UiThread
  public FunctionAdapter$FunctionViewHolder_ViewBinding(FunctionAdapter.FunctionViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row layout or the view has another type, so
    // item_function must hold all five ids.
    target.functionImg = Utils.findRequiredViewAsType(source, R.id.item_function_img, "field 'functionImg'", ImageView.class);
    target.functionName = Utils.findRequiredViewAsType(source, R.id.item_function_name, "field 'functionName'", TextView.class);
    target.functionText = Utils.findRequiredViewAsType(source, R.id.item_function_text, "field 'functionText'", TextView.class);
    target.functionButton = Utils.findRequiredViewAsType(source, R.id.item_function_button, "field 'functionButton'", TextView.class);
    target.functionRightImg = Utils.findRequiredViewAsType(source, R.id.item_function_right, "field 'functionRightImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FunctionAdapter.FunctionViewHolder target = this.target;
    // A second unbind call fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.functionImg = null;
    target.functionName = null;
    target.functionText = null;
    target.functionButton = null;
    target.functionRightImg = null;
  }
}
