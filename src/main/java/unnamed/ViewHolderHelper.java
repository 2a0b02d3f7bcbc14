/*
 * Wraps one inflated row view and caches lookups of its child views by id. Each new helper stores
 * itself in its row's tag, so get can hand back the same helper when the list reuses a row
 * inflated from the same layout. The setters look up a child through getView, change it and return
 * this, so calls can be chained.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.DrawableRes;
import android.text.Spanned;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolderHelper {
    private int position;
    private View convertView;
    /**
     * Child views keyed by view id, filled lazily by getView.
     */
    private SparseArray<View> views;
    private int layoutId = -1;
    private Context context;

    public ViewHolderHelper(Context context, ViewGroup parent, int layoutId, int position) {
        this.position = position;
        this.context = context;
        this.views = new SparseArray<>();
        this.convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is what get reads back to recognize a recycled row.
        this.convertView.setTag(this);
        this.layoutId = layoutId;
    }

    /**
     * A recycled row whose tag is empty or was built for another layout is not reused, and a fresh
     * row is inflated. A tag holding some other type would fail the cast, so rows passed here must
     * come from this class.
     */
    public static ViewHolderHelper get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolderHelper(context, parent, layoutId, position);
        }

        // Retrieve the existing helper and update its position
        ViewHolderHelper existingHelper = (ViewHolderHelper) convertView.getTag();
        if (existingHelper == null || existingHelper.layoutId != layoutId) {
            return new ViewHolderHelper(context, parent, layoutId, position);
        }

        // Only the position is updated; cached child views stay valid because the row itself is
        // the same.
        existingHelper.position = position;
        return existingHelper;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = this.views.get(viewId);
        if (view == null) {
            view = this.convertView.findViewById(viewId);
            this.views.put(viewId, view);
        }

        return (T) view;
    }


    public View getConvertView() {
        return convertView;
    }

    public int getPosition() {
        // Position -1 only arises when a caller passed it to the constructor.
        if (position == -1) {
            throw new IllegalStateException(
                    "Use BaseAdapterHelper constructor " + "with position if you need to retrieve the position.");
        }

        return position;
    }

    public ViewHolderHelper setText(int viewId, String value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    public ViewHolderHelper setText(int viewId, Spanned spanned) {
        TextView view = getView(viewId);
        view.setText(spanned);
        return this;
    }

    public ViewHolderHelper setTextColor(int viewId, int textColor) {
        TextView view = getView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    public ViewHolderHelper setImageResource(int viewId, int imgResId) {
        ImageView view = getView(viewId);
        view.setImageResource(imgResId);
        return this;
    }

    public ViewHolderHelper setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView view = getView(viewId);
        // A null or recycled bitmap leaves the view's previous image in place, which on a reused
        // row belongs to an earlier item.
        if (bitmap != null && !bitmap.isRecycled()) {
            view.setImageBitmap(bitmap);
        }

        return this;
    }

    public ViewHolderHelper loadImage(int resViewId, String imageUri, DisplayOptions options) {
        ImageView imageView = (ImageView) getView(resViewId);
        // Options may be null, and the image manager then receives null as well.
        if (options == null) {
            SkeletonDI.getInstance().getImageManager().display(imageUri, imageView, null);
        } else {
            SkeletonDI.getInstance().getImageManager().display(imageUri, imageView, options);
        }
        return this;
    }

    public ViewHolderHelper setImageUrl(int withViewId, String imageUri) {
        loadImage(withViewId, imageUri, null);
        return this;
    }

    public ViewHolderHelper setOnClickListener(int viewId, View.OnClickListener onClickListener) {
        getView(viewId).setOnClickListener(onClickListener);
        return this;
    }

    public ViewHolderHelper setVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    public ViewHolderHelper setBackgroundRes(int viewId, @DrawableRes int backgroundRes) {
        getView(viewId).setBackgroundResource(backgroundRes);
        return this;
    }


}
