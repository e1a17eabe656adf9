/*
 * Base adapter for a cover-flow of document thumbnails: subclasses supply bitmaps through
 * createBitmap, and getItem keeps them as weak references keyed by position, so a cover is rebuilt
 * only after it has been collected. getView inflates cover_editable rows sized from the static
 * width and height. In select mode it places a checkbox and binds it to the static selectedMap,
 * keyed by ids from the static documents list. Because these fields are static, select mode, cover
 * size, documents and selection are shared by every instance, and width and height must be set
 * before rows are first inflated.
 */
package com.siemens.sagbtdlcappv2012.coverflow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.siemens.sagbtdlcappv2012.R;
import com.siemens.sagbtdlcappv2012.model.Document;
import com.siemens.sagbtdlcappv2012.util.LogHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractCoverFlowImageAdapter extends BaseAdapter {
    
	/**
	 * Static, so setOnSelectMode on one adapter switches select mode for all of them.
	 */
	public static boolean isOnSelectMode = false;
	@SuppressLint("UseSparseArrays")
    private final Map<Integer, WeakReference<Bitmap>> bitmapMap = new HashMap<Integer, WeakReference<Bitmap>>();
    protected Context context;
    protected DisplayMetrics mMetrics;
    
    /**
     * Assigned by the DocumentsResourceImageAdapter constructor; setupCheckbox reads ids from it
     * by position.
     */
    public static ArrayList<Document> documents;
    
    /**
     * Selection per document id; setupCheckbox unboxes the entry, so each id in documents needs a
     * value before select mode binds it.
     */
    public static HashMap<String, Boolean> selectedMap;
    
    public AbstractCoverFlowImageAdapter(Context context) {
        this.context = context;
        mMetrics = context.getResources().getDisplayMetrics();
    }

    public Context getContext() {
        return context;
    }

    /**
     * Target cover size in pixels, used for newly inflated rows and for the checkbox fit; shared
     * by all instances.
     */
    public static float width = 0, height = 0;
    
    public synchronized void setWidth(float width) {
    	AbstractCoverFlowImageAdapter.width = width;
    }
    
    public synchronized void setHeight(float height) {
    	AbstractCoverFlowImageAdapter.height = height;
    }
    
    protected abstract Bitmap createBitmap(int position);

    @Override
    public final Bitmap getItem(int position) {
        WeakReference<Bitmap> weakBitmapReference = bitmapMap.get(position);
        
        if (weakBitmapReference != null) {
            Bitmap bitmap = weakBitmapReference.get();
            if (bitmap != null) {
                return bitmap;
            }
        }
        
        // On a miss or a cleared reference, builds the cover and remembers it weakly under its
        // position.
        Bitmap bitmap = createBitmap(position);
        bitmapMap.put(position, new WeakReference<Bitmap>(bitmap));
        return bitmap;
    }

    @Override
    public final synchronized long getItemId(int position) {
        return position;
    }
    
    @Override
    public final synchronized View getView(final int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        CheckBox checkBox;
        
        LayoutInflater inflater;
        
        Bitmap resourceBitmap = getItem(position);
        
        // Only freshly inflated rows get sizes: the content is width+10 by height+20, and the
        // image is width by height with a top margin of 20 times scaledDensity. Recycled rows keep
        // the sizes from their inflation, so later setWidth or setHeight calls don't reach them.
        if(convertView == null) {
        	
        	inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        	convertView = inflater.inflate(R.layout.cover_editable, null);
        	
        	imageView = (ImageView) convertView.findViewById(R.id.cover_editable_image);
        	View content = convertView.findViewById(R.id.size);
        	
        	checkBox = (CheckBox) convertView.findViewById(R.id.cover_editable_checkbox);
        	
    		content.setLayoutParams(new RelativeLayout.LayoutParams((int) width + 10, (int) height + 20));
    		
    		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) width, (int) height);
        	params.setMargins(0, (int) (20 * mMetrics.scaledDensity), 0, 0);
    		
    		imageView.setLayoutParams(params);
        }
        else {
        	imageView = (ImageView) convertView.findViewById(R.id.cover_editable_image);
        	checkBox = (CheckBox) convertView.findViewById(R.id.cover_editable_checkbox);
        }
        
        // Outside select mode the checkbox stays in the layout but is hidden and ignores taps.
        if(isOnSelectMode) {
        	setupCheckbox(checkBox, resourceBitmap, position);
        }
        else {
        	checkBox.setClickable(false);
	        checkBox.setVisibility(View.INVISIBLE);
        }
        
        imageView.setImageBitmap(resourceBitmap);
        
        return convertView;
    }
    
	/**
	 * Fits the cover into width by height: a scale factor comes from the gap between bitmap and
	 * view, and the leftover right and top gap becomes checkbox padding, before the checkbox is
	 * bound to selectedMap.
	 */
	private void setupCheckbox(CheckBox checkBox, Bitmap coverImage, final int position) {
		
		// Project margin
		int bottomMargin = (int) (-13 * mMetrics.scaledDensity), rightMargin = (int) (-16 * mMetrics.scaledDensity);

		// These params are changed in place and written back by setLayoutParams after the fit.
		android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) checkBox.getLayoutParams();
		
		params.setMargins(0, bottomMargin, rightMargin, 0);
		checkBox.setPadding(0, 0, 0, 0);
		
		int coverImageWidth = coverImage.getWidth();
		int coverImageHeight = coverImage.getHeight();
		
		// Down-scaling applies when either side is larger than the view, up-scaling only when both
		// are smaller; a bitmap matching one side and smaller on the other is neither, and the
		// checkbox keeps zero padding.
		boolean hasWidthScaleDown = coverImageWidth > width;
		boolean hasHeightScaleDown = coverImageHeight > height;

		boolean hasWidthScaleUp = coverImageWidth < width;
		boolean hasHeightScaleUp = coverImageHeight < height;

		boolean isDownScalable = hasWidthScaleDown || hasHeightScaleDown;
		boolean isUpScalable = hasWidthScaleUp && hasHeightScaleUp;
		
		boolean isScalable = isDownScalable || isUpScalable;

		if(isScalable) {
			LogHelper.logEvent("Cover position: " + position);
			LogHelper.logEvent("View Width: " + width);
			LogHelper.logEvent("View Height: " + height);
			LogHelper.logEvent("Original Width: " + coverImageWidth);
			LogHelper.logEvent("Original Height: " + coverImageHeight);
			
			int widthDiff, heightDiff;
			
			if(isDownScalable) {
				widthDiff = (int) (coverImageWidth - width);
				heightDiff = (int) (coverImageHeight - height);

				LogHelper.logEvent("Is Down Scalable");
				LogHelper.logEvent("Diff Width: " + widthDiff);
				LogHelper.logEvent("Diff Height: " + heightDiff);
			}
			else {
				widthDiff = (int) (width - coverImageWidth);
				heightDiff = (int) (height - coverImageHeight);
				
				LogHelper.logEvent("Is UP Scalable");
				LogHelper.logEvent("Diff Width: " + widthDiff);
				LogHelper.logEvent("Diff Height: " + heightDiff);
			}
			
			float scale = 0.0f;
			
			// Down-scaling uses the side with the larger relative overshoot, e.g. 300x400 into
			// 200x250 gives 100/300 and 150/400, scale 0.375, size 188x250.
			if(isDownScalable) {
				if(((float) widthDiff) / coverImageWidth > ((float) heightDiff) / coverImageHeight)
					scale = ((float) widthDiff) / coverImageWidth;
				else
					scale = ((float) heightDiff) / coverImageHeight;

			}
			else {
				// Up-scaling uses the side with the smaller relative gap, so the other side still fits.
				if(((float) heightDiff) / coverImageHeight < ((float) widthDiff) / coverImageWidth)
					scale = ((float) heightDiff) / coverImageHeight;
				else
					scale = ((float) widthDiff) / coverImageWidth;
			} 
			
			LogHelper.logEvent("Scale: " + scale);
			
			// Up-scaling example: 100x125 into 200x200 gives gaps 100 and 75, ratios 1.0 and 0.6,
			// scale 0.6, so finalWidth 60 and finalHeight 75.
			int finalWidth = (int) (coverImageWidth * scale), finalHeight = (int) (coverImageHeight * scale);  
			
			// Down-scaling subtracts the scaled amounts and up-scaling adds them, so the two
			// examples become 188x250 and 160x200.
			int scaledWidth, scaledHeight;
			
			if(isDownScalable) {
				scaledWidth = coverImageWidth - finalWidth;
				scaledHeight = coverImageHeight - finalHeight;
			}
			else {
				scaledWidth = coverImageWidth + finalWidth;
				scaledHeight = coverImageHeight + finalHeight;
			}

			LogHelper.logEvent("Scaled Width: " + scaledWidth);
			LogHelper.logEvent("Scaled Height: " + scaledHeight);
			
			int paddingRight = 0, paddingTop = 0;
			
			// Padding is the leftover gap: 188x250 in 200x250 gives paddingRight 12 and paddingTop
			// 0, and 160x200 in 200x200 gives paddingRight 40; a non-positive size leaves padding
			// at 0.
			if(scaledWidth < width && scaledWidth > 0) {
				paddingRight = (int) (width - scaledWidth);
				LogHelper.logEvent("Setting padding right: " + paddingRight);
			}
			
			if(scaledHeight < height && scaledHeight > 0) {
				paddingTop = (int) (height - scaledHeight);
				LogHelper.logEvent("Setting padding top: " + paddingTop);
			}

			checkBox.setPadding(0, paddingTop, paddingRight, 0);
		}
		
		LogHelper.logEvent("========================================");
		
		checkBox.setLayoutParams(params);
		
		checkBox.setClickable(true);
		// A recycled view still carries the listener of its previous position
		checkBox.setOnCheckedChangeListener(null);
		checkBox.setChecked(selectedMap.get(documents.get(position).getId()));
		
		// The listener captures position, so a toggle writes under that document's id in the
		// shared selectedMap.
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				selectedMap.put(documents.get(position).getId(), isChecked);
			}
		});
	}

	public boolean isOnSelectMode() {
		return isOnSelectMode;
	}

	/**
	 * Writes the static flag, so every adapter instance changes mode.
	 */
	public void setOnSelectMode(boolean isOnSelectMode) {
		AbstractCoverFlowImageAdapter.isOnSelectMode = isOnSelectMode;
	}
    
}
