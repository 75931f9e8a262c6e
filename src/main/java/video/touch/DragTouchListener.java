/*
 * Lets the user drag a video player inside a FrameLayout by changing its left and top margins as
 * the finger moves. On press it records the finger's offset from the current margins. On move it
 * reapplies that offset and clamps both margins between 0 and the given maxima. On release it
 * consumes the event only if the finger travelled at least 5 px on either axis, so a short tap
 * returns false and is not consumed here.
 */
package video.touch;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/**
 * 触摸拖动控件
 *
 */
public class DragTouchListener implements View.OnTouchListener {
    public GSYBaseVideoPlayer player;

    public int downRawX, downRawY;
    public int touchOffsetX, touchOffsetY;
    /**
     * Upper bounds for the two margins; the lower bound is 0.
     */
    public int maxMarginLeft, maxMarginTop;

    public DragTouchListener(GSYBaseVideoPlayer gsyBaseVideoPlayer, int maxMarginLeft, int maxMarginTop) {
        this.maxMarginLeft = maxMarginLeft;
        this.maxMarginTop = maxMarginTop;
        this.player = gsyBaseVideoPlayer;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Raw screen coordinates are used because the view itself moves during the drag.
        int rawX = (int) motionEvent.getRawX();
        int rawY = (int) motionEvent.getRawY();

        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downRawX = rawX;
                downRawY = rawY;
                FrameLayout.LayoutParams oParams = (FrameLayout.LayoutParams) player.getLayoutParams();
                // Offset between the finger and the view's margin. For example, a finger at x 300
                // with leftMargin 100 gives 200, so a later move to x 450 sets the margin to 250.
                touchOffsetX = rawX - oParams.leftMargin;
                touchOffsetY = rawY - oParams.topMargin;
                break;
            case MotionEvent.ACTION_MOVE:
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) player.getLayoutParams();
                // 计算偏移量，刷新视图
                layoutParams.leftMargin = rawX - touchOffsetX;
                layoutParams.topMargin = rawY - touchOffsetY;
                // Clamps each margin to the range 0 to its maximum. The lower-bound checks run
                // last, so a negative maximum still leaves the margin at 0.
                if (layoutParams.leftMargin >= maxMarginLeft) {
                    layoutParams.leftMargin = maxMarginLeft;
                }
                if (layoutParams.topMargin >= maxMarginTop) {
                    layoutParams.topMargin = maxMarginTop;
                }
                if (layoutParams.leftMargin <= 0) {
                    layoutParams.leftMargin = 0;
                }
                if (layoutParams.topMargin <= 0) {
                    layoutParams.topMargin = 0;
                }
                // Setting the params again makes the player lay out at the new margins.
                player.setLayoutParams(layoutParams);
                break;
            case MotionEvent.ACTION_UP:
                //移动超过阈值时消费事件
                if (Math.abs(downRawY - rawY) >= 5 || Math.abs(downRawX - rawX) >= 5) {
                    return true;
                }
                break;
        }
        return false;
    }
}
