/*
 * Builds the orders tab view and, for pages created with an id argument, prepares the shared year
 * and month search lists. It selects the current year and month in the page document and then
 * refreshes. The year list held by the metadata service is extended up to the current year and
 * kept newest first. Because that list is shared, the first tab created in a process reverses it,
 * and later tabs find it already newest first and only add missing years at the front.
 */
package com.melrevia.mobile.binck.view.controllers.portfolio;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melrevia.mobile.binck.view.controllers.DocumentRefreshController;
import com.melrevia.mobile.mobbl.core.configuration.mvc.MBDomainDefinition;
import com.melrevia.mobile.mobbl.core.configuration.mvc.MBDomainValidatorDefinition;
import com.melrevia.mobile.mobbl.core.services.MBMetadataService;
import com.melrevia.mobile.mobbl.core.view.builders.MBViewBuilderFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

public class PortfolioOrdersTabController extends DocumentRefreshController
{
   @Override
   public final View onCreateView(LayoutInflater pInflater, ViewGroup pParent, Bundle pSavedInstanceState)
   {
      // The page is built in its own current view state and then styled.
      ViewGroup root = MBViewBuilderFactory.getInstance().getPageViewBuilder().buildPageView(getPage(), getPage().getViewState());

      MBViewBuilderFactory.getInstance().getStyleHandler().styleContainer(root);

      return root;
   }

   @Override
   public final void onCreate(Bundle pBundle)
   {
      super.onCreate(pBundle);

      String pageId = getArguments().getString("id");
      // Without an id argument, the search lists and the document are left as they are.
      if (pageId != null)
      {
         SimpleDateFormat stringFormat = new SimpleDateFormat("yyyy");
         String currYear = stringFormat.format(new Date());

         stringFormat.applyPattern("MM");
         // currMonth is parsed from the two-digit month, so "03" becomes 3. It is compared below
         // as "3", so only unpadded month values match.
         int currMonth = Integer.parseInt(stringFormat.format(new Date()));

         // Initialize the list_portfolio_orders_search_year domain list
         MBDomainDefinition mboodDomain = MBMetadataService.getInstance().getDomainDefinition("list_portfolio_orders_search_year");
         // The first entry is the fallback selection when the current year is not in the list.
         MBDomainValidatorDefinition listSelection = (MBDomainValidatorDefinition) mboodDomain.getDomainValidators().get(0);
         boolean found = false;

         String lastMboodElement = null;
         for (@SuppressWarnings("unchecked")
         Iterator<MBDomainValidatorDefinition> i = mboodDomain.getDomainValidators().iterator(); i.hasNext();)
         {
            MBDomainValidatorDefinition mboodElement = i.next();
            if (mboodElement.getValue().equals(currYear))
            {
               found = true;
               listSelection = mboodElement;
            }
            lastMboodElement = mboodElement.getValue();
         }

         // The domain is shared: a tab created before in this process left it newest year first.
         String firstMboodElement = ((MBDomainValidatorDefinition) mboodDomain.getDomainValidators().get(0)).getValue();
         // For example, the values 2010, 2011 and 2012 give false here, while 2012, 2011 and 2010
         // give true.
         boolean newestFirst = Integer.parseInt(firstMboodElement) > Integer.parseInt(lastMboodElement);

         // Add the missing years up to the current year, after the newest one
         if (!found && (lastMboodElement != null))
         {
            int currYearInt = Integer.parseInt(currYear);
            // An entry that is not a number makes parseInt throw above.
            for (int yearItem = Integer.parseInt(newestFirst ? firstMboodElement : lastMboodElement) + 1; currYearInt >= yearItem; ++yearItem)
            {
               listSelection = new MBDomainValidatorDefinition();
               String value = Integer.toString(yearItem);
               listSelection.setTitle(value);
               listSelection.setValue(value);
               if (newestFirst)
                  mboodDomain.getDomainValidators().add(0, listSelection);
               else
                  mboodDomain.addDomainValidator(listSelection);
            }
         }

         // Append all options again in reverse order, unless they are newest first already
         int length = newestFirst ? 0 : mboodDomain.getDomainValidators().size();
         // With five ascending entries, this appends items 5 down to 1, giving ten entries whose
         // last five run from 2014 down to 2010.
         for (int item = length; item > 0; --item)
         {
            MBDomainValidatorDefinition mboodItem = (MBDomainValidatorDefinition) mboodDomain.getDomainValidators().get(item - 1);
            mboodDomain.addDomainValidator(mboodItem);
         }

         // Remove the original options so only the reversed list remains
         for (int item = 0; item < length; ++item)
         {
            // Removing index 0 five times drops the five original entries, which leaves 2014,
            // 2013, 2012, 2011, 2010.
            mboodDomain.removeDomainValidator(0);
         }

         // The chosen year, or the first entry when no match was found, is stored as the search
         // year.
         this.getPage().getDocument().setValue(listSelection.getValue(), "/EXTPortefeuillesOrdersGet[0]/@page_my_orders_search_year");

         // Initialize the list_portfolio_orders_search_month domain list
         mboodDomain = MBMetadataService.getInstance().getDomainDefinition("list_portfolio_orders_search_month");
         // If no entry matches the current month, the first month entry stays selected.
         listSelection = (MBDomainValidatorDefinition) mboodDomain.getDomainValidators().get(0);
         for (@SuppressWarnings("unchecked")
         Iterator<MBDomainValidatorDefinition> i = mboodDomain.getDomainValidators().iterator(); i.hasNext();)
         {
            MBDomainValidatorDefinition mboodElement = i.next();
            if (mboodElement.getValue().equals(Integer.toString(currMonth)))
            {
               listSelection = mboodElement;
            }
         }

         this.getPage().getDocument().setValue(listSelection.getValue(), "/EXTPortefeuillesOrdersGet[0]/@page_my_orders_search_month");

         // The refresh runs after both search values are written to the document.
         this.onRefresh(false);
      }
   }
}
