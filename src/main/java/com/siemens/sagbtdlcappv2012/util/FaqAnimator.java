/*
 * Animates an FAQ list in which one item expands to show its answer while another collapses, both
 * at the same time. The constructor builds a height animation for each non-null view from its
 * FaqDimension sizes. startAnimation then runs both animations together unless a run is already in
 * progress. On every frame, HeightEvaluator writes the interpolated height into the view's layout
 * params, and the arrow inside each item rotates in step. Both animations share
 * mIsAnimationLocked: each start listener sets it and each end listener clears it.
 */
package com.siemens.sagbtdlcappv2012.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.IntEvaluator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.siemens.sagbtdlcappv2012.R;
import com.siemens.sagbtdlcappv2012.model.FaqDimension;

public class FaqAnimator implements Animator.AnimatorListener {

	/**
	 * mOpeningAnswerView is looked up inside the opening view, so it is set only when that view is
	 * non-null.
	 */
	private View mOpeningView, mClosingView, mOpeningAnswerView;
	private ValueAnimator mExpandAnimation, mCollapseAnimation;
	/**
	 * True from an animation's start until its end; startAnimation does nothing while it is set.
	 */
	private boolean mIsOpening, mIsAnimationLocked;

	public FaqAnimator(View openingView, FaqDimension openingViewDimensions, View closingView, FaqDimension closingViewDimension, final int animDuration) {
		this.mOpeningView = openingView;
		this.mClosingView = closingView;

		if (mOpeningView != null) {
			mOpeningAnswerView = openingView.findViewById(R.id.faqAnswersLayout);

			// Grows from the question-only height to the full parent height, for example from 80
			// to 240.
			mExpandAnimation = ValueAnimator.ofObject(new HeightEvaluator(mOpeningView), openingViewDimensions.getQuestionHeight(), openingViewDimensions.getParentHeight());
			mExpandAnimation.setDuration(animDuration);
			mExpandAnimation.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {
					mIsAnimationLocked = true;
					ImageView arrow = (ImageView) mOpeningView.findViewById(R.id.faqArrow);
					// The three keyframes are spread evenly over the duration, so the arrow turns
					// from 0 to 90 degrees in the first half and then holds at 90.
					ObjectAnimator.ofFloat(arrow, "rotation", new float[] { 0f, 90f, 90f }).setDuration(animDuration).start();
					// The answer is shown at the start so it is revealed while the item grows.
					mOpeningAnswerView.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					mIsAnimationLocked = false;
				}

				@Override
				public void onAnimationCancel(Animator animation) {
				}
			});
		}

		if (mClosingView != null) {

			// Shrinks from the parent height down to the question height plus 5.
			mCollapseAnimation = ValueAnimator.ofObject(new HeightEvaluator(mClosingView), closingViewDimension.getParentHeight(), closingViewDimension.getQuestionHeight() + 5);
			mCollapseAnimation.setDuration(animDuration);
			mCollapseAnimation.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {
					mIsAnimationLocked = true;

					ImageView arrow = (ImageView) mClosingView.findViewById(R.id.faqArrow);
					// The arrow holds at 90 degrees for the first half, then turns back to 0 in
					// the second half.
					ObjectAnimator.ofFloat(arrow, "rotation", new float[] { 90f, 90f, 0f }).setDuration(animDuration).start();
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					mIsAnimationLocked = false;
				}

				@Override
				public void onAnimationCancel(Animator animation) {
				}
			});
		}
	}

	public void startAnimation() {
		// The lock is checked once, before either animation starts.
		if (!mIsAnimationLocked) {
			// Starts the expand and collapse animations together
			if (mExpandAnimation != null) {
				mExpandAnimation.start();
			}
			if (mCollapseAnimation != null) {
				mCollapseAnimation.start();
			}
		}
	}

	@Override
	public void onAnimationStart(Animator animation) {
		mIsAnimationLocked = true;
		mOpeningAnswerView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		mIsAnimationLocked = false;
		if (mIsOpening) {
			mOpeningAnswerView.setVisibility(View.VISIBLE);
		} else {
			mOpeningAnswerView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAnimationCancel(Animator animation) {

	}

	@Override
	public void onAnimationRepeat(Animator animation) {

	}

	private class HeightEvaluator extends IntEvaluator {

		private View v;

		public HeightEvaluator(View v) {
			this.v = v;
		}

		/**
		 * IntEvaluator gives start + fraction * (end - start); for example, 100 to 300 at fraction
		 * 0.25 gives 150, which becomes the view's height for that frame.
		 */
		@Override
		public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
			Integer intEvaluate = super.evaluate(fraction, startValue, endValue);
			ViewGroup.LayoutParams params = v.getLayoutParams();
			// The view must already have layout params, which it has once it is added to a parent.
			params.height = intEvaluate;

			v.setLayoutParams(params);
			return intEvaluate;
		}
	}

}
