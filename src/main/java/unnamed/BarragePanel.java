/*
 * Builds the barrage settings panel: it picks a set of layouts by style, inflates a root view and
 * three page views, hands each page view to its BarragePage, and puts the pages into a
 * ScrollableViewPager whose positions 0, 1 and 2 match the three bottom tabs. The root is added to
 * the parent hidden, and callers reach it through getView. A tab click selects that tab and moves
 * the pager together, and refresh passes on to all three pages.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.privetix.danmaku.R;
import com.privetix.ui.view.viewpager.ScrollableViewPager;

import java.util.ArrayList;

/**
 * 弹幕设置面板
 */
public class BarragePanel implements View.OnClickListener {
	/** 三个选项卡 **/
	private static final int TAB_SET = 0;
	private static final int TAB_COLOR = 1;
	private static final int TAB_HOT = 2;

	private static final int SET_LAYOUT = R.layout.barrage_set_vertical;
	private static final int COLOR_LAYOUT = R.layout.barrage_color_write_small;
	private static final int HOT_LAYOUT = R.layout.barrage_hot_crosswise;

	/**
	 * Page controllers; each owns the matching view in pages, and all three get the same callback.
	 */
	private BarragePage setPanel, colorPanel, hotPanel;
	private View setView, colorView, hotView, rootView;// 三个界面
	private RelativeLayout setTab, colorTab, hotTab;// 三个选项卡
	private LinearLayout bottomBar;// 底部控制栏
	private ScrollableViewPager pager;// viewpager
	private Context context;

	/**
	 * List order is the pager position: setView at 0, colorView at 1, hotView at 2.
	 */
	private ArrayList<View> pages = new ArrayList<View>();// pager的集合
	/**
	 * Indexes 0 to 2 match TAB_SET, TAB_COLOR and TAB_HOT, which selectTab relies on.
	 */
	private ArrayList<View> tabs = new ArrayList<View>();// 三个选项卡集合
	private ViewGroup parent;

	private BarrageCallback callback;

	/**
	 * Layout family, passed on to the colour and hot-word pages as well.
	 */
	private int style;
	private boolean shown, expanded;

	/**
	 * All views are built and attached to parent inside the constructor, so context and parent
	 * must be usable now; callback is used by onClick and by the pages.
	 */
	public BarragePanel(Context context, int style, ViewGroup parent ,BarrageCallback callback) {
		this.parent = parent;
		this.context = context;
		this.callback = callback;
		this.style = style;
		initViews();
	}
	
	/**
	 * style must be 1, 2 or 3; any other value leaves rootView null, and the setVisibility call
	 * after the switch then throws.
	 */
	private void initViews() {
		switch (style) {
		case 1:// small布局
			rootView = LayoutInflater.from(context).inflate(R.layout.barrage_small, null, true);
			setView = LayoutInflater.from(context).inflate(R.layout.barrage_set_small, null, true);
			colorView = LayoutInflater.from(context).inflate(R.layout.barrage_color_write_small, null, true);
			hotView = LayoutInflater.from(context).inflate(R.layout.barrage_hot_small, null, true);
			// Only the small layout wires vw_top, whose click closes the panel through onClose.
			rootView.findViewById(R.id.vw_top).setOnClickListener(this);
			break;
		case 2:// crosswise布局
			rootView = LayoutInflater.from(context).inflate(R.layout.barrage_crosswise, null, true);
			setView = LayoutInflater.from(context).inflate(R.layout.barrage_set_crosswise, null, true);
			colorView = LayoutInflater.from(context).inflate(R.layout.barrage_color_write_crosswise, null, true);
			hotView = LayoutInflater.from(context).inflate(R.layout.barrage_hot_crosswise, null, true);
			break;
		case 3:// vertical布局
			rootView = LayoutInflater.from(context).inflate(R.layout.barrage_vertical, null, true);
			setView = LayoutInflater.from(context).inflate(R.layout.barrage_set_vertical, null, true);
			colorView = LayoutInflater.from(context).inflate(R.layout.barrage_color_write_vertical, null, true);
			hotView = LayoutInflater.from(context).inflate(R.layout.barrage_hot_vertical, null, true);
			break;
		default:
			break;
		}
		// Starts hidden; the owner shows it through getView.
		rootView.setVisibility(View.GONE);
		// A click on the root goes to onClick, which acts only on the three tab ids and vw_top.
		rootView.setOnClickListener(this);

		
		/**三个界面**/
		setPanel = new BarrageSetPanel(callback);
		colorPanel =  new WriteBarrageTab(context,style,callback);
		hotPanel =  new HotWordsTab(context,style,callback);
		
		setPanel.init(setView);
		colorPanel.init(colorView);
		hotPanel.init(hotView);
		
		pager = (ScrollableViewPager) rootView.findViewById(R.id.vp_boby);
		bottomBar = (LinearLayout) rootView.findViewById(R.id.ll_bottom);

		// 底部选项卡
		setTab = (RelativeLayout) rootView.findViewById(R.id.rl_set);
		colorTab = (RelativeLayout) rootView.findViewById(R.id.rl_color_write);
		hotTab = (RelativeLayout) rootView.findViewById(R.id.rl_hot);

		setTab.setOnClickListener(this);
		colorTab.setOnClickListener(this);
		hotTab.setOnClickListener(this);

		pages.add(setView);// 第一页--弹幕设置页
		pages.add(colorView);// 第二页--弹幕编辑发送页
		pages.add(hotView);// 第三页--热词选择页

		// The adapter receives pages in position order, which must stay aligned with tabs and the
		// onClick indexes.
		pager.setAdapter(new PageViewAdapter(pages));
		// 默认显示第一页
		pager.setCurrentItem(0);

		tabs.add(setTab);
		tabs.add(colorTab);
		tabs.add(hotTab);

		// Matches the pager's initial item 0.
		setTab.setSelected(true);

		// Attaching last means the parent only receives a fully built, hidden panel.
		parent.addView(rootView);
	}

	/*--------------------------------------
	 * 底部控制栏
	 --------------------------------------*/
	@Override
	public void onClick(View view) {
		// Each tab click updates both the tab selection and the pager position; the pager index
		// equals the tab constant, e.g. rl_hot gives TAB_HOT (2) and page 2.
		int id = view.getId();
		if (id == R.id.rl_set) {
			selectTab(TAB_SET);
			pager.setCurrentItem(0);
		} else if (id == R.id.rl_color_write) {
			selectTab(TAB_COLOR);
			pager.setCurrentItem(1);
		} else if (id == R.id.rl_hot) {
			selectTab(TAB_HOT);
			pager.setCurrentItem(2);
		}else if(id == R.id.vw_top){
			callback.onClose();
		}
	}
	
	public View getView(){
		return rootView;
	}

	/**
	 * 选中选项卡
	 * 
	 * @param tabType
	 */
	private void selectTab(int tabType) {
		// Clears every tab, then selects the tab at tabType's index, e.g. TAB_COLOR (1) selects
		// colorTab; a value outside 0 to 2 matches no case and changes nothing.
		switch (tabType) {
		case TAB_SET:// 选中页面一：弹幕设置页
			for (View tab : tabs) {
				tab.setSelected(false);
			}
			tabs.get(0).setSelected(true);
			break;
		case TAB_COLOR:// 选中页面二：编辑输入框
			for (View tab : tabs) {
				tab.setSelected(false);
			}
			tabs.get(1).setSelected(true);
			break;
		case TAB_HOT:// 选中页面三：热词选择页
			for (View tab : tabs) {
				tab.setSelected(false);
			}
			tabs.get(2).setSelected(true);
			break;
		}
	}
	
	/**
	 * BarrageSetPanel re-reads the VIP level and the stored choices when refreshed here.
	 */
	public void refresh(){
		setPanel.refresh();
		colorPanel.refresh();
		hotPanel.refresh();
	}
}
