/*
 * Binds UserInfoActivity's profile and vehicle views by id and connects six clickable views to its
 * press handlers. Eight views are assigned to fields. Three of those also get click listeners, and
 * three more views are click-only. All listeners debounce repeated clicks. unbind nulls the fields
 * and removes the listeners, and only one unbind call is allowed.
 */
package com.calsania.lvdaocheng.business.user.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calsania.lvdaocheng.R;

public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  /**
   * These views are held only so their listeners can be cleared in unbind; the field-only views
   * need no listener removal.
   */
  private View userNameTextView;

  private View userHeadImgView;

  private View saveBtnView;

  private View brithDayBtnView;

  private View userSexBtnView;

  private View vehNoBtnView;

  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // Searches the activity window's decor view for every id below.
    this(target, target.getWindow().getDecorView());
  }

  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    // Display-only views are found and type-checked in one call, which throws if the id is missing
    // or the type differs.
    target.userBrithday = Utils.findRequiredViewAsType(source, R.id.userBrithday, "field 'userBrithday'", TextView.class);
    target.userSex = Utils.findRequiredViewAsType(source, R.id.userSex, "field 'userSex'", TextView.class);
    // When a view is both a field and a click target, it is found once, cast for the field and
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.userNameText, "field 'userNameText' and method 'userNameTextPress'");
    target.userNameText = Utils.castView(view, R.id.userNameText, "field 'userNameText'", TextView.class);
    userNameTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userNameTextPress(p0);
      }
    });
    target.userPhoneText = Utils.findRequiredViewAsType(source, R.id.userPhoneText, "field 'userPhoneText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.userHeadImg, "field 'userHeadImg' and method 'userHeadImgpress'");
    target.userHeadImg = Utils.castView(view, R.id.userHeadImg, "field 'userHeadImg'", ImageView.class);
    userHeadImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userHeadImgpress(p0);
      }
    });
    target.vehModelText = Utils.findRequiredViewAsType(source, R.id.vehModelText, "field 'vehModelText'", TextView.class);
    target.vehNoText = Utils.findRequiredViewAsType(source, R.id.vehNoText, "field 'vehNoText'", TextView.class);
    // The save button's id is toRightTv, not a saveBtn id, so the layout must contain a view with
    // that id.
    view = Utils.findRequiredView(source, R.id.toRightTv, "field 'saveBtn' and method 'saveBtnPress'");
    target.saveBtn = Utils.castView(view, R.id.toRightTv, "field 'saveBtn'", TextView.class);
    saveBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveBtnPress(p0);
      }
    });
    // The birthday, sex and vehicle-number buttons are click-only and are never written to
    // activity fields.
    view = Utils.findRequiredView(source, R.id.brithDaybtn, "method 'brithdayBtnPress'");
    brithDayBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.brithdayBtnPress(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.userSexBtn, "method 'userSexBtnPress'");
    userSexBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userSexBtnPress(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.vehNoBtn, "method 'vehNoBtnPress'");
    vehNoBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.vehNoBtnPress(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UserInfoActivity target = this.target;
    // A null target means the bindings were already released, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.userBrithday = null;
    target.userSex = null;
    target.userNameText = null;
    target.userPhoneText = null;
    target.userHeadImg = null;
    target.vehModelText = null;
    target.vehNoText = null;
    target.saveBtn = null;

    // Each listener captured the activity, so removing it stops the views from keeping the
    // activity reachable.
    userNameTextView.setOnClickListener(null);
    userNameTextView = null;
    userHeadImgView.setOnClickListener(null);
    userHeadImgView = null;
    saveBtnView.setOnClickListener(null);
    saveBtnView = null;
    brithDayBtnView.setOnClickListener(null);
    brithDayBtnView = null;
    userSexBtnView.setOnClickListener(null);
    userSexBtnView = null;
    vehNoBtnView.setOnClickListener(null);
    vehNoBtnView = null;
  }
}
