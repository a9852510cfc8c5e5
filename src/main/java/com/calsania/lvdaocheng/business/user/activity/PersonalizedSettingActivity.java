/*
 * Offers four settings rows, each opening a dialog that reads a stored preference through DataUtil
 * and writes the user's choice back. Speech speed and day/night mode keep the pending choice in a
 * field and save it only when confirmed, while the two announcement switches save on every toggle.
 * Changing the screen mode stores the new orientation flag, relaunches RouteActivity in a fresh
 * task and kills the current process.
 */
package com.calsania.lvdaocheng.business.user.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.calsania.lvdaocheng.R;
import com.calsania.lvdaocheng.business.launch.RouteActivity;
import com.calsania.lvdaocheng.business.user.iview.IUserView;
import com.calsania.lvdaocheng.common.activity.BaseActivity;
import com.calsania.lvdaocheng.common.util.DataUtil;
import com.ts.kit.ui.dialog.TsAlertView;

/**
 * 个性化 设置
 */
public class PersonalizedSettingActivity extends BaseActivity implements IUserView {

    /**
     * Rows may be missing from the layout; initView checks each for null before wiring it.
     */
    private ConstraintLayout speakSpeedCl;
    private ConstraintLayout speakSwitchCl;
    private ConstraintLayout dayNightModelCl;
    private ConstraintLayout displayModelSettingCl;

    /**
     * Holds 0 (auto), 1 (day) or 2 (night) between a dialog choice and its confirmation.
     */
    private int dayNightSel = 0; //日夜间模式的选项
    /**
     * Holds 0 to 3, matching the four speed labels in setSpeakSpeed.
     */
    private int speakSpeedSel = 0; //播报速度的选项

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

    }

    @Override
    protected int bindLayoutId() {
        return R.layout.activity_personalized_setting;
    }

    @Override
    protected boolean showNavBar() {
        return true;
    }

    private void initView() {
        setNavBarTitle("个性化设置");

        speakSpeedCl = findViewById(R.id.speak_speed_setting);
        if(speakSpeedCl!=null){
            speakSpeedCl.setOnClickListener(v ->{
                setSpeakSpeed(v);
            });
        }

        speakSwitchCl = findViewById(R.id.speak_switch_setting);
        if(speakSwitchCl!=null){
            speakSwitchCl.setOnClickListener(v ->{
                setSpeakSwitch(v);
            });
        }

        displayModelSettingCl = findViewById(R.id.display_model_setting);
        if(displayModelSettingCl!=null){
            displayModelSettingCl.setOnClickListener(v ->{
                setScreenMode(v);
            });
        }

        dayNightModelCl = findViewById(R.id.day_night_model_setting);
        if(dayNightModelCl!=null){
            dayNightModelCl.setOnClickListener(v ->{
                setDayNightMode(v);
            });
        }

    }

    private void initData() {

    }

    /**
     * 设置播报速度
     */
    public void setSpeakSpeed(View view){
        // Reread on every open, so a choice abandoned with cancel is discarded. Default 1
        // preselects "正常" when nothing has been saved.
        speakSpeedSel = DataUtil.getPreferences("greenSpeakSpeed",1);
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("选择绿波播报语速");
        dialog.setSingleChoiceItems(new String[]{"慢速", "正常","快速","极快"},speakSpeedSel,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 0, 1 and 2 map to themselves; any other index, including 3, becomes 3.
                if (which == 0) {
                    speakSpeedSel = 0;
                }else if(which ==1){
                    speakSpeedSel = 1;
                }else if(which ==2){
                    speakSpeedSel = 2;
                }else{
                    speakSpeedSel = 3;
                }
            }
        });
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               //点击取消关闭该对话框
            }
        });
        // The neutral button serves as confirm, and only it writes the preference.
        dialog.setNeutralButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //点击确定保存用户的选择速度
                DataUtil.putPreferences("greenSpeakSpeed",speakSpeedSel);
            }
        });
        dialog.create().show();

    }

    /**
     * 设置播报开关
     */
    public void setSpeakSwitch(View view){
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        // Inflated with no parent because the dialog hosts the view through setView.
        View switchView = getLayoutInflater().inflate(R.layout.view_setting_speak_switch,null);
        Switch cruiseSwitchView = switchView.findViewById(R.id.cruise_switch);
        Switch navSwitchView = switchView.findViewById(R.id.nav_switch);
        // Stored 0 means on and 1 means off, so with the default of 0 both switches start checked.
        int cruiseSwitchSel =  DataUtil.getPreferences("cruiseGreenSpeedState",0);
        if(cruiseSwitchSel ==0){
            cruiseSwitchView.setChecked(true);
        }else{
            cruiseSwitchView.setChecked(false);
        }

        int navSwitchSel =  DataUtil.getPreferences("navGreenSpeedState",0);
        if(navSwitchSel ==0){
            navSwitchView.setChecked(true);
        }else{
            navSwitchView.setChecked(false);
        }

        //点击事件 选择后 就确定了。
        cruiseSwitchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Listeners are attached after setChecked, so the initial state writes nothing. Each
            // toggle is saved at once, and the dialog has no confirm button.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    DataUtil.putPreferences("cruiseGreenSpeedState",0);
                }else{
                    DataUtil.putPreferences("cruiseGreenSpeedState",1);
                }
            }
        });
        navSwitchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    DataUtil.putPreferences("navGreenSpeedState",0);
                }else{
                    DataUtil.putPreferences("navGreenSpeedState",1);
                }
            }
        });
        dialog.setView(switchView);
        dialog.create().show();
    }

    /**
     * 设置屏幕模式
     * @param view
     */
    public void setScreenMode(View view){
        //从数据中心获取 屏幕模式 true: 横屏 false:竖屏
        Boolean isBigDash = DataUtil.getPreferences("dashModel",false);
        TsAlertView dashChangeView = new TsAlertView(context);
        dashChangeView.setTitle(" ");
        // For example, a stored true shows the landscape text and labels the button "竖屏模式", the
        // mode it will switch to.
        dashChangeView.setMessage("当前屏幕显示为"+(isBigDash?"横屏模式":"竖屏模式")+",更换显示方向后将重启APP");
        dashChangeView.setNegativeButton(isBigDash?"竖屏模式":"横屏模式",new  TsAlertView.DialogOnClickListener() {
            @Override
            public void onClick(TsAlertView view) {
                // Saved before the process is killed so the flipped value survives the restart.
                DataUtil.putPreferences("dashModel",!isBigDash);
                Intent updateListIntent = new Intent(PersonalizedSettingActivity.this, RouteActivity.class);
                // NEW_TASK with CLEAR_TASK clears the existing activity stack before RouteActivity
                // starts.
                updateListIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(updateListIntent);
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
                if (getResources().getConfiguration().orientation
                        == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        });
        // The positive button is labelled cancel and has no listener, so it only closes the view.
        dashChangeView.setPositiveButton("取消", null);
        dashChangeView.show();
    }

    /**
     * 设置日夜间模式。
     * @param view
     */
    public void setDayNightMode(View view){

        // Default 0 preselects "自动" when no mode has been saved.
        dayNightSel = DataUtil.getPreferences("dayNightModel",0);
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("设置日夜间模式");
        dialog.setSingleChoiceItems(new String[]{"自动", "日间","夜间"},dayNightSel,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.i("echo","选中的日夜间模式"+which);
                // 0 and 1 map to themselves; any other index becomes 2.
                if (which == 0) {
                    dayNightSel = 0;
                }else if(which ==1){
                    dayNightSel = 1;
                }else{
                    dayNightSel = 2;
                }
            }
        });
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               //点击取消关闭该对话框
            }
        });
        // As with speech speed, the choice is stored only on confirm; cancel keeps the saved mode
        // unchanged.
        dialog.setNeutralButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //点击确定保存用户选择的日夜间模式
                DataUtil.putPreferences("dayNightModel",dayNightSel);
            }
        });
        dialog.create().show();
    }




}
