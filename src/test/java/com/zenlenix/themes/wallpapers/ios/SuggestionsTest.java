/*
 * Robolectric tests of the suggestion list on the home activity's widget page. Each test writes a
 * sitemap-style news feed to a temporary file, stores its file URI under "suggestions_url" in the
 * "launcher" preferences, starts the activity and reads the RecyclerView's rows. AsyncTasks run
 * inline, so the feed is fetched and parsed by the time the looper idle in start() returns. Row 0
 * is expected to be a heading and each later row one feed title; an empty list means nothing was
 * added.
 */
package com.zenlenix.themes.wallpapers.ios;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The widget page's suggestions, read from the feed at "suggestions_url". */
@RunWith(RobolectricTestRunner.class)
public class SuggestionsTest {
    /**
     * Two url entries, each with a location, a news title and an image location; the declared
     * namespaces match the news: and image: prefixes used inside item.
     */
    private static final String FEED = "<urlset xmlns:news=\"http://www.google.com/schemas/sitemap-news/0.9\""
            + " xmlns:image=\"http://www.google.com/schemas/sitemap-image/1.1\">"
            + item("https://news.example/one", "First story") + item("https://news.example/two", "Second story")
            + "</urlset>";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static String item(String link, String title) {
        return "<url><loc>" + link + "</loc><news:news><news:title>" + title + "</news:title></news:news>"
                + "<image:image><image:loc>" + link + ".png</image:loc></image:image></url>";
    }

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
    }

    private static void setFeedUrl(String url) {
        // commit writes synchronously, so the address is in place before the activity reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("launcher", 0).edit().putString("suggestions_url", url).commit();
    }

    private static ActivityController<MainActivity> start() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** The suggestion rows on screen, as their texts. */
    private static String rows(MainActivity home) {
        RecyclerView list = home.findViewById(R.id.recyclerViewWidget);
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            // The first child is read through the heading id and the rest through the title id;
            // only children laid out on screen are counted.
            TextView text = list.getChildAt(i).findViewById(i == 0 ? R.id.suggestionHeading : R.id.suggestionTitle);
            texts.append(text.getText()).append(';');
        }
        return texts.toString();
    }

    @Test
    public void feedItemsBecomeRowsThatOpenTheirLinks() throws Exception {
        File feed = folder.newFile("feed.xml");
        Files.writeString(feed.toPath(), FEED);
        setFeedUrl(feed.toURI().toString());

        MainActivity home = start().get();

        assertEquals("APP SUGGESTIONS;First story;Second story;", rows(home));
        RecyclerView list = home.findViewById(R.id.recyclerViewWidget);
        // Child 2 is the second story, since child 0 is the heading, so its link is the one
        // expected.
        list.getChildAt(2).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://news.example/two", open.getDataString());
    }

    @Test
    public void anEntryWithoutAnImageEndsTheFeedWithTheRowsBeforeIt() throws Exception {
        File feed = folder.newFile("feed.xml");
        // Dropping the second entry's image is expected to end parsing at that entry, leaving the
        // heading and the first story.
        Files.writeString(feed.toPath(), FEED.replace("<image:loc>https://news.example/two.png</image:loc>", ""));
        setFeedUrl(feed.toURI().toString());

        assertEquals("APP SUGGESTIONS;First story;", rows(start().get()));
    }

    @Test
    public void noAddressOrAFailedFeedAddsNothingAndIsRetriedOnTheNextFocusChange() throws Exception {
        ActivityController<MainActivity> home = start();
        // With no address stored, the list stays empty, without even the heading.
        assertEquals("no address", "", rows(home.get()));

        // The file is not created yet, so the next fetch fails.
        File feed = new File(folder.getRoot(), "feed.xml");
        setFeedUrl(feed.toURI().toString());
        // A focus change is the point at which the feed is tried again; the file is still missing
        // here, so nothing appears.
        home.windowFocusChanged(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("missing feed", "", rows(home.get()));

        // Once the file exists, the next focus change is expected to load both stories.
        Files.writeString(feed.toPath(), FEED);
        home.windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("APP SUGGESTIONS;First story;Second story;", rows(home.get()));
    }
}
