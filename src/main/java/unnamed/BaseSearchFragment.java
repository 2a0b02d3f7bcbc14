/*
 * Base search fragment whose keyword and image hooks do nothing unless overridden.
 */
package unnamed;

public class BaseSearchFragment extends BaseFragment {
	public void setKeyword(String keyword) {
	}

	public void pauseImages() {
	}

	public void resumeImages() {
	}
}
