/*
 * Connects BusLoginActivity to its views: it finds the QR image view and the login button in a
 * view tree and sends debounced button clicks to loginBtnClick. unbind undoes both steps. The
 * one-argument constructor searches the window's decor view.
 */
package com.calsania.lvdaocheng.business.login.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calsania.lvdaocheng.R;

public class BusLoginActivity_ViewBinding implements Unbinder {
  private BusLoginActivity target;

  private View loginBtnView;

  public BusLoginActivity_ViewBinding(BusLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BusLoginActivity_ViewBinding(final BusLoginActivity target, View source) {
    this.target = target;

    View view;
    target.codeImageView = Utils.findRequiredViewAsType(source, R.id.codeImageView, "field 'codeImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.loginBtn, "method 'loginBtnClick'");
    loginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginBtnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BusLoginActivity target = this.target;
    // Clearing target first makes a second unbind call throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.codeImageView = null;

    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
  }
}
