/*
 * Fills a list of promoted apps, showing each app's name and a remote image whose URL is the
 * category image prefix followed by the app's image name. Rows are recycled through an `LVHolder`
 * kept in the view tag. The progress bar of the row being bound is captured in a local so the
 * asynchronous load callbacks can show it on start and hide it on failure or completion.
 */
package com.talvinor.fbdownloader.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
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
import com.talvinor.fbdownloader.model.LVHolder;
import com.talvinor.fbdownloader.model.PromotionApp;

import java.util.ArrayList;

public class PromotionListAdapter extends BaseAdapter {

	/**
	 * Must actually be an `Activity`, because `getView` casts it to one to obtain the layout
	 * inflater.
	 */
	private Context mContext;
	/**
	 * The initial empty list is replaced in the constructor by the caller's list, which is then
	 * shared, not copied.
	 */
	private ArrayList<PromotionApp> promotionalAppList = new ArrayList<PromotionApp>();
	/**
	 * Holds the entry most recently bound by `getView`; it is overwritten on each call.
	 */
	private PromotionApp promotionAppObj;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private String imgPath;
	LVHolder viewHolder;

	public PromotionListAdapter(Context mContext, ArrayList<PromotionApp> promotionalAppList) {
		this.mContext = mContext;
		this.promotionalAppList = promotionalAppList;

		imageLoader = ImageLoader.getInstance();
		// Sets up the process-wide loader singleton with default configuration.
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));

		// Disk caching, exact scaling, 2-byte RGB_565 pixels and an 800 ms fade-in apply to every
		// promotion image.
		options = new DisplayImageOptions.Builder().cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(800)).build();
	}

	public int getCount() {
		return promotionalAppList.size();
	}

	/**
	 * Returns the position, not the `PromotionApp`.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating against `parent` with attach set to false gives the row the parent's
			// layout params without adding it to the parent.
			convertView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.promotional_row, parent, false);
			viewHolder = new LVHolder();
			viewHolder.PromotionalImage = (ImageView) convertView.findViewById(R.id.promotionImage);
			viewHolder.PromotionalText = (TextView) convertView.findViewById(R.id.promotionalAppName);
			viewHolder.promotionProgress = (ProgressBar) convertView.findViewById(R.id.progressbar);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (LVHolder) convertView.getTag();
		}

		// Captured locally because `viewHolder` is a field that the next `getView` call reassigns.
		final ProgressBar promotionProgressBar = viewHolder.promotionProgress;

		promotionAppObj = promotionalAppList.get(position);

		viewHolder.PromotionalText.setText(promotionAppObj.getPromotionName());
		// Promotion images share the category image URL prefix.
		imgPath = Global.CategoryImageUrl + promotionAppObj.getPromotionImage();

		imageLoader.displayImage(imgPath, viewHolder.PromotionalImage, options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				promotionProgressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				promotionProgressBar.setVisibility(View.GONE);

			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				promotionProgressBar.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});

		return convertView;
	}
}
