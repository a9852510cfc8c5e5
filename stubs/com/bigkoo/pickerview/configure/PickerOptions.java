// Stand-in for Android-PickerView (com.bigkoo.pickerview.configure): what a builder hands its picker.
package com.bigkoo.pickerview.configure;

import java.util.Calendar;

public class PickerOptions {
    public String titleText = "";
    public int titleSize = 18;
    public int submitColor = 0xFF057DFF;
    public int cancelColor = 0xFF057DFF;
    public int contentTextSize = 18;
    public Calendar startDate;
    public Calendar endDate;
}
