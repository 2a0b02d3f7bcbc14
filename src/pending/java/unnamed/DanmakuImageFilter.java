/*
 * Turns image tags in a danmaku's text into inline pictures. filter finds each tag, loads its URL
 * through the shared image loader, and when the bitmap arrives lays a 100 by 100 image span over
 * the tag and asks the controller to redraw the item. clearText empties the text, which also stops
 * late loads from changing it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.View;

import com.privetix.skeleton.modules.danmaku.Danmaku;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 图片弹幕过滤器，表情格式为：<img> URL </img>
 */
public class DanmakuImageFilter implements DanmakuDrawListener {

    private static final String URL_PATTERN = "(http://|Http://|https://|Https://|rtsp://|Rtsp://|www\\.|WWW\\.)[a-zA-Z0-9\\.]*\\.(com|net|org|cn|me|tw|fr){1}[^\u4E00-\u9FA5\\s]*";
    private static final Pattern IMAGE_TAG_PATTERN = Pattern.compile(new StringBuilder()
            .append("<img>")
            .append(" ")
            .append(URL_PATTERN)
            .append(" ")
            .append("</img>")
            .toString());

    @Override
    public void filter(final DanmakuController controller, final DanmakuItem item, final Danmaku danmaku, boolean fromCache) {
        if (!TextUtils.isEmpty(item.text)) {
            Matcher matcher = IMAGE_TAG_PATTERN.matcher(item.text.toString());
            while (matcher.find()) {
                String imgTag = matcher.group();
                String url = imgTag.substring(6, imgTag.length() - 7);
                // Offsets refer to the text as it was when matched; the callback uses them later.
                final int start = matcher.start();
                final int end = matcher.end();

                ImageLoader loader = SkeletonDI.getInstance().getImageLoader();
                loader.loadImage(url, new ImageLoadListener() {
                    @Override
                    public void onLoadStart(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadComplete(String imageUri, View view, Bitmap bitmap) {
                        // The load completes later; if clearText has emptied the text by then,
                        // nothing is applied.
                        if (!TextUtils.isEmpty(item.text)) {
                            BitmapDrawable drawable = new BitmapDrawable(bitmap);
                            drawable.setBounds(0, 0, 100, 100);
                            // Built from the current item.text, so when that text is already
                            // spanned, spans from earlier completed loads carry over and several
                            // images in one danmaku add up.
                            SpannableString spanText = new SpannableString(item.text);
                            ImageSpan imgSpan = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);
                            spanText.setSpan(imgSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                            item.text = spanText;
                            controller.updateDanmaku(item, false);
                        }
                    }

                    @Override
                    public void onLoadError(String imageUri, View view, String errorMsg) {

                    }

                    @Override
                    public void onProgress(String imageUri, View view, int progress, int max) {

                    }
                });
            }
        }
    }

    @Override
    public void clearText(DanmakuItem item, Danmaku danmaku) {
        item.text = null;
    }

}
