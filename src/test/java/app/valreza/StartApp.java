/*
 * Walks through the app's main path and prints the feed rather than checking it. It launches on an
 * empty feed, copies a post link and resumes so the post is fetched, then grants storage and saves
 * the first page. After each step it prints every laid-out row's title, page count and, where
 * shown, counter. Only waitUntil can fail it.
 */
package app.valreza;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start under Robolectric: launches MainActivity with the posts API stand-in, copies a
 * post link, saves the post's picture, and prints what the feed shows at each step.
 */
public class StartApp extends AppTest {
    @Test
    public void start() throws Exception {
        launch();
        show("Started");

        // A timestamp in seconds from now makes this post the newest.
        serve("sample.json", post("sample", System.currentTimeMillis() / 1000, "sample.png", "sample.mp4"));
        // Only the picture is served; the save targets page 0, which is that picture.
        serve("sample.png", "picture bytes");
        copyLink(LINK + "sample/");
        controller.pause().resume();
        show("Post link copied");
        waitUntil(() -> !posts().isEmpty());
        show("Post fetched");

        shadowOf(activity.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        row(0).findViewById(R.id.btn_down).performClick();
        // Waits for any toast, so the printout shows success or failure as the app reported it.
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        System.out.println("Save pressed: " + ShadowToast.getTextOfLatestToast());
    }

    private void show(String step) {
        System.out.println(step + ":");
        // Idles once so the list is laid out before its children are counted.
        row(0);
        for (int i = 0; i < list().getChildCount(); i++) {
            View index = row(i).findViewById(R.id.index);
            // The counter is printed only when it is visible, which is on multi-page posts.
            System.out.println("  " + text(row(i), R.id.title) + "  pages: " + pager(row(i)).getAdapter().getCount()
                    + (index.getVisibility() == View.VISIBLE ? "  " + text(row(i), R.id.index) : ""));
        }
    }
}
