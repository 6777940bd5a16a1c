/*
 * Shows a gallery of bundled photo assets as a list or grid of thumbnails and lets the user open,
 * share or set a photo as wallpaper. onCreate reads the saved layout choice, sizes square
 * thumbnails from the screen and attaches PhotoAdapter, whose holders report taps and build a
 * context menu. Context menu picks come back to onContextItemSelected, which may first request
 * storage permission and resumes through onRequestPermissionsResult via the stored
 * selectedPosition. Wallpaper setting either streams the asset straight to WallpaperManager or
 * exports a copy to external storage and hands its MediaStore URI to a system chooser. The
 * receiver registered in onCreate shows a success toast only while wallpaperSetPending is set, and
 * onDestroy unregisters it.
 */
package com.mivorio.dev637672.app740246;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery126980 extends MivorioActivity implements OnPhotoClickListener {

	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	PhotoAdapter adapter;

    /**
     * Starts at -1 so onCreate knows to load the saved setting; the GalleryConfig value (0 list, 1
     * grid, or -1 for none) replaces it.
     */
    int gridSetting = -1;

	/**
	 * Static so the static nested ThumbnailHolder can read it when deciding whether to offer a
	 * context menu.
	 */
	private static boolean shareEnabled = true;
	/**
	 * Evaluated once when the class loads, not per activity; it gates the wallpaper menu item and
	 * every wallpaper path below.
	 */
	private static boolean wallpaperEnabled = !FeatureCheck.isWallpaperDisabled();
	private int selectedIndex = -1;
	/**
	 * Set just before a direct WallpaperManager.setStream call and cleared by the receiver or on
	 * failure, so the success toast appears only for wallpaper changes this screen started.
	 */
	private boolean wallpaperSetPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	private int thumbnailSize = 0;
	private int columnCount = 0;
	/**
	 * 0 selects a LinearLayoutManager and 1 a GridLayoutManager; any other value also falls back
	 * to the list.
	 */
	private int layoutMode = 1;

	private static MivorioActivity.ActivityHelper activityHelper = new MivorioActivity.ActivityHelper();
	
	@Override
	protected final boolean isAdsEnabled() {
		return activityHelper.isEnabled(this, "none");
	}

	@Override
	public final String[] getActivityClassNames() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Gallery126980_activity_title);
	}
	
	@Override
	protected final void inflateContentView() {
		setContentView(R.layout.photo_index_main);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, intentFilter);

        // Apply the grid setting if set
        if (gridSetting == -1) {
            gridSetting = GalleryConfig.getGridSetting(this);
        }
        // A saved choice (0 list, 1 grid) is the layout mode; -1 keeps the default grid.
        if (gridSetting != -1) {
            layoutMode = gridSetting;
        }

		setUpActivity();
		
		recyclerView = findViewById(R.id.recycler);
		
		if (recyclerView != null) {
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE); 
			Display display = wm.getDefaultDisplay(); 

            // Size the thumbnails so that whole columns fill the screen width
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            // Example on a 1000x1600 screen: the size starts at min(333, 533) = 333, 1000 / 333
            // gives 3 columns, and because 3 is less than 3.003 one more column is added, giving
            // 4.
            columnCount = display.getWidth() / thumbnailSize;
            if (columnCount < (double) display.getWidth() / thumbnailSize) {
                columnCount += 1;
            }
            // Recomputed from the column count so the columns divide the width: 1000 / 4 = 250 px
            // per thumbnail in the example above.
            thumbnailSize = display.getWidth() / columnCount;

			recyclerView.setHasFixedSize(true);
            switch (layoutMode) {
            case 0:  // List
                layoutManager = new LinearLayoutManager(Gallery126980.this);
                break;
            case 1:  // Grid
                layoutManager = new GridLayoutManager(Gallery126980.this, columnCount);
                break;
            default:
                layoutManager = new LinearLayoutManager(Gallery126980.this);
            }

            recyclerView.setLayoutManager(layoutManager);
            // The activity itself is passed as the click listener, so thumbnail taps arrive at
            // openPhoto.
            adapter = new PhotoAdapter(this, thumbnailSize, this);
            // Spacing is added only for the grid layout.
            if (layoutMode == 1) {
                // The spacing decoration is skipped in list mode, so list rows sit without the
                // extra gap.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
			recyclerView.setAdapter(adapter);
		}

		LinearLayout adsLayout = findViewById(R.id.contentAdLayout);
		AdBanner.show(this, adsLayout);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onStop() {
		super.onStop();
	}	
	
	@Override
	protected void onPause() {
		super.onPause();

	}	
	
	@Override
	protected void onResume() {
		super.onResume();

	}	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public final void refreshAds() {
		super.refreshAds();

		LinearLayout adsLayout = findViewById(R.id.contentAdLayout);
		AdBanner.show(this, adsLayout);
	}
	
	/**
	 * Menu items carry the adapter position as their item id and the action as their group id (1
	 * wallpaper, 3 share), as set up in ThumbnailHolder.onCreateContextMenu.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int position = item.getItemId();
		
		// A position of -1 (no adapter position) is not handled here and goes to the superclass.
		if (position != -1) {
		
    		switch (item.getGroupId()) {
            case 1:
    			if (wallpaperEnabled) {
	    			// Both values are stored because a permission request is asynchronous;
	    			// onRequestPermissionsResult reads selectedPosition back once the user
	    			// answers.
	    			permissionRequestCode = CUSTOMWALLPAPER_PERMISSION_REQUEST_CODE;
	    			selectedPosition = position;
	    			
	    	        if (ContextCompat.checkSelfPermission(Gallery126980.this,
	    	                Manifest.permission.WRITE_EXTERNAL_STORAGE)
	    	                != PackageManager.PERMISSION_GRANTED) {
	
	    	            // Should we show an explanation?
	    	            if (ActivityCompat.shouldShowRequestPermissionRationale(Gallery126980.this,
	    	                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
	    	                // Show an expanation to the user *asynchronously* -- don't block
	    	                // this thread waiting for the user's response! After the user
	    	                // sees the explanation, try again to request the permission.
	    	            	DialogInterface.OnClickListener saveFilePermissionClickListener = new DialogInterface.OnClickListener() {
	    						
	    						@Override
	    						public void onClick(DialogInterface dialogInterface, int which) {
	    							// Only the OK button asks for the permission; Cancel closes
	    							// the dialog and the wallpaper is not set.
	    							if (which == DialogInterface.BUTTON_POSITIVE) {
	        	                        ActivityCompat.requestPermissions(Gallery126980.this,
	        	                                new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
	        	                                permissionRequestCode);
	    							}
	    						}
	    					};
	    					
	    					String requestExplanation = getString(R.string.file_save_permission_request);
	    					AlertDialog permissionDialog = new AlertDialog.Builder(Gallery126980.this)
	    						.setMessage(requestExplanation)
	    						.setPositiveButton(android.R.string.ok, saveFilePermissionClickListener)
	    						.setNegativeButton(android.R.string.cancel, saveFilePermissionClickListener)
	    						.create();
	    					
	    					permissionDialog.show();
	
	    	            } else {
	
	    	                // No explanation needed, we can request the permission.
	
	    	                ActivityCompat.requestPermissions(Gallery126980.this,
	    	                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
	    	                        CUSTOMWALLPAPER_PERMISSION_REQUEST_CODE);
	
	    	            }
	    	        }
	    	        else {
	    	        	// Permission is already granted, so the wallpaper is set immediately
	    	        	// without a round trip through onRequestPermissionsResult.
	    	        	setWallpaper(selectedPosition);
	    	        }
    			}
    			return true;
            // Group 2 is consumed without any action; the holder only adds groups 1 and 3.
            case 2:
    			return true;
            case 3:
    			if (shareEnabled) {
	    			shareImage(position);
    			}
    			return true;
    		}
		}
		
		return super.onContextItemSelected(item);
	}

	// Receives the callback with the result of the permission request
	private int permissionRequestCode;
	private int selectedPosition;
	/**
	 * Matches the request code passed to requestPermissions above so the result can be routed back
	 * here.
	 */
	private static final int CUSTOMWALLPAPER_PERMISSION_REQUEST_CODE = 2;
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case CUSTOMWALLPAPER_PERMISSION_REQUEST_CODE:
			{
		        // If request is cancelled, the result arrays are empty.
		        if (grantResults.length > 0
		            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	
		        	setWallpaper(selectedPosition);
		        	
		        } 
			}
			break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}	
	
	/**
	 * Maps an adapter position to a full-size asset path; index must be within the photo_files
	 * array. An entry treated as invalid yields an empty string, which every caller checks before
	 * use.
	 */
	private String getPhotoPath(int index) {
		String[] photoFiles = getResources().getStringArray(R.array.Gallery126980_photo_files);
		boolean validFileName = photoFiles[index] != ""; 
		String photoPath = "";

		if (validFileName)
		{
			// Full-size images come from photo_files while thumbnails come from photo_index_files,
			// and the same position indexes both arrays.
			photoPath = "Gallery126980/gallery_740246_637672_126980/" + photoFiles[index];
		}
		
		return photoPath;
	}
	
	/**
	 * Shares the asset without copying it by pointing a content URI at the app's own asset
	 * provider, with the asset path as the URI path.
	 */
	private void shareImage(int position) {
		Intent intent = null;
		
		if (shareEnabled) {
			intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/jpeg");

			// Pass the asset image as a URI instead of creating a new image.
			String photoPath = getPhotoPath(position);
			boolean validFileName = photoPath != ""; 
			
	        if (validFileName) {
				intent.putExtra(android.content.Intent.EXTRA_STREAM,
						Uri.parse("content://" + "com.mivorio.dev637672.app740246" + ".provider.FileAssetProvider" + "/" + photoPath));
	
				// Wrapping in a chooser makes the system ask which app to share with each time.
				intent = Intent.createChooser(intent, 
						getString(R.string.share_using));
	        } else {
	        	intent = null;
	        }
		}
		
		if (intent != null)
		{
			startActivity(intent);
		}
	}
	
	/**
	 * Runs on every wallpaper-changed broadcast, including ones from other apps, but shows the
	 * toast only while wallpaperSetPending is true, then clears the flag so one change gives one
	 * toast.
	 */
	private final class WallpaperReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context c, Intent i) {
			if (wallpaperSetPending) {
				Toast.makeText(c, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				
				wallpaperSetPending = false;
			}
		}
		
	}
	
	/**
	 * Picks one of two routes: on old platforms without WallpaperHelper support the asset is
	 * streamed directly, otherwise the photo is exported and offered to a set-as chooser. Only the
	 * direct-stream routes set wallpaperSetPending, so only they trigger the success toast.
	 */
	private void setWallpaper(int position) {
		
		if (wallpaperEnabled) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isSupported()) {
				String filePath = getPhotoPath(position);
				boolean validFileName = filePath != ""; 
		        
		        if (validFileName) {
		        	try {
		        		// Set before setStream so the broadcast that setStream causes finds the
		        		// flag already raised.
		        		wallpaperSetPending = true;
		        		
				   		InputStream assetStream = getResources().getAssets().open(filePath);
				   		WallpaperManager.getInstance(Gallery126980.this).setStream(assetStream);
				   		assetStream.close();
				   		
				   	} catch (IOException e) {
				   		// Cleared on failure so a later unrelated wallpaper change does not show a
				   		// false success toast.
				   		wallpaperSetPending = false;
				   		Toast.makeText(Gallery126980.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				   		
				   		return;
				   	}
		        }
			} else {
	
				if (wallpaperEnabled) {
			        String filePath = getPhotoPath(position);
					boolean validFileName = filePath != ""; 
			        
			        if (validFileName) {
			        	// Copies the asset into public storage because other apps receiving the
			        	// chooser intent need a real file they can read.
			        	Uri exportUri = exportPhotoUri(position, wallpaperEnabled);
			        	
						File img = new File(exportUri.getPath());
	
						// Make sure we have the newly created export file in the external database
						String absPath = img.getAbsolutePath();
						
						// Looks up the exported file by its DATA path to reuse an existing
						// MediaStore row rather than insert a duplicate.
						Cursor cur = getContentResolver().query(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								new String[] { BaseColumns._ID },
								MediaStore.Images.ImageColumns.DATA + "=? ",
								new String[] { absPath }, null);
			
						Uri contentUri = null;
						if (cur != null && cur.moveToFirst()) {
							int id = cur.getInt(cur
									.getColumnIndex(BaseColumns._ID));
							contentUri = Uri.withAppendedPath(
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									String.valueOf(id));
						} else if (img.exists()) {
							ContentValues values = new ContentValues();
							values.put(MediaStore.Images.Media.DATA, absPath);					
							contentUri = getContentResolver().insert(
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									values);
						}
						// The cursor is closed after the id is read, whether or not a row was
						// found.
						if (cur != null) {
							cur.close();
						}
			
						// Use the system intent to change the wallpaper.
						if (contentUri != null) {
							// ACTION_ATTACH_DATA with an image type is what lists the system
							// set-as and wallpaper handlers in the chooser.
							Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
						    intent.setDataAndType(contentUri, "image/*");
						    intent.putExtra("mimeType", "image/*");
							// Lets the chosen app read the MediaStore URI without holding its own
							// storage permission.
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
							Intent setAsWallpaperIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
							setAsWallpaperIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
							try {
								startActivity(setAsWallpaperIntent);
							} catch (ActivityNotFoundException e) {
								// No activity handles the intent, so set the wallpaper directly.
								if (WallpaperHelper.hasFallback()) {
									// When neither a chooser target nor the helper's fallback is
									// available, the code below repeats the direct setStream route
									// used on older platforms.
									WallpaperHelper.applyFallback(this);
								} else {
									try {
										if (validFileName) {
											try {
												wallpaperSetPending = true;
												
										   		InputStream assetStream = getResources().getAssets().open(filePath);
										   		WallpaperManager.getInstance(Gallery126980.this).setStream(assetStream);
										   		assetStream.close();
										   		
										   	} catch (IOException ex) {
										   		wallpaperSetPending = false;
										   		Toast.makeText(Gallery126980.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
										   		
										   		return;
										   	}
										}
									} catch (NullPointerException ex) {
										
									}
								}
							}
						}
			        }
				}
			}
		}
	}

	/*
	 * Copies the photo asset to external storage and returns its file URI.
	 */
	private Uri exportPhotoUri(int position, boolean wallpaper) {
		File output = null;

		Uri source = null;
		
		// Example: an asset named photo_03.jpg with wallpaper true gives prefix "wallpaper" and
		// extension ".jpg", so the copy is wallpaper.jpg, or wallpaper1.jpg if that exists.
		String filePath = getPhotoPath(position);
		boolean validFileName = filePath != ""; 
        
        if (validFileName) {
        	source = Uri.parse(filePath);

        	if (source != null) {
        		String fileNameWithExtension = source.getLastPathSegment();
        		String fileName = fileNameWithExtension;
        		// The extension is taken from the last dot, so the asset name is expected to
        		// contain one.
        		String fileExtension = fileNameWithExtension.substring(fileNameWithExtension.lastIndexOf("."));
        		
        		if (wallpaper) {
        			boolean hasName = fileNameWithExtension != null
        	                && !"".equals(fileNameWithExtension);

        	        if (hasName) {
        	            fileExtension = fileNameWithExtension.substring(fileNameWithExtension.lastIndexOf("."));
        	            fileName = "wallpaper";
        	        } else {
                        fileName = "wallpaper";
                        fileExtension = ".jpg";
                    }
        		} else  {
        	        boolean hasName = fileNameWithExtension != null
        	                && !"".equals(fileNameWithExtension);

        	        if (!hasName) {
                        fileName = "image";
                        fileExtension = ".jpg";
                    }
        		}
        		
    			File dir;
    			String folder = "Rasta Wallpaper";

    			// Newer platforms use the public Pictures directory; older ones build the same
    			// Pictures path under the external storage root.
    			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) 
    			{
    				dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
    		                 File.separator + folder);
    			}
    			else 
    			{
    				dir = new File(Environment.getExternalStorageDirectory() + 
    					File.separator + "Pictures" +
    					File.separator + folder);
    			}

    	        // mkdirs creates any missing parent folders as well.
    	        if (!dir.exists()) {
    	            dir.mkdirs();
    	        }

        		String outputFilePath = dir.getAbsolutePath();
        		if (outputFilePath != null) {
    	            outputFilePath = uniqueFilePath(outputFilePath, fileName, fileExtension);
        		}

        		Uri outputUri = null;
        		if (outputFilePath != null) {
        			outputUri = Uri.parse(outputFilePath);
        	    	if (outputUri != null) {
        	    		output = new File(outputUri.getPath());
        	    	}
        		}

    			if (output != null) {
    				try {
    					AssetFileDescriptor afdInput;

    					afdInput = getResources().getAssets().openFd(filePath);

    					// An IOException in the copy or open is only printed; the URI is still
    					// returned, so callers must check the file exists.
    					copyAssetToFile(afdInput, output);

    					// Asks the media scanner to index the new file so it can appear in
    					// MediaStore queries and gallery apps.
    					Intent mediaScanIntent = new Intent(
    		                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputUri);
    					sendBroadcast(mediaScanIntent);
    				} catch (IOException e1) {
    					e1.printStackTrace();
    				}
    			}
    			
    	        return outputUri;
        	}
        }
		
        return null;
	}	

	/**
     * Returns a file URI for a path in the given folder that does not exist yet.
     */
    private static String uniqueFilePath(String path, String prefix, String extension) {
        // Tries the plain name first, then appends 1, 2, 3 and so on until a free name is found,
        // so an existing file is never overwritten.
        String filePath = prefix + extension;
        File destination = new File(path, filePath);
        int counter = 0;
        while (destination.exists()) {
            filePath = prefix + ++counter + extension;
            destination = new File(path, filePath);
        }
        // The scheme is prepended so the caller can parse the result straight into a file URI.
        return SCHEME_FILE + path + File.separator + filePath;
    }
    
	private static final String SCHEME_FILE = "file://";
    
	/**
	 * Streams the asset descriptor into dest in 8 KB chunks; errors are printed and rethrown so
	 * exportPhotoUri sees them, and both streams are closed in finally.
	 */
	private static void copyAssetToFile(AssetFileDescriptor sourceFd, File dest)
			throws IOException {

		InputStream in = null;
		OutputStream out = null;

		try {
			byte[] buf = new byte[8192];
			int len;
			in = new BufferedInputStream(sourceFd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(dest));

			// read returns -1 only at end of stream; a short read writes just len bytes, so the
			// final partial chunk is copied exactly.
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}

		} catch (final IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (final IOException e) {
				e.printStackTrace();
				throw e;
			}
		}

	} 	
	
    /**
     * Binds thumbnail file names from photo_index_files to square ImageViews, with bitmaps served
     * by the shared ImageCache.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
    	
    	private final LayoutInflater inflater;
    	private OnPhotoClickListener clickListener;
    	private int thumbnailSize;
    	String[] fileNames;
    	Resources resources;
    	int fileArrayId = R.array.Gallery126980_photo_index_files;

        // Provide a reference to the views for each data item
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private OnPhotoClickListener listener;

            public ThumbnailHolder(View v, int tSize, OnPhotoClickListener l) {
                super(v);

                listener = l;

                v.setOnClickListener(this);
            	// The long-press menu is registered only when at least one of its actions is
            	// enabled; otherwise a long press shows no menu.
            	if (wallpaperEnabled || shareEnabled) {
            		v.setOnCreateContextMenuListener(this);
            	}

                thumbnail = v.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces the thumbnail to the square size computed in onCreate so every cell
                    // matches the column width.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tSize, tSize);
                    thumbnail.setLayoutParams(params);
                }
            }
            
        	@Override
        	public void onClick(View v) {
        		if (listener != null) {
        		   // Uses the adapter position at tap time, which stays correct after items shift
        		   // but is -1 if the holder is no longer bound.
        		   final int position = getAdapterPosition();
        		   this.listener.openPhoto(position);
        		}
        	}
        	
        	@Override
        	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        		final int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
        		if (wallpaperEnabled) {
                    // The group id selects the action and the item id carries the position, both
                    // decoded by onContextItemSelected.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
        		}
        		if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
        		}
        	}        
        }
        
        private ImageCache imageLoader = null;
        
    	public PhotoAdapter(Context context, int tSize, OnPhotoClickListener listener) {
    		inflater = LayoutInflater.from(context); 
    		
            // Get the image cache instance
            imageLoader = ImageCache.getInstance(context);
            
	   		resources = context.getResources();
	   		
	   		// Loaded once when the adapter is built; getItemCount and onBindViewHolder both rely
	   		// on this array.
	   		fileNames = resources.getStringArray(this.fileArrayId);

            thumbnailSize = tSize;
            clickListener = listener;
    	}

    	// Create new views (invoked by the layout manager)
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);

            return new ThumbnailHolder(v, thumbnailSize, clickListener);
        }
        
        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        	ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
            // - get element from your dataset at this position
            // - replace the contents of the view with that element
            if (thumbnailHolder != null && thumbnailHolder.thumbnail != null) {
    	        // Thumbnails live in the same asset folder that getPhotoPath uses for full-size
    	        // images.
    	        String fileName = "Gallery126980/gallery_740246_637672_126980/" + fileNames[position];
                final ImageLoadTask task = new ImageLoadTask(thumbnailHolder.thumbnail, fileName);
                // The tag records which file this view has requested; recycled views get a new tag
                // on each bind.
                thumbnailHolder.thumbnail.setTag(fileName);

                // Returns a drawable only on a memory-cache hit; otherwise the task is handed to
                // the cache to load the image.
                final BitmapDrawable value = imageLoader.loadDrawable(fileName, task);
                if (value != null) {
            		// Bitmap found in memory cache
            		thumbnailHolder.thumbnail.setImageDrawable(value);
            		// On a cache hit the image is already shown, so the pending-file tag is
            		// cleared.
            		thumbnailHolder.thumbnail.setTag(null);            		
            	}
            }
        }        

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            return fileNames.length;
        }
    }
    
    @Override
    public final void openPhoto(int position) {
    	// The viewer class is resolved by name at run time; if it is absent the tap silently does
    	// nothing.
    	String contentClassName = "com.mivorio.dev637672.app740246.Gallery126980_Content";
		Class<?> contentClass = null;
		
		try {
			contentClass = Class.forName(contentClassName);
		} catch (ClassNotFoundException e) {
			return;
		}
		
		Intent photoViewIntent = new Intent(this, contentClass);
		// CLEAR_TOP reuses an existing viewer in the back stack instead of stacking another copy.
		photoViewIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The viewer reads this extra to know which photo to show, using the same position as the
		// adapter.
		photoViewIntent.putExtra("index_position", position);
		Navigator.startActivity(this, photoViewIntent);
    }
    
    @Override
    protected final boolean showsNavigation() {
    	// Returns false so this screen does not show the navigation the base activity can provide.
    	return false;
    }    
	
	@Override
	protected final String getScreenName() {
        return "Photo Index";
    }

}
