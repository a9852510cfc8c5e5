/*
 * Butter Knife binding for ReserveActivity. The constructor finds the two RecyclerViews by id
 * under the given root and assigns them to the activity's fields; unbind clears them.
 */
package com.calsania.lvdaocheng.business.reserve.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calsania.lvdaocheng.R;

public class ReserveActivity_ViewBinding implements Unbinder {
  private ReserveActivity target;

  public ReserveActivity_ViewBinding(ReserveActivity target) {
    // The one-argument form searches the window's decor view, so it needs the content view to be
    // set already.
    this(target, target.getWindow().getDecorView());
  }

  public ReserveActivity_ViewBinding(ReserveActivity target, View source) {
    this.target = target;

    // This throws if the id is missing or the view has another type, and the error names the
    // field.
    target.bookingTaskRV = Utils.findRequiredViewAsType(source, R.id.bookingTaskList, "field 'bookingTaskRV'", RecyclerView.class);
    target.favoriteRV = Utils.findRequiredViewAsType(source, R.id.favoriteList, "field 'favoriteRV'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ReserveActivity target = this.target;
    // Clearing target first makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bookingTaskRV = null;
    target.favoriteRV = null;
  }
}
