// Small working replacement of Android-PickerView (com.bigkoo.pickerview) for this app, written
// from its callers: the settings an OptionsPickerBuilder collects for its picker.
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.view.ViewGroup;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public OnOptionsSelectChangeListener optionsSelectChangeListener;
    public int layoutRes;
    public CustomListener customListener;
    public boolean isCenterLabel = true;
    public String label1;
    public String label2;
    public String label3;
    public int textSizeContent = 18;
    public float lineSpacingMultiplier = 1.6f;
    public boolean cyclic1;
    public boolean cyclic2;
    public boolean cyclic3;
    public ViewGroup decorView;
    public boolean isDialog;
    public boolean cancelable = true;

    // The built-in title bar and the wheels' colours (0 keeps the default) and text sizes in sp.
    public String textContentTitle = "";
    public int textColorConfirm;
    public int textColorCancel;
    public int textColorTitle;
    public int bgColorTitle;
    public int bgColorWheel;
    public int textColorCenter;
    public int textColorOut;
    public int textSizeTitle = 18;
    public int textSizeCancel = 17;
    public int textSizeSubmit = 17;

    // Time pickers: which of year, month, day, hour, minute, second have a wheel, their labels,
    // the date shown first and the range a picked date is kept in.
    public OnTimeSelectListener timeSelectListener;
    public boolean[] type = {true, true, true, false, false, false};
    public String[] timeLabels = {"年", "月", "日", "时", "分", "秒"};
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
}
