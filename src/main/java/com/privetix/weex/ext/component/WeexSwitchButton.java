/*
 * Exposes a native toggle switch to Weex pages as a component. initComponentHostView builds the
 * SwitchButton host view and reports each user toggle to the page as a "change" event, with the
 * new state under "value". The "checked" and "color" props act on that same host view, so they
 * rely on initComponentHostView having already created it.
 */
package com.privetix.weex.ext.component;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.view.View;

import com.privetix.ui.view.switchbutton.SwitchButton;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXResourceUtils;

import java.util.HashMap;
import java.util.Map;

public class WeexSwitchButton extends WXComponent {

    public WeexSwitchButton(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, boolean isLazy) {
        super(instance, dom, parent, isLazy);
    }

    @Override
    public View initComponentHostView(@NonNull Context context) {
        SwitchButton mSwitch = new SwitchButton(context);
        // The listener fires on every checked-state change, so setting "checked" from the page
        // also sends a "change" event.
        mSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Map<String, Object> params = new HashMap<>();
            params.put("value", isChecked);
            fireEvent("change", params);
        });
        return mSwitch;
    }

    @WXComponentProp(name = "checked")
    public void switchChecked(String check) {
        SwitchButton mSwitch = (SwitchButton) getHostView();
        // Only the exact string "true" checks the switch; any other value, such as "TRUE" or "1",
        // unchecks it.
        if (check.equals("true")) {

            mSwitch.setChecked(true);
        } else {
            mSwitch.setChecked(false);
        }
    }

    @WXComponentProp(name = "color")
    public void setColor(String color) {
        SwitchButton mSwitch = (SwitchButton) getHostView();
        // A new drawable for the on state reuses the configuration's corner radius so the colored
        // track keeps the switch's rounded shape. postInvalidate may be called off the UI thread.
        GradientDrawable onDrawable = new GradientDrawable();
        onDrawable.setCornerRadius(mSwitch.getConfiguration().getRadius());
        onDrawable.setColor(WXResourceUtils.getColor(color));
        mSwitch.getConfiguration().setOnDrawable(onDrawable);
        mSwitch.postInvalidate();
    }
}
