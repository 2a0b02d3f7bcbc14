/*
 * Applies title, header and menu commands sent as custom-scheme URLs, and drives the page chrome
 * from load progress. handleUrlCommand matches the URL prefix, decodes the last path segment and
 * forwards it to the delegate's callback. The only instance state is mode: setOrientation stores
 * it, showLoading reuses it, and onProgressChanged and onPageStarted branch on whether it is 0.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.privetix.webview.R;

import java.net.URLDecoder;

public class H5CommonUrlHandler extends BaseActionHandler {

  /**
   * This is the floor for the progress value passed on, and also the value set when a page
   * finishes.
   */
  private static final int PROGRESS_THRESHOLD = 5;

  /**
   * A value of 0 selects progress-driven handling. Any other value reacts only to completion.
   */
  private int mode = 0;

  /**
   * 只有设置标题的命令返回true
   */
  public static boolean handleUrlCommand(WebViewFragmentDelegate delegate, String url) {
    boolean result = false;
    if (url.startsWith("renvilin-vw://setTitle/")) {
      String title = URLDecoder.decode(
          url.substring(url.lastIndexOf("/") + 1));
      log("---SET_TITLE---->" + title);
      setTitle(delegate, title);
      result = true;
    } else if (url.startsWith("renvilin-vw://setTitlePic/")) {
      String title = URLDecoder.decode(
          url.substring(url.lastIndexOf("/") + 1));
      log("---SET_TITLE_IMAGE---->" + title);
      setTitleImage(delegate, title);
    } else if (url.startsWith("renvilin-vw://hideMenu")) {
      hideMenu(delegate);
    } else if (url.startsWith("renvilin-vw://setHead")) {
      setHead(delegate,
          URLDecoder.decode(url.substring(url.lastIndexOf("/") + 1)));
    } else if (url.startsWith("renvilin-vw://breakBack")) {
      breakBack(delegate,
          URLDecoder.decode(url.substring(url.lastIndexOf("/") + 1)));
    }
    return result;
  }

  /**
   * 隐藏loading
   */
  public void hideLoading(WebViewFragmentDelegate delegate) {
    delegate.getCallback().setFullScreen(View.GONE);
  }

  public void showLoading(WebViewFragmentDelegate delegate) {
    delegate.getCallback().setFullScreen(mode);
  }

  public void setOrientation(WebViewFragmentDelegate delegate, int mode) {
    this.mode = mode;
    delegate.getCallback().setFullScreen(this.mode);
  }

  public void onProgressChanged(WebViewFragmentDelegate delegate, int progress) {
    log("new progress is ---->" + progress);
    // In mode 0, progress 3 is raised to 5 and progress 40 passes through as 40. Reaching 100 runs
    // onPageFinished instead. Other modes only hide the bottom view at 100.
    if (this.mode == 0) {
      if (progress == 100) {
        onPageFinished(delegate);
      } else {
        delegate.getCallback().setOrientation(progress <= PROGRESS_THRESHOLD ? PROGRESS_THRESHOLD : progress);
      }
    } else if (progress == 100) {
      delegate.getCallback().setBottomVisibility(View.GONE);
    }
  }

  /**
   * 放到onPageFinished 中处理
   */
  public void onError(WebViewFragmentDelegate delegate, int errorCode, String description,
      String failingUrl) {
    // An error ends loading the same way a completed page does.
    onPageFinished(delegate);
  }

  public static void setTitle(WebViewFragmentDelegate delegate, String enCodedTitle) {
    // A rejected title becomes an empty string rather than leaving the previous title in place.
    if (isValidTitle(enCodedTitle)) {
      delegate.getCallback().setTitleText(enCodedTitle);
    } else {
      delegate.getCallback().setTitleText("");
    }
  }

  public static void setHead(WebViewFragmentDelegate delegate, String url) {
    delegate.getCallback().setHeadInfo(url);
  }

  public static void breakBack(WebViewFragmentDelegate delegate, String url) {
    delegate.getCallback().setProtocolInfo(url);
  }

  private static boolean isValidTitle(String title) {
    // A title is rejected when NumberFormatter.isEmpty judges it empty, when it equals the
    // app_name resource, or when it contains "html", as "index.html" does.
    return !NumberFormatter.isEmpty(title) &&
        !title.equals(SkeletonDI.getInstance().getContext().getString(R.string.app_name)) &&
        !title.contains("html");
  }

  private static void setTitleImage(WebViewFragmentDelegate delegate, String image) {
    delegate.getCallback().setTitleImage(image);
  }

  private static void hideMenu(WebViewFragmentDelegate delegate) {
    delegate.getCallback().hideCustomView();
  }

  private static void hideProgressBar(WebViewFragmentDelegate delegate) {
    delegate.getCallback().setFullScreen(View.GONE);
  }

  public void onPageStarted(Context context, WebViewFragmentDelegate delegate, String url) {
    log("--onPageStarted--->" + url);
    if (this.mode == 0) {
      delegate.getCallback().setBottomVisibility(View.VISIBLE);
    } else {
      delegate.getCallback().setBottomVisibility(View.GONE);
    }
    delegate.getCallback().setBottomVisibility(View.VISIBLE);
  }

  /**
   * 当网页完成加载时
   */
  public void onPageFinished(WebViewFragmentDelegate delegate) {
    // Resets the reported value to the threshold 5 and hides the bottom view.
    delegate.getCallback().setOrientation(PROGRESS_THRESHOLD);
    delegate.getCallback().setBottomVisibility(View.GONE);
  }
}
