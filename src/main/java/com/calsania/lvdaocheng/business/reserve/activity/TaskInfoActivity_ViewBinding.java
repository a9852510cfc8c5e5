/*
 * Butter Knife binding for TaskInfoActivity. The constructor looks up the map, the two text views,
 * the two edit fields and the submit button by id under the given root, and writes them into the
 * activity's fields. unbind nulls them again and can run only once.
 */
package com.calsania.lvdaocheng.business.reserve.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.calsania.lvdaocheng.R;

public class TaskInfoActivity_ViewBinding implements Unbinder {
  private TaskInfoActivity target;

  public TaskInfoActivity_ViewBinding(TaskInfoActivity target) {
    // The default root is the window's decor view, so this must run after the activity has set its
    // content view.
    this(target, target.getWindow().getDecorView());
  }

  public TaskInfoActivity_ViewBinding(TaskInfoActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the requested type, with the
    // field name in the message.
    target.map = Utils.findRequiredViewAsType(source, R.id.map, "field 'map'", MapView.class);
    target.taskTimeTv = Utils.findRequiredViewAsType(source, R.id.task_time_tv, "field 'taskTimeTv'", TextView.class);
    target.taskPersonTv = Utils.findRequiredViewAsType(source, R.id.task_person_tv, "field 'taskPersonTv'", TextView.class);
    target.taskDesEt = Utils.findRequiredViewAsType(source, R.id.task_des_et, "field 'taskDesEt'", EditText.class);
    target.taskCarCountEt = Utils.findRequiredViewAsType(source, R.id.task_car_count_et, "field 'taskCarCountEt'", EditText.class);
    target.submitBtn = Utils.findRequiredViewAsType(source, R.id.submit_btn, "field 'submitBtn'", Button.class);
  }

  @Override
  public void unbind() {
    TaskInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the stored target before clearing the fields makes any later unbind fail fast with
    // IllegalStateException.
    this.target = null;

    // Only the activity's references are cleared here; the views themselves are left as they are.
    target.map = null;
    target.taskTimeTv = null;
    target.taskPersonTv = null;
    target.taskDesEt = null;
    target.taskCarCountEt = null;
    target.submitBtn = null;
  }
}
