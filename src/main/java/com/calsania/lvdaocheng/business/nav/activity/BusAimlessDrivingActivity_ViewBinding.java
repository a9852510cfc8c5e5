/*
 * Binds views from a layout root onto the activity's fields and wires seven clickable views to
 * handler methods on the activity, each through a debouncing click listener. The constructor does
 * all lookups in one pass, and unbind reverses them. The binding keeps the target and the seven
 * click views as its own state so that unbind can null the activity's fields and detach every
 * listener. Binding must happen after the activity's content view exists, and unbind may run only
 * once; a second call throws.
 */
package com.calsania.lvdaocheng.business.nav.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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

public class BusAimlessDrivingActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in. Unbind sets this to null, and that null is how a repeated
   * unbind is detected.
   */
  private BusAimlessDrivingActivity target;

  /**
   * These seven click-target views are kept only so that unbind can remove their listeners. The
   * other bound views get no listener, so they need no reference here.
   */
  private View pauseBtnView;

  private View switchSkinView;

  private View photoSlowView;

  private View videoSlowView;

  private View photoCrossingView;

  private View videoCrossingView;

  private View clearView;

  /**
   * Searches the whole window's decor view. The activity's content view must already be set, or
   * every required lookup below fails.
   */
  public BusAimlessDrivingActivity_ViewBinding(BusAimlessDrivingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws IllegalStateException if the id is absent under source or the view
   * has another type. The description string names the field or method in that error. A failure
   * partway through leaves the fields bound before it already assigned.
   */
  public BusAimlessDrivingActivity_ViewBinding(final BusAimlessDrivingActivity target,
      View source) {
    this.target = target;

    // Scratch holder, reused for each view that gets a click listener, before the view is cast or
    // stored.
    View view;
    // These fields are assigned directly from this class, so in the activity they must stay
    // visible to this package rather than private.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", ConstraintLayout.class);
    target.bannerCL = Utils.findRequiredViewAsType(source, R.id.banner_container_sl, "field 'bannerCL'", ConstraintLayout.class);
    target.dashCL = Utils.findRequiredViewAsType(source, R.id.dash_container_sl, "field 'dashCL'", ConstraintLayout.class);
    target.mStraightSpeedBoard = Utils.findRequiredViewAsType(source, R.id.dashboard_straight, "field 'mStraightSpeedBoard'", DashboardView.class);
    target.mLeftSpeedBoard = Utils.findRequiredViewAsType(source, R.id.dashboard_left, "field 'mLeftSpeedBoard'", RulerView.class);
    target.mRightSpeedBoard = Utils.findRequiredViewAsType(source, R.id.dashboard_right, "field 'mRightSpeedBoard'", RulerView.class);
    target.centerTrafficView = Utils.findRequiredViewAsType(source, R.id.light_center, "field 'centerTrafficView'", LightCenterView.class);
    target.leftTrafficView = Utils.findRequiredViewAsType(source, R.id.left_light, "field 'leftTrafficView'", LightView.class);
    target.rightTrafficView = Utils.findRequiredViewAsType(source, R.id.right_light, "field 'rightTrafficView'", LightView.class);
    target.toProgress = Utils.findRequiredViewAsType(source, R.id.to_progress, "field 'toProgress'", ProgressBar.class);
    target.distanceBoard = Utils.findRequiredViewAsType(source, R.id.distance_board, "field 'distanceBoard'", ConstraintLayout.class);
    target.safeDriveInfo = Utils.findRequiredViewAsType(source, R.id.safeDriveInfo, "field 'safeDriveInfo'", ImageView.class);
    target.mDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'mDistance'", TextView.class);
    target.distanceTip1 = Utils.findRequiredViewAsType(source, R.id.tv_distance_tip1, "field 'distanceTip1'", TextView.class);
    target.distanceTip2 = Utils.findRequiredViewAsType(source, R.id.tv_distance_tip2, "field 'distanceTip2'", TextView.class);
    target.testSendBtn = Utils.findRequiredViewAsType(source, R.id.test_send_btn, "field 'testSendBtn'", Button.class);
    target.testCancelBtn = Utils.findRequiredViewAsType(source, R.id.test_cancel_btn, "field 'testCancelBtn'", Button.class);
    target.testCrossingBtn = Utils.findRequiredViewAsType(source, R.id.test_crossing_btn, "field 'testCrossingBtn'", Button.class);
    target.editBusLicenseBtn = Utils.findRequiredViewAsType(source, R.id.edit_bus_license_btn, "field 'editBusLicenseBtn'", Button.class);
    target.editLightBoardBtn = Utils.findRequiredViewAsType(source, R.id.edit_light_board_btn, "field 'editLightBoardBtn'", Button.class);
    target.submitBusInfo = Utils.findRequiredViewAsType(source, R.id.submit_bus_info, "field 'submitBusInfo'", Button.class);
    target.mTestInfo = Utils.findRequiredViewAsType(source, R.id.testinfo, "field 'mTestInfo'", TextView.class);
    target.mBottomDbgInfo = Utils.findRequiredViewAsType(source, R.id.dbginfo_bottom, "field 'mBottomDbgInfo'", TextView.class);
    target.mBottomDbgInfo1 = Utils.findRequiredViewAsType(source, R.id.dbginfo_bottom1, "field 'mBottomDbgInfo1'", TextView.class);
    target.mBottomDbgInfo2 = Utils.findRequiredViewAsType(source, R.id.dbginfo_bottom2, "field 'mBottomDbgInfo2'", TextView.class);
    target.mBottomDbgInfo3 = Utils.findRequiredViewAsType(source, R.id.dbginfo_bottom3, "field 'mBottomDbgInfo3'", TextView.class);
    target.drState = Utils.findRequiredViewAsType(source, R.id.drState, "field 'drState'", TextView.class);
    // pauseBtn is both a field and a click target. It is fetched untyped first, then cast for the
    // field, and the same view object is kept for unbind.
    view = Utils.findRequiredView(source, R.id.pauseBtn, "field 'pauseBtn' and method 'pauseDebug'");
    target.pauseBtn = Utils.castView(view, R.id.pauseBtn, "field 'pauseBtn'", Button.class);
    pauseBtnView = view;
    // The debouncing listener ignores a click that arrives before its re-enable step has run on
    // the main thread, so a rapid double tap calls pauseDebug once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pauseDebug(p0);
      }
    });
    target.locateBtn = Utils.findRequiredViewAsType(source, R.id.locate_btn, "field 'locateBtn'", Button.class);
    target.deviceBtn = Utils.findRequiredViewAsType(source, R.id.deviceId_btn, "field 'deviceBtn'", Button.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.tMapView, "field 'mapView'", TMapView.class);
    target.versionText = Utils.findRequiredViewAsType(source, R.id.versionText, "field 'versionText'", TextView.class);
    target.logoImageView = Utils.findRequiredViewAsType(source, R.id.logoImageView, "field 'logoImageView'", ImageView.class);
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
    target.footerCL = Utils.findRequiredViewAsType(source, R.id.footer_container_sl, "field 'footerCL'", ConstraintLayout.class);
    target.footerTeamIV = Utils.findRequiredViewAsType(source, R.id.footer_team_IV, "field 'footerTeamIV'", ImageView.class);
    target.footerCompanyIV = Utils.findRequiredViewAsType(source, R.id.footer_company_IV, "field 'footerCompanyIV'", ImageView.class);
    target.stopTaskBt = Utils.findRequiredViewAsType(source, R.id.stopTaskBt, "field 'stopTaskBt'", Button.class);
    target.logoutBtn = Utils.findRequiredViewAsType(source, R.id.logout_btn, "field 'logoutBtn'", Button.class);
    target.speedUpBtn = Utils.findRequiredViewAsType(source, R.id.speedUpBtn, "field 'speedUpBtn'", Button.class);
    target.slowDownBtn = Utils.findRequiredViewAsType(source, R.id.slowDownBtn, "field 'slowDownBtn'", Button.class);
    // This and the next five views are method-only bindings: no activity field is set, and the
    // listener only forwards the clicked view to the named handler.
    view = Utils.findRequiredView(source, R.id.switchSkin, "method 'switchSkinClick'");
    switchSkinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchSkinClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.photoSlow, "method 'photoSlowClick'");
    photoSlowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.photoSlowClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.videoSlow, "method 'videoSlowClick'");
    videoSlowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.videoSlowClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.photoCrossing, "method 'photoCrossingClick'");
    photoCrossingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.photoCrossingClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.videoCrossing, "method 'videoCrossingClick'");
    videoCrossingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.videoCrossingClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear, "method 'clearClick'");
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local so the field can be cleared at once, while the activity is still reachable
    // for the nulling below.
    BusAimlessDrivingActivity target = this.target;
    // Guards against a double unbind. The first call nulls target, so a second call throws here
    // instead of running the listener removal again on views already dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every bound reference lets the view tree be released while the activity object
    // lives on. Any activity code touching these fields after unbind sees null.
    target.rootView = null;
    target.bannerCL = null;
    target.dashCL = null;
    target.mStraightSpeedBoard = null;
    target.mLeftSpeedBoard = null;
    target.mRightSpeedBoard = null;
    target.centerTrafficView = null;
    target.leftTrafficView = null;
    target.rightTrafficView = null;
    target.toProgress = null;
    target.distanceBoard = null;
    target.safeDriveInfo = null;
    target.mDistance = null;
    target.distanceTip1 = null;
    target.distanceTip2 = null;
    target.testSendBtn = null;
    target.testCancelBtn = null;
    target.testCrossingBtn = null;
    target.editBusLicenseBtn = null;
    target.editLightBoardBtn = null;
    target.submitBusInfo = null;
    target.mTestInfo = null;
    target.mBottomDbgInfo = null;
    target.mBottomDbgInfo1 = null;
    target.mBottomDbgInfo2 = null;
    target.mBottomDbgInfo3 = null;
    target.drState = null;
    target.pauseBtn = null;
    target.locateBtn = null;
    target.deviceBtn = null;
    target.mapView = null;
    target.versionText = null;
    target.logoImageView = null;
    target.logo = null;
    target.footerCL = null;
    target.footerTeamIV = null;
    target.footerCompanyIV = null;
    target.stopTaskBt = null;
    target.logoutBtn = null;
    target.speedUpBtn = null;
    target.slowDownBtn = null;

    // Each listener holds the activity through its handler call, so it is removed from the view
    // before the view reference itself is dropped.
    pauseBtnView.setOnClickListener(null);
    pauseBtnView = null;
    switchSkinView.setOnClickListener(null);
    switchSkinView = null;
    photoSlowView.setOnClickListener(null);
    photoSlowView = null;
    videoSlowView.setOnClickListener(null);
    videoSlowView = null;
    photoCrossingView.setOnClickListener(null);
    photoCrossingView = null;
    videoCrossingView.setOnClickListener(null);
    videoCrossingView = null;
    clearView.setOnClickListener(null);
    clearView = null;
  }
}
