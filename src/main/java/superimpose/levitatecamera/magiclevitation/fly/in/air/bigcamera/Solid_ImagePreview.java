/*
 * Displays one saved image, read from the "ImagePath" extra, with share and delete actions. An
 * interstitial and a banner ad are requested when the screen is created. Share sends the file
 * through a chooser and then shows the interstitial if it has loaded. Delete opens a full-screen
 * confirmation popup. Confirming deletes the file, shows the result, starts Solid_CreationFragment
 * and closes this screen. Back also starts Solid_CreationFragment after finishing.
 */
package superimpose.levitatecamera.magiclevitation.fly.in.air.bigcamera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

public class Solid_ImagePreview extends Activity {
    ImageView main_image, back;
    ImageButton share, iv_delete;
    Bitmap bmp;
    LinearLayout lay;
    Bitmap main;
    Bitmap save_bmp;
    String ImagePath;
    String stpath;
    PopupWindow pwindo;

    ImageButton yes, no;
    InterstitialAd entryInterstitialAd;

    @Override
    protected void onCreate(Bundle instance) {
        super.onCreate(instance);
        setContentView(R.layout.solid_activity_save_image);

        // The interstitial is requested here so it can be ready by the time share is tapped; it is
        // shown only if isLoaded reports true.
        entryInterstitialAd = new InterstitialAd(this);
        entryInterstitialAd.setAdUnitId(getString(R.string.interstitial));
        AdRequest adRequest = new AdRequest.Builder().build();
        entryInterstitialAd.loadAd(adRequest);

        AdView banAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        banAdView.loadAd(adRequest1);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        lay = (LinearLayout) findViewById(R.id.lay);
        main_image = (ImageView) findViewById(R.id.iv_main_image);
        back = (ImageView) findViewById(R.id.iv_back);
        share = (ImageButton) findViewById(R.id.iv_share);
        iv_delete = (ImageButton) findViewById(R.id.iv_delete);
        ImagePath = getIntent().getStringExtra("ImagePath");

        // decodeFile returns null when ImagePath names no decodable image; the screen then shows
        // nothing, and the file can still be deleted.
        bmp = BitmapFactory.decodeFile(ImagePath);
        if (bmp != null)
            bmp = bmp.copy(Bitmap.Config.ARGB_8888, true);
        main_image.setImageBitmap(bmp);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String appnameString = getResources().getString(R.string.app_name);
                Intent sharingIntent = new Intent(
                        Intent.ACTION_SEND);

                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, appnameString);
                // Uri.fromFile produces a file: Uri for the path.
                Uri screenshotUri = Uri
                        .fromFile(new File(ImagePath));

                // The MIME type is always image/jpg, whatever format the file really has.
                sharingIntent.setType("image/jpg");
                sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                startActivity(Intent.createChooser(sharingIntent,
                        "Share Image"));
                // The ad is shown right after the chooser is started, only when it has already
                // finished loading.
                if (entryInterstitialAd.isLoaded()) {
                    entryInterstitialAd.show();
                }
            }
        });

        iv_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popup();
            }
        });
    }

    protected void popup() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View viewPip = inflater.inflate(R.layout.solid_delete_popup, null);
        // The popup fills the screen and is focusable. A background drawable is set so outside
        // touches can dismiss it.
        pwindo = new PopupWindow(viewPip, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        pwindo.setContentView(viewPip);
        pwindo.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwindo.setOutsideTouchable(true);
        // lay is used only as the anchor that supplies the window for the centered popup.
        pwindo.showAtLocation(lay, Gravity.CENTER, 0, 0);

        yes = (ImageButton) viewPip.findViewById(R.id.yes);
        yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                File del = new File(ImagePath);
                // File.delete returns false when the file is missing or cannot be removed, and the
                // toast shows which outcome happened.
                Toast.makeText(getApplicationContext(), del.delete() ? "Delete Successfully.." : "Delete Failed..", Toast.LENGTH_SHORT).show();
                // The intent is started before the popup is dismissed and this activity finishes.
                Intent ret = new Intent(Solid_ImagePreview.this, Solid_CreationFragment.class);
                startActivity(ret);
                pwindo.dismiss();
                finish();
            }
        });

        no = (ImageButton) viewPip.findViewById(R.id.no);
        no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                pwindo.dismiss();
            }
        });
    }

    /**
     * Deletes each direct child of a directory and ignores anything that is not a directory. A
     * non-empty subdirectory stays, because File.delete does not remove a directory that still has
     * entries.
     */
    void delfile(File fd) {
        String[] myFiles;

        if (fd.isDirectory()) {
            myFiles = fd.list();

            if (myFiles != null) {

                for (int i = 0; i < myFiles.length; i++) {
                    File myFile = new File(fd, myFiles[i]);
                    myFile.delete();
                }

            }
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity first, then Solid_CreationFragment is started.
        super.onBackPressed();
        Intent goback = new Intent(Solid_ImagePreview.this, Solid_CreationFragment.class);
        startActivity(goback);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // A click on the action_settings item is consumed with no other effect.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
