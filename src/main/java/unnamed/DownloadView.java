/*
 * Receives a download-info result: the parsed entity, or an error code with its message.
 */
package unnamed;

import com.privetix.download.entity.DownloadUrlEntity;

public interface DownloadView {
	void onSuccess(DownloadUrlEntity downloadUrlEntity);
	void onError(int code, String msg);
}
