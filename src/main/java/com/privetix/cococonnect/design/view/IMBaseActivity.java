/*
 * Base activity that pins the font scale to 1.0, so text ignores the system font-size setting. It
 * routes progress dialogs and messages through SkeletonDI helpers and reports itself as an active
 * reference until onDestroy runs.
 */
package com.privetix.cococonnect.design.view;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.privetix.base.view.BaseActivity;
import com.valnetec.base.utils.IReferable;

import unnamed.ActivityTask;
import unnamed.ProgressView;
import unnamed.SkeletonDI;
import unnamed.ThreadUtils;

public class IMBaseActivity extends BaseActivity implements IReferable , ProgressView {


	/**
	 * Set only in onDestroy; isReferenceActive reads it so holders can tell the activity is gone.
	 */
	private boolean destroyed;

	@Override
	public void onDestroy() {
		destroyed = true;
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// getResources is called only for its side effect, which resets the configuration's
		// fontScale to 1.0 before the superclass handles the change.
		if(newConfig.fontScale != 1.0f){
			this.getResources();
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		Configuration config = res.getConfiguration();
		// Changes the configuration and pushes it back, so a system scale of 1.3, for example,
		// becomes 1.0 on each resources lookup.
		if(config.fontScale != 1.0f){
			config.fontScale = 1.0f;
			//重设缩放比例
			res.updateConfiguration(config, res.getDisplayMetrics());
		}
		return res;
	}

	@Override
	public void progressShow() {
		SkeletonDI.getInstance().getProgressHelper().show(this, "正在加载");
	}

	@Override
	public void progressShow(String message) {
		SkeletonDI.getInstance().getProgressHelper().show(this, message);
	}

	@Override
	public void progressCancel() {
		SkeletonDI.getInstance().getProgressHelper().dismiss();
	}

	@Override
	public void toast(String message) {
		// Null or empty messages are dropped; any other message is posted to run on the main
		// thread.
		if(!TextUtils.isEmpty(message))
			ThreadUtils.runOnMain(new ActivityTask(message));
	}

	public static final void showMessage(String message){
		SkeletonDI.getInstance().getMessageHelper().showMessage(message);
	}

	@Override
	public boolean isReferenceActive() {
		return !destroyed;
	}
}
