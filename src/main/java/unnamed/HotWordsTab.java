/*
 * Builds a hot-words page. init loads the words into hotWords and lists them vertically in a
 * RecyclerView through one HotBarrageDelegate, whose taps reach the callback's onSettingChanged.
 * The words come from the preference key barrage_hot_word_key, and a built-in list of six phrases
 * is used when that key is empty or yields no words. A separate paging path, addPages, inflates
 * TagGroup pages chosen by type into pageViews and chains a new page for the words that did not
 * fit.
 */
package unnamed;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.privetix.danmaku.R;
import com.privetix.ui.view.viewPagerIndicator.CirclePageIndicator;
import com.privetix.ui.viewgroup.TagGroup;

import java.util.ArrayList;
import java.util.List;

public class HotWordsTab implements BarragePage {
    private Context context;
    private ViewPager viewPager;
    private CirclePageIndicator indicator;
    private ArrayList<View> pageViews = new ArrayList<>();
    private ArrayList<String> hotWords = new ArrayList<>();
    private BarrageCallback listener;
    private int type;

    public HotWordsTab (Context context ,int type ,BarrageCallback listener){
        this.context = context;
        this.listener = listener;
        this.type = type;
    }

    @Override
    public void init(View view) {
        // With a null view nothing runs, including loading, so hotWords stays empty.
        if(view != null){
            loadHotWords();
            RecyclerView recyclerView = view.findViewById(R.id.rcy_hot);
            MultiItemTypeAdapter adapter = new MultiItemTypeAdapter<String>(context, hotWords);
            adapter.addItemViewDelegate(new HotBarrageDelegate(context,type,listener));
            recyclerView.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void refresh() {

    }

    private void reloadPages (){
        pageViews.clear();
        addPages(type,hotWords);
    }

    /**
     * Appends to hotWords without clearing it first, so each call adds another copy of the words.
     */
    private void loadHotWords (){

        String hotStr = SkeletonDI.getInstance().getPreferences().getString("barrage_hot_word_key","");
        if(!TextUtils.isEmpty(hotStr)){
            // strips the surrounding brackets and quotes of the stored array
            String replaceHotStr = hotStr.substring(1,hotStr.length() - 1).replace("\"","");
            // For example, a stored ["a","b",""] becomes a,b, after the trim and quote removal.
            // The split then gives a and b, and the loop skips any empty piece between commas.
            String [] hotStrSplit = replaceHotStr.split(",");

            for (int i = 0; i < hotStrSplit.length;i++){
                if (!TextUtils.isEmpty(hotStrSplit[i])) {
                    hotWords.add(hotStrSplit[i]);
                }
            }
        }else {
            hotWords.add("666666");
            hotWords.add("老司机要开车啦");
            hotWords.add("前方高能！");
            hotWords.add("厉害了，我的哥！");
            hotWords.add("不作死，就不会死！");
            hotWords.add("少点套路，多点真诚。");
        }

        // Covers a stored value that parses to no words at all, such as [] or [""], so the list is
        // never empty after loading.
        if(hotWords.size() <= 0){
            hotWords.add("666666");
            hotWords.add("老司机要开车啦");
            hotWords.add("前方高能！");
            hotWords.add("厉害了，我的哥！");
            hotWords.add("不作死，就不会死！");
            hotWords.add("少点套路，多点真诚。");
        }

        Logger2.logCallerMessage(hotWords.toString());
    }

    /**
     * Each call adds one page for the given words. When its TagGroup reports the last index it
     * displayed, the remaining words recurse into a new page, so pages follow word order.
     */
    private void addPages (int type,final List<String> words){
        if (words.size() > 0){

            View rootView = inflatePage(type);
            if(rootView != null){
                final TagGroup tagGroup = (TagGroup) rootView.findViewById(R.id.tag_group_people_search);
                pageViews.add(rootView);

                if (viewPager.getAdapter() != null) {
                    viewPager.getAdapter().notifyDataSetChanged();
                }

                tagGroup.setOnTagClickListener(new TagGroup.OnTagClickListener() {
                    @Override
                    public void onTagClick(String tag) {
                        listener.onSettingChanged(tag + "");
                    }
                });

                // tags that do not fit on this page go on to a new page
                tagGroup.setTags(words, new TagGroup.OnTagsDisplayedListener() {
                    @Override
                    public void onDisplayed(int currentIndex, int currentRow) {
                        Logger2.logCallerMessage("当前展示index：" + currentIndex + ", 行数： " + currentRow);
                        // For example, with 10 words and index 6 shown last, both checks pass once
                        // the group has more than 7 children, and words 7 to 9 move to the next
                        // page.
                        if (tagGroup.getChildCount() > (currentIndex + 1) && words.size() > (currentIndex + 1)){
                            addPages(type,words.subList(currentIndex + 1,words.size()));
                        }
                    }
                });
            }
        }
    }

    /**
     * Type values other than 1, 2 and 3 return null, which addPages treats as no page.
     */
    private View inflatePage (int type){
        View rootView = null;
        switch (type){
            case 1:
                rootView = LayoutInflater.from(context).inflate(R.layout.small_hot, null,false);
                break;
            case 2:
                rootView = LayoutInflater.from(context).inflate(R.layout.crosswise_hot, null, false);
                break;
            case 3:
                rootView = LayoutInflater.from(context).inflate(R.layout.vertical_hot, null,false);
                break;
        }
        return rootView;
    }


}
