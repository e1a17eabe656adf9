/*
 * Binds a list of favourite documents to list rows, each showing a cover thumbnail, a title, an
 * abstract and a checkbox whose state is kept per document id in checkMap. Outside edit mode,
 * tapping a row tracks the action and opens the document cover screen. In edit mode rows are not
 * clickable, and the checkbox column is shown or animated in. Thumbnails come from an LruCache
 * sized to an eighth of the app memory class; on a miss a placeholder is shown and a
 * BitmapWorkerTask loads the file from internal storage, caches it and refreshes the list. setData
 * rebuilds checkMap for a new list, and getView unboxes checkMap entries, so every shown document
 * id needs one.
 */
package com.siemens.sagbtdlcappv2012.adapters;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.siemens.sagbtdlcappv2012.DocumentCover;
import com.siemens.sagbtdlcappv2012.R;
import com.siemens.sagbtdlcappv2012.custom_views.SiemensSansBold;
import com.siemens.sagbtdlcappv2012.custom_views.SiemensSansRoman;
import com.siemens.sagbtdlcappv2012.model.Document;
import com.siemens.sagbtdlcappv2012.util.ImageHelper;
import com.siemens.sagbtdlcappv2012.util.StringUtil;
import com.siemens.sagbtdlcappv2012.util.TrackingHelper;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class FavoritesAdapter extends BaseAdapter {

	private Context context;
	private List<Document> list;
	/**
	 * Checked state per document id, all false after resetCheckedItems; getView unboxes these
	 * values, so each listed id needs an entry.
	 */
	private HashMap<String, Boolean> checkMap;
	/**
	 * When true, row taps do nothing and the checkbox column is shown; getView reads it while
	 * binding, so a change shows only after rows are rebound.
	 */
	private boolean isOnEditableMode = false;
	/**
	 * When true, getView animates the checkbox column with HorizontalAnimation instead of only
	 * setting its visibility.
	 */
	private boolean getItemWithAnimation = false;
	
	public FavoritesAdapter(Context context, List<Document> list) {
		this.context = context;
		this.list = list;
		resetCheckedItems();
		setupMemoryCache();
	}

	/**
	 * Replaces checkMap with a new map holding false for each document id; duplicate ids collapse
	 * to one entry, and a map obtained earlier from getCheckMap stays the old one.
	 */
	private void resetCheckedItems() {
		this.checkMap = new HashMap<String, Boolean>();

		int nItems = list.size();

		for (int i = 0; i < nItems; i++) {
			checkMap.put(list.get(i).getId(), false);
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids do not follow a document across setData.
		return position;
	}

	/**
	 * Swaps the backing list and clears all checks; it does not call notifyDataSetChanged itself.
	 */
	public void setData(List<Document> list) {
		this.list = list;
		resetCheckedItems();
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.favorites_list_row, null);
		}

		final LinearLayout checkBoxLayout = (LinearLayout) view.findViewById(R.id.favorites_list_row_check_box_layout);

		CheckBox checkBox = (CheckBox) view.findViewById(R.id.favorites_list_row_check_box);

		// The listener is attached before setChecked below, so the change event it may fire only
		// stores the value just read from checkMap for this position.
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				checkMap.put(list.get(position).getId(), isChecked);
			}
		});

		checkBox.setChecked(checkMap.get(list.get(position).getId()));

		LinearLayout clickLayout = (LinearLayout) view.findViewById(R.id.favorites_list_layout);

		// The listener captures position and checks edit mode at click time; the document goes to
		// DocumentCover as a Serializable extra under clicked_document.
		clickLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!isOnEditableMode) {
					TrackingHelper.trackAction(list.get(position).getId(), "Favorites");

					Intent it = new Intent(context, DocumentCover.class);
					Bundle bundle = new Bundle();

					bundle.putSerializable("clicked_document", (Serializable) list.get(position));

					it.putExtras(bundle);

					context.startActivity(it);
				}
			}
		});

		if (isOnEditableMode) {
			// Clickability is turned off here as well as guarded inside onClick.
			clickLayout.setClickable(false);
			if(getItemWithAnimation) {
				// Before animating in, the checkbox layout's right margin is set to -58 and a
				// layout pass is requested, then HorizontalAnimation runs on it.
				LinearLayout.LayoutParams mViewLayoutParams = (LinearLayout.LayoutParams) checkBoxLayout.getLayoutParams();
				mViewLayoutParams.rightMargin = -58;
				checkBoxLayout.setLayoutParams(mViewLayoutParams);
				checkBoxLayout.requestLayout();

				HorizontalAnimation anim = new HorizontalAnimation(checkBoxLayout, 400);
				checkBoxLayout.startAnimation(anim);
			}
			else
				checkBoxLayout.setVisibility(View.VISIBLE);
		} else {
			clickLayout.setClickable(true);
			// Leaving edit mode with animation starts HorizontalAnimation without touching margin
			// or visibility.
			if(getItemWithAnimation) {
				HorizontalAnimation anim = new HorizontalAnimation(checkBoxLayout, 400);
				checkBoxLayout.startAnimation(anim);
			}
			else checkBoxLayout.setVisibility(View.GONE);
		}

		ImageView coverImage = (ImageView) view.findViewById(R.id.favorites_list_row_cover_image);
		String imageUri = list.get(position).getThumbnailUrl();

		// A row with no valid thumbnail URL hides the cover entirely; the URL only decides
		// visibility, while the bitmap is loaded by thumbnail file name.
		if (StringUtil.isValid(imageUri)) {
			coverImage.setVisibility(View.VISIBLE);

			// The cache is keyed by document id, not by URL.
			Bitmap image = getBitmapFromMemCache(list.get(position).getId());
			
			if(image != null) 
				coverImage.setImageBitmap(image);
			else
				loadBitmap(list.get(position).getId(), coverImage, imageUri);
		}
		else {
			coverImage.setVisibility(View.GONE);
		}
		
		SiemensSansBold title = (SiemensSansBold) view.findViewById(R.id.favorites_list_row_title);
		title.setText(list.get(position).getTitle());

		SiemensSansRoman subtitle = (SiemensSansRoman) view.findViewById(R.id.favorites_list_row_subtitle);
		String abs = list.get(position).getDescriptionAbstract();

		if (StringUtil.isValid(abs)) {
			subtitle.setVisibility(View.VISIBLE);
			subtitle.setText(abs);
		}
		else {
			// INVISIBLE, unlike GONE, keeps the subtitle's space in the layout.
			subtitle.setVisibility(View.INVISIBLE);
		}

		return view;
	}
	
	public boolean isOnEditableMode() {
		return isOnEditableMode;
	}

	public void setOnEditableMode(boolean isOnEditableMode) {
		this.isOnEditableMode = isOnEditableMode;
	}

	public void setGetItemWithAnimation(boolean getItemWithAnimation) {
		this.getItemWithAnimation = getItemWithAnimation;
	}

	/**
	 * Returns the live map rather than a copy, so the caller sees later checkbox changes until
	 * setData replaces it.
	 */
	public HashMap<String, Boolean> getCheckMap() {
		return checkMap;
	}

	private LruCache<String, Bitmap> mMemoryCache;
	
	@SuppressLint("NewApi")
	private void setupMemoryCache(){
		
		// getMemoryClass is in megabytes, so the limit is an eighth of it in bytes: a memory class
		// of 64 gives 1024*1024*64/8 = 8388608 bytes.
		final int memClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        final int cacheSize = 1024 * 1024 * memClass / 8;
        mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
            // sizeOf counts bytes to match that limit; getByteCount exists only from API 12
            // (HONEYCOMB_MR1), so older devices use row bytes times height.
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
            	
            		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1)
            			return bitmap.getByteCount();
            		else
            			return bitmap.getRowBytes() * bitmap.getHeight();
            }
        };
	}
	
	 /**
	  * Keeps the first bitmap stored for a key; a later put for a cached key is ignored.
	  */
	 public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
	        if (getBitmapFromMemCache(key) == null) {
	            mMemoryCache.put(key, bitmap);
	        }
	    }

	    public Bitmap getBitmapFromMemCache(String key) {
	        return mMemoryCache.get(key);
	    }
	    
	    /**
	     * On a miss, the view shows the placeholder and is tagged with the key, which is how
	     * BitmapWorkerTask learns which document to load.
	     */
	    public void loadBitmap(String imageKey, ImageView imageView, String imageUri) {
	        final Bitmap bitmap = getBitmapFromMemCache(imageKey);
	        
	        if (bitmap != null) {
	            imageView.setImageBitmap(bitmap);
	        } else {
	        	imageView.setImageResource(R.drawable.ic_favorites_row_place_holder);
	            imageView.setTag(imageKey);
	            BitmapWorkerTask task = new BitmapWorkerTask();
	            task.execute(imageView);
	        }
	    }
	    
	    /**
	     * Loads in doInBackground off the UI thread and sets the result in onPostExecute on the UI
	     * thread; the ImageView is kept in a field between the two.
	     */
	    class BitmapWorkerTask extends AsyncTask<ImageView, Void, Bitmap> {
	    	
	        private ImageView image = null;

	        // Decode image in background.
	    	@Override
	        protected Bitmap doInBackground(ImageView... params) {
	            image = params[0];
	            
	            String documentId = (String) image.getTag();
	            
	            Document document =  null;
	            
	            // Linear search of the current list for the tagged id; if nothing matches, nothing
	            // is loaded or cached and null is returned.
	            for(Document d : list)
	            	if(d.getId().equals(documentId)) {
	            		document = d;
	            		break;
	            	}
	            Bitmap imagesFromInternalStorage = null;

	            if(document != null) {
	            	imagesFromInternalStorage = ImageHelper.getImagesFromInternalStorage(context, document.getThumbnailFileName());
	            	// Caching here lets the rebind triggered in onPostExecute find the bitmap
	            	// through getBitmapFromMemCache.
	            	addBitmapToMemoryCache(documentId, imagesFromInternalStorage);
	            }
	            return imagesFromInternalStorage;
	        }

	        // Once complete, see if ImageView is still around and set bitmap.
	        @Override
	        protected void onPostExecute(Bitmap result) {
	            if (result != null && image != null) {
	                image.setImageBitmap(result);
	                // The rebind makes rows hit the cache instead of starting new tasks.
	                notifyDataSetChanged();
	            }
	        }
	    }
	
}
