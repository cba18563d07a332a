package superimpose.levitatecamera.magiclevitation.fly.in.air.bigcamera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Plays the device's part: starts the launcher screen on a phone-size screen and writes what it
 * shows to target/screens/Solid_MainActivity.png (mvn -B test -Dtest=Solid_AppHost).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Solid_AppHost {

    @Test
    public void start() throws Exception {
        Solid_MainActivity main = Solid_Flow.start(Solid_MainActivity.class, new Intent(Intent.ACTION_MAIN));
        View screen = main.getWindow().getDecorView();
        File shot = new File("target/screens/Solid_MainActivity.png");
        shot.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(shot);
        Solid_Flow.drawn(screen).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screenshot: " + shot.getAbsolutePath());
    }
}
