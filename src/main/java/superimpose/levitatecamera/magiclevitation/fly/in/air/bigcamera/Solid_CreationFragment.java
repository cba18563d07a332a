/*
 * An activity that hosts one fragment at a time in fragment_container, with two buttons that each
 * swap in a new instance of their fragment.
 */
package superimpose.levitatecamera.magiclevitation.fly.in.air.bigcamera;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * My creations: two buttons switch between the merged pictures (Solid_FrameFragment) and the
 * decorated and edited ones (Solid_FrameFragment2).
 */
public class Solid_CreationFragment extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.solid_creation_activity);
        findViewById(R.id.btn_folder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(new Solid_FrameFragment());
            }
        });
        findViewById(R.id.btn_folder2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(new Solid_FrameFragment2());
            }
        });
        // The default list is shown only on a fresh start; after recreation the fragment manager
        // restores whichever fragment was in the container.
        if (savedInstanceState == null) {
            show(new Solid_FrameFragment());
        }
    }

    private void show(Fragment fragment) {
        // replace removes whatever fragment is in the container first, so repeated presses never
        // stack fragments.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }
}
