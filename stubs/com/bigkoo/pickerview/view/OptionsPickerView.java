// Small working replacement of Android-PickerView (com.bigkoo.pickerview) for this app, written
// from its callers (HourPickerDialog, AutoRestHelper, TopSpeedUpgradeActivity,
// ZoneEditMyInfoActivity, StarPresaleActivityPresenter): up to three independent wheels of
// options, or two or three linked ones where each lists the entries under the picks before it;
// confirming reports each wheel's index to
// the select listener. A custom layout's WheelViews, in layout order, are the
// wheels, and its own buttons call returnData()/dismiss().
package com.bigkoo.pickerview.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private final List<WheelView> wheels = new ArrayList<>();
    private List<List<T>> linkedOptions2;
    private List<List<List<T>>> linkedOptions3;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        if (options.layoutRes != 0) {
            View custom = LayoutInflater.from(options.context).inflate(options.layoutRes, getDialogContainerLayout());
            collectWheels(custom);
            if (options.customListener != null) {
                options.customListener.customLayout(custom);
            }
        } else {
            addDefaultLayout(3, wheels);
        }
        String[] labels = {options.label1, options.label2, options.label3};
        boolean[] cyclic = {options.cyclic1, options.cyclic2, options.cyclic3};
        for (int i = 0; i < wheels.size(); i++) {
            styleWheel(wheels.get(i), i < 3 ? labels[i] : null, i < 3 && cyclic[i]);
            final int wheel = i;
            wheels.get(i).setOnItemSelectedListener(index -> {
                if (wheel == 0) {
                    showLinked(index);
                } else if (wheel == 1) {
                    showLinkedThird(current(0), index);
                }
                if (options.optionsSelectChangeListener != null) {
                    options.optionsSelectChangeListener.onOptionsSelectChanged(current(0), current(1), current(2));
                }
            });
        }
        initShowing();
    }

    private void collectWheels(View view) {
        if (view instanceof WheelView) {
            wheels.add((WheelView) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectWheels(group.getChildAt(i));
            }
        }
    }

    private int current(int wheel) {
        return wheel < wheels.size() && wheels.get(wheel).getVisibility() == View.VISIBLE
                ? wheels.get(wheel).getCurrentItem() : 0;
    }

    public void setPicker(List<T> options1) {
        setNPicker(options1, null, null);
    }

    /** Two linked wheels: the second shows options2.get(i) for the i picked on the first. */
    public void setPicker(List<T> options1, List<List<T>> options2) {
        setNPicker(options1, new ArrayList<>(), null);
        linkedOptions2 = options2;
        showLinked(current(0));
    }

    /** Three linked wheels: the third shows options3.get(i).get(j) for the picks i, j of the first two. */
    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        setNPicker(options1, new ArrayList<>(), new ArrayList<>());
        linkedOptions2 = options2;
        linkedOptions3 = options3;
        showLinked(current(0));
    }

    private void showLinked(int first) {
        if (linkedOptions2 != null && wheels.size() > 1) {
            int index = wheels.get(1).getCurrentItem();
            wheels.get(1).setItems(first < linkedOptions2.size() ? linkedOptions2.get(first) : null);
            wheels.get(1).setCurrentItem(index);
            showLinkedThird(first, current(1));
        }
    }

    private void showLinkedThird(int first, int second) {
        if (linkedOptions3 != null && wheels.size() > 2) {
            List<List<T>> under = first < linkedOptions3.size() ? linkedOptions3.get(first) : null;
            int index = wheels.get(2).getCurrentItem();
            wheels.get(2).setItems(under != null && second < under.size() ? under.get(second) : null);
            wheels.get(2).setCurrentItem(index);
        }
    }

    public void setNPicker(List<T> options1, List<T> options2, List<T> options3) {
        linkedOptions2 = null;
        linkedOptions3 = null;
        List<?>[] lists = {options1, options2, options3};
        for (int i = 0; i < wheels.size() && i < 3; i++) {
            wheels.get(i).setItems(lists[i]);
            wheels.get(i).setVisibility(lists[i] == null ? View.GONE : View.VISIBLE);
        }
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2) {
        setSelectOptions(option1, option2, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        int[] selected = {option1, option2, option3};
        for (int i = 0; i < wheels.size() && i < 3; i++) {
            wheels.get(i).setCurrentItem(selected[i]);
            if (i == 0) {
                showLinked(option1);
            }
        }
    }

    /** Reports the current index of each wheel to the select listener. */
    @Override
    public void returnData() {
        if (options.optionsSelectListener != null) {
            options.optionsSelectListener.onOptionsSelect(current(0), current(1), current(2), clickView);
        }
        clickView = null;
    }
}
