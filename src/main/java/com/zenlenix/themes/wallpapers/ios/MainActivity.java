/*
 * Runs a launcher home screen that shows app pages, a suggestions feed, a search box, shortcut
 * buttons and status icons for battery, signal, Wi-Fi and rotation lock. onResume measures how
 * many rows of apps fit on screen, then AppLoadTask builds the pages on a background thread with
 * loadAppPages and attaches them to the horizontal pager. AppLoadTask's onPostExecute also sets up
 * the widget list, and SuggestionsTask later fills that list from an XML feed. The battery
 * receiver and the signal listener are registered in onCreate and released in onDestroy. Focus
 * changes refresh the connectivity and rotation icons and retry the feed until it loads.
 */
package com.zenlenix.themes.wallpapers.ios;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;

import app.keyboard.d_2;

import com.vanniktech.emoji.EmojiManager;
import com.vanniktech.emoji.ios.IosEmojiProvider;

import me.everything.android.ui.overscroll.HorizontalOverScrollBounceEffectDecorator;
import me.everything.android.ui.overscroll.adapters.ViewPagerOverScrollDecorAdapter;

import app.floating.NotificationAdapter;
import app.floating.WidgetPagerAdapter;
import app.floating.AppItem;
import app.floating.Suggestion;
import app.floating.AppPage;
import app.floating.AssistiveState;
import app.floating.PageAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * The class-wide suppression covers the int flags and system service constants passed throughout
 * the activity.
 */
@SuppressLint("WrongConstant")
public class MainActivity extends AppCompatActivity {
    /**
     * Page markers only: an AppPage carries just its index, and each AppItem in appItems names the
     * page it belongs to through its own pageIndex.
     */
    public static ArrayList<AppPage> appPages;
    /**
     * Holds every item for all pages in load order: the fixed shortcuts first, tagged page 0, then
     * installed apps.
     */
    public static ArrayList<AppItem> appItems;
    public static ArrayList<Suggestion> suggestions;
    public static NotificationAdapter notificationAdapter;
    public static PageAdapter pageAdapter;
    /**
     * Static so the battery receiver and the signal listener can reach them. They are null until
     * onCreate has looked them up.
     */
    public static ImageView chargeIcon,wifiIcon,antennaIcon,rotationIcon;
    public static ProgressBar batteryBar;
    /**
     * Set true in onCreate and onResume, false in onPause.
     */
    public static boolean isResumed;
    public TextView operatorText;
    public TextView cellText,batteryText;
    /**
     * Scratch fields reused while building lists. currentSuggestion is written on
     * SuggestionsTask's background thread.
     */
    public AppPage currentPage;
    public AppItem currentItem;
    public Suggestion currentSuggestion;
    public int appCount=0;
    /**
     * Number of four-app rows per page. It is computed in onResume before AppLoadTask starts and
     * stays 0 until then.
     */
    public int itemsPerPage=0;
    public WidgetPagerAdapter widgetPagerAdapter;
    public ViewPager pager;
    public LinearLayout loadingLayout;
    public SharedPreferences prefs;
    public ImageView callButton, contactButton, messageButton, settingButton;
    /**
     * Becomes 1 in onCreate when the stored "ad1" value is missing or 0.
     */
    public int adCounter=0;
    public TelephonyManager telephony;
    public EditText searchField;
    public RecyclerView recyclerView;
    /**
     * Gets the sticky battery-changed broadcast, which is delivered once right after registration
     * and then on every change.
     */
    public BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // The "level" extra is shown as a percentage as it stands; the scale extra is not
            // read.
            int level = intent.getIntExtra("level", 0);
            batteryText.setText(String.valueOf(level) + "% ");
            int status = intent.getIntExtra("status",-1);
            if(status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL){
                chargeIcon.setVisibility(View.VISIBLE);
                batteryBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.green_progress));
            }else{
                chargeIcon.setVisibility(View.GONE);
                // Order matters because later checks overwrite earlier ones: level 15 ends yellow,
                // level 8 is set yellow and then red, and level 50 stays white.
                if(level > 20) batteryBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.white_progress));
                if(level <= 20) batteryBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.yellow_progress));
                if(level <= 10)batteryBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.red_progress));
            }
            batteryBar.setProgress(level);
        }
    };
    /**
     * Stays null until the first onResume, so the pager setup and the app load run once per
     * activity instance.
     */
    public RecyclerViewPager appsPager = null;

    /**
     * Downloads an XML feed of "url" entries and turns it into Suggestion rows for the widget
     * list, with a heading row first.
     */
    public class SuggestionsTask extends AsyncTask {
        public String url;
        public SuggestionsTask(String url){
            this.url=url;
        }
        @Override
        public void onPreExecute() {
            suggestionsLoading=true;
        }

        @Override
        public Object doInBackground(Object[] params) {
            try {
                // A new list is made on every run, so a failed run leaves only the entries added
                // before the error. If the download or the parse fails, the list stays empty.
                suggestions = new ArrayList<Suggestion>();
                DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                // keep DOCTYPE declarations and entity expansion out of the downloaded feed
                try {
                    dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                } catch (ParserConfigurationException e) {
                }
                dbFactory.setExpandEntityReferences(false);
                DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
                Document doc;
                // try-with-resources closes the network stream once parsing ends, even when
                // parsing throws.
                try (InputStream feed = new URL(url).openStream()) {
                    doc = dBuilder.parse(new InputSource(feed));
                }
                doc.getDocumentElement().normalize();
                // The factory is not namespace aware, so tag names match the full prefixed name:
                // "loc" finds only plain loc elements, never image:loc.
                NodeList nList = doc.getElementsByTagName("url");

                // The heading row has view type 0 and no link or image, and it always comes first
                // when any feed parsed.
                currentSuggestion = new Suggestion();
                currentSuggestion.setHeading("APP SUGGESTIONS");
                currentSuggestion.setViewType(0);
                currentSuggestion.setLink("");
                currentSuggestion.setIcon(loadDrawable(R.mipmap.siri));
                currentSuggestion.setTitle("");
                currentSuggestion.setImageUrl("");
                suggestions.add(currentSuggestion);

                // Each entry reads the first text child of its first news:title, image:loc and loc
                // descendants. Entries appear in document order after the heading.
                for (int i = 0; i < nList.getLength(); i++) {
                    Element eElement = (Element) nList.item(i);
                    NodeList titleNodes = ((Element) eElement.getElementsByTagName("news:title").item(0)).getChildNodes();
                    System.out.println("news:title : " + (titleNodes.item(0)).getNodeValue());
                    NodeList imgNodes = ((Element) eElement.getElementsByTagName("image:loc").item(0)).getChildNodes();
                    NodeList locNodes = ((Element) eElement.getElementsByTagName("loc").item(0)).getChildNodes();
                    System.out.println("image:loc : " + (locNodes.item(0)).getNodeValue());

                    currentSuggestion = new Suggestion();
                    currentSuggestion.setHeading("");
                    currentSuggestion.setViewType(1);
                    currentSuggestion.setIcon(loadDrawable(R.mipmap.siri));
                    currentSuggestion.setTitle(titleNodes.item(0).getNodeValue().toString());
                    currentSuggestion.setImageUrl(imgNodes.item(0).getNodeValue().toString());
                    currentSuggestion.setLink(locNodes.item(0).getNodeValue().toString());
                    suggestions.add(currentSuggestion);
                    // Set true as soon as one entry is added. Entries added before a later failing
                    // entry stay in the list, and the flag stays set. A feed with no entries
                    // leaves it false, so the next focus change fetches again.
                    suggestionsLoaded=true;

                }
            } catch (MalformedURLException e) {
                e.printStackTrace();

            } catch (ParserConfigurationException e) {
                e.printStackTrace();

            } catch (SAXException e) {
                e.printStackTrace();

            } catch (IOException e) {
                e.printStackTrace();

            } catch (NullPointerException e) {
                // An entry without a title, image or loc child ends the run like a parse error.
                e.printStackTrace();

            }
            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            // Runs on the UI thread after doInBackground, so the next focus change may start
            // another run.
            suggestionsLoading=false;

            // recyclerView is assigned only in AppLoadTask.onPostExecute. If the feed finishes
            // first, setAdapter throws on the null view, and clearing the flag makes the next
            // focus change download again.
            try {
                notificationAdapter = new NotificationAdapter(MainActivity.this, suggestions);
                recyclerView.setAdapter(notificationAdapter);
            }catch (Exception e){
                suggestionsLoaded=false;
            }


        }

    }

    /**
     * Builds the app pages off the UI thread, then wires up both pagers on the UI thread.
     */
    public class AppLoadTask extends AsyncTask {
        @Override
        public void onPreExecute() {
        }

        @Override
        public Object doInBackground(Object[] params) {
            try  {
                // Reads itemsPerPage, so onResume must set that value before starting this task.
                loadAppPages();
            } catch (Exception e) {
                e.printStackTrace();
            }


            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            // appPages is the static list that loadAppPages just replaced.
            pageAdapter = new PageAdapter(MainActivity.this,appPages);
            appsPager.setAdapter(pageAdapter);

            // This is the only place recyclerView is set, so suggestions can appear only after the
            // app load has finished.
            recyclerView = (RecyclerView) findViewById(R.id.recyclerViewWidget);
            recyclerView.setHasFixedSize(true);
            recyclerView.setItemViewCacheSize(200);
            recyclerView.setDrawingCacheEnabled(true);
            recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            // A one-span GridLayoutManager acts as a plain vertical list here.
            LinearLayoutManager layoutManager = new GridLayoutManager(MainActivity.this, 1);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            widgetPagerAdapter = new WidgetPagerAdapter();
            pager = (ViewPager)findViewById(R.id.pager);
            pager.setAdapter(widgetPagerAdapter);
            // Opens on the second widget page rather than the first.
            pager.setCurrentItem(1);
            new HorizontalOverScrollBounceEffectDecorator(new ViewPagerOverScrollDecorAdapter(pager));
            // Hides the loading view that onResume showed before starting this task.
            loadingLayout.setVisibility(View.GONE);

        }

    }

    /**
     * Updates the antenna icon from LTE RSRP, found by name through reflection among
     * SignalStrength's public methods.
     */
    public class SignalStrengthListener extends PhoneStateListener {

        public SignalStrengthListener(Context context) {
            super();
        }

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            try {
                Method[] methods = android.telephony.SignalStrength.class
                        .getMethods();
                for (Method method : methods) {
                    if(method.getName().equals("getLteRsrp")){
                        // The returned value is turned into text and parsed back to an int.
                        int signalStrengthValue = Integer.parseInt(method.invoke(signalStrength).toString());
                        // RSRP is negative dBm; adding 140 gives its ASU level, which grows with
                        // the signal from 0 (-140 dBm). For example, -95 becomes 45 and shows
                        // antenna1, and -45 becomes 95 and shows antenna5.
                        signalStrengthValue=signalStrengthValue+140;
                        // Bands after the shift: up to 10 and 30–49 show antenna1, 50–69 show
                        // antenna3, 70–89 show antenna4, and 90 or more shows antenna5. Values
                        // from 11 to 29 leave the current icon as it is.
                        if(signalStrengthValue<=10){
                            antennaIcon.setImageResource(R.mipmap.antenna1);
                        }else if(signalStrengthValue>=90){
                            antennaIcon.setImageResource(R.mipmap.antenna5);
                        }else if(signalStrengthValue>=70){
                            antennaIcon.setImageResource(R.mipmap.antenna4);
                        }else if(signalStrengthValue>=50){
                            antennaIcon.setImageResource(R.mipmap.antenna3);
                        }else if(signalStrengthValue>=30){
                            antennaIcon.setImageResource(R.mipmap.antenna1);
                        }

                    }
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * True once a feed run has added at least one entry. It is cleared if attaching the adapter
     * fails.
     */
    public boolean suggestionsLoaded=false;
    /**
     * True while a SuggestionsTask runs, so focus changes start no second one beside it.
     */
    public boolean suggestionsLoading=false;
    public SignalStrengthListener signalListener;

    /**
     * Page 0 holds the fixed shortcuts. loadAppPages resets this to 1 before numbering
     * installed-app pages and leaves it at the last page index.
     */
    public int pageIndex=0;

    public String prefsName="launcher";

    /**
     * On M and later this either sends the user to the overlay permission screen (request 5469) or
     * starts the floating service. Below M it returns without starting anything.
     */
    public void checkOverlayPermission(){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        if (!Settings.canDrawOverlays(this)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, 5469);
        } else {
            try {
                // The shared running flag is set before the start, so repeated calls start the
                // service only once.
                if(!AssistiveState.running){
                    AssistiveState.running = true;
                    startService(new Intent(MainActivity.this,FloatingWidgetService.class));
                }
            }catch (Exception e){
            }
        }
    }

    /**
     * Builds page 0 from 13 fixed shortcuts, then pages from 1 up of installed non-system apps in
     * rows of four, itemsPerPage rows per page.
     */
    public void loadAppPages(){

        appPages = new ArrayList<>();
        appItems = new ArrayList<>();
        currentItem = new AppItem();
        currentItem.icon = loadDrawable(R.mipmap.photos);
        currentItem.name = "Photos";
        // "system" marks a built-in shortcut instead of a real package name.
        currentItem.packageName = "system";
        currentItem.pageIndex = pageIndex;
        appItems.add(currentItem);
        currentItem = new AppItem();
        currentItem.icon = loadDrawable(R.mipmap.camera);
        currentItem.name = "Camera";
        currentItem.packageName = "system";
        currentItem.pageIndex = pageIndex;
        appItems.add(currentItem);
        currentItem = new AppItem();
        currentItem.icon = loadDrawable(R.mipmap.music);
        currentItem.name = "Music";
        currentItem.packageName = "system";
        currentItem.pageIndex = pageIndex;
        appItems.add(currentItem);
        currentItem = new AppItem();
        currentItem.icon = loadDrawable(R.mipmap.map);
        currentItem.name = "Maps";
        currentItem.packageName = "system";
        currentItem.pageIndex = pageIndex;
        appItems.add(currentItem);
        currentItem = new AppItem();
        currentItem.icon = loadDrawable(R.mipmap.clock);
        currentItem.name = "Clock";
        currentItem.packageName = "system";
        currentItem.pageIndex = pageIndex;
        appItems.add(currentItem);
        currentItem = new AppItem();
        currentItem.icon = loadDrawable(R.mipmap.youtube);
        currentItem.name = "YouTube";
        currentItem.packageName = "system";
        currentItem.pageIndex = pageIndex;
        appItems.add(currentItem);
        currentItem = new AppItem();
        currentItem.icon = loadDrawable(R.mipmap.mail);
        currentItem.name = "Mail";
        currentItem.packageName = "system";
        currentItem.pageIndex = pageIndex;
        appItems.add(currentItem);
        currentItem = new AppItem();
        currentItem.icon = loadDrawable(R.mipmap.store);
        currentItem.name = "App Store";
        currentItem.packageName = "system";
        currentItem.pageIndex = pageIndex;
        appItems.add(currentItem);
        currentItem = new AppItem();
        currentItem.icon = loadDrawable(R.mipmap.browser);
        currentItem.name = "Safari";
        currentItem.packageName = "system";
        currentItem.pageIndex = pageIndex;
        appItems.add(currentItem);
        currentItem = new AppItem();
        currentItem.icon = loadDrawable(R.mipmap.facebook);
        currentItem.name = "Facebook";
        currentItem.packageName = "system";
        currentItem.pageIndex = pageIndex;
        appItems.add(currentItem);
        currentItem = new AppItem();
        currentItem.icon = loadDrawable(R.mipmap.messenger);
        currentItem.name = "Messenger";
        currentItem.packageName = "system";
        currentItem.pageIndex = pageIndex;
        appItems.add(currentItem);
        currentItem = new AppItem();
        currentItem.icon = loadDrawable(R.mipmap.instagram);
        currentItem.name = "Instagram";
        currentItem.packageName = "system";
        currentItem.pageIndex = pageIndex;
        appItems.add(currentItem);
        currentItem = new AppItem();
        currentItem.icon = loadDrawable(R.mipmap.assistive);
        currentItem.name = "Assistive";
        currentItem.packageName = "system";
        currentItem.pageIndex = pageIndex;
        appItems.add(currentItem);
        // Page 0 is added after its items and uses pageIndex as it stands on entry, which is 0 on
        // a first call.
        currentPage = new AppPage();
        currentPage.setPageIndex(pageIndex);
        appPages.add(currentPage);
        PackageManager manager = this.getPackageManager();
        int itemCount=0;
        int rowCount=0;
        pageIndex=1;
        for(ApplicationInfo app:manager.getInstalledApplications(PackageManager.GET_META_DATA)){
            // Skips apps flagged as system or as updated system apps.
            if ((app.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) == 0) {
                // The full package list is fetched again for every user app and searched by
                // package name for its PackageInfo. Package names are unique there, so each app is
                // added at most once.
                List<PackageInfo> packages = getPackageManager().getInstalledPackages(0);
                for(int j=0;j<packages.size();j++) {
                    PackageInfo packageInfo = packages.get(j);
                    if (packageInfo.packageName.equals(app.packageName)) {
                        // Once itemsPerPage full rows are on the current page, that page is added
                        // and a new page index starts. For example, with itemsPerPage 6, every 24
                        // apps move on to the next page index.
                        if(rowCount == itemsPerPage){
                            currentPage = new AppPage();
                            currentPage.setPageIndex(pageIndex);
                            appPages.add(currentPage);
                            pageIndex++;
                            rowCount = 0;
                        }
                        String name = packageInfo.applicationInfo.loadLabel(getPackageManager()).toString();
                        Drawable icon;
                        currentItem = new AppItem();
                        try {
                            icon = packageInfo.applicationInfo.loadIcon(getPackageManager());
                            currentItem.icon = icon;
                        } catch (Exception e) {
                            // If the icon cannot be loaded, the bundled unknown icon is used
                            // instead. The assignment below sets the item's icon in both cases.
                            icon = getResources().getDrawable(R.mipmap.unknown);
                        }

                        currentItem.icon = icon;
                        currentItem.name = name;
                        currentItem.packageName = app.packageName;
                        Log.d("items",""+currentItem.packageName);
                        currentItem.pageIndex = pageIndex;
                        appItems.add(currentItem);
                        // four apps per row; rowCount counts the rows filled on the current page
                        if (++itemCount == 4) {
                            rowCount++;
                            itemCount = 0;
                        }
                    }
                }
            }

        }


        // Adds the last page when it holds at least one app. With exactly 24 apps and itemsPerPage
        // 6, rowCount is 6 and itemCount 0, so page 1 is still added. With no user apps, only page
        // 0 exists.
        if (itemCount != 0 || rowCount != 0) {
            currentPage = new AppPage();
            currentPage.setPageIndex(pageIndex);
            appPages.add(currentPage);
        }

        Log.d("item page",""+pageIndex);
        Log.d("App Count",""+appCount);

    }

    /**
     * Wires views, buttons and status listeners, and starts the floating service. The app pages
     * themselves load later, from onResume.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The navigation bar is hidden before the layout is inflated.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        setContentView(R.layout.activity_main_mobile);
        getSharedPreferences(prefsName,Context.MODE_PRIVATE).edit();
        // Preference file "launcher" in private mode.
        prefs = getSharedPreferences(prefsName,Context.MODE_PRIVATE);
        // A missing "ad1" key reads as 0.
        int adValue = prefs.getInt("ad1",0);
        if(adValue==0){
            adCounter+=1;
        }
        loadingLayout = (LinearLayout)findViewById(R.id.startLoading);
        isResumed = true;

        // register the iOS emoji provider; the library builds its emoji lookup patterns from it
        EmojiManager.install(new IosEmojiProvider());

        RelativeLayout rootView = (RelativeLayout)findViewById(R.id.main);
        searchField = (EditText)findViewById(R.id.search);
        // The search box sends the typed text, URL-encoded as UTF-8, to a Google search in the
        // browser and hides the keyboard first.
        searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Actions other than search return false, so the default handling still applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    ((InputMethodManager) MainActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
                    String url = null;
                    try {
                        url = URLEncoder.encode(searchField.getText().toString(), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();

                    }
                    MainActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://www.google.com/search?#q=" +url)));
                } else {
                    return false;
                }
                return true;
            }
        });
        cellText = (TextView)findViewById(R.id.cell);
        batteryText = (TextView)findViewById(R.id.battery);
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.Content);
        wifiIcon = (ImageView) findViewById(R.id.wifi);
        rotationIcon = (ImageView) findViewById(R.id.rotationStatus);
        antennaIcon = (ImageView) findViewById(R.id.antenna);
        chargeIcon = (ImageView) findViewById(R.id.chargeStatus);
        batteryBar = (ProgressBar) findViewById(R.id.ProgressBar);
        operatorText = (TextView) findViewById(R.id.operator);
        callButton = (ImageView) findViewById(R.id.call);
        contactButton = (ImageView) findViewById(R.id.contact);
        messageButton = (ImageView) findViewById(R.id.msg);
        settingButton = (ImageView) findViewById(R.id.setting);

        // Each shortcut button swallows launch failures, so a device without a matching activity
        // simply does nothing on tap.
        callButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    MainActivity.this.startActivity(new Intent("android.intent.action.DIAL"));
                } catch (Exception e) {
                }
            }
        });
        contactButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    Intent i = new Intent("android.intent.action.VIEW");
                    // Appending an empty path leaves the contacts content URI unchanged, so VIEW
                    // opens the contacts list.
                    i.setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, ""));
                    MainActivity.this.startActivity(i);
                } catch (Exception e) {
                }
            }
        });
        messageButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    Intent i = new Intent("android.intent.action.VIEW");
                    // The MIME type is set without data, so the intent targets a messaging app by
                    // type.
                    i.setType("vnd.android-dir/mms-sms");
                    MainActivity.this.startActivity(i);
                } catch (Exception e) {
                }
            }
        });
        settingButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    MainActivity.this.startActivityForResult(new Intent("android.settings.SETTINGS"), 0);
                } catch (Exception e) {
                }
            }
        });
        telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Signal updates drive the antenna icon through one SignalStrengthListener, removed in
        // onDestroy.
        signalListener = new SignalStrengthListener(this);
        telephony.listen(signalListener,PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        try {
            // A sticky broadcast, so the receiver fills the battery views right after registering.
            registerReceiver(batteryReceiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        } catch (Exception e) {
        }
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        tm.listen(signalListener,PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        // Shows the name of the registered network operator, which may be empty when there is no
        // network.
        operatorText.setText(telephony.getNetworkOperatorName());
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        // Only two cases change the Wi-Fi icon here: offline hides it and Wi-Fi shows it. Other
        // network types leave it as the layout set it.
        if (activeNetwork == null) {
            wifiIcon.setVisibility(View.GONE);
        } else {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                wifiIcon.setVisibility(View.VISIBLE);
            }
        }
        // Below M the service starts without a permission check, since checkOverlayPermission
        // would return early there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkOverlayPermission();
        } else {
            try {
                if(!AssistiveState.running){
                    AssistiveState.running = true;
                    startService(new Intent(MainActivity.this, FloatingWidgetService.class));
                }
            }catch (Exception e){
            }
        }
    }

    /**
     * Reapplies immersive mode. On the first resume only, it sizes the app grid and starts the app
     * load.
     */
    @Override
    public void onResume() {
        super.onResume();
        applyImmersiveMode();
        isResumed=true;
        if(appsPager==null){
            appsPager = (RecyclerViewPager) findViewById(R.id.gridAppsHorizontal);
            appsPager.setHasFixedSize(true);
            appsPager.setItemViewCacheSize(200);
            appsPager.setDrawingCacheEnabled(true);
            appsPager.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(metrics);
            // Screen height in dp. For example, 1920 px at density 3.0 gives 640.
            int heightDp = Math.round(metrics.heightPixels / metrics.density);
            Log.d("height",""+heightDp);
            // rows of 85dp that fit in the screen height minus 125dp
            itemsPerPage = (heightDp - pxToDp(dpToPx(125))) / pxToDp(dpToPx(85));
            LinearLayoutManager layoutManager = new GridLayoutManager(this, 1);
            // App pages scroll sideways.
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            // The loading view stays up until AppLoadTask.onPostExecute hides it.
            appsPager.setLayoutManager(layoutManager);
            loadingLayout.setVisibility(View.VISIBLE);
            // execute uses the default serial executor, so this task does not run beside other
            // serially run tasks.
            new AppLoadTask().execute(new String[]{""});
        }
        try {
            c.c.a.a.c.b.c_2.a(this, new d_2() {});
        } catch (Exception e) {

        }
}

    /**
     * Loads a drawable with the activity theme on Lollipop and later, and without a theme before
     * that.
     */
    public Drawable loadDrawable(int id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return getResources().getDrawable(id, getTheme());
        } else {
            return getResources().getDrawable(id);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 5469 is the request code sent by checkOverlayPermission. Once overlays are allowed,
        // calling it again takes the branch that starts the service.
        if (requestCode == 5469) {
            // back from the overlay permission screen: start the assistive service once allowed
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(this)) {
                checkOverlayPermission();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
    }

    /**
     * Unregister errors are swallowed in case the receiver never registered. The signal listener
     * is stopped with LISTEN_NONE before the activity goes away.
     */
    @Override
    public void onDestroy() {
        try {
            unregisterReceiver(batteryReceiver);
        } catch (Exception e) {
        }
        telephony.listen(signalListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The flags are applied again on every focus change, because the system clears them when
        // focus moves.
        applyImmersiveMode();
        // Auto-rotate on (1) hides the rotation-lock icon. A missing setting reads as 0 and shows
        // the icon.
        if(Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1){
            rotationIcon.setVisibility(View.INVISIBLE);
        }else{
            rotationIcon.setVisibility(View.VISIBLE);
        }
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        if (activeNetwork != null) { // connected to the internet
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                wifiIcon.setVisibility(View.VISIBLE);
                cellText.setVisibility(View.GONE);

            } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                cellText.setVisibility(View.VISIBLE);
                wifiIcon.setVisibility(View.GONE);
            }
        } else {
            wifiIcon.setVisibility(View.GONE);
        }
        // The suggestions download is retried on each focus change until a load succeeds, once the
        // previous try has ended. From Honeycomb on it runs on the thread pool, so it does not
        // queue behind AppLoadTask.
        if(!suggestionsLoaded && !suggestionsLoading){
            // The feed URL comes from the "suggestions_url" preference and is read again on each
            // try.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                new SuggestionsTask(prefs.getString("suggestions_url", "")).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,(String) null);
            else
                new SuggestionsTask(prefs.getString("suggestions_url", "")).execute((String) null);
        }
    }

    /**
     * Hides both system bars in sticky immersive mode: a swipe shows them briefly, and they hide
     * again on their own. The layout flags keep content laid out as if the bars were absent.
     */
    public void applyImmersiveMode() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    /**
     * Uses the horizontal physical dpi over 160 as the scale and rounds to the nearest pixel. For
     * example, xdpi 320 gives 2.0, so 85 dp becomes 170 px.
     */
    public final int dpToPx(int dp) {
        float density = getResources()
                .getDisplayMetrics()
                .xdpi / 160;
        return Math.round(dp * density);
    }

    /**
     * Uses the system resources' xdpi, not the app's, and rounds. When both report the same xdpi,
     * dpToPx then pxToDp returns the starting dp.
     */
    public final int pxToDp(int px) {
        float density = Resources.getSystem().getDisplayMetrics().xdpi / 160;
        return Math.round(px/density);
    }
}
