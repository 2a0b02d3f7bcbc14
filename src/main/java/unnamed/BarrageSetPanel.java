/*
 * Drives the settings page: three text-size buttons and six colour icons whose locked or unlocked
 * images depend on the account's VIP level. init finds the views, binds clicks, paints the icons
 * for the level and restores the size and colour stored in preferences; refresh re-reads the level
 * and repeats the last two steps. Clicks go through selectColor or selectTextSize, which save the
 * choice under BarrageSettings keys and report it through BarrageCallback. A lower nonzero level
 * unlocks more colours: level 1 unlocks all six, level 0 only white, and a locked pick shows a
 * hint instead of saving.
 */
package unnamed;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privetix.danmaku.R;

import java.util.ArrayList;

/**
 * 弹幕设置面板
 */
public class BarrageSetPanel implements View.OnClickListener, BarragePage {
	private TextView bigTextView, mediumTextView, smallTextView;// 三个字体选择按钮
	private ImageView whiteIcon, blueIcon, greenIcon, violetIcon, yellowIcon, redIcon;// 颜色选择Icon
	private LinearLayout hintLayout;// 未满足Vip等级提示
	private TextView vipMessage, openVipText;// 未满足Vip等级tip
	private ImageView vipIcon;// VIp图标
	/**
	 * selectColor refuses blue above 7 or at 0, green above 6 or at 0, violet above 4 or at 0,
	 * yellow above 3 or at 0, and red at anything but 1.
	 */
	private int vipLevel;// 用户的vip等级,0表示非vip
	/**
	 * Index 0 is big, 1 medium, 2 small; restoreTextSize selects by these indexes.
	 */
	private ArrayList<View> textViews = new ArrayList<View>();// 三个选择字体大小的集合
	/**
	 * Index 0 is white, which refreshSelection marks as selected by default.
	 */
	private ArrayList<ImageView> colorIcons = new ArrayList<ImageView>();// 6个选择颜色的集合
	private BarrageCallback callback;

	/**
	 * 弹幕设置面板
	 * @param callback 弹幕设置回调
	 */
	public BarrageSetPanel(BarrageCallback callback) {
		// Reads the VIP level at construction; no view is touched until init, which must run
		// before refresh or any click.
		loadVipLevel();
		this.callback = callback;
	}

	/**
	 * 加载vip等级
	 */
	private void loadVipLevel() {
		// Falls back to 0, the non-VIP level, when the level's text is empty or does not parse as
		// an integer.
		String temp = String.valueOf(SkeletonDI.getInstance().getAccountManager().getVipLevel());// 用户当前的vip等级
		if (TextUtils.isEmpty(temp)) {
			vipLevel = 0;
		} else {
			try {
				vipLevel = Integer.valueOf(temp);
			} catch (Exception e) {
				vipLevel = 0;
			}
		}
	}

	/**
	 * 初始化界面
	 */
	@Override
	public void init(View rootView) {
		// findViews must come first because every later step uses the fields it sets;
		// updateIconsByLevel runs before refreshSelection so that the restored choice's selector
		// image replaces the plain level image.
		findViews(rootView);
		bindClickListeners();
		updateIconsByLevel();
		refreshSelection();
	}

	/**
	 * 刷新界面
	 */
	@Override
	public void refresh() {
		// Same as init without view lookup and listener binding; repeating findViews would add
		// duplicate entries to textViews and colorIcons.
		loadVipLevel();
		updateIconsByLevel();
		refreshSelection();
	}

	/**
	 * 查找控件
	 * 
	 * @param rootView
	 */
	private void findViews(View rootView) {
		bigTextView = (TextView) rootView.findViewById(R.id.tv_big);
		mediumTextView = (TextView) rootView.findViewById(R.id.tv_medium);
		smallTextView = (TextView) rootView.findViewById(R.id.tv_small);

		whiteIcon = (ImageView) rootView.findViewById(R.id.iv_white);
		blueIcon = (ImageView) rootView.findViewById(R.id.iv_blue);
		greenIcon = (ImageView) rootView.findViewById(R.id.iv_green);
		violetIcon = (ImageView) rootView.findViewById(R.id.iv_violet);
		yellowIcon = (ImageView) rootView.findViewById(R.id.iv_yellow);
		redIcon = (ImageView) rootView.findViewById(R.id.iv_red);

		hintLayout = (LinearLayout) rootView.findViewById(R.id.rl_hint);
		vipMessage = (TextView) rootView.findViewById(R.id.tv_vip_msg);
		openVipText = (TextView) rootView.findViewById(R.id.tv_open_vip);
		vipIcon = (ImageView) rootView.findViewById(R.id.iv_vip_icon);

		textViews.add(bigTextView);
		textViews.add(mediumTextView);
		textViews.add(smallTextView);

		colorIcons.add(whiteIcon);
		colorIcons.add(blueIcon);
		colorIcons.add(greenIcon);
		colorIcons.add(violetIcon);
		colorIcons.add(yellowIcon);
		colorIcons.add(redIcon);
	}

	/**
	 * 调整弹幕文字大小、颜色的控件的点击事件
	 */
	private void bindClickListeners() {
		bigTextView.setOnClickListener(this);
		mediumTextView.setOnClickListener(this);
		smallTextView.setOnClickListener(this);
		openVipText.setOnClickListener(this);

		whiteIcon.setOnClickListener(this);
		blueIcon.setOnClickListener(this);
		greenIcon.setOnClickListener(this);
		violetIcon.setOnClickListener(this);
		yellowIcon.setOnClickListener(this);
		redIcon.setOnClickListener(this);
	}

	/**
	 * 根据Vip级别来判断是否解锁了相应的颜色icon
	 */
	private void updateIconsByLevel() {
		// Each branch gives the unlocked colours a default image and the rest a lock image, e.g.
		// level 5 unlocks white, blue and green; levels 2 and 3 match, as do 5 and 6, and 0,
		// levels above 7 and any other value fall to the last branch, which unlocks only white.
		if (1 == vipLevel) {
			whiteIcon.setImageResource(R.drawable.barrage_white_default);
			blueIcon.setImageResource(R.drawable.barrage_blue_default);
			greenIcon.setImageResource(R.drawable.barrage_green_default);
			violetIcon.setImageResource(R.drawable.barrage_violet_default);
			yellowIcon.setImageResource(R.drawable.barrage_yellow_default);
			redIcon.setImageResource(R.drawable.barrage_red_default);
		} else if (2 == vipLevel) {
			whiteIcon.setImageResource(R.drawable.barrage_white_default);
			blueIcon.setImageResource(R.drawable.barrage_blue_default);
			greenIcon.setImageResource(R.drawable.barrage_green_default);
			violetIcon.setImageResource(R.drawable.barrage_violet_default);
			yellowIcon.setImageResource(R.drawable.barrage_yellow_default);
			redIcon.setImageResource(R.drawable.barrage_red_lock);
		} else if (3 == vipLevel) {
			whiteIcon.setImageResource(R.drawable.barrage_white_default);
			blueIcon.setImageResource(R.drawable.barrage_blue_default);
			greenIcon.setImageResource(R.drawable.barrage_green_default);
			violetIcon.setImageResource(R.drawable.barrage_violet_default);
			yellowIcon.setImageResource(R.drawable.barrage_yellow_default);
			redIcon.setImageResource(R.drawable.barrage_red_lock);
		} else if (4 == vipLevel) {
			whiteIcon.setImageResource(R.drawable.barrage_white_default);
			blueIcon.setImageResource(R.drawable.barrage_blue_default);
			greenIcon.setImageResource(R.drawable.barrage_green_default);
			violetIcon.setImageResource(R.drawable.barrage_violet_default);
			yellowIcon.setImageResource(R.drawable.barrage_yellow_lock);
			redIcon.setImageResource(R.drawable.barrage_red_lock);
		} else if (5 == vipLevel) {
			whiteIcon.setImageResource(R.drawable.barrage_white_default);
			blueIcon.setImageResource(R.drawable.barrage_blue_default);
			greenIcon.setImageResource(R.drawable.barrage_green_default);
			violetIcon.setImageResource(R.drawable.barrage_violet_lock);
			yellowIcon.setImageResource(R.drawable.barrage_yellow_lock);
			redIcon.setImageResource(R.drawable.barrage_red_lock);
		} else if (6 == vipLevel) {
			whiteIcon.setImageResource(R.drawable.barrage_white_default);
			blueIcon.setImageResource(R.drawable.barrage_blue_default);
			greenIcon.setImageResource(R.drawable.barrage_green_default);
			violetIcon.setImageResource(R.drawable.barrage_violet_lock);
			yellowIcon.setImageResource(R.drawable.barrage_yellow_lock);
			redIcon.setImageResource(R.drawable.barrage_red_lock);
		} else if (7 == vipLevel) {
			whiteIcon.setImageResource(R.drawable.barrage_white_default);
			blueIcon.setImageResource(R.drawable.barrage_blue_default);
			greenIcon.setImageResource(R.drawable.barrage_green_lock);
			violetIcon.setImageResource(R.drawable.barrage_violet_lock);
			yellowIcon.setImageResource(R.drawable.barrage_yellow_lock);
			redIcon.setImageResource(R.drawable.barrage_red_lock);
		} else {// 非vip或其它等级
			whiteIcon.setImageResource(R.drawable.barrage_white_default);
			blueIcon.setImageResource(R.drawable.barrage_blue_lock);
			greenIcon.setImageResource(R.drawable.barrage_green_lock);
			violetIcon.setImageResource(R.drawable.barrage_violet_lock);
			yellowIcon.setImageResource(R.drawable.barrage_yellow_lock);
			redIcon.setImageResource(R.drawable.barrage_red_lock);
		}
	}

	/**
	 * 刷新选择状态
	 */
	private void refreshSelection() {
		// White is marked selected first so that something stays selected when restoreColor finds
		// no matching or unlocked colour.
		for (ImageView image : colorIcons) {
			image.setSelected(false);
		}
		colorIcons.get(0).setSelected(true);// 默认选中白色

		restoreTextSize();
		restoreColor();
	}

	/**
	 * 恢复颜色选择
	 */
	private void restoreColor() {
		// A stored colour the level no longer unlocks takes selectColor's locked path: the hint
		// and the lock image appear, white stays selected, and the stored value is left unchanged.
		String color = SkeletonDI.getInstance().getPreferences().get(BarrageSettings.colorKey, BarrageSettings.colorWhite);// 颜色
		// Logged-out users see white whatever is stored, and selecting it here also writes white
		// back to preferences.
		if (!SkeletonDI.getInstance().getAccountManager().isLoggedIn()) {// 如果没有登录，则只能显示白色
			selectColor(whiteIcon, BarrageSettings.colorWhite);
		}
		else {
			// A stored value matching none of the six constants selects nothing more.
			switch (color) {// 恢复之前选择的颜色
			case BarrageSettings.colorWhite:
				selectColor(whiteIcon, BarrageSettings.colorWhite);
				break;
			case BarrageSettings.colorBlue:
				selectColor(blueIcon, BarrageSettings.colorBlue);
				break;
			case BarrageSettings.colorGreen:
				selectColor(greenIcon, BarrageSettings.colorGreen);
				break;
			case BarrageSettings.colorViolet:
				selectColor(violetIcon, BarrageSettings.colorViolet);
				break;
			case BarrageSettings.colorYellow:
				selectColor(yellowIcon, BarrageSettings.colorYellow);
				break;
			case BarrageSettings.colorRed:
				selectColor(redIcon, BarrageSettings.colorRed);
				break;
			}
		}
	}

	/**
	 * 恢复字体大小选择
	 */
	private void restoreTextSize() {
		for (View view : textViews) {
			view.setSelected(false);
		}
		// Defaults to middle when nothing is stored.
		String text_size = SkeletonDI.getInstance().getPreferences().get(BarrageSettings.textSizeKey, "middle");// 文字大小
		switch (text_size) {
		case "big":
			textViews.get(0).setSelected(true);
			break;
		case "middle":
			textViews.get(1).setSelected(true);
			break;
		case "small":
			textViews.get(2).setSelected(true);
			break;
		// An unrecognised stored size is replaced by middle in preferences, so later reads agree
		// with the selection shown.
		default:
			textViews.get(1).setSelected(true);
			SkeletonDI.getInstance().getPreferences().put(BarrageSettings.textSizeKey, BarrageSettings.sizeMiddle);
			break;
		}

	}

	/**
	 * The size buttons and the VIP link work while logged out; every colour icon, white included,
	 * checks login first and calls onLockedClick instead when logged out.
	 */
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.tv_big) {
			selectTextSize(bigTextView, BarrageSettings.sizeBig);
		} else if (id == R.id.tv_medium) {
			selectTextSize(mediumTextView, BarrageSettings.sizeMiddle);
		} else if (id == R.id.tv_small) {
			selectTextSize(smallTextView, BarrageSettings.sizeSmall);
		} else if (id == R.id.tv_open_vip) {
			callback.openVipPage();
		} else if (id == R.id.iv_white) {
			if (!SkeletonDI.getInstance().getAccountManager().isLoggedIn()) {
				callback.onLockedClick();
			}
			else {
				selectColor(whiteIcon, BarrageSettings.colorWhite);
			}
		} else if (id == R.id.iv_blue) {
			if (!SkeletonDI.getInstance().getAccountManager().isLoggedIn()) {
				callback.onLockedClick();
			}
			else {
				selectColor(blueIcon, BarrageSettings.colorBlue);
			}
		} else if (id == R.id.iv_green) {
			if (!SkeletonDI.getInstance().getAccountManager().isLoggedIn()) {
				callback.onLockedClick();
			}
			else {
				selectColor(greenIcon, BarrageSettings.colorGreen);
			}
		} else if (id == R.id.iv_violet) {
			if (!SkeletonDI.getInstance().getAccountManager().isLoggedIn()) {
				callback.onLockedClick();
			}
			else {
				selectColor(violetIcon, BarrageSettings.colorViolet);
			}
		} else if (id == R.id.iv_yellow) {
			if (!SkeletonDI.getInstance().getAccountManager().isLoggedIn()) {
				callback.onLockedClick();
			}
			else {
				selectColor(yellowIcon, BarrageSettings.colorYellow);
			}
		} else if (id == R.id.iv_red) {
			if (!SkeletonDI.getInstance().getAccountManager().isLoggedIn()) {
				callback.onLockedClick();
			}
			else {
				selectColor(redIcon, BarrageSettings.colorRed);
			}
		}
	}

	/**
	 * 选中颜色按钮
	 */
	private void selectColor(ImageView imageView, String color) {
		// A locked case shows the hint, puts the lock image back and returns before the selection
		// state, preferences or callback change. An unlocked case hides the hint, resets the other
		// unlocked icons, shows this icon's selector, then saves and reports the colour; e.g. at
		// level 4 yellow is refused (4 > 3) while violet succeeds.
		switch (color) {
		case BarrageSettings.colorWhite:
			resetIconDefaults();
			imageView.setImageResource(R.drawable.barrage_white_selector);
			saveColor(BarrageSettings.colorWhite);
			updateVipHint(BarrageSettings.colorWhite);
			callback.onColorChanged(BarrageSettings.colorWhite);
			break;
		case BarrageSettings.colorBlue:
			// Level 7 passes; 8 and 0 are refused.
			if (vipLevel > 7 || vipLevel == 0) {// 未达到男爵等级,则需要底部提示
				updateVipHint(BarrageSettings.colorBlue);
				imageView.setImageResource(R.drawable.barrage_blue_lock);
				return;
			}
			hintLayout.setVisibility(View.GONE);
			resetIconDefaults();
			imageView.setImageResource(R.drawable.barrage_blue_selector);
			saveColor(BarrageSettings.colorBlue);
			callback.onColorChanged(BarrageSettings.colorBlue);
			break;
		case BarrageSettings.colorGreen:
			// Level 6 passes; 7 is refused.
			if (vipLevel > 6 || vipLevel == 0) {// 未达到子爵等级,则需要底部提示
				updateVipHint(BarrageSettings.colorGreen);
				imageView.setImageResource(R.drawable.barrage_green_lock);
				return;
			}
			hintLayout.setVisibility(View.GONE);
			resetIconDefaults();
			imageView.setImageResource(R.drawable.barrage_green_selector);
			saveColor(BarrageSettings.colorGreen);
			callback.onColorChanged(BarrageSettings.colorGreen);
			break;
		case BarrageSettings.colorViolet:
			// Level 4 passes; 5 is refused.
			if (vipLevel > 4 || vipLevel == 0) {// 未达到侯爵等级,则需要底部提示
				updateVipHint(BarrageSettings.colorViolet);
				imageView.setImageResource(R.drawable.barrage_violet_lock);
				return;
			}
			hintLayout.setVisibility(View.GONE);
			resetIconDefaults();
			imageView.setImageResource(R.drawable.barrage_violet_selector);
			saveColor(BarrageSettings.colorViolet);
			callback.onColorChanged(BarrageSettings.colorViolet);
			break;
		case BarrageSettings.colorYellow:
			// Level 3 passes; 4 is refused.
			if (vipLevel > 3 || vipLevel == 0) {// 未达到公爵等级,则需要底部提示
				updateVipHint(BarrageSettings.colorYellow);
				imageView.setImageResource(R.drawable.barrage_yellow_lock);
				return;
			}
			hintLayout.setVisibility(View.GONE);
			resetIconDefaults();
			imageView.setImageResource(R.drawable.barrage_yellow_selector);
			saveColor(BarrageSettings.colorYellow);
			callback.onColorChanged(BarrageSettings.colorYellow);
			break;
		case BarrageSettings.colorRed:
			// Red passes only at level 1.
			if (vipLevel != 1 || vipLevel == 0) {// 不是国王，则需要底部提示
				updateVipHint(BarrageSettings.colorRed);
				imageView.setImageResource(R.drawable.barrage_red_lock);
				return;
			}
			hintLayout.setVisibility(View.GONE);
			resetIconDefaults();
			imageView.setImageResource(R.drawable.barrage_red_selector);
			saveColor(BarrageSettings.colorRed);
			callback.onColorChanged(BarrageSettings.colorRed);
			break;
		}
		// Only unlocked choices reach this point, since locked cases return early; the icon
		// becomes the single selected one and colorKey is written with the colour.
		for (ImageView image : colorIcons) {// 重置所有按钮状态
			image.setSelected(false);
		}
		imageView.setSelected(true);// 选中当前图标颜色
		if (imageView.isSelected()) {
			SkeletonDI.getInstance().getPreferences().put(BarrageSettings.colorKey, color);
		} else {
			SkeletonDI.getInstance().getPreferences().put(BarrageSettings.colorKey, color);
			callback.onColorChanged(color);
		}
	}

	/**
	 * 选中文字大小按钮
	 * 
	 * @param view
	 */
	private void selectTextSize(View view, String textSize) {
		// Size choices are not gated by level or login; the choice is stored before the callback
		// fires.
		for (View tv : textViews) {
			tv.setSelected(false);
		}
		view.setSelected(true);

		// 记录大小
		SkeletonDI.getInstance().getPreferences().put(BarrageSettings.textSizeKey, textSize);
		callback.onTextSizeChanged(textSize);
	}

	/**
	 * 重置按钮默认
	 */
	private void resetIconDefaults() {
		// Restores default images only on the icons the level unlocks, which clears an earlier
		// selector image without unlocking anything; e.g. at level 6, white, blue and green reset
		// while violet, yellow and red keep their lock images. Levels not listed change nothing.
		switch (vipLevel) {
		case 7:
			whiteIcon.setImageResource(R.drawable.barrage_white_default);
			blueIcon.setImageResource(R.drawable.barrage_blue_default);
			break;
		case 6:
			whiteIcon.setImageResource(R.drawable.barrage_white_default);
			blueIcon.setImageResource(R.drawable.barrage_blue_default);
			greenIcon.setImageResource(R.drawable.barrage_green_default);
			break;
		case 5:
			whiteIcon.setImageResource(R.drawable.barrage_white_default);
			blueIcon.setImageResource(R.drawable.barrage_blue_default);
			greenIcon.setImageResource(R.drawable.barrage_green_default);
			break;
		case 4:
			whiteIcon.setImageResource(R.drawable.barrage_white_default);
			blueIcon.setImageResource(R.drawable.barrage_blue_default);
			greenIcon.setImageResource(R.drawable.barrage_green_default);
			violetIcon.setImageResource(R.drawable.barrage_violet_default);
			break;
		case 3:
			whiteIcon.setImageResource(R.drawable.barrage_white_default);
			blueIcon.setImageResource(R.drawable.barrage_blue_default);
			greenIcon.setImageResource(R.drawable.barrage_green_default);
			violetIcon.setImageResource(R.drawable.barrage_violet_default);
			yellowIcon.setImageResource(R.drawable.barrage_yellow_default);
			break;
		case 2:
			whiteIcon.setImageResource(R.drawable.barrage_white_default);
			blueIcon.setImageResource(R.drawable.barrage_blue_default);
			greenIcon.setImageResource(R.drawable.barrage_green_default);
			violetIcon.setImageResource(R.drawable.barrage_violet_default);
			yellowIcon.setImageResource(R.drawable.barrage_yellow_default);
			break;
		case 1:
			whiteIcon.setImageResource(R.drawable.barrage_white_default);
			blueIcon.setImageResource(R.drawable.barrage_blue_default);
			greenIcon.setImageResource(R.drawable.barrage_green_default);
			violetIcon.setImageResource(R.drawable.barrage_violet_default);
			yellowIcon.setImageResource(R.drawable.barrage_yellow_default);
			redIcon.setImageResource(R.drawable.barrage_red_default);
			break;
		case 0:
			whiteIcon.setImageResource(R.drawable.barrage_white_default);
			break;
		}
	}

	/**
	 * 更新不同vip等级的提示信息
	 * 
	 * @param color
	 */
	private void updateVipHint(String color) {
		// White hides the hint; every other colour sets a tier icon and a message whose characters
		// at indexes 2 to 8 (the span end is exclusive) are tinted with that colour's hex value,
		// then shows the hint.
		switch (color) {
		case BarrageSettings.colorWhite:
			hintLayout.setVisibility(View.GONE);
			break;
		case BarrageSettings.colorBlue:
			vipIcon.setImageResource(R.drawable.barrage_vip_nan);
			SpannableString spString = new SpannableString("开通云帆VIP男爵及以上等级即可解锁,");
			spString.setSpan(new ForegroundColorSpan(Color.parseColor("#61aeff")), 2, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			vipMessage.setText(spString);
			hintLayout.setVisibility(View.VISIBLE);
			break;
		case BarrageSettings.colorGreen:
			vipIcon.setImageResource(R.drawable.barrage_vip_zi);
			SpannableString spString2 = new SpannableString("开通云帆VIP子爵及以上等级即可解锁,");
			spString2.setSpan(new ForegroundColorSpan(Color.parseColor("#31d28b")), 2, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			vipMessage.setText(spString2);
			hintLayout.setVisibility(View.VISIBLE);
			break;
		case BarrageSettings.colorViolet:
			vipIcon.setImageResource(R.drawable.barrage_vip_hou);
			SpannableString spString3 = new SpannableString("开通云帆VIP侯爵及以上等级即可解锁,");
			spString3.setSpan(new ForegroundColorSpan(Color.parseColor("#b877f1")), 2, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			vipMessage.setText(spString3);
			hintLayout.setVisibility(View.VISIBLE);
			break;
		case BarrageSettings.colorYellow:
			vipIcon.setImageResource(R.drawable.barrage_vip_gong);
			SpannableString spString4 = new SpannableString("开通云帆VIP公爵及以上等级即可解锁,");
			spString4.setSpan(new ForegroundColorSpan(Color.parseColor("#fcd418")), 2, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			vipMessage.setText(spString4);
			hintLayout.setVisibility(View.VISIBLE);
			break;
		case BarrageSettings.colorRed:
			vipIcon.setImageResource(R.drawable.barrage_vip_wang);
			SpannableString spString5 = new SpannableString("开通云帆VIP国王及以上等级即可解锁,");
			SpannableString spString51 = new SpannableString("解锁红色弹幕！");
			spString5.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6655")), 2, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			vipMessage.setText(spString5);
			hintLayout.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * 记录颜色
	 * 
	 * @param color
	 */
	private void saveColor(String color) {
		// Uses the same colorKey that restoreColor reads back on init and refresh.
		SkeletonDI.getInstance().getPreferences().put(BarrageSettings.colorKey, color);
	}
}
