/*
 * Supplies rows for a list or grid of gifts. The constructor drops gifts of type 1001 and pads the
 * list with null slots up to six entries. getView draws a full gift row for each real gift and a
 * blank view for each null slot. One selected position drives row highlighting; row clicks,
 * setSelectedPosition and selectByGiftId all change it and report to the OnGiftSelectListener,
 * sending a clear first when the position changes. The first positive row height seen after layout
 * is stored and passed to the OnPositionChangeListener.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetix.dialog.R;
import com.privetix.skeleton.modules.database.entity.GiftInfo;

import java.util.ArrayList;

/**
 * 礼物竖向排列适配器
 */
public class GiftAdapter2 extends BaseAdapter {
	final String tag = "GiftAdapter";
	/**
	 * Starts empty, so a null constructor argument still leaves a list, which the constructor then
	 * pads to six null slots.
	 */
	private ArrayList<GiftInfo> gifts = new ArrayList<GiftInfo>();
	private ViewCache viewFinder = null;
	private OnPositionChangeListener positionListener;
	/**
	 * Height in pixels of the first laid-out row. While it is zero or less, every gift row bound
	 * in getView registers a layout listener to measure itself.
	 */
	private int lastHeight = 0;

	/**
	 * -1 means nothing is selected; getSelectedGift throws an index exception in that state.
	 */
	public int selectedPosition = -1;
	public View placeholderView = null;
	private OnGiftSelectListener selectListener = null;
	/**
	 * Affects only unselected rows: when true they get grey text and no background, when false
	 * darker text over a selector background.
	 */
	private boolean selectMode = false;
	/**
	 * Compared as text with the gift id of type 1002 gifts to decide whether the extra tag image
	 * shows.
	 */
	private int activityId = -1;

	public interface OnGiftSelectListener {
		public void onGiftSelected(GiftInfo clickedGift);

		public void onGiftCleared();
	}

	public interface OnPositionChangeListener {
		public void onPositionChanged(int height);
	}

	/**
	 * @param gifts
	 *            礼物数据
	 */
	public GiftAdapter2(ArrayList<GiftInfo> gifts, boolean selectMode) {
		ArrayList<GiftInfo> giftList = new ArrayList<>();
		if (gifts != null && gifts.size() > 0)
			for (GiftInfo g : gifts) {
				// Gifts of type 1001 are never kept, so the list holds only other types plus null
				// padding.
				if (g.getGiftType() != 1001) {
					giftList.add(g);
				}
			}
		// A null argument keeps the empty initial list instead of the filtered one.
		if (gifts != null) {
			this.gifts = giftList;
		}

		// Pads to at least six entries. For example, four gifts gain two null slots, so getCount()
		// returns 6.
		if (this.gifts.size() < 6) {
			int padding = 6 - this.gifts.size();
			for (int i = 0; i < padding; i++) {
				this.gifts.add(null);
			}
		}

		this.selectMode = selectMode;
		viewFinder = new ViewCache();
	}

	@Override
	public int getCount() {
		return gifts.size();
	}

	public GiftInfo getGift(int pos) {
		return gifts.get(pos);
	}

	@Override
	public Object getItem(int position) {
		return getGift(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		/* 获取显示数据 */
		Context context = parent.getContext();
		final GiftInfo giftInfo = gifts.get(position);
		/* 如果模型为null，这里就需要试图生成占位 */
		if (null == giftInfo) {
			// Placeholder slot: a fresh empty View with no click listener, so padded positions
			// cannot be selected by tapping.
			convertView = new View(context);
		} else {
			/* 如果控件为空，这里需要重新加载布局 */
			if (null == convertView) {
				convertView = View.inflate(context, R.layout.item_gifts_vertical, null);
			}

			// ===============礼物角标============
			FrameLayout fl_flag = (FrameLayout) viewFinder.findCachedView(convertView, R.id.fl_flag);
			ImageView iv_gift_flag = (ImageView) viewFinder.findCachedView(convertView, R.id.iv_gift_flag);
			ImageView iv_summer_gift_tag = (ImageView) viewFinder.findCachedView(convertView, R.id.iv_summer_gift_tag);
			TextView tv_gift_flag = (TextView) viewFinder.findCachedView(convertView, R.id.tv_gift_flag);
			// If a lookup returns null for any of these three badge views, the row is rebuilt from
			// gift_item and every lookup runs again on the new view.
			if (null == fl_flag || iv_gift_flag == null || tv_gift_flag == null) {
				convertView = View.inflate(context, R.layout.gift_item, null);
				fl_flag = (FrameLayout) viewFinder.findCachedView(convertView, R.id.fl_flag);
				iv_gift_flag = (ImageView) viewFinder.findCachedView(convertView, R.id.iv_gift_flag);
				tv_gift_flag = (TextView) viewFinder.findCachedView(convertView, R.id.tv_gift_flag);
				fl_flag = (FrameLayout) viewFinder.findCachedView(convertView, R.id.fl_flag);
				iv_summer_gift_tag = (ImageView) viewFinder.findCachedView(convertView, R.id.iv_summer_gift_tag);
			}
			// Only type 1002 gifts whose id equals activityId as text show the tag; for example,
			// activityId 37 matches gift id "37". Every other row hides it, so a recycled row does
			// not keep a stale tag.
			if (giftInfo.getGiftType() == 1002 && String.valueOf(activityId).equals(giftInfo.getGiftId())) {
				iv_summer_gift_tag.setVisibility(View.VISIBLE);
			} else {
				iv_summer_gift_tag.setVisibility(View.GONE);
			}
			// Both branches set all three badge views, because a recycled row could otherwise keep
			// the previous gift's badge.
			if (giftInfo.isValidate()) {
				fl_flag.setVisibility(View.VISIBLE);
				iv_gift_flag.setVisibility(View.VISIBLE);
				tv_gift_flag.setVisibility(View.VISIBLE);
				tv_gift_flag.setRotation(-40);
			} else {
				iv_gift_flag.setVisibility(View.GONE);
				tv_gift_flag.setVisibility(View.GONE);
				fl_flag.setVisibility(View.GONE);
			}
			// Skipped while the parent has no width yet. With a 1080 px parent, the width is
			// 1080/5=216, then 216/2=108, then 108-1=107. The height keeps a 62:79 ratio, so
			// 107*62/79=83 with integer division.
			if (parent != null && parent.getWidth() > 0) {
				int flag_width = (parent.getWidth() / 5) / 2 - 1;
				int flag_height = flag_width * 62 / 79;
				FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) iv_gift_flag.getLayoutParams();
				layoutParams.width = flag_width;
				layoutParams.height = flag_height;
				iv_gift_flag.setLayoutParams(layoutParams);
			}
			// ====================================

			/* 取得控件对象 */
			ImageView iv_gift_icon = (ImageView) viewFinder.findCachedView(convertView, R.id.iv_gift_icon);
			TextView tv_gift_name = (TextView) viewFinder.findCachedView(convertView, R.id.tv_gift_name);
			TextView tv_gift_price = (TextView) viewFinder.findCachedView(convertView, R.id.tv_gift_price);

			if (giftInfo.getGiftType() == 1001) {
				iv_gift_icon.setImageResource(R.drawable.icon_gifts_dialog_reward_img);
				tv_gift_name.setText("打赏");
				tv_gift_price.setText("1币起");
				Drawable drawable = parent.getContext().getResources().getDrawable(
						R.drawable.icon_gifts_dialog_money);
				// 这里必须对图片大小进行设置否则图片不会显示
				drawable.setBounds(0, 0, DensityUtils.dip2px(parent.getContext(), 12), DensityUtils.dip2px(
						parent.getContext(), 12));
				tv_gift_price.setCompoundDrawables(drawable, null, null, null);
			} else {
				// The stored image update time is added to the icon URL as a query string, so the
				// URL changes whenever that stored value changes. When nothing is stored, the
				// current time is used instead.
				String versionTime = SkeletonDI.getInstance().getPreferences()
						.getString(GiftPrefKeys2.giftImageUpdateTimeKey, "" + System.currentTimeMillis());
				// 礼物图标
				SkeletonDI.getInstance().getImageLoader()
						.display(giftInfo.small + "?" + versionTime, iv_gift_icon,
								DisplayOptions2.optionsForResource(R.drawable.selectview_def_pic));
				// 礼物名
				tv_gift_name.setText(giftInfo.getGiftName());
				String giftPrice;
				// payType 1 gets the money icon and any other value the bean icon; the price text
				// is the trimmed priceNew in both cases.
				if (giftInfo.payType == 1) {
					giftPrice = DisplayFormatUtil.formatDoubleTrimZero(giftInfo.priceNew);
					Drawable drawable = parent.getContext().getResources()
							.getDrawable(R.drawable.icon_gifts_dialog_money);
					// 这里必须对图片大小进行设置否则图片不会显示
					drawable.setBounds(0, 0, DensityUtils.dip2px(parent.getContext(), 12),
							DensityUtils.dip2px(parent.getContext(), 12));
					tv_gift_price.setCompoundDrawables(drawable, null, null, null);
				} else {
					giftPrice = DisplayFormatUtil.formatDoubleTrimZero(giftInfo.priceNew);
					Drawable drawable = parent.getContext().getResources()
							.getDrawable(R.drawable.icon_gifts_dialog_bean);
					// 这里必须对图片大小进行设置否则图片不会显示
					drawable.setBounds(0, 0, DensityUtils.dip2px(parent.getContext(), 12),
							DensityUtils.dip2px(parent.getContext(), 12));
					tv_gift_price.setCompoundDrawables(drawable, null, null, null);
				}
				tv_gift_price.setText(giftPrice);
				// The price view carries the bound gift as its tag.
				tv_gift_price.setTag(giftInfo);
			}

			// Selected rows look the same in both modes; only unselected rows differ.
			if (selectMode) {
				if (selectedPosition == position) {
					tv_gift_name.setTextColor(0xfffea700);
					tv_gift_price.setTextColor(0xfffea700);
					convertView.setBackgroundResource(R.drawable.gift_item_bk_selected);
				} else {
					tv_gift_name.setTextColor(0xff868686);
					tv_gift_price.setTextColor(0xff868686);
					convertView.setBackground(null);
				}
			} else {
				if (selectedPosition == position) {
					tv_gift_name.setTextColor(0xfffea700);
					tv_gift_price.setTextColor(0xfffea700);
					convertView.setBackgroundResource(R.drawable.gift_item_bk_selected);
				} else {
					tv_gift_name.setTextColor(0xff323232);
					tv_gift_price.setTextColor(0xff999999);

					convertView.setBackgroundResource(R.drawable.gift_item_bk_selector);
				}
			}

			// A new listener is attached on every bind, so it captures this row's current
			// position. It updates selectedPosition and notifies the listener but redraws no row,
			// so the highlight changes on the next getView pass.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A clear is reported only when the position changes, and before the new
					// selection. Clicking the row that is already selected just repeats
					// onGiftSelected.
					if (selectedPosition != position && selectListener != null) {
						selectListener.onGiftCleared();
					}
					selectedPosition = position;

					if (selectListener != null) {
						GiftInfo clickedGift = (GiftInfo) gifts.get(selectedPosition);
						selectListener.onGiftSelected(clickedGift);
					}
				}

			});

			if (lastHeight <= 0) {
				final View itemView = convertView;
				convertView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// Layout can run before the row has a size, so the listener stays
						// registered until it sees a positive height. It then removes itself and
						// reports that height once.
						if (itemView.getHeight() > 0) {
							lastHeight = itemView.getHeight();
							itemView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
							if (positionListener != null) {
								positionListener.onPositionChanged(lastHeight);
							}
						}
					}

				});
			}

		}
		return convertView;
	}

	/**
	 * Same flow as a row click. A padded slot passes null to onGiftSelected, and a position
	 * outside 0..getCount()-1 throws when the gift is read.
	 */
	public void setSelectedPosition(int position) {
		if (selectedPosition != position && selectListener != null) {
			selectListener.onGiftCleared();
		}
		selectedPosition = position;

		if (selectListener != null) {
			GiftInfo clickedGift = (GiftInfo) gifts.get(selectedPosition);
			selectListener.onGiftSelected(clickedGift);
		}
	}

	/**
	 * 根据ID选中项，传入ID为0时选中第0项
	 */
	public void selectByGiftId(String giftId) {
		// "0" goes straight to position 0. Otherwise the first non-null gift with an equal id is
		// selected. If nothing matches, position 0 is selected; an empty list returns without
		// selecting anything.
		if (!"0".equals(giftId)) {
			int selectPosition = 0;
			if (gifts != null && gifts.size() > 0) {
				for (int i = 0; i < gifts.size(); i++) {
					GiftInfo info = gifts.get(i);
					if (info != null && info.getGiftId().equals(giftId)) {
						selectPosition = i;
						setSelectedPosition(selectPosition);
						return;
					}
				}
			} else {
				return;
			}
		}
		setSelectedPosition(0);
	}

	/**
	 * Returns null when a padded slot is selected.
	 */
	public GiftInfo getSelectedGift() {
		return gifts.get(selectedPosition);
	}

	public void setOnPositionChangeListener(OnPositionChangeListener positionListener) {
		this.positionListener = positionListener;
	}

	public void setActivityId(int activityId) {
		this.activityId = activityId;
	}

	public void setOnGiftSelectListener(OnGiftSelectListener selectListener) {
		this.selectListener = selectListener;
	}

}
