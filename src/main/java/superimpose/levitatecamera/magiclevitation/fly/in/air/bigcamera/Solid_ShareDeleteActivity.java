/*
 * Shows a finished image and offers back, share and delete, with behaviour chosen by the
 * "activity" string stored in the private "mypref" preferences. Only the value "create" has an
 * effect. In that case the image shown comes from the static Solid_ImageMeargeActivity.uri, and
 * the file that is shared or deleted comes from the static Solid_ImageMeargeActivity.fileName, so
 * both must refer to the current image before this screen runs. Deleting in create mode removes
 * the file, clears the task and opens the main screen, then asks the media scanner to rescan the
 * removed path. An interstitial is loaded at creation and shown after a share if it is ready.
 */
package superimpose.levitatecamera.magiclevitation.fly.in.air.bigcamera;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

public class Solid_ShareDeleteActivity extends Activity {
	/**
	 * These ImageViews act as the screen's buttons.
	 */
	ImageView back,finalImage,btn_share,btn_delete;
	SharedPreferences sharedPreferences;
	LinearLayout lay;
	ImageButton yes, no;
	PopupWindow pwindo;
	InterstitialAd entryInterstitialAd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.solid_sharedelete_activity);

		entryInterstitialAd = new InterstitialAd(this);
		entryInterstitialAd.setAdUnitId(getString(R.string.interstitial));
		AdRequest adRequest = new AdRequest.Builder().build();
		entryInterstitialAd.loadAd(adRequest);
		
		AdView banAdView = (AdView) findViewById(R.id.adView);
	    AdRequest adRequest1 = new AdRequest.Builder().build();
	    banAdView.loadAd(adRequest1);
		
		
		
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		lay = (LinearLayout) findViewById(R.id.lay);
		back = (ImageView) findViewById(R.id.back);
		finalImage = (ImageView) findViewById(R.id.final_image);
		btn_share = (ImageView) findViewById(R.id.btn_share);
		btn_delete = (ImageView) findViewById(R.id.btn_delete);

		// Every handler reads "activity" again instead of keeping this value, so each click
		// follows the preference as it is stored at that moment.
		sharedPreferences = getSharedPreferences("mypref", MODE_PRIVATE);
		String activityCheck = sharedPreferences.getString("activity", null);
		if (activityCheck.equals("create")) {
			// The image view is filled only in create mode; any other value leaves it blank.
			finalImage.setImageURI(Solid_ImageMeargeActivity.uri);
		}
		String activityCheck1 = sharedPreferences.getString("activity", null);
		if (activityCheck1.equals("MyWork")) {
		}

		back.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				onBackPressed();
			}
		});

		btn_share.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				String activityCheck = sharedPreferences.getString("activity", null);
				if (activityCheck.equals("create")) {
					// The shared file is the one fileName names at the moment of the click.
					File file = Solid_ImageMeargeActivity.fileName;
					Intent sharingIntent = new Intent(
							android.content.Intent.ACTION_SEND);
					Uri screenshotUri = Uri.fromFile(file);
					sharingIntent.setType("image/*");
					sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM,
							screenshotUri);
					startActivity(Intent.createChooser(sharingIntent,
							"Share image using"));
				}
				String activityCheck1 = sharedPreferences.getString("activity", null);
				if (activityCheck1.equals("MyWork")) {
				}
				// The ad check runs after the mode checks, so a share click in any mode may show
				// the ad if it is loaded.
				if (entryInterstitialAd.isLoaded()) {
					entryInterstitialAd.show();
				}
			}
		});

		btn_delete.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				popup();
			}
		});

	}

	protected void popup() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View viewPip = inflater.inflate(R.layout.solid_delete_popup, null);
		pwindo = new PopupWindow(viewPip, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		pwindo.setContentView(viewPip);
		pwindo.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		pwindo.setOutsideTouchable(true);
		pwindo.showAtLocation(lay, Gravity.CENTER, 0, 0);
		yes = (ImageButton) viewPip.findViewById(R.id.yes);
		yes.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// file stays null outside create mode, and that null is what skips the media
				// rescan further down.
				File file = null;
				String activityCheck = sharedPreferences.getString("activity", null);
				if (activityCheck.equals("create")) {

						file = Solid_ImageMeargeActivity.fileName;
						// The exists() check means a file that is already gone is not deleted
						// again, and the result of delete() is not looked at.
						if (file.exists()) {
							file.delete();
						}

					Intent create = new Intent(Solid_ShareDeleteActivity.this,Solid_MainActivity.class);
					// NEW_TASK together with CLEAR_TASK empties the back stack, so back from the
					// main screen cannot return to the deleted image.
					create.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(create);
					pwindo.dismiss();
					finish();
				}

				String activityCheck1 = sharedPreferences.getString("activity", null);
				if (activityCheck1.equals("MyWork")) {
				}

				// finish() only requests that the activity close, so this rescan code still runs
				// in create mode after it.
				if (file != null) {
					// Tell the media scanner about the deleted file so the gallery
					// stops showing it.
					MediaScannerConnection.scanFile(getApplicationContext(), new String[] { file.getAbsolutePath() }, null,
							new MediaScannerConnection.OnScanCompletedListener() {
						public void onScanCompleted(String path, Uri uri) {
						}
					});
					// A scan-file broadcast for the same Uri is sent in addition to the scanFile
					// call above.
					sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.fromFile(file)));
				}
			}
		});
		// No only closes the popup and leaves the file and the screen as they are.
		no = (ImageButton) viewPip.findViewById(R.id.no);
		no.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				pwindo.dismiss();
			}
		});

	}

	@Override
	public void onBackPressed() {
		String activityCheck = sharedPreferences.getString("activity", null);
		if (activityCheck.equals("create")) {
			Intent create = new Intent(Solid_ShareDeleteActivity.this,Solid_MainActivity.class);
			startActivity(create);
			finish();
		}
		String activityCheck1 = sharedPreferences.getString("activity", null);
		if (activityCheck1.equals("MyWork")) {
		}
		super.onBackPressed();
	}
}
