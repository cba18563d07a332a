/*
 * Pairs a frame path string with an availability flag, and the constructor fills in both public
 * fields.
 */
package superimpose.levitatecamera.magiclevitation.fly.in.air.bigcamera;

public class Solid_FrameCrown {
    public String FramePath;
    public Boolean IsAvailable;

    public Solid_FrameCrown(String FramePath_, Boolean isAvailable) {
        this.FramePath = FramePath_;
        this.IsAvailable = isAvailable;
    }
}
