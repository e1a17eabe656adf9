/*
 * Reuses the single-choice dialog with its own layout and adds a subtitle row, which is hidden
 * when there is no valid subtitle label.
 */
package com.siemens.sagbtdlcappv2012.custom_views;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.siemens.sagbtdlcappv2012.R;
import com.siemens.sagbtdlcappv2012.model.LabelsDataManager;
import com.siemens.sagbtdlcappv2012.util.StringUtil;

import java.util.ArrayList;

public class DefaultScreenDialog extends CustomDialog {

	/**
	 * Field initializers run after the super constructor returns. By then the overridden
	 * setContentLayout has already set default_screen_dialog, so this lookup finds the subtitle
	 * view.
	 */
	private TextView mSubtitle = (TextView) findViewById(R.id.dialog_subtitle);
	
	public DefaultScreenDialog(Context context, int theme,
			ArrayList<String> options, int selectedPosition,
			boolean isCancelable, OnChooseItem onChooseItemListener) {
		super(context, theme, options, selectedPosition, isCancelable,
				onChooseItemListener);

		String subtitle = LabelsDataManager.getInstance().getLabel(
				"default_screen_subtitle");

		if (StringUtil.isValid(subtitle)) {
			mSubtitle.setText(subtitle);
		} else {
			mSubtitle.setVisibility(View.GONE);
		}
	}
	
	@Override
    protected void setContentLayout()
    {
		setContentView(R.layout.default_screen_dialog);
    }
}
