// Stand-in for com.wang.avi.AVLoadingIndicatorView: a loading dot that is shown (at once or faded in) and hidden.
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) { super(context, attrs); paint.setColor(Color.GRAY); }

    public void show() { setAlpha(1f); setVisibility(VISIBLE); }
    public void smoothToShow() { setAlpha(0f); setVisibility(VISIBLE); animate().alpha(1f); }
    public void hide() { animate().cancel(); setVisibility(GONE); }

    /**
     * Draws one still gray dot, where the library animates the indicator that its attributes
     * choose.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 4f, paint);
    }
}
