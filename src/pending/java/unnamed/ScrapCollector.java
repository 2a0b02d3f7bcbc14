/*
 * Contract that ScrapAnalyzer implements for sorting scrap views, measuring removed children and
 * keeping a resettable removed count.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

public interface ScrapCollector {
    ScrapAnalyzer.ScrapViews collectScrapViews(RecyclerView.Recycler recycler);

    int getRemovedSize(RecyclerView.Recycler recycler);

    int getRemovedCount();

    void reset();
}
