/*
 * Guide page base whose constructor stores the context and then calls initView, before any
 * subclass field is assigned.
 */
package com.privetix.splashlibrary.view;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * 引导页基类
 */

public abstract class BaseGuidePageView extends RelativeLayout {

	protected Context context;

	public BaseGuidePageView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	protected abstract void initView();

}
