/*
 * Abstract base for driving screens that declares accessors for their presenters and log helper,
 * plus setters for speed, distance, text, debug lines, skin and GPS info. Code holding this type
 * can reach a screen's collaborators and push display updates without knowing the concrete
 * activity. Most accessors come in pairs, an older one and a Refactor twin, so a subclass must
 * implement both. getTQTaskPresenter is the only member with a body, and it returns null unless
 * overridden.
 */
package com.calsania.lvdaocheng.business.nav.activity;

import com.calsania.lvdaocheng.business.nav.manager.CruiseLogHelper;
import com.calsania.lvdaocheng.business.nav.presenter.BrightnessPresenter;
import com.calsania.lvdaocheng.business.nav.presenter.CrossingPresenter;
import com.calsania.lvdaocheng.business.nav.presenter.CrossingPresenterRefactor;
import com.calsania.lvdaocheng.business.nav.presenter.CruiseDebugPresenter;
import com.calsania.lvdaocheng.business.nav.presenter.GreenWaveSpeedPresenter;
import com.calsania.lvdaocheng.business.nav.presenter.LightBoardPresenter;
import com.calsania.lvdaocheng.business.nav.presenter.LighterPresenter;
import com.calsania.lvdaocheng.business.nav.presenter.LighterPresenterRefactor;
import com.calsania.lvdaocheng.business.nav.presenter.NavPresenter;
import com.calsania.lvdaocheng.business.nav.presenter.PeoplePresenter;
import com.calsania.lvdaocheng.business.nav.presenter.RabbitMQPresenter;
import com.calsania.lvdaocheng.business.nav.presenter.RabbitMQPresenterRefactor;
import com.calsania.lvdaocheng.business.nav.presenter.TMapPresenter;
import com.calsania.lvdaocheng.business.nav.presenter.TMapPresenterRefactor;
import com.calsania.lvdaocheng.business.nav.presenter.UploadInfoPresenter;
import com.calsania.lvdaocheng.business.reserve.presenter.TQTaskPresenter;
import com.calsania.lvdaocheng.common.activity.BaseActivity;
import com.calsania.lvdaocheng.common.base.ExtrasContacts;

public abstract class BaseAimlessDrivingActivity extends BaseActivity {
    /**
     * Overrides must use this exact method name, since it is abstract and is the only accessor
     * here for the debug presenter.
     */
    public abstract CruiseDebugPresenter getCruiseDebugPreseneter();
    public abstract CrossingPresenter getCrossingPresenter();
    /**
     * Each Refactor accessor sits beside its older counterpart, and both are abstract, so a
     * subclass must supply both even if it uses only one.
     */
    public abstract CrossingPresenterRefactor getCrossingPresenterRefactor();
    public abstract LighterPresenter getLighterPresenter();
    public abstract LighterPresenterRefactor getLighterPresenterRefactor();
    public abstract BrightnessPresenter getBrightnessPresenter();
    public abstract NavPresenter getNavPresenter();
    public abstract PeoplePresenter getPeoplePresenter();
    public abstract GreenWaveSpeedPresenter getGreenWaveSpeedPresenter();
    public abstract TMapPresenter getTMapPresenter();
    public abstract TMapPresenterRefactor getTMapPresenterRefactor();
    public abstract RabbitMQPresenter getRabbitMQPresenter();
    public abstract RabbitMQPresenterRefactor getRabbitMQPresenterRefactor();
    public abstract LightBoardPresenter getBusLightBoardPresenter();
    public abstract UploadInfoPresenter getUploadInfoPresenter();
    public abstract CruiseLogHelper getCruiseLogHelper();
    /**
     * Receives the current speed as a float for display, separately from the distance setters
     * below.
     */
    public abstract void showSpeed(float curSpeed);
    public abstract void setDistanceInfo(double distance);
    public abstract void setMaxDistanceInfo(double distance);
    public abstract void setTextInfo(String text);
    /**
     * These two setters have the same signatures as the ones in ICruiseDebugView, so a subclass
     * that also implements that interface meets both with one method each.
     */
    public abstract void setMBottomDbgInfoText(String text);
    public abstract void setmBottomDbgInfo1Text(String text);
    /**
     * Takes the same ExtrasContacts.Skin type that IBrightnessView.changeMaskViewColor receives.
     */
    public abstract void setAppSkin(ExtrasContacts.Skin skin);
    public abstract void showGpsInfo(String gpsInfo);
    /** Screens that run special-duty tasks override it. */
    public TQTaskPresenter getTQTaskPresenter() {
        // Null is the default for screens without such tasks, so callers must check the result
        // before use.
        return null;
    }

}
