/*
 * Applies the app theme to action bars, tabs, padded views and search fields. Drawables and the
 * action bar text color are fetched by name from MBResourceService, and the search colors come
 * from ThemeManager2 by ThemeColor key. Each method changes only the view it is handed and keeps
 * no state between calls.
 */
package com.melrevia.mobile.binck.view.styles;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.app.ActionBar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrevia.mobile.binck.util.ThemeColor;
import com.melrevia.mobile.binck.util.ThemeManager2;
import com.melrevia.mobile.mobbl.core.services.MBResourceService;
import com.melrevia.mobile.mobbl.core.view.components.tabbar.MBTab;

public final class ThemeStyler extends ViewStyles
{

    @Override
    public final void styleActionBar(ActionBar actionBar)
    {
        actionBar.setBackgroundDrawable(MBResourceService.getInstance().getDrawable("actionbar-background"));
    }

    @Override
    public final void stylePaddedView(View view)
    {
        // Removes any padding on all four sides.
        view.setPadding(0, 0, 0, 0);
        view.setEnabled(true);
    }

    @Override
    public final void styleSearchView(LinearLayout linearLayout)
    {
        // The layout background is set through the shared method, so the search view and a bare
        // search background use the same color.
        styleSearchBackground(linearLayout);

        EditText editText = null;
        // Only direct children are searched, and the first EditText found wins.
        for (int i = 0; i < linearLayout.getChildCount(); i++)
        {
            View next = linearLayout.getChildAt(i);
            if (next instanceof EditText)
            {
                editText = (EditText)next;
                break;
            }
        }

        ThemeManager2 manager2 = ThemeManager2.getInstance();
        // The field gets its own search drawable on top of the layout background set above.
        editText.setBackgroundDrawable(MBResourceService.getInstance().getDrawable("inputfield-search-normal"));
        editText.setHintTextColor(manager2.getColor(ThemeColor.SEARCHVIEWHINT));
        editText.setTextColor(manager2.getColor(ThemeColor.DEFAULTTEXT));
    }

    @Override
    public final void styleActionBarText(TextView view)
    {
        // The single-argument setTextSize takes scaled sp units, so 15 follows the user's font
        // scale.
        view.setTextSize( 15 );
        view.setTextColor(MBResourceService.getInstance().getColor("actionbar_text"));
    }

    @Override
    public final void styleTab(MBTab tab)
    {
        Drawable backgroundDrawable = MBResourceService.getInstance().getDrawable("actionbar-background");
        Drawable selectedPressedDrawable = MBResourceService.getInstance().getDrawable("actionbar-pressed");
        Drawable selectedDrawable = MBResourceService.getInstance().getDrawable("actionbar-selected");
        Drawable selectedPDrawable = MBResourceService.getInstance().getDrawable("actionbar-selected-pressed");

        StateListDrawable stateListDrawable = new StateListDrawable();
        // StateListDrawable uses the first entry whose states all match, so the combined pressed
        // and selected entry must come first. For example, a tab that is both pressed and selected
        // would otherwise match the pressed-only entry below.
        stateListDrawable.addState(new int[]{ android.R.attr.state_pressed, android.R.attr.state_selected }, selectedPDrawable);
        stateListDrawable.addState(new int[]{ android.R.attr.state_pressed }, selectedPressedDrawable);
        stateListDrawable.addState(new int[]{ android.R.attr.state_selected }, selectedDrawable);
        // An enabled tab that is neither pressed nor selected falls through to the plain action
        // bar background.
        stateListDrawable.addState(new int[]{ android.R.attr.state_enabled }, backgroundDrawable);

        // set background drawable
        tab.setBackgroundDrawable(stateListDrawable);
    }

    @Override
    public final void styleSearchBackground(LinearLayout linearLayout)
    {
        linearLayout.setBackgroundColor(ThemeManager2.getInstance().getColor(ThemeColor.SEARCHBACKGROUND));
    }
}
