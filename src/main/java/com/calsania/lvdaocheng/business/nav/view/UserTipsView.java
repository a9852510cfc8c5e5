/*
 * Builds a permission prompt panel from an inflated layout holding an icon, a title and a
 * description. After construction, callers pick one of four TipsType values through
 * setUserTipsViewType, which fills all three views with that permission's strings and icon.
 */
package com.calsania.lvdaocheng.business.nav.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.calsania.lvdaocheng.R;

/**
 * 弹窗提示
 */
public class UserTipsView extends ConstraintLayout {

    private ImageView iconImg;
    private TextView titleTv;
    private TextView tipsDesTv;
    /**
     * Kept only so setUserTipsViewType can load icon drawables through ContextCompat.
     */
    private Context context;

    public UserTipsView(Context context) {
        this(context, null);
    }

    /**
     * This constructor inflates view_user_tips and binds the three views. The single-argument
     * one delegates here, and setUserTipsViewType reads them.
     */
    public UserTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // With attachToRoot true, inflate returns this view itself, so the lookups below search
        // the children just merged into it.
        View view = LayoutInflater.from(context).inflate(R.layout.view_user_tips, this, true);
        iconImg = view.findViewById(R.id.tips_icon_img);
        titleTv = view.findViewById(R.id.tips_title_txt);
        tipsDesTv = view.findViewById(R.id.tips_des_txt);
    }


    /**
     * Each matched type sets title, description and icon together. LOCATION alone gets the
     * location icon, and the other three share the generic one. Null or any unmatched value leaves
     * the views as they were inflated, and because == is used no exception is thrown. The icon
     * goes in as the background, not the image source.
     */
    public void setUserTipsViewType(TipsType type) {
        if (TipsType.PHONE_INFO == type) {
            titleTv.setText(getResources().getString(R.string.auth_phone_tips_title));
            tipsDesTv.setText(getResources().getString(R.string.auth_phone_tips_des));
            iconImg.setBackground(ContextCompat.getDrawable(context, R.mipmap.icon_auth_other));
        }else if (TipsType.STORAGE == type){
            titleTv.setText(getResources().getString(R.string.auth_storage_tips_title));
            tipsDesTv.setText(getResources().getString(R.string.auth_storage_tips_des));
            iconImg.setBackground(ContextCompat.getDrawable(context, R.mipmap.icon_auth_other));
        }else if (TipsType.LOCATION == type){
            titleTv.setText(getResources().getString(R.string.auth_location_tips_title));
            tipsDesTv.setText(getResources().getString(R.string.auth_location_tips_des));
            iconImg.setBackground(ContextCompat.getDrawable(context, R.mipmap.icon_auth_location));
        } else if(TipsType.PHOTO_STORAGE == type) {
            titleTv.setText(getResources().getString(R.string.auth_photo_storage_tips_title));
            tipsDesTv.setText(getResources().getString(R.string.auth_photo_storage_tips_des));
            iconImg.setBackground(ContextCompat.getDrawable(context, R.mipmap.icon_auth_other));
        }
    }


    /**
     * tips 显示的类型
     */
    public enum TipsType{
        LOCATION,       //定位权限
        PHONE_INFO,     //获取手机信息
        /**
         * STORAGE and PHOTO_STORAGE differ only in their strings; both use the same icon as
         * PHONE_INFO.
         */
        STORAGE,
        PHOTO_STORAGE
    }
}
