/*
 * Builds a navigation dashboard screen from the activity_test4 layout and fills each custom view
 * with fixed sample values. onCreate picks one skin and sets the screen background from it. It
 * then looks up each view and passes it its side (LEFT or RIGHT), that skin and a sample reading,
 * such as a speed of 60, a count of 44 or 244, or a distance of 1200. Both ruler views share one
 * set of geometry computed from a 190 dp square, so they draw at the same size.
 */
package com.calsania.lvdaocheng.business.nav.activity;

import android.os.Bundle;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.calsania.lvdaocheng.R;
import com.calsania.lvdaocheng.business.nav.view.NavArrowView;
import com.calsania.lvdaocheng.business.nav.view.NavDashLogoView;
import com.calsania.lvdaocheng.business.nav.view.NavDashboardView;
import com.calsania.lvdaocheng.business.nav.view.NavDistanceInfo;
import com.calsania.lvdaocheng.business.nav.view.NavLightNumView;
import com.calsania.lvdaocheng.business.nav.view.NavNotStraightNumView;
import com.calsania.lvdaocheng.business.nav.view.NavRulerView;
import com.calsania.lvdaocheng.business.nav.view.NavSafeDriving;
import com.calsania.lvdaocheng.common.activity.BaseActivity;
import com.calsania.lvdaocheng.common.base.ExtrasContacts;
import com.calsania.lvdaocheng.common.util.DensityUtil;

/**
 * 导航中控
 */
public class Test4Activity extends BaseActivity {
    NavSafeDriving leftSafeDriving,rightSafeDriving;
    NavLightNumView lightView;
    NavRulerView leftRulerView,rightRulerView;
    NavNotStraightNumView leftNumLight,rightNumLight;
    NavDashboardView dashboardView;
    NavDistanceInfo centerLightView;
    NavDashLogoView dashLogo;
    NavArrowView leftArrowView,rightArrowView;
    ConstraintLayout navContentCL;

    @Override
    protected int bindLayoutId() {
        return R.layout.activity_test4;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The skin is fixed to BLACK, so the night background drawable is used, and every
        // setSkinType call below receives this same value.
        ExtrasContacts.Skin skinType = ExtrasContacts.Skin.BLACK;
        navContentCL=findViewById(R.id.navContentCL);
        if(skinType == ExtrasContacts.Skin.WHITE){
            navContentCL.setBackgroundColor(ContextCompat.getColor(this,R.color.nav_bg_day));
        }else{
            navContentCL.setBackground(ContextCompat.getDrawable(this,R.mipmap.nav_bg_night));
        }
        leftRulerView=findViewById(R.id.leftSpeedView);
        // The centre sits at half of the 190 dp side on both axes. For example, if dp2px(190)
        // returned 380, the centre would be (190, 190).
        float mCenterX = DensityUtil.dp2px(190)/2f;
        float mCenterY = DensityUtil.dp2px(190)/2f;
        // The radius is the 190 dp side less a 22 dp margin on each side, halved. With 380 px and
        // 44 px that gives (380 - 88) / 2 = 146, and integer division drops any odd pixel.
        int radius = (DensityUtil.dp2px(190)-DensityUtil.dp2px(22)*2)/2 ;
        float border = DensityUtil.dp2px(25);
        // The right ruler gets the same centre, radius, 10 and border below, so only the direction
        // set afterwards tells the two apart.
        leftRulerView.initDashData(mCenterX,mCenterY,radius,10,border);
        leftRulerView.setDirectionType(ExtrasContacts.DashBoardDirection.LEFT);
        leftRulerView.setSkinType(skinType);//日夜版
        leftRulerView.setSpeed(60);
        rightRulerView=findViewById(R.id.rightSpeedView);
        rightRulerView.initDashData(mCenterX,mCenterY,radius,10,border);
        rightRulerView.setDirectionType(ExtrasContacts.DashBoardDirection.RIGHT);
        rightRulerView.setSkinType(skinType);//日夜版
        rightRulerView.setSpeed(60);
        leftNumLight=findViewById(R.id.leftNumView);
        leftNumLight.setDirectionType(ExtrasContacts.DashBoardDirection.LEFT);
        leftNumLight.setSkinType(skinType);//日夜版
        // The count is passed as text, "44" here, with 0 as the second argument.
        leftNumLight.setNumInfo(44+"",0);
        rightNumLight=findViewById(R.id.rightNumView);
        rightNumLight.setDirectionType(ExtrasContacts.DashBoardDirection.RIGHT);
        rightNumLight.setSkinType(skinType);//日夜版
        rightNumLight.setNumInfo(244+"",0);
        dashboardView=findViewById(R.id.dashBoardView);
        dashboardView.setSkinType(skinType);//日夜版
        dashboardView.setSpeed(60);
        centerLightView=findViewById(R.id.centerInfoView);
        centerLightView.setDistance(1200);
        centerLightView.setSkinType(skinType);//日夜版
        lightView=findViewById(R.id.centerLightNumView);
        lightView.setSkinType(skinType);//日夜版
        lightView.setNumInfo(244+"",0);
        leftArrowView=findViewById(R.id.leftArrowView);
        leftArrowView.setDirection(ExtrasContacts.DashBoardDirection.LEFT);
        leftArrowView.setSkinType(skinType);//日夜版
        rightArrowView =findViewById(R.id.rightArrowView);
        rightArrowView.setDirection(ExtrasContacts.DashBoardDirection.RIGHT);
        rightArrowView.setSkinType(skinType);//日夜版
        // The safe-driving views get a direction only and no skin, unlike the other views.
        leftSafeDriving=findViewById(R.id.safeDrivingLeft);
        leftSafeDriving.setDirection(ExtrasContacts.DashBoardDirection.LEFT);
        rightSafeDriving=findViewById(R.id.safeDrivingRight);
        rightSafeDriving.setDirection(ExtrasContacts.DashBoardDirection.RIGHT);
        // The logo takes only the skin and no reading.
        dashLogo =findViewById(R.id.dashboardLogoView);
        dashLogo.setSkinType(skinType);//日夜版
    }
}
