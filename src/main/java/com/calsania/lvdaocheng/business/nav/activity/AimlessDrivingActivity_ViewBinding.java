/*
 * Fills AimlessDrivingActivity's dashboards, traffic-light views, map, buttons and debug text
 * views from a view tree. It attaches debounced click handlers: pauseBtn calls pauseDebug and
 * switchSkin calls switchSkinClick. The two clickable views are also kept in this object's own
 * fields, so unbind can detach their listeners after it clears the activity's fields. unbind
 * clears every field it bound and throws if it is called a second time. The one-argument
 * constructor searches the window's decor view.
 */
package com.calsania.lvdaocheng.business.nav.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.view.TMapView;
import com.calsania.lvdaocheng.R;
import com.calsania.lvdaocheng.business.nav.view.DashboardView;
import com.calsania.lvdaocheng.business.nav.view.LightCenterView;
import com.calsania.lvdaocheng.business.nav.view.LightView;
import com.calsania.lvdaocheng.business.nav.view.RulerView;

public class AimlessDrivingActivity_ViewBinding implements Unbinder {
  private AimlessDrivingActivity target;

  /**
   * Holds the same view as target.pauseBtn; a separate reference is needed because unbind clears
   * target.pauseBtn before it removes the listener.
   */
  private View pauseBtnView;

  /**
   * switchSkin has no field in the activity, so this is the only reference that unbind can use to
   * detach its listener.
   */
  private View switchSkinView;

  public AimlessDrivingActivity_ViewBinding(AimlessDrivingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AimlessDrivingActivity_ViewBinding(final AimlessDrivingActivity target, View source) {
    this.target = target;

    View view;
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", ConstraintLayout.class);
    // The speed boards use the custom types DashboardView and RulerView, so the layout views with
    // these ids must be those classes or the cast check throws.
    target.mStraightSpeedBoard = Utils.findRequiredViewAsType(source, R.id.dashboard_straight, "field 'mStraightSpeedBoard'", DashboardView.class);
    target.mLeftSpeedBoard = Utils.findRequiredViewAsType(source, R.id.dashboard_left, "field 'mLeftSpeedBoard'", RulerView.class);
    target.mRightSpeedBoard = Utils.findRequiredViewAsType(source, R.id.dashboard_right, "field 'mRightSpeedBoard'", RulerView.class);
    target.centerTrafficView = Utils.findRequiredViewAsType(source, R.id.light_center, "field 'centerTrafficView'", LightCenterView.class);
    target.leftTrafficView = Utils.findRequiredViewAsType(source, R.id.left_light, "field 'leftTrafficView'", LightView.class);
    target.rightTrafficView = Utils.findRequiredViewAsType(source, R.id.right_light, "field 'rightTrafficView'", LightView.class);
    target.toProgress = Utils.findRequiredViewAsType(source, R.id.to_progress, "field 'toProgress'", ProgressBar.class);
    target.distanceBoard = Utils.findRequiredViewAsType(source, R.id.distance_board, "field 'distanceBoard'", ConstraintLayout.class);
    target.mDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'mDistance'", TextView.class);
    target.distanceTip1 = Utils.findRequiredViewAsType(source, R.id.tv_distance_tip1, "field 'distanceTip1'", TextView.class);
    target.distanceTip2 = Utils.findRequiredViewAsType(source, R.id.tv_distance_tip2, "field 'distanceTip2'", TextView.class);
    target.trafficLaneLL = Utils.findRequiredViewAsType(source, R.id.trafficLaneLL, "field 'trafficLaneLL'", LinearLayout.class);
    target.deviceBtn = Utils.findRequiredViewAsType(source, R.id.deviceId_btn, "field 'deviceBtn'", Button.class);
    target.userInfoBtn = Utils.findRequiredViewAsType(source, R.id.user_info_btn, "field 'userInfoBtn'", Button.class);
    target.locateBtn = Utils.findRequiredViewAsType(source, R.id.locate_btn, "field 'locateBtn'", Button.class);
    // The map is bound as TMapView; a plain view with this id would fail the type check.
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
    target.safeDriveInfo = Utils.findRequiredViewAsType(source, R.id.safeDriveInfo, "field 'safeDriveInfo'", ImageView.class);
    // Finds pauseBtn once and uses it for both the field and the click handler; the message names
    // both uses so a missing id reports both.
    view = Utils.findRequiredView(source, R.id.pauseBtn, "field 'pauseBtn' and method 'pauseDebug'");
    // castView checks the type separately, so a wrong view type is reported against the field
    // rather than the click handler.
    target.pauseBtn = Utils.castView(view, R.id.pauseBtn, "field 'pauseBtn'", Button.class);
    pauseBtnView = view;
    // The debouncing listener ignores a click that arrives before the previous one has finished,
    // so a quick double tap calls pauseDebug once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pauseDebug(p0);
      }
    });
    // Only findRequiredView is used here, with no type cast, because switchSkin is used for clicks
    // and assigned to no field.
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
  public void unbind() {
    AimlessDrivingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first turns a repeated unbind into an IllegalStateException.
    this.target = null;

    target.rootView = null;
    target.mStraightSpeedBoard = null;
    target.mLeftSpeedBoard = null;
    target.mRightSpeedBoard = null;
    target.centerTrafficView = null;
    target.leftTrafficView = null;
    target.rightTrafficView = null;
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
    target.safeDriveInfo = null;
    target.pauseBtn = null;

    // Listeners are removed through the saved views, because the activity's fields are already
    // null at this point and switchSkin never had one.
    pauseBtnView.setOnClickListener(null);
    pauseBtnView = null;
    switchSkinView.setOnClickListener(null);
    switchSkinView = null;
  }
}
