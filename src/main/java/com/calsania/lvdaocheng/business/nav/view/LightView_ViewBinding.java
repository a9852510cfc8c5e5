/*
 * Binds four child views of LightView by id to that class's fields: a CircleRelativeLayout, an
 * ImageView, a TextView and a ConstraintLayout. unbind clears them again. As with the other
 * bindings, the single-argument constructor searches the target view itself.
 */
package com.calsania.lvdaocheng.business.nav.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calsania.lvdaocheng.R;
import com.calsania.lvdaocheng.common.view.CircleRelativeLayout;

public class LightView_ViewBinding implements Unbinder {
  private LightView target;

  public LightView_ViewBinding(LightView target) {
    this(target, target);
  }

  public LightView_ViewBinding(LightView target, View source) {
    this.target = target;

    // Each of these ids must exist in source with the stated type, or the lookup throws.
    target.lightLayout = Utils.findRequiredViewAsType(source, R.id.id_light, "field 'lightLayout'", CircleRelativeLayout.class);
    target.lightIcon = Utils.findRequiredViewAsType(source, R.id.light_icon, "field 'lightIcon'", ImageView.class);
    target.lightLength = Utils.findRequiredViewAsType(source, R.id.lightLength, "field 'lightLength'", TextView.class);
    target.lightNumLayout = Utils.findRequiredViewAsType(source, R.id.lightNumLayout, "field 'lightNumLayout'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    LightView target = this.target;
    // unbind works only once; after target is nulled, a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lightLayout = null;
    target.lightIcon = null;
    target.lightLength = null;
    target.lightNumLayout = null;
  }
}
