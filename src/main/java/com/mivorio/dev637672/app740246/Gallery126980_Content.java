/*
 * Shows a swipeable gallery of bundled asset photos, one PhotoViewerFragment per page, and lets
 * the user toggle captions, share the current photo or set it as wallpaper. onCreate builds a
 * PhotoPagerAdapter over the photo_files, photo_titles and photo_captions string arrays, and can
 * jump to an index passed in the launching intent. The showCaptions flag is read by the adapter,
 * the page-change callbacks and the options menu, and it survives recreation through the
 * "CaptionState" bundle key. Setting a wallpaper first checks the storage permission, then copies
 * the asset to a public pictures folder, registers it with MediaStore and offers an attach-data
 * chooser. If no chooser target exists, it writes the asset stream to WallpaperManager, and
 * WallpaperSetReceiver then toasts because wallpaperSetPending is set.
 */
package com.mivorio.dev637672.app740246;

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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery126980_Content extends MivorioActivity implements ViewPager.OnPageChangeListener
{
	/**
	 * Static, so every instance of this activity shares one helper; here it is only used to decide
	 * whether ads are enabled.
	 */
	private static MivorioActivity.ActivityHelper activityHelper = new MivorioActivity.ActivityHelper();
	int gridSetting = -1;

	// Whether to jump to the photo index passed in the launching intent
	private boolean jumpToIntentIndex = true;

	// Whether feature requirements were met and a particular operation is
	// enabled
	private boolean wallpaperEnabled = !FeatureCheck.isWallpaperDisabled();
	private boolean shareEnabled = true;
	/**
	 * When false, the captions menu item is removed and this is also the starting value of
	 * showCaptions for a fresh launch.
	 */
	private boolean captionsEnabled = true;

	// Data memebers for wallpaper support
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
	/**
	 * Set just before a stream is handed to WallpaperManager and cleared on IOException, so the
	 * receiver only toasts for wallpaper changes this activity started.
	 */
	private boolean wallpaperSetPending = false;
	/**
	 * Request code used by the rationale dialog; onRequestPermissionsResult compares against the
	 * literal 2, so the two values must stay equal.
	 */
	private int permissionRequestCode;

	// Check whether the caption will be shown next viewing
	private boolean showCaptions = captionsEnabled;

	// Data members for image support
	PhotoViewPager viewPager;
	PhotoPagerAdapter adapter;
	private ImageCache imageCache = null;

	/**
	 * Registered in onCreate and unregistered in onDestroy; it hears every system wallpaper
	 * change, so it relies on the pending flag to filter.
	 */
	private final class WallpaperSetReceiver extends BroadcastReceiver
	{
		@Override
		public final void onReceive(Context aContext, Intent aIntent)
		{
			if (wallpaperSetPending)
			{
				Toast.makeText(aContext, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperSetPending = false;
			}
		}
	}

	@Override
	protected final boolean isAdsEnabled()
	{
		return activityHelper.isEnabled(this, "none");
	}

	@Override
	public final int getThemeResId()
	{
		// Maps each unpinned theme to its pinned twin; for example, UnpinnedNoImage becomes
		// PinnedNoImage, and any other theme passes through unchanged.
		int res = super.getThemeResId();
		
		// For photos, always use the pinned navigation bar variant
		// of the theme.
		if (res == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
		{
			res = R.style.DetailOverrides_PinnedWithBackgroundImage;
		}
		else if (res == R.style.DetailOverrides_UnpinnedNoImage)
		{
			res = R.style.DetailOverrides_PinnedNoImage;
		}

		return res;
	}

	@Override
	public final String[] getActivityClassNames()
	{
		Resources aResources = getResources();

		return aResources.getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getActivityTitle()
	{
		return getString(R.string.Gallery126980_activity_title);
	}

	@Override
	protected final String getScreenName()
	{
		return "Photo";
	}

	@Override
	public final void onPageScrollStateChanged(int position)
	{
	}

	@Override
	protected final boolean showsNavigation()
	{
		return true;
	}

	@Override
	protected void onStart()
	{
		super.onStart();

	}

	@Override
	protected void onStop()
	{
		super.onStop();

	}

	@Override
	protected void onPause()
	{
		super.onPause();

	}

	@Override
	protected void onResume()
	{
		super.onResume();

	}

	@Override
	protected final void inflateContentView()
	{
		setContentView(R.layout.photo_main);
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();

	}
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setUpActivity();
		// A missing key yields true, so a bundle saved without the flag shows captions.
		if (savedInstanceState != null)
			showCaptions = savedInstanceState.getBoolean("CaptionState", true);
		else
			showCaptions = captionsEnabled;
		// One shared cache instance is handed to every fragment the adapter creates.
		imageCache = ImageCache.getInstance(this);
		final IntentFilter wallpaperSet = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);

		// Must be paired with the unregisterReceiver call in onDestroy, or the receiver leaks with
		// the activity.
		registerReceiver(wallpaperReceiver, wallpaperSet);
		adapter = new PhotoPagerAdapter(getSupportFragmentManager());
		viewPager = findViewById(R.id.pager);
		// Converts 16dp to pixels for the gap between pages; at a density of 2.0 this is 32 px.
		viewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);

			// Runs after setAdapter because setCurrentItem needs the page count; false jumps
			// without a scroll animation.
			if (jumpToIntentIndex)
			{
				int photoIndex = -1;
				Bundle bundle = getIntent().getExtras();
				if (bundle != null)
				{
					// -1 is the marker for "no index given", so the pager then stays on page 0.
					photoIndex = bundle.getInt("index_position", -1);
				}
				if (photoIndex != -1)
				{
					viewPager.setCurrentItem(photoIndex, false);
				}
			}

			// refreshAds reloads the same banner slot with the same placement.
			AdBanner.load(this, findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
	}
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Undoes the registration made in onCreate.
		unregisterReceiver(wallpaperReceiver);

	}

	@Override
	public final void refreshAds()
	{
		super.refreshAds();
		AdBanner.load(this, findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
	}

	/**
	 * Supplies one PhotoViewerFragment per entry of the photo_files array. fragmentRefs tracks the
	 * fragments currently attached, keyed by page position, so the caption toggle can update live
	 * pages. The references are weak, so the map does not keep destroyed fragments alive.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
	{
		// Map of current registered fragments keyed by position
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

		public PhotoPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public final int getCount()
		{
			// The array is read on every call, so the count always matches the resources.
			Resources aResources = getResources();
			String[] photo_files = aResources.getStringArray(R.array.Gallery126980_photo_files);
			return photo_files.length;
		}

		@Override
		public final Fragment getItem(int position)
		{
			Resources aResources = getResources();
			if (aResources != null)
			{
				String[] photo_files = aResources.getStringArray(R.array.Gallery126980_photo_files);
				String[] photo_titles = aResources.getStringArray(R.array.Gallery126980_photo_titles);
				String[] photo_captions = aResources.getStringArray(R.array.Gallery126980_photo_captions);
				if (photo_files != null && photo_titles != null && photo_captions != null)
				{
					// The three arrays are indexed by the same position and so must be the same
					// length; a file "a.jpg" becomes the asset path
					// "Gallery126980/gallery_740246_637672_126980/a.jpg".
					return PhotoViewerFragment.newInstance("Gallery126980/gallery_740246_637672_126980/" + photo_files[position], photo_titles[position], photo_captions[position], showCaptions, imageCache);
				}
			}

			return null;
		}

		@Override
		public final void destroyItem(ViewGroup container, int position, Object object)
		{
			super.destroyItem(container, position, object);

			// Clears the weak reference so the caption loop stops seeing a fragment that the pager
			// has destroyed.
			final WeakReference<Fragment> weakRef = fragmentRefs.get(position);

			if (weakRef != null) weakRef.clear();
		}

		@Override
		public final Object instantiateItem(ViewGroup container, int position)
		{
			// The superclass returns the fragment already held for this position or builds one
			// through getItem.
			Object object = super.instantiateItem(container, position);
			if (object != null)
			{
				PhotoViewerFragment fragment = (PhotoViewerFragment) object;
				WeakReference<Fragment> weakRef = fragmentRefs.get(position);
				// Drops any older reference for the position before storing the current fragment.
				if (weakRef != null) weakRef.clear();

				fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
			}
			return object;
		}
	}

	/**
	 * Returns a chooser wrapping an ACTION_SEND intent for the photo at aIndex. The content URI is
	 * the provider authority followed by the asset-relative path from getPhotoPath. It returns
	 * null when sharing is off or the path is empty.
	 */
	private Intent createShareIntent(int aIndex)
	{
		Intent shareIntent = null;
		if (shareEnabled)
		{
			if (shareEnabled)
			{
				shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("image/jpeg");

				String photoPath = getPhotoPath(aIndex);
				if (photoPath != "")
				{
					shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev637672.app740246.provider.FileAssetProvider/" + photoPath));
				}
				else
				{
					shareIntent = null;
				}
			}

			if (shareIntent != null)
			{
				String applicationName = getString(R.string.share_using);
				shareIntent = Intent.createChooser(shareIntent, applicationName);
			}
		}
		return shareIntent;
	}

	/**
	 * Returns the asset-relative path of the photo at aIndex, or an empty string when the index is
	 * outside the array; for example, index 3 with three files gives "".
	 */
	private String getPhotoPath(int aIndex)
	{
		Resources aResources = getResources();
		String[] photo_files = aResources.getStringArray(R.array.Gallery126980_photo_files);
		if (aIndex >= 0 && aIndex < photo_files.length && photo_files[aIndex] != "")
		{
			return "Gallery126980" + "/" + "gallery_740246_637672_126980" + "/" + photo_files[aIndex];
		}
		return "";
	}

	/**
	 * The bounds check matters because onPageScrolled also passes position + 1, which is past the
	 * end while on the last page.
	 */
	private void updateFragment(int index, boolean showCaption, boolean refresh)
	{
		if (index >= 0 && index < adapter.getCount())
		{
			// Goes through the adapter so the fragment comes from the same source the pager uses
			// for this position.
			PhotoViewerFragment fragment = (PhotoViewerFragment) adapter.instantiateItem(viewPager, index);
			if (fragment != null)
			{
				fragment.updateCaption(showCaption, refresh);
			}
		}
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		// During a swipe, both the current page and the one to its right can be on screen, so both
		// get the current caption state.
		updateFragment(position, showCaptions, false);
		updateFragment(position + 1, showCaptions, false);
	}

	@Override
	public final void onPageSelected(int position)
	{
		viewPager.activePage = null;
		updateFragment(position, showCaptions, false);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.photo_viewer_options_menu, menu);
		if (menu != null)
		{
			if (!captionsEnabled)
				menu.removeItem(R.id.captions);
			if (!wallpaperEnabled)
				menu.removeItem(R.id.set_as_wallpaper);
		}
		if (shareEnabled)
		{

			// Added in code rather than from the menu resource, so it only exists when sharing is
			// enabled, and it is always shown in the action bar.
			MenuItem menuItem = menu.add(0, R.id.share, 0, R.string.options_menu_share); 
			if (menuItem != null)
			{
				menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				menuItem.setIcon(R.drawable.ic_share_black_24dp);
			}
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int itemId = item.getItemId();
		if (itemId == R.id.set_as_wallpaper)
		{
			setAsWallpaper();
			return true;
		}

		if (itemId == R.id.captions)
		{
			// The current page is updated with refresh set to true; the other live pages are
			// updated without a refresh.
			showCaptions = !showCaptions;
			int currentNdx = viewPager.getCurrentItem();
			updateFragment(currentNdx, showCaptions, true);
			// Only fragments already recorded in fragmentRefs are touched, so this loop never
			// creates pages that are not attached.
			for (int i = 0; i < adapter.getCount(); i++)
			{
				// Only update fragments that are already registered
				Fragment registered = null;
				WeakReference<Fragment> weakRef = adapter.fragmentRefs.get(i);
				if (weakRef != null)
				{
					registered = weakRef.get();
				}
				PhotoViewerFragment fragment = (PhotoViewerFragment) registered;
				if (i != currentNdx && fragment != null)
				{
					fragment.updateCaption(showCaptions, false);
				}
			}
			return true;
		}

		if (itemId == R.id.share)
		{
			int photoIndex = viewPager.getCurrentItem();
			startActivity(createShareIntent(photoIndex));
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * The storage permission is needed because the wallpaper path copies the asset into public
	 * external storage. If the permission is already held, the wallpaper is applied at once.
	 * Otherwise the request goes through a rationale dialog or directly, and the wallpaper is
	 * applied later in onRequestPermissionsResult.
	 */
	private void setAsWallpaper()
	{
		permissionRequestCode = 2;
		if (android.support.v4.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
		{
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE))
			{
				String message = getString(R.string.file_save_permission_request);
				DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener()
				{
					@Override
					public final void onClick(DialogInterface dialog, int which)
					{
						// Only the positive button starts the request; cancel dismisses the dialog
						// and nothing further happens.
						if (which == DialogInterface.BUTTON_POSITIVE)
						{
							ActivityCompat.requestPermissions(Gallery126980_Content.this, new String[]
									{ android.Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
						}
					}
				};

				AlertDialog alertDialog = new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, dialogClickListener).setNegativeButton(android.R.string.cancel, dialogClickListener).create();
				alertDialog.show();
			}
			else
			{
				ActivityCompat.requestPermissions(this, new String[]
						{ android.Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
			}
		}
		else
		{
			int photoIndex = viewPager.getCurrentItem();
			applyWallpaper(photoIndex);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		int requestMode = 2;
		if (requestCode == requestMode)
		{
			// An interrupted request delivers empty result arrays, so the length check comes
			// before reading grantResults[0].
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
			{
				int photoIndex = viewPager.getCurrentItem();
				applyWallpaper(photoIndex);
			}
		}
		else
		{
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);

		menu.setHeaderTitle(R.string.photo_context_menu_title);
		if (wallpaperEnabled)
		{
			// Every item has item id 0, so onContextItemSelected tells them apart by group id: 1
			// for wallpaper and 3 for share.
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}
		if (shareEnabled)
		{
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		int photoIndex = viewPager.getCurrentItem();
		if (photoIndex != -1)
		{
			int groupId = item.getGroupId();
			// Group 2 is consumed without action; unknown groups go to the superclass.
			switch (groupId)
			{
				case 1:
					if (wallpaperEnabled)
					{
						setAsWallpaper();
					}
					return true;
				case 2:
					return true;
				case 3:
					if (shareEnabled)
					{
						Intent shareIntent = createShareIntent(photoIndex);
						if (shareIntent != null)
						{
							startActivity(shareIntent);
						}
					}
					return true;
			}
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * On GINGERBREAD and above, it exports the photo, resolves a MediaStore URI for it and
	 * launches an ACTION_ATTACH_DATA chooser. It uses WallpaperHelper's fallback or a direct
	 * WallpaperManager write only when no activity can handle the chooser. On older versions
	 * without WallpaperHelper support, it writes the asset stream straight to WallpaperManager.
	 */
	private void applyWallpaper(int anIndex)
	{
		if (wallpaperEnabled)
		{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isSupported())
			{
				if (wallpaperEnabled)
				{
					Uri exportUri = null;
					Uri imageUri = null;
					String photoPath = getPhotoPath(anIndex);
					if (photoPath != "")
					{
						exportUri = exportPhotoUri(anIndex, wallpaperEnabled);
						File file = new File(exportUri.getPath());
						String filePath = file.getAbsolutePath();
						// Looks up an existing MediaStore row by the exported file's absolute
						// path, so that re-exporting to an existing path reuses that row instead
						// of inserting a duplicate.
						Cursor imagecursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								new String[]
										{ MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[]
										{ filePath }, null);
						if (imagecursor != null && imagecursor.moveToFirst())
						{
							int id = imagecursor.getInt(imagecursor.getColumnIndex(MediaStore.Images.Media._ID));
							imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
						}
						else if (file.exists())
						{
							ContentValues values = new ContentValues();
							values.put(MediaStore.Images.Media.DATA, filePath);
							imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						}
						if (imagecursor != null)
						{
							imagecursor.close();
						}

						if (imageUri != null)
						{
							Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
							setAsIntent.setDataAndType(imageUri, "image/*");
							setAsIntent.putExtra("mimeType", "image/*");
							// Lets the app that handles the chooser read the MediaStore URI.
							setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
							Intent chooser = Intent.createChooser(setAsIntent, getString(R.string.set_as_chooser_title));
							// The chooser is started as a new task.
							chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

							try
							{
								startActivity(chooser);
								return;
							}
							catch (ActivityNotFoundException anfe)
							{
								if (WallpaperHelper.hasFallback())
								{
									WallpaperHelper.applyFallback(this);
									return;
								}

								// Fall back to setting the wallpaper directly from the asset
								try
								{
									if (photoPath != "")
									{
										try
										{
											// Set before setStream so that the wallpaper-changed
											// broadcast, which may arrive right after, finds it
											// true.
											wallpaperSetPending = true;
											InputStream stream = getResources().getAssets().open(photoPath);
											WallpaperManager.getInstance(this).setStream(stream);
											stream.close();
										}
										catch (IOException e)
										{
											wallpaperSetPending = false;
											Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
										}
									}
								}
								catch (java.lang.NullPointerException eee)
								{
								}
							}
						}
					}
				}
			}
			else
			{
				String photoPath = getPhotoPath(anIndex);
				if (photoPath != "")
				{
					try
					{
						wallpaperSetPending = true;
						InputStream stream = getResources().getAssets().open(photoPath);
						WallpaperManager.getInstance(this).setStream(stream);
						stream.close();
					}
					catch (IOException e)
					{
						wallpaperSetPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	private Uri exportPhotoUri(int anIndex, boolean isWallpaper)
	{
		String sdcard;
		Uri destFile = null;
		File outputImageFile = null;
		File picturesDir;
		String photoPath = getPhotoPath(anIndex);
		if (photoPath != "")
		{
			Uri imageUri = Uri.parse(photoPath);
			if (imageUri != null)
			{
				String fileName = imageUri.getLastPathSegment();
				// The extension keeps its leading dot, taken from the last "." in the name.
				String fileExtension = fileName.substring(fileName.lastIndexOf("."));
				if (isWallpaper)
				{
					if (fileName != null && !"".equals(fileName))
					{
						fileExtension = fileName.substring(fileName.lastIndexOf("."));
						fileName = "wallpaper";
					}
					else
					{
						fileName = "wallpaper";
						fileExtension = ".jpg";
					}
				}
				else if (fileName == null || "".equals(fileName))
				{
					fileName = "image";
					fileExtension = ".jpg";
				}

				// getExternalStoragePublicDirectory only exists from FROYO on, so older versions
				// build the same path by hand from the storage root.
				if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
				{
					sdcard = File.separator + "Rasta Wallpaper";
					picturesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), sdcard);
				}
				else
				{
					sdcard = Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Rasta Wallpaper";
					picturesDir = new File(sdcard);
				}
				if (!picturesDir.exists())
				{
					// Creates any missing parent folders so the copy below has a place to write.
					picturesDir.mkdirs();
				}

				String file = picturesDir.getAbsolutePath();
				if (file != null)
				{
					file = uniqueFilePath(file, fileName, fileExtension);
				}
				if (file != null)
				{
					destFile = Uri.parse(file);
					if (destFile != null)
					{
						outputImageFile = new File(destFile.getPath());
					}
				}

				if (outputImageFile != null)
				{
					try
					{
						// AssetManager.openFd can only open assets that are stored uncompressed in
						// the package.
						copyAssetToFile(getResources().getAssets().openFd(photoPath), outputImageFile);
						// Tells the media scanner about the new file so gallery apps and the
						// MediaStore lookup can find it.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destFile));
					}
					catch (IOException ie)
					{
						ie.printStackTrace();
					}
				}
			}
		}
		return destFile;
	}

	private static String uniqueFilePath(String folder, String afileName, String afileExtension)
	{
		String fileName = afileName;
		String fileExtension = afileExtension;
		File f = new File(folder, fileName + fileExtension);
		int ndx = 0;
		for (; f.exists();)
		{
			ndx++;
			fileName = afileName + ndx;
			f = new File(folder, fileName + fileExtension);
		}
		return "file://" + folder + File.separator + fileName + fileExtension;
	}

	/**
	 * Streams the asset into outFile in 8 KB chunks, logging and rethrowing any IOException, and
	 * closes both streams in finally.
	 */
	private static void copyAssetToFile(AssetFileDescriptor inputFd, File outFile) throws IOException
	{
		InputStream inputStream = null;
		OutputStream outputStream = null;

		try
		{
			final byte[] buffer = new byte[8192];
			int read;

			inputStream = new BufferedInputStream(inputFd.createInputStream());
			outputStream = new BufferedOutputStream(new FileOutputStream(outFile));

			while ((read = inputStream.read(buffer)) != -1)
			{
				// Only the bytes returned by read are written, since the last chunk is usually
				// shorter than the buffer.
				outputStream.write(buffer, 0, read);
			}
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
			throw ex;
		}
		finally
		{
			try
			{
				if (inputStream != null)
					inputStream.close();

				if (outputStream != null)
					outputStream.close();
			}
			catch (IOException bex)
			{
				bex.printStackTrace();
				throw bex;
			}
		}
	}
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		if (outState != null)
		{
			// Read back in onCreate and onRestoreInstanceState.
			outState.putBoolean("CaptionState", showCaptions);
		}
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		// Restored before calling super, so the flag is already correct when fragments are
		// restored and their captions updated.
		if (savedInstanceState != null)
			showCaptions = savedInstanceState.getBoolean("CaptionState", true);
		super.onRestoreInstanceState(savedInstanceState);
	}
}
