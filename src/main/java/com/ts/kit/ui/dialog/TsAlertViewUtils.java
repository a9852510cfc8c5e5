/*
 * Static helpers that open ready-made dialogs and pickers: alerts with a fixed title and confirm
 * button, a progress alert, a text-input alert that raises the soft keyboard, and date and
 * two-choice pickers built with the pickerview library. Picker results and text edits go to small
 * callback interfaces declared here, so callers do not depend on the library's own listener types.
 * The progress and input helpers return the dialog, so the caller can read text, update the bar or
 * dismiss it.
 */
package com.ts.kit.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TsAlertViewUtils {

    /**
     * Shared by all callers. showOnce clears it after its first dialog, and further showOnce calls
     * display nothing while it stays false.
     */
    static boolean isShowOnce = true;

    public static void showOnce(final Context context, String message) {

        if (isShowOnce) {
            final TsAlertView tsAlertView = new TsAlertView(context);
            tsAlertView.setTitle("提示")
                    .setMessage(message)
                    .setPositiveButton("确定", new TsAlertView.DialogOnClickListener() {
                        @Override
                        public void onClick(TsAlertView dialog) {

                            tsAlertView.dismiss();
                        }
                    })
                    .show();
            isShowOnce = false;
        }


    }

    public static void show(final Context context, String message) {

        final TsAlertView tsAlertView = new TsAlertView(context);
        // A null listener is accepted, so the confirm button only closes the dialog.
        tsAlertView.setTitle("提示")
                .setMessage(message)
                .setPositiveButton("确定", null)
                .show();
    }

    /**
     * Opens a message dialog with a progress bar scaled 0 to 100 and returns it, so the caller can
     * update the bar and close the dialog. With isDownLoading true the only button is a negative
     * one whose tap does not close the dialog. Otherwise a positive button is shown whose tap
     * closes it.
     */
    public static TsAlertView showProgress(boolean isDownLoading, final Context context, String message) {

        final TsAlertView tsAlertView = new TsAlertView(context);

        tsAlertView.setMessage(message);
        tsAlertView.getProgressBar().setVisibility(View.VISIBLE);
        tsAlertView.getProgressBar().setMax(100);
        tsAlertView.setCanceledOnTouchOutside(false);

        if (isDownLoading) {

            tsAlertView.setNegativeButton("正在下载，请稍候", null);

            tsAlertView.setClickDismiss(false);

        } else {

            tsAlertView.setPositiveButton("后台下载", null);

        }

        tsAlertView.show();
        return tsAlertView;

    }

    /**
     * Opens a dialog whose title is the hint and whose text field is prefilled and focused, with
     * the soft keyboard requested. Click-dismiss is off, so the confirm button only calls
     * dialogOnClickListener, which must close the dialog itself, while touching outside cancels
     * it. preText must not be null, and listener must not be null once the text changes, because
     * both are used without checks.
     */
    public static TsAlertView showInputView(final Context context, int inputType, String hint, String preText, OnTextChangedListener listener, TsAlertView.DialogOnClickListener dialogOnClickListener) {

        final TsAlertView tsAlertView = new TsAlertView(context);
        tsAlertView.getInputView().setInputType(inputType);
        tsAlertView.getInputView().setHint(hint);
        tsAlertView.getInputView().setVisibility(View.VISIBLE);

        tsAlertView.getInputView().setText(preText);
        // Places the cursor after the prefilled text. For "abc" the selection index is 3.
        tsAlertView.getInputView().setSelection(preText.length());

        tsAlertView.getInputView().setFocusable(true);
        tsAlertView.getInputView().setFocusableInTouchMode(true);
        tsAlertView.getInputView().requestFocus();
        tsAlertView.setClickDismiss(false);
        tsAlertView.setCanceledOnTouchOutside(true);

        (new Timer()).schedule(new TimerTask() {
            public void run() {
                // Runs 200 ms later on the Timer's background thread, after show() below has run,
                // and asks the input method to show the keyboard for the field.
                InputMethodManager inputManager = (InputMethodManager) context.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(tsAlertView.getInputView(), 0);
            }

        }, 200);

        tsAlertView.setTitle(hint)
                .setPositiveButton("确定", dialogOnClickListener)
                .show();

        // Registered after setText above, so the prefilled text does not reach the listener and
        // only later edits do.
        tsAlertView.getInputView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                listener.afterTextChanged(s);

            }
        });
        return tsAlertView;
    }

    public interface OnTextChangedListener {
        void afterTextChanged(Editable s);
    }


    public static void showDataPicker(Context context, OnTimeSelectListener listener) {


        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);


        // Date picker whose latest selectable date is the current date taken above. No earliest
        // date is set.
        TimePickerView pvTime = new TimePickerBuilder(context, new com.bigkoo.pickerview.listener.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调

                listener.onTimeSelect(date, v);

            }
        })
                .setTitleSize(13)
                .setTitleText("生日")
                .setSubmitColor(Color.parseColor("#000000"))
                .setCancelColor(Color.parseColor("#000000"))
                .setRangDate(null, calendar)
                .setContentTextSize(18)
                .setTitleSize(20)
                .build();
        pvTime.show();

    }

    public static void showSexPickerView(Context context, OnOptionsSelectListener listener) {

        // A single column of two entries, so options1 is 0 for the first entry and 1 for the
        // second.
        List<String> options1Items = new ArrayList<>();
        options1Items.add("男");
        options1Items.add("女");

        OptionsPickerView pvCustomOptions = new OptionsPickerBuilder(context, new com.bigkoo.pickerview.listener.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {

                listener.onOptionsSelect(options1, option2, options3, v);

            }
        }).setTitleSize(13)
                .setSubmitColor(Color.parseColor("#000000"))
                .setCancelColor(Color.parseColor("#000000"))
                .setContentTextSize(18)
                .setTitleText("性别")

                .setTitleSize(20)
                .build();
        pvCustomOptions.setPicker(options1Items, null, null);
        pvCustomOptions.show();


    }

    /**
     * Mirrors the pickerview callback so callers need not import the library.
     */
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3, View v);
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

}
