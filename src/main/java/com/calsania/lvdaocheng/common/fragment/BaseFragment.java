/*
 * Base fragment that inflates the layout its subclass names through bindLayoutId, takes the
 * Fragmentation helper from a BaseActivity host on attach and clears it on detach, and consumes
 * every touch on its root view so touches do not reach fragments stacked beneath it. The request
 * code, result code and result bundle are read from the arguments in onCreate, so they must be in
 * the arguments before the fragment is created. Fragmentation's back handling reads them through
 * the three getters and passes them to onFragmentResult of the fragment below. newInstance builds
 * a subclass through Fragment.instantiate and attaches a listener.
 */
package com.calsania.lvdaocheng.common.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.calsania.lvdaocheng.common.activity.BaseActivity;
import com.calsania.lvdaocheng.common.base.ExtrasContacts;
import com.calsania.lvdaocheng.common.util.ToastUtil;

/**
 * 基础Fragment
 * 控制各布局的显示隐藏
 */
public class BaseFragment extends Fragment implements View.OnTouchListener, ExtrasContacts {
    /**
     * A request or result code equal to this 0 counts as "no result": Fragmentation delivers
     * onFragmentResult only when both codes differ from it, so RESULT_OK (-1) passes.
     */
    public static final int RESULT_CANCELED = 0;

    public static final int RESULT_OK = -1;

    protected Fragmentation mFragmentation;

    /**
     * Assigned by newInstance; it stays null for a fragment created any other way.
     */
    protected BaseFragmentListener callback;

    public static Typeface typeface;

    protected View contentView;

    private int mAnimationType = Fragmentation.TYPE_HIDE_CUR;
    private int mRequestCode = 0;
    /**
     * Starts cancelled, so a fragment that never calls setFragmentResult sends no result when
     * popped.
     */
    private int mResultCode = RESULT_CANCELED;
    private Bundle mResultBundle = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fragmentation stores the request code in the arguments before committing, so it is read
        // here once the fragment is created.
        if (null != getArguments()) {
            parseBundle(getArguments());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Subclasses must override bindLayoutId, because the default -1 is not a layout resource;
        // the null parent means the layout root's params are not resolved against the container.
        contentView = inflater.inflate(bindLayoutId(), null);
        return contentView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseActivity) {
            // Stays null when the host is not a BaseActivity.
            mFragmentation = ((BaseActivity) context).getFragmentation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (null != mFragmentation) {
            // Dropped so a detached fragment no longer refers to its activity's helper.
            mFragmentation = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * 绑定布局文件
     *
     * @return 布局ID
     */
    public int bindLayoutId() {
        return -1;
    }

    public void showToast(String message) {
        ToastUtil.showToast(getContext(), message);
    }

    /**
     * 是否捕获回退事件, 默认 false
     * @return
     */
    public boolean onBackPressedCapture() {
        // Returns true to claim a back press; the base implementation never claims one.
        return false;
    }

    /**
     * 对传递过来的Bundle进行解析
     *
     * @param argument 解析的数据
     */
    protected void parseBundle(Bundle argument) {
        // A null bundle leaves the current codes and result bundle unchanged.
        if (null == argument) {
            return;
        }
        // Missing keys fall back to RESULT_CANCELED (0), which the back handling treats as no
        // request.
        mRequestCode = argument.getInt(Fragmentation.ARG_REQUEST_CODE, RESULT_CANCELED);
        mResultCode = argument.getInt(Fragmentation.ARG_RESULT_CODE, RESULT_CANCELED);
        mResultBundle = argument.getBundle(Fragmentation.ARG_RESULT_BUNDLE);
    }

    /**
     * 创建Fragment,对Fragment进行实例化
     * @param context
     * @param clazz 被实例化的Fragment
     * @param args 传递的数据
     * @param callback 数据回调
     * @return
     */
    public static Fragment newInstance(Context context, Class<? extends Fragment> clazz, Bundle args, BaseFragmentListener callback) {
        // clazz must name a BaseFragment subclass or the cast throws ClassCastException; the
        // listener lives only in the field, not in args.
        BaseFragment fragment = (BaseFragment) Fragment.instantiate(context, clazz != null ? clazz.getName() : null, args);
        fragment.callback = callback;
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (view != null) {
            // Registering this fragment as the root view's touch listener routes every touch on
            // the root view to onTouch below.
            view.setOnTouchListener(this);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * 消费触摸事件, 避免穿透到下层的Fragment
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true marks each touch on the root view as consumed.
        return true;
    }

    /**
     * 回调 Fragment 返回的对应结果,
     * 在 {@link Fragmentation#back(FragmentManager)}时调用
     * @param requestCode 请求码
     * @param resultCode 结果码{@link #RESULT_OK} RESULT_CANCELED
     * @param data
     */
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    /**
     * 获取BaseActivity
     * @return
     */
    protected BaseActivity getBaseActivity() {
        // Null when the fragment is not attached or the host is not a BaseActivity.
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof BaseActivity) {
            return (BaseActivity) activity;
        }
        return null;
    }

    public void setAnimationType(int type) {
        this.mAnimationType = type;
    }

    /**
     * 设置返回数据, 要返回上一Fragment的结果数据
     * 不满足回调条件, 不返回
     * @param resultCode 结果码 {@link #RESULT_OK} {@link #RESULT_CANCELED}
     * @param bundle
     */
    public void setFragmentResult(int resultCode, Bundle bundle) {
        // Set this before back is triggered: for a fragment pushed with request code 7,
        // setFragmentResult(RESULT_OK, data) makes the fragment below receive onFragmentResult(7,
        // -1, data) after the pop.
        mResultCode = resultCode;
        mResultBundle = bundle;
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
        }
        args.putInt(Fragmentation.ARG_RESULT_CODE, mResultCode);
        args.putBundle(Fragmentation.ARG_RESULT_BUNDLE, mResultBundle);
    }

    public int getRequestCode() {
        return mRequestCode;
    }

    public int getResultCode() {
        return mResultCode;
    }

    public Bundle getResultBundle() {
        return mResultBundle;
    }

}
