/*
 * Clips the drawing of chosen children to a circle, so that a circular reveal can be run by
 * changing only the circle's radius. Callers set the target child, the centre and whether every
 * child is clipped. setRevealRadius then stores the radius and asks for a redraw, and drawChild
 * clips each matching child to the circle around the stored centre. Other children draw unclipped.
 */
package com.welrevel.app.ui.view.codetail.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.welrevel.app.ui.view.codetail.animation.CircularRevealView;

public class RevealFrameLayout extends FrameLayout implements CircularRevealView {

    /**
     * Child that drawChild clips; it is matched by reference, so it must be the same instance that
     * was added to this layout.
     */
    View target;
    float centerX, centerY, radius;
    boolean clipOutlines;

    public RevealFrameLayout(Context context) {
        this(context, null);
    }

    public RevealFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RevealFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setTarget(View target) {
        // Like setCenter and setClipOutlines, this only stores the value and does not redraw, so
        // these should be set before the radius starts changing.
        this.target = target;
    }

    @Override
    public void setCenter(float x, float y) {
        centerX = x;
        centerY = y;
    }

    @Override
    public void setClipOutlines(boolean clipOutlines) {
        this.clipOutlines = clipOutlines;
    }

    @Override
    public void setRevealRadius(float radius) {
        this.radius = radius;
        // The redraw makes the next drawChild pass use the new radius; each frame of a reveal
        // comes from a call to this method.
        invalidate();
    }

    @Override
    public float getRevealRadius() {
        return radius;
    }

    /**
     * Reused on every draw and reset before use, so no Path is allocated per frame.
     */
    Path path = new Path();

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (clipOutlines || child == target) {
            // The clip is undone with restoreToCount after the child draws, so siblings drawn
            // later are not clipped by this child's circle.
            int save = canvas.save();
            path.reset();
            path.addCircle(centerX, centerY, radius, Path.Direction.CW);
            canvas.clipPath(path);
            boolean invalidate = super.drawChild(canvas, child, drawingTime);
            canvas.restoreToCount(save);
            return invalidate;
        } else return super.drawChild(canvas, child, drawingTime);
    }
}
