/*
 * Binds BusSplashActivity's launchImageView field from the layout and clears it again on unbind.
 * The one-argument constructor searches the window's decor view. Unbinding a second time throws
 * IllegalStateException, because the first call sets target to null.
 */
package com.calsania.lvdaocheng.business.launch;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calsania.lvdaocheng.R;

public class BusSplashActivity_ViewBinding implements Unbinder {
  private BusSplashActivity target;

  public BusSplashActivity_ViewBinding(BusSplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BusSplashActivity_ViewBinding(BusSplashActivity target, View source) {
    this.target = target;

    target.launchImageView = Utils.findRequiredViewAsType(source, R.id.launchImageView, "field 'launchImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    BusSplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.launchImageView = null;
  }
}
