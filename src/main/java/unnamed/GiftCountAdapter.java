/*
 * List adapter for a fixed six-row picker of gift counts. Each row shows a count and its label,
 * except row 0, which shows a single fixed label. The host sets the current value through
 * setSelectedValue, which decides whether a matching row or row 0 is highlighted on the next bind.
 * Clicks are forwarded to a GiftCountSelectedListener with the row position and its value string.
 * The dark-theme flag chosen at construction fixes the text colours and row backgrounds.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privetix.dialog.R;

/**
 * 礼物数量选择 Adapter
 */
public class GiftCountAdapter extends BaseAdapter {

	
	/**
	 * Row values, index-aligned with countLabels; getCount uses this array's length, so it fixes
	 * the row count at 6, and row 0's "-1" is what its click reports.
	 */
	String[] countValues = {"-1","1314","520","99","20","1"};
	String[] smallCountValues = {"-1","99","66","20","9","1"};
	String[] countLabels = {"其他数额","一生一世", "我爱你", "长长久久", "十全十美", "一心一意"};
	String[] altCountLabels = {"其他数额","长长久久", "溜到飞起", "十全十美", "溜翻了", "一心一意"};

	private Context context;
	private GiftCountSelectedListener listener;
	private int selectedIndex = 0;
	private boolean darkTheme = false;
	/**
	 * Starts as "1" while hasSelection is false, so until setSelectedValue is called, row 0 is
	 * highlighted rather than the "1" row.
	 */
	private String selectedValue = "1"; 
	private boolean hasSelection = false;
	
	@Override
	public Object getItem(int position) {
		return getValueAt(position);
	}
	
	/**
	 * darktheme only picks colour selectors and backgrounds; the data is the same in both themes.
	 */
	public GiftCountAdapter(Context context,boolean darktheme) {
		this.context = context;
		this.darkTheme = darktheme;
	}
	
	@Override
	public int getCount() {
		return countValues.length;
	}

	public String getValueAt(int position) {
		return countValues[position];
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Cached on each row view through setTag so recycled rows skip the findViewById lookups.
	 */
	class ItemHolder {
		public TextView leftText;
		public TextView rightText;
		public TextView otherText;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ItemHolder holder = null;
		// Text colours are set only when a row is inflated, because the theme cannot change after
		// construction.
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(),
					R.layout.item_custom_gift_count, null);
			holder = new ItemHolder();
			holder.leftText = (TextView) convertView.findViewById(R.id.tv_left);
			holder.rightText = (TextView) convertView.findViewById(R.id.tv_right);
			holder.otherText = (TextView) convertView.findViewById(R.id.tv_other_num);

			convertView.setTag(holder);
			if(darkTheme) {
				holder.leftText.setTextColor(context.getResources().getColorStateList(R.color.color_selector_text_p_fea700_n_868686));
				holder.otherText.setTextColor(context.getResources().getColorStateList(R.color.color_selector_text_p_fea700_n_868686));
				holder.rightText.setTextColor(context.getResources().getColorStateList(R.color.color_selector_text_p_fea700_n_868686));
			} else {
				holder.leftText.setTextColor(context.getResources().getColorStateList(R.color.color_selector_text_p_fea700_n_323232));
				holder.otherText.setTextColor(context.getResources().getColorStateList(R.color.color_selector_text_p_fea700_n_323232));
				holder.rightText.setTextColor(context.getResources().getColorStateList(R.color.color_selector_text_p_fea700_n_b8b8b8));
			}
		} else {
			holder = (ItemHolder) convertView.getTag();
		}

		// Backgrounds are set on every bind because a recycled view can move between the first,
		// middle and last positions.
		if(darkTheme) {
			if(position == 0) {
				convertView.setBackgroundResource(R.drawable.shape_stw_5_stc_2c2c2c_cotl_4_cotr_4_so_333333);
			} else if(position == (getCount() - 1)) {
				convertView.setBackgroundResource(R.drawable.shape_stw_5_stc_2c2c2c_cobl_4_cobr_4_so_333333);
			} else {
				convertView.setBackgroundResource(R.drawable.shape_stw_5_stc_2c2c2c_so_333333);
			}
		} else {
			if(position == 0) {
				convertView.setBackgroundResource(R.drawable.shape_stw_5_stc_e1e1e1_cotl_4_cotr_4_so_ffffff);
			} else if(position == (getCount() - 1)) {
				convertView.setBackgroundResource(R.drawable.shape_stw_5_stc_e1e1e1_cobl_4_cobr_4_so_ffffff);
			} else {
				convertView.setBackgroundResource(R.drawable.shape_stw_5_stc_e1e1e1_so_ffffff);
			}
		}

		// Row 0 hides the value and label and shows only the fixed text; every other row does the
		// opposite, so recycled views must reset all three visibilities.
		if(position == 0){
			holder.leftText.setVisibility(View.GONE);
			holder.rightText.setVisibility(View.GONE);
			holder.otherText.setVisibility(View.VISIBLE);
			holder.otherText.setText("其他数额");
		}else{
			holder.leftText.setVisibility(View.VISIBLE);
			holder.rightText.setVisibility(View.VISIBLE);
			holder.otherText.setVisibility(View.GONE);
			holder.leftText.setText( getValueAt(position) );
			holder.rightText.setText(countLabels[position]);
		}

		// Example: after setSelectedValue("520"), only row 2 matches and is selected. After
		// setSelectedValue("33") or null, nothing matches, and otherText is marked selected, which
		// is visible only on row 0.
		if( hasSelection ) { 
			boolean selected = selectedValue.equals( getValueAt(position));
			holder.leftText.setSelected(selected);
			holder.rightText.setSelected(selected);
			holder.otherText.setSelected(false);
		} else {
			holder.leftText.setSelected(false);
			holder.rightText.setSelected(false);
			holder.otherText.setSelected(true);
		}

		// The listener is re-attached on every bind so the captured position matches the row's
		// current position. The adapter does not change the selection itself; the caller has to
		// call setSelectedValue and refresh the list.
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(listener !=null){
					listener.onCountSelected(position,getValueAt(position));
				}
			}
		});

		return convertView;
	}

	public String getSelectedValue() {
		return selectedValue;
	}

	/**
	 * Scans every row value; hasSelection stays true only if some row's value equals the new
	 * value, which getView then uses to pick the highlighted row.
	 */
	public void setSelectedValue(String selectedValue) {
		this.selectedValue = selectedValue; 
		hasSelection = false;
		for(int i=0;i<getCount();i++) {
			if(getValueAt(i).equals(selectedValue))
				hasSelection = true;
		}
	}
	
	public GiftCountSelectedListener getOnItemClickListener() {
		return listener;
	}

	public void setOnItemClickListener(GiftCountSelectedListener listener) {
		this.listener = listener;
	}

	public interface GiftCountSelectedListener {
		public void onCountSelected(int i,String count);
	}

}
