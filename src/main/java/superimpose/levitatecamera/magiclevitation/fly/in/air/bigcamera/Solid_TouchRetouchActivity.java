package superimpose.levitatecamera.magiclevitation.fly.in.air.bigcamera;

/**
 * Holds the name used by Solid_ImagePicker as its log tag and as the temporary folder on external
 * storage.
 */
public class Solid_TouchRetouchActivity {
    public static final String TOUCHRETOUCH_FOLDER = "LevitationCameraTemp";
}
