/*
 * Same grid as Solid_FrameFragment, but it reads the folder named by the app_name2 string under
 * external storage. Each onResume checks that the folder exists, rebuilds the list from its
 * entries in reversed order, and sets a fresh adapter. Selecting a cell passes its path in the
 * "ImagePath" extra to Solid_ImagePreview.
 */
package superimpose.levitatecamera.magiclevitation.fly.in.air.bigcamera;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class Solid_FrameFragment2 extends Fragment {
    GridView gv;
    ArrayList<Uri> pictures = new ArrayList<Uri>();
    String FILE_PATH = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View topics = inflater.inflate(R.layout.solid_activity_frame_fragment, container, false);
        gv = (GridView) topics.findViewById(R.id.myartview);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int position, long l) {
                try {
                    // toString on a Uri parsed from a file path returns the original path string.
                    FILE_PATH = pictures.get(position).toString();
                    Intent ip = new Intent(getActivity(), Solid_ImagePreview.class);
                    ip.putExtra("ImagePath", FILE_PATH);
                    startActivity(ip);
                } catch (Exception e) {
                    // An exception, such as a position outside the list, is reported as a toast
                    // rather than thrown.
                    Toast.makeText(getContext(), e.toString(), 200).show();
                }

            }
        });
        return topics;
    }

    /**
     * Gives the app_name2 folder path, or "" when that folder is missing, and onResume uses that
     * to decide whether to list anything.
     */
    public String CHECK_FILE() {
        String path = new File(Environment.getExternalStorageDirectory().toString() + "/" + getResources().getString(R.string.app_name2)).toString();
        File dir = new File(path);
        if (!dir.exists()) {
            path = "";
        }
        return path;
    }

    public void LIST_OF_FILE() {

        File directory = new File(Environment.getExternalStorageDirectory().toString() + "/" + getResources().getString(R.string.app_name2));
        // Only called when CHECK_FILE has confirmed the folder exists. Each entry, of any type,
        // becomes a Uri.
        File[] files = directory.listFiles();
        for (int i = 0; i < files.length; i++) {
            pictures.add(Uri.parse(files[i].toString()));
        }
    }

    @Override
    public void onResume() {
        // The != test on strings compares references, and it matches here because the
        // missing-folder result is the interned "" literal.
        if (CHECK_FILE() != "") {
            // The old entries are removed before relisting, so a repeated resume does not
            // duplicate cells.
            pictures.removeAll(pictures);

            LIST_OF_FILE();
            // Reverses the listing order before the adapter is built.
            Collections.reverse(pictures);
            Solid_GridViewAdapter adp = new Solid_GridViewAdapter(getActivity(), pictures);
            gv.setAdapter(adp);
        }
        super.onResume();
    }
}
