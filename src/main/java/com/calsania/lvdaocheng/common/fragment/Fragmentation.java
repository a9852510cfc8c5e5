/*
 * Keeps a fragment stack for a BaseActivity on top of the FragmentManager back stack and mirrors
 * it in mFragmentList, picking a container from the given ids by back-stack depth. Pushes store
 * the request code in the target's arguments, may hide the current top, then add the fragment with
 * a back-stack entry and append it to the list. Root transactions replace a container without a
 * back-stack entry and without touching the list. back pops the top entry and the last list
 * element together, re-shows the fragment below if hidden, and posts that fragment's
 * onFragmentResult when the popped one carries both a request and a result code. popTo,
 * syncFragmentList and reOrderFragmentList keep the list and back stack aligned;
 * FragmentTransactionBugFixHack.reorderIndices is run before pushes and root replaces and after
 * pops.
 */
package com.calsania.lvdaocheng.common.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransactionBugFixHack;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calsania.lvdaocheng.R;
import com.calsania.lvdaocheng.common.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 控制各个功能模块的显示和隐藏
 */
public class Fragmentation {
    /**
     * TYPE_ADD stacks the new fragment over the current one and TYPE_HIDE_CUR hides the current
     * top first; any other value only stores the request code.
     */
    public static final int TYPE_ADD = 0;
    public static final int TYPE_HIDE_CUR = 3;

    /**
     * Argument keys shared with BaseFragment.parseBundle and setFragmentResult.
     */
    public static final String ARG_REQUEST_CODE = "fragmentation_arg_request_code";
    public static final String ARG_RESULT_CODE = "fragmentation_arg_result_code";
    public static final String ARG_RESULT_BUNDLE = "fragmentation_arg_bundle";

    /**
     * Container ids indexed by back-stack depth; see getAddResId and getReplaceResId.
     */
    private int[] mContainerLayers;
    private FragmentManager mFragmentManager;
    /**
     * Pushed fragments in push order with the top last; root replacements are not included.
     * handleBack removes one element for each pop, so the list and back stack must stay in step.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();

    /**
     * popBackStack is asynchronous, so the result callback is posted this many milliseconds later
     * to let the pop run first.
     */
    public static final long BUFFER_TIME_FOR_RESULT = 50L;

    /**
     * Created lazily; new Handler() binds to the looper of the thread that first calls getHandler.
     */
    private Handler mHandler;

    /**
     * The id array is stored as given, and the manager is the activity's support FragmentManager.
     */
    public Fragmentation(BaseActivity activity, int[] fragmentContainerIds) {
        this.mContainerLayers = fragmentContainerIds;
        this.mFragmentManager = activity.getSupportFragmentManager();
    }

    /**
     * Returns the live list, so a caller's changes alter the stack tracking.
     */
    public List<Fragment> getFragmentList() {
        return mFragmentList;
    }

    /**
     * 执行Fragment 动画
     * 调用{@link BaseFragment#newInstance(Context, Class, Bundle, BaseFragmentListener)}之后
     * 调用此方法
     * @param fragment
     * @param requestCode 请求码
     * @param mAnimationType 动画种类
     */
    public void dispatchStartTransaction(BaseFragment fragment, int requestCode, int mAnimationType) {
        // Delegates with fade-in and fade-out animations.
        dispatchStartTransaction(fragment, requestCode, mAnimationType, R.anim.fade_in, R.anim.fade_out);
    }


    /**
     * Replaces whatever is in the container chosen by getReplaceResId; no back-stack entry, no
     * list entry and no request code are recorded. Empty arguments are created when missing.
     */
    public void dispatchRootTransaction(BaseFragment fragment, int enter, int exit) {
        FragmentTransactionBugFixHack.reorderIndices(this.mFragmentManager);
        if (fragment != null) {
            Bundle arguments = fragment.getArguments();
            if (arguments == null) {
                arguments = new Bundle();
                fragment.setArguments(arguments);
            }
            int containerId = getReplaceResId();
            replaceRoot(fragment, containerId, enter, exit);
        }
    }

    /**
     * Same as the overload above with fade-in and fade-out animations.
     */
    public void dispatchRootTransaction(BaseFragment fragment) {
        FragmentTransactionBugFixHack.reorderIndices(this.mFragmentManager);
        if (fragment != null) {
            Bundle arguments = fragment.getArguments();
            if (arguments == null) {
                arguments = new Bundle();
                fragment.setArguments(arguments);
            }
            int containerId = getReplaceResId();
            replaceRoot(fragment, containerId, R.anim.fade_in, R.anim.fade_out);
        }
    }


    /**
     * 将Fragment加载进Activity, 从而加入其生命周期调用中
     * @param targetFragment 待加载的Fragment
     * @param requestCode 请求码
     * @param AnimationType 动画种类
     * @param enterAnim 进入动画
     * @param exitAnim 退出动效
     */
    public void dispatchStartTransaction(BaseFragment targetFragment, int requestCode,
                                         int AnimationType, int enterAnim, int exitAnim) {
        FragmentTransactionBugFixHack.reorderIndices(mFragmentManager);

        // Written into the arguments before commit so BaseFragment.onCreate picks it up through
        // parseBundle.
        saveRequestCode(targetFragment, requestCode);
        switch (AnimationType) {
            case Fragmentation.TYPE_ADD: {
                BaseFragment toFragment = targetFragment;
                int containerId = getAddResId();
                add(toFragment, containerId);
                break;
            }
            case Fragmentation.TYPE_HIDE_CUR: {
                // Hides the last BaseFragment in the list before the new one is added, so only the
                // new one shows; handleBack shows it again on pop.
                hideTopFragment();
                BaseFragment toFragment = targetFragment;
                int containerId = getAddResId();
                add(toFragment, containerId);
                break;
            }
        }
    }
    private void saveRequestCode(Fragment to, int requestCode) {
        if (to != null) {
            Bundle arguments = to.getArguments();
            if (arguments == null) {
                arguments = new Bundle();
                to.setArguments(arguments);
            }
            arguments.putInt(ARG_REQUEST_CODE, requestCode);
        }
    }

    /**
     * Next push goes into the container at the current back-stack depth, clamped to the last id:
     * with ids [a,b,c], 1 entry gives b and 5 entries give c. Returns 0 when no ids were given,
     * and add then does nothing; an empty array throws.
     */
    private int getAddResId() {
        int containerId = 0;
        if (mContainerLayers != null) {
            int containerSize = mContainerLayers.length;
            if (containerSize < 1) {
                throw new RuntimeException("Override setFragmentContainerIds in your activity before using pushFragment or replaceRootFragment!");
            }
            int backCount = mFragmentManager.getBackStackEntryCount();
            if (containerSize > backCount) {
                containerId = mContainerLayers[backCount];
            } else {
                int offset = containerSize - 1;
                containerId = mContainerLayers[offset];
            }
        }
        return containerId;
    }


    /**
     * Root replace targets the container one level below the next push, depth minus 1 with 0
     * mapped to the first id: with ids [a,b,c], 0 entries give a, 2 give b, and 3 or more give c.
     */
    private int getReplaceResId() {
        int containerId = 0;
        if (mContainerLayers != null) {
            int containerSize = mContainerLayers.length;
            if (containerSize < 1) {
                throw new RuntimeException("Override setFragmentContainerIds in your activity before using pushFragment or replaceRootFragment!");
            }
            int backCount = mFragmentManager.getBackStackEntryCount();
            if (containerSize > backCount) {
                if (backCount >= 1) {
                    containerId = mContainerLayers[backCount - 1];
                } else {
                    containerId = mContainerLayers[0];
                }
            } else {
                int offset = containerSize - 1;
                containerId = mContainerLayers[offset];
            }
        }
        return containerId;
    }

    private void add(BaseFragment toFragment, int containerId) {
        add(toFragment, containerId, R.anim.fade_in, R.anim.fade_out);
    }

    private void add(BaseFragment toFragment, int containerId, int enterAnim, int exitAnim) {
        if (toFragment != null) {
            // A container id of 0 means no ids were given, and the push is skipped.
            if (containerId > 0) {
                // The class name is both the fragment tag and the back-stack entry name, which
                // lets popTo find the target by class.
                String tag = toFragment.getClass().getName();
                FragmentTransaction ft = mFragmentManager.beginTransaction();
                ft.setCustomAnimations(enterAnim, exitAnim);
                ft.add(containerId, toFragment, tag);
                ft.addToBackStack(tag);
                // The list is appended before commit, so it leads the manager until the
                // asynchronous transaction runs.
                mFragmentList.add(toFragment);
                // commitAllowingStateLoss does not throw after onSaveInstanceState; instead the
                // change can be lost if state is restored.
                ft.commitAllowingStateLoss();
            }
        }
    }

    private void replaceRoot(BaseFragment toFragment, int containerId, int enterAnim, int exitAnim) {
        if (toFragment != null) {
            if (containerId > 0) {
                String tag = toFragment.getClass().getName();
                FragmentTransaction ft = mFragmentManager.beginTransaction();
                ft.setCustomAnimations(enterAnim, exitAnim);
                // Replace removes the fragments already in that container; with no back-stack
                // entry, back cannot undo it.
                ft.replace(containerId, toFragment, tag);
                ft.commitAllowingStateLoss();
            }
        }
    }

    /**
     * 隐藏当前显示的Fragment
     * @param preFragment
     */
    private void hide(BaseFragment preFragment) {
        // Hiding keeps the fragment and its view state but makes it invisible.
        if (preFragment != null) {
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
            ft.hide(preFragment);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * 重新显示被隐藏的Fragment
     * @param preFragment
     */
    private void show(BaseFragment preFragment) {
        if (preFragment != null) {
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            ft.show(preFragment);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Does nothing when the list has no BaseFragment.
     */
    public void hideTopFragment() {
        BaseFragment topFragment = getTopFragment();
        hide(topFragment);
    }
    /**
     * Returns the nearest BaseFragment below child in the list; a child not in the list gives
     * index -1, the loop does not run, and null is returned.
     */
    public BaseFragment getPreFragment(Fragment child) {
        List<Fragment> fragments = mFragmentList;
        if (fragments == null)
            return null;
        int index = fragments.indexOf(child);
        for (int i = index - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof BaseFragment)
                return (BaseFragment) fragment;
        }
        return null;
    }
    /**
     * Uses the manager passed in rather than the field, and does nothing when its back stack is
     * empty.
     */
    public void back(FragmentManager mFragmentManager) {
        if (mFragmentManager != null) {
            if (mFragmentManager.getBackStackEntryCount() >= 1) {
                handleBack(mFragmentManager);
            }
        }
    }

    /**
     * Walks down from the list end: the first BaseFragment is the top, whose codes are recorded;
     * the next one is re-shown and may receive the result. Example: list [A,B] where B has request
     * 7 and result -1 removes and pops B, then calls A.onFragmentResult(7,-1,data) after 50 ms; if
     * B's request code is 0, B is only popped.
     */
    private void handleBack(FragmentManager fm) {
        long duration = 0L;
        if (mFragmentList != null && mFragmentList.size() > 0) {
            // The removal always targets the last element, even when non-BaseFragment entries are
            // skipped on the way down.
            int top = mFragmentList.size() - 1;
            int index = mFragmentList.size() - 1;
            boolean called = false;
            int requestCode = BaseFragment.RESULT_CANCELED;
            int resultCode = BaseFragment.RESULT_CANCELED;
            Bundle bundle = null;

            while (index >= 0) {
                Fragment preFragment = mFragmentList.get(index);
                if (preFragment == null || !(preFragment instanceof BaseFragment)) {
                    index--;
                    continue;
                }
                BaseFragment preSupportFragment = (BaseFragment) preFragment;
                if (!called) {
                    // 栈顶的Fragment, 记录其返回结果
                    called = true;
                    requestCode = preSupportFragment.getRequestCode();
                    resultCode = preSupportFragment.getResultCode();
                    bundle = preSupportFragment.getResultBundle();
                    index--;
                    continue;
                }
                // Undoes the hide done by a TYPE_HIDE_CUR push.
                if (preSupportFragment.isHidden()) {
                    FragmentTransaction ft = fm.beginTransaction().show(preSupportFragment);
                    ft.commitAllowingStateLoss();
                }
                // Both codes must differ from 0; RESULT_OK is -1, so it passes.
                if (requestCode != BaseFragment.RESULT_CANCELED && resultCode != BaseFragment.RESULT_CANCELED) {
                    try {
                        mFragmentList.remove(top);
                        fm.popBackStack();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    final int finalRequestCode = requestCode;
                    final int finalResultCode = resultCode;
                    final Bundle finalData = bundle;
                    final BaseFragment finalPreSupportFragment = preSupportFragment;
                    // duration stays 0 in this method, so the delay is 50 ms.
                    duration = Math.max(duration, 0);
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            FragmentTransactionBugFixHack.reorderIndices(fm);
                            // Skips delivery if the fragment was removed during the delay.
                            if (finalPreSupportFragment.isAdded()) {
                                finalPreSupportFragment.onFragmentResult(finalRequestCode, finalResultCode, finalData);
                            }
                        }
                    }, BUFFER_TIME_FOR_RESULT + duration);
                    // Returns so the plain pop below does not pop a second entry.
                    return;
                }
                // No result to deliver, so it falls through to the plain pop; this path is also
                // reached when the list holds only the top BaseFragment.
                break;
            }
            // Exceptions from the pop are printed and swallowed.
            try {
                mFragmentList.remove(top);
                fm.popBackStack();
                FragmentTransactionBugFixHack.reorderIndices(fm);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the last BaseFragment in the list, or null if there is none.
     */
    public BaseFragment getTopFragment() {
        if (mFragmentList == null)
            return null;
        for (int i = mFragmentList.size() - 1; i >= 0; i--) {
            Fragment fragment = mFragmentList.get(i);
            if (fragment instanceof BaseFragment)
                return (BaseFragment) fragment;
        }
        return null;
    }

    private Handler getHandler() {
        if (mHandler != null) {
            return mHandler;
        }
        mHandler = new Handler();
        return mHandler;
    }

    public void popTo(Class<?> to, boolean includeTarget, final FragmentManager mFragmentManager) {
        String name = to.getName();

        // Found only if it was pushed by add, which tags each fragment with its class name; if no
        // fragment is found, nothing happens.
        Fragment fragment = mFragmentManager.findFragmentByTag(name);
        if (fragment != null && fragment instanceof BaseFragment) {
            // The list is trimmed while the target can still be found by its tag, before an
            // inclusive pop removes it.
            syncFragmentList(fragment.getClass().getName(), includeTarget, mFragmentManager);
            // 0 stops just above the named entry.
            mFragmentManager.popBackStackImmediate(fragment.getClass().getName(), includeTarget ? FragmentManager.POP_BACK_STACK_INCLUSIVE : 0);
            BaseFragment mCurrentFragment = (BaseFragment) fragment;
            {
                // popBackStackImmediate has already run synchronously; the index reorder is
                // deferred by 10 ms.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FragmentTransactionBugFixHack.reorderIndices(mFragmentManager);
                    }
                }, 10L);
            }
        }
    }

    /**
     * Trims the list to match the back stack as the pop leaves it. For [A,B,C,D] with target B:
     * include gives [A], otherwise [A,B].
     */
    public void syncFragmentList(final String targetTag, boolean include, final FragmentManager fm) {
        // No-op when no fragment carries the tag or that fragment is not in the list.
        Fragment targetFragment = fm.findFragmentByTag(targetTag);
        if (targetFragment != null) {
            if (mFragmentList.contains(targetFragment)) {
                int index = mFragmentList.indexOf(targetFragment);
                if (!include) {
                    // Each removal at index+1 shifts the rest down, so the loop ends with the
                    // target as the last element.
                    while (index + 1 < mFragmentList.size()) {
                        mFragmentList.remove(index + 1);
                    }
                }
                if (include) {
                    while (index < mFragmentList.size()) {
                        mFragmentList.remove(index);
                    }
                }
            }
        }
    }

    /**
     * Pops the back-stack entries that have no list element. With 5 entries and 3 listed, gap is
     * 2, so it pops twice. It does nothing when the list is as long as the back stack or longer.
     * The gap is computed once because popBackStack is asynchronous and the entry count does not
     * drop inside the loop.
     */
    public void reOrderFragmentList() {
        int gap=0;
        if(mFragmentManager!=null){
            int backStack = mFragmentManager.getBackStackEntryCount();
            if(mFragmentList.size()<backStack){
                gap = backStack -mFragmentList.size() ;
                int index = 0;
                while(index<gap){
                    try{
                        mFragmentManager.popBackStack();
                        FragmentTransactionBugFixHack.reorderIndices(mFragmentManager);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    index++;
                }
            }
        }

    }
}
