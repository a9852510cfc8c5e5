/*
 * Fills thirteen view fields of LoginActivity from a view tree and clears the same thirteen fields
 * in unbind; it attaches no listeners. Each lookup uses Utils.findRequiredViewAsType, which throws
 * when the id is missing or the view has a different type. The message string names the field that
 * failed. Fields assigned before a failing lookup stay set, because the assignments run one by one
 * in order.
 */
package com.calsania.lvdaocheng.business.login.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calsania.lvdaocheng.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Searches the window's decor view, so the activity's content must already be set, or every
   * required lookup fails.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.phoneNumberEt = Utils.findRequiredViewAsType(source, R.id.et_input_phone_num, "field 'phoneNumberEt'", EditText.class);
    target.identifyEt = Utils.findRequiredViewAsType(source, R.id.et_input_identify, "field 'identifyEt'", EditText.class);
    // checkCodeTv is bound as a Button, so the view with this id in the layout must be a Button or
    // a subclass of it.
    target.checkCodeTv = Utils.findRequiredViewAsType(source, R.id.id_tv_btn, "field 'checkCodeTv'", Button.class);
    target.mobileLoginBtn = Utils.findRequiredViewAsType(source, R.id.ll_mobile_login, "field 'mobileLoginBtn'", Button.class);
    // weixinLoginBtn is an ImageButton while mobileLoginBtn is a Button, so each layout view must
    // match its own type.
    target.weixinLoginBtn = Utils.findRequiredViewAsType(source, R.id.iv_login_wx, "field 'weixinLoginBtn'", ImageButton.class);
    target.loginContract = Utils.findRequiredViewAsType(source, R.id.login_contract, "field 'loginContract'", LinearLayout.class);
    target.blankView = Utils.findRequiredViewAsType(source, R.id.blankView, "field 'blankView'", RelativeLayout.class);
    target.logoImageView = Utils.findRequiredViewAsType(source, R.id.logoImageView, "field 'logoImageView'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.codeLayout = Utils.findRequiredViewAsType(source, R.id.codeLayout, "field 'codeLayout'", RelativeLayout.class);
    target.phoneLayout = Utils.findRequiredViewAsType(source, R.id.phoneLayout, "field 'phoneLayout'", RelativeLayout.class);
    target.or = Utils.findRequiredViewAsType(source, R.id.or, "field 'or'", TextView.class);
    target.agreementRb = Utils.findRequiredViewAsType(source, R.id.agreement_rb, "field 'agreementRb'", RadioButton.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second call throws because target was already set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field removes the activity's references to views from the layout it was bound
    // to.
    target.phoneNumberEt = null;
    target.identifyEt = null;
    target.checkCodeTv = null;
    target.mobileLoginBtn = null;
    target.weixinLoginBtn = null;
    target.loginContract = null;
    target.blankView = null;
    target.logoImageView = null;
    target.title = null;
    target.codeLayout = null;
    target.phoneLayout = null;
    target.or = null;
    target.agreementRb = null;
  }
}
