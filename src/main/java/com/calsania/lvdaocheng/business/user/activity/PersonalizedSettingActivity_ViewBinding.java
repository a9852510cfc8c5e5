/*
 * Wires four setting rows of PersonalizedSettingActivity to its handlers by id, without assigning
 * any fields on the activity. Each row gets a debouncing click listener that calls one handler
 * with the clicked view. unbind removes all four listeners, and only one unbind call is allowed.
 */
package com.calsania.lvdaocheng.business.user.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calsania.lvdaocheng.R;

public class PersonalizedSettingActivity_ViewBinding implements Unbinder {
  private PersonalizedSettingActivity target;

  /**
   * Each row view is held only so that unbind can clear its listener.
   */
  private View speakSpeedSettingView;

  private View speakSwitchSettingView;

  private View displayModelSettingView;

  private View dayNightModelSettingView;

  public PersonalizedSettingActivity_ViewBinding(PersonalizedSettingActivity target) {
    // Looks up the rows under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public PersonalizedSettingActivity_ViewBinding(final PersonalizedSettingActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent, so the layout must contain all four rows.
    view = Utils.findRequiredView(source, R.id.speak_speed_setting, "method 'setSpeakSpeed'");
    speakSpeedSettingView = view;
    // ButterKnife's debouncing listener drops rapid repeated clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setSpeakSpeed(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.speak_switch_setting, "method 'setSpeakSwitch'");
    speakSwitchSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setSpeakSwitch(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.display_model_setting, "method 'setScreenMode'");
    displayModelSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setScreenMode(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.day_night_model_setting, "method 'setDayNightMode'");
    dayNightModelSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setDayNightMode(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PersonalizedSettingActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing the listeners stops the rows from holding the activity after unbinding.
    speakSpeedSettingView.setOnClickListener(null);
    speakSpeedSettingView = null;
    speakSwitchSettingView.setOnClickListener(null);
    speakSwitchSettingView = null;
    displayModelSettingView.setOnClickListener(null);
    displayModelSettingView = null;
    dayNightModelSettingView.setOnClickListener(null);
    dayNightModelSettingView = null;
  }
}
