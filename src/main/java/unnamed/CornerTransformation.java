package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Rounds a bitmap's corners with the given radius in pixels, leaving a transparent margin of the
 * given width around it.
 */
public class CornerTransformation implements Transformation {

    public final int radius;
    public final int margin;

    public CornerTransformation(int radius, int margin) {
        this.radius = radius;
        this.margin = margin;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(margin, margin, source.getWidth() - margin, source.getHeight() - margin),
                radius, radius, paint);
        // Picasso wants the source recycled once a new bitmap is returned.
        source.recycle();
        return output;
    }

    @Override
    public String key() {
        return "corner(radius=" + radius + ", margin=" + margin + ")";
    }
}
