package android.support.v4.d.a;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Stands in for the support library's RoundedBitmapDrawable (shrunk to android.support.v4.d.a.i):
 * a bitmap drawn into its bounds, or, after b(), centre-cropped into a circle. A stream that did
 * not decode leaves the bitmap null and nothing is drawn.
 */
public class i extends Drawable {
    private final Bitmap bitmap;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Matrix shaderMatrix = new Matrix();
    private final int bitmapWidth;
    private final int bitmapHeight;
    private boolean circular;

    i(Resources res, Bitmap bitmap) {
        this.bitmap = bitmap;
        if (bitmap != null) {
            // The density is read from res with no null check, where the support library's
            // drawable keeps the default density when res is null.
            final int targetDensity = res.getDisplayMetrics().densityDpi;
            bitmapWidth = bitmap.getScaledWidth(targetDensity);
            bitmapHeight = bitmap.getScaledHeight(targetDensity);
            paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        } else {
            bitmapWidth = -1;
            bitmapHeight = -1;
        }
    }

    /** setCircular(true) */
    public void b() {
        circular = true;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        final Rect bounds = getBounds();
        shaderMatrix.reset();
        if (circular) {
            final float diameter = Math.min(bounds.width(), bounds.height());
            final float scale = diameter / Math.min(bitmap.getWidth(), bitmap.getHeight());
            shaderMatrix.setScale(scale, scale);
            shaderMatrix.postTranslate(bounds.exactCenterX() - bitmap.getWidth() * scale / 2f,
                    bounds.exactCenterY() - bitmap.getHeight() * scale / 2f);
            paint.getShader().setLocalMatrix(shaderMatrix);
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), diameter / 2f, paint);
        } else {
            shaderMatrix.setScale((float) bounds.width() / bitmap.getWidth(), (float) bounds.height() / bitmap.getHeight());
            shaderMatrix.postTranslate(bounds.left, bounds.top);
            paint.getShader().setLocalMatrix(shaderMatrix);
            canvas.drawRect(bounds, paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmapWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmapHeight;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Always translucent in this stub; the support library's drawable reports opaque for an
        // opaque, uncircled bitmap at full alpha that fills its bounds with no corner radius.
        return PixelFormat.TRANSLUCENT;
    }
}
