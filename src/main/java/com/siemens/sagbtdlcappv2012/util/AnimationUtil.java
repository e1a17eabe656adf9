/*
 * Attaches a staggered layout animation to a ListView. The animation resource is loaded and
 * wrapped in an AnimationSet with a shared interpolator. Each row then starts 0.3 of the
 * animation's duration after the previous row.
 */
package com.siemens.sagbtdlcappv2012.util;

import android.app.Activity;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ListView;

/**
 * The Class AnimationUtil
 */
public class AnimationUtil {

	public static void setListAnimation(Activity activity, ListView list, int resourceAnimationId) {
		AnimationSet set = new AnimationSet(true);

		Animation anim = AnimationUtils.loadAnimation(activity, resourceAnimationId);
		set.addAnimation(anim);

		LayoutAnimationController controller =
			new LayoutAnimationController(set, 0.3f);
		list.setLayoutAnimation(controller);
	}
}
