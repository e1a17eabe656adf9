/*
 * Cover-flow adapter over a fixed document list: the count comes from the list, and each cover is
 * the document's thumbnail file read from internal storage, with the placeholder drawable used
 * when reading throws. The constructor also publishes the list to the base class's static
 * documents, so checkbox binding there uses the same ids; the last instance created wins.
 */
package com.siemens.sagbtdlcappv2012.coverflow;

import android.content.Context;
import android.graphics.Bitmap;

import com.siemens.sagbtdlcappv2012.R;
import com.siemens.sagbtdlcappv2012.model.Document;
import com.siemens.sagbtdlcappv2012.util.ImageHelper;

import java.util.ArrayList;

public class DocumentsResourceImageAdapter extends AbstractCoverFlowImageAdapter {
    private ArrayList<Document> documents;
    
    public DocumentsResourceImageAdapter(Context context, ArrayList<Document> documents) {
        super(context);
        this.documents = documents;
        AbstractCoverFlowImageAdapter.documents = documents;
    }

    /**
     * The ids are ignored; this only triggers a rebind.
     */
    public final synchronized void setResources(int[] imageResourceIds) {
        notifyDataSetChanged();
    }

    @Override
    public synchronized int getCount() {
        return documents.size();
    }

    @Override
    protected Bitmap createBitmap(int position) {
    	Bitmap imagesFromInternalStorage = null;
    	
    	try {
    		imagesFromInternalStorage = ImageHelper.getImagesFromInternalStorage(context, documents.get(position).getThumbnailFileName());
    	}
    	catch(Exception e) {
    		// Only an exception brings in the placeholder; a null returned without throwing passes
    		// through as is.
    		imagesFromInternalStorage = ImageHelper.getBitmapFromDrawable(context, R.drawable.cover_thumbnail_place_holder);
    	}
    		
    	
    	return imagesFromInternalStorage;
    }
}
