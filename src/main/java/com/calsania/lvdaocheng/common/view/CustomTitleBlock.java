/*
 * Provides a title bar that inflates its own layout and routes taps on its controls to listeners
 * that the host screen registers. The two-argument constructor, the one used when the view comes
 * from XML, finds each child view. It attaches a handler that reads the matching listener field at
 * click time and calls it only if the field is set. Listeners can therefore be set or replaced at
 * any time after construction, and a control whose listener is unset does nothing. The
 * one-argument constructor inflates no layout and looks up no views.
 */
package com.calsania.lvdaocheng.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.calsania.lvdaocheng.R;
import com.calsania.lvdaocheng.common.listener.OnBtnClickListener;

public class CustomTitleBlock extends ConstraintLayout {

    private TextView titleTV;
    /**
     * These three listeners receive the clicked view, while the OnBtnClickListener fields below
     * are called with no arguments.
     */
    private OnGoBackBtnListener mOnGoBackBtnListener;
    private OnLogoutBtnListener mOnLogoutBtnListener;
    private OnShowMapListener mOnShowMapListener;
    private OnBtnClickListener createTaskListener;
    private OnBtnClickListener showFavoriteListener;
    private OnBtnClickListener changePwdListener;
    private OnBtnClickListener logoutListener;
    private Button showFavoriteBtn;
    private Button createTaskBtn;

    public OnBtnClickListener getChangePwdListener() {
        return changePwdListener;
    }

    public void setChangePwdListener(OnBtnClickListener changePwdListener) {
        this.changePwdListener = changePwdListener;
    }

    /**
     * Replaces only the stored reference; the click handler stays on the button found in the
     * constructor.
     */
    public void setShowFavoriteBtn(Button showFavoriteBtn) {
        this.showFavoriteBtn = showFavoriteBtn;
    }

    public OnBtnClickListener getLogoutListener() {
        return logoutListener;
    }

    public void setLogoutListener(OnBtnClickListener logListener) {
        this.logoutListener = logListener;
    }

    public OnBtnClickListener getCreateTaskListener() {
        return createTaskListener;
    }

    public void setCreateTaskListener(OnBtnClickListener createTaskListener) {
        this.createTaskListener = createTaskListener;
    }

    public OnBtnClickListener getShowFavoriteListener() {
        return showFavoriteListener;
    }

    public void setShowFavoriteListener(OnBtnClickListener showFavoriteListener) {
        this.showFavoriteListener = showFavoriteListener;
    }

    public OnLogoutBtnListener getOnLogoutBtnListener(){
        return this.mOnLogoutBtnListener;
    }
    public void setOnLogoutBtnListener(OnLogoutBtnListener onLogoutBtnListener){
        this.mOnLogoutBtnListener = onLogoutBtnListener;
    }
    public Button getShowFavoriteBtn(){return this.showFavoriteBtn;}
    public Button getCreateTaskBtn(){return this.createTaskBtn;};
    public void setOnShowMapListener(OnShowMapListener listener){
        this.mOnShowMapListener = listener;
    }
    public void setOnGoBackBtnListener(OnGoBackBtnListener listener){this.mOnGoBackBtnListener = listener;}

    /**
     * Called with the logout button as its argument; it is separate from logoutListener, which
     * serves the logout icon.
     */
    public interface OnLogoutBtnListener{public void OnLogoutBtnClick(View v);}

    /**
     * Fired by a long press on the title text.
     */
    public interface OnShowMapListener{public void onMapShow(View v);}

    public interface OnGoBackBtnListener{public void onBackBtnClick(View v);}

    public CustomTitleBlock(Context context) {
        super(context);
    }

    public CustomTitleBlock(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Inflating with this as root attaches the layout's views as children, so the findViewById
        // calls below search them.
        LayoutInflater.from(context).inflate(R.layout.titlebar_customize, this);
        titleTV = findViewById(R.id.titleTV);
        titleTV.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if(mOnShowMapListener != null) mOnShowMapListener.onMapShow(view);
                // Returning false leaves the long press unconsumed, so any other long-press
                // handling still runs.
                return false;
            }
        });
        Button gobackBtn = findViewById(R.id.gobackBtn);
        gobackBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mOnGoBackBtnListener != null) mOnGoBackBtnListener.onBackBtnClick(view);
            }
        });
        createTaskBtn = findViewById(R.id.createTaskBtn);
        createTaskBtn.setOnClickListener(v -> {
            // The listener is read at click time, so a listener set after construction still takes
            // effect.
            if(createTaskListener != null) createTaskListener.onClick();
        });
        Button changePwdBtn = findViewById(R.id.changePwdBtn);
        changePwdBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(changePwdListener != null) changePwdListener.onClick();
            }
        });
        // The showFavoriteBtn field holds the view whose id is showLineBtn.
        showFavoriteBtn = findViewById(R.id.showLineBtn);
        showFavoriteBtn.setOnClickListener(v -> {
            if(showFavoriteListener != null) showFavoriteListener.onClick();
        });
        Button logoutBtn = findViewById(R.id.logoutBtn);
        logoutBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mOnLogoutBtnListener != null) mOnLogoutBtnListener.OnLogoutBtnClick(view);
            }
        });
        // A second logout control, wired to logoutListener instead of mOnLogoutBtnListener.
        Button logoutIcon = findViewById(R.id.logout_icon_btn);
        logoutIcon.setOnClickListener(v -> {
            if(logoutListener != null) logoutListener.onClick();
        });
    }

    public void setTitle(String title){
        titleTV.setText(title);
    }

    public void setCreateTaskBtnText(String taskTypeStr){
        // The check covers instances built with the one-argument constructor, where createTaskBtn
        // is never assigned.
        if(createTaskBtn != null) createTaskBtn.setText(taskTypeStr);
    }
}
