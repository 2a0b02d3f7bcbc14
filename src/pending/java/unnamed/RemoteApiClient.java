/*
 * Turns callback-based HttpClient3 requests into cold Observables: nothing is sent until
 * subscription, and each subscription starts its own request. The three text calls first check
 * connectivity through ensureNetwork. They then register a cancellable, so disposing the
 * subscription cancels the request handle, and finally pass a TextResponseHandler that forwards
 * the body or the failure to the emitter. downloadFile follows the same cancel pattern but skips
 * the connectivity check and moves the finished file into place.
 */
package unnamed;

import io.reactivex.Emitter;
import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Cancellable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observable;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.welretra.suit.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

/**
 * Wraps HttpClient3 calls as Observables. Each one emits the body once and then completes, or
 * fails with an ApiException that carries the status code.
 */
public class RemoteApiClient {
    private static final String TAG = RemoteApiClient.class.getSimpleName();
    protected HttpClient3 httpClient;
    /**
     * Used for the connectivity service, the cache directory and the no-network message string.
     */
    protected Context context;

    public RemoteApiClient(Context context, HttpClient3 httpClient) {
        this.httpClient = httpClient;
        this.context = context;
    }

    public Observable<String> postRequest(final String url, final List<SettingsItem> headers, final RequestParams params) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override public void subscribe(final ObservableEmitter<String> emitter) {
                // With no network the error is already emitted, so returning here ends the
                // subscription without sending any request.
                if (!ensureNetwork(emitter)) {
                    return;
                }
                // A one-element array lets the anonymous cancellable, created first, read the
                // handle that is only assigned when post returns.
                final RequestHandle[] requestRef = new RequestHandle[1];
                emitter.setCancellable(new Cancellable() {
                    @Override public void cancel() {
                        if (requestRef[0] != null) {
                            requestRef[0].cancel();
                        }
                    }
                });
                requestRef[0] = httpClient.post(url, headers, params, new TextResponseHandler() {
                    @Override
                    public void onResponse(String response) {
                        // Logging happens only on success and includes the params text, so failed
                        // posts leave no request log.
                        Log.i(TAG, "request:" + url + ":" + (params == null ? "" : params.asString()));
                        Log.i(TAG, "response:" + response);
                        // onNext followed by onComplete, so subscribers see exactly one body.
                        emitter.onNext(response);
                        emitter.onComplete();
                    }

                    @Override
                    public void onFailure(int statusCode, String description) {
                        // The HTTP status and description are carried in the ApiException so
                        // callers can read them with getCode and getMessage.
                        emitter.onError(new ApiException(statusCode, description));
                    }
                });
            }
        });
    }

    /**
     * Same flow as postRequest but using the client's get call; unlike postRequest, it also logs
     * the failing URL.
     */
    public Observable<String> getRequest(final String url, final List<SettingsItem> headers, final RequestParams params) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override public void subscribe(final ObservableEmitter<String> emitter) {
                if (!ensureNetwork(emitter)) {
                    return;
                }

                final RequestHandle[] requestRef = new RequestHandle[1];
                emitter.setCancellable(new Cancellable() {
                    @Override public void cancel() {
                        if (requestRef[0] != null) {
                            requestRef[0].cancel();
                        }
                    }
                });

                requestRef[0] = httpClient.get(url, headers, params, new TextResponseHandler() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "request:" + url + ":" + (params == null ? "" : params.asString()));
                        Log.i(TAG, "response:" + response);
                        emitter.onNext(response);
                        emitter.onComplete();
                    }

                    @Override
                    public void onFailure(int statusCode, String description) {
                        // Only the URL is logged here; the status and description travel in the
                        // error.
                        Log.i(TAG, String.format("failed to visit %s", url));
                        emitter.onError(new ApiException(statusCode, description));
                    }
                });

            }
        });
    }

    /**
     * Sends payload as the request body through postString instead of form params; the success log
     * prints the payload itself.
     */
    public Observable<String> postRaw(final String url, final List<SettingsItem> headers, final String payload) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override public void subscribe(final ObservableEmitter<String> emitter) {
                if (!ensureNetwork(emitter)) {
                    return;
                }

                final RequestHandle[] requestRef = new RequestHandle[1];
                emitter.setCancellable(new Cancellable() {
                    @Override public void cancel() {
                        if (requestRef[0] != null) {
                            requestRef[0].cancel();
                        }
                    }
                });

                requestRef[0] = httpClient.postString(url, headers, payload, new TextResponseHandler() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "request:" + url + ":" + payload);
                        Log.i(TAG, "response:" + response);
                        emitter.onNext(response);
                        emitter.onComplete();
                    }

                    @Override
                    public void onFailure(int statusCode, String description) {
                        Log.i(TAG, String.format("failed to visit %s", url));
                        emitter.onError(new ApiException(statusCode, description));
                    }
                });
            }
        });
    }

    /**
     * Emits true once when the file is in place at filePath, or an ApiException when the download
     * or the move fails.
     */
    public Observable<Boolean> downloadFile(final String url, final String downloadType, final String filePath) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override public void subscribe(final ObservableEmitter<Boolean> emitter) {
                final RequestHandle[] requestRef = new RequestHandle[1];
                emitter.setCancellable(new Cancellable() {
                    @Override public void cancel() {
                        if (requestRef[0] != null) {
                            requestRef[0].cancel();
                        }
                    }
                });

                // download into a temp file in the cache dir, then move it to filePath
                final String tempPath = context.getCacheDir()
                        + "/" + FileUtils3.getCacheName(filePath) + ".temp";
                // The cast on null selects the download overload that takes RequestParams.
                requestRef[0] = httpClient.download(url, (RequestParams) null, new FileDownloadTask(tempPath, downloadType) {
                    @Override protected void onDownloaded() {
                        File saveFile = new File(filePath);
                        File tempFile = new File(tempPath);
                        FileUtils3.ensureParentDir(filePath);
                        // renameTo replaces any older file on the same volume; when it returns
                        // false the data is copied over instead. A failed move is passed on as
                        // CODE_NOT_FOUND.
                        boolean moved = tempFile.renameTo(saveFile) || copyFile(tempFile, saveFile);
                        // After a successful rename the temp file is already gone and this delete
                        // just returns false; after a copy, or a failed move, it removes the
                        // leftover.
                        tempFile.delete();
                        if (moved) {
                            Log.i(TAG, "文件下载成功:"+ url);
                            emitter.onNext(true);
                            emitter.onComplete();
                        } else {
                            // Reuses the failure callback, so a failed move reaches subscribers by
                            // the same ApiException path as a failed download.
                            onDownloadFailed(ApiConstants.StatusCodes.CODE_NOT_FOUND, "file can't be found!");
                        }
                    }

                    @Override protected void onDownloadFailed(int statusCode, String description) {
                        emitter.onError(new ApiException(statusCode, description));
                    }
                });

            }
        });
    }

    /**
     * Copies in 8192-byte chunks and returns false on any IOException instead of throwing, which
     * lets downloadFile use the copy as its fallback result.
     */
    private static boolean copyFile(File from, File to) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(from);
            out = new FileOutputStream(to);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Closing inside the try makes an error on close count as a failed copy; clearing out
            // afterwards keeps finally from closing it twice.
            out.close();
            out = null;
            return true;
        } catch (IOException e) {
            Log.w(TAG, "copy failed", e);
            return false;
        } finally {
            // Each stream closes in its own try, so an error closing the input cannot skip closing
            // the output.
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException ignored) {
            }
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Both helpers delegate to HttpClient3, so the params they return come from the client, not
     * from this class.
     */
    public RequestParams getCommonParams() {
        return httpClient.defaultParams();
    }

    public RequestParams buildParams(Map<String, Object> paramsMap) {
        return httpClient.toParams(paramsMap);
    }


    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo =
                connectivityManager.getActiveNetworkInfo();
        // With no active network the info is null; connecting counts as available, so a request
        // may start before the link is fully up.
        return activeNetworkInfo != null &&
                activeNetworkInfo.isConnectedOrConnecting();
    }

    private boolean ensureNetwork(Emitter emitter) {
        if (!isNetworkAvailable()) {
            // Uses the localized no_network text as the message and CODE_NO_NETWORK as the code,
            // so callers can tell this case apart from HTTP failures by the code.
            emitter.onError(new ApiException(ApiConstants.StatusCodes.CODE_NO_NETWORK,
                    context.getString(R.string.no_network)));
            return false;
        }
        return true;
    }

    protected String buildTimestampQuery() {
        // Produces "x=" followed by the current epoch milliseconds, so two calls a millisecond
        // apart give different strings.
        return "x=" + System.currentTimeMillis();
    }
}
