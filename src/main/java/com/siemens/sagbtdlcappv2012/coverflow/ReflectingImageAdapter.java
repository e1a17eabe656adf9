package com.siemens.sagbtdlcappv2012.coverflow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

import com.siemens.sagbtdlcappv2012.R;
import com.siemens.sagbtdlcappv2012.util.ImageHelper;

/**
 * Shows the covers of a linked adapter, each with a fading mirror image below it. Positions pass
 * straight through to the linked adapter.
 */
public class ReflectingImageAdapter extends AbstractCoverFlowImageAdapter {

    private final AbstractCoverFlowImageAdapter linkedAdapter;

    /** Height of the reflection as a part of the cover height; 0 shows no reflection. */
    private float reflectionRatio = 0.2f;

    /** Pixels between the cover and its reflection. */
    private int reflectionGap = 4;

    public ReflectingImageAdapter(Context context, AbstractCoverFlowImageAdapter linkedAdapter) {
        super(context);
        this.linkedAdapter = linkedAdapter;
    }

    /**
     * Applies to bitmaps created afterwards; CoverFlow sets it from its attributes in setAdapter,
     * before any cover is drawn.
     */
    public void setReflection(float reflectionRatio, float reflectionGap) {
        this.reflectionRatio = reflectionRatio;
        // Truncated to whole pixels; for example, 4.7 gives 4.
        this.reflectionGap = (int) reflectionGap;
    }

    @Override
    public int getCount() {
        return linkedAdapter.getCount();
    }

    @Override
    protected Bitmap createBitmap(int position) {
        Bitmap cover = linkedAdapter.getItem(position);
        // A cover that could not be loaded shows the placeholder instead.
        if (cover == null) {
            cover = ImageHelper.getBitmapFromDrawable(context, R.drawable.cover_thumbnail_place_holder);
        }
        // If the placeholder is also missing, or the ratio is 0, the cover is returned unchanged,
        // which may be null.
        int reflectionHeight = (cover == null) ? 0 : (int) (cover.getHeight() * reflectionRatio);
        if (reflectionHeight <= 0) {
            return cover;
        }

        int width = cover.getWidth();
        int height = cover.getHeight();
        // For example, a 300 px cover with gap 4 and ratio 0.2 gives a 60 px reflection starting
        // at 304, in a bitmap 364 high.
        int top = height + reflectionGap;
        Bitmap result = Bitmap.createBitmap(width, top + reflectionHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(cover, 0, 0, null);

        // The bottom of the cover, upside down, below the gap.
        canvas.save();
        canvas.clipRect(0, top, width, top + reflectionHeight);
        // With this translation and flip, cover row y lands at top + height - y: the bottom row at
        // top, and the rows above it further down.
        canvas.translate(0, top + height);
        canvas.scale(1, -1);
        canvas.drawBitmap(cover, 0, 0, null);
        canvas.restore();

        // Fades the reflection from translucent to transparent.
        Paint fade = new Paint();
        fade.setShader(new LinearGradient(0, top, 0, top + reflectionHeight, 0x70ffffff, 0x00ffffff, Shader.TileMode.CLAMP));
        // DST_IN keeps the reflection's pixels and scales their alpha by the gradient's alpha; the
        // gradient's colors are ignored.
        fade.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawRect(0, top, width, top + reflectionHeight, fade);

        return result;
    }
}
