// Stand-in for Android-PickerView (com.bigkoo.pickerview.view): a dialog at the bottom of the screen
// with a cancel button, the title and a submit button above the picker wheels.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

public abstract class BasePickerView {
    protected final Context context;
    protected final PickerOptions options;
    private Dialog dialog;

    protected BasePickerView(Context context, PickerOptions options) {
        this.context = context;
        this.options = options;
    }

    /** The wheels, made when the picker is first shown. */
    protected abstract View createContent();

    /** Submit was clicked; v is the submit button. */
    protected abstract void onSubmit(View v);

    public void show() {
        if (dialog == null) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);
            LinearLayout bar = new LinearLayout(context);
            bar.setGravity(Gravity.CENTER_VERTICAL);
            bar.setBackgroundColor(0xFFF5F5F5);
            Button cancel = button("取消", options.cancelColor);
            cancel.setOnClickListener(v -> dismiss());
            TextView title = new TextView(context);
            title.setText(options.titleText);
            title.setTextSize(options.titleSize);
            title.setTextColor(Color.BLACK);
            title.setGravity(Gravity.CENTER);
            Button submit = button("确定", options.submitColor);
            submit.setOnClickListener(v -> {
                onSubmit(v);
                dismiss();
            });
            bar.addView(cancel);
            bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            bar.addView(submit);
            root.addView(bar);
            root.addView(createContent());
            dialog.setContentView(root);
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private Button button(String text, int color) {
        Button button = new Button(context, null, android.R.attr.borderlessButtonStyle);
        button.setText(text);
        button.setTextColor(color);
        return button;
    }

    /** A wheel that takes its share of the row. */
    protected NumberPicker wheel(LinearLayout row) {
        NumberPicker picker = new NumberPicker(context);
        // Below API 29 NumberPicker has no setTextSize, so on those versions this stub ignores
        // contentTextSize and the wheels keep the system text size, unlike Android-PickerView,
        // whose own wheels use it on every version.
        if (Build.VERSION.SDK_INT >= 29) {
            picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                    options.contentTextSize, context.getResources().getDisplayMetrics()));
        }
        row.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }
}
