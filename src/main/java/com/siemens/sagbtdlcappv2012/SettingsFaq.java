/*
 * Builds the FAQ screen from entries parsed out of local XML, with one inflated row per question
 * holding its answer text and an optional image. When the window first gets focus, each row's
 * laid-out heights are measured into mDimensions. Each row is then run through FaqAnimator with
 * zero duration, first open and then closed, so all rows start collapsed. Taps go through onClick,
 * which uses the row's index tag, mOpened and the saved heights to animate one row open and, when
 * needed, another closed. Rows are looked up by container index, which matches the tag because
 * they are added in list order.
 */
package com.siemens.sagbtdlcappv2012;

import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.siemens.sagbtdlcappv2012.model.Faq;
import com.siemens.sagbtdlcappv2012.model.FaqDimension;
import com.siemens.sagbtdlcappv2012.model.LabelsDataManager;
import com.siemens.sagbtdlcappv2012.util.FaqAnimator;
import com.siemens.sagbtdlcappv2012.xml.LocalXmlParser;

import java.util.ArrayList;

/**
 * FAQ list with expandable rows. At most one answer is open at a time, and mOpened records which
 * one.
 */
public class SettingsFaq extends NavigationActivity implements View.OnClickListener {

    private LinearLayout mContainer;
    private ArrayList<Faq> mData;
    private boolean[] mOpened;
    /**
     * Duration passed to FaqAnimator for tap animations; the initial collapse uses 0 instead.
     */
    private static final int ANIM_DURATION = 300;
    private ScrollView mScrollView;
    /**
     * Measured heights per row, index-aligned with mData; it stays null until the first focus
     * change and so also marks whether measuring has been done.
     */
    ArrayList<FaqDimension> mDimensions;

    @Override
    public void setupContent() {
        LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.activity_settings_faq, null);
        mScrollView = (ScrollView)view.findViewById(R.id.scrollz);
        mContainer = (LinearLayout)view.findViewById(R.id.settings_faq_container);

        hideListModeOnTopTab();
        hideCoverModeOnTopTab();
        hideMoreOptionOnTopTab();

        mData = LocalXmlParser.getFaqs(this);

        mOpened = new boolean[mData.size()];

        for (int i = 0;i < mData.size(); i++) {
            mOpened[i] = false;
        }
        // Clearing first keeps child index i equal to row tag i, which onWindowFocusChanged and
        // onClick rely on.
        mContainer.removeAllViews();

        int nData = mData.size();

        for (int i = 0;i < nData; i++) {
            View row = inflater.inflate(R.layout.faq_list_row, mContainer, false);
            // The tag carries the row's index into mData so that onClick can find its flag and
            // heights.
            row.setTag(Integer.valueOf(i));

            TextView title = (TextView)row.findViewById(R.id.faq_list_row_title);
            title.setText(mData.get(i).getQuestion());

            int resource = mData.get(i).getAnswerImageResource();
            ImageView img = (ImageView)row.findViewById(R.id.faq_answer_image_view);
            // A resource id of 0 means no image, so the image view is taken out of the layout
            // instead of being left empty.
            if (resource != 0) {
                img.setImageResource(resource);
            }else {
                img.setVisibility(View.GONE);
            }

            TextView answer = (TextView)row.findViewById(R.id.faq_answer_text_view);
            answer.setText(mData.get(i).getAnswerText());

            row.setOnClickListener(this);
            mContainer.addView(row);
        }
        addContent(view);
        setTopTabTitle(LabelsDataManager.getInstance().getLabel("settings_faq"));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Heights are only known after layout, so they are measured here rather than in
        // setupContent, and only once.
        if (mDimensions == null) {
            int nItems = mData.size();
            mDimensions = new ArrayList<FaqDimension>();
            for (int i = 0;i < nItems; i++) {
                View parent = mContainer.getChildAt(i);

                int parentHeight = parent.getHeight();
                int questionHeight = parent.findViewById(R.id.faqQuestionLayout).getHeight();
                int answerHeight = parent.findViewById(R.id.faqAnswersLayout).getHeight();

                mDimensions.add(new FaqDimension(parentHeight, questionHeight, answerHeight));
            }

            // The first pass puts each row in FaqAnimator's opening slot and the second pass puts
            // it in the closing slot, both with zero duration. This leaves every row closed,
            // matching the all-false mOpened.
            for (int i = 0;i < nItems; i++) {
                View parent = mContainer.getChildAt(i);
                FaqAnimator animator = new FaqAnimator(parent, mDimensions.get(i), null, null, 0);
                animator.startAnimation();
            }

            for (int i = 0;i < nItems; i++) {
                View parent = mContainer.getChildAt(i);
                FaqAnimator animator = new FaqAnimator(null, null, parent, mDimensions.get(i), 0);
                animator.startAnimation();
            }

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            mScrollView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onClick(View clickedView) {
        super.onClick(clickedView);

        // Any exception while toggling, such as a missing tag or heights not yet measured, is
        // caught and the tap has no effect.
        try {

            int clickedPosition = (Integer)clickedView.getTag();

            // At most one flag is true, so the first true entry is the open row; -1 means every
            // row is closed.
            int openedPosition = -1;
            for (int i = 0;i < mOpened.length; i++) {
                if (mOpened[i]) {
                    openedPosition = i;
                    break;
                }
            }

            boolean hasItemOpened = openedPosition != -1;

            if (hasItemOpened) { // item opened, yep it is
                boolean isTheOpenedItemTheSameThanClicked = openedPosition == clickedPosition;

                if (isTheOpenedItemTheSameThanClicked) {
                    FaqAnimator animator = new FaqAnimator(
                            null, null,
                            clickedView, mDimensions.get(clickedPosition),
                            ANIM_DURATION);
                    animator.startAnimation();
                    mOpened[clickedPosition] = false;
                }else {
                    // Example: row 1 is open and row 3 is tapped, so row 3 animates open while row
                    // 1 closes, and the two flags swap.
                    View openedView = mContainer.getChildAt(openedPosition);
                    FaqAnimator animator = new FaqAnimator(
                            clickedView, mDimensions.get(clickedPosition),
                            openedView, mDimensions.get(openedPosition),
                            ANIM_DURATION);
                    animator.startAnimation();
                    mOpened[clickedPosition] = true;
                    mOpened[openedPosition] = false;
                }
            }else { // item not open, open
                FaqAnimator anim = new FaqAnimator(
                        clickedView, mDimensions.get(clickedPosition),
                        null, null,
                        ANIM_DURATION);
                anim.startAnimation();
                mOpened[clickedPosition] = true;
            }
        }catch (Exception e) {}
    }

    @Override
    public int getParentTab() {
        return SETTINGS_PARENT_TAB_SECONDARY_CHILD;
    }

    @Override
    public int getOptionsMenuId() {
        return 0;
    }

    @Override
    public String getOptionsArrayId() {
        return "";
    }

    @Override
    public void handleOptionsMenuInteraction(MenuItem clickedItem) {
        // nothing here
    }

    @Override
    public void handleOptionsMenuInteraction(int clickedItemPosition) {
        // nothing here
    }

}
