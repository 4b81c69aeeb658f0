package com.melrevia.mobile.mobbl.core.controller;

import android.app.AlertDialog;
import android.app.Application;
import android.util.Log;

import com.melrevia.mobile.mobbl.core.MBException;
import com.melrevia.mobile.mobbl.core.configuration.mvc.MBOutcomeDefinition;
import com.melrevia.mobile.mobbl.core.configuration.mvc.MBPageDefinition;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.services.MBDataManagerService;
import com.melrevia.mobile.mobbl.core.services.MBLocalizationService;
import com.melrevia.mobile.mobbl.core.services.MBMetadataService;
import com.melrevia.mobile.mobbl.core.services.MBService;
import com.melrevia.mobile.mobbl.core.startup.InitialOutcomesResolver;
import com.melrevia.mobile.mobbl.core.util.MBProperties;
import com.melrevia.mobile.mobbl.core.view.MBPage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The application: it routes each outcome, as the configuration says, to an action, which runs in
 * the background and may give the next outcome, or to a page, which the view manager shows in a
 * dialog, or back to the page below. Errors are shown to the user.
 */
public class MBApplicationController extends Application
{
  /**
   * Set only in onCreate, so it is null until the platform has created the application.
   */
  private static MBApplicationController   instance;

  private final Map<String, List<MBService>> services = new HashMap<String, List<MBService>>();
  private final Map<String, MBPage>          pages    = new HashMap<String, MBPage>();

  public static MBApplicationController getInstance()
  {
    return instance;
  }

  @Override
  public void onCreate()
  {
    super.onCreate();
    instance = this;
  }

  public MBViewManager getViewManager()
  {
    return MBViewManager.getInstance();
  }

  /**
   * Registers, once the view manager exists, the activity life cycle callbacks that the class the
   * property "lifecycleHandlerClass" names gives from its getInstance(), if any.
   */
  void registerLifecycleHandler()
  {
    String handlerClass = MBProperties.getInstance().getValue("lifecycleHandlerClass");
    try
    {
      if (handlerClass != null)
      {
        ActivityLifecycleCallbacks handler = (ActivityLifecycleCallbacks) Class.forName(handlerClass).getMethod("getInstance").invoke(null);
        // registerLifecycleHandler runs from every onCreate of the view manager; unregistering
        // first keeps one handler from being registered twice when the activity is made again.
        unregisterActivityLifecycleCallbacks(handler);
        registerActivityLifecycleCallbacks(handler);
      }
    }
    catch (Exception e)
    {
      // Any failure, including a class without a static getInstance, stops start-up.
      throw new IllegalStateException("Lifecycle handler " + handlerClass, e);
    }
  }

  /**
   * Raises the initial outcomes of the list the configured resolver chooses.
   */
  void startApplication()
  {
    InitialOutcomesResolver resolver;
    try
    {
      resolver = (InitialOutcomesResolver) Class.forName(MBProperties.getInstance().getValue("initialOutcomesResolver")).newInstance();
    }
    catch (Exception e)
    {
      throw new IllegalStateException("Initial outcomes resolver", e);
    }
    // Each outcome is handled on a thread of its own, so their pages may be shown in any order.
    for (String outcomeName : MBMetadataService.getInstance().getInitialOutcomes(resolver.resolve()))
    {
      // With no document, each page loads the document it names (see documentFor).
      handleOutcome(new MBOutcome(outcomeName, null));
    }
  }

  /**
   * Handles the outcome in the background: its action is performed and the next outcome handled,
   * or its page is made and shown.
   */
  public void handleOutcome(final MBOutcome outcome)
  {
    final MBOutcomeDefinition definition = MBMetadataService.getInstance().getOutcomeDefinition(outcome.getOutcomeName(), outcome.getOrigin());
    // An unknown outcome is only logged; the user sees no error.
    if (definition == null)
    {
      Log.w("MOBBL", "No definition for outcome " + outcome.getOutcomeName());
      return;
    }
    new Thread(outcome.getOutcomeName())
    {
      @Override
      public void run()
      {
        try
        {
          handle(definition, outcome);
        }
        catch (Exception e)
        {
          handleException(e, outcome);
        }
      }
    }.start();
  }

  /**
   * Handles the outcome in this thread; an error is shown to the user.
   */
  public void handleOutcomeNow(MBOutcome outcome)
  {
    try
    {
      // There is no null check here: an unknown outcome fails inside handle and is shown as an
      // error.
      handle(MBMetadataService.getInstance().getOutcomeDefinition(outcome.getOutcomeName(), outcome.getOrigin()), outcome);
    }
    catch (Exception e)
    {
      handleException(e, outcome);
    }
  }

  private void handle(MBOutcomeDefinition definition, MBOutcome outcome) throws Exception
  {
    // A definition may have an action, back and a page together; they run in this order. The next
    // outcome is handled on another thread, so its page may come before or after this one's.
    if (definition.getAction() != null)
    {
      MBAction action = (MBAction) Class.forName(MBMetadataService.getInstance().getActionClass(definition.getAction())).newInstance();
      MBOutcome next = action.perform(outcome.getDocument(), outcome.getPath());
      if (next != null)
      {
        // The origin goes into the definition lookup of the next outcome.
        next.setOrigin(definition.getAction());
        if (next.getDialogName() == null)
        {
          // The next outcome keeps the dialog of the one that started it, unless the action chose
          // one.
          next.setDialogName(outcome.getDialogName());
        }
        handleOutcome(next);
      }
    }
    if (definition.isBack())
    {
      getViewManager().runOnUiThread(new Runnable()
      {
        @Override
        public void run()
        {
          getViewManager().onBackPressed();
        }
      });
    }
    if (definition.getPage() != null)
    {
      MBPageDefinition pageDefinition = MBMetadataService.getInstance().getPageDefinition(definition.getPage());
      // The first dialog that is there: the definition's (a tablet's group is not there on a phone),
      // the outcome's own, the active one.
      String dialogName = definition.getDialog();
      if (dialogName == null || !getViewManager().getDialogManager().hasDialog(dialogName))
      {
        dialogName = outcome.getDialogName();
      }
      if (dialogName == null || !getViewManager().getDialogManager().hasDialog(dialogName))
      {
        dialogName = getViewManager().getActiveDialogName();
      }
      // The page is made on the background thread; only showing it is posted to the UI thread.
      final MBPage page = MBPageFactory.getInstance().createPage(pageDefinition, documentFor(pageDefinition, outcome), dialogName, MBViewState.MBViewStatePlain);
      page.setRootPath(outcome.getPath());
      page.setController(this);
      getViewManager().runOnUiThread(new Runnable()
      {
        @Override
        public void run()
        {
          getViewManager().showPage(page);
        }
      });
    }
  }

  /**
   * The outcome's document when the page shows a document of its name or names none, else the
   * page's document, loaded.
   */
  private static MBDocument documentFor(MBPageDefinition page, MBOutcome outcome)
  {
    MBDocument document = outcome.getDocument();
    // && binds tighter than ||. The result is null when the page names no document and the outcome
    // carries none.
    if (page.getDocumentName() == null || document != null && page.getDocumentName().equals(document.getName()))
    {
      return document;
    }
    return MBDataManagerService.getInstance().loadDocument(page.getDocumentName());
  }

  /**
   * Shows the error of the outcome to the user.
   */
  public void handleException(final Exception exception, MBOutcome outcome)
  {
    // The outcome may be null.
    Log.e("MOBBL", "Error handling " + (outcome == null ? "" : outcome.getOutcomeName()), exception);
    final MBViewManager viewManager = getViewManager();
    // Before the activity exists the error is only logged.
    if (viewManager == null)
    {
      return;
    }
    viewManager.runOnUiThread(new Runnable()
    {
      @Override
      public void run()
      {
        String title = exception instanceof MBException ? ((MBException) exception).getTitle() : null;
        new AlertDialog.Builder(viewManager).setTitle(MBLocalizationService.getInstance().getText(title != null ? title : "Error"))
            .setMessage(MBLocalizationService.getInstance().getText(exception.getMessage())).setPositiveButton(MBLocalizationService.getInstance().getText("Ok"), null).show();
      }
    });
  }

  /**
   * Registers the service for the page.
   */
  public void registerService(MBService service, String pageName)
  {
    getServices(pageName).add(service);
  }

  /**
   * The services registered for the page.
   */
  public synchronized List<MBService> getServices(String pageName)
  {
    // The list is made on first use and kept, so this never returns null.
    List<MBService> list = services.get(pageName);
    if (list == null)
    {
      list = new ArrayList<MBService>();
      services.put(pageName, list);
    }
    return list;
  }

  /**
   * Keeps the page under the key.
   */
  public synchronized void storePage(String key, MBPage page)
  {
    pages.put(key, page);
  }

  /**
   * The page kept under the key, or null.
   */
  public synchronized MBPage getStoredPage(String key)
  {
    return pages.get(key);
  }
}
