/*
 * Binds the four views of Test2Activity into the activity's fields, searching from a given root or
 * from its window's decor view, and clears those fields again on unbind.
 */
package com.calsania.lvdaocheng.business.nav.activity;

import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.view.TMapView;
import com.calsania.lvdaocheng.R;

public class Test2Activity_ViewBinding implements Unbinder {
  private Test2Activity target;

  public Test2Activity_ViewBinding(Test2Activity target) {
    // Uses the window's decor view as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  public Test2Activity_ViewBinding(Test2Activity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or its view has another type, and it names
    // the field in the message.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.tMapView, "field 'mapView'", TMapView.class);
    target.planningBtn = Utils.findRequiredViewAsType(source, R.id.planning_btn, "field 'planningBtn'", Button.class);
    target.startNav = Utils.findRequiredViewAsType(source, R.id.start_nav_btn, "field 'startNav'", Button.class);
    target.imageInfo = Utils.findRequiredViewAsType(source, R.id.image_info, "field 'imageInfo'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    Test2Activity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapView = null;
    target.planningBtn = null;
    target.startNav = null;
    target.imageInfo = null;
  }
}
