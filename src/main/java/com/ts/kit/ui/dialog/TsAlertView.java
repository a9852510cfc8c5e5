/*
 * Builds a modal alert dialog from one inflated layout holding a title, a message, two buttons, a
 * progress bar and a text field. The constructor finds all of these views, so callers can
 * configure them before the dialog is created. The chained setters fill in text and set a flag for
 * each part, and show() turns those flags into VISIBLE or GONE just before displaying. onCreate
 * attaches the layout at the width computed in the constructor. A button click calls its listener
 * first and then dismisses, unless setClickDismiss(false) was called.
 */
package com.ts.kit.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ts.kit.R;

import java.lang.reflect.Method;

public class TsAlertView extends Dialog {


    private TextView mTitleTextView;
    private TextView mMessageTextView;
    private Button mNegativeButton;
    private Button mPositiveButton;

    private ProgressBar progressBar;

    private EditText editText;

    private View view;
    private Context context;
    /**
     * Dialog content width in pixels, 80% of the screen width. A 1080-pixel-wide screen gives
     * (int)(1080 * 0.8) = 864, and it is 0 when the screen size lookup fails.
     */
    private int width;

    public TsAlertView(Context context) {
        super(context, R.style.dialog_common);
        this.context = context;
        width = (int) (getScreenWidth(this.context) * 0.8);
        this.setCanceledOnTouchOutside(false);
        // Inflated here rather than in onCreate so the setters and getters below can reach the
        // child views before show() is called. onCreate only attaches this view.
        view = LayoutInflater.from(this.context).inflate(R.layout.dialog_layout, null);
        mTitleTextView = (TextView) view.findViewById(R.id.titleTextView);
        mMessageTextView = (TextView) view.findViewById(R.id.messageTextView);
        mPositiveButton = (Button) view.findViewById(R.id.positiveButton);
        mNegativeButton = (Button) view.findViewById(R.id.negativeButton);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        editText = (EditText) view.findViewById(R.id.editText);

    }

    DialogOnClickListener dialogOnClickListener;

    public void setDialogOnClickListener(DialogOnClickListener dialogOnClickListener) {
        this.dialogOnClickListener = dialogOnClickListener;
    }

    public void setInputVisibility(int ivisibility)
    {
        editText.setVisibility(editText.VISIBLE);
    }

    public EditText getInputView(){

        return editText;
    }

    public ProgressBar getProgressBar() {

        return progressBar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Width is fixed to the computed value and height follows the content. The third argument
        // is a layout weight of zero.
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        setContentView(view, mLayoutParams);
    }

    /**
     * Set by the setters and read only in show(). A part whose flag is false is hidden with GONE,
     * so it takes no space in the layout.
     */
    private boolean isTitle;
    private boolean isMessage;
    private boolean isNegative;
    private boolean isPositive;

    @Override
    public void show() {
        if (isTitle) {
            mTitleTextView.setVisibility(View.VISIBLE);
        } else {
            mTitleTextView.setVisibility(View.GONE);
        }
        if (isMessage) {
            mMessageTextView.setVisibility(View.VISIBLE);
        } else {
            mMessageTextView.setVisibility(View.GONE);
        }
        if (isNegative) {
            mNegativeButton.setVisibility(View.VISIBLE);
        } else {
            mNegativeButton.setVisibility(View.GONE);
        }
        if (isPositive) {
            mPositiveButton.setVisibility(View.VISIBLE);
        } else {
            mPositiveButton.setVisibility(View.GONE);
        }
        // Visibility is applied before super.show(), so the dialog never appears with stale parts
        // visible. A button's flag is set when its setter runs, and nothing in this class sets it
        // back to false.
        super.show();
    }

    /**
     * Read when a button is clicked, not when the button is set, so calling setClickDismiss after
     * setPositiveButton still decides whether that button closes the dialog.
     */
    private boolean isClickDismiss = true;

    public void setClickDismiss(boolean b) {

        isClickDismiss = b;
    }

    /**
     * A null title hides the title view on the next show() and leaves its previous text in place.
     * Any non-null title, even an empty one, is shown.
     */
    public TsAlertView setTitle(String title) {
        if (title != null) {
            mTitleTextView.setText(title);
            isTitle = true;
        } else {
            isTitle = false;
        }
        return this;
    }

    public TsAlertView setMessage(String message) {
        if (message != null) {
            mMessageTextView.setText(message);
            isMessage = true;
        } else {
            isMessage = false;
        }
        return this;
    }

    /**
     * Makes the negative button visible on the next show() even when text is null, in which case
     * its label is empty. Calling it again replaces the earlier click handler.
     */
    public TsAlertView setNegativeButton(String text, final DialogOnClickListener negativeClickListener) {
        isNegative = true;
        if (text != null) {
            mNegativeButton.setText(text);
        } else {
            mNegativeButton.setText("");
        }
        mNegativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (negativeClickListener != null) {
                    // The listener runs before the optional dismiss, so it sees the dialog still
                    // showing.
                    negativeClickListener.onClick(TsAlertView.this);
                }
                if (isClickDismiss) { dismiss();}
            }

        });
        return this;
    }

    public TsAlertView setPositiveButton(String text, final DialogOnClickListener positiveClickListener) {
        isPositive = true;
        if (text != null) {
            mPositiveButton.setText(text);
        } else {
            mPositiveButton.setText("");
        }
        mPositiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positiveClickListener != null) {
                    positiveClickListener.onClick(TsAlertView.this);
                }
                if (isClickDismiss) {
                    dismiss();
                }
            }
        });
        return this;
    }


    DialogInterface.OnDismissListener dismissListener;

    /**
     * Stores the given listener only while no listener is stored yet, then registers the stored
     * one. A later call with a different listener registers the first one again. Returns this for
     * chaining.
     */
    public TsAlertView getDismissListener(final DialogInterface.OnDismissListener dismissListener) {

        if (this.dismissListener == null) {
            this.dismissListener = dismissListener;
        }
        this.setOnDismissListener(this.dismissListener);
        return this;
    }

    //获取屏幕宽度
    private int getScreenWidth(Context context) {
        return getScreenSize(context)[0];
    }

    //获取屏幕高度
    private int getScreenHeight(Context context) {
        return getScreenSize(context)[1];
    }

    /**
     * Returns {width, height} in pixels, or {0, 0} when the window service or the size query is
     * unavailable. Below API 13 it reads DisplayMetrics. Otherwise it calls Display.getRealSize
     * through reflection, which reports the full display size including system bars, and any
     * exception from that lookup falls through to {0, 0}.
     */
    private int[] getScreenSize(Context context) {
        WindowManager wm = null;
        try {
            wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        } catch (Throwable t) {
            /* ignore */
        }
        if (wm == null) {
            return new int[]{0, 0};
        }
        Display display = wm.getDefaultDisplay();

        if (Build.VERSION.SDK_INT < 13) {
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            return new int[]{metrics.widthPixels, metrics.heightPixels};
        }

        try {
            Point size = new Point();
            Method m = display.getClass().getMethod("getRealSize", Point.class);
            m.setAccessible(true);
            m.invoke(display, size);
            return new int[]{size.x, size.y};
        } catch (Throwable t) {
        }
        return new int[]{0, 0};
    }


    /**
     * Click callback that receives the dialog itself, so the handler can dismiss it or read its
     * input view.
     */
    public interface DialogOnClickListener {
        void onClick(TsAlertView dialog);
    }
}
