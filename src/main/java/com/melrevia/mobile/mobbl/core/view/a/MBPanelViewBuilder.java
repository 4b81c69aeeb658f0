package com.melrevia.mobile.mobbl.core.view.a;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.melrevia.mobile.mobbl.core.configuration.mvc.MBDomainValidatorDefinition;
import com.melrevia.mobile.mobbl.core.configuration.mvc.MBFieldDefinition;
import com.melrevia.mobile.mobbl.core.controller.MBViewManager;
import com.melrevia.mobile.mobbl.core.services.MBLocalizationService;
import com.melrevia.mobile.mobbl.core.services.MBMetadataService;
import com.melrevia.mobile.mobbl.core.view.FieldView;
import com.melrevia.mobile.mobbl.core.view.MBPanel;
import com.melrevia.mobile.mobbl.core.view.builders.MBStyleHandler;
import com.melrevia.mobile.mobbl.core.view.builders.MBViewBuilderFactory;
import com.melrevia.mobile.mobbl.core.view.MBComponent;
import com.melrevia.mobile.mobbl.core.view.components.MBSegmentedControlContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the view of a panel: its children one above the other, a row's beside each other; a panel
 * with an outcome raises it, with the panel's outcome path, when tapped. A field is a text (built
 * by the field view factory of its display type), HTML text ("WEBVIEW"), an input field
 * ("INPUTFIELD", "PASSWORD") that writes to its path, a list of its domain's values
 * ("DROPDOWNLIST") or a check box ("CHECKBOX") whose choice is written to its path and told to the
 * page, or a button ("BUTTON") that raises its outcome, with the path of its value when it has one.
 * The children of a "SEGMENTEDCONTROL" panel are its segments; a "MATRIX-HEADER" has a title row.
 * A type of panel with a panel view factory (MBPanelViewFactory) is built by that factory.
 */
public class MBPanelViewBuilder
{
  public ViewGroup buildPanelView(final MBPanel panel)
  {
    // A factory for the type builds the whole panel, and the layout below is not used.
    MBPanelViewFactory factory = MBViewBuilderFactory.getInstance().getPanelViewFactory(panel.getType());
    if (factory != null)
    {
      // The factory decides when the children are built; each child then holds its view.
      ViewGroup built = factory.buildPanelView(panel, new MBChildViewsBuilder()
      {
        @Override
        public void buildChildViews()
        {
          for (MBComponent child : panel.getChildren())
          {
            buildChildView(child);
          }
        }
      });
      panel.setView(built);
      return built;
    }
    MBViewManager context = MBViewManager.getInstance();
    LinearLayout view = new LinearLayout(context);
    // Only a row lays its children out side by side.
    view.setOrientation("MATRIX-ROW".equals(panel.getType()) ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
    if (panel.getDefinition().getOutcomeName() != null)
    {
      view.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View row)
        {
          // Read at tap time, e.g. "/Orders[2]/" for a repeated row, or the value path of a value
          // panel.
          panel.getPage().handleOutcomeWithPath(panel.getDefinition().getOutcomeName(), panel.getOutcomePath());
        }
      });
    }
    List<View> segments = new ArrayList<View>();
    for (MBComponent child : panel.getChildren())
    {
      // Built even for a segmented control, so every child holds its view.
      View childView = buildChildView(child);
      if ("SEGMENTEDCONTROL".equals(panel.getType()))
      {
        segments.add(childView);
        continue;
      }
      // In a row, width 0 with weight 1 splits the width equally; elsewhere each child fills the
      // width.
      view.addView(childView, "MATRIX-ROW".equals(panel.getType()) ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1)
          : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
    if ("SEGMENTEDCONTROL".equals(panel.getType()))
    {
      MBSegmentedControlContainer container = new MBSegmentedControlContainer(context, segments, panel.getDefinition().getStyle());
      // Index i of the children matches index i of the segments, because every child was added in
      // order.
      for (int i = 0; i < panel.getChildren().size(); i++)
      {
        // A segment is labelled with the text of its panel's name, if it has one.
        if (panel.getChildren().get(i).getName() != null)
        {
          container.getSegmentedControlBar().setTitle(i, MBLocalizationService.getInstance().getText(panel.getChildren().get(i).getName()));
        }
      }
      panel.setView(container);
      return container;
    }
    if ("MATRIX-HEADER".equals(panel.getType()))
    {
      // The title row of a header takes controls beside the title, such as a full screen button.
      RelativeLayout title = new RelativeLayout(context);
      title.setTag("MATRIX-ROW-TITLE");
      title.addView(view);
      view = new LinearLayout(context);
      view.setTag("MATRIX-HEADER-CONTAINER");
      view.addView(title);
    }
    panel.setView(view);
    return view;
  }

  /**
   * Builds the view of the child panel or field, which then has it.
   */
  private View buildChildView(MBComponent child)
  {
    // A child is a panel or a field; any other component fails the cast.
    View childView = child instanceof MBPanel ? buildPanelView((MBPanel) child) : buildFieldView((FieldView) child);
    child.setView(childView);
    return childView;
  }

  /**
   * Writes the value the user chose to the field's path and tells the page.
   */
  private static void choose(FieldView field, String value)
  {
    // The document is written before the page is told, so listeners read the new value.
    field.getDocument().setValue(value, field.getValuePath());
    field.getPage().valueChanged(value, field.getValuePath());
  }

  private static View buildFieldView(final FieldView field)
  {
    MBViewManager context = MBViewManager.getInstance();
    MBStyleHandler styler = MBViewBuilderFactory.getInstance().getStyleHandler();
    final MBFieldDefinition definition = field.getDefinition();
    String type = definition.getDisplayType();
    if ("INPUTFIELD".equals(type) || "PASSWORD".equals(type))
    {
      EditText input = new EditText(context);
      // The label serves as the hint.
      input.setHint(MBLocalizationService.getInstance().getText(definition.getLabel()));
      String value = field.getDocument().getValueForPath(field.getValuePath());
      // A missing value shows as empty text.
      input.setText(value == null ? "" : value);
      input.setInputType(InputType.TYPE_CLASS_TEXT
          | ("PASSWORD".equals(type) ? InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_TEXT_VARIATION_NORMAL));
      // Added after setText, so the initial text is not written back.
      input.addTextChangedListener(new TextWatcher()
      {
        @Override
        public void beforeTextChanged(CharSequence text, int start, int count, int after)
        {
        }

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count)
        {
        }

        @Override
        public void afterTextChanged(Editable text)
        {
          // Every edit is written to the document, but the page's listeners are not told, unlike a
          // choice.
          field.getDocument().setValue(text.toString(), field.getValuePath());
        }
      });
      styler.styleInputField(input, definition.getStyle());
      return input;
    }
    if ("DROPDOWNLIST".equals(type))
    {
      final List<MBDomainValidatorDefinition> values = MBMetadataService.getInstance().getDomainDefinition(definition.getDomain()).getDomainValidators();
      List<String> titles = new ArrayList<String>();
      int selected = 0;
      for (MBDomainValidatorDefinition value : values)
      {
        // The last domain value equal to the document's value is selected; none matching leaves 0,
        // the first. Titles and values share indexes.
        selected = value.getValue().equals(field.getDocument().getValueForPath(field.getValuePath())) ? titles.size() : selected;
        titles.add(value.getTitle());
      }
      Spinner spinner = new Spinner(context);
      spinner.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, titles));
      spinner.setSelection(selected, false);
      spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
      {
        @Override
        public void onItemSelected(AdapterView<?> parent, View item, int position, long id)
        {
          String chosen = values.get(position).getValue();
          // The spinner also reports its first selection once laid out; an equal value is not
          // written again. When the document's value matched none, the first value is written
          // then.
          if (!chosen.equals(field.getDocument().getValueForPath(field.getValuePath())))
          {
            choose(field, chosen);
          }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent)
        {
        }
      });
      styler.styleDropDownList(spinner);
      return spinner;
    }
    if ("CHECKBOX".equals(type))
    {
      CheckBox box = new CheckBox(context);
      box.setText(MBLocalizationService.getInstance().getText(definition.getLabel()));
      // Only "true" ticks the box; null or any other text leaves it unticked. The listener comes
      // after, so this is not written back.
      box.setChecked(Boolean.parseBoolean((String) field.getDocument().getValueForPath(field.getValuePath())));
      box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
      {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean checked)
        {
          // Stored as "true" or "false".
          choose(field, String.valueOf(checked));
        }
      });
      styler.styleCheckBox(box);
      return box;
    }
    if ("BUTTON".equals(type))
    {
      Button button = new Button(context);
      button.setText(MBLocalizationService.getInstance().getText(definition.getLabel()));
      button.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          // The outcome carries the field's resolved value path.
          field.getPage().handleOutcomeWithPath(definition.getOutcomeName(), field.getValuePath());
        }
      });
      styler.styleButton(button, definition.getStyle());
      return button;
    }
    if ("WEBVIEW".equals(type))
    {
      WebView web = new WebView(context);
      // The field's text is loaded as HTML with no base URL.
      web.loadDataWithBaseURL(null, field.getText(), "text/html", "utf-8", null);
      styler.styleWebView(web);
      return web;
    }
    // Every other display type is built by the field view factory for that type.
    return MBViewBuilderFactory.getInstance().getFieldViewFactory(type).buildFieldView(field);
  }
}
