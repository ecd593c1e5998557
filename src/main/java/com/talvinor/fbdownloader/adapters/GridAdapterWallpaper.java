/*
 * Backs an image-only grid of wallpapers, reusing the category cell layout with its name label
 * hidden. Each cell's URL is the wallpaper URL prefix followed by the item's file name, loaded
 * asynchronously into the thumbnail. A progress bar is shown when loading starts and hidden on
 * failure or completion. Failures are mapped to a short text message and printed.
 */
package com.talvinor.fbdownloader.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.talvinor.fbdownloader.Global;
import com.talvinor.fbdownloader.R;
import com.talvinor.fbdownloader.model.Holder;
import com.talvinor.fbdownloader.model.Wallpaper;

import java.util.ArrayList;

public class GridAdapterWallpaper extends BaseAdapter {
	private LayoutInflater inflater;

	private ArrayList<Wallpaper> wallpapersList;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private String imgPath;

	/**
	 * Initialises the shared loader singleton with defaults and builds display options: disk
	 * cache, exact scaling, RGB_565 and an 800 ms fade.
	 */
	public GridAdapterWallpaper(ArrayList<Wallpaper> wallpapersList, Activity context) {
		this.wallpapersList = wallpapersList;
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));

		options = new DisplayImageOptions.Builder().cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(800)).build();
		inflater = context.getLayoutInflater();
	}

	public int getCount() {
		return this.wallpapersList.size();
	}

	/**
	 * Yields the position index, not the `Wallpaper` object.
	 */
	public Object getItem(int postion) {
		return postion;
	}

	public long getItemId(int postion) {
		return postion;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		if (rowView == null) {
			rowView = inflater.inflate(R.layout.grid_item, null);
			Holder vH = new Holder();
			vH.categoryThumb = (ImageView) rowView.findViewById(R.id.categoryThumb);
			vH.proBar = (ProgressBar) rowView.findViewById(R.id.progressBar1);
			vH.categoryName = (TextView) rowView.findViewById(R.id.categoryName);
			// The label is hidden once, when the cell is created; binding never sets it, so it
			// stays hidden when the cell is reused.
			vH.categoryName.setVisibility(View.GONE);
			rowView.setTag(vH);
		}

		final Holder holder = (Holder) rowView.getTag();
		// Blanks the recycled cell's previous wallpaper before the asynchronous load starts.
		holder.categoryThumb.setImageResource(R.drawable.transparent);
		// Uses the wallpaper URL prefix, not the category one, with the item's file name appended.
		imgPath = Global.WallpaperImageUrl + wallpapersList.get(position).getItemFile();
		imageLoader.displayImage(imgPath, holder.categoryThumb, options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				holder.proBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				// Stays null if the failure type matches none of the cases below, and is then
				// printed as "null".
				String message = null;
				switch (failReason.getType()) {
				case IO_ERROR:
					message = "Input/Output error";
					break;
				case DECODING_ERROR:
					message = "Image can't be decoded";
					break;
				case NETWORK_DENIED:
					message = "Downloads are denied";
					break;
				case OUT_OF_MEMORY:
					message = "Out Of Memory error";
					break;
				case UNKNOWN:
					message = "Unknown error";
					break;
				}
				// Written to standard output only; no message reaches the user interface.
				System.out.println("Error message: " + message);
				holder.proBar.setVisibility(View.GONE);

			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				holder.proBar.setVisibility(View.GONE);
			}
		});

		return rowView;
	}

}
