/*
 * Serves a grid of downloaded and category entries, drawing each cell from a `Category` in the
 * supplied list. Cells whose entry is a local file get a small video thumbnail built from the file
 * path, plus a visible video icon. Other cells fetch a remote image through the shared image
 * loader and show a progress bar while it loads. Cell views are recycled through a tag-stored
 * holder, so every branch resets whatever an earlier row may have left visible.
 */
package com.talvinor.fbdownloader.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.talvinor.fbdownloader.Global;
import com.talvinor.fbdownloader.R;
import com.talvinor.fbdownloader.model.Category;
import com.talvinor.fbdownloader.model.VideoHolder;

import java.util.ArrayList;

public class DownloadsGridAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<Category> allFiles;
	private LayoutInflater inflater = null;
	private ImageLoader imageLoader;
	private String imgPath;
	private DisplayImageOptions options;
	/**
	 * Reassigned on every `getView` call, so it only points at the holder of the cell being bound
	 * right now.
	 */
	VideoHolder viewHolder;

	public DownloadsGridAdapter(Activity activity, ArrayList<Category> allFiles) {
		this.activity = activity;
		this.allFiles = allFiles;
		inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		imageLoader = ImageLoader.getInstance();
		// The loader is a process-wide singleton configured with library defaults; the options
		// below are applied per display call.
		imageLoader.init(ImageLoaderConfiguration.createDefault(activity));

		// Images are cached on disk, scaled to the exact view size, decoded as RGB_565 at 2 bytes
		// per pixel instead of 4, and faded in over 800 ms.
		options = new DisplayImageOptions.Builder().cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(800)).build();

	}

	public int getCount() {
		return allFiles.size();
	}

	/**
	 * Returns the boxed position index, not the `Category`; callers needing the entry must index
	 * the list themselves.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A null `convertView` means no cell is free to reuse, so a fresh layout is inflated and
		// its child views are looked up once and stored in the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.dowload_grid_item, null);
			viewHolder = new VideoHolder();
			viewHolder.videoIcon = (ImageView) convertView.findViewById(R.id.videoIcon);
			viewHolder.videoImage = (ImageView) convertView.findViewById(R.id.videoImage);
			viewHolder.loadProgress = (ProgressBar) convertView.findViewById(R.id.progressbar);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (VideoHolder) convertView.getTag();
		}

		if (allFiles.get(position).isFile()) {
			// Drops a remote load that this recycled cell started for an earlier row.
			imageLoader.cancelDisplayTask(viewHolder.videoImage);
			// Decoding runs synchronously on the thread calling `getView`. If the video cannot be
			// read, the thumbnail is null, which leaves the image view empty.
			viewHolder.videoImage.setImageBitmap(ThumbnailUtils.createVideoThumbnail(allFiles.get(position).getFilePath(), MediaStore.Video.Thumbnails.MICRO_KIND));
			viewHolder.loadProgress.setVisibility(View.GONE);
			// The video icon appears only on local-file cells and is hidden again in the remote
			// branch, because a recycled cell may still show it.
			viewHolder.videoIcon.setVisibility(View.VISIBLE);
		} else {
			viewHolder.videoIcon.setVisibility(View.GONE);

			// The remote URL is the shared prefix concatenated with the entry's image name; for
			// example, an image name "a.png" is appended directly after the prefix.
			imgPath = Global.CategoryImageUrl + allFiles.get(position).getImage();

			// Keep this row's progress bar; the shared viewHolder field moves on to other rows
			final ProgressBar loadProgress = viewHolder.loadProgress;

			imageLoader.displayImage(imgPath, viewHolder.videoImage, options, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					loadProgress.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
					loadProgress.setVisibility(View.GONE);

				}

				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					loadProgress.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
		}
		return convertView;
	}
}
