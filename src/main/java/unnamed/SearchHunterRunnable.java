/*
 * Deferred task that asks a SearchHunterFragment to refresh the row at the stored position. It
 * then passes its start time and fixed descriptive strings to FuncTrace.dispatch.
 */
package unnamed;

import com.privetix.searchlibrary.fragment.SearchHunterFragment;
import com.renbelia.android.core.job.func.FuncTrace;

public final class SearchHunterRunnable implements Runnable{
	private final SearchHunterFragment target;
	private final int position;

	public SearchHunterRunnable(SearchHunterFragment target, int position) {
		this.target = target;
		this.position = position;
	}

	@Override
	public void run() {
		// Captured before the notify call so the trace spans that work.
		long startTime = System.currentTimeMillis();
		this.target.notifyItemChangedAt(this.position);
		FuncTrace.dispatch(startTime, "method-execution", "void com.privetix.searchlibrary.fragment.SearchHunterFragment$$Lambda$0.run()", null, this, this, "SearchHunterFragment$$Lambda$0.java:0", "execution(void com.privetix.searchlibrary.fragment.SearchHunterFragment$$Lambda$0.run())", "run", null);
	}
}
