/*
 * Main-thread task that makes SearchResultFragment notify its adapter of a full data change. It
 * then hands its start time and fixed descriptive strings to FuncTrace.dispatch.
 */
package unnamed;

import com.renbelia.android.core.job.func.FuncTrace;

final class SearchResultRunnable implements Runnable{
	private final SearchResultFragment fragment;

	SearchResultRunnable(SearchResultFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		long startTime = System.currentTimeMillis();
		this.fragment.refreshAdapter();
		FuncTrace.dispatch(startTime, "method-execution", "void com.privetix.searchlibrary.fragment.SearchResultFragment$$Lambda$2.run()", null, this, this, "SearchResultFragment$$Lambda$2.java:0", "execution(void com.privetix.searchlibrary.fragment.SearchResultFragment$$Lambda$2.run())", "run", null);
	}
}
