// Stand-in for Android-PickerView (com.bigkoo.pickerview.view): picks a date on year, month and day
// wheels, kept within the range the builder set.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private final OnTimeSelectListener listener;
    private final Calendar start;
    private final Calendar end;
    private NumberPicker year;
    private NumberPicker month;
    private NumberPicker day;

    public TimePickerView(Context context, PickerOptions options, OnTimeSelectListener listener) {
        super(context, options);
        this.listener = listener;
        start = options.startDate != null ? options.startDate : date(1900, 0, 1);
        end = options.endDate != null ? options.endDate : date(2100, 11, 31);
    }

    private static Calendar date(int y, int m, int d) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m, d);
        return c;
    }

    @Override
    protected View createContent() {
        LinearLayout row = new LinearLayout(context);
        year = wheel(row);
        month = wheel(row);
        day = wheel(row);
        year.setMinValue(start.get(Calendar.YEAR));
        year.setMaxValue(end.get(Calendar.YEAR));
        Calendar now = Calendar.getInstance();
        if (now.before(start)) {
            now = start;
        } else if (now.after(end)) {
            now = end;
        }
        year.setValue(now.get(Calendar.YEAR));
        limit();
        month.setValue(now.get(Calendar.MONTH) + 1);
        limit();
        day.setValue(now.get(Calendar.DAY_OF_MONTH));
        NumberPicker.OnValueChangeListener onChange = (picker, oldVal, newVal) -> limit();
        year.setOnValueChangedListener(onChange);
        month.setOnValueChangedListener(onChange);
        return row;
    }

    /** Narrows the month and day wheels to the range and to the days of the month. */
    private void limit() {
        int y = year.getValue();
        month.setMinValue(y == start.get(Calendar.YEAR) ? start.get(Calendar.MONTH) + 1 : 1);
        month.setMaxValue(y == end.get(Calendar.YEAR) ? end.get(Calendar.MONTH) + 1 : 12);
        int m = month.getValue();
        boolean first = y == start.get(Calendar.YEAR) && m == start.get(Calendar.MONTH) + 1;
        boolean last = y == end.get(Calendar.YEAR) && m == end.get(Calendar.MONTH) + 1;
        day.setMinValue(first ? start.get(Calendar.DAY_OF_MONTH) : 1);
        day.setMaxValue(last ? end.get(Calendar.DAY_OF_MONTH)
                : date(y, m - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    @Override
    protected void onSubmit(View v) {
        listener.onTimeSelect(date(year.getValue(), month.getValue() - 1, day.getValue()).getTime(), v);
    }
}
