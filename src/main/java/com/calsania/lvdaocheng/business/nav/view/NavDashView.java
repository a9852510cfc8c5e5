/*
 * Assembles the navigation dashboard from one composite layout: two rulers, two side number
 * lights, a center number light, a distance view, a dashboard view, side arrows, side safe-driving
 * views and a logo. initView wires every child once, giving each its side and giving both rulers a
 * shared geometry. After that the public setters only fan values out to the children. Speed goes
 * to both rulers and the dashboard view together, and light-speed blocks are turned into
 * SpeedListModel lists before they reach a ruler or the dashboard view.
 */
package com.calsania.lvdaocheng.business.nav.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.calsania.lvdaocheng.R;
import com.calsania.lvdaocheng.business.nav.model.refactor.LightSpeedBlock;
import com.calsania.lvdaocheng.common.base.ExtrasContacts;
import com.calsania.lvdaocheng.common.util.DensityUtil;
import com.calsania.lvdaocheng.model.SpeedListModel;

import java.util.ArrayList;
import java.util.List;

public class NavDashView extends ConstraintLayout {
    private NavDistanceInfo centerInfoView;
    private NavLightNumView centerLightView;
    private final Context context;
    private NavDashboardView dashboardView;
    private NavArrowView leftArrowView;
    private NavNotStraightNumView leftNumLight;
    private NavRulerView leftRulerView;
    private NavSafeDriving leftSafeView;
    private NavDashLogoView logoView;
    private NavArrowView rightArrowView;
    private NavNotStraightNumView rightNumLight;
    private NavRulerView rightRulerView;
    private NavSafeDriving rightSafeView;

    public NavDashView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public NavDashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with this as root attaches the layout to this view, so the lookups below
        // search its own children.
        View rootView = inflater.inflate(R.layout.view_nav_dash_view, this);
        this.leftRulerView = (NavRulerView) rootView.findViewById(R.id.leftSpeedView);
        this.rightRulerView = (NavRulerView) rootView.findViewById(R.id.rightSpeedView);
        this.leftNumLight = (NavNotStraightNumView) rootView.findViewById(R.id.leftNumView);
        this.rightNumLight = (NavNotStraightNumView) rootView.findViewById(R.id.rightNumView);
        this.centerLightView = (NavLightNumView) rootView.findViewById(R.id.centerLightNumView);
        this.centerInfoView = (NavDistanceInfo) rootView.findViewById(R.id.centerInfoView);
        this.dashboardView = (NavDashboardView) rootView.findViewById(R.id.dashBoardView);
        this.leftArrowView = (NavArrowView) rootView.findViewById(R.id.leftArrowView);
        this.rightArrowView = (NavArrowView) rootView.findViewById(R.id.rightArrowView);
        this.leftSafeView = (NavSafeDriving) rootView.findViewById(R.id.safeDrivingLeft);
        this.rightSafeView = (NavSafeDriving) rootView.findViewById(R.id.safeDrivingRight);
        this.logoView = (NavDashLogoView) rootView.findViewById(R.id.dashboardLogoView);
        // The logo starts on WHITE and stays there, because setViewSkin never passes a skin to it.
        this.logoView.setSkinType(ExtrasContacts.Skin.WHITE);
        setBackground(ContextCompat.getDrawable(this.context, R.mipmap.nav_bg_day));
        // Geometry in pixels from a 190 dp square: the center sits at half its side, and the
        // radius leaves a 22 dp margin on each side, which is 73 dp. If dp2px(190) is 380 and
        // dp2px(22) is 44, the center is (190, 190), the radius is (380 - 88) / 2 = 146, and the
        // distance is 50.
        float centerX = DensityUtil.dp2px(190.0f) / 2.0f;
        float centerY = DensityUtil.dp2px(190.0f) / 2.0f;
        int radius = (DensityUtil.dp2px(190.0f) - (DensityUtil.dp2px(22.0f) * 2)) / 2;
        float distance = DensityUtil.dp2px(25.0f);
        // Both rulers get the same geometry; only the direction type set afterwards tells them
        // apart.
        this.leftRulerView.initDashData(centerX, centerY, radius, 10, distance);
        this.leftRulerView.setDirectionType(ExtrasContacts.DashBoardDirection.LEFT);
        this.rightRulerView.initDashData(centerX, centerY, radius, 10, distance);
        this.rightRulerView.setDirectionType(ExtrasContacts.DashBoardDirection.RIGHT);
        this.leftNumLight.setDirectionType(ExtrasContacts.DashBoardDirection.LEFT);
        this.rightNumLight.setDirectionType(ExtrasContacts.DashBoardDirection.RIGHT);
        this.leftArrowView.setDirection(ExtrasContacts.DashBoardDirection.LEFT);
        this.rightArrowView.setDirection(ExtrasContacts.DashBoardDirection.RIGHT);
        this.leftSafeView.setDirection(ExtrasContacts.DashBoardDirection.LEFT);
        this.rightSafeView.setDirection(ExtrasContacts.DashBoardDirection.RIGHT);
    }

    /**
     * Skins other than WHITE and BLACK change nothing. The logo and the two safe-driving views are
     * not given the skin here.
     */
    public void setViewSkin(ExtrasContacts.Skin theme) {
        if (theme == ExtrasContacts.Skin.WHITE) {
            setBackground(ContextCompat.getDrawable(this.context, R.mipmap.nav_bg_day));
            this.leftRulerView.setSkinType(ExtrasContacts.Skin.WHITE);
            this.rightRulerView.setSkinType(ExtrasContacts.Skin.WHITE);
            this.leftNumLight.setSkinType(ExtrasContacts.Skin.WHITE);
            this.rightNumLight.setSkinType(ExtrasContacts.Skin.WHITE);
            this.dashboardView.setSkinType(ExtrasContacts.Skin.WHITE);
            this.centerLightView.setSkinType(ExtrasContacts.Skin.WHITE);
            this.centerInfoView.setSkinType(ExtrasContacts.Skin.WHITE);
            this.leftArrowView.setSkinType(ExtrasContacts.Skin.WHITE);
            this.rightArrowView.setSkinType(ExtrasContacts.Skin.WHITE);
        } else if (theme == ExtrasContacts.Skin.BLACK) {
            setBackground(ContextCompat.getDrawable(this.context, R.mipmap.nav_bg_night));
            this.leftRulerView.setSkinType(ExtrasContacts.Skin.BLACK);
            this.rightRulerView.setSkinType(ExtrasContacts.Skin.BLACK);
            this.leftNumLight.setSkinType(ExtrasContacts.Skin.BLACK);
            this.rightNumLight.setSkinType(ExtrasContacts.Skin.BLACK);
            this.dashboardView.setSkinType(ExtrasContacts.Skin.BLACK);
            this.centerLightView.setSkinType(ExtrasContacts.Skin.BLACK);
            this.centerInfoView.setSkinType(ExtrasContacts.Skin.BLACK);
            this.leftArrowView.setSkinType(ExtrasContacts.Skin.BLACK);
            this.rightArrowView.setSkinType(ExtrasContacts.Skin.BLACK);
        }
    }

    /**
     * One value feeds both rulers and the dashboard view, so all three show the same speed.
     */
    public void setSpeed(float speed) {
        this.leftRulerView.setSpeed(speed);
        this.rightRulerView.setSpeed(speed);
        this.dashboardView.setSpeed(speed);
    }

    /**
     * The three number setters forward the text and color code unchanged to the left, right and
     * center light views.
     */
    public void setLeftNumInfo(String num, int color) {
        this.leftNumLight.setNumInfo(num, color);
    }

    public void setRightNumInfo(String num, int color) {
        this.rightNumLight.setNumInfo(num, color);
    }

    public void setDashNumInfo(String num, int color) {
        this.centerLightView.setNumInfo(num, color);
    }

    /**
     * Each stripe setter builds a new list on every call, so the child receives its own list and
     * never the caller's.
     */
    public void setLeftStripeHighlight(List<LightSpeedBlock> lightSpeedBlockList) {
        this.leftRulerView.setStripeHighlight(getRulerHighLightList(lightSpeedBlockList));
    }

    public void setRightStripeHighlight(List<LightSpeedBlock> lightSpeedBlockList) {
        this.rightRulerView.setStripeHighlight(getRulerHighLightList(lightSpeedBlockList));
    }

    public void setDashStripeHighlight(List<LightSpeedBlock> lightSpeedBlockList) {
        this.dashboardView.setStripeHighlight(getRulerHighLightList(lightSpeedBlockList));
    }

    public void setDistance(int distance) {
        this.centerInfoView.setDistance(distance);
    }

    /**
     * Maps each block to SpeedListModel(color, minSpeed, maxSpeed) in list order, so two blocks
     * give a two-item list. A null input gives an empty list, never null.
     */
    private List<SpeedListModel> getRulerHighLightList(List<LightSpeedBlock> lightSpeedBlockList) {
        List<SpeedListModel> speedList = new ArrayList<>();
        if (lightSpeedBlockList != null) {
            for (LightSpeedBlock block : lightSpeedBlockList) {
                speedList.add(new SpeedListModel(block.getColor(), block.getMinSpeed(), block.getMaxSpeed()));
            }
        }
        return speedList;
    }
}
