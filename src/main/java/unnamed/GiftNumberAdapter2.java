/*
 * Grid adapter that binds strings into cells with a text view and a delete image. Position 10
 * shows a fixed label, position 11 shows only the delete image, and every other position shows its
 * list entry. Positions 10 and 11 never read the list, but every other bound position must exist
 * in it.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetix.dialog.R;

import java.util.List;

public class GiftNumberAdapter2 extends BaseRecyclerAdapter<String> {

	private boolean showHint = false; 
	private List<String> items;
	
	public GiftNumberAdapter2(Context context, int layoutId, List<String> data) {
		super(context, layoutId, data);
		items = data;
	}

	@Override
	protected void convert(ViewHolder holder, String item, int position) {
		TextView text = (TextView) holder.getView(R.id.tv_num);
		ImageView imteDelete = (ImageView) holder.getView(R.id.iv_delete);

		// Both views are hidden first, so a recycled cell cannot keep the visibility from its
		// previous position.
		text.setVisibility(View.GONE);
		imteDelete.setVisibility(View.GONE);
		if(position == 9)
			text.setVisibility(View.VISIBLE);
		else if(position == 11)
			imteDelete.setVisibility(View.VISIBLE);
		else
			text.setVisibility(View.VISIBLE);

		// Text is chosen separately from visibility; position 11 is cleared even though its text
		// view is hidden.
		if(position == 11)
			text.setText("");
		else if(position == 10)
			text.setText("确定");
		else
			text.setText(""+items.get(position));
	}

}
