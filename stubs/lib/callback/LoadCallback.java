// Stand-in for the bottom-drag / load callback (ZBLibrary OnBottomDragListener) that BaseActivity calls.
package lib.callback;

public interface LoadCallback {
    /** Called on a horizontal fling over the bottom of the screen or a forward/return click: true = forward, false = return. */
    void onLoaded(boolean rightToLeft);
}
