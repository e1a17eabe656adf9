/*
 * Cover-flow adapter whose count and covers come from the BrochuresDocumentDataManager singleton's
 * document list on every call, loading each thumbnail file from internal storage with no fallback.
 * It never sets the base class's static documents, which checkbox binding reads.
 */
package com.siemens.sagbtdlcappv2012.coverflow;

import android.content.Context;
import android.graphics.Bitmap;

import com.siemens.sagbtdlcappv2012.model.BrochuresDocumentDataManager;
import com.siemens.sagbtdlcappv2012.util.ImageHelper;

public class ResourceImageAdapter extends AbstractCoverFlowImageAdapter {
    
    public ResourceImageAdapter(Context context) {
        super(context);
    }

    /**
     * Ignores the ids and only triggers a rebind.
     */
    public final synchronized void setResources(int[] imageResourceIds) {
        notifyDataSetChanged();
    }

    @Override
    public synchronized int getCount() {
        return BrochuresDocumentDataManager.getInstance().getDocuments().size();
    }

    @Override
    protected Bitmap createBitmap(int position) {
    	return ImageHelper.getImagesFromInternalStorage(context, BrochuresDocumentDataManager.getInstance().getDocuments().get(position).getThumbnailFileName());
    }
    
    
}
