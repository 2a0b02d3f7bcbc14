/*
 * Last guide page: inflates its layout, loads a background into iv_bg and forwards taps on
 * enter_privetix to a listener given to the constructor or set later.
 */
package com.privetix.splashlibrary.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.privetix.splashlibrary.R;

import unnamed.SkeletonDI;

/**
 * 引导页结束页
 */

public class GuidePageFinalView extends BaseGuidePageView {

	private boolean isCompact = false;
	protected View.OnClickListener enterClickListener ;

	/**
	 * Leaves enterClickListener null, so taps on enter_privetix do nothing until setEnterListner
	 * supplies one.
	 */
	public GuidePageFinalView(Context context) {
		super(context);
	}

	public GuidePageFinalView(Context context, boolean isCompact, View.OnClickListener enterClickListener) {
		super(context);
		this.enterClickListener = enterClickListener;
		this.isCompact = isCompact;
		// initView ran inside super() while isCompact was still false and loaded the normal
		// background, so the long background is loaded again here.
		if (isCompact) {
			SkeletonDI.getInstance().getImageLoader().load(R.drawable.guide_page_5_bg_long, (android.view.View) findViewById(R.id.iv_bg));
		}
	}

	@Override
	protected void initView() {
		LayoutInflater.from(context).inflate(R.layout.view_guide_page_final, this);
		int bgRes = R.drawable.guide_page_5_bg;
		if(isCompact) {
			bgRes = R.drawable.guide_page_5_bg_long;
		}
		SkeletonDI.getInstance().getImageLoader().load(bgRes, (android.view.View) findViewById(R.id.iv_bg));

		// The listener is read on each tap, so one assigned after inflation, by the constructor or
		// setEnterListner, still receives the click.
		findViewById(R.id.enter_privetix).setOnClickListener(v -> {
		            if (null != enterClickListener) {
		                enterClickListener.onClick(v);
		            }
        });
	}

	protected void setEnterListner(View.OnClickListener listner) {
		enterClickListener = listner;
	}
}
