// Stand-in for Android-PickerView (com.bigkoo.pickerview.view): picks an item on up to three linked
// wheels; the second and third levels follow the item picked above them.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private List<T> options1;
    private List<List<T>> options2;
    private List<List<List<T>>> options3;
    private NumberPicker wheel1;
    private NumberPicker wheel2;
    private NumberPicker wheel3;

    public OptionsPickerView(Context context, PickerOptions options, OnOptionsSelectListener listener) {
        super(context, options);
        this.listener = listener;
    }

    /**
     * This stub fills the wheels only once, in createContent on the first show(), so calling
     * setPicker after that leaves the wheels as they were, unlike Android-PickerView, where
     * setPicker refills them at any time.
     */
    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
    }

    @Override
    protected View createContent() {
        LinearLayout row = new LinearLayout(context);
        wheel1 = wheel(row);
        fill(wheel1, options1);
        if (options2 != null) {
            wheel2 = wheel(row);
            wheel1.setOnValueChangedListener((p, o, n) -> follow());
        }
        if (options2 != null && options3 != null) {
            wheel3 = wheel(row);
            wheel2.setOnValueChangedListener((p, o, n) -> follow());
        }
        follow();
        return row;
    }

    private void follow() {
        int i1 = wheel1.getValue();
        if (wheel2 != null) {
            fill(wheel2, i1 < options2.size() ? options2.get(i1) : null);
        }
        if (wheel3 != null) {
            List<List<T>> level = i1 < options3.size() ? options3.get(i1) : null;
            int i2 = wheel2.getValue();
            fill(wheel3, level != null && i2 < level.size() ? level.get(i2) : null);
        }
    }

    private static void fill(NumberPicker wheel, List<?> items) {
        int n = items == null ? 0 : items.size();
        String[] names = new String[Math.max(n, 1)];
        names[0] = "";
        for (int i = 0; i < n; i++) {
            names[i] = String.valueOf(items.get(i));
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(names.length - 1);
        wheel.setDisplayedValues(names);
    }

    @Override
    protected void onSubmit(View v) {
        listener.onOptionsSelect(wheel1.getValue(), wheel2 == null ? 0 : wheel2.getValue(),
                wheel3 == null ? 0 : wheel3.getValue(), v);
    }
}
