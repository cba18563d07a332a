/*
 * Lets the user decorate a photo, passed in the "ImagePath" extra, with stickers and text bubbles,
 * then save the composed picture as a JPEG or pass it to an edit screen. onCreate loads the photo
 * and fills a horizontal strip with images from the assets "stickers" folder. After a fixed delay
 * it sizes the canvas frame and the photo to fit. Stickers and bubbles are added as child views of
 * that frame and kept in mViews. The sticker and bubble now in edit mode are held in mCurrentView
 * and mCurrentEditTextView. Saving and editing both capture the frame's drawing cache after edit
 * mode is cleared.
 */
package superimpose.levitatecamera.magiclevitation.fly.in.air.bigcamera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.lorratec.view.Solid_BubbleTextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Holds the decorating screen's state across onCreate, the click listeners and the text popup,
 * which all share the fields below.
 */
public class Solid_ViewActivity extends Activity {

	String[] names;

	Bitmap bMap;
	LinearLayout lay,stick_lay,lay_color,lay_font;
	private AlertDialog.Builder builder;
	private ImageLoader imageLoader;
	DisplayImageOptions optsFull;
	DisplayImageOptions optsThumb;
	private AlertDialog alertDialog;
	/**
	 * Set in onCreate to the app_name2 string.
	 */
	private static String FOLDER_NAME="";
	InterstitialAd entryInterstitialAd;
	/**
	 * Static hand-off to Solid_View_Edit: the edit button stores the captured frame here just
	 * before starting that screen.
	 */
	public static Bitmap viewbit;
	int screenHeight, screenWidth;
	/**
	 * Folder that saveImage writes into; it comes from createFolders and may be the external
	 * storage root itself.
	 */
	private File mGalleryFolder;
	String[] folders;
	Uri mImageUri;
	FrameLayout canvas;
	ImageView main_image;

	/**
	 * Backing list for the sticker strip; FlowerCrownAdapter reads it by position, and the strip's
	 * click listener uses the same position to pick the asset.
	 */
	ArrayList<Solid_FrameCrown> list1 = new ArrayList<Solid_FrameCrown>();
	/**
	 * Every sticker and bubble added to the canvas, in order of addition. Delete callbacks remove
	 * entries, and onTop moves an entry to the end.
	 */
	private ArrayList<View> mViews;
	Solid_HorizontalListView HoriList;
	FlowerCrownAdapter adapter;
	ImageButton edite, back,next,sticker,text;
	Bitmap bit1;
	String ImagePath;
	String[] fontFiles;
	String[] fontNames;
	// save bitmap
	String savedPath;
	String applicationName;
	private Solid_BubbleTextView mCurrentEditTextView;
	private Solid_StickerText mCurrentView;
	Typeface typeFace;
	EditText edit;
	TextView txtdemo;
	ImageButton cancel,ok_done,color;
	Solid_HorizontalListView colorList;
	PopupWindow pwindo;
	/**
	 * Text color for new bubbles; it starts black and keeps the last pick across popups because it
	 * is a field.
	 */
	private int mPickedColor = Color.BLACK;
	/**
	 * True while the sticker strip is hidden; each press of the sticker button flips it and shows
	 * or hides stick_lay.
	 */
	boolean isclick=true;
	/**
	 * Swatch images for the color list; index i matches bg_color[i], so both arrays must keep the
	 * same 11 entries in the same order.
	 */
	Integer[] colors = { R.drawable.black, R.drawable.blue, R.drawable.purple,	R.drawable.red, R.drawable.yellow, R.drawable.green, 
			R.drawable.pink, R.drawable.skyblue, R.drawable.orange, R.drawable.brown, R.drawable.white };
		
	
	
	/**
	 * Hex colors parsed when a swatch is clicked, for example position 3 gives "#FE0000".
	 */
	String[] bg_color = { "#000000", "#0000FE", "#A185BF", "#FE0000", "#FEF200", "#00FF00", "#FF00FF", "#00FFFF", "#F36523", "#8D6238", "#ffffff"};
	
	
	/**
	 * Builds the screen, starts an interstitial ad load and shows a non-cancelable loading dialog,
	 * which the delayed sizing task dismisses.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.solid_view_layout);
		
		entryInterstitialAd = new InterstitialAd(this);
		entryInterstitialAd.setAdUnitId(getString(R.string.interstitial));
		AdRequest adRequest = new AdRequest.Builder().build();
		entryInterstitialAd.loadAd(adRequest);
		
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		applicationName = getResources().getString(R.string.app_name2);
		FOLDER_NAME=""+applicationName;
		mGalleryFolder = createFolders();
		mViews = new ArrayList<View>();
		
		DisplayMetrics displayMetrics = getApplicationContext().getResources().getDisplayMetrics();
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
		
		builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		@SuppressLint("InflateParams")
		View viewPip = inflater.inflate(R.layout.solid_custom_dialog, null);
		builder.setView(viewPip);
		builder.setCancelable(false);
		alertDialog = builder.create();
		alertDialog.show();
		
		 // The loader must be initialised before getInstance is used to display thumbnails in
		 // FlowerCrownAdapter, which is created below.
		 initImageLoader();
		 imageLoader = ImageLoader.getInstance();
		 
			try {
				folders= getAssets().list("stickers");
					} catch (IOException e) {

					}
			list1.clear();
			names = getNames("stickers");
			for (String path : names) {
					list1.add(new Solid_FrameCrown("assets://" + path, true));
			}

			// Makes sure an internal "stickers" directory exists under the app's files dir.
			File root = new File(getFilesDir(), "stickers");
			if (!root.exists()) {
				root.mkdirs();
			}
		
		HoriList = (Solid_HorizontalListView) findViewById(R.id.HorizontalListView1);
		adapter = new FlowerCrownAdapter(Solid_ViewActivity.this);
		HoriList.setAdapter(adapter);
		
		lay = (LinearLayout)findViewById(R.id.lay);					
		stick_lay = (LinearLayout)findViewById(R.id.stick_lay);		
		main_image = (ImageView) findViewById(R.id.iv_main);	
		canvas = (FrameLayout) findViewById(R.id.image);						
		back = (ImageButton) findViewById(R.id.back);				
		next = (ImageButton) findViewById(R.id.next);
		edite = (ImageButton) findViewById(R.id.edit);				
		text = (ImageButton) findViewById(R.id.text);	
		sticker = (ImageButton) findViewById(R.id.sticker);		
		
		ImagePath=getIntent().getStringExtra("ImagePath");
		bit1=BitmapFactory.decodeFile(ImagePath);
	
		// Keeps a mutable ARGB_8888 copy of the decoded photo; bitmapResize scales from this copy.
		bit1 = bit1.copy(Bitmap.Config.ARGB_8888, true);
		
		
		// The canvas has no measured size until layout has run, so the resize waits 2000 ms before
		// reading canvas.getWidth and getHeight. It then sizes both the frame and the image view
		// to the scaled bitmap, centred in the parent, and closes the loading dialog.
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
		  public void run() {
		    handler.removeCallbacks( this );
		    Bitmap myBitmap=bitmapResize();

		    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(myBitmap.getWidth(), myBitmap.getHeight());
		    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		    canvas.setLayoutParams(layoutParams);

		    main_image.setLayoutParams(new FrameLayout.LayoutParams(myBitmap.getWidth(), myBitmap.getHeight()));
		    main_image.setImageBitmap(myBitmap);
		    main_image.setScaleType(ImageView.ScaleType.FIT_XY);
		    alertDialog.dismiss();
		  }
		}, 2000);
		
		// Leaves edit mode on the current bubble and sticker so the frame is captured without them
		// in edit, then saves. On success it opens Solid_SaveImage with the saved path. The
		// interstitial is shown after either outcome if it has loaded.
		next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (mCurrentEditTextView != null) {
					mCurrentEditTextView.setInEdit(false);
				}

				if (mCurrentView != null) {
					mCurrentView.setInEdit(false);
				}
				
				if(saveImage()){
					 Toast.makeText(getApplicationContext(),"Image Saved in " + applicationName, Toast.LENGTH_SHORT).show();
					 Intent openSaved = new Intent(Solid_ViewActivity.this,Solid_SaveImage.class);
		             openSaved.putExtra("ImagePath", ""+savedPath);
		             startActivity(openSaved);
				   }
				    else{
					Toast.makeText(getApplicationContext(),"Error in Image Saved ",Toast.LENGTH_SHORT).show();
					}

				if(entryInterstitialAd.isLoaded()){
					entryInterstitialAd.show();
				}
			}
		});
	
		text.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Text_popup();
			}
		});
		
		sticker.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isclick)
					{
					isclick=false;
					stick_lay.setVisibility(View.VISIBLE);
					}
					else
					{
						isclick=true;
						stick_lay.setVisibility(View.INVISIBLE);
					}
			}
		});
		// Captures the frame into the static viewbit before starting Solid_View_Edit, which is
		// expected to read it from there.
		edite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mCurrentEditTextView != null) {
					mCurrentEditTextView.setInEdit(false);
				}

				if (mCurrentView != null) {
					mCurrentView.setInEdit(false);
				}
				viewbit = getFrameBitmape();
				Intent i = new Intent(Solid_ViewActivity.this,Solid_View_Edit.class);
				startActivity(i);
			}
		});

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// Tapping empty canvas takes the current sticker and bubble out of edit mode.
		canvas.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (mCurrentEditTextView != null) {
					mCurrentEditTextView.setInEdit(false);
				}

				if (mCurrentView != null) {
					mCurrentView.setInEdit(false);
				}
			}
		});
	
		HoriList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Solid_FrameCrown Fdata = list1.get(arg2);
				File f= new File(Fdata.FramePath);
				String fileName=f.getName();
				try {
					bMap = getBitmapFromAsset("stickers", fileName);
					} catch (Exception e) {
						
							}
					addStickerView(bMap);
			}
		});
	}
	
	/**
	 * Picks the external storage directory, both version branches give the same result, and tries
	 * to create a folder named after the app inside it. If the base is null or mkdirs fails, it
	 * returns the storage root instead.
	 */
	private File createFolders() {
		File baseDir;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			baseDir = Environment.getExternalStorageDirectory();
		} else {
			baseDir = Environment.getExternalStorageDirectory();

		}
		File aviaryFolder;
		if (baseDir == null) {
			aviaryFolder = Environment.getExternalStorageDirectory();
		} else {
			aviaryFolder = new File(baseDir, applicationName);
			if (!aviaryFolder.exists() && !aviaryFolder.mkdirs())
				aviaryFolder = Environment.getExternalStorageDirectory();
		}

		return aviaryFolder;
	}
	
	/**
	 * Returns false when any step throws, including when the gallery folder is missing and file
	 * stays null. On failure it closes the stream if one was opened.
	 */
	private boolean saveImage(){
		boolean result = true;
		FileOutputStream fOut = null;
		File file = null;


		if (null != mGalleryFolder && mGalleryFolder.exists()) {
			// Names are made unique by the current time in milliseconds, for example
			// "cameff_1700000000000.jpg".
			file = new File(mGalleryFolder, "cameff_" + System.currentTimeMillis()
					+ ".jpg");
		}

		try {
			
			Bitmap selectedImage = getFrameBitmape();
			
			mImageUri = Uri.parse("file://" + file.getPath());
			savedPath = file.getPath();
			isImageEffectable = false;
			fOut = new FileOutputStream(file);
			

			
			// Writes the captured frame at JPEG quality 70; flush and close come before the media
			// scan so the scanner sees the complete file.
			selectedImage.compress(Bitmap.CompressFormat.JPEG, 70, fOut);

			fOut.flush();
			fOut.close();

			// Registers the new file with the media store as image/jpeg so it can show up in
			// gallery apps.
			MediaScannerConnection.scanFile(this,	new String[] { file.getAbsolutePath() }, new String[] { "image/jpeg" }, null);

		} catch (Exception e) {
			e.printStackTrace();
			result = false;
			if (fOut != null) {
				try {
					fOut.close();
				} catch (IOException closeError) {
				}
			}
		}

		return result;
	}
	
	/**
	 * Renders the canvas frame, which holds the photo plus every added sticker and bubble, through
	 * its drawing cache. The cache is built, turned into the returned bitmap and then destroyed.
	 */
	public Bitmap getFrameBitmape() {
		canvas.postInvalidate();

		canvas.setDrawingCacheEnabled(true);
		canvas.buildDrawingCache();

		Bitmap bm = Bitmap.createBitmap(canvas.getDrawingCache());
		
		canvas.destroyDrawingCache();
		
		
		return bm;
	}
	
	/**
	 * Opens a full-screen popup for writing a bubble's text and choosing its font and color. The
	 * font list comes from the assets "fonts" folder, and choices are held in typeFace and
	 * mPickedColor until OK is pressed.
	 */
	protected void Text_popup() 
	{
		AssetManager assetManager = getAssets();
		try 
		{
			fontFiles = assetManager.list("fonts");
			fontNames = assetManager.list("fonts");
		} 
		catch (IOException e1) 
		{
			e1.printStackTrace();
		}
		
		// fontFiles keeps the full asset file names used to load fonts. fontNames is the same list
		// with ".ttf" removed, for display. Their indices must stay aligned, because a click on a
		// font uses fontFiles[position].
		for (int i = 0; i < fontFiles.length; i++) 
		{
			fontNames[i] = fontNames[i].replaceAll(".ttf", "");
		}
		
		// We need to get the instance of the LayoutInflater
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View viewPip = inflater.inflate(R.layout.solid_custom_dialog_pop, null);
		// Focusable popup centred over the main layout; the transparent background lets the
		// outside-touch setting take effect.
		pwindo = new PopupWindow(viewPip, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		pwindo.setContentView(viewPip);
		pwindo.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		pwindo.setOutsideTouchable(true);
		pwindo.showAtLocation(lay, Gravity.CENTER, 0, 0);
			
		lay_font = (LinearLayout) viewPip.findViewById(R.id.lay_font);
		lay_color = (LinearLayout) viewPip.findViewById(R.id.lay_color);
		edit=(EditText)viewPip.findViewById(R.id.edit1);
		txtdemo = (TextView) viewPip.findViewById(R.id.txt_demo);
		cancel = (ImageButton) viewPip.findViewById(R.id.cancel);
		ok_done = (ImageButton) viewPip.findViewById(R.id.save_ok);
		color = (ImageButton) viewPip.findViewById(R.id.color);
		
		// HoriList is reassigned here to the popup's font list, so from now on the field no longer
		// refers to the sticker strip set up in onCreate.
		HoriList = (Solid_HorizontalListView) viewPip.findViewById(R.id.HorizontalListView1);
		colorList = (Solid_HorizontalListView) viewPip.findViewById(R.id.HorizontalListView2);
		
		HoriList.setAdapter(new Solid_ListDataBinder(this,fontFiles, fontNames));
		colorList.setAdapter(new ImageAdapter(this, colors));
		
		
		
		// Empty text only shows a toast; any non-empty text becomes a bubble with the current
		// color and typeFace. typeFace stays as picked in an earlier popup, or null if none was
		// picked. The popup is dismissed in both cases.
		ok_done.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) 
				{
					String Quote = edit.getText().toString();
					if (Quote.equalsIgnoreCase("")) 
					{
						Toast.makeText(Solid_ViewActivity.this, "Please Wtite Text!", 2000).show();
					} 
					else
					{
						txtdemo.setText(Quote);
						txtdemo.setTextColor(mPickedColor);
						txtdemo.setTypeface(typeFace);
	
						txtdemo.setDrawingCacheEnabled(true);
						txtdemo.buildDrawingCache();
	
						Bitmap.createBitmap(txtdemo.getDrawingCache());
						addBubble(Quote, mPickedColor, typeFace);
						
					}
					pwindo.dismiss();
				}
		});
		
		color.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				// Toggles the color swatch row between shown and gone.
				if (lay_color.getVisibility() == View.GONE) 
				{
					lay_color.setVisibility(View.VISIBLE);
				} 
				else 
				{
					lay_color.setVisibility(View.GONE);
				}
			}
		});
		
		
		HoriList.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) 
			{
				// Loads the chosen font from "fonts/" plus its full file name and previews it in
				// the edit box.
				String item = fontFiles[arg2];
				typeFace = Typeface.createFromAsset(getAssets(), "fonts/" + item);
				edit.setTypeface(typeFace);
			}
		});
		
		colorList.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
	
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) 
			{
				// The same parsed color is applied to the preview text and stored for the bubble.
				edit.setTextColor(Color.parseColor(bg_color[arg2]));
				mPickedColor = Color.parseColor(bg_color[arg2]);
			}
		});
		
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) 
			{
				pwindo.dismiss();
			}
		});
	}
	
	/**
	 * Feeds the sticker strip from list1. Each cell is a square one seventh of the screen width,
	 * for example 1080 / 7 = 154 px.
	 */
	private class FlowerCrownAdapter extends BaseAdapter {

		private LayoutInflater inflater = null;
		public Activity activity;
		int width, height;

		public FlowerCrownAdapter(Activity activity) {
			this.activity = activity;
			inflater = activity.getLayoutInflater();

			DisplayMetrics displayMetrics = this.activity.getResources().getDisplayMetrics();
			int screen_width = displayMetrics.widthPixels;
			width = screen_width / 7;

			height = width;
		}

		@Override
		public int getCount() {
			return list1.size();
		}

		@Override
		public Object getItem(int position) {
			return list1.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.solid_sub_lay, null);
				convertView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
				holder.ll_border = (LinearLayout) convertView.findViewById(R.id.ll_border);
				holder.iv = (ImageView) convertView.findViewById(R.id.ivpip_tiny);
				holder.iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				convertView.setTag(holder);
			} else
				holder = (ViewHolder) convertView.getTag();

			Solid_FrameCrown data = list1.get(position);
			// Available entries load with optsFull (no scaling); others load as thumbnails with
			// optsThumb (EXACTLY scaling).
			if (data.IsAvailable)
				imageLoader.displayImage(data.FramePath, holder.iv, optsFull);
			else
				imageLoader.displayImage(data.FramePath, holder.iv, optsThumb);

			return convertView;
		}

		public class ViewHolder {
			LinearLayout ll_border;
			ImageView iv;
		}
	}
	
	/**
	 * Opens name + "/" + strName from assets and decodes it; an IOException from opening reaches
	 * the caller.
	 */
	private Bitmap getBitmapFromAsset(String name, String strName) throws IOException
	{
	    AssetManager assetManager = getAssets();

	    InputStream istr = assetManager.open(name + "/" + strName);
	    Bitmap bitmap = BitmapFactory.decodeStream(istr);
	    istr.close();

	    return bitmap;
	}

	/**
	 * Lists an assets folder and prefixes each entry with the folder name, for example "a.png" in
	 * "stickers" becomes "stickers/a.png".
	 */
	private String[] getNames(String stringExtra) {
		String[] names = null;
		try {
			names = getAssets().list(stringExtra);
			} catch (IOException e) {
				e.printStackTrace();
			}

			for (int i = 0; i < names.length; i++) {
				names[i] = stringExtra + "/" + names[i];
			}

		return names;
	}
		
	/**
	 * Color swatch adapter: each cell is an 85 x 85 px rounded image with 8 px padding, showing
	 * the drawable at that position.
	 */
	public class ImageAdapter extends BaseAdapter {

		Integer[] images;
		private Context mContext;

		public ImageAdapter(Context c, Integer[] images) {
			mContext = c;
			this.images = images;

		}

		public int getCount() {
			return images.length;
		}

		public Object getItem(int position) {
			return images[position];
		}

		public long getItemId(int position) {
			return 0;
		}

		public ImageAdapter(Context context) {
			mContext=context;
		}

		// create a new ImageView for each item referenced by the Adapter
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			Solid_Roundcorner imageView;
			if (convertView == null) 
			{
				imageView = new Solid_Roundcorner(mContext);
				imageView.setLayoutParams(new AbsListView.LayoutParams(85, 85));
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setPadding(8, 8, 8, 8);
			}
			else 
			{
				imageView = (Solid_Roundcorner) convertView;
			}

			imageView.setImageResource(images[position]);
			return imageView;
		}

	}
	
	/**
	 * Both option sets cache on disk and decode to ARGB_4444. optsThumb is also the default for
	 * any displayImage call without options, and memory caching uses weak references.
	 */
	private void initImageLoader() {
		this.optsFull = new DisplayImageOptions.Builder().cacheOnDisk(true)
				.imageScaleType(ImageScaleType.NONE).showImageOnLoading(0)
				.bitmapConfig(Bitmap.Config.ARGB_4444).build();
		this.optsThumb = new DisplayImageOptions.Builder().cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.ARGB_4444).build();

		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
				this).defaultDisplayImageOptions(this.optsThumb).memoryCache(
				new WeakMemoryCache());
		ImageLoaderConfiguration config = builder.build();
		ImageLoader.getInstance().init(config);
	}
	
	// image height and width
	
		public Bitmap bitmapResize() {

			// Fits bit1 inside the canvas, keeping its aspect ratio with integer math. A 4000x3000
			// photo in a 1080x1500 frame becomes 1080x810. A 3000x4000 photo first gets height
			// 1500 and width 1125, which exceeds 1080, so it becomes 1080x1440.
			int layoutwidth = canvas
					.getWidth();
			int layoutheight = canvas
					.getHeight();
			int imagewidth = bit1.getWidth();
			int imageheight = bit1.getHeight();
			int newwidth = 0;
			int newheight = 0;

			if (imagewidth >= imageheight) {
				newwidth = layoutwidth;
				newheight = (newwidth * imageheight) / imagewidth;
				if (newheight > layoutheight) {
					newwidth = (layoutheight * newwidth) / newheight;
					newheight = layoutheight;
				}
			} else {
				newheight = layoutheight;
				newwidth = (newheight * imagewidth) / imageheight;
				if (newwidth > layoutwidth) {
					newheight = (newheight * layoutwidth) / newwidth;
					newwidth = layoutwidth;
				}
			}

			 Bitmap myBitmap = Bitmap.createScaledBitmap(bit1, newwidth, newheight, true);
			return myBitmap;
		}
	  
		/**
		 * Creates a text bubble, sizes its transparent backing image from the measured text, wires
		 * its callbacks, adds it over the whole canvas and makes it the bubble in edit.
		 */
		@SuppressLint({ "ClickableViewAccessibility", "NewApi" })
		private void addBubble(String s, int mPickedColor1, Typeface tf) 
		{
			final Solid_BubbleTextView bubbleTextView = new Solid_BubbleTextView(this, Color.WHITE, 0);

			TextView txt=new TextView(this);
			txt.setText(s);
		     String text = txt.getText().toString();

		        Rect result = new Rect();
		        Paint textPaint = txt.getPaint();
		        // Measures the text with a plain TextView's default paint to get the bubble size.
		        textPaint.getTextBounds(text, 0, text.length(), result);
		        int w1=0;
		        int h1 = result.height();
				int w = result.width();
				
				// Widths under 50 px give a 100 px image; otherwise the first matching branch adds
				// 200, for example w = 120 gives 320.
				if(w<50){
			        	w1=100;	        	
				}
				else if(w>=50){
			        w1=w+200;	        	
				}
				else if(w>=100){
			        w1=w+250;	        	
				}
				else if(w>=150){
			        w1=w+350;	        	
				}
				else if(w>=200){
			        w1=w+400;	        	
				}
				else if(w>=250){
			        w1=w+450;	        	
				}
				else if(w>=300){
			        w1=w+600;	        	
				}
			
			bubbleTextView.setTextTypeface(tf);
			bubbleTextView.setTextColor(mPickedColor1);
			bubbleTextView.setText(s);

			  // The backing image is the text height plus 70 px tall and cleared to transparent.
			  final Bitmap image = Bitmap.createBitmap(w1, h1 + 70, Bitmap.Config.ARGB_8888);
			  image.eraseColor(Color.TRANSPARENT);
			  
			bubbleTextView.setImageBitmap(image);
			bubbleTextView.setOperationListener(new Solid_BubbleTextView.OperationListener() {
				@Override
				public void onDeleteClick() {
					// Deleting removes the bubble both from the tracking list and from the canvas.
					mViews.remove(bubbleTextView);
					canvas.removeView(bubbleTextView);
				}

				@Override
				public void onEdit(Solid_BubbleTextView bubbleTextView) {

					// Editing a bubble takes the current sticker out of edit, then moves edit mode
					// from the old bubble to this one.
					if (mCurrentView != null) {
						mCurrentView.setInEdit(false);
					}

					mCurrentEditTextView.setInEdit(false);
					mCurrentEditTextView = bubbleTextView;
					mCurrentEditTextView.setInEdit(true);

				}

				@Override
				public void onClick(Solid_BubbleTextView bubbleTextView) {

				}

				@Override
				public void onTop(Solid_BubbleTextView bubbleTextView) {
					// Moves the bubble to the end of mViews unless it is already last.
					int position = mViews.indexOf(bubbleTextView);
					if (position == mViews.size() - 1) {
					} else {
						Solid_BubbleTextView sticker = (Solid_BubbleTextView) mViews.remove(position);
						mViews.add(mViews.size(), sticker);
					}

				}
			});

			final RelativeLayout.LayoutParams lp;
			lp = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

			canvas.addView(bubbleTextView, lp);
			mViews.add(bubbleTextView);
			setCurrentEdit(bubbleTextView);
		}

		/**
		 * Takes the previous bubble out of edit mode before making this one current; the current
		 * sticker is left as is.
		 */
		private void setCurrentEdit(Solid_BubbleTextView bubbleTextView) {
			if (mCurrentEditTextView != null) {
				mCurrentEditTextView.setInEdit(false);
			}

			mCurrentEditTextView = bubbleTextView;
			mCurrentEditTextView.setInEdit(true);
		}
		
		/**
		 * Adds a sticker image over the whole canvas, tracks it in mViews and makes it the sticker
		 * in edit. Its delete, edit and bring-to-top callbacks mirror those of text bubbles.
		 */
		private void addStickerView(final Bitmap bite) 
		{
		    final Solid_StickerText stickerView = new Solid_StickerText(this);
		    stickerView.setImageBitmap(bite);
		    stickerView.setOperationListener(new Solid_StickerText.OperationListener() {
		        @Override
		        public void onDeleteClick() {
		            mViews.remove(stickerView);
		            canvas.removeView(stickerView);
		        }

		        @Override
		        public void onEdit(Solid_StickerText stickerView) {
		            mCurrentView.setInEdit(false);
		            mCurrentView = stickerView;
		            mCurrentView.setInEdit(true);
		        }

		        @Override
		        public void onTop(Solid_StickerText stickerView) {
		            // A sticker that is already last in mViews is left in place; otherwise it is
		            // moved to the end of the list.
		            int position = mViews.indexOf(stickerView);
		            if (position == mViews.size() - 1) {
		                return;
		            }
		            Solid_StickerText stickerTemp = (Solid_StickerText) mViews.remove(position);
		            mViews.add(mViews.size(), stickerTemp);
		        }
		    });
		    
		    final RelativeLayout.LayoutParams lp;
			lp = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

		    canvas.addView(stickerView, lp);
		    mViews.add(stickerView);
		    setCurrentEdit(stickerView);
		}

		/**
		 * Only the previous sticker leaves edit mode, so one sticker and one bubble can both be in
		 * edit at the same time.
		 */
		private void setCurrentEdit(Solid_StickerText stickerView) {
		    if (mCurrentView != null) {
		        mCurrentView.setInEdit(false);
		    }
		    mCurrentView = stickerView;
		    stickerView.setInEdit(true);
		}
		
		/**
		 * The base call finishes this screen, and then the main screen is started.
		 */
		@Override
		public void onBackPressed()
		{
			super.onBackPressed();
			 Intent goback = new Intent(Solid_ViewActivity.this,Solid_MainActivity.class);
		     startActivity(goback);
		}
		
		/**
		 * The source photo at ImagePath is deleted only when this screen is finished, so a screen
		 * rebuilt after a pause or a rotation can decode it again.
		 */
		@Override
	    protected void onDestroy() {
	        super.onDestroy();
	        File file = new File(ImagePath);
			if (isFinishing())
				file.delete();
			
	    }
		
		boolean isImageEffectable = false;
}
