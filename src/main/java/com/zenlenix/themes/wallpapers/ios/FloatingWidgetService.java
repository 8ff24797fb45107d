/*
 * Keeps a floating assistive button and a full-screen popup of shortcut buttons on screen as two
 * overlay windows for as long as the service runs. onCreate inflates both layouts, picks an
 * overlay window type by SDK level, adds both windows, and wires each shortcut, the popup
 * background and the button's touch handling to listener objects. Each listener is passed this
 * service, so its public fields and helpers such as slideToEdge and hidePopup can be reached
 * through it. screenSize is filled in onCreate and refreshed on each configuration change, when
 * the button is also pulled back on screen. onDestroy removes both windows and clears the shared
 * running flag.
 */
package com.zenlenix.themes.wallpapers.ios;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.floating.AssistiveState;
import app.floating.CameraClickListener;
import app.floating.DismissClickListener;
import app.floating.FacebookClickListener;
import app.floating.FloatingTouchListener;
import app.floating.InstagramClickListener;
import app.floating.MessengerClickListener;
import app.floating.OpenAppClickListener;
import app.floating.SettingsClickListener;
import app.floating.SlideLeftTimer;
import app.floating.SnapToEdgeTimer;

public class FloatingWidgetService extends Service implements View.OnClickListener {

    /**
     * Gesture listener handed to the GestureDetector in onCreate; its constructor ignores the
     * argument, and onSingleTapUp returns true for every single tap so the detector reports it as
     * handled.
     */
    public class SingleTapListener extends GestureDetector.SimpleOnGestureListener {

        public SingleTapListener(OpenAppClickListener showPopupListener) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }
    }

    public LinearLayout homeButton;

    public LinearLayout instagramButton;
    public LinearLayout facebookButton;
    public LinearLayout messengerButton;
    public LinearLayout cameraButton;
    public int popupLayoutType;
    /**
     * Display size in pixels; below Honeycomb it stays (0,0), because both places that fill it are
     * guarded by that SDK check.
     */
    public Point screenSize = new Point();


    /**
     * Chooses an animation by which half of the screen x falls in: on a 1080 px wide screen, x =
     * 540 goes to SlideLeftTimer and x = 541 to SnapToEdgeTimer. Each timer gets this service and
     * the start x and is started at once.
     */
    public void slideToEdge(int x) {
        if (x <= this.screenSize.x / 2) {
            new SlideLeftTimer(this, 500, 5, x).start();
        } else {
            new SnapToEdgeTimer(this, 500, 5, x).start();
        }
    }


    /**
     * Static, so these managers and the static views below can be reached without a service
     * instance; both managers come from the same system service, one holding the button window and
     * one the popup window.
     */
    public static WindowManager windowManager;
    public static WindowManager secondaryWindowManager;

    public RelativeLayout popupRoot;
    public static View popupView;

    public LinearLayout settingButton;
    public static ImageView assistiveTouch;
    public WindowManager.LayoutParams assistiveLayoutParams;
    public static View assistiveLayout;
    public RelativeLayout rootContainer;
    public int initialLayoutY;
    public int initialLayoutX;
    public int touchStartX;
    public int touchStartY;
    public GestureDetector gestureDetector;
    public WindowManager.LayoutParams popupLayoutParams;
    public boolean isDragging = false;

    public int assistiveLayoutType;


    /**
     * Returns null, so the service can only be started, not bound.
     */
    @Override
    public IBinder onBind(Intent intent) {


        return null;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            windowManager.getDefaultDisplay().getSize(this.screenSize);
        }
        // assistiveLayout was added with WindowManager.LayoutParams in onCreate, so this cast
        // holds.
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) assistiveLayout.getLayoutParams();
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Bottom edge of the button. Example: screen height 1080, button height 150, margin 69
            // and params.y 900 give 1050 + 69 > 1080, so params.y becomes 1080 - 219 = 861,
            // leaving the margin below the button.
            int y = params.y + assistiveLayout.getHeight();
            if (y + getSnapMarginPx() > this.screenSize.y) {
                params.y = this.screenSize.y - (assistiveLayout.getHeight() + getSnapMarginPx());
                windowManager.updateViewLayout(assistiveLayout, params);
            }
            // A button away from the left edge (x not 0) and still within the new width is sent to
            // an edge; passing the full width always lands in the right-hand branch of
            // slideToEdge.
            if (params.x != 0 && params.x < this.screenSize.x) {
                slideToEdge(this.screenSize.x);
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && params.x > this.screenSize.x) {
            // In portrait, only a button left beyond the new width is moved back.
            slideToEdge(this.screenSize.x);
        }
    }


    /**
     * Converts 25 dp to pixels, rounding up: a density of 2.75 gives 68.75, so 69 px.
     */
    public int getSnapMarginPx() {
        return (int) Math.ceil(getApplicationContext().getResources().getDisplayMetrics().density * 25.0f);
    }


    /**
     * NameNotFoundException means no package by that name is installed and gives false; any other
     * exception passes to the caller.
     */
    public boolean isPackageInstalled(String packageName) {
        try {
            // Only the presence of the package matters; the info is discarded.
            getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public int pendingCount = 0;

    /**
     * Hides the popup at once and shows the floating button again 100 ms later; new Handler()
     * binds to the calling thread's Looper, so this must be called on a thread that has one, such
     * as the main thread.
     */
    public void hidePopup() {
        popupRoot.setVisibility(View.GONE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                assistiveTouch.setVisibility(View.VISIBLE);
            }
        }, 100l);
    }

    @Override
    public void onClick(View v) {
        Log.d("hey","ddddddddd");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Marks the service as running; onDestroy clears it again.
        AssistiveState.running = true;

        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        secondaryWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            windowManager.getDefaultDisplay().getSize(this.screenSize);
        }
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        popupView = inflater.inflate(com.zenlenix.themes.wallpapers.ios.R.layout.assistive_popup, null);
        // TYPE_APPLICATION_OVERLAY does not exist below Android O, so older devices get
        // TYPE_SYSTEM_ERROR.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            this.popupLayoutType = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        } else {
            this.popupLayoutType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        // Full-screen and not focusable, so key input stays with whatever is underneath while the
        // popup covers the screen.
        this.popupLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                this.popupLayoutType, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        // x and y count from the top-left corner.
        this.popupLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        this.popupLayoutParams.x = 0;
        this.popupLayoutParams.y = 0;
        popupRoot = (RelativeLayout) popupView.findViewById(com.zenlenix.themes.wallpapers.ios.R.id.popup);
        homeButton = popupView.findViewById(com.zenlenix.themes.wallpapers.ios.R.id.btnHome);


        instagramButton = popupView.findViewById(com.zenlenix.themes.wallpapers.ios.R.id.instagram);
        facebookButton = popupView.findViewById(com.zenlenix.themes.wallpapers.ios.R.id.facebook);
        messengerButton = popupView.findViewById(com.zenlenix.themes.wallpapers.ios.R.id.messenger);
        cameraButton = popupView.findViewById(com.zenlenix.themes.wallpapers.ios.R.id.camera);
        settingButton = popupView.findViewById(com.zenlenix.themes.wallpapers.ios.R.id.setting);
        // addView throws if the window type is refused; the catch retries once with TYPE_PHONE,
        // and a second failure propagates out of onCreate.
        try {
            secondaryWindowManager.addView(popupView, this.popupLayoutParams);
        } catch (Exception e) {
            // Fall back to the legacy phone window type when the overlay type is rejected
            this.popupLayoutType = WindowManager.LayoutParams.TYPE_PHONE;
            this.popupLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, this.popupLayoutType, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            secondaryWindowManager.addView(popupView,this.popupLayoutParams);
        }
        assistiveLayout = inflater.inflate(com.zenlenix.themes.wallpapers.ios.R.layout.assistive_layout, null);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            this.assistiveLayoutType = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        } else {
            this.assistiveLayoutType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        // Wrap-content window holding only the button, placed 500 px down from the top-left
        // corner.
        this.assistiveLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                this.assistiveLayoutType, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        this.assistiveLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        this.assistiveLayoutParams.x = 0;
        this.assistiveLayoutParams.y =500;
        rootContainer = (RelativeLayout) assistiveLayout.findViewById(com.zenlenix.themes.wallpapers.ios.R.id.root_container);
        assistiveTouch = (ImageView) assistiveLayout.findViewById(com.zenlenix.themes.wallpapers.ios.R.id.assistive_touch);
        // Unlike the popup, the button window has no fallback type; a refused type here throws out
        // of onCreate.
        windowManager.addView(assistiveLayout, this.assistiveLayoutParams);

        gestureDetector = new GestureDetector(this, new SingleTapListener(null));
        rootContainer.setVisibility(View.VISIBLE);



        homeButton.setOnClickListener(new OpenAppClickListener(this));
        settingButton.setOnClickListener(new SettingsClickListener(this));
        cameraButton.setOnClickListener(new CameraClickListener(this));
        instagramButton.setOnClickListener(new InstagramClickListener(this));
        facebookButton.setOnClickListener(new FacebookClickListener(this));
        messengerButton.setOnClickListener(new MessengerClickListener(this));
        // Taps on the popup that no shortcut button consumes reach popupRoot and its
        // DismissClickListener.
        popupRoot.setOnClickListener(new DismissClickListener(this));
        // Touches on the floating button go through its container's FloatingTouchListener.
        rootContainer.setOnTouchListener(new FloatingTouchListener(this));
    }

    /**
     * Takes both windows off the screen; with no button left, the next "Assistive" tap or home
     * screen starts the service again.
     */
    @Override
    public void onDestroy() {
        windowManager.removeView(assistiveLayout);
        secondaryWindowManager.removeView(popupView);
        // Clears the static reference to the removed view; the other static views keep theirs
        // until the next onCreate replaces them.
        assistiveTouch = null;
        AssistiveState.running = false;
        super.onDestroy();
    }


}
