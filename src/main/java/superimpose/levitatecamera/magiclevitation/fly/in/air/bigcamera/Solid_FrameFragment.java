/*
 * Shows a grid of the entries in the folder on external storage named by the app_name string. On
 * each resume, when that folder exists, the list is cleared and refilled, its order is reversed,
 * and a new Solid_GridViewAdapter is installed. Tapping a cell opens Solid_ImagePreview with that
 * entry's path as the "ImagePath" extra.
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

public class Solid_FrameFragment extends Fragment {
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
                    // The Uri was parsed from a plain file path, so toString gives that path back
                    // for the preview to decode.
                    FILE_PATH = pictures.get(position).toString();
                    Intent ip = new Intent(getActivity(), Solid_ImagePreview.class);
                    ip.putExtra("ImagePath", FILE_PATH);
                    startActivity(ip);
                } catch (Exception e) {
                    // Any failure while starting the preview is shown to the user as a toast with
                    // the exception text.
                    Toast.makeText(getContext(), e.toString(), 200).show();
                }

            }
        });
        return topics;
    }

    /**
     * Returns the folder path, or the empty string literal when the folder does not exist.
     */
    public String CHECK_FILE() {
        String path = new File(Environment.getExternalStorageDirectory().toString() + "/" + getResources().getString(R.string.app_name)).toString();
        File dir = new File(path);
        if (!dir.exists()) {
            path = "";
        }
        return path;
    }

    public void LIST_OF_FILE() {

        File directory = new File(Environment.getExternalStorageDirectory().toString() + "/" + getResources().getString(R.string.app_name));
        // Reached only after CHECK_FILE has found the folder. Every entry is added, with no
        // filtering by file type.
        File[] files = directory.listFiles();
        for (int i = 0; i < files.length; i++) {
            pictures.add(Uri.parse(files[i].toString()));
        }
    }

    @Override
    public void onResume() {
        // The reference comparison works because CHECK_FILE returns the same interned "" literal
        // when the folder is missing.
        if (CHECK_FILE() != "") {
            // Emptying the list first stops entries from being added twice when the fragment
            // resumes again.
            pictures.removeAll(pictures);

            LIST_OF_FILE();
            // Puts the entries in the reverse of the order listFiles returned them.
            Collections.reverse(pictures);
            Solid_GridViewAdapter adp = new Solid_GridViewAdapter(getActivity(), pictures);
            gv.setAdapter(adp);
        }
        super.onResume();
    }
}
