/*
 * Shows the about screen: app name and version, a logo chosen by the build's publish target, and
 * rows that each open WebViewActivity with a "title" and "url" extra. Most rows pick the url from
 * SysConfig.BuildConfig.publish, so one build reaches only one set of pages. A double tap on the
 * logo runs a one-time storage permission request that turns on log-file writing when granted. The
 * presenter is created lazily and attached to this activity on first request.
 */
package com.calsania.lvdaocheng.business.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SnackbarUtils;
import com.calsania.lvdaocheng.R;
import com.calsania.lvdaocheng.business.SysConfig;
import com.calsania.lvdaocheng.business.nav.presenter.FashionPresenter;
import com.calsania.lvdaocheng.business.web.activity.WebViewActivity;
import com.calsania.lvdaocheng.common.activity.BaseActivity;
import com.calsania.lvdaocheng.common.listener.OnDoubleClickListener;
import com.calsania.lvdaocheng.common.util.AppUtil;
import com.calsania.lvdaocheng.common.util.DataUtil;
import com.calsania.lvdaocheng.common.util.IecLogUtil;
import com.calsania.lvdaocheng.common.util.PermissionUtil;

/**
 * [关于我们页面]
 */
public class AboutActivity extends BaseActivity {

    /**
     * Bound by initView; each is null until then.
     */
    TextView versionTextView;
    ImageView aboutLogoImageView;
    RelativeLayout aboutPrivacy;
    RelativeLayout userAgreeRl;
    RelativeLayout aboutContactRl;
    RelativeLayout personalInfoListRl;
    RelativeLayout thirdPartyInfoListRl;
    TextView serviceInfo;
    // 获取数据presenter
    private FashionPresenter fashionPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView looks up ids from the layout named in bindLayoutId, so it runs only after
        // super.onCreate.
        initView();
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected boolean showNavBar() {
        return true;
    }

    void initView() {

        versionTextView = findViewById(R.id.aboutVersionTextView);
        aboutLogoImageView = findViewById(R.id.aboutLogoImageView);
        aboutPrivacy = findViewById(R.id.aboutPrivacy);
        userAgreeRl = findViewById(R.id.user_agreement_rl);
        serviceInfo = findViewById(R.id.service_info_tv);
        aboutContactRl = findViewById(R.id.about_contact_rl);
        personalInfoListRl = findViewById(R.id.personal_info_list_rl);
        thirdPartyInfoListRl = findViewById(R.id.third_party_info_list_rl);

        //进行双击打开日志设置
        aboutLogoImageView.setOnTouchListener(new OnDoubleClickListener(new OnDoubleClickListener.MyClickCallBack() {
            @Override
            public void oneClick() {
                // 不进行操作
            }

            @Override
            public void doubleClick() {
                // 进行双击
                checkAuth();
            }
        }));

        setNavBarTitle("关于我们");

        // Name and version are joined with "v" and no space, e.g. name "App" and version "2.1.0"
        // give "Appv2.1.0".
        String versionInfo = AppUtil.getAppName(this) + "v" + AppUtil.getVersionName(this);

        versionTextView.setText(versionInfo);

        // AEROSPACE keeps the privacy row and its own logo. Every other publish value hides the
        // privacy row and replaces the service info text.
        if (SysConfig.BuildConfig.publish == SysConfig.Publish.AEROSPACE) {
            aboutLogoImageView.setImageResource(R.mipmap.ic_launcher_ht);
        } else {
            aboutLogoImageView.setImageResource(R.mipmap.ic_launcher_zibo);
            aboutPrivacy.setVisibility(View.GONE);
            serviceInfo.setText(getResources().getString(R.string.service_info));
        }

        // The privacy row is GONE outside AEROSPACE builds, and a GONE view takes no clicks, so
        // this handler only fires there.
        aboutPrivacy.setOnClickListener(this::aboutPrivacyPress);
        userAgreeRl.setOnClickListener(this::aboutServicePress);
        aboutContactRl.setOnClickListener(this::aboutContactPress);
        personalInfoListRl.setOnClickListener(this::openPersonalInfo);
        thirdPartyInfoListRl.setOnClickListener(this::openThirdPartyInfo);

    }


    /**
     * 点击隐私政策
     * @param view
     */
    public void aboutPrivacyPress(View view) {
        // The title is fixed and only the url varies. AEROSPACE loads a bundled asset page, the
        // two named targets load remote pages, and any other publish value falls through to the
        // last branch.
        Intent webIntent = new Intent(this, WebViewActivity.class);
        webIntent.putExtra("title","隐私政策");
        if(SysConfig.BuildConfig.publish == SysConfig.Publish.AEROSPACE) {
            webIntent.putExtra("url", "file:///android_asset/html/ht/privacy.html");
        }else if(SysConfig.BuildConfig.publish == SysConfig.Publish.LDC_ZIBO){
            webIntent.putExtra("url", "http://terms.example/zb/service.html");
        }else if(SysConfig.BuildConfig.publish == SysConfig.Publish.LDC_FUZHOU){
            webIntent.putExtra("url", "http://terms.example/fuzhou/service.html");
        }else{
            webIntent.putExtra("url", "http://terms.example/tj/privacy.html");
        }
        startActivity(webIntent);
    }

    /**
     * 查看是否有存储权限
     */
    private void checkAuth() {
        // 查看是否已进行过检查
        boolean isChecked = DataUtil.getPreferences("hasCheckStorageAuth", 0) != 0;
        // The flag is 0 until the permission callback writes 1. After that, every later double tap
        // returns here without asking again, whether or not access was granted.
        if (!isChecked) {
            PermissionUtil permissionUtil = new PermissionUtil();
            permissionUtil.getFilePermission(this, new PermissionUtil.PermissionListener() {
                // The flag is stored before the result is checked, so a denial also ends further
                // attempts.
                @Override
                public void permissionCallBack(boolean granted) {
                    // 进行存储权限查看
                    DataUtil.putPreferences("hasCheckStorageAuth", 1);
                    if (granted) {
                        // 授权了
                        IecLogUtil.writeLogFileConfig(context, true);
                        // Attached to the window's decor view so the message shows over the whole
                        // screen.
                        SnackbarUtils.with(getWindow().getDecorView()).setDuration(SnackbarUtils.LENGTH_SHORT).setMessage("测试模式打开").show();
                    }
                }
            });
        }

    }

    /**
     * 点击用户协议
     * @param view
     */
    public void aboutServicePress(View view) {
        // Both title and url depend on the publish target; only the fallback branch uses the
        // shorter "用户协议" title.
        Intent webIntent = new Intent(this, WebViewActivity.class);
        if(SysConfig.BuildConfig.publish == SysConfig.Publish.AEROSPACE) {
            webIntent.putExtra("title","用户协议和隐私条款");
            webIntent.putExtra("url", "file:///android_asset/html/ht/service.html");
        }else if(SysConfig.BuildConfig.publish == SysConfig.Publish.LDC_ZIBO){
            webIntent.putExtra("title","用户协议和隐私条款");
            webIntent.putExtra("url", "http://terms.example/zb/service.html");
        }else if(SysConfig.BuildConfig.publish == SysConfig.Publish.LDC_FUZHOU){
            webIntent.putExtra("title","用户协议和隐私条款");
            webIntent.putExtra("url", "http://terms.example/fuzhou/service.html");
        }else{
            webIntent.putExtra("title","用户协议");
            webIntent.putExtra("url", "http://terms.example/tj/service.html");
        }

        startActivity(webIntent);
    }

    /**
     * 点击联系我们
     * @param view
     */
    public void aboutContactPress(View view) {
        // Both branches open bundled asset pages, so this row needs no network.
        Intent webIntent = new Intent(this, WebViewActivity.class);
        webIntent.putExtra("title","联系我们");
        if(SysConfig.BuildConfig.publish == SysConfig.Publish.AEROSPACE) {
            webIntent.putExtra("url", "file:///android_asset/html/ht/contact.html");
        }else{
            webIntent.putExtra("url", "file:///android_asset/html/contact.html");
        }
        startActivity(webIntent);
    }

    /**
     * 查看第三方信息共享清单
     * @param view
     */
    public void openThirdPartyInfo(View view) {
        // There is no AEROSPACE branch, so that build falls to the default remote page.
        Intent webIntent = new Intent(this, WebViewActivity.class);
        webIntent.putExtra("title","第三方信息共享清单");
        if (SysConfig.BuildConfig.publish == SysConfig.Publish.LDC_ZIBO) {
            webIntent.putExtra("url", "http://terms.example/zb/third_party_info.html");
        } else if (SysConfig.BuildConfig.publish == SysConfig.Publish.LDC_FUZHOU) {
            webIntent.putExtra("url", "http://terms.example/fuzhou/third_party_info.html");
        } else {
            webIntent.putExtra("url", "http://terms.example/tj/third_party_info.html");
        }
        startActivity(webIntent);
    }

    /**
     * 查看个人信息收集清单
     * @param view
     */
    public void openPersonalInfo(View view) {
        // As with the third-party list, AEROSPACE gets the default remote page.
        Intent webIntent = new Intent(this, WebViewActivity.class);
        webIntent.putExtra("title","个人信息收集清单");
        if (SysConfig.BuildConfig.publish == SysConfig.Publish.LDC_ZIBO) {
            webIntent.putExtra("url", "http://terms.example/zb/personal_info.html");
        } else if (SysConfig.BuildConfig.publish == SysConfig.Publish.LDC_FUZHOU) {
            webIntent.putExtra("url", "http://terms.example/fuzhou/personal_info.html");
        } else {
            webIntent.putExtra("url", "http://terms.example/tj/personal_info.html");
        }
        startActivity(webIntent);
    }


    /**
     * 获得数据presenter
     */
    public FashionPresenter getFashionPresenter() {
        // Built and attached once; later calls return the same instance without calling attachView
        // again.
        if (fashionPresenter == null) {
            fashionPresenter = new FashionPresenter(this);
            fashionPresenter.attachView(this);
        }
        return fashionPresenter;
    }
}
