/*
 * Template for settings screens that pick one entry from a list: the screen shows the current
 * choice, and a tap on the options row opens a CustomDialog with all entries. Subclasses supply
 * the layout, labels, option list and preference keys. setupContent drives them in a fixed order:
 * doBackup, setupSelectedPosition, setupViews, then the show-options text. The chosen index lives
 * in the static currentMandatorPosition, so every subclass and instance shares it.
 */
package com.siemens.sagbtdlcappv2012;

import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.siemens.sagbtdlcappv2012.custom_views.CustomDialog;

import java.util.ArrayList;

public abstract class SettingsBaseChooser extends StackedActivity {

    protected TextView showOptions;
    protected LinearLayout showOptionsLayout;
    protected TextView selectedTitle;
    protected Button saveButton;
    /**
     * Starts at -1, which is not a valid index, so setupSelectedPosition must set it before
     * updateSelected or the dialog reads it.
     */
    public static int currentMandatorPosition = -1;

    @Override
    public void setupTopTab() {

        super.setupTopTab();
        setTopTabTitle(getActionBarTitle());
        hideCoverModeOnTopTab();
        hideListModeOnTopTab();
        hideMoreOptionOnTopTab();
    }

    @Override
    public void setupContent() {

        LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(getLayoutResourceId(), null);

        // backup the current status
        doBackup();

        // Runs before setupViews because subclasses call setupShowMore from setupViews, and that
        // reads currentMandatorPosition at once.
        setupSelectedPosition();
        setupViews(view);
        // showOptions is only assigned inside setupViews, so this line has to come after that
        // call.
        showOptions.setText(getShowOptionsText());

        addContent(view);
    }

    public void doBackup() {
    }

    public void setupShowMore() {
        updateSelected(currentMandatorPosition);
        showOptionsLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The position is read when the row is tapped, not when the listener is built, so
                // the dialog opens on the latest choice.
                int selectedPosition = currentMandatorPosition;
                
                CustomDialog c = new CustomDialog(SettingsBaseChooser.this, R.style.FullHeightDialog, getOptions(), selectedPosition, true,
                        new CustomDialog.OnChooseItem() {
                    @Override
                    public void onChooseItem(int position) {
                        // The choice is stored before the callbacks so that handleItemChosen and
                        // the rebuilt listener both see the new position.
                        currentMandatorPosition = position;
                        updateSelected(position);
                        handleItemChosen(position);
                        setupShowMore();
                    }

                });
                c.setTitle(getDialogTitle());
                c.show();
            }
        });
    }

    /**
     * position must be a valid index into getOptions(); -1 or an index past the end throws
     * IndexOutOfBoundsException.
     */
    protected void updateSelected(int position) {
        selectedTitle.setText(getOptions().get(position));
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

    public abstract String getActionBarTitle();

    public abstract int getLayoutResourceId();

    public abstract void setupViews(View contentView);

    public abstract void setupSelectedPosition();

    public abstract ArrayList<String> getOptions();

    public abstract String getPreferencesPositionTag();

    public abstract String getPreferencesMandatorIdTag();

    public abstract void handleItemChosen(int position);

    public abstract String getDialogTitle();

    public abstract String getShowOptionsText();
}
