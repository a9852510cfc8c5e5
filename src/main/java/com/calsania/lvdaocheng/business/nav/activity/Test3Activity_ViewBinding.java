/*
 * Binds the startNavBtn button of a Test3Activity by looking up R.id.startNavBtn under the given
 * view, which defaults to the window's decor view. unbind clears that field, and calling unbind a
 * second time throws IllegalStateException.
 */
package com.calsania.lvdaocheng.business.nav.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calsania.lvdaocheng.R;

public class Test3Activity_ViewBinding implements Unbinder {
  private Test3Activity target;

  public Test3Activity_ViewBinding(Test3Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public Test3Activity_ViewBinding(Test3Activity target, View source) {
    this.target = target;

    target.startNavBtn = Utils.findRequiredViewAsType(source, R.id.startNavBtn, "field 'startNavBtn'", Button.class);
  }

  @Override
  public void unbind() {
    Test3Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the field is nulled, so a later unbind hits the check above.
    this.target = null;

    target.startNavBtn = null;
  }
}
