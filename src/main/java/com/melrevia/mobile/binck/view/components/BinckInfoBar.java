/*
 * Builds a horizontal info bar made of three layers stacked top to bottom: a one-pixel top line, a
 * content row with the theme logo on the left and a status text on the right, and two one-pixel
 * closing lines. Every colour, the logo image and the text size come from ThemeManager. The status
 * text is chosen once, when the bar is built. getStatusText() is the only way to change it
 * afterwards.
 */
package com.melrevia.mobile.binck.view.components;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrevia.mobile.binck.BinckSession;
import com.melrevia.mobile.binck.util.InfoBarPart;
import com.melrevia.mobile.binck.util.TextStyle;
import com.melrevia.mobile.binck.util.ThemeElement;
import com.melrevia.mobile.binck.util.ThemeManager;
import com.melrevia.mobile.mobbl.core.util.MBScreenConstants;
import com.melrevia.mobile.mobbl.core.model.MBSession;
import com.melrevia.mobile.mobbl.core.services.MBLocalizationService;
import com.melrevia.mobile.mobbl.core.view.builders.MBViewBuilderFactory;

public class BinckInfoBar extends LinearLayout {
  private final TextView statusText;
  private final ImageView logoView;
  /**
   * The same inset is applied to the content row, the logo wrapper and the status text, so the
   * insets add up. The logo image sits two insets from the bar's left edge, and the text sits two
   * insets from its right edge.
   */
  private final int padding = MBScreenConstants.d;

  public BinckInfoBar(Context context) {
    super(context);

    setOrientation(LinearLayout.VERTICAL);
    setBackgroundColor(ThemeManager.getInstance().getColor(ThemeElement.BAR_BACKGROUNDCOLOR));

    ColorDrawable topLine = new ColorDrawable(ThemeManager.getInstance().getColor(ThemeElement.BAR_TOP_LINE_COLOR));

    ImageView topLineView = new ImageView(context);
    topLineView.setImageDrawable(topLine);
    // A height of 1 in layout params means one pixel, which gives a hairline across the full
    // width. The bottom lines use the same height.
    LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, 1);
    topLineView.setLayoutParams(layoutParams);
    addView(topLineView);
    // Wrapper layout content

    RelativeLayout wrapperLayoutContent = new RelativeLayout(context);
    // These are LinearLayout params because this row's parent is the bar itself. The logo wrapper
    // and the status text below use RelativeLayout params because their parent is this row.
    layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
    wrapperLayoutContent.setLayoutParams(layoutParams);
    wrapperLayoutContent.setPadding(padding, padding, padding, padding);

    // Logo Content
    RelativeLayout.LayoutParams logoLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    logoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    logoLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

    LinearLayout logoLayout = new LinearLayout(context);
    logoLayout.setPadding(padding, padding, padding, padding);
    logoLayout.setLayoutParams(logoLayoutParams);
    logoLayout.setOrientation(LinearLayout.HORIZONTAL);
    logoView = new ImageView(context);
    // LinearLayout params are needed here because the logo's parent is the horizontal logoLayout,
    // not the RelativeLayout row.
    layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    logoView.setLayoutParams(layoutParams);
    logoView.setImageDrawable(ThemeManager.getInstance().getImage(InfoBarPart.INFOBAR_LOGO));
    logoLayout.addView(logoView);
    wrapperLayoutContent.addView(logoLayout);
    // Statustext
    RelativeLayout.LayoutParams labelLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    labelLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    labelLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

    statusText = new TextView(context);
    statusText.setPadding(padding, padding, padding, padding);
    statusText.setLayoutParams(labelLayoutParams);
    // The session's info bar text is used when it is non-null, otherwise the localized fallback.
    // The cast throws ClassCastException if the session is not a BinckSession.
    statusText.setText(((BinckSession) MBSession.getInstance()).getInfoBarText() == null ? MBLocalizationService.getInstance().getText("Vertraagde koersen") : ((BinckSession) MBSession.getInstance()).getInfoBarText());
    MBViewBuilderFactory.getInstance().getStyleHandler();
    statusText.setTextColor(ThemeManager.getInstance().getColor(ThemeElement.STATUSTEXT));
    statusText.setTextSize(ThemeManager.getInstance().getTextSize(TextStyle.STATUSTEXT));
    wrapperLayoutContent.addView(statusText);

    addView(wrapperLayoutContent);
    // The dark line and then the light line close the bar. Their order under the content row comes
    // from the order of the addView calls.
    ColorDrawable bottomLineDark = new ColorDrawable(ThemeManager.getInstance().getColor(ThemeElement.BAR_BOTTOM_LINE_COLOR_DARK));
    ImageView bottomLineViewDark = new ImageView(context);
    bottomLineViewDark.setImageDrawable(bottomLineDark);
    layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, 1);
    bottomLineViewDark.setLayoutParams(layoutParams);
    addView(bottomLineViewDark);
    ColorDrawable bottomLineLight = new ColorDrawable(ThemeManager.getInstance().getColor(ThemeElement.BAR_BOTTOM_LINE_COLOR_LIGHT));
    ImageView bottomLineViewLight = new ImageView(context);
    bottomLineViewLight.setImageDrawable(bottomLineLight);
    layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, 1);
    bottomLineViewLight.setLayoutParams(layoutParams);
    addView(bottomLineViewLight);
  }

  /**
   * Callers use this to replace the status text after construction, because the constructor reads
   * the session only once.
   */
  public final TextView getStatusText() {
    return statusText;
  }
}
