/*
 * Common base for the app's screens. onCreate sets up the fragment manager, a Handler holding the
 * activity weakly and a Fragmentation helper. It then inflates the layout returned by
 * bindLayoutId, binds views, wires the optional header bar, and records map-navigation privacy
 * consent before obtaining the AMapNavi instance. Subclasses customise it through showNavBar,
 * setFragmentContainerIds and bindLayoutId. Because these run inside super.onCreate, they must not
 * rely on subclass fields assigned afterwards. Fragment work goes either straight through the
 * FragmentManager or through Fragmentation, which onDestroy releases along with the Rx
 * disposables. A static font scale is applied to the resources and base context of every instance.
 */
package com.calsania.lvdaocheng.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.NaviSetting;
import com.calsania.lvdaocheng.ApplicationLDC;
import com.calsania.lvdaocheng.R;
import com.calsania.lvdaocheng.common.base.ExtrasContacts;
import com.calsania.lvdaocheng.common.fragment.BaseFragment;
import com.calsania.lvdaocheng.common.fragment.BaseFragmentListener;
import com.calsania.lvdaocheng.common.fragment.Fragmentation;
import com.calsania.lvdaocheng.common.listener.OnGoBackListener;
import com.calsania.lvdaocheng.common.mvp.IView;
import com.calsania.lvdaocheng.common.util.DisplayUtil;
import com.ts.kit.ui.hud.TsHudUtils;

import butterknife.ButterKnife;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;

/**
 * 复用TitleBar时，需要重写showNavBar方法
 * 复用Fragment时，需要重写setFragmentContainerIds方法
 */
public abstract class BaseActivity extends FragmentActivity implements IView, ExtrasContacts {
    /**
     * Animation codes handed to fragments. pushFragment passes 0, which equals ANIM_BOTTOM, and
     * pushFragmentWithHideTop passes ANIM_DEFAULT.
     */
    public static final int ANIM_BOTTOM = 0;
    public static final int ANIM_LEFT = 1;
    public static final int ANIM_DEFAULT = 3;//默认动画服务，隐藏原来的显示新增的

    /**
     * Assigned only when showNavBar() is true. Otherwise both stay null, so setNavBarTitle would
     * throw a NullPointerException.
     */
    TextView mBackBtn;
    TextView mTitleTv;

    /**
     * Static, so one scale is shared by every screen. setFontScale changes it and recreates the
     * current screen.
     */
    private static float fontScale = 1;

    /**
     * Holds Rx subscriptions tied to this screen. onDestroy clears it and sets it to null, after
     * which addDisposable ignores new ones.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public FragmentManager manager;
    public ApplicationLDC app;
    public Context context;
    public DataHandler dataHandler;
    public AMapNavi singleMap;

    //Fragment
    private Fragmentation mFragmentation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        app = ApplicationLDC.getInstance();
        manager = getSupportFragmentManager();
        dataHandler = new DataHandler(this);

        //Fragment
        mFragmentation = new Fragmentation(this, setFragmentContainerIds());

        // The layout must be inflated before ButterKnife and initNavBar, because both look up
        // views in it.
        setContentView(bindLayoutId());
        // Fills the @BindView fields through the screen's *_ViewBinding class (none: no-op).
        ButterKnife.bind(this);
        initNavBar();
        // Map setup failures are logged and swallowed, so singleMap can remain null and users of
        // it must check.
        try {

            //同意隐私政策
            NaviSetting.updatePrivacyShow(context,true,true);
            // Consent is recorded before AMapNavi.getInstance, as the navigation SDK expects it to
            // be in place before an instance is created.
            NaviSetting.updatePrivacyAgree(context,true);

            //创建单例
            singleMap = AMapNavi.getInstance(this);
            singleMap.setUseInnerVoice(true,false);
        } catch (Exception ex) {
            Log.e("map-error","初始化地图导航实例异常");
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();

        //Fragment：重新排序
        if (mFragmentation != null) mFragmentation.reOrderFragmentList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        //Fragment
        mFragmentation = null;

        //RXJava
        if (mCompositeDisposable != null) {
            // clear() disposes every held subscription. The field is then nulled, which
            // addDisposable checks so that later additions are dropped.
            mCompositeDisposable.clear();
            mCompositeDisposable = null;
        }
    }

    private void initNavBar() {
        if (showNavBar()) {
            mBackBtn = findViewById(R.id.layout_header_back);
            mTitleTv = findViewById(R.id.layout_header_title);
            // The default back action just finishes the activity. setBackListener replaces this
            // click listener.
            mBackBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
    }

    protected void setNavBarTitle(String title) {
        mTitleTv.setText(title);
    }

    /**
     * Ignored when the listener is null or when the nav bar was never set up.
     */
    protected void setBackListener(OnGoBackListener onGoBackListener) {
        if (onGoBackListener != null && mBackBtn != null) {
            mBackBtn.setOnClickListener(view -> {
                onGoBackListener.goBack();
            });
        }
    }

    public void showDialog(String message, boolean overtime) {

        TsHudUtils.showLoadingView(context, message);
        // With overtime set, the loading view is dismissed after 2000 ms whether or not hideDialog
        // is called. new Handler() binds to the calling thread's Looper, so this must run on a
        // thread that has one, such as the main thread.
        if (overtime) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    TsHudUtils.dissmisLoadingView();
                }
            }, 2000);
        }
    }

    public void showDialog(String message) {
        // Defaults to the 2-second auto-dismiss.
        showDialog(message, true);
    }

    public void hideDialog() {
        TsHudUtils.dissmisLoadingView();
    }

    public void showInfo(String info) {
    }

    // Fragment：处理Fragment回退事件，交给顶部Fragment处理
    public boolean fragmentBackPressed() {
        BaseFragment topFragment = getTopFragment();
        // Returns true only when a top fragment exists and consumes the press, which leaves the
        // caller to apply default back handling otherwise.
        return topFragment != null && topFragment.onBackPressedCapture();
    }

    /**
     * Static and holding the activity only through a WeakReference, so queued messages do not keep
     * a closed activity alive. Messages are ignored once the activity is finishing.
     */
    public static class DataHandler extends Handler {
        private WeakReference<Activity> activities = null;

        public DataHandler(Activity activity) {
            activities = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activities.get() != null && activities.get().isFinishing()) {
                return;
            }
        }
    }

    //需要显示导航栏
    protected boolean showNavBar() {
        // The default is false, so no header views are looked up. Subclasses that call
        // setNavBarTitle or setBackListener must override this to return true.
        return false;
    }

    // Fragment 码：在Activity显示fragment由子类实现，如果展示fragment请自己调用showFragment()显示
    protected int[] setFragmentContainerIds() {
        // An empty array means no fragment containers. onCreate hands the result to Fragmentation.
        return new int[0];
    }

    /**
     * Fragment 码：在Activity返回布局Id
     */
    protected int bindLayoutId() {
        // Subclasses must override this, because onCreate passes the result straight to
        // setContentView.
        return -1;
    }

    /**
     * 创建Fragment
     *
     * @param fragmentClass 需要创建Fragment的类
     * @param bundle        创建时额外的参数
     * @param listener      创建时提供的监听器
     */
    public Fragment createFragment(Class<? extends Fragment> fragmentClass, Bundle bundle, BaseFragmentListener listener) {
        // Only BaseFragment subclasses are built, through BaseFragment.newInstance. A null class
        // or any other class yields null.
        if (fragmentClass != null && BaseFragment.class.isAssignableFrom(fragmentClass)) {
            return BaseFragment.newInstance(this, fragmentClass, bundle, listener);
        }
        return null;
    }

    public Fragmentation getFragmentation() {
        return mFragmentation;
    }

    //获取 top fragment
    public BaseFragment getTopFragment() {
        if (mFragmentation != null) {
            return mFragmentation.getTopFragment();
        }
        return null;
    }

    /**
     * 显示Fragment
     *
     * @param tag         用来标注fragment的唯一性
     * @param containerId fragment显示的容器id
     * @param fragment    显示的容器对象
     * @param animType    显示的时候使用的动画
     */
    public void showFragment(String tag, int containerId, Fragment fragment, int animType) {
        // Any exception is swallowed, so a failed transaction leaves no trace. A finishing screen,
        // a null fragment or an empty tag returns without doing anything.
        try {
            if (isFinishing()) {
                return;
            }
            if (fragment == null || TextUtils.isEmpty(tag)) {
                return;
            }
            if (fragment instanceof BaseFragment) {
                ((BaseFragment) fragment).setAnimationType(animType);
            }
            FragmentTransaction mFragmentTransaction = manager.beginTransaction();
            // replace removes whatever fragments the container holds, and addToBackStack under the
            // same tag lets a back press restore them. commitAllowingStateLoss permits running
            // after state is saved, but the transaction can then be lost if the activity is
            // restored.
            mFragmentTransaction.replace(containerId, fragment, tag);
            mFragmentTransaction.addToBackStack(tag).commitAllowingStateLoss();

            if (mFragmentation != null) {
                mFragmentation.getFragmentList().add(fragment);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 显示Fragment：
     *
     * @param fragment 显示的容器对象
     */
    public void pushFragment(BaseFragment fragment) {
        if (mFragmentation != null) {
            // The third argument is the animation code. Both push methods delegate the transaction
            // to Fragmentation and do nothing once onDestroy has nulled it.
            mFragmentation.dispatchStartTransaction(fragment, 0, 0);
        }
    }

    /**
     * 显示Fragment：隐藏top
     *
     * @param fragment 显示的容器对象
     */
    public void pushFragmentWithHideTop(BaseFragment fragment) {
        if (mFragmentation != null) {
            mFragmentation.dispatchStartTransaction(fragment, 0, ANIM_DEFAULT);
        }
    }

    /**
     * 返回key+弹出Fragment
     */
    public void popFragment() {
        if (mFragmentation != null) {
            // Hands Fragmentation the support fragment manager so it can perform the pop.
            mFragmentation.back(getSupportFragmentManager());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // A non-default system font scale triggers getResources, which routes through DisplayUtil
        // with the stored fontScale.
        if (newConfig.fontScale != 1)
            getResources();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        // Every resource lookup is routed through DisplayUtil together with the shared static
        // fontScale.
        return DisplayUtil.getResources(this, super.getResources(), fontScale);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped with the same scale before the activity attaches, so it
        // applies from the first inflated view.
        super.attachBaseContext(DisplayUtil.attachBaseContext(newBase, fontScale));
    }

    public void setFontScale(float fontScale) {
        // Because the field is static, this updates the scale for every BaseActivity. DisplayUtil
        // then recreates this screen so it is rebuilt with the new value.
        BaseActivity.fontScale = fontScale;
        DisplayUtil.recreate(this);
    }

    public void addDisposable(Disposable disposable) {
        // After onDestroy or once the composite is disposed, the disposable is neither added nor
        // disposed here, and the caller remains responsible for it.
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.add(disposable);
        }
    }
}
