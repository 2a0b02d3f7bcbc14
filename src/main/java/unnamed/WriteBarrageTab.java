/*
 * Shows a fixed list of fifteen emoticons in a staggered vertical grid, and sends a tapped
 * emoticon to the callback's onHotWordChanged. The item delegate and the column count follow the
 * type. The list is filled once in the constructor, and init must then be given a view that
 * contains the ry_writes RecyclerView.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.privetix.danmaku.R;

import java.util.ArrayList;

public class WriteBarrageTab implements BarragePage {
    private RecyclerView recyclerView;
    private MultiItemTypeAdapter adapter;
    private ArrayList<String> writes = new ArrayList<>();
    private Context context;
    private BarrageCallback listener;
    private int type;

    public WriteBarrageTab(Context context, int type, BarrageCallback listener){
        this.context = context;
        this.listener = listener;
        this.type = type;
        // Filling the list here means each init binds the same entries without adding them again.
        addEmoticons();
    }

    @Override
    public void init(View view) {
        recyclerView = view.findViewById(R.id.ry_writes);
        adapter = new MultiItemTypeAdapter<String>(context,writes);

        // Type 1 gives small items in 3 columns, type 2 gives crosswise items in 5 columns, and
        // type 3 gives vertical items in 3 columns.
        switch (type){
            case 1:
                adapter.addItemViewDelegate(new SmallColorWriteDelegate(context,listener));
                recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
                break;
            case 2:
                adapter.addItemViewDelegate(new CrosswiseColorWriteDelegate(context,listener));
                recyclerView.setLayoutManager(new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL));
                break;
            case 3:
                adapter.addItemViewDelegate(new VerticalColorWriteDelegate(context,listener));
                recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
                break;
        }
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void refresh() {

    }

    /**
     * The order of these entries is the order in which the grid shows them.
     */
    private void addEmoticons (){
        writes.add("O(∩_∩)O");
        writes.add("\\(≧▽≦)/");
        writes.add("↖(^ω^)↗");
        writes.add("╮(╯_╰)╭");
        writes.add("(* ￣︿￣)");
        writes.add("(つд；*)");
        writes.add("(*@ο@*)");
        writes.add("┏(゜ω゜)=☞");
        writes.add("╭Σ( ° △ °|||)");
        writes.add(" （￣へ￣） ");
        writes.add("_(:3)∠)_");
        writes.add(" (～﹃～)~zZ");
        writes.add("(=・ω・=)");
        writes.add("(╯3╰)");
        writes.add("(⊙_⊙)？");
    }
}
