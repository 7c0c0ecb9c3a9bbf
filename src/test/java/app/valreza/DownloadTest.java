/*
 * Checks the row's save button. It saves the page currently shown as
 * Pictures/VALREZA/<id>-<page>.<ext>, shows a per-page progress ring, reports the result in a
 * toast and announces the file to the media scanner. Without storage permissions the button asks
 * for them first, and saving waits for a grant. When a video save fails, the post is fetched again
 * and its new video URL is tried; when that fails too, a failure toast appears.
 */
package app.valreza;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class DownloadTest extends AppTest {
    /**
     * Example: page 1 of post "s1" saved from "s1b.png" becomes VALREZA/s1-1.png.
     */
    private static File saved(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "VALREZA/" + name);
    }

    private static String content(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()));
    }

    /**
     * With both permissions already granted, a click saves at once instead of asking.
     */
    private void grant() {
        shadowOf(activity.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
    }

    /**
     * count is the total number of toasts shown so far in the test, so a test's second save waits
     * for 2.
     */
    private String toast(int count) throws InterruptedException {
        waitUntil(() -> ShadowToast.shownToastCount() == count);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void savesShownPage() throws Exception {
        // Only page 1's picture is served, so a save of any other page would fail.
        store(post("s1", 100, "s1a.png", "s1b.png", "s1c.mp4"));
        serve("s1b.png", "second picture");
        launch();
        grant();
        // false skips the page animation, so the new page counts as shown at once.
        pager(row(0)).setCurrentItem(1, false);
        // Pages carry the tag <id>_<page>, and this view is the ring of page 1 of s1.
        View ring = row(0).findViewWithTag("s1_1");
        row(0).findViewById(R.id.btn_down).performClick();
        // Checked before the looper runs, while the download is still pending.
        assertEquals(View.VISIBLE, ring.getVisibility());

        assertEquals(activity.getString(R.string.toast_saved), toast(1));
        File file = saved("s1-1.png");
        assertEquals("second picture", content(file));
        assertEquals(View.GONE, ring.getVisibility());
        // The scan broadcast must carry the file's own URI for the test to pass.
        assertTrue(shadowOf(activity.getApplication()).getBroadcastIntents().stream().anyMatch(intent ->
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(intent.getAction()) && Uri.fromFile(file).equals(intent.getData())));
    }

    @Test
    public void asksPermissionsBeforeSaving() throws Exception {
        store(post("s2", 100, "s2a.png"));
        serve("s2a.png", "picture");
        launch();
        // No permissions are granted yet, so the click must request them and write nothing.
        row(0).findViewById(R.id.btn_down).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[] {WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE}, request.requestedPermissions);
        File file = saved("s2-0.png");
        assertFalse(file.exists());

        int denied = PackageManager.PERMISSION_DENIED;
        // A denial leaves the save undone, even after the looper runs.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {denied, denied});
        idle();
        assertFalse(file.exists());

        int granted = PackageManager.PERMISSION_GRANTED;
        // Answering the same request with grants runs the pending save, without a second click.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {granted, granted});
        assertEquals(activity.getString(R.string.toast_saved), toast(1));
        assertEquals("picture", content(file));
    }

    @Test
    public void failedSavesRefetchVideosOnce() throws Exception {
        // e1 is newest, so it is row 0. Neither its picture nor an e1.json is served, so its save
        // can only fail.
        store(post("e1", 300, "e1a.png"));
        store(post("e2", 200, "e2a.png", "e2b.png", "e2old.mp4"));
        // The replacement matches only the video_url value, since a quote follows "old.mp4" there.
        // The display_url "e2old.mp4.jpg" is untouched.
        serve("e2.json", post("e2", 200, "e2a.png", "e2b.png", "e2old.mp4").replace("old.mp4\"", "new.mp4\""));
        serve("e2new.mp4", "new video");
        store(post("e3", 100, "e3old.mp4"));
        // e3's fetched post points to e3new.mp4, which is never served, so the fresh URL fails
        // too.
        serve("e3.json", post("e3", 100, "e3old.mp4").replace("old.mp4\"", "new.mp4\""));
        launch();
        grant();

        row(0).findViewById(R.id.btn_down).performClick();
        assertEquals(activity.getString(R.string.toast_save_failed), toast(1));
        assertFalse(saved("e1-0.png").exists());

        pager(row(1)).setCurrentItem(2, false);
        row(1).findViewById(R.id.btn_down).performClick();
        assertEquals(activity.getString(R.string.toast_saved), toast(2));
        // After the refetch, the stored e2 now holds the new video URL at page 2.
        assertEquals(MEDIA + "e2new.mp4", posts().get(1).getData().get(2).video_url);
        // The file name still follows id and page, and the content is the new video's.
        assertEquals("new video", content(saved("e2-2.mp4")));

        row(2).findViewById(R.id.btn_down).performClick();
        // A third toast reports failure after the one refetch.
        assertEquals(activity.getString(R.string.toast_save_failed), toast(3));
        assertFalse(saved("e3-0.mp4").exists());
    }
}
