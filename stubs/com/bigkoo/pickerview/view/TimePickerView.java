// Small working replacement of Android-PickerView (com.bigkoo.pickerview) for this app, written
// from its callers (StarPresaleNewApplyActivity, InformateActivity, ZoneEditMyInfoActivity):
// wheels for the year, month, day, hour, minute and second that the type turns on (the others
// keep the shown date's values). The years run over the range; the days follow the month and
// year picked. Confirming reports the picked date, kept inside the range, to the listener.
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int DAY = 2;
    private final List<WheelView> wheels = new ArrayList<>();
    private final Calendar start;
    private final Calendar end;
    private final Calendar shown = Calendar.getInstance();

    public TimePickerView(PickerOptions options) {
        super(options);
        start = options.startDate != null ? (Calendar) options.startDate.clone() : firstOfYear(1900);
        end = options.endDate != null ? (Calendar) options.endDate.clone() : firstOfYear(2101);
        addDefaultLayout(FIELDS.length, wheels);
        int lastYear = Math.max(start.get(Calendar.YEAR), end.get(Calendar.YEAR));
        int[][] ranges = {{start.get(Calendar.YEAR), lastYear}, {1, 12}, {1, 31}, {0, 23}, {0, 59}, {0, 59}};
        for (int i = 0; i < FIELDS.length; i++) {
            WheelView wheel = wheels.get(i);
            styleWheel(wheel, options.timeLabels[i], false);
            wheel.setVisibility(options.type[i] ? View.VISIBLE : View.GONE);
            wheel.setItems(numbers(ranges[i][0], ranges[i][1]));
            final int field = i;
            wheel.setOnItemSelectedListener(index -> {
                shown.set(Calendar.DAY_OF_MONTH, 1);
                shown.set(FIELDS[field], index + base(field));
                if (field < DAY) {
                    fillDays();
                }
                shown.set(Calendar.DAY_OF_MONTH, wheels.get(DAY).getCurrentItem() + 1);
            });
        }
        setDate(options.date != null ? options.date : Calendar.getInstance());
        initShowing();
    }

    private static Calendar firstOfYear(int year) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, Calendar.JANUARY, 1);
        return c;
    }

    private static List<Integer> numbers(int from, int to) {
        List<Integer> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(i);
        }
        return list;
    }

    /** The calendar value of item 0 of wheel i (months are shown 1..12 but counted from 0). */
    private int base(int i) {
        return i == 0 ? start.get(Calendar.YEAR) : (i == DAY ? 1 : 0);
    }

    /** Gives the day wheel as many days as the shown month has. */
    private void fillDays() {
        int index = wheels.get(DAY).getCurrentItem();
        wheels.get(DAY).setItems(numbers(1, shown.getActualMaximum(Calendar.DAY_OF_MONTH)));
        wheels.get(DAY).setCurrentItem(index);
    }

    /** Turns the wheels to date, kept inside the range. */
    public void setDate(Calendar date) {
        shown.setTimeInMillis(clamp(date.getTimeInMillis()));
        for (int i = 0; i < FIELDS.length; i++) {
            if (i == DAY) {
                fillDays();
            }
            wheels.get(i).setCurrentItem(shown.get(FIELDS[i]) - base(i));
        }
    }

    private long clamp(long millis) {
        return Math.max(start.getTimeInMillis(), Math.min(end.getTimeInMillis(), millis));
    }

    @Override
    public void returnData() {
        if (options.timeSelectListener != null) {
            Calendar picked = (Calendar) shown.clone();
            picked.setTimeInMillis(clamp(picked.getTimeInMillis()));
            options.timeSelectListener.onTimeSelect(picked.getTime(), clickView);
        }
        clickView = null;
    }
}
