/*
 * Backs a grid of named categories: each cell shows the category name and a remote thumbnail whose
 * URL is a shared prefix plus the category's image name. Recycled cells keep their child views in
 * a `Holder` tag. Each bind resets the thumbnail to a transparent drawable before starting the
 * asynchronous load, and the load's listener shows the cell's progress bar on start and hides it
 * on failure, completion or cancellation.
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
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.talvinor.fbdownloader.Global;
import com.talvinor.fbdownloader.R;
import com.talvinor.fbdownloader.model.Category;
import com.talvinor.fbdownloader.model.Holder;

import java.util.ArrayList;

public class GridAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	private ArrayList<Category> categoriesList;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private String imgPath;

	public GridAdapter(ArrayList<Category> categoriesList, Activity context) {
		this.categoriesList = categoriesList;
		imageLoader = ImageLoader.getInstance();
		// Configures the process-wide loader singleton with default settings, using the passed
		// activity as context.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));

		// Enables disk caching, exact scaling to the view, RGB_565 decoding (2 bytes per pixel)
		// and an 800 ms fade-in.
		options = new DisplayImageOptions.Builder().cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(800)).build();

		inflater = context.getLayoutInflater();
	}

	public int getCount() {
		return this.categoriesList.size();
	}

	/**
	 * Returns the position itself rather than the category.
	 */
	public Object getItem(int postion) {
		return postion;
	}

	public long getItemId(int postion) {
		return postion;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		// Only new cells inflate the layout and build a holder; reused cells already carry one in
		// their tag.
		if (rowView == null) {
			rowView = inflater.inflate(R.layout.grid_item, null);
			Holder vH = new Holder();
			vH.categoryThumb = (ImageView) rowView.findViewById(R.id.categoryThumb);
			vH.proBar = (ProgressBar) rowView.findViewById(R.id.progressBar1);
			vH.categoryName = (TextView) rowView.findViewById(R.id.categoryName);
			rowView.setTag(vH);
		}

		// Declared `final` so the listener callbacks below reach this cell's progress bar even
		// after `getView` returns.
		final Holder holder = (Holder) rowView.getTag();

		holder.categoryName.setText(categoriesList.get(position).getName());
		// Clears whatever image a recycled cell showed for an earlier row until the new download
		// arrives.
		holder.categoryThumb.setImageResource(R.drawable.transparent);
		imgPath = Global.CategoryImageUrl + categoriesList.get(position).getImage();
		imageLoader.displayImage(imgPath, holder.categoryThumb, options, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				holder.proBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				holder.proBar.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				holder.proBar.setVisibility(View.GONE);
			}

			// Cancellation happens when the view is rebound to another URL, so the bar is hidden
			// rather than left spinning.
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				holder.proBar.setVisibility(View.GONE);
			}
		}, new ImageLoadingProgressListener() {
			@Override
			public void onProgressUpdate(String imageUri, View view, int current, int total) {
			}
		});
		return rowView;
	}
}
