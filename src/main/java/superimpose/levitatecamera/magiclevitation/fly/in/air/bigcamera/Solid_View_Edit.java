/*
 * Lets the user rotate a bitmap taken from Solid_ViewActivity.viewbit and tune its contrast,
 * brightness, saturation and a per-channel alpha-weighted offset. It can also lay a translucent
 * picture from the assets "effect" folder over the image and save the composed result as a JPEG.
 * Two seconds after creation, while a non-cancelable dialog shows, the source is scaled to fit the
 * frame and stored as both the unrotated base (bit) and the current image (bmp). Rotation buttons
 * always rebuild bmp from bit, and every seek bar change rebuilds the shown image from bmp using
 * all four bar values. Saving captures the whole frame, overlay included, writes it to an
 * app-named external folder and opens Solid_SaveImage with the file path.
 */
package superimpose.levitatecamera.magiclevitation.fly.in.air.bigcamera;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class Solid_View_Edit extends Activity {
	String savedPath;
	ImageButton back,rotate,adjust,right,left,top, bottom,effect,bright,contrat,sharp,saturat,save;
	SeekBar seekbarBrightness, seekbarContrast, seekbarSaturation, seekbarSharpness;
	ImageView img,img_frm;
	FrameLayout frame;
	LinearLayout effect_lay,const_lay,bright_lay,saturat_lay,sharp_lay,lay1,lay2,lay3;
	/**
	 * bit1 is the incoming source, bit its fitted unrotated copy, bmp the fitted copy in its
	 * current rotation that all adjustments start from, and bMap the last overlay decoded from
	 * assets.
	 */
	Bitmap bit, bmp,bit1,bMap ;
	boolean isImageEffectable= false;
	/**
	 * Each flag is true while its own panel is due to open on the next tap of its button; only
	 * that button flips it.
	 */
	boolean iseffect=true,isadjust=true,isrotate=true;
	Solid_HorizontalListView HoriList;
	FlowerCrownAdapter adapter;
	/**
	 * Entries for the horizontal effect strip, filled once in onCreate; the adapter and the item
	 * click handler both index into it by position.
	 */
	ArrayList<Solid_FrameCrown> list1 = new ArrayList<>();
	private ImageLoader imageLoader;
	Uri mImageUri;
	String[] folders;
	String[] names;
	String applicationName;
private File mGalleryFolder;
    private static String FOLDER_NAME = "";
    private AlertDialog.Builder builder;
	private AlertDialog alertDialog;
	DisplayImageOptions optsFull;
    DisplayImageOptions optsThumb;
    /**
     * Loaded in onCreate and shown only after a save attempt, and only if loading has finished by
     * then.
     */
    InterstitialAd entryInterstitialAd  ; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.solid_edit_layout);
                entryInterstitialAd=new InterstitialAd(this);
			entryInterstitialAd.setAdUnitId(getString(R.string.interstitial));
				AdRequest adRequest = new AdRequest.Builder().build();			
				// The ad starts loading at creation so it has the whole editing session to become
				// ready before save is pressed.
				entryInterstitialAd.loadAd(adRequest);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		applicationName = getResources().getString(R.string.app_name2);        
        FOLDER_NAME = "" + applicationName;
        // Must run after applicationName is set, because the folder is named after it.
        mGalleryFolder = createFolders();
        builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View viewPip = inflater.inflate(R.layout.solid_custom_dialog, null);
		builder.setView(viewPip);
		builder.setCancelable(false);
		alertDialog = builder.create();
		// Stays up, and cannot be dismissed by the user, until the delayed runnable below has
		// fitted the image.
		alertDialog.show();
		frame = (FrameLayout) findViewById(R.id.image);
		img = (ImageView) findViewById(R.id.iv_main);	
		img_frm = (ImageView) findViewById(R.id.iv_frm);
		// The overlay sits in the same frame as the main image, so this 30% opacity is also what
		// the saved capture contains.
		img_frm.setAlpha(0.3f);
		back=(ImageButton) findViewById(R.id.back);
		save=(ImageButton) findViewById(R.id.next);
		sharp_lay=(LinearLayout) findViewById(R.id.sharp_lay);
		const_lay=(LinearLayout) findViewById(R.id.const_lay);
		bright_lay=(LinearLayout) findViewById(R.id.bright_lay);
		saturat_lay=(LinearLayout) findViewById(R.id.saturat_lay);
		effect_lay=(LinearLayout) findViewById(R.id.effect_lay);
		lay1=(LinearLayout) findViewById(R.id.lay1);
		lay2=(LinearLayout) findViewById(R.id.lay2);
		lay3=(LinearLayout) findViewById(R.id.lay3);
		seekbarBrightness = (SeekBar) findViewById(R.id.seekbarbright);
		seekbarBrightness.setKeyProgressIncrement(1);
		seekbarContrast = (SeekBar) findViewById(R.id.seekbarconst);
		seekbarContrast.setKeyProgressIncrement(1);
		seekbarSaturation = (SeekBar) findViewById(R.id.seekbarsaturat);
		seekbarSaturation.setKeyProgressIncrement(1);
		seekbarSharpness = (SeekBar) findViewById(R.id.seekbarSharpness);
		seekbarSharpness.setKeyProgressIncrement(1);		
		rotate=(ImageButton) findViewById(R.id.rotate);
		adjust=(ImageButton) findViewById(R.id.adjust);
		effect=(ImageButton) findViewById(R.id.effect);
		saturat=(ImageButton) findViewById(R.id.saturat);
		bright=(ImageButton) findViewById(R.id.bright);		
		sharp=(ImageButton) findViewById(R.id.sharp);
		contrat=(ImageButton) findViewById(R.id.contrast);
		right=(ImageButton) findViewById(R.id.right);
		left=(ImageButton) findViewById(R.id.left);
		top=(ImageButton) findViewById(R.id.top);
		bottom=(ImageButton) findViewById(R.id.bottom);
		// Read from a static field of another activity; it must already hold a bitmap when the
		// delayed runnable runs, or bitmapResize fails.
		bit1=Solid_ViewActivity.viewbit;
		initImageLoader();
        imageLoader = ImageLoader.getInstance();
        try
        {
            folders=getAssets().list("effect");
        }
        catch (IOException e) {
                }
        // Cleared first so list1 holds each asset exactly once even if it already had entries.
        list1.clear();
        names = getNames("effect");
        for(String path: names)
        {
            list1.add(new Solid_FrameCrown("assets://"+path,true));
        }
        File Ctemp = new File(getFilesDir(), "effect");
        if(!Ctemp.exists()){
        	Ctemp.mkdirs();
        }
        HoriList = (Solid_HorizontalListView) findViewById(R.id.HorizontalListView1);
        adapter = new FlowerCrownAdapter(Solid_View_Edit.this);
        HoriList.setAdapter(adapter);
		final Handler handler = new Handler();
		// Wait for the frame to be laid out before fitting the image into it
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				handler.removeCallbacks(this);
				// Uses the frame's size at this moment, which is the layout size after the
				// two-second wait.
				Bitmap bi = bitmapResize();                			
			bmp=bi;				
		    bit=bi;
		    // The frame is sized to the fitted bitmap, so the captured frame at save time matches
		    // the unrotated image with no empty margins.
		    RelativeLayout.LayoutParams params= new RelativeLayout.LayoutParams(bi.getWidth(), bi.getHeight());
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			frame.setLayoutParams(params);
			img.setLayoutParams(new FrameLayout.LayoutParams(bi.getWidth(), bi.getHeight()));
			img.setImageBitmap(bi);
			// FIT_CENTER keeps the proportions of a quarter-turned picture inside this box.
			img.setScaleType(ImageView.ScaleType.FIT_CENTER);	
			// Closed only after bit and bmp are set, so the listeners below never see them unset
			// once the dialog is gone.
			alertDialog.dismiss();	
			}
		}, 2000);
         HoriList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		 {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3)
            {
                Solid_FrameCrown nc=list1.get(arg2);
                String path=nc.FramePath;
                File f = new File(path);
                String strName = f.getName();
                try
                {
                    // If decoding throws, bMap keeps its previous value, so the overlay shows the
                    // last picture that loaded (or nothing if none has).
                    bMap = getBitmapFromAsset("effect", strName);
                }catch (Exception e){}
                img_frm.setImageBitmap(bMap);

            }
         });
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				onBackPressed();
				
			}
		});
		rotate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				lay2.setVisibility(View.INVISIBLE);				
				bright_lay.setVisibility(View.INVISIBLE);
				const_lay.setVisibility(View.INVISIBLE);
				sharp_lay.setVisibility(View.INVISIBLE);
				saturat_lay.setVisibility(View.INVISIBLE);
				effect_lay.setVisibility(View.INVISIBLE);			
				// Each tap alternates showing and hiding lay3; the other panels are hidden first,
				// so at most this one is open.
				if (isrotate) {
					lay3.setVisibility(View.VISIBLE);
				} else {
					lay3.setVisibility(View.INVISIBLE);
				}
				isrotate = !isrotate;								
			}
		});
		adjust.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				effect_lay.setVisibility(View.INVISIBLE);
				bright_lay.setVisibility(View.INVISIBLE);
				const_lay.setVisibility(View.INVISIBLE);
				sharp_lay.setVisibility(View.INVISIBLE);
				saturat_lay.setVisibility(View.INVISIBLE);
				lay3.setVisibility(View.INVISIBLE);
				if (isadjust) {
					lay2.setVisibility(View.VISIBLE);
				} else {
					lay2.setVisibility(View.INVISIBLE);
				}
				isadjust = !isadjust;				
			}
		});
		bright.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// These four buttons each show one seek bar panel and hide the other three, so
				// only one slider is visible at a time.
				bright_lay.setVisibility(View.VISIBLE);
				const_lay.setVisibility(View.INVISIBLE);		
				sharp_lay.setVisibility(View.INVISIBLE);
				saturat_lay.setVisibility(View.INVISIBLE);
			}
		});
		contrat.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				bright_lay.setVisibility(View.INVISIBLE);
				const_lay.setVisibility(View.VISIBLE);
				sharp_lay.setVisibility(View.INVISIBLE);
				saturat_lay.setVisibility(View.INVISIBLE);
			}
		});
		sharp.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				bright_lay.setVisibility(View.INVISIBLE);
				const_lay.setVisibility(View.INVISIBLE);
				sharp_lay.setVisibility(View.VISIBLE);
				saturat_lay.setVisibility(View.INVISIBLE);
			}
		});
		saturat.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				bright_lay.setVisibility(View.INVISIBLE);
				const_lay.setVisibility(View.INVISIBLE);
				sharp_lay.setVisibility(View.INVISIBLE);
				saturat_lay.setVisibility(View.VISIBLE);
			}
		});
		effect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lay2.setVisibility(View.INVISIBLE);
				bright_lay.setVisibility(View.INVISIBLE);
				const_lay.setVisibility(View.INVISIBLE);
				sharp_lay.setVisibility(View.INVISIBLE);
				saturat_lay.setVisibility(View.INVISIBLE);
				lay3.setVisibility(View.INVISIBLE);			
				if (iseffect) {
					effect_lay.setVisibility(View.VISIBLE);
				} else {
					effect_lay.setVisibility(View.INVISIBLE);
				}
				iseffect = !iseffect;
			}
		});
		right.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Rotation always starts from bit, not from the current bmp, so turns do not add
				// up: pressing right twice still gives 90 degrees. Quarter turns swap width and
				// height, and the result becomes the new base for the seek bars.
				Matrix matrix = new Matrix();
				matrix.postRotate(90);
				Bitmap bOutput = Bitmap.createBitmap(bit, 0, 0, bit.getWidth(), bit.getHeight(), matrix, true);
				bmp=bOutput;
				img.setImageBitmap(bOutput);
			}
		});
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				Matrix matrix = new Matrix();
				matrix.postRotate(270);
				Bitmap bOutput = Bitmap.createBitmap(bit, 0, 0, bit.getWidth(), bit.getHeight(), matrix, true);
				bmp=bOutput;
				img.setImageBitmap(bOutput);
			}
		});
		top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Matrix matrix = new Matrix();
				// A full turn produces an unrotated copy of bit, so this button returns the
				// picture to its original orientation.
				matrix.postRotate(360);
				Bitmap bOutput = Bitmap.createBitmap(bit, 0, 0, bit.getWidth(), bit.getHeight(), matrix, true);
				bmp=bOutput;	
				img.setImageBitmap(bOutput);
			}
		});
		bottom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Matrix matrix = new Matrix();
				matrix.postRotate(180);
				Bitmap bOutput = Bitmap.createBitmap(bit, 0, 0, bit.getWidth(), bit.getHeight(), matrix, true);
				bmp=bOutput;			
				img.setImageBitmap(bOutput);								
			}
		});
		save.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {				
				// On success the saved path is handed to Solid_SaveImage; on failure only a toast
				// appears and the activity stays.
				boolean result = saveImage();
				if (result) {
					Toast.makeText(getApplicationContext(),
							"Image Saved in " + applicationName, Toast.LENGTH_SHORT).show();
					Intent openSaved = new Intent(Solid_View_Edit.this,
							Solid_SaveImage.class);
					openSaved.putExtra("ImagePath", "" + savedPath);
					startActivity(openSaved);
				} else {
					Toast.makeText(getApplicationContext(),
							"Error in Image Saved ", Toast.LENGTH_SHORT)
							.show();
				}
				 // Checked after navigation is started, so the ad appears whether or not the save
				 // succeeded.
				 if (entryInterstitialAd.isLoaded()) {
           			 entryInterstitialAd.show();
        			}
				
			}
		});	
	
		seekbarBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Every slider listener rebuilds the image from bmp using all four current bar
				// values. The adjustments are therefore not applied on top of each other, and
				// moving one bar keeps the other three settings.
				int progressTemp=seekbarSharpness.getProgress();
				// Progress 255 gives 0 (no offset); progress 475 would give 220/220 = 1.
				float sharpen=(float) (progressTemp-255)/220;
				// Contrast progress 100 gives a factor of 1.0, brightness progress 255 gives an
				// offset of 0, and saturation progress 256 gives 1.0 (unchanged colour).
				Bitmap bmp1 = changeBitmapContrastBrightness(bmp,
						seekbarContrast.getProgress() / 100f, (float) progress - 255,
						(float) seekbarSaturation.getProgress() / 256, sharpen);
				img.setImageBitmap(bmp1);
			}
		});
		seekbarContrast.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				int progressTemp=seekbarSharpness.getProgress();
				float sharpen=(float) (progressTemp-255)/220;
				Bitmap bmp1 = changeBitmapContrastBrightness(bmp, (float) progress / 100,
						seekbarBrightness.getProgress() - 255,
						(float) seekbarSaturation.getProgress() / 256,sharpen);
				img.setImageBitmap(bmp1);
			}
		});
		seekbarSaturation.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				int progressTemp=seekbarSharpness.getProgress();
				float sharpen=(float) (progressTemp-255)/220;
				Bitmap bmp1 = changeBitmapContrastBrightness(bmp,
						seekbarContrast.getProgress() / 100f, seekbarBrightness.getProgress() - 255, (float) progress / 256,sharpen);
				img.setImageBitmap(bmp1);
			}
		});
		seekbarSharpness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				float sharpen=(float) (progress-255)/220;
				Bitmap bmp1 = changeBitmapContrastBrightness(bmp,
						seekbarContrast.getProgress() / 100f, seekbarBrightness.getProgress() - 255, (float) seekbarSaturation.getProgress() / 256,sharpen);
				img.setImageBitmap(bmp1);
			}
		});
		
	
	}
	
	/**
	 * Writes the frame capture to a new time-stamped JPEG and returns false if any step throws.
	 */
	private boolean saveImage() 
	{
        boolean result = true;
        File photo = null;
        FileOutputStream fos = null;
        if (mGalleryFolder != null && mGalleryFolder.exists()) 
        {
            // The name uses the current time in milliseconds, for example
            // cameff_1700000000000.jpg, so repeated saves do not overwrite each other.
            photo = new File (mGalleryFolder, "cameff_" + System.currentTimeMillis() + ".jpg");
        }                
        try 
        {
                Bitmap bitmap = getFrameBitmape();
                // If the folder was null or missing, photo is still null here; the getPath call
                // then throws, and the catch turns that into a false result.
                mImageUri = Uri.parse("file://" + photo.getPath());
                savedPath = photo.getPath();
                isImageEffectable = false;
                fos = new FileOutputStream(photo);
                // Quality 70 of 100; the capture has no transparency to keep, so JPEG loses only
                // detail.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
                fos.flush();
                fos.close();
                // Registers the file with the media scanner so gallery apps can list it without a
                // rescan.
                MediaScannerConnection.scanFile(this, new String[] { photo.getAbsolutePath() }, new String[] { "image/jpeg" }, null);
                 
        } 
        catch (Exception e) 
        {
                e.printStackTrace();
                result = false;
                // Closes the stream if it was opened before the failure, so the file handle is
                // released.
                if (fos != null) {
                        try {
                                fos.close();
                        } catch (IOException closeError) {
                        }
                }
        }
        return result;
	}
	
	 /**
	  * Renders the frame, including both the main image and the translucent overlay, into a new
	  * bitmap the size of the frame.
	  */
	 public Bitmap getFrameBitmape() {
         
         frame.postInvalidate();
         frame.setDrawingCacheEnabled(true);
         frame.buildDrawingCache();
         // The cached bitmap belongs to the view and is released by destroyDrawingCache, so a copy
         // is made before that call.
         Bitmap bm = Bitmap.createBitmap(frame.getDrawingCache());
         frame.destroyDrawingCache();
         return bm;
         
 }

	/**
	 * Returns the app-named folder under external storage, creating it if needed, and falls back
	 * to the storage root when it cannot be created.
	 */
	private File createFolders() {
	File baseDir;
	if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
		baseDir = Environment.getExternalStorageDirectory();

	} else
		baseDir = Environment.getExternalStorageDirectory();

	if (baseDir == null)
		return Environment.getExternalStorageDirectory();

	File aviaryFolder = new File(baseDir, applicationName);

	if (aviaryFolder.exists())
		return aviaryFolder;
	if (aviaryFolder.mkdirs())
		return aviaryFolder;

	return Environment.getExternalStorageDirectory();
}

/**
 * Returns a new bitmap with the same size and config as bmp, drawn through one combined colour
 * matrix; bmp itself is not modified.
 */
public static Bitmap changeBitmapContrastBrightness(Bitmap bmp,
			float contrast, float brightness, float saturation, float sharpen) {
		// Row-major 4x5 matrix: each colour channel becomes contrast times itself plus brightness,
		// and alpha is unchanged. For example, with contrast 1.2 and brightness 10, a red of 100
		// becomes 130.
		ColorMatrix cm = new ColorMatrix(new float[] { contrast, 0, 0, 0,
				brightness, 0, contrast, 0, 0, brightness, 0, 0, contrast, 0,
				brightness, 0, 0, 0, 1, 0 });
		ColorMatrix colorSaturation = new ColorMatrix();
		colorSaturation.setSaturation(saturation);

		// Adds sharpen times alpha to red, half of that to green and a quarter to blue. For an
		// opaque pixel with sharpen 0.5, red gains about 127, green 64 and blue 32.
		ColorMatrix colorSharpen = new ColorMatrix(new float[] { 1, 0, 0,
				sharpen, 0, 0, 1, 0, sharpen / 2, 0, 0, 0, 1, sharpen / 4, 0,
				0, 0, 0, 1, 0 });
		// postConcat applies the given matrix after the current one, so the order is contrast and
		// brightness, then saturation, then the alpha-weighted offset.
		cm.postConcat(colorSaturation);
		cm.postConcat(colorSharpen);

		Bitmap ret = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(),
				bmp.getConfig());

		Canvas canvas = new Canvas(ret);

		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(cm));
		canvas.drawBitmap(bmp, 0, 0, paint);

		return ret;
	}
	/**
	 * Opens assets/frmName/strName and decodes it; the stream is closed after decoding succeeds.
	 */
	private Bitmap getBitmapFromAsset(String frmName,String strName) throws IOException
      {
         AssetManager assetManager = getAssets();
         InputStream istr = assetManager.open(frmName+"/"+strName);
         Bitmap bitmap = BitmapFactory.decodeStream(istr);
         istr.close();
         return bitmap;
      }

	/**
	 * Lists one assets folder and returns each entry with the folder prefixed, for example
	 * "effect/a.png".
	 */
	private String[] getNames(String folder) 
    {
	    String[] names = null;
	    try 
	    {
	        names = getAssets().list(folder);
	    } 
	    catch (IOException e) 
	    {
	        e.printStackTrace();
	    }
	    // If listing threw, names is still null and this loop throws instead of returning.
	    for(int i=0; i < names.length; i++)
	    	{
	    	names[i]=folder+"/"+names[i];
	    	}
	    return names;
	}
	
	
/**
 * Sets up the shared ImageLoader singleton before the adapter first asks it for images; optsThumb
 * becomes the default for calls that pass no options.
 */
private void initImageLoader() 
	{
    	optsFull = new DisplayImageOptions.Builder()
						.cacheOnDisk(true)
						.imageScaleType(ImageScaleType.NONE)
						.showImageOnLoading(0)
						.bitmapConfig(Bitmap.Config.ARGB_4444)
						.build();
    	optsThumb = new DisplayImageOptions.Builder()
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.ARGB_4444)
				.build();
		
        	ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(this)
						.defaultDisplayImageOptions(optsThumb)
						.memoryCache(new WeakMemoryCache());
        	ImageLoaderConfiguration config = builder.build();
        	ImageLoader.getInstance().init(config);
    }
    
    /**
     * Supplies square thumbnail cells for list1, loading each entry's image through the shared
     * ImageLoader.
     */
    private class FlowerCrownAdapter extends BaseAdapter
    {
    	 public  Activity activity;
    	 int width,height;
        private LayoutInflater inflater = null;
 
        public FlowerCrownAdapter(Activity a) 
        {
            activity = a;
            inflater =  a.getLayoutInflater();
            DisplayMetrics displayMetrics = a.getResources().getDisplayMetrics();
    		int screen_width = displayMetrics.widthPixels;
            // Cells are one eighth of the screen width and square, so a 1080-pixel-wide screen
            // gives 135 by 135 cells.
            width=screen_width/8;
            height=width;
        }
 
        @Override
        public int getCount() 
        {
            return list1.size();
        }
 
        @Override
        public Object getItem(int position)
        {
            return list1.get(position);
        }
 
        @Override
        public long getItemId(int position)
        {
            return position;
        }
        
        public class ViewHolder
        {
        	LinearLayout ll_border;
            ImageView iv;
        }
 
        @Override
        public View getView(int position, View convertView, ViewGroup parent) 
        {
            final ViewHolder holder;
            // New cells are inflated and their views cached in a ViewHolder; recycled cells reuse
            // that holder instead of searching the layout again.
            if (convertView == null) 
            {
                holder = new ViewHolder(); 
                convertView = inflater.inflate(R.layout.solid_sub_lay, null);                
                convertView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
                holder.ll_border = (LinearLayout) convertView.findViewById(R.id.ll_border);
                holder.iv = (ImageView) convertView.findViewById(R.id.ivpip_tiny);
		 		holder.iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }
            Solid_FrameCrown nc = list1.get(position);
	   		// optsFull keeps the image at its own size, while optsThumb scales it exactly to the
	   		// cell.
	   		if(nc.IsAvailable){
        	imageLoader.displayImage(nc.FramePath, holder.iv, optsFull);
	   		}else{
	   			imageLoader.displayImage(nc.FramePath, holder.iv, optsThumb);
	   		}
            return convertView;
        }
    }
    
    /**
     * Scales bit1 to the largest size that fits the frame while keeping its aspect ratio, using
     * integer arithmetic.
     */
    public Bitmap bitmapResize()
	{
       
    	int layoutwidth=frame.getWidth();
    	int layoutheight=frame.getHeight();
    	int widthToSet=0,heightToSet=0,imagewidth,imageheight;
    	imagewidth=bit1.getWidth();
    	imageheight=bit1.getHeight();
    	// Wide or square image: fill the width first. For a 1080x1500 frame and a 4000x3000 image,
    	// the height is 1080*3000/4000 = 810, which fits, so the result is 1080x810.
    	if(imagewidth>=imageheight){
    		widthToSet=layoutwidth;
    		heightToSet=(widthToSet*imageheight)/imagewidth;
    		if(heightToSet>layoutheight){
    			widthToSet=(layoutheight*widthToSet)/heightToSet;
    			heightToSet=layoutheight;
    		}
    	}else{
    		// Tall image: fill the height first. For the same frame and a 3000x4000 image, the
    		// width is 1125, which is too wide, so the height becomes 1500*1080/1125 = 1440 and
    		// the result is 1080x1440.
    		heightToSet=layoutheight;
    		widthToSet=(heightToSet*imagewidth)/imageheight;
    		if(widthToSet>layoutwidth){
    			heightToSet=(heightToSet*layoutwidth)/widthToSet;
    			widthToSet=layoutwidth;
    		}
    	}
    	// The frame must already have a nonzero size, since createScaledBitmap rejects a width or
    	// height of zero.
    	Bitmap scaled = Bitmap.createScaledBitmap(bit1,widthToSet, heightToSet, true);	
		return scaled;
	}
    @Override
	public void onBackPressed() {
		// The default handling finishes this activity, then the main screen is started explicitly
		// as a new activity.
		super.onBackPressed();
		 Intent goback = new Intent(Solid_View_Edit.this,Solid_MainActivity.class);
		startActivity(goback);
	}


}
