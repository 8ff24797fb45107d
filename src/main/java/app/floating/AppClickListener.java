/*
 * Opens an app or screen when a cell icon is tapped, choosing what to launch by matching the label
 * fixed at bind time against a set of known names. Each known label builds its own intent, most
 * inside a try whose failure is ignored, and some fall back to a web address when their first
 * intent can't be resolved. The "Assistive" label instead shows, hides or starts the floating
 * widget, and any other label launches the package stored at this listener's index in the
 * adapter's list.
 */
package app.floating;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.AlarmClock;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.zenlenix.themes.wallpapers.ios.FloatingWidgetService;

public class AppClickListener implements View.OnClickListener {

    public final String label;
    public final int index;
    public final AppAdapter adapter;

    public AppClickListener(AppAdapter adapter,String label,int index){
        this.adapter = adapter;
        this.label = label;
        this.index = index;
    }

    @SuppressLint("QueryPermissionsNeeded")
    @Override
    public void onClick(View view) {

        // The labels are compared exactly and in this order, so a label matching none of them,
        // such as "Settings", reaches the final package-launch branch.
        if(label.equals("Photos")){
            adapter.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("content://media/internal/images/media")));
        }
        else if(label.equals("Camera")){

            try {
                PackageManager packageManager = adapter.context.getPackageManager();
                Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // If no app handles image capture, resolveInfo is null, and the resulting
                // exception in the next lines is caught, so the tap does nothing.
                ResolveInfo resolveInfo = packageManager.resolveActivity(captureIntent, 0);

                Intent intent = new Intent();
                // The intent keeps only the package and class of the capture handler and is sent
                // as a main launcher intent, so it opens that app rather than asking it for a
                // photo.
                intent.setComponent(new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name));
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);

                adapter.context.startActivity(intent);

            }
            catch (Exception e) {
                //error loading camera intents
            }

        }
        else if(label.equals("Music")){

            try {

                // A selector intent lets the system pick whichever app declares the music
                // category. The new-task flag lets it start from a context that may not be an
                // activity.
                Intent viewIntent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN,
                        Intent.CATEGORY_APP_MUSIC);

                viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                adapter.context.startActivity(viewIntent);

            }
            catch (Exception e) {
                //error loading music intents
            }

        }
        else if(label.equals("Maps")){

            try {
                Intent mapIntent = new Intent(Intent.ACTION_VIEW);
                // This is an explicit component, so it fails when that package or class is absent.
                // The catch then opens the web address instead, and that address may itself open
                // in any app that handles it.
                mapIntent.setClassName("com.google.android.apps.maps","com.google.android.maps.MapsActivity");
                mapIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                adapter.context.startActivity(mapIntent);
            }
            catch (Exception e){

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                adapter.context.startActivity(intent);

            }

        }
        else if(label.equals("Clock")){

            try {

                // The set-alarm action is used to reach the clock app; with no extras it opens
                // that app's alarm screen, or throws if none exists, and the throw is ignored.
                Intent intent = new Intent(AlarmClock.ACTION_SET_ALARM);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                adapter.context.startActivity(intent);
            }
            catch (Exception e){}

        }

        else if(label.equals("YouTube")){

            try {
                adapter.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube://")));
            }
            catch (Exception e){}

        }
        else if(label.equals("Mail")){
            try {

                // Combining the main action with the email category and a fixed package means only
                // that one mail app can match, otherwise the call throws and nothing happens.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_APP_EMAIL);
                intent.setPackage("com.google.android.gm");
                adapter.context.startActivity(intent);

            }
            catch (Exception e){}

        }
        else if(label.equals("App Store")){

            try {
                adapter.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/")));
            }
            catch (Exception e){}

        }
        else if(label.equals("Safari")){

            // The first intent has no data and is pinned to a package. An
            // ActivityNotFoundException moves on to a plain web address with the package cleared,
            // so any browser can take it.
            Intent intentBrowser = new Intent(
                    Intent.ACTION_VIEW);
            intentBrowser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentBrowser.setPackage("com.android.chrome");
            try {
                adapter.context.startActivity(intentBrowser);
            } catch (ActivityNotFoundException ex) {
               // Chrome not available, open the page without a fixed package
                intentBrowser = new Intent(
                        Intent.ACTION_VIEW, Uri.parse("https://www.google.com"));
                intentBrowser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentBrowser.setPackage(null);
                adapter.context.startActivity(intentBrowser);
            }

        }
        else if(label.equals("Facebook")){

            try {
                // The action string here is the launcher category value, and the explicit class
                // name decides which activity is targeted.
                Intent intent = new Intent(Intent.CATEGORY_LAUNCHER);
                intent.setClassName("com.facebook.katana", "com.facebook.katana.LoginActivity");
                adapter.context.startActivity(intent);
            }
            catch (Exception e){}

        }
        else if(label.equals("Messenger")){

            try {
                // getLaunchIntentForPackage returns null when the package isn't installed, so
                // startActivity throws and the catch swallows it.
                Intent intent = adapter.context.getPackageManager().getLaunchIntentForPackage("com.facebook.orca");
                adapter.context.startActivity(intent);
            }
            catch (Exception e){}

        }
        else if(label.equals("Instagram")){

            // This intent first tries the app's own package with the profile web address. If that
            // package can't handle it, the same address is opened with no package restriction.
            Intent intentBrowser = new Intent(
                    Intent.ACTION_VIEW, Uri.parse("https://instagram.com/"));
            intentBrowser.setPackage("com.instagram.android");
            try {
                adapter.context.startActivity(intentBrowser);
            } catch (ActivityNotFoundException ex) {
                adapter.context.startActivity(new Intent(
                        Intent.ACTION_VIEW, Uri.parse("https://instagram.com/")));
            }

        }
        else if(label.equals("Assistive")){

           // The static view held by FloatingWidgetService decides the action: null means the
           // widget has to be started, and anything else is shown or hidden.
           toggleAssistiveTouch(

               FloatingWidgetService.assistiveTouch
           );

        }
        else {

            try {
                // The index is the bound position, so it has to stay valid for adapter.items; a
                // stale index or a missing launch intent throws and is ignored.
                Intent intent = adapter.context.getPackageManager().getLaunchIntentForPackage(adapter.items.get(index).packageName);
                adapter.context.startActivity(intent);
            }
            catch (Exception e){}

        }

    }

    /**
     * Setting AssistiveState.running before startService records the widget as running before the
     * service exists. Later taps then toggle visibility only once the service has set its view.
     */
    private void toggleAssistiveTouch (ImageView imageView)
    {

        if (imageView == null)
        {

            AssistiveState.running = true;
            adapter.context.startService(new Intent(adapter.context, FloatingWidgetService.class));

        }
        else {

            // Only VISIBLE counts as shown, so a view in the INVISIBLE state is also made VISIBLE
            // here.
            if (imageView.getVisibility() == View.VISIBLE)
            {
                imageView.setVisibility(View.GONE);
            }
            else {
                imageView.setVisibility(View.VISIBLE);
            }

        }

    }

}
