package com.privetix.weex.view;

import com.privetix.base.view.BaseActivity;
import com.privetix.skeleton.modules.weex.entity.HeadInfo;

/**
 * Base of the screens that host Weex pages: a titled activity that keeps the title bar the
 * current page asked for (null until a page sets one).
 */
public abstract class AbstractWeexActivity extends BaseActivity {

    protected HeadInfo headInfo;
}
