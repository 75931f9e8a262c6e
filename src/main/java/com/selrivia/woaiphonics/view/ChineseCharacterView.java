/*
 * Draws one Chinese character from its stroke outlines and its median lines, both given as JSON.
 * Points are parsed into Paths in a 1024-unit box, with y flipped about 900. onDraw scales that
 * box to fit inside the padding and centres it. Each stroke is drawn as a grey outline, and the
 * red fill is clipped to that outline. redraw either shows every stroke filled at once, or
 * animates a float progress so the strokes fill one after another along their medians.
 * setStrokeInfo and setMedianPaths should index the same strokes, because stroke i is filled along
 * median i.
 */
package com.selrivia.woaiphonics.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws one Chinese character from its stroke data (app.model.FontStrokeData): the strokes are
 * SVG path strings, the medians one point list per stroke, all in a 1024 box with y up. The
 * character shows as a grey outline; with auto-draw on, redraw(false) then fills the strokes in
 * red one after another, each along its median (stroke order).
 */
public class ChineseCharacterView extends View {
    /**
     * A point (512, 100) in the data maps to (512, 800) in the view box, because y becomes 900
     * minus y.
     */
    private static final float BOX = 1024f, BASELINE = 900f;
    /**
     * Time per stroke: a character of 5 strokes animates for 3000 ms.
     */
    private static final long STROKE_MILLIS = 600;

    private final List<Path> strokes = new ArrayList<>();
    private final List<Path> medians = new ArrayList<>();
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint medianPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused for each partial stroke in onDraw so no Path is allocated per frame.
     */
    private final Path segment = new Path();
    /**
     * Read only by redraw; changing it has no effect until the next redraw call.
     */
    private boolean autoDraw;
    private boolean showMedian;
    /** Strokes filled so far; the fraction is how far the next one is. */
    private float progress;
    private ValueAnimator animator;

    public ChineseCharacterView(Context context) {
        this(context, null);
    }

    public ChineseCharacterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        outlinePaint.setColor(Color.LTGRAY);
        fillPaint.setColor(Color.RED);
        fillPaint.setStyle(Paint.Style.STROKE);
        fillPaint.setStrokeCap(Paint.Cap.ROUND);
        fillPaint.setStrokeJoin(Paint.Join.ROUND);
        fillPaint.setStrokeWidth(160f);
        medianPaint.set(fillPaint);
        medianPaint.setColor(Color.BLUE);
        medianPaint.setStrokeWidth(12f);
    }

    /** strokes: JSON array of SVG path strings; "" clears them. */
    public ChineseCharacterView setStrokeInfo(String strokeInfo) {
        strokes.clear();
        if (strokeInfo != null && !strokeInfo.isEmpty()) {
            // Each array element is cast to String, so a non-string element throws
            // ClassCastException. A null or empty argument leaves the view with no strokes.
            for (Object path : JSON.parseArray(strokeInfo)) {
                strokes.add(parseSvgPath((String) path));
            }
        }
        invalidate();
        return this;
    }

    /** medians: JSON array, per stroke a list of [x, y] points. */
    public ChineseCharacterView setMedianPaths(String medianPaths) {
        medians.clear();
        if (medianPaths != null && !medianPaths.isEmpty()) {
            for (Object stroke : JSON.parseArray(medianPaths)) {
                Path path = new Path();
                // Each element must itself be an array of [x, y] arrays; a stroke with no points
                // becomes an empty Path.
                JSONArray points = (JSONArray) stroke;
                for (int i = 0; i < points.size(); i++) {
                    JSONArray p = points.getJSONArray(i);
                    float x = p.getFloatValue(0), y = BASELINE - p.getFloatValue(1);
                    // The first point starts the path and the rest join it with straight lines,
                    // giving a polyline along the stroke's centre.
                    if (i == 0) path.moveTo(x, y); else path.lineTo(x, y);
                }
                medians.add(path);
            }
        }
        invalidate();
        return this;
    }

    public void setAutoDraw(boolean autoDraw) {
        // Unlike the other setters this does not invalidate, because nothing is drawn differently
        // until redraw.
        this.autoDraw = autoDraw;
    }

    public void setShowMedian(boolean showMedian) {
        this.showMedian = showMedian;
        invalidate();
    }

    /** Starts over: filled = true shows every stroke filled; otherwise the outline, traced stroke by stroke when auto-draw is on. */
    public void redraw(boolean filled) {
        // Cancelling first stops an earlier animator's listener from overwriting progress after it
        // is reset here.
        stopAnimation();
        // When filled, progress equals the stroke count, so every part in onDraw is at least 1 and
        // all strokes are fully red.
        progress = filled ? strokes.size() : 0;
        if (!filled && autoDraw && !strokes.isEmpty()) {
            // Progress runs from 0 to the stroke count over 600 ms per stroke and ends at the
            // count, so the character stays filled afterwards.
            animator = ValueAnimator.ofFloat(0, strokes.size());
            animator.setDuration(STROKE_MILLIS * strokes.size());
            animator.addUpdateListener(animation -> {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            });
            animator.start();
        }
        // Also needed when nothing animates, so a reset to 0 or to full shows at once.
        invalidate();
    }

    public void clear() {
        stopAnimation();
        strokes.clear();
        medians.clear();
        progress = 0;
        invalidate();
    }

    private void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the animator so it does not keep invalidating a view that is no longer attached.
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // The smaller side sets the scale. In a 600x400 content area the scale is 400/1024 =
        // 0.390625, and the box is shifted (600-400)/2 = 100 px to the right.
        float scale = Math.min(w, h) / BOX;
        // A view with no room yet, or padding larger than its size, draws nothing.
        if (scale <= 0) return;
        canvas.save();
        canvas.translate(getPaddingLeft() + (w - BOX * scale) / 2, getPaddingTop() + (h - BOX * scale) / 2);
        canvas.scale(scale, scale);
        for (int i = 0; i < strokes.size(); i++) {
            canvas.drawPath(strokes.get(i), outlinePaint);
            // With progress 1.5, stroke 0 gets part 1, stroke 1 gets 0.5, and stroke 2 gets -0.5,
            // so stroke 2 is skipped.
            float part = Math.min(1f, progress - i);
            if (part <= 0) continue;
            canvas.save();
            // Clipping to the outline keeps the 160-unit-wide red line and the full fill inside
            // the stroke's shape.
            canvas.clipPath(strokes.get(i));
            // A stroke without a matching median cannot be traced, so it fills completely as soon
            // as its part is above 0.
            if (part >= 1f || i >= medians.size()) {
                canvas.drawColor(fillPaint.getColor());
            } else {
                PathMeasure measure = new PathMeasure(medians.get(i), false);
                segment.reset();
                // Takes the first part of the median's length; half of a 400-unit median is its
                // first 200 units, drawn with round caps.
                measure.getSegment(0, measure.getLength() * part, segment, true);
                canvas.drawPath(segment, fillPaint);
            }
            canvas.restore();
        }
        // Medians are drawn over all strokes, still inside the scaled box, but outside any clip.
        if (showMedian) {
            for (Path median : medians) canvas.drawPath(median, medianPaint);
        }
        canvas.restore();
    }

    /** SVG path data with absolute M, L, Q, C and Z, y flipped into view coordinates. */
    static Path parseSvgPath(String data) {
        Path path = new Path();
        String[] tokens = data.trim().replaceAll("([MLQCZmlqcz])", " $1 ").replace(',', ' ').trim().split("\\s+");
        char cmd = 'M';
        for (int i = 0; i < tokens.length; ) {
            if (Character.isLetter(tokens[i].charAt(0))) cmd = Character.toUpperCase(tokens[i++].charAt(0));
            switch (cmd) {
                // After a move, further coordinate pairs with no letter are read as lines, so "M 0
                // 0 5 5" is a move followed by a line.
                case 'M': path.moveTo(x(tokens, i), y(tokens, i)); i += 2; cmd = 'L'; break;
                case 'L': path.lineTo(x(tokens, i), y(tokens, i)); i += 2; break;
                case 'Q': path.quadTo(x(tokens, i), y(tokens, i), x(tokens, i + 2), y(tokens, i + 2)); i += 4; break;
                case 'C': path.cubicTo(x(tokens, i), y(tokens, i), x(tokens, i + 2), y(tokens, i + 2), x(tokens, i + 4), y(tokens, i + 4)); i += 6; break;
                // After a close the command is blank, so numbers that follow without a letter
                // reach the default branch and throw.
                case 'Z': path.close(); cmd = ' '; break;
                default: throw new IllegalArgumentException("SVG path command " + cmd);
            }
        }
        return path;
    }

    private static float x(String[] tokens, int i) {
        return Float.parseFloat(tokens[i]);
    }

    private static float y(String[] tokens, int i) {
        // Reads the number after the x token, so each point takes two tokens.
        return BASELINE - Float.parseFloat(tokens[i + 1]);
    }
}
