/*
 * Supplies a list or grid with one single-line, centred TextView per font, showing each font's
 * shown name drawn in that font's own typeface. getView reuses a recycled TextView when it is
 * offered one and then asks typeface for the row's font. typeface fills the cache array on first
 * use, so later scrolling reuses the same Typeface.
 */
package superimpose.levitatecamera.magiclevitation.fly.in.air.bigcamera;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The fonts in assets/fonts, one row each: the shown name written in its own typeface.
 * fileNames and shownNames are parallel arrays; getItem returns the file name.
 */
public class Solid_ListDataBinder extends BaseAdapter {

    private final Context mContext;
    private final String[] mFileNames;
    private final String[] mShownNames;
    /** Loaded lazily, once per font. */
    private final Typeface[] mTypefaces;

    public Solid_ListDataBinder(Context context, String[] fileNames, String[] shownNames) {
        mContext = context;
        mFileNames = fileNames;
        mShownNames = shownNames;
        // The cache has one slot per file name, so shownNames must be at least as long as
        // fileNames or getView fails for the later positions.
        mTypefaces = new Typeface[fileNames.length];
    }

    @Override
    public int getCount() {
        return mFileNames.length;
    }

    @Override
    public Object getItem(int position) {
        return mFileNames[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row;
        // Any convertView that is not a TextView is ignored and a fresh row is built; a recycled
        // row keeps its padding, gravity, colour and size, so only its text and typeface are set
        // below.
        if (convertView instanceof TextView) {
            row = (TextView) convertView;
        } else {
            row = new TextView(mContext);
            // 12 dp converted to pixels: at a density of 2.0 this gives 24 px of padding on each
            // side.
            int padding = Math.round(12 * mContext.getResources().getDisplayMetrics().density);
            row.setPadding(padding, 0, padding, 0);
            row.setGravity(Gravity.CENTER);
            row.setSingleLine(true);
            row.setTextColor(0xFF212121);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        row.setText(mShownNames[position]);
        row.setTypeface(typeface(position));
        return row;
    }

    private Typeface typeface(int position) {
        if (mTypefaces[position] == null) {
            // The asset path is the file name under fonts/, so fileNames must hold bare names
            // relative to that folder.
            mTypefaces[position] = Typeface.createFromAsset(mContext.getAssets(),
                    "fonts/" + mFileNames[position]);
        }
        return mTypefaces[position];
    }
}
