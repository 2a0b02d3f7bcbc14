/*
 * Backs a twelve-key numeric keypad, reusing row views through a KeyHolder stored as the view tag.
 * Position 9 is a blank key, position 11 shows a delete icon, and every other position shows its
 * digit. fullStyle switches between a light-on-dark look and a dark-on-light look.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetix.dialog.R;

public class KeyboardAdapter extends BaseAdapter {
	/**
	 * The "-2" and "-1" entries at positions 9 and 11 are never shown as text; getItem still
	 * returns them, so callers can tell those keys apart.
	 */
	private String[] values = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "-2", "0", "-1" };
	private boolean fullStyle = false;

	public KeyboardAdapter(boolean fullStyle) {
		this.fullStyle = fullStyle;
	}

	@Override
	public int getCount() {
		return values.length;
	}

	@Override
	public Object getItem(int position) {
		return values[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		KeyHolder holder;
		// A new view is inflated only when none is recycled, and its holder is stored as the tag
		// for later reuse.
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(), R.layout.item_gifts_keyboard, null);
			holder = new KeyHolder();
			convertView.setTag(holder);
			
			holder.numberView = (TextView) convertView.findViewById(R.id.tv_num);
			holder.deleteView = (ImageView) convertView.findViewById(R.id.iv_delete);
		} else {
			holder = (KeyHolder) convertView.getTag();
		}

		// Both child views are hidden first, because a recycled view may still show whatever the
		// previous position made visible.
		holder.numberView.setVisibility(View.GONE);
		holder.deleteView.setVisibility(View.GONE);

		if (fullStyle) {
			holder.numberView.setTextColor(0xffffffff);
			
			holder.deleteView.setImageResource(R.drawable.icon_gifts_dialog_keyboard_delete_full);
			
			// Position 9 gets a flat background color instead of the pressable selector used by
			// the digit keys.
			if (position == 9) {
				holder.numberView.setVisibility(View.VISIBLE);
				holder.numberView.setBackgroundColor(0xff333333);
			} else if (position == 11) {
				holder.deleteView.setVisibility(View.VISIBLE);
				holder.deleteView.setBackgroundResource(R.drawable.selector_gifts_keyboard_delete_full);
			} else {
				holder.numberView.setVisibility(View.VISIBLE);
				holder.numberView.setBackgroundResource(R.drawable.selector_gifts_keyboard_num_full);
			}
		} else {
			holder.numberView.setTextColor(0xff000000);
			
			holder.deleteView.setImageResource(R.drawable.icon_gifts_dialog_keyboard_delete_small);
			
			if (position == 9) {
				holder.numberView.setVisibility(View.VISIBLE);
				holder.numberView.setBackgroundColor(0xffd2d5db);
			} else if (position == 11) {
				holder.deleteView.setVisibility(View.VISIBLE);
				holder.deleteView.setBackgroundResource(R.drawable.selector_gifts_keyboard_delete_small);
			} else {
				holder.numberView.setVisibility(View.VISIBLE);
				holder.numberView.setBackgroundResource(R.drawable.selector_gifts_keyboard_num_small);
			}
		}

		// Positions 9 and 11 get empty text, so a recycled view does not keep a digit on the blank
		// or delete key.
		if (position != 9 && position != 11) {
			holder.numberView.setText(values[position] + "");
		} else {
			holder.numberView.setText("");
		}

		return convertView;
	}

	class KeyHolder {
		public TextView numberView;
		public ImageView deleteView;

		private KeyHolder() {
		}
	}
}
