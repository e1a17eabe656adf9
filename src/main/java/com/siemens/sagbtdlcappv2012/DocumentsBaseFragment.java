/*
 * Base for fragments that show the same list of documents in different layouts. onCreateView
 * inflates the layout a subclass names in getLayoutId, keeps it in inflatedView and then fires the
 * optional OnCreateView listener, which is the earliest point at which a subclass's init can look
 * up its views. Subclasses store the documents, the selection map and isInitialized in init.
 */
package com.siemens.sagbtdlcappv2012;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.siemens.sagbtdlcappv2012.model.Document;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class DocumentsBaseFragment extends Fragment {
	protected ArrayList<Document> documents;
	/**
	 * Selection state keyed by document id; subclasses keep the map reference handed to init.
	 */
	protected HashMap<String,Boolean> selectedMap;
	protected boolean isInitialized = false;
	protected View inflatedView;
	private static final int ANIMATION_DURATION = 400;

	protected OnCreateView onViewCreatedListener = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		inflatedView = inflater.inflate(getLayoutId(), container, false);
		
		// Fired only after inflatedView is assigned, so a listener may call init, which finds
		// child views inside it.
		if (onViewCreatedListener != null) {
			onViewCreatedListener.onViewCreated();
		}
		
		return inflatedView;
	}
	
	public abstract int getLayoutId();
	public abstract void init(boolean isOnEditableMode, ArrayList<Document> documents, HashMap<String, Boolean> selectedMap, int orientation);
	
	public boolean isInitialized() {
		return isInitialized;
	}
	
	/**
	 * With changeDoingAnimation set, fades the root view in or out over 400 ms and applies the
	 * visibility only when the fade ends, so a view being hidden stays visible while it fades;
	 * otherwise the change is immediate.
	 */
	public void setLayoutVisibility(final int visibility, boolean changeDoingAnimation) {
		if (changeDoingAnimation) {
			Animation anim;
			if (visibility == View.VISIBLE) {
				anim = new AlphaAnimation(0.0f, 1.0f);
			} else {
				anim = new AlphaAnimation(1.0f, 0.0f);
			}
			anim.setDuration(ANIMATION_DURATION);

			anim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) { }
				@Override
				public void onAnimationRepeat(Animation animation) { }
				@Override
				public void onAnimationEnd(Animation animation) {
					inflatedView.setVisibility(visibility);
				}
			});
			
			inflatedView.startAnimation(anim);
		} else {
			inflatedView.setVisibility(visibility);
		}
	}
	
	public static interface OnCreateView {
		public void onViewCreated();
	}
	
	public void setOnViewCreatedListener(OnCreateView onViewCreatedListener) {
		this.onViewCreatedListener = onViewCreatedListener;
	}
}
