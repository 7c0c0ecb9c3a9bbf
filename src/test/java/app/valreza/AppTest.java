/*
 * Gives the app tests one shared setup and a set of helpers. Before each test it starts the HTTPS
 * server over a per-process temporary folder and deletes every stored post. post() builds a post's
 * JSON, which a test can either put in the store with store() or leave for fetching with serve().
 * launch() opens MainActivity, and the row readers then inspect what the feed list has laid out.
 * waitUntil() and idle() advance the main looper, because the activity handles HTTP answers and
 * redraws there.
 */
package app.valreza;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.valreza.ro.PostRo;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import postsapi.PostsApiServer;

/**
 * Runs the app under Robolectric with an empty store and the posts API stand-in serving {@link #SERVED}.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * The process id keeps parallel test JVMs out of each other's folders. The server is started
     * once per JVM and keeps this folder, so files served by an earlier test in the same JVM are
     * still there.
     */
    static final File SERVED = new File(System.getProperty("java.io.tmpdir"), "valreza-posts-api-" + ProcessHandle.current().pid());
    /**
     * Media URLs in built posts sit under this prefix, and tests serve files under the same names,
     * so a save of MEDIA + "s1b.png" downloads the served "s1b.png".
     */
    static final String MEDIA = "https://items.example/";
    /**
     * A row's title is LINK + id. Copied links also carry a trailing slash.
     */
    static final String LINK = "https://www.instagram.com/p/";

    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void startApp() throws Exception {
        // The server reads files from this folder on each request, so the folder must exist before
        // the first serve().
        SERVED.mkdirs();
        PostsApiServer.start(SERVED);
        // A device always sets it, and SoLoader reads it when Fresco starts.
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = SERVED.getPath();
        // Deletes from the front until the results are empty: the results shrink with each delete,
        // so a forward index would skip every other post. The commit also refreshes any feed
        // adapter.
        RealmResults<PostRo> stored = posts();
        Realm.getDefaultInstance().executeTransaction(realm -> {
            while (!stored.isEmpty()) {
                stored.deleteFromRealm(0);
            }
        });
    }

    void launch() {
        // setup() drives the activity through create, start and resume and makes it visible, so
        // rows can be read at once.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Newest first, the order the tests expect the feed rows to follow, so posts().get(1) pairs
     * with row(1).
     */
    static RealmResults<PostRo> posts() {
        return Realm.getDefaultInstance().where(PostRo.class).sort("timestamp", Sort.DESCENDING).findAll();
    }

    /** A post whose items are named by media file: ".mp4" ones are videos, the others pictures. */
    static String post(String id, long timestamp, String... media) throws Exception {
        // Example: post("s1", 100, "s1a.png", "s1c.mp4") gives two items. The first is a
        // GraphImage with src MEDIA + "s1a.png" and display_url MEDIA + "s1a.png.jpg"; the second
        // is a GraphVideo with video_url MEDIA + "s1c.mp4". Every item is 1080 by 1350.
        JSONArray data = new JSONArray();
        for (String name : media) {
            boolean video = name.endsWith(".mp4");
            data.put(new JSONObject()
                    .put("__typename", video ? "GraphVideo" : "GraphImage")
                    .put("display_url", MEDIA + name + ".jpg")
                    .put(video ? "video_url" : "src", MEDIA + name)
                    .put("dimensions", new JSONObject().put("width", 1080).put("height", 1350)));
        }
        // The same string serves both for store() and as a served <id>.json, so stored and fetched
        // posts have one shape.
        return new JSONObject().put("timestamp", timestamp).put("description", "").put("id", id).put("data", data).toString();
    }

    static void store(String json) {
        // A stored post with the same primary key is replaced rather than duplicated, and the
        // commit notifies adapters, so an open list updates.
        Realm.getDefaultInstance().executeTransaction(realm -> realm.createOrUpdateObjectFromJson(PostRo.class, json));
    }

    static void serve(String name, String content) throws Exception {
        // Overwrites any file of that name, so serving again changes what later requests get.
        Files.write(new File(SERVED, name).toPath(), content.getBytes());
    }

    static void copyLink(String text) {
        ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("", text));
    }

    static String clipboard() {
        return ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
                .getText().toString();
    }

    /** Runs the main looper, where the HTTP client answers, until the condition holds (10 s at most). */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // The 20 ms sleep gives the server thread time to answer. After 10 s the final assert
        // fails the test if the condition is still false.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Runs every task queued on the main looper up to now, such as list layout and posted
     * callbacks.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    ListView list() {
        return activity.findViewById(R.id.list);
    }

    /**
     * Idles first so the list lays out any data change. getChildAt counts laid-out child views, so
     * the position is among visible rows, not an adapter index.
     */
    View row(int position) {
        idle();
        return list().getChildAt(position);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static ViewPager pager(View row) {
        return row.findViewById(R.id.viewpager);
    }
}
