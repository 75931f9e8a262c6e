// Stand-in for ZBLibrary's OnBottomDragListener, the bottom-drag callback that BaseActivity calls.
package zuo.biao.library.interfaces;

public interface OnBottomDragListener {
    /** Called on a horizontal fling over the bottom of the screen or a forward/return click: true = forward, false = return. */
    void onDragBottom(boolean rightToLeft);
}
