/*
 * Turns each image Picasso loads into a round one: it crops the centered square, paints it through
 * a clamped shader as a circle on a new bitmap of the same size, and recycles the bitmaps it no
 * longer needs.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public class CircleTransformation implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {

        // For a 300x200 source, size is 200 and the crop starts at x 50, y 0.
        int size = Math.min(source.getWidth(), source.getHeight());

        Bitmap squaredBitmap = Bitmap.createBitmap(
                source,
                (source.getWidth() - size) / 2,
                (source.getHeight() - size) / 2,
                size,
                size
        );

        // createBitmap can return the source itself when the crop covers all of it, so the source
        // is recycled only if a separate copy was made.
        if (squaredBitmap != source) {
            source.recycle();
        }

        Bitmap bitmap = Bitmap.createBitmap(
                size,
                size,
                squaredBitmap.getConfig()
        );

        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint();

        BitmapShader shader =
                new BitmapShader(
                        squaredBitmap,
                        Shader.TileMode.CLAMP,
                        Shader.TileMode.CLAMP
                );

        paint.setShader(shader);
        paint.setAntiAlias(true);

        float r = size / 2f;

        canvas.drawCircle(r, r, r, paint);

        squaredBitmap.recycle();

        return bitmap;
    }

    @Override
    public String key() {
        return "circle";
    }
}
