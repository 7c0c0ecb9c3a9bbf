/*
 * Checks the empty feed and the site button. With no posts the list has one guide row with four
 * pages, and its first picture depends on the locale. The site button opens the instagram.com link
 * in the Instagram app, or, when that cannot start, in whatever app handles the https link.
 */
package app.valreza;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.annotation.Config;

public class MainActivityTest extends AppTest {
    /**
     * Returns the drawable resource that the first guide page's image was made from.
     */
    private int firstGuidePage() {
        ImageView image = ((ViewGroup) pager(row(0)).getChildAt(0)).findViewById(R.id.image);
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsGuideWithoutPosts() {
        launch();
        View guide = row(0);
        assertEquals(1, list().getChildCount());
        assertEquals(activity.getString(R.string.guide_title), text(guide, R.id.title));
        assertEquals(4, pager(guide).getAdapter().getCount());
        assertEquals(R.drawable.instasave_guide_1, firstGuidePage());
        pager(guide).setCurrentItem(1, false);
        assertEquals("2/4", text(row(0), R.id.index));
    }

    @Test
    @Config(qualifiers = "+ko")
    public void showsKoreanGuideInKorean() {
        launch();
        assertEquals(R.drawable.instasave_guide_ko_1, firstGuidePage());
    }

    @Test
    public void opensSiteInAppOrElseBrowser() {
        launch();
        // Relies on the site button being the first child of the list's parent.
        View siteButton = ((ViewGroup) list().getParent()).getChildAt(0);
        siteButton.performClick();
        Intent app = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, app.getAction());
        assertEquals(Uri.parse("http://instagram.com/"), app.getData());
        // Robolectric by default starts an intent without checking that any activity handles it,
        // so the app-bound intent is recorded as is.
        assertEquals("com.instagram.android", app.getPackage());

        Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse("https://instagram.com/"));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "browser";
        info.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(browser, info);
        // With checks on, the Instagram intent, which nothing handles here, fails to start, and
        // only the registered browser intent can start.
        shadowOf(activity.getApplication()).checkActivities(true);
        siteButton.performClick();
        Intent fallback = shadowOf(activity).getNextStartedActivity();
        assertEquals(browser.getData(), fallback.getData());
        // The fallback uses the https link and no package.
        assertEquals(null, fallback.getPackage());
    }
}
