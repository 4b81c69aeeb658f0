/*
 * Builds one list row for a winner or loser entry. The row is a single-line name with a percentage
 * and a stock value beneath it, all to the left of an arrow image pinned to the right and centred
 * vertically. Every view sits in one inner RelativeLayout, and clicks are routed to that layout.
 * Each setter writes to its view and keeps the value in a field.
 */
package com.melrevia.mobile.binck.view.components;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrevia.mobile.android.util.ViewIdGenerator;
import com.melrevia.mobile.mobbl.core.util.MBScreenConstants;
import com.melrevia.mobile.mobbl.core.services.MBResourceService;

public class WinnerLoserItem extends LinearLayout {

  private final TextView percentageView;
  private final TextView nameView;
  private final TextView stockView;
  private final RelativeLayout layout;
  private String name;
  private String percentage;
  private String stockValue;

  public WinnerLoserItem(Context context) {
    super(context);
    layout = new RelativeLayout(context);
    LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
    layout.setLayoutParams(layoutParams);
    // Both ids are generated before any view is made, so the LEFT_OF and BELOW rules can refer to
    // the arrow and the name.
    int arrowId = ViewIdGenerator.next();
    int nameId = ViewIdGenerator.next();
    RelativeLayout.LayoutParams relativeLayoutParams;
    relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    relativeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
    ImageView arrow = new ImageView(context);
    arrow.setId(arrowId);
    arrow.setPadding(MBScreenConstants.i, 0, MBScreenConstants.i, 0);
    arrow.setLayoutParams(relativeLayoutParams);
    // The arrow gets a minimum width, so the text column's right edge does not depend only on the
    // drawable's size.
    arrow.setMinimumWidth(MBScreenConstants.u);
    arrow.setImageDrawable(MBResourceService.getInstance().getDrawable("arrow"));
    layout.addView(arrow);

    relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    relativeLayoutParams.addRule(RelativeLayout.LEFT_OF, arrowId);
    // LEFT_OF together with ALIGN_PARENT_LEFT stretches the name between the left edge and the
    // arrow. Because it is single-line with an END ellipsis, a long name is cut short instead of
    // pushing the arrow aside.
    relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    nameView = new TextView(context);
    nameView.setLayoutParams(relativeLayoutParams);
    nameView.setId(nameId);
    nameView.setEllipsize(TextUtils.TruncateAt.END);
    nameView.setSingleLine(true);
    layout.addView(nameView);

    relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    relativeLayoutParams.addRule(RelativeLayout.LEFT_OF, arrowId);
    relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    relativeLayoutParams.addRule(RelativeLayout.BELOW, nameId);
    percentageView = new TextView(context);
    percentageView.setLayoutParams(relativeLayoutParams);
    layout.addView(percentageView);

    relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    // Unlike the percentage, the stock view lacks ALIGN_PARENT_LEFT. It wraps its text with its
    // right edge against the arrow, so it appears on the right of the same line as the
    // left-aligned percentage.
    relativeLayoutParams.addRule(RelativeLayout.BELOW, nameId);
    relativeLayoutParams.addRule(RelativeLayout.LEFT_OF, arrowId);
    stockView = new TextView(context);
    stockView.setLayoutParams(relativeLayoutParams);
    layout.addView(stockView);
    addView(layout);
  }

  public final TextView getNameView() {
    return nameView;
  }

  public final TextView getPercentageView() {
    return percentageView;
  }

  public final RelativeLayout getLayout() {
    return layout;
  }

  public final TextView getStockView() {
    return stockView;
  }

  public void setName(String name) {
    nameView.setText(name);
    this.name = name;
  }

  /**
   * The listener goes on the inner layout, which spans the item's width, so the whole row
   * responds. The outer LinearLayout never receives a listener.
   */
  @Override
  public void setOnClickListener(OnClickListener onClickListener) {
    layout.setOnClickListener(onClickListener);
  }

  public void setPercentageValue(String plusAandeel) {
    percentageView.setText(plusAandeel);
    this.percentage = plusAandeel;
  }

  public void setStockValue(String stockValue) {
    stockView.setText(stockValue);
    this.stockValue = stockValue;
  }
}
