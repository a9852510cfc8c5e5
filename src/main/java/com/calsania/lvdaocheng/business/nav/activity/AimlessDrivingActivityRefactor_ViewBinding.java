/*
 * Generated ButterKnife binder for AimlessDrivingActivityRefactor. It looks up the activity's map,
 * dashboard, traffic-light, distance, debug-text and button views by id from a root view, assigns
 * them to the activity's fields, and wires two click handlers. The pause button is both a field
 * and a click target that calls pauseDebug, while the switchSkin view is only a click target that
 * calls switchSkinClick. The binder keeps the target and both clicked views, so unbind can clear
 * every field and detach both listeners; binding happens once, in the constructor.
 */
package com.calsania.lvdaocheng.business.nav.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.view.TMapView;
import com.calsania.lvdaocheng.R;
import com.calsania.lvdaocheng.business.nav.view.DashboardView_;
import com.calsania.lvdaocheng.business.nav.view.LightCenterView_;
import com.calsania.lvdaocheng.business.nav.view.LightView_;
import com.calsania.lvdaocheng.business.nav.view.RulerView_;

public class AimlessDrivingActivityRefactor_ViewBinding implements Unbinder {
  private AimlessDrivingActivityRefactor target;

  /**
   * Kept so unbind can remove the pause button's listener; the activity's pauseBtn field is nulled
   * separately.
   */
  private View pauseBtnView;

  /**
   * The activity has no field for switchSkin, so this is the binder's only reference for detaching
   * its listener.
   */
  private View switchSkinView;

  @UiThread
  public AimlessDrivingActivityRefactor_ViewBinding(
      AimlessDrivingActivityRefactor target) {
    // Uses the window's decor view as the lookup root, so every id must be somewhere in the
    // activity's view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AimlessDrivingActivityRefactor_ViewBinding(final AimlessDrivingActivityRefactor target,
      View source) {
    this.target = target;

    // Reused for the two views that also get click listeners.
    View view;
    // Each findRequiredViewAsType throws if the id is absent or the view is not of the given
    // class, naming the field from the quoted text. A layout change that removes or retypes any of
    // these views fails here at bind time.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", ConstraintLayout.class);
    target.mStraightSpeedBoard_ = Utils.findRequiredViewAsType(source, R.id.dashboard_straight_, "field 'mStraightSpeedBoard_'", DashboardView_.class);
    target.mLeftSpeedBoard_ = Utils.findRequiredViewAsType(source, R.id.dashboard_left_, "field 'mLeftSpeedBoard_'", RulerView_.class);
    target.mRightSpeedBoard_ = Utils.findRequiredViewAsType(source, R.id.dashboard_right_, "field 'mRightSpeedBoard_'", RulerView_.class);
    target.centerTrafficView_ = Utils.findRequiredViewAsType(source, R.id.light_center_, "field 'centerTrafficView_'", LightCenterView_.class);
    target.leftTrafficView_ = Utils.findRequiredViewAsType(source, R.id.left_light_, "field 'leftTrafficView_'", LightView_.class);
    target.rightTrafficView_ = Utils.findRequiredViewAsType(source, R.id.right_light_, "field 'rightTrafficView_'", LightView_.class);
    target.toProgress = Utils.findRequiredViewAsType(source, R.id.to_progress, "field 'toProgress'", ProgressBar.class);
    target.distanceBoard = Utils.findRequiredViewAsType(source, R.id.distance_board, "field 'distanceBoard'", ConstraintLayout.class);
    target.mDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'mDistance'", TextView.class);
    target.distanceTip1 = Utils.findRequiredViewAsType(source, R.id.tv_distance_tip1, "field 'distanceTip1'", TextView.class);
    target.distanceTip2 = Utils.findRequiredViewAsType(source, R.id.tv_distance_tip2, "field 'distanceTip2'", TextView.class);
    target.trafficLaneLL = Utils.findRequiredViewAsType(source, R.id.trafficLaneLL, "field 'trafficLaneLL'", LinearLayout.class);
    target.deviceBtn = Utils.findRequiredViewAsType(source, R.id.deviceId_btn, "field 'deviceBtn'", Button.class);
    target.userInfoBtn = Utils.findRequiredViewAsType(source, R.id.user_info_btn, "field 'userInfoBtn'", Button.class);
    target.locateBtn = Utils.findRequiredViewAsType(source, R.id.locate_btn, "field 'locateBtn'", Button.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.tMapView, "field 'mapView'", TMapView.class);
    target.stopTaskBt = Utils.findRequiredViewAsType(source, R.id.stopTaskBt, "field 'stopTaskBt'", Button.class);
    target.versionText = Utils.findRequiredViewAsType(source, R.id.versionText, "field 'versionText'", TextView.class);
    target.mBottomDbgInfo = Utils.findRequiredViewAsType(source, R.id.dbginfo_bottom, "field 'mBottomDbgInfo'", TextView.class);
    target.mBottomDbgInfo1 = Utils.findRequiredViewAsType(source, R.id.dbginfo_bottom1, "field 'mBottomDbgInfo1'", TextView.class);
    target.mBottomDbgInfo2 = Utils.findRequiredViewAsType(source, R.id.dbginfo_bottom2, "field 'mBottomDbgInfo2'", TextView.class);
    target.mBottomDbgInfo3 = Utils.findRequiredViewAsType(source, R.id.dbginfo_bottom3, "field 'mBottomDbgInfo3'", TextView.class);
    target.mTestInfo = Utils.findRequiredViewAsType(source, R.id.testinfo, "field 'mTestInfo'", TextView.class);
    target.dashCL = Utils.findRequiredViewAsType(source, R.id.dash_container_sl, "field 'dashCL'", ConstraintLayout.class);
    target.speedUpBtn = Utils.findRequiredViewAsType(source, R.id.speedUpBtn, "field 'speedUpBtn'", Button.class);
    target.slowDownBtn = Utils.findRequiredViewAsType(source, R.id.slowDownBtn, "field 'slowDownBtn'", Button.class);
    target.searchBtn = Utils.findRequiredViewAsType(source, R.id.search_btn, "field 'searchBtn'", Button.class);
    // Fetched once as a plain View and then cast, so the same instance is both the field value and
    // the click target; the description names the field and pauseDebug for the error message.
    view = Utils.findRequiredView(source, R.id.pauseBtn, "field 'pauseBtn' and method 'pauseDebug'");
    target.pauseBtn = Utils.castView(view, R.id.pauseBtn, "field 'pauseBtn'", Button.class);
    pauseBtnView = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it, so a
    // quick double tap calls pauseDebug once. The constructor's target parameter is final so this
    // anonymous class can capture it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pauseDebug(p0);
      }
    });
    // Only the click binding exists here; the view is not cast or stored on the activity.
    view = Utils.findRequiredView(source, R.id.switchSkin, "method 'switchSkinClick'");
    switchSkinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchSkinClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AimlessDrivingActivityRefactor target = this.target;
    // The target is read and nulled before clearing, so a second unbind finds null and throws
    // instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.mStraightSpeedBoard_ = null;
    target.mLeftSpeedBoard_ = null;
    target.mRightSpeedBoard_ = null;
    target.centerTrafficView_ = null;
    target.leftTrafficView_ = null;
    target.rightTrafficView_ = null;
    target.toProgress = null;
    target.distanceBoard = null;
    target.mDistance = null;
    target.distanceTip1 = null;
    target.distanceTip2 = null;
    target.trafficLaneLL = null;
    target.deviceBtn = null;
    target.userInfoBtn = null;
    target.locateBtn = null;
    target.mapView = null;
    target.stopTaskBt = null;
    target.versionText = null;
    target.mBottomDbgInfo = null;
    target.mBottomDbgInfo1 = null;
    target.mBottomDbgInfo2 = null;
    target.mBottomDbgInfo3 = null;
    target.mTestInfo = null;
    target.dashCL = null;
    target.speedUpBtn = null;
    target.slowDownBtn = null;
    target.searchBtn = null;
    target.pauseBtn = null;

    // Listeners are removed last; the binder's own references are what keep these two views
    // reachable until this point.
    pauseBtnView.setOnClickListener(null);
    pauseBtnView = null;
    switchSkinView.setOnClickListener(null);
    switchSkinView = null;
  }
}
