/*
 * Shows the image whose file path arrives in the "ImagePath" intent extra and offers back, share
 * and delete controls over that file. Both share and delete read ImagePath when clicked, so they
 * act on the file given at launch. Delete goes through a full-screen confirmation popup: yes
 * deletes the file, toasts the result, opens the main screen and finishes this one, and no only
 * closes the popup. An interstitial ad is requested when the screen is created and is shown after
 * a share only if it has finished loading by then.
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
import android.view.View.OnClickListener;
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

public class Solid_SaveImage extends Activity {

	Bitmap bmp, save_bmp, main;
	ImageView main_image, back;
	ImageButton share, iv_delete;
	String ImagePath, stpath;
	PopupWindow pwindo;
	LinearLayout lay;
	ImageButton yes, no;
	InterstitialAd entryInterstitialAd; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.solid_save_image);

		// The interstitial is requested here, at creation, so it has time to load before a share
		// click; isLoaded() guards the later show().
		entryInterstitialAd = new InterstitialAd(this);
		entryInterstitialAd.setAdUnitId(getString(R.string.interstitial));
		AdRequest adRequest = new AdRequest.Builder().build();
		entryInterstitialAd.loadAd(adRequest);
		
		AdView banAdView = (AdView) findViewById(R.id.adView);
	    AdRequest adRequest1 = new AdRequest.Builder().build();
	    banAdView.loadAd(adRequest1);
		
		// The screen stays on while this activity is visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		lay = (LinearLayout) findViewById(R.id.lay);
		main_image = (ImageView) findViewById(R.id.iv_main_image);
		back = (ImageView) findViewById(R.id.iv_back);
		share = (ImageButton) findViewById(R.id.iv_share);
		iv_delete= (ImageButton) findViewById(R.id.iv_delete);
		
		// An absent extra leaves ImagePath null; decodeFile then gives null and the image view
		// stays empty.
		ImagePath = getIntent().getStringExtra("ImagePath");
		bmp = BitmapFactory.decodeFile(ImagePath);
		// BitmapFactory returns an immutable bitmap, so it is copied as mutable ARGB_8888 before
		// display; a file that cannot be decoded shows nothing.
		if (bmp != null)
			bmp = bmp.copy(Bitmap.Config.ARGB_8888, true);
		main_image.setImageBitmap(bmp);

		
		
		back.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				onBackPressed();
			}
		});

		share.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {

				String appnameString = getResources().getString(R.string.app_name);
				Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
				sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, appnameString);
				// The stream is a file Uri built from the same path that was displayed, with the
				// app name as subject.
				Uri screenshotUri = Uri.fromFile(new File(ImagePath));
				sharingIntent.setType("image/jpg");
				sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM, screenshotUri);
				startActivity(Intent.createChooser(sharingIntent, "Share Image"));
				
				// The ad follows the chooser launch, so a share that happens before the ad loads
				// shows no ad.
				if (entryInterstitialAd.isLoaded()) {
					entryInterstitialAd.show();
				}
			}
		});
		
		iv_delete.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popup();
			}
		});

	}
	
	/**
	 * Each call builds a new popup and rebinds pwindo, yes and no, so the listeners always close
	 * the popup that is currently showing.
	 */
	protected void popup() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View viewPip = inflater.inflate(R.layout.solid_delete_popup, null);
		// The popup covers the screen and takes focus.
		pwindo = new PopupWindow(viewPip, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		pwindo.setContentView(viewPip);
		// A background drawable is set so that the outside-touch setting can dismiss the popup.
		pwindo.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		pwindo.setOutsideTouchable(true);
		// lay only supplies the window to attach to; with zero offsets the popup is centered.
		pwindo.showAtLocation(lay, Gravity.CENTER, 0, 0);
		yes = (ImageButton) viewPip.findViewById(R.id.yes);
		yes.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {

				File file = new File(ImagePath);
				// The toast text follows the boolean from File.delete(); the steps below run
				// whether or not the delete worked.
				Toast.makeText(getApplicationContext(), file.delete() ? "Delete Successfully.." : "Delete Failed..", Toast.LENGTH_SHORT).show();

				// The main screen is started after the delete, and this screen of the deleted
				// image is finished.
				Intent ret = new Intent(Solid_SaveImage.this, Solid_MainActivity.class);
				startActivity(ret);
				pwindo.dismiss();
				finish();
			}
		});
		no = (ImageButton)viewPip.findViewById(R.id.no);
		no.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				pwindo.dismiss();
			}
		});

	}

	/**
	 * Removes each entry listed directly inside a directory, without recursion, so non-empty
	 * subdirectories fail File.delete() and remain; a non-directory or a null listing does
	 * nothing.
	 */
	void delfile(File fil) {
		String[] myFiles;
		if (fil.isDirectory()) {
			myFiles = fil.list();
			if (myFiles != null) {
				File myFile = null;
				for (int i = 0; i < myFiles.length; i++) {
					myFile = new File(fil, myFiles[i]);
					myFile.delete();
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		Intent goback = new Intent(this, Solid_MainActivity.class);
		startActivity(goback);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
