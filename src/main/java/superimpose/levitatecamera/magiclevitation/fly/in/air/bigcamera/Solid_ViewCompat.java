package superimpose.levitatecamera.magiclevitation.fly.in.air.bigcamera;

public class Solid_ViewCompat {

    /**
     * Posts mDelayedLayout to run once, on the next animation frame of horizontalListView. Before
     * the view is attached, the runnable waits and runs after it is attached.
     */
    public static void postOnAnimation(Solid_HorizontalListView horizontalListView,
                                       Runnable mDelayedLayout) {
        horizontalListView.postOnAnimation(mDelayedLayout);
    }
}
