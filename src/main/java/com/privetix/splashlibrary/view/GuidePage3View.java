/*
 * Third guide page: inflates its layout into itself and loads a fixed background drawable into
 * iv_bg through the shared image loader.
 */
package com.privetix.splashlibrary.view;

import android.content.Context;
import android.view.LayoutInflater;

import com.privetix.splashlibrary.R;

import unnamed.SkeletonDI;

/**
 * 引导页第三页
 */

public class GuidePage3View extends BaseGuidePageView {

	private boolean isCompact = false;

	public GuidePage3View(Context context, boolean isCompact) {
		super(context);
		this.isCompact = isCompact;
	}

	@Override
	protected void initView() {
		LayoutInflater.from(context).inflate(R.layout.view_guide_page_3, this);
		int bgRes = R.drawable.guide_page_3_bg_new;

		SkeletonDI.getInstance().getImageLoader().load(bgRes, (android.view.View) findViewById(R.id.iv_bg));
	}
}
