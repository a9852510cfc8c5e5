/*
 * Finds each view that NavActivity marks with @BindView in a source view by its id and stores it
 * in the matching field. The lookup fails when a view is missing or has another class. unbind sets
 * those fields back to null and may run only once per binding.
 */
package com.calsania.lvdaocheng.business.nav.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.view.TMapView;
import com.calsania.lvdaocheng.R;

public class NavActivity_ViewBinding implements Unbinder {
  private NavActivity target;

  public NavActivity_ViewBinding(NavActivity target) {
    // Searches the activity window's decor view, which contains the activity's whole layout.
    this(target, target.getWindow().getDecorView());
  }

  public NavActivity_ViewBinding(NavActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is not found or the view has another class, and
    // the quoted field name appears in that error.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.tMapView, "field 'mapView'", TMapView.class);
    target.myPositionET = Utils.findRequiredViewAsType(source, R.id.myPositionET, "field 'myPositionET'", EditText.class);
    target.destinationET = Utils.findRequiredViewAsType(source, R.id.destinationET, "field 'destinationET'", EditText.class);
    target.searchRV = Utils.findRequiredViewAsType(source, R.id.searchRV, "field 'searchRV'", RecyclerView.class);
    target.goBackBtn = Utils.findRequiredViewAsType(source, R.id.goBackBtn, "field 'goBackBtn'", Button.class);
    target.startNavBtn = Utils.findRequiredViewAsType(source, R.id.startNavBtn, "field 'startNavBtn'", Button.class);
    target.driveWaysLL = Utils.findRequiredViewAsType(source, R.id.driveWaysLL, "field 'driveWaysLL'", LinearLayout.class);
    target.searchResCL = Utils.findRequiredViewAsType(source, R.id.searchResCL, "field 'searchResCL'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    NavActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapView = null;
    target.myPositionET = null;
    target.destinationET = null;
    target.searchRV = null;
    target.goBackBtn = null;
    target.startNavBtn = null;
    target.driveWaysLL = null;
    target.searchResCL = null;
  }
}
