package superimpose.levitatecamera.magiclevitation.fly.in.air.bigcamera;

public class Solid_ViewCompat {

    /**
     * Ignores both arguments, so the runnable is never posted or run.
     */
    public static void postOnAnimation(Solid_HorizontalListView horizontalListView,
                                       Runnable mDelayedLayout) {
    }
}
