package com.melrevia.mobile.binck;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import android.support.v4.view.ViewPager;

import com.melrevia.mobile.binck.lifecycle.ViewManagerLifecycleHandler;
import com.melrevia.mobile.mobbl.core.controller.MBViewManager;
import com.melrevia.mobile.mobbl.core.model.MBSession;
import com.melrevia.mobile.mobbl.core.services.MBDataManagerService;
import com.melrevia.mobile.mobbl.core.services.MBMetadataService;

import org.junit.Test;
import stub.BrokerServer;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Runs the app as Android would, with Robolectric as the host: it starts the stand-in server of
 * stubs/ on 127.0.0.1 and points the app at it, starts the launcher activity as a phone or, with
 * -Ddevice=tablet, as a tablet, carries out the steps of -Dsteps, separated by ";" ("tap:TEXT"
 * or "tap:TAG" or "tap:CLASS", "hold:TEXT" to long press, "choose:TEXT" in a list, "type:HINT=VALUE", "swipe" to the next page, "back", "wait" for 15 seconds,
 * "rotate", "expire", which ends the sessions on the stand-in, and the search dialog's
 * "search:TEXT", "pick:NAME" of a suggestion and "enter"), and after each step prints the texts on the screen
 * and saves a picture of it in target/run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Run
{
  @Test
  public void run() throws Exception
  {
    BrokerServer server = startServer();
    boolean tablet = "tablet".equals(System.getProperty("device"));
    // The qualifiers are set before start(), since the activity takes its configuration when it is
    // built.
    RuntimeEnvironment.setQualifiers(tablet ? "sw720dp-w1280dp-h800dp-land" : "w360dp-h640dp-port");
    start();
    List<String> steps = new ArrayList<String>();
    // A wait of 15 seconds always comes first, so screen 00 shows the start screen after its first
    // work.
    steps.add("wait");
    for (String step : System.getProperty("steps", "").split(";"))
    {
      // Empty pieces are skipped: "".split(";") and a trailing ";" both give an empty string.
      if (step.trim().length() > 0)
      {
        steps.add(step.trim());
      }
    }
    new File("target/run").mkdirs();
    for (int i = 0; i < steps.size(); i++)
    {
      String step = steps.get(i);
      // The activity is the one on top before the step. The screen printed afterwards is taken
      // from top() again.
      Activity activity = top();
      if (step.startsWith("tap:"))
      {
        click(find(root(activity), step.substring(4), false));
      }
      else if (step.startsWith("hold:"))
      {
        hold(find(root(activity), step.substring(5), false));
      }
      else if (step.startsWith("choose:"))
      {
        choose(root(activity), step.substring(7));
      }
      else if (step.startsWith("type:"))
      {
        // The limit of 2 lets the value itself hold "=". A step with no "=" fails on field[1].
        String[] field = step.substring(5).split("=", 2);
        ((EditText) find(root(activity), field[0], true)).setText(field[1]);
      }
      else if ("wait".equals(step))
      {
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
      }
      else if ("swipe".equals(step))
      {
        ViewPager pager = (ViewPager) find(root(activity), ViewPager.class);
        pager.setCurrentItem(pager.getCurrentItem() + 1, true);
      }
      else if (step.startsWith("search:"))
      {
        System.out.println("SUGGESTIONS " + search(step.substring(7)));
      }
      else if (step.startsWith("pick:") || "enter".equals(step))
      {
        pick("enter".equals(step) ? null : step.substring(5));
      }
      else if ("expire".equals(step))
      {
        server.getBroker().expireSessions();
      }
      else if ("back".equals(step) && activity instanceof MBViewManager)
      {
        activity.onBackPressed();
      }
      else if ("back".equals(step))
      {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
      }
      else if ("rotate".equals(step))
      {
        rotate();
      }
      // An unknown step does nothing, but the run still waits, prints and saves the picture.
      waitForWork();
      View root = root(top());
      StringBuilder texts = new StringBuilder();
      texts(root, texts);
      System.out.println("SCREEN " + i + " after " + step + ": " + texts);
      // Pictures are numbered by step with at least two digits: step 3 saves 03.png, and step 100
      // saves 100.png.
      save(root, new File("target/run", String.format("%02d.png", i)));
    }
  }

  /**
   * Starts the stand-in server on a free port and points the app's "serverAddress" at it.
   */
  static BrokerServer startServer() throws Exception
  {
    // Port 0 lets the system choose a free port. The address that start() returns is what the app
    // reads as "serverAddress".
    BrokerServer server = new BrokerServer(0);
    System.setProperty("serverAddress", server.start());
    return server;
  }

  /**
   * host is the launcher activity. started is the last activity the app asked for, and each new
   * one replaces it.
   */
  static ActivityController<MBViewManager> host;
  private static ActivityController<? extends Activity> started;

  /**
   * Starts the launcher activity, as Android does.
   */
  static ActivityController<MBViewManager> start()
  {
    return host = Robolectric.buildActivity(MBViewManager.class).setup();
  }

  /**
   * Turns the device: the activities are told of the new configuration; the screen then.
   */
  static String rotate() throws InterruptedException
  {
    boolean landscape = host.get().getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
    // "+port" and "+land" change only the orientation and keep the other qualifiers, such as the
    // tablet's width.
    RuntimeEnvironment.setQualifiers(landscape ? "+port" : "+land");
    host.configurationChange(host.get().getResources().getConfiguration());
    if (started != null)
    {
      // An activity the app started is given the launcher's new configuration as well.
      started.configurationChange(host.get().getResources().getConfiguration());
    }
    waitForWork();
    return screen();
  }

  /**
   * The activity on top: one that the app started, as long as it is not finishing, or else the
   * launcher activity.
   */
  static Activity top()
  {
    // Once the started activity is finishing, the launcher's instance is on top again.
    return started != null && !started.get().isFinishing() ? started.get() : MBViewManager.getInstance();
  }

  /**
   * Starts the activity of the app that the app asked for, as Android does; the platform's own
   * intents (a call, a dial) stay recorded.
   */
  private static void startAsked()
  {
    // The intent is only peeked at first. An intent with no component stays queued for the tests
    // to check, and only the app's own are taken.
    Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    try
    {
      if (intent != null && intent.getComponent() != null)
      {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The activity is built from the class named in the intent. A class not on the classpath
        // becomes an IllegalStateException.
        started = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
      }
    }
    catch (ClassNotFoundException e)
    {
      throw new IllegalStateException(e);
    }
  }

  /**
   * The texts on the screen, of the dialog on top or of the activity.
   */
  static String screen()
  {
    StringBuilder texts = new StringBuilder();
    texts(root(top()), texts);
    return texts.toString();
  }

  /**
   * Taps the view with the text, as the run's step does, and lets the work finish.
   */
  static String tap(String text) throws InterruptedException
  {
    click(find(root(top()), text, false));
    waitForWork();
    return screen();
  }

  /**
   * Lets the work go on until the screen shows the text, for at most half a minute of waiting; the
   * screen then.
   */
  static String waitFor(String text) throws InterruptedException
  {
    // The looper runs only the tasks already due and its clock is not moved. The screen is
    // returned even if the text never shows, so the caller checks.
    for (int i = 0; i < 30 && !screen().contains(text); i++)
    {
      ShadowLooper.idleMainLooper();
      Thread.sleep(1000);
    }
    return screen();
  }

  /**
   * Starts the app and logs in from the home screen's button.
   */
  static String logIn(String user, String password) throws InterruptedException
  {
    start();
    waitForWork();
    // The first tap opens the form. The second, on the same label, submits it, because find takes
    // the last visible match.
    tap("Inloggen");
    ((EditText) find(root(MBViewManager.getInstance()), "Gebruikersnaam", true)).setText(user);
    ((EditText) find(root(MBViewManager.getInstance()), "Wachtwoord", true)).setText(password);
    return tap("Inloggen");
  }

  /**
   * This keeps the text of the last search, which pick and suggestions use.
   */
  private static String query;

  /**
   * Plays the platform's search dialog: the search key, then the text typed in it; the names of
   * the suggestions that the app's provider gives.
   */
  static List<String> search(String text) throws InterruptedException
  {
    MBViewManager.getInstance().onSearchRequested();
    waitForWork();
    query = text;
    List<String> names = new ArrayList<String>();
    Cursor rows = suggestions();
    // A null cursor gives an empty list.
    while (rows != null && rows.moveToNext())
    {
      names.add(rows.getString(rows.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
    }
    return names;
  }

  private static Cursor suggestions()
  {
    return MBViewManager.getInstance().getContentResolver()
        .query(Uri.parse("content://com.melrevia.mobile.binck.search/" + SearchManager.SUGGEST_URI_PATH_QUERY + "/" + query), null, null, null, null);
  }

  /**
   * Searches for the text, picks the suggestion with the name and waits for the page of it.
   */
  static String open(String search, String name) throws Exception
  {
    search(search);
    pick(name);
    return waitFor("[" + name + "]");
  }

  /**
   * Picks the suggestion with the name, or with none the typed text, as the search dialog hands it
   * to the app.
   */
  static String pick(String name) throws Exception
  {
    Intent intent = new Intent(name == null ? Intent.ACTION_SEARCH : Intent.ACTION_VIEW);
    Cursor rows = suggestions();
    // When several suggestions have the name, the last one's data wins. When none has it, the
    // intent goes without data.
    while (name != null && rows.moveToNext())
    {
      if (name.equals(rows.getString(rows.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1))))
      {
        intent.setData(Uri.parse(rows.getString(rows.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_DATA))));
      }
    }
    intent.putExtra(SearchManager.QUERY, query);
    intent.putExtra(SearchManager.APP_DATA, SearchShadow.appSearchData);
    // onNewIntent is protected, so it is called by reflection on the running instance, as Android
    // delivers a search to it.
    java.lang.reflect.Method onNewIntent = Activity.class.getDeclaredMethod("onNewIntent", Intent.class);
    onNewIntent.setAccessible(true);
    onNewIntent.invoke(MBViewManager.getInstance(), intent);
    waitForWork();
    return screen();
  }

  /**
   * Forgets the session, the configuration and the stored documents, as a new process of the app
   * would; the tests of a class share one.
   */
  static void newProcess() throws Exception
  {
    started = null;
    // Each of these classes must declare a static field "instance", or this throws
    // NoSuchFieldException.
    for (Class<?> single : new Class<?>[] { MBSession.class, MBMetadataService.class, MBDataManagerService.class, ViewManagerLifecycleHandler.class })
    {
      java.lang.reflect.Field instance = single.getDeclaredField("instance");
      instance.setAccessible(true);
      instance.set(null, null);
    }
  }

  /**
   * The view of the dialog on top, or of the activity.
   */
  static View root(Activity activity)
  {
    View root = activity.getWindow().getDecorView();
    // The last dialog still showing wins. Dialogs that were dismissed leave the root as it was.
    for (Dialog dialog : ShadowDialog.getShownDialogs())
    {
      root = dialog.isShowing() ? dialog.getWindow().getDecorView() : root;
    }
    return root;
  }

  /**
   * Lets the background work and the UI thread run until the screen stays the same for a second.
   */
  static void waitForWork() throws InterruptedException
  {
    String last = null;
    int same = 0;
    // This stops after the same screen 10 rounds in a row (about a second), or after 300 rounds
    // (about 30 seconds). The 100 ms sleep gives work on other threads time.
    for (int i = 0; i < 300 && same < 10; i++)
    {
      ShadowLooper.idleMainLooper();
      Thread.sleep(100);
      startAsked();
      StringBuilder texts = new StringBuilder();
      texts(root(top()), texts);
      same = texts.toString().equals(last) ? same + 1 : 0;
      last = texts.toString();
    }
  }

  static void texts(View view, StringBuilder texts)
  {
    // A view that is not visible is skipped with all its children.
    if (view.getVisibility() != View.VISIBLE)
    {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0)
    {
      texts.append('[').append(((TextView) view).getText()).append("] ");
    }
    if (view instanceof WebView)
    {
      // A WebView's last loaded data is shown as plain text, with its tags turned into text.
      texts.append('[').append(Html.fromHtml(Shadows.shadowOf((WebView) view).getLastLoadDataWithBaseURL().data).toString().trim()).append("] ");
    }
    if (view instanceof ViewGroup)
    {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
      {
        texts(((ViewGroup) view).getChildAt(i), texts);
      }
    }
  }

  /**
   * The last visible view with the text (in any case), the tag or the class name, or the field with
   * the hint.
   */
  static View find(View view, String text, boolean hint)
  {
    if (view.getVisibility() != View.VISIBLE)
    {
      return null;
    }
    View found = null;
    // Text and hint match in any case. Tag and class name match exactly, and only when the search
    // is not for a hint.
    if (view instanceof TextView && text.equalsIgnoreCase(String.valueOf(hint ? ((TextView) view).getHint() : ((TextView) view).getText()))
        || !hint && (text.equals(view.getTag()) || text.equals(view.getClass().getSimpleName())))
    {
      found = view;
    }
    if (view instanceof ViewGroup)
    {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
      {
        View child = find(((ViewGroup) view).getChildAt(i), text, hint);
        // A later match replaces an earlier one, so the last in tree order wins.
        found = child != null ? child : found;
      }
    }
    return found;
  }

  /**
   * The first visible view of the class.
   */
  static View find(View view, Class<?> type)
  {
    // A view of the class is returned only when it is visible. A view that is not visible hides
    // its children too.
    if (view.getVisibility() != View.VISIBLE || type.isInstance(view))
    {
      return view.getVisibility() == View.VISIBLE ? view : null;
    }
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
    {
      View found = find(((ViewGroup) view).getChildAt(i), type);
      if (found != null)
      {
        return found;
      }
    }
    return null;
  }

  /**
   * Clicks the view, or the first of its parents that takes clicks.
   */
  static void click(View view)
  {
    if (view == null)
    {
      throw new IllegalArgumentException("Nothing to tap");
    }
    // The climb stops at a list's direct child, so a list item is clicked as an item, with its
    // position.
    while (!view.isClickable() && view.getParent() instanceof View && !(view.getParent() instanceof AdapterView))
    {
      view = (View) view.getParent();
    }
    if (view.getParent() instanceof AdapterView)
    {
      AdapterView<?> list = (AdapterView<?>) view.getParent();
      list.performItemClick(view, list.getPositionForView(view), 0);
      return;
    }
    view.performClick();
  }

  /**
   * Chooses the item with the text in the list (spinner) that offers it.
   */
  static void choose(View view, String text)
  {
    if (view instanceof Spinner)
    {
      for (int i = 0; i < ((Spinner) view).getCount(); i++)
      {
        // Every item with the text is selected in turn, so the last one wins. The search goes on
        // through the children.
        if (text.equals(String.valueOf(((Spinner) view).getItemAtPosition(i))))
        {
          ((Spinner) view).setSelection(i);
        }
      }
    }
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
    {
      choose(((ViewGroup) view).getChildAt(i), text);
    }
  }

  /**
   * Long presses the view, or the first of its parents that takes long presses.
   */
  static void hold(View view)
  {
    while (!view.isLongClickable() && view.getParent() instanceof View)
    {
      view = (View) view.getParent();
    }
    view.performLongClick();
  }

  private static void save(View root, File file) throws Exception
  {
    // Sizes are at least 1, because createBitmap rejects 0, as for a root that has not been laid
    // out yet.
    Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    FileOutputStream out = new FileOutputStream(file);
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    out.close();
  }
}
