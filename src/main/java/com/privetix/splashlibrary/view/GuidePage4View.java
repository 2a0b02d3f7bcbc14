/*
 * Fourth guide page: inflates its layout, loads a fixed background into iv_bg and forwards taps on
 * enter_privetix to the listener passed to the constructor.
 */
package com.privetix.splashlibrary.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.privetix.splashlibrary.R;

import unnamed.SkeletonDI;

/**
 * 引导页第四页
 */

public class GuidePage4View extends BaseGuidePageView {

	private boolean isCompact = false;

	protected View.OnClickListener enterClickListener ;

	public GuidePage4View(Context context, boolean isCompact, View.OnClickListener enterClickListener) {
		super(context);
		this.isCompact = isCompact;
		this.enterClickListener = enterClickListener;
	}

	@Override
	protected void initView() {
		LayoutInflater.from(context).inflate(R.layout.view_guide_page_4, this);
		int bgRes = R.drawable.guide_page_4_bg_new;

		SkeletonDI.getInstance().getImageLoader().load(bgRes, (android.view.View) findViewById(R.id.iv_bg));


		// The lambda reads enterClickListener on each tap; initView runs inside the base
		// constructor before the field is assigned, so copying the value here would copy null.
		findViewById(R.id.enter_privetix).setOnClickListener(v-> {
			if (null != enterClickListener) {
				enterClickListener.onClick(v);
			}
		});
	}
}
