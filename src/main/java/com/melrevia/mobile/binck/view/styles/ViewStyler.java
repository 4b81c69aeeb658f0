/*
 * Gives Android widgets the app's look by overriding the styling hooks of ViewStyles, mostly by
 * mutating the view passed in. Colours, fonts and text sizes come from the ThemeManager and
 * ThemeManager2 singletons, drawables are looked up by name in MBResourceService, and spacing uses
 * MBScreenConstants fields. Several hooks chain into each other. styleCloseButton and
 * stylePlainButton end in styleButton with a fixed style string, styleSearchView starts with
 * styleSearchBackground, styleRadioGroup starts with stylePaddedView, and the three-argument
 * stylePageScrollView can delegate to the two-argument one. Button styles and label classes that
 * are not matched here are passed on to the superclass.
 */
package com.melrevia.mobile.binck.view.styles;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.app.ActionBar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.melrevia.mobile.binck.util.ThemeElement;
import com.melrevia.mobile.binck.util.ThemeManager;
import com.melrevia.mobile.binck.util.TextStyle;
import com.melrevia.mobile.binck.util.ThemeManager2;
import com.melrevia.mobile.binck.util.ThemeColor;
import com.melrevia.mobile.binck.util.TextStyle2;
import com.melrevia.mobile.mobbl.core.util.MBScreenConstants;
import com.melrevia.mobile.mobbl.core.controller.MBApplicationController;
import com.melrevia.mobile.mobbl.core.services.MBResourceService;
import com.melrevia.mobile.mobbl.core.view.MBPage;
import com.melrevia.mobile.mobbl.core.view.components.MBCirclePageIndicatorBar;
import com.melrevia.mobile.mobbl.core.view.components.MBDrawablePageIndicatorBar;
import com.melrevia.mobile.mobbl.core.view.components.tabbar.MBTab;
import com.melrevia.mobile.mobbl.core.view.FieldView;

public final class ViewStyler extends ViewStyles {
	@Override
	public final void stylePlainView(final View view) {
		view.setPadding(0, 0, 0, 0);
		view.setEnabled(true);
	}

	@Override
	public final void styleCheckBox(final CheckBox checkBox) {
		// getIdentifier with package "android" resolves a framework drawable by name at run time.
		// It returns 0 when the name is not found on the device.
		checkBox.setButtonDrawable(MBApplicationController.getInstance().getResources()
				.getIdentifier("btn_check_holo_light", "drawable", "android"));
	}

	@Override
	public final void styleDropDownList(final Spinner spinner) {
		spinner.setBackgroundResource(MBApplicationController.getInstance().getResources()
				.getIdentifier("spinner_background_holo_light", "drawable", "android"));
	}

	@Override
	public final void styleSearchView(final LinearLayout linearLayout) {
        // The container background is set first, and then the field itself is styled. The method
        // expects at least one EditText among the direct children. Only the first one found gets
        // the search drawable and colours; any later EditText is left as it is.
        styleSearchBackground(linearLayout);

        // The first EditText child is styled as the search field
        EditText editText = null;
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            View child = linearLayout.getChildAt(i);
            if (child instanceof EditText) {
                editText = (EditText) child;
                break;
            }
        }

        ThemeManager2 themeManager = ThemeManager2.getInstance();
        // The hint and the typed text take separate theme colours, so placeholder text looks
        // different from entered text.
        editText.setBackgroundDrawable(MBResourceService.getInstance().getDrawable("inputfield-search-normal"));
        editText.setHintTextColor(themeManager.getColor(ThemeColor.SEARCHVIEWHINT));
        editText.setTextColor(themeManager.getColor(ThemeColor.DEFAULTTEXT));
	}

	@Override
	public final void styleFormLayout(final LinearLayout view, boolean addScrollView) {

	}

	@Override
	public final void styleActionBarText(final TextView textView) {
		textView.setTextSize(18);
		textView.setTextColor(MBResourceService.getInstance().getColor("actionbar_text"));
	}

    @Override
    public final void stylePageScrollView(final MBPage pane, final View ib) {
        // SCROLLBARS_OUTSIDE_OVERLAY draws the scroll bar over the view's padded edge instead of
        // inside the content area.
        ib.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        // Only titled pages get the bordered background. Untitled pages keep their existing
        // background.
        if (pane.getTitle() != null) {
            ib.setBackgroundDrawable(MBResourceService.getInstance().getDrawable("contentborder_page"));
        }
    }

	@Override
	public final void stylePageScrollView(final MBPage layout, final View view, final String classes) {
		view.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

		// A null classes value falls back to the two-argument overload, which sets the scroll bar
		// style again and applies the title rule. "MATRIX_PADDED" gets the plain content border.
		// Any other classes value changes only the scroll bar style.
		if (classes == null) {
			stylePageScrollView(layout, view);
		} else if ("MATRIX_PADDED".equals(classes)) {
			view.setBackgroundDrawable(MBResourceService.getInstance().getDrawable("contentborder"));
		}
	}

	@Override
	public final void styleListItem(final View listItems, final int position) {
		// The first row keeps left padding and later rows drop it. For example, position 0 gets g
		// on all four sides, while position 3 gets 0 on the left and g on top, right and bottom.
		if (position > 0) {
			listItems.setPadding(0, MBScreenConstants.g, MBScreenConstants.g, MBScreenConstants.g);
		} else {
			listItems.setPadding(MBScreenConstants.g, MBScreenConstants.g, MBScreenConstants.g, MBScreenConstants.g);
		}
	}

	@Override
	public final void styleWebView(final WebView webView) {
		webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public final void styleCloseButton(final Button button) {
		final LinearLayout.LayoutParams layoutParams;
		// Existing LinearLayout params are reused, so fields already set on them, such as weight
		// or margins, survive. Only when the params are missing or of another type is a fresh
		// wrap_content set made. Either way, gravity is then centred horizontally.
		if (button.getLayoutParams() instanceof LinearLayout.LayoutParams) {
			layoutParams = (LinearLayout.LayoutParams) button.getLayoutParams();
		} else {
			layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		button.setLayoutParams(layoutParams);
		styleButton(button, "CLOSE_GRAPH");
	}

	@Override
	public final void styleSearchBackground(final LinearLayout linearLayout) {
		linearLayout.setBackgroundColor(ThemeManager2.getInstance().getColor(ThemeColor.SEARCHBACKGROUND));
	}

	@Override
	public final void styleActionBar(final ActionBar actionBar) {
		actionBar.setBackgroundDrawable(MBResourceService.getInstance().getDrawable("actionbar-background"));
	}

	@Override
	public final void styleButton(Button button, String style) {
        // A null style gets the utility look with horizontal padding i, and it is tested before
        // any string method is called on style.
        if (style == null) {
            button.setBackgroundDrawable(MBResourceService.getInstance().getDrawable("btn_default"));
            button.setPadding(MBScreenConstants.i, 0, MBScreenConstants.i, 0);
            button.setTextColor(ThemeManager2.getInstance().getColor(ThemeColor.BUTTON_UTILITY));
            button.setTextSize(ThemeManager2.getInstance().getFontSize(TextStyle2.BUTTON_UTILITY));
            button.setTypeface(ThemeManager2.getInstance().getTypeface(TextStyle2.BUTTON_UTILITY));
        } else if (style.equals("NETWORK") || style.equals("CLOSE")) {
			button.setBackgroundDrawable(MBResourceService.getInstance().getDrawable("btn_default"));
			button.setWidth(MBScreenConstants.A);
			button.setTextColor(ThemeManager2.getInstance().getColor(ThemeColor.BUTTON_UTILITY));
			button.setTextSize(ThemeManager2.getInstance().getFontSize(TextStyle2.BUTTON_UTILITY));
			button.setTypeface(ThemeManager2.getInstance().getTypeface(TextStyle2.BUTTON_UTILITY));
		} else if (style.equals("SPRINTERS")) {
			button.setBackgroundDrawable(MBResourceService.getInstance().getDrawable("btn_sprinters"));
			button.setTextColor(ThemeManager2.getInstance().getColor(ThemeColor.BUTTON_SPRINTERS));
			button.setTypeface(ThemeManager2.getInstance().getTypeface(TextStyle2.BUTTON_SPRINTERS));
			button.setTextSize(ThemeManager2.getInstance().getFontSize(TextStyle2.BUTTON_SPRINTERS));

			final MarginLayoutParams mblp = (MarginLayoutParams) button.getLayoutParams();
			mblp.setMargins(MBScreenConstants.d, 0, 0, 0);
		} else if (style.startsWith("FAVOURITES")) {
			button.setBackgroundDrawable(MBResourceService.getInstance().getDrawable("btn_tablet_favourites"));
			button.setTextColor(ThemeManager2.getInstance().getColor(ThemeColor.BUTTON_FAVOURITES));
			button.setTextSize(ThemeManager2.getInstance().getFontSize(TextStyle2.BUTTON_FAVOURITES));
			button.setTypeface(ThemeManager2.getInstance().getTypeface(TextStyle2.BUTTON_FAVOURITES));
			button.setGravity(Gravity.CENTER);

			if (style.endsWith("OPTIONS")) {
				final MarginLayoutParams majp = (MarginLayoutParams) button.getLayoutParams();
				majp.setMargins(MBScreenConstants.b, 0, MBScreenConstants.d, 0);
			} else {
				final LinearLayout.LayoutParams lnp = (LinearLayout.LayoutParams) button.getLayoutParams();
				lnp.setMargins(MBScreenConstants.d, 0, 0, 0);
			}
		} else if (style.equals("OPTIONS")) {
			button.setBackgroundDrawable(MBResourceService.getInstance().getDrawable("btn_options"));
			button.setTextColor(ThemeManager2.getInstance().getColor(ThemeColor.BUTTON_OPTIONS));
			button.setTypeface(ThemeManager2.getInstance().getTypeface(TextStyle2.BUTTON_OPTIONS));
			button.setTextSize(ThemeManager2.getInstance().getFontSize(TextStyle2.BUTTON_OPTIONS));

			final MarginLayoutParams mblp = (MarginLayoutParams) button.getLayoutParams();
			mblp.setMargins(MBScreenConstants.d, 0, 0, 0);
		} else if (style.equals("SPRINTERS")) {
			button.setBackgroundDrawable(MBResourceService.getInstance().getDrawable("btn_sprinters"));
			button.setTextColor(ThemeManager2.getInstance().getColor(ThemeColor.BUTTON_SPRINTERS));
			button.setTypeface(ThemeManager2.getInstance().getTypeface(TextStyle2.BUTTON_SPRINTERS));
			button.setTextSize(ThemeManager2.getInstance().getFontSize(TextStyle2.BUTTON_SPRINTERS));

			final MarginLayoutParams mblp = (MarginLayoutParams) button.getLayoutParams();
			mblp.setMargins(MBScreenConstants.d, 0, 0, 0);
		} else if (style.startsWith("BUY")) {
			button.setBackgroundDrawable(MBResourceService.getInstance().getDrawable("btn_buy"));
			button.setWidth(MBScreenConstants.y);
			button.setTextColor(ThemeManager2.getInstance().getColor(ThemeColor.BUTTON_BUY));
			button.setTextSize(ThemeManager2.getInstance().getFontSize(TextStyle2.BUTTON_BUY));
			button.setTypeface(ThemeManager2.getInstance().getTypeface(TextStyle2.BUTTON_BUY));

			if (style.endsWith("OPTIONS")) {
				final MarginLayoutParams majp = (MarginLayoutParams) button.getLayoutParams();
				majp.setMargins(MBScreenConstants.d, 0, MBScreenConstants.b, 0);
			} else {
				final MarginLayoutParams majp = (MarginLayoutParams) button.getLayoutParams();
				majp.setMargins(0, MBScreenConstants.d, 0, 0);
			}
		} else if (style.startsWith("SELL")) {
			button.setBackgroundDrawable(MBResourceService.getInstance().getDrawable("btn_sell"));
			button.setWidth(MBScreenConstants.A);
			button.setTextColor(ThemeManager2.getInstance().getColor(ThemeColor.BUTTON_SELL));
			button.setTextSize(ThemeManager2.getInstance().getFontSize(TextStyle2.BUTTON_SELL));
			button.setTypeface(ThemeManager2.getInstance().getTypeface(TextStyle2.BUTTON_SELL));

			if (style.endsWith("OPTIONS")) {
				final MarginLayoutParams majp = (MarginLayoutParams) button.getLayoutParams();
				majp.setMargins(MBScreenConstants.b, 0, MBScreenConstants.b, 0);
			} else {
				final MarginLayoutParams majp = (MarginLayoutParams) button.getLayoutParams();
				majp.setMargins(0, MBScreenConstants.d, 0, 0);
			}
		} else if (style.startsWith("CALL")) {
			button.setBackgroundDrawable(MBResourceService.getInstance().getDrawable("btn_sell"));
			button.setWidth(MBScreenConstants.C);
			button.setTextColor(ThemeManager2.getInstance().getColor(ThemeColor.BUTTON_SELL));
			button.setTextSize(ThemeManager2.getInstance().getFontSize(TextStyle2.BUTTON_SELL));
			button.setTypeface(ThemeManager2.getInstance().getTypeface(TextStyle2.BUTTON_SELL));

			if (style.endsWith("OPTIONS")) {
				final MarginLayoutParams majp = (MarginLayoutParams) button.getLayoutParams();
				majp.setMargins(MBScreenConstants.b, 0, MBScreenConstants.b, 0);
			} else {
				final MarginLayoutParams majp = (MarginLayoutParams) button.getLayoutParams();
				majp.setMargins(0, MBScreenConstants.d, 0, 0);
			}
		} else if (style.equals("AGREE")) {
			button.setBackgroundDrawable(MBResourceService.getInstance().getDrawable("btn_agree"));
			button.setPadding(MBScreenConstants.n, 0, MBScreenConstants.n, 0);
			button.setTextColor(ThemeManager2.getInstance().getColor(ThemeColor.BUTTON_AGREE));
			button.setTextSize(ThemeManager2.getInstance().getFontSize(TextStyle2.BUTTON_AGREE));
			button.setTypeface(ThemeManager2.getInstance().getTypeface(TextStyle2.BUTTON_AGREE));
		} else if (style.equals("DISAGREE")) {
			button.setBackgroundDrawable(MBResourceService.getInstance().getDrawable("btn_disagree"));
			button.setPadding(MBScreenConstants.n, 0, MBScreenConstants.n, 0);
			button.setTextColor(ThemeManager2.getInstance().getColor(ThemeColor.BUTTON_DISAGREE));
			button.setTextSize(ThemeManager2.getInstance().getFontSize(TextStyle2.BUTTON_DISAGREE));
			button.setTypeface(ThemeManager2.getInstance().getTypeface(TextStyle2.BUTTON_DISAGREE));
		} else if (style.equals("READ_ORDER")) {
			button.setBackgroundDrawable(MBResourceService.getInstance().getDrawable("btn_readorder"));
			button.setTextSize(ThemeManager2.getInstance().getFontSize(TextStyle2.BUTTON_READ_ORDER));
			button.setTextColor(ThemeManager2.getInstance().getColor(ThemeColor.BUTTON_READ_ORDER));
		}  else if (style.equals("MORE_INFORMATION")) {
			button.setBackgroundDrawable(MBResourceService.getInstance().getDrawable("btn_default"));
			button.setTextColor(ThemeManager2.getInstance().getColor(ThemeColor.BUTTON_MORE_INFORMATION));
			button.setTypeface(ThemeManager2.getInstance().getTypeface(TextStyle2.BUTTON_MORE_INFORMATION));
			button.setTextSize(ThemeManager2.getInstance().getFontSize(TextStyle2.BUTTON_MORE_INFORMATION));
		} else if (style.equals("HOME_LOGIN")) {
			button.setBackgroundDrawable(MBResourceService.getInstance().getDrawable("btn_home_login"));
			button.setTextColor(ThemeManager2.getInstance().getColor(ThemeColor.BUTTON_HOME_LOGIN));
			button.setTypeface(ThemeManager2.getInstance().getTypeface(TextStyle2.BUTTON_HOME_LOGIN));
			button.setTextSize(ThemeManager2.getInstance().getFontSize(TextStyle2.BUTTON_HOME_LOGIN));
			button.setWidth(MBScreenConstants.C);
		} else if (style.equals("HOME_OPENACCOUNT")) {
			button.setBackgroundDrawable(MBResourceService.getInstance().getDrawable("btn_home_open_account"));
			button.setTextColor(ThemeManager2.getInstance().getColor(ThemeColor.BUTTON_HOME_OPENACCOUNT));
			button.setTypeface(ThemeManager2.getInstance().getTypeface(TextStyle2.BUTTON_HOME_OPENACCOUNT));
			button.setTextSize(ThemeManager2.getInstance().getFontSize(TextStyle2.BUTTON_HOME_OPENACCOUNT));
			button.setWidth(MBScreenConstants.C);
		} else if (style.equals("CLOSE_GRAPH")) {
            button.setBackgroundDrawable(MBResourceService.getInstance().getDrawable("btn_grafiek_close"));
            button.setTextColor(ThemeManager2.getInstance().getColor(ThemeColor.BUTTON_GRAPH_CLOSE));
            button.setTypeface(ThemeManager2.getInstance().getTypeface(TextStyle2.BUTTON_GRAPH_CLOSE));
            button.setTextSize(ThemeManager2.getInstance().getFontSize(TextStyle2.BUTTON_GRAPH_CLOSE));
        } else {
			super.styleButton(button, style);
		}
	}

	@Override
	public final void stylePlainButton(final Button button) {
		// This only acts when the button sits directly in a LinearLayout; otherwise it does
		// nothing. The parent's gravity is set to right, which pushes the button to the trailing
		// edge. The parent also gets the background style. The button's layout params are replaced
		// with wrap_content before the CLOSE style sets its width.
		final ViewParent parent = button.getParent();
		if (parent instanceof LinearLayout) {
			final LinearLayout linearLayout = (LinearLayout) parent;
			linearLayout.setGravity(Gravity.RIGHT);
			styleBackground((View) linearLayout);
			button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			styleButton(button, "CLOSE");
		}
	}

	@Override
	public final void styleHeader(final View ib) {
		ib.setBackgroundDrawable(MBResourceService.getInstance().getDrawable("page-header-background-gray-withborder"));
	}

	@Override
	public final void styleFieldValue(final TextView textView, final FieldView mbv) {
		// The superclass styling runs first, so the warning padding and grey background below
		// override whatever it set. The style comparison is written constant-first, so a null
		// style simply skips the warning look.
		super.styleFieldValue(textView, mbv);
		if("warningText".equals(mbv.getStyle())) {
			textView.setPadding(MBScreenConstants.g, MBScreenConstants.g, MBScreenConstants.g, MBScreenConstants.g);
			textView.setBackgroundColor(Color.parseColor("#E9E9E9"));
		}
	}

	@Override
	public final void styleLabelView(View view) {
		// Bottom padding only, which separates the label from the content beneath it.
		view.setPadding(0, 0, 0, MBScreenConstants.i);
		view.setBackgroundColor(ThemeManager2.getInstance().getColor(ThemeColor.BACKGROUND));
	}

	@Override
	public final void styleFirstSegmentButton(Button button, String text) {
		// The superclass builds the segment button first. Only the typeface and size are then
		// replaced with the segmented-control theme values. The same pattern holds for the last
		// and middle segments.
		super.styleFirstSegmentButton(button, text);
		button.setTypeface(ThemeManager2.getInstance().getTypeface(TextStyle2.SEGMENTED_CONTROL_ITEM));
		button.setTextSize(ThemeManager2.getInstance().getFontSize(TextStyle2.SEGMENTED_CONTROL_ITEM));
	}

	@Override
	public final void styleLastSegmentButton(Button button, String text) {
		super.styleLastSegmentButton(button, text);
		button.setTypeface(ThemeManager2.getInstance().getTypeface(TextStyle2.SEGMENTED_CONTROL_ITEM));
		button.setTextSize(ThemeManager2.getInstance().getFontSize(TextStyle2.SEGMENTED_CONTROL_ITEM));
	}

	@Override
	public final void styleMiddleSegmentButton(Button button, String text) {
		super.styleMiddleSegmentButton(button, text);
		button.setTypeface(ThemeManager2.getInstance().getTypeface(TextStyle2.SEGMENTED_CONTROL_ITEM));
		button.setTextSize(ThemeManager2.getInstance().getFontSize(TextStyle2.SEGMENTED_CONTROL_ITEM));
	}

    @Override
    public final void styleScrollView(ScrollView scrollView) {
        scrollView.setBackgroundDrawable(MBResourceService.getInstance().getDrawable("contentborder"));
    }

    @Override
	public final void stylePaddedView(View ib) {
		ib.setBackgroundDrawable(MBResourceService.getInstance().getDrawable("contentborder_sides"));
	}

	@Override
	public final void styleEditText(EditText editText) {
		// The casts on null choose which overload of styleInputField and styleInputView is called.
		// No input style or field is passed.
		styleInputField(editText, (String) null);
        styleInputView((View) editText, (FieldView) null);
	}

	@Override
	public final void styleRadioGroup(RadioGroup radioGroup) {
		// The padded-view background is applied before the padding. Setting a background drawable
		// can replace a view's padding with the drawable's own, so this order keeps the explicit
		// padding.
		stylePaddedView(radioGroup);
		radioGroup.setPadding(MBScreenConstants.i, MBScreenConstants.d, 0, MBScreenConstants.d);
	}

	@Override
	public final void styleRadioButton(RadioButton radioButton) {
        radioButton.setTextColor(Color.BLACK);
        radioButton.setTextSize(ThemeManager.getInstance().getTextSize(TextStyle.RADIOBUTTON_STOCKORDER));

		Drawable radioButtonOnDrawable = MBResourceService.getInstance().getDrawable("radiobutton-default-on");
		Drawable radioButtonOffDrawable = MBResourceService.getInstance().getDrawable("radiobutton-default-off");
		Drawable radioButtonPressedDrawable = MBResourceService.getInstance().getDrawable("radiobutton-default-off-pressed");

		// StateListDrawable uses the first state set that matches. Because pressed is listed
		// first, a pressed button shows the pressed-off drawable even when it is checked.
		// Otherwise the checked state selects between the off and on drawables.
		StateListDrawable radioButtonStates = new StateListDrawable();
		radioButtonStates.addState(new int[] { android.R.attr.state_pressed }, radioButtonPressedDrawable);
		radioButtonStates.addState(new int[] { -android.R.attr.state_checked }, radioButtonOffDrawable);
		radioButtonStates.addState(new int[] { android.R.attr.state_checked }, radioButtonOnDrawable);

		// The padding is set before the button drawable is assigned.
		radioButton.setPadding(MBScreenConstants.w, 0, MBScreenConstants.x, 0);
		radioButton.setButtonDrawable(radioButtonStates);
	}

	@Override
	public final void styleHeaderTitle(TextView textView) {
        textView.setTextColor(ThemeManager.getInstance().getColor(ThemeElement.PAGEHEADERTEXT));
        textView.setTypeface(ThemeManager.getInstance().getTypeface(TextStyle.PAGEHEADER));
        textView.setTextSize(ThemeManager.getInstance().getTextSize(TextStyle.PAGEHEADER));
	}

	@Override
	public final void styleLabel(final TextView textView, final String classes) {
		// classes must not be null, because equals is called on it. Each of the three home classes
		// uses the same colour, typeface and size; HOME_APP_PORTRAIT differs only by adding top
		// padding i and swapping the bottom e for i. Other values go to the superclass.
		if (classes.equals("HOME_APP")) {
			textView.setPadding(MBScreenConstants.n, 0, MBScreenConstants.n, MBScreenConstants.e);
			textView.setTextColor(ThemeManager2.getInstance().getColor(ThemeColor.BUTTON_HOME_PORTFOLIOBLOCKTEXT));
			textView.setTypeface(ThemeManager2.getInstance().getTypeface(TextStyle2.BUTTON_HOME_PORTFOLIOBLOCKTEXT));
			textView.setTextSize(ThemeManager2.getInstance().getFontSize(TextStyle2.BUTTON_HOME_PORTFOLIOBLOCKTEXT));
		} else if (classes.equals("HOME_OR")) {
			textView.setPadding(MBScreenConstants.n, 0, MBScreenConstants.n, MBScreenConstants.e);
			textView.setTextColor(ThemeManager2.getInstance().getColor(ThemeColor.BUTTON_HOME_PORTFOLIOBLOCKTEXT));
			textView.setTypeface(ThemeManager2.getInstance().getTypeface(TextStyle2.BUTTON_HOME_PORTFOLIOBLOCKTEXT));
			textView.setTextSize(ThemeManager2.getInstance().getFontSize(TextStyle2.BUTTON_HOME_PORTFOLIOBLOCKTEXT));
		} else if (classes.equals("HOME_APP_PORTRAIT")) {
			textView.setPadding(MBScreenConstants.n, MBScreenConstants.i, MBScreenConstants.n, MBScreenConstants.i);
			textView.setTextColor(ThemeManager2.getInstance().getColor(ThemeColor.BUTTON_HOME_PORTFOLIOBLOCKTEXT));
			textView.setTypeface(ThemeManager2.getInstance().getTypeface(TextStyle2.BUTTON_HOME_PORTFOLIOBLOCKTEXT));
			textView.setTextSize(ThemeManager2.getInstance().getFontSize(TextStyle2.BUTTON_HOME_PORTFOLIOBLOCKTEXT));
		} else {
			super.styleLabel(textView, classes);
		}
	}

	@Override
	public final void styleCirclePageIndicatorBar(MBCirclePageIndicatorBar bar) {
		// Active and inactive dots take separate theme colours. Vertical padding b and centre
		// gravity place the dots in the middle of the bar.
		bar.setActiveIndicatorColor(ThemeManager.getInstance().getColor(ThemeElement.CIRCLE_PAGEINDICATOR_ACTIVE_PAGE));
		bar.setInactiveIndicatorColor(ThemeManager.getInstance().getColor(ThemeElement.CIRCLE_PAGEINDICATOR_INACTIVE_PAGE));
		bar.setPadding(0, MBScreenConstants.b, 0, MBScreenConstants.b);
		bar.setBackgroundColor(ThemeManager.getInstance().getColor(ThemeElement.CIRCLE_PAGEINDICATOR_BACKGROUNDCOLOR));
		bar.setGravity(Gravity.CENTER);
	}

	@Override
	public final void stylePageIndicatorBar(MBDrawablePageIndicatorBar bar) {
		// The indicator view's existing layout params are widened in place to fill the bar. The
		// indicator view must already have layout params.
		bar.getIndicatorView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
		bar.setPadding(0, MBScreenConstants.g, 0, 0);
		bar.setBackgroundColor(ThemeManager.getInstance().getColor(ThemeElement.CIRCLE_PAGEINDICATOR_BACKGROUNDCOLOR));
	}

	@Override
	public final void styleTab(MBTab button) {
		Drawable tabButtonDrawable = MBResourceService.getInstance().getDrawable("actionbar-background");
		Drawable tabButtonPressedDrawable = MBResourceService.getInstance().getDrawable("actionbar-pressed");
        Drawable tabButtonSelectedDrawable = MBResourceService.getInstance().getDrawable("actionbar-selected");
        Drawable tabButtonSelectedPressedDrawable = MBResourceService.getInstance().getDrawable("actionbar-selected-pressed");

        // The state sets are added from most to least specific, because the first match wins. If
        // "pressed" came before "pressed and selected", a pressed selected tab would show the
        // plain pressed drawable. A tab that matches none of the sets, such as a disabled one,
        // gets no drawable from this list.
        int[] pressedSelected = new int[] { android.R.attr.state_pressed, android.R.attr.state_selected};
		int[] pressed = new int[] { android.R.attr.state_pressed };
		int[] selected = new int[] { android.R.attr.state_selected };
        int[] normal = new int[] { android.R.attr.state_enabled };

        StateListDrawable states = new StateListDrawable();
        states.addState(pressedSelected, tabButtonSelectedPressedDrawable);
        states.addState(pressed, tabButtonPressedDrawable);
		states.addState(selected, tabButtonSelectedDrawable);
		states.addState(normal, tabButtonDrawable);
		button.setBackgroundDrawable(states);
	}
}
