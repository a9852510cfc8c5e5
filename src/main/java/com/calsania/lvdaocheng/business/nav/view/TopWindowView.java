/*
 * Keeps one static PopupWindow and a Handler. show builds or reuses the window, places it at the
 * top of the activity's decor view with the message, and schedules the Handler to dismiss it after
 * the delay. The shorter overloads pass a delay of 0 and no listener.
 */
package com.calsania.lvdaocheng.business.nav.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calsania.lvdaocheng.R;

/**
 * Shows one shared popup at the top of the screen at a time. The window is created once in each
 * activity and reused by its later calls.
 */
public class TopWindowView {
    private static PopupWindow popupWindow;
    /**
     * Created without a Looper, so it is bound to the thread that first loads the class; any
     * message it receives dismisses the window.
     */
    private static Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            popupWindow.dismiss();
        }
    };
    /**
     * 在Activity顶部显示提示窗口
     * @param activity 所在Activity
     * @param msg 提示内容
     * @param delay 自动关闭的延时(毫秒),0表示不自动关闭
     * @param onClickListener 点击提示内容的回调,可为null
     */
    public static void show(final Activity activity,final CharSequence msg, final int delay,final View.OnClickListener onClickListener){
        if (activity.isFinishing()||!activity.hasWindowFocus()) {//判断activity是否可用，防止崩溃
            return;
        }
        // A window built in another activity is let go, with that activity's views and listener.
        if(popupWindow!=null&&popupWindow.getContentView().getContext()!=activity){
            popupWindow.dismiss();
            popupWindow=null;
        }
        if(popupWindow==null){
            popupWindow=new PopupWindow();
            LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.
                                                                        LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.popup,new LinearLayout(activity));
            popupWindow.setContentView(view);
            popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            popupWindow.setAnimationStyle(R.style.PopupTopAnim);
        }
        // While the window is showing, a new call changes nothing: its text, delay and listener
        // are dropped.
        if(popupWindow.isShowing()){
            return;
        }
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP,0,0);
        TextView tv = (TextView) popupWindow.getContentView().findViewById(R.id.tv);
        tv.setText(msg);
        // Drops a timer left by an earlier show so it cannot close this one early.
        handler.removeMessages(1);
        if(delay!=0){
            handler.sendEmptyMessageDelayed(1,delay);
        }
        // A null listener leaves any listener set earlier on the same view in place.
        if(onClickListener!=null){
            tv.setOnClickListener(onClickListener);
        }
    }
    public static void show(final Activity activity,final CharSequence msg, final int delay){
        show(activity,msg,delay,null);
    }
    public static void show(final Activity activity,final CharSequence msg){
        show(activity,msg,0);
    }
    public static void show(final Activity activity,final CharSequence msg, final View.OnClickListener onClickListener){
        show(activity,msg,0,onClickListener);
    }
    public static void dismiss(){
        popupWindow.dismiss();
    }

}
