package com.siemens.sagbtdlcappv2012.util;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

/**
 * Loads a remote image into an ImageView off the UI thread and reports through the optional
 * listener whether a bitmap was set.
 */
public class AsyncImageDownloader {

	public interface OnLoadImage {
		void onLoadImage(boolean isLoaded);
	}

	private String imageUrl;
	private ImageView imageView;
	private OnLoadImage onLoadImageListener;

	public AsyncImageDownloader(String imageUrl, ImageView imageView, OnLoadImage onLoadImageListener) {
		super();
		this.imageUrl = imageUrl;
		this.imageView = imageView;
		this.onLoadImageListener = onLoadImageListener;
	}
	
	public void load() {
		// Set the URL on the image view
		this.imageView.setTag(this.imageUrl);
		Worker worker = new Worker();
		worker.execute(this.imageView);
	}

	class Worker extends AsyncTask<ImageView, Void, Bitmap> {
		
		private ImageView image = null;

		@Override
		protected Bitmap doInBackground(ImageView... params) {
			this.image = params[0];
			String url = (String)this.image.getTag();
			// An invalid URL skips the download, and the null result is then reported as a failed
			// load.
			return StringUtil.isValid(url) ? ImageHelper.downloadImage(url) : null;
		}
		
		@Override
		protected void onPostExecute(Bitmap result) {
			// A failed download leaves the image view as it was; the listener gets false. So does a
			// late one whose view was taken over for another URL in the meantime.
			if(result != null && this.image != null && AsyncImageDownloader.this.imageUrl.equals(this.image.getTag())) {
				this.image.setImageBitmap(result);
				if(AsyncImageDownloader.this.onLoadImageListener != null) {
					AsyncImageDownloader.this.onLoadImageListener.onLoadImage(true);
				}
			}else {
				if(AsyncImageDownloader.this.onLoadImageListener != null) {
					AsyncImageDownloader.this.onLoadImageListener.onLoadImage(false);
				}
			}
		}
	}
}
