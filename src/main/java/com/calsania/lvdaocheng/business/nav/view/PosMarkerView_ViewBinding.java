/*
 * Binds the three TextViews of PosMarkerView by id, and unbind clears them. The single-argument
 * constructor searches the target view itself.
 */
package com.calsania.lvdaocheng.business.nav.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calsania.lvdaocheng.R;

public class PosMarkerView_ViewBinding implements Unbinder {
  private PosMarkerView target;

  public PosMarkerView_ViewBinding(PosMarkerView target) {
    this(target, target);
  }

  public PosMarkerView_ViewBinding(PosMarkerView target, View source) {
    this.target = target;

    // A missing id or a view of another type makes this lookup throw.
    target.mSpeedText = Utils.findRequiredViewAsType(source, R.id.speedText, "field 'mSpeedText'", TextView.class);
    target.distanceText = Utils.findRequiredViewAsType(source, R.id.distanceText, "field 'distanceText'", TextView.class);
    target.distanceUnitText = Utils.findRequiredViewAsType(source, R.id.distanceUnitText, "field 'distanceUnitText'", TextView.class);
  }

  @Override
  public void unbind() {
    PosMarkerView target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSpeedText = null;
    target.distanceText = null;
    target.distanceUnitText = null;
  }
}
