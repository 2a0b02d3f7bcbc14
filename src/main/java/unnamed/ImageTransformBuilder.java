package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Builds the Picasso Transformation the image loader applies; circle crops the image to the
 * largest centred circle.
 */
public class ImageTransformBuilder {
    private boolean circle;

    public ImageTransformBuilder circle(boolean circle) {
        this.circle = circle;
        return this;
    }

    public Transformation build() {
        final boolean crop = circle;
        return new Transformation() {
            @Override
            public Bitmap transform(Bitmap source) {
                if (!crop) {
                    return source;
                }
                int size = Math.min(source.getWidth(), source.getHeight());
                int x = (source.getWidth() - size) / 2;
                int y = (source.getHeight() - size) / 2;
                Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
                Bitmap.Config config = source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888;
                Bitmap result = Bitmap.createBitmap(size, size, config);
                Canvas canvas = new Canvas(result);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                float radius = size / 2f;
                canvas.drawCircle(radius, radius, radius, paint);
                if (squared != source) {
                    squared.recycle();
                }
                source.recycle();
                return result;
            }

            @Override
            public String key() {
                return "circle=" + crop;
            }
        };
    }
}
