package com.siemens.sagbtdlcappv2012.coverflow;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;
import android.widget.SpinnerAdapter;

import com.siemens.sagbtdlcappv2012.R;

/**
 * A Gallery of covers: the centered cover faces the viewer, the others turn away and recede the
 * further they are from the center.
 * <p>
 * Layout attributes (R.styleable.CoverFlow): imageWidth and imageHeight, the size of a cover;
 * withReflection (default true), whether a ReflectingImageAdapter adds its reflection;
 * reflectionGap and imageReflectionRatio, the gap above the reflection and its height as a part
 * of the cover height.
 */
public class CoverFlow extends Gallery {

    /** Angle of a cover one cover width or more away from the center. */
    private static final float MAX_ROTATION_ANGLE = 60;

    /** Distance a cover one cover width or more away from the center moves back. */
    private static final float MAX_DEPTH = 120;

    private final Camera camera = new Camera();

    private float imageWidth, imageHeight;
    private boolean withReflection;
    private float reflectionGap, imageReflectionRatio;

    private boolean clicked;

    public CoverFlow(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.galleryStyle);
    }

    public CoverFlow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CoverFlow);
        // getDimension returns pixels; the defaults 480, 320 and 4 are used as raw pixels, not dp.
        imageWidth = a.getDimension(R.styleable.CoverFlow_imageWidth, 480);
        imageHeight = a.getDimension(R.styleable.CoverFlow_imageHeight, 320);
        withReflection = a.getBoolean(R.styleable.CoverFlow_withReflection, true);
        reflectionGap = a.getDimension(R.styleable.CoverFlow_reflectionGap, 4);
        imageReflectionRatio = a.getFloat(R.styleable.CoverFlow_imageReflectionRatio, 0.2f);
        a.recycle();
        // Without this, Gallery never calls getChildStaticTransformation and the covers stay flat.
        setStaticTransformationsEnabled(true);
    }

    /**
     * Hands the cover size, and the reflection for a ReflectingImageAdapter, to a cover adapter:
     * it has no other source for them. The size includes the reflection below the cover.
     */
    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        // Only the height grows by the reflection. For example, 320 high with ratio 0.2 and gap 4
        // gives 320 + 4 + 64 = 388.
        float height = imageHeight;
        if (adapter instanceof ReflectingImageAdapter) {
            // withReflection false sends ratio 0, which makes the adapter return bare covers.
            float ratio = withReflection ? imageReflectionRatio : 0;
            ((ReflectingImageAdapter) adapter).setReflection(ratio, reflectionGap);
            if (ratio > 0) {
                height += reflectionGap + imageHeight * ratio;
            }
        }
        if (adapter instanceof AbstractCoverFlowImageAdapter) {
            ((AbstractCoverFlowImageAdapter) adapter).setWidth(imageWidth);
            ((AbstractCoverFlowImageAdapter) adapter).setHeight(height);
        }
        // Called last, so the adapter already has its size when the Gallery first asks for views.
        super.setAdapter(adapter);
    }

    /**
     * True while the latest selection was caused by a tap on a cover, false after a drag, fling or
     * key move (the arrows send D-pad keys).
     */
    public boolean isClicked() {
        return clicked;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Reset at every touch, so a click from an earlier tap never carries over to a later drag.
        clicked = false;
        return super.onDown(e);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Set before the tap scrolls its cover to the center and reports the click.
        clicked = true;
        return super.onSingleTapUp(e);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        clicked = false;
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        clicked = false;
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        clicked = false;
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Turns each cover about its vertical center line by its distance from the center of the
     * cover flow, measured in cover widths.
     */
    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        // Gallery's own transformation, the alpha of unselected covers.
        super.getChildStaticTransformation(child, t);

        int childWidth = child.getWidth();
        // A child not yet laid out has width 0. Returning here avoids an infinite offset and keeps
        // only Gallery's alpha.
        if (childWidth == 0) {
            return true;
        }
        int center = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
        // For example, a 200 px wide cover centered 100 px right of center gives offset 0.5: it
        // turns 30 degrees and moves 60 back.
        float offset = (float) (child.getLeft() + childWidth / 2 - center) / childWidth;
        offset = Math.max(-1, Math.min(1, offset));

        Matrix matrix = t.getMatrix();
        camera.save();
        camera.translate(0, 0, Math.abs(offset) * MAX_DEPTH);
        camera.rotateY(-offset * MAX_ROTATION_ANGLE);
        camera.getMatrix(matrix);
        camera.restore();
        // The translations before and after make the camera matrix turn the child about its center
        // instead of its top-left corner.
        matrix.preTranslate(-childWidth / 2f, -child.getHeight() / 2f);
        matrix.postTranslate(childWidth / 2f, child.getHeight() / 2f);
        // TYPE_BOTH keeps the alpha set by Gallery alongside the matrix.
        t.setTransformationType(Transformation.TYPE_BOTH);
        return true;
    }
}
