/*
 * ButterKnife binder that fills ConsentActivity's four annotated view fields from a root view and
 * clears them on unbind. The one-argument constructor uses the window's decor view as that root.
 * Each lookup throws if the id is missing or the view has another type, and the quoted field name
 * goes into the message. unbind works once; a second call throws.
 */
package com.calsania.lvdaocheng.business.launch;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calsania.lvdaocheng.R;

public class ConsentActivity_ViewBinding implements Unbinder {
  private ConsentActivity target;

  @UiThread
  public ConsentActivity_ViewBinding(ConsentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConsentActivity_ViewBinding(ConsentActivity target, View source) {
    this.target = target;

    target.appNameTV = Utils.findRequiredViewAsType(source, R.id.app_name_tv, "field 'appNameTV'", TextView.class);
    target.iconIV = Utils.findRequiredViewAsType(source, R.id.icon_iv, "field 'iconIV'", ImageView.class);
    target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.cancel_btn, "field 'cancelBtn'", Button.class);
    target.agreeBtn = Utils.findRequiredViewAsType(source, R.id.agree_btn, "field 'agreeBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConsentActivity target = this.target;
    // The target is read and nulled before the fields are cleared, so a repeated unbind fails
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appNameTV = null;
    target.iconIV = null;
    target.cancelBtn = null;
    target.agreeBtn = null;
  }
}
