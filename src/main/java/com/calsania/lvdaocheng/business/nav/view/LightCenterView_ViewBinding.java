/*
 * Is the ButterKnife binding for LightCenterView: ButterKnife.bind(this) in that view reaches the
 * two-argument constructor here with the view as both target and source. The constructor finds six
 * child views by id and stores them in the target's package-visible fields. unbind nulls those
 * fields and can run only once.
 */
package com.calsania.lvdaocheng.business.nav.view;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calsania.lvdaocheng.R;
import com.calsania.lvdaocheng.common.view.CircleRelativeLayout;

public class LightCenterView_ViewBinding implements Unbinder {
  private LightCenterView target;

  public LightCenterView_ViewBinding(LightCenterView target) {
    this(target, target);
  }

  public LightCenterView_ViewBinding(LightCenterView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.yellowLight = Utils.findRequiredViewAsType(source, R.id.straight_yellow_light, "field 'yellowLight'", CircleRelativeLayout.class);
    target.greenLight = Utils.findRequiredViewAsType(source, R.id.straight_green_light, "field 'greenLight'", CircleRelativeLayout.class);
    target.redLight = Utils.findRequiredViewAsType(source, R.id.straight_red_light, "field 'redLight'", CircleRelativeLayout.class);
    target.lightLenght = Utils.findRequiredViewAsType(source, R.id.lightNum, "field 'lightLenght'", TextView.class);
    target.lightBgView = Utils.findRequiredViewAsType(source, R.id.lightBgView, "field 'lightBgView'", ConstraintLayout.class);
    target.lightNumLayout = Utils.findRequiredViewAsType(source, R.id.lightNumLayout, "field 'lightNumLayout'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    LightCenterView target = this.target;
    // target is nulled below, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the target's references to the child views.
    target.yellowLight = null;
    target.greenLight = null;
    target.redLight = null;
    target.lightLenght = null;
    target.lightBgView = null;
    target.lightNumLayout = null;
  }
}
