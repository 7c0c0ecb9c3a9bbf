/*
 * Checks fetching on resume. A copied post link whose post is not stored makes the feed show a
 * loading row titled with the link. The post is then fetched as <id>.json, stored and shown, and
 * the clipboard is emptied. Links of other sites, links of posts already stored and posts the
 * server lacks leave the stored feed as it was.
 */
package app.valreza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ListAdapter;

import org.junit.Test;

public class FetchTest extends AppTest {
    private ListAdapter feed() {
        return list().getAdapter();
    }

    /**
     * Builds the top item from the adapter directly, so it reads the loading row before the list
     * lays out again.
     */
    private String topTitle() {
        return text(feed().getView(0, null, list()), R.id.title);
    }

    @Test
    public void fetchesCopiedPost() throws Exception {
        serve("f1.json", post("f1", 100, "f1a.png", "f1b.png", "f1c.mp4"));
        launch();
        // The trailing slash is dropped in the title the row shows.
        copyLink(LINK + "f1/");
        // the loading row shows until the answer comes, which the main looper takes after resume
        controller.pause().resume();
        // Checked before the looper runs, so this is still the loading row.
        assertEquals(LINK + "f1", topTitle());
        waitUntil(() -> posts().size() == 1);
        assertEquals(3, posts().get(0).getData().size());
        assertEquals(LINK + "f1", text(row(0), R.id.title));
        assertEquals("1/3", text(row(0), R.id.index));
        assertEquals("", clipboard());

        serve("f2.json", post("f2", 200, "f2a.png"));
        copyLink(LINK + "f2/");
        controller.pause().resume();
        waitUntil(() -> posts().size() == 2);
        assertEquals(LINK + "f2", text(row(0), R.id.title));
        assertEquals(LINK + "f1", text(row(1), R.id.title));

        // fetched again, a stored post that is not the newest replaces itself, its timestamp being the key
        serve("f1.json", post("f1", 100, "f1a.png"));
        copyLink(LINK + "f1/");
        controller.pause().resume();
        // Waits for the stored f1 to change to its new single item; the count stays two, so it was
        // replaced, not added.
        waitUntil(() -> posts().get(1).getData().size() == 1);
        assertEquals(2, posts().size());
    }

    @Test
    public void fetchesOnlyNewPostLinks() throws Exception {
        // A link on another site is neither fetched nor cleared, and only the guide row shows.
        copyLink("https://example.com/p/x1/");
        launch();
        assertEquals(1, feed().getCount());
        assertEquals(activity.getString(R.string.guide_title), topTitle());
        assertEquals("https://example.com/p/x1/", clipboard());

        store(post("x2", 100, "x2a.png"));
        // x2 is already stored, so no loading row appears and the clipboard keeps the link.
        copyLink(LINK + "x2/");
        controller.pause().resume();
        assertEquals(1, feed().getCount());
        assertEquals(LINK + "x2/", clipboard());

        // No missing.json is served, so the request gets a 404.
        copyLink(LINK + "missing/");
        controller.pause().resume();
        assertEquals(LINK + "missing", topTitle());
        waitUntil(() -> !((FeedAdapter) feed()).isLoading());
        assertEquals(1, list().getChildCount());
        assertEquals(LINK + "x2", text(row(0), R.id.title));
        // The failed fetch drops the loading row but leaves the activity open.
        assertFalse(activity.isFinishing());
    }
}
