/*
 * Prepares city-specific branding and agreement links for the navigation screens. getCityInfo
 * fills a MultiCity record with fixed values and writes the city name and four agreement URLs to
 * preferences. It also passes each picture name through getPicUrl, which picks the welcome image
 * for the screen shape and forms a full URL under ASSETS_URL. loadPicData then stores that URL
 * under a preference key chosen by the flag and has Glide fetch it into the disk cache ahead of
 * use. The getters read the same preference keys back with fixed fallbacks, and the two icon
 * methods choose a bundled logo by build variant.
 */
package com.calsania.lvdaocheng.business.nav.presenter;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calsania.lvdaocheng.R;
import com.calsania.lvdaocheng.business.SysConfig;
import com.calsania.lvdaocheng.business.nav.iview.IFashionView;
import com.calsania.lvdaocheng.business.nav.model.MultiCity;
import com.calsania.lvdaocheng.common.mvp.BasePresenter;
import com.calsania.lvdaocheng.common.util.DataUtil;
import com.calsania.lvdaocheng.common.util.DensityUtil;

import java.util.Arrays;

public class FashionPresenter<V extends IFashionView> extends BasePresenter<V> {
    /** Where the branding pictures are fetched; a setting points it at this machine for runs. */
    static final String ASSETS_URL = System.getProperty("lvdaocheng.assetsUrl", "https://assets.example/");

    /**
     * Kept for the screen-ratio lookup in getPicUrl and for the Glide preload in loadPicData.
     */
    private Context context;

    public FashionPresenter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Returns the name getCityInfo stored, or the fixed default name when the preference is
     * missing or empty.
     */
    public String getCityName() {
        String cityName = DataUtil.getPreferences("curCityName", "");

        return cityName.equals("") ? "绿道成" : cityName;
    }

    public void getCityInfoWhenAPPStart() {
    }

    /**
     * Builds the record from fixed values, with only the region code taken from the argument; the
     * welcome icon holds three comma-separated file names, one per screen height, which getPicUrl
     * narrows to one.
     */
    public void getCityInfo(String code) {
        MultiCity multiCity;
            //测试数据
            multiCity = new MultiCity();
            multiCity.setId(12);
            multiCity.setRegionCode(code);
            multiCity.setRegionName("梦想之城");
            multiCity.setPublicityIcon("宣传图");
            multiCity.setWelcomeIcon("test_ic_splash_fuzhou_1080_1920.webp,test_ic_splash_fuzhou_1080_2169.webp,test_ic_splash_fuzhou_1080_2376.webp");
            multiCity.setDaytimeIcon("test_icon_day.png");
            multiCity.setNightIcon("test_icon_night.png");
            multiCity.setUserPrivacyUrl("http://agreement.example/zb/service.html");
            multiCity.setUserInformationUrl("http://agreement.example/zb/personal_info.html");
            multiCity.setUserSdkUrl("http://agreement.example/zb/third_party_info.html");
            multiCity.setHelpCenterUrl("http://agreement.example/zb/help/index.html");

            DataUtil.putPreferences("curCityName", multiCity.getRegionName());

            // Flags 0, 1 and 2 choose both the processing in getPicUrl and the preference key in
            // loadPicData: welcome page, day icon and night icon.
            getPicUrl(multiCity.getWelcomeIcon(), 0);
            getPicUrl(multiCity.getDaytimeIcon(), 1);
            getPicUrl(multiCity.getNightIcon(), 2);


            // These are the keys read by getUserPrivacyUrl, getInformationUrl and getUserSdkUrl,
            // so after this call those getters return these values instead of their defaults.
            DataUtil.putPreferences("privacyUrl", multiCity.getUserPrivacyUrl());
            DataUtil.putPreferences("informationUrl", multiCity.getUserInformationUrl());
            DataUtil.putPreferences("sdkUrl", multiCity.getUserSdkUrl());
            DataUtil.putPreferences("centerUrl", multiCity.getHelpCenterUrl());
    }

    /**
     * For flag 0 the argument is a comma-separated list from which only one entry survives. Flags
     * 1 and 2 build the URL from a fixed file name under ASSETS_URL whatever the argument is. Any
     * other flag returns without loading anything.
     */
    public void getPicUrl(String picUrlStr, int flag) {
        //欢迎页按屏幕宽高比选取对应尺寸的图片
        if (flag == 0) {
            // Picks by ratio band: below 2 takes the entry containing 1080_1920, from 2 up to
            // below 2.2 the one with 1080_2169, and 2.2 or more the one with 1080_2376; a ratio of
            // 2.1, for example, selects the 1080_2169 file.
            float whRatio = DensityUtil.getScreenAspectRatio(context);
            String[] urls = picUrlStr.split(",");
            if (whRatio < 2f) {
                picUrlStr = Arrays.stream(urls).filter(icon -> {
                    return icon.contains("1080_1920");
                }).findFirst().orElse(null);
            } else if (whRatio < 2.2f) {
                picUrlStr = Arrays.stream(urls).filter(icon -> {
                    return icon.contains("1080_2169");
                }).findFirst().orElse(null);
            } else {
                picUrlStr = Arrays.stream(urls).filter(icon -> {
                    return icon.contains("1080_2376");
                }).findFirst().orElse(null);
            }
        }
        // Reached for flag 0 when no entry carries the wanted size; the stored welcomePage value
        // then stays as it was and nothing is preloaded.
        if (picUrlStr == null) {
            return;
        }
        String picUrl;
        switch (flag) {
            case 0:
                picUrl = ASSETS_URL + picUrlStr;
                break;
            case 1:
                picUrl = ASSETS_URL + "test_icon_day.png";
                break;
            case 2:
                picUrl = ASSETS_URL + "test_icon_night.png";
                break;
            default:
                return;
        }
        loadPicData(picUrl, flag);
    }

    /**
     * Stores the URL under the preference key for its flag, where 3 to 6 reuse the agreement-link
     * keys, then starts a Glide preload; any other flag skips storing but still preloads.
     */
    public void loadPicData(String picUrl, int flag) {
        switch (flag) {
            case 0:
                DataUtil.putPreferences("welcomePage", picUrl);
                break;
            case 1:
                DataUtil.putPreferences("dayIcon", picUrl);
                break;
            case 2:
                DataUtil.putPreferences("nightIcon", picUrl);
                break;
            case 3:
                DataUtil.putPreferences("privacyUrl", picUrl);
                break;
            case 4:
                DataUtil.putPreferences("informationUrl", picUrl);
                break;
            case 5:
                DataUtil.putPreferences("sdkUrl", picUrl);
                break;
            case 6:
                DataUtil.putPreferences("centerUrl", picUrl);
                break;
            default:
                break;
        }
        // Keeping the downloaded source bytes on disk lets a later Glide load of the same URL be
        // served without fetching it again.
        Glide.with(context)
                .load(picUrl)
                .diskCacheStrategy(DiskCacheStrategy.DATA) //缓存原始数据，即源文件
                .preload();
    }

    /**
     * Chooses the bundled day logo for four build variants; any other variant, or null, gets the
     * default day logo.
     */
    public Drawable getCityIconDay(Context context, SysConfig.Publish publish) {
        if (publish == SysConfig.Publish.LDC_ZIBO) {
            return ContextCompat.getDrawable(context, R.mipmap.nav_zibo_logo_day);
        } else if (publish == SysConfig.Publish.LDC_FUZHOU) {
            return ContextCompat.getDrawable(context, R.mipmap.ldc_fuzhou_day_logo);
        } else if (publish == SysConfig.Publish.LDC_YISHUI) {
            return ContextCompat.getDrawable(context, R.mipmap.nav_yishui_logo_day);
        } else if (publish == SysConfig.Publish.LDC_BAOTOU) {
            return ContextCompat.getDrawable(context, R.mipmap.nav_baotou_logo_day);
        }
        return ContextCompat.getDrawable(context, R.mipmap.ldc_day_logo);
    }

    /**
     * Uses the same variant mapping as getCityIconDay, but with the night logos.
     */
    public Drawable getCityIconNight(Context context, SysConfig.Publish publish) {
        if (publish == SysConfig.Publish.LDC_ZIBO) {
            return ContextCompat.getDrawable(context, R.mipmap.nav_zibo_logo_night);
        } else if (publish == SysConfig.Publish.LDC_FUZHOU) {
            return ContextCompat.getDrawable(context, R.mipmap.ldc_fuzhou_night_logo);
        } else if (publish == SysConfig.Publish.LDC_YISHUI) {
            return ContextCompat.getDrawable(context, R.mipmap.nav_yishui_logo_night);
        } else if (publish == SysConfig.Publish.LDC_BAOTOU) {
            return ContextCompat.getDrawable(context, R.mipmap.nav_baotou_logo_night);
        }

        return ContextCompat.getDrawable(context, R.mipmap.ldc_night_logo);
    }

    /**
     * This getter and the two below return the link getCityInfo stored, or a fixed default link
     * before getCityInfo has run.
     */
    public String getUserPrivacyUrl() {
        return DataUtil.getPreferences("privacyUrl", "http://agreement.example/tj/service.html");
    }

    public String getInformationUrl() {
        return DataUtil.getPreferences("informationUrl", "http://agreement.example/tj/personal_info.html");
    }

    public String getUserSdkUrl() {
        return DataUtil.getPreferences("sdkUrl", "http://agreement.example/tj/third_party_info.html");
    }
}
