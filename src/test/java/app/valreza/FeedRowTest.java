/*
 * Checks how a feed row shows a stored post: its title link, one pager page per item with a
 * 1-based counter, a layout ratio taken from the item dimensions, and a video mark on video pages.
 * Clicking the title opens the post link. The remove button deletes a post only when the dialog is
 * confirmed.
 */
package app.valreza;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class FeedRowTest extends AppTest {
    /**
     * Finds a page by its <id>_<page> tag and reads the video mark beside it in the page's parent.
     */
    private static int videoMarker(View row, String tag) {
        return ((View) row.findViewWithTag(tag).getParent()).findViewById(R.id.video).getVisibility();
    }

    @Test
    public void showsPostPagesAndCounter() throws Exception {
        store(post("r1", 100, "r1a.png", "r1b.png", "r1c.mp4"));
        store(post("r2", 50, "r2a.png"));
        launch();
        View row = row(0);
        ViewPager pager = pager(row);
        assertEquals(LINK + "r1", text(row, R.id.title));
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("1/3", text(row, R.id.index));
        // The ratio is width:height of the item, here 1080 by 1350 as post() sets it.
        assertEquals("1080:1350", ((ConstraintLayout.LayoutParams) pager.getLayoutParams()).dimensionRatio);
        assertEquals(View.GONE, videoMarker(row, "r1_0"));
        pager.setCurrentItem(2, false);
        // The counter follows the page shown: page index 2 of 3 reads "3/3".
        assertEquals("3/3", text(row(0), R.id.index));
        assertEquals(View.VISIBLE, videoMarker(row(0), "r1_2"));

        assertEquals(LINK + "r2", text(row(1), R.id.title));
        assertEquals(1, pager(row(1)).getAdapter().getCount());
        // A single-page post hides the counter.
        assertEquals(View.GONE, row(1).findViewById(R.id.index).getVisibility());
    }

    @Test
    public void titleOpensPost() throws Exception {
        store(post("o1", 100, "o1a.png"));
        launch();
        row(0).findViewById(R.id.title).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(LINK + "o1"), intent.getData());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
    }

    @Test
    public void deletesClickedPostOnlyWhenConfirmed() throws Exception {
        store(post("d1", 100, "d1a.png"));
        store(post("d2", 50, "d2a.png"));
        launch();
        // Row 1 is the older d2, so the test checks that the clicked row's post is the one
        // removed.
        row(1).findViewById(R.id.btn_remove).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.dialog_delete_title), shadowOf(dialog).getTitle().toString());
        // Cancelling leaves both posts stored.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(2, posts().size());

        row(1).findViewById(R.id.btn_remove).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, posts().size());
        assertEquals("d1", posts().get(0).getId());
        // The deleted row is gone from the list once the looper has run.
        assertEquals(1, list().getChildCount());
        assertEquals(LINK + "d1", text(row(0), R.id.title));
    }
}
