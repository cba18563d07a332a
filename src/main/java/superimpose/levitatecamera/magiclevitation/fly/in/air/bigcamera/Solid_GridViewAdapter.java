/*
 * Binds a list of image Uris to grid cells, with each cell a square half the screen width wide.
 * New cells are inflated only when there is no recycled view, and a Holder stored in the view's
 * tag keeps its ImageView lookup. getItem returns null and getItemId returns 0 for every position.
 */
package superimpose.levitatecamera.magiclevitation.fly.in.air.bigcamera;

import android.content.Context;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

public class Solid_GridViewAdapter extends BaseAdapter {
    Context con;
    ArrayList<Uri> pictures;
    int width, height;

    public Solid_GridViewAdapter(Context con1, ArrayList<Uri> listPath) {
        con = con1;
        pictures = listPath;
        DisplayMetrics displayMetrics = con.getResources().getDisplayMetrics();
        int deviceWidth = displayMetrics.widthPixels;
        // On a 1080-pixel-wide screen, every cell is 540x540.
        width = deviceWidth / 2;
        height = deviceWidth / 2;

    }

    @Override
    public int getCount() {
        return pictures.size();
    }

    @Override
    public Object getItem(int pos) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int pos, View v, ViewGroup par) {

        Holder holder = null;
        // A null v means there is no recycled cell, so one is inflated, sized and tagged with a
        // new Holder.
        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) con
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.solid_gridadapterview, par, false);
            v.setLayoutParams(new AbsListView.LayoutParams(width, height));

            holder = new Holder(v);
            v.setTag(holder);
        } else {
            holder = (Holder) v.getTag();
        }
        // setImageURI loads the image on the UI thread each time a cell is bound.
        holder.vview.setImageURI(pictures.get(pos));

        return v;
    }

    class Holder {
        ImageView vview;

        public Holder(View v) {
            vview = (ImageView) v.findViewById(R.id.mygifview);
        }
    }
}
