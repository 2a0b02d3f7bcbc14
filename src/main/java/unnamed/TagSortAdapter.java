/*
 * Binds SortEntity tags into a recycler list with each tag's name, its selected state, and a
 * letter header above only the first item of each letter group. A section is the char code of an
 * item's first sort letter, so items sharing a letter must be adjacent for one header to cover the
 * group.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.privetix.usercenter.R;
import com.privetix.usercenter.sidebar.entity.SortEntity;

import java.util.List;

public class TagSortAdapter extends BaseRecyclerAdapter<SortEntity> {

	public TagSortAdapter(Context context, List<SortEntity> mDataList) {
		super(context, R.layout.item_select_tag, mDataList);
	}

	@Override
	protected void convert(ViewHolder holder, SortEntity t,int pos) {
		TextView name = (TextView) holder.getView(R.id.tv_tag_name);
		TextView letter = (TextView) holder.getView(R.id.tv_letter);
		int position = pos;
		int section = getSectionForPosition(position);
		// With letters A, A, B, positions 0 and 2 show the header and position 1 hides it.
		if (position == getPositionForSection(section)) {
			letter.setVisibility(View.VISIBLE);
			letter.setText(t.getSortLetters());
		} else {
			letter.setVisibility(View.GONE);
		}
		name.setText(getDataList().get(position).getName());
		name.setSelected(getDataList().get(position).isSelect());
	}

	public int getSectionForPosition(int position) {
		return getDataList() != null ? (int) getDataList().get(position).getSortLetters().charAt(0) : -1;
	}

	/**
	 * Returns the first index whose sort letters equal s exactly, comparing whole strings with
	 * case unchanged, or -1.
	 */
	public int getPositionForLetters(String s) {
		if (getDataList() != null) {
			for (int i = 0; i < getDataList().size(); i++) {
				if (getDataList().get(i).getSortLetters().equals(s)) {
					return i;
				}
			}
		}
		return -1;
	}

	public int getPositionForSection(int section) {
		if (getDataList() != null) {
			for (int i = 0; i < getDataList().size(); i++) {
				String sortStr = getDataList().get(i).getSortLetters();
				char firstChar = sortStr.toUpperCase().charAt(0);
				if (firstChar == section) {
					return i;
				}
			}
		}
		return -1;
	}

	public void setItemSelected(int position,boolean isSelect){
		getDataList().get(position).setSelect(isSelect);
		// Rebinds only that row so its new selected state shows.
		notifyItemChanged(position);
	}
}
