/*
 * Binds TQLoginActivity's userNameET and pwdET EditText fields from a view tree and clears them in
 * unbind. A second unbind call throws.
 */
package com.calsania.lvdaocheng.business.login.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calsania.lvdaocheng.R;

public class TQLoginActivity_ViewBinding implements Unbinder {
  private TQLoginActivity target;

  public TQLoginActivity_ViewBinding(TQLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TQLoginActivity_ViewBinding(TQLoginActivity target, View source) {
    this.target = target;

    target.userNameET = Utils.findRequiredViewAsType(source, R.id.userNameET, "field 'userNameET'", EditText.class);
    // If this lookup fails, userNameET has already been assigned, because the fields are set one
    // after another.
    target.pwdET = Utils.findRequiredViewAsType(source, R.id.pwdET, "field 'pwdET'", EditText.class);
  }

  @Override
  public void unbind() {
    TQLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userNameET = null;
    target.pwdET = null;
  }
}
