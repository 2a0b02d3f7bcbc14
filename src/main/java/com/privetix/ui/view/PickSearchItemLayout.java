package com.privetix.ui.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ConditionAdapter;
import unnamed.FlaggedText;

/**
 * The filter bar of the search results (SearchResultFragment): a row with one item per filter and,
 * under it, the choices of the item last tapped (ConditionAdapter); a tapped choice is picked and
 * names its item.
 * Written from its caller.
 */
public class PickSearchItemLayout extends LinearLayout {
	private final LinearLayout itemRow;
	private final RecyclerView pickList;
	private List<String> items = new ArrayList<>();
	private final List<List<String>> choices = new ArrayList<>();
	private int[] picked = new int[0];

	public PickSearchItemLayout(Context context) {
		this(context, null);
	}

	public PickSearchItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		itemRow = new LinearLayout(context);
		pickList = new RecyclerView(context);
		pickList.setLayoutManager(new LinearLayoutManager(context));
		pickList.setVisibility(GONE);
		addView(itemRow);
		addView(pickList);
	}

	/** The items of the bar; each further list holds the choices of one item, in the same order. */
	@SafeVarargs
	public final void setPickItems(List<String> items, List<String>... choiceLists) {
		this.items = items;
		choices.clear();
		choices.addAll(Arrays.asList(choiceLists));
		picked = new int[items.size()];
		itemRow.removeAllViews();
		for (int i = 0; i < items.size(); i++) {
			final int item = i;
			TextView label = new TextView(getContext());
			label.setText(items.get(i));
			label.setOnClickListener(v -> showChoices(item));
			itemRow.addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		}
	}

	private void showChoices(int item) {
		List<String> list = item < choices.size() ? choices.get(item) : new ArrayList<>();
		List<FlaggedText> conditions = new ArrayList<>();
		for (int i = 0; i < list.size(); i++) {
			FlaggedText condition = new FlaggedText();
			condition.text = list.get(i);
			condition.flag = i == picked[item];
			conditions.add(condition);
		}
		pickList.setAdapter(new ConditionAdapter(getContext(), conditions, choice -> {
			picked[item] = choice;
			// choice 0 is "any": the item shows its own name again
			((TextView) itemRow.getChildAt(item)).setText(choice == 0 ? items.get(item) : list.get(choice));
			setPickListVisible(false);
		}));
		setPickListVisible(true);
	}

	public void setPickListVisible(boolean visible) {
		pickList.setVisibility(visible ? VISIBLE : GONE);
	}

	/** Every item back to its first choice. */
	public void reset() {
		for (int i = 0; i < picked.length; i++) {
			picked[i] = 0;
			View label = itemRow.getChildAt(i);
			if (label instanceof TextView) {
				((TextView) label).setText(items.get(i));
			}
		}
	}
}
