/*
 * Saves one item of a post when the user taps download. start() picks the item's source url by its
 * type, fetches it with an async HTTP client into a temporary file, copies it into the public
 * pictures folder, and asks the media scanner to index it. The progress field is pushed to the
 * CircularProgressBar that ImagePagerAdapter tagged with getId(postId, position). When a video
 * download fails, updateData refetches the post JSON, rewrites video_url inside a Realm
 * transaction and calls start() again. Analytics events record the start, the failure and the
 * success of each download.
 */
package app.valreza;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import app.valreza.ro.DataRo;
import app.valreza.ro.PostRo;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import cz.msebera.android.httpclient.Header;

import io.realm.Realm;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Saves one item of a post to Pictures/VALREZA, named "<postId>-<position><ext>", and drives the
 * item's progress ring.
 */
public class Download {

    /**
     * Last percent shown: -1 before start, 1 at start, 0 on failure and 100 on success;
     * updateProgress hides the ring for 0 and 100.
     */
    private int progress = -1;
    private final MainActivity activity;
    private final FeedAdapter adapter;
    private final PostRo postRo;
    /**
     * Index into postRo.getData() of the item to save; it is also part of the file name and of the
     * progress view tag.
     */
    private final int position;
    FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Counts refetches made by updateData; once it is above zero, a further failure ends with the
     * failure toast.
     */
    private int retryCount = 0;



    public Download(MainActivity activity, FeedAdapter adapter, PostRo postRo, int position) {
        this.activity = activity;
        this.adapter = adapter;
        this.postRo = postRo;
        this.position = position;
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
    }
    /**
     * Chooses by __typename: video_url for GraphVideo, src for GraphImage, and null for any other
     * type.
     */
    public String getSrcUrl(DataRo data)
    {
        switch (data.__typename) {
            case "GraphVideo":
                return data.video_url;
            case "GraphImage":
                return data.src;
        }
        return null;
    }



    /**
     * Transfers the whole source through FileChannel.transferTo into target, which
     * FileOutputStream creates or overwrites; finally closes both channels even when the transfer
     * throws, and the IOException still reaches the caller.
     */
    public static void copyFile(File source, File target) throws IOException {
        FileChannel in = null;
        FileChannel out = null;
        try {
            in = new FileInputStream(source).getChannel();
            out = new FileOutputStream(target).getChannel();
            in.transferTo(0, in.size(), out);
        } finally {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
        }
    }
    // Refetches the post once to refresh an expired video url, then retries the download
    private void updateData(final DataRo dataRo)
    {
        // Only one refetch is allowed per Download object, so a second failed video download stops
        // here.
        if(retryCount>0) {
            Cons.toast(activity, R.string.toast_save_failed, false);
            return;
        }
        retryCount++;
        Cons.log("updateDate start");
        // The post is fetched by id, and the reply is read as a JSON object whose data array holds
        // objects with display_url and video_url.
        final String url = Cons.HOST +postRo.getId();
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, final JSONObject response) {
                Cons.log("scuccess: "+ response.toString());
                Cons.log("updateDate scuccess");


                // Writing video_url must happen inside a Realm write transaction, so the update is
                // wrapped here.
                Realm realm = Realm.getDefaultInstance();
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        try {
                            JSONArray data = response.getJSONArray("data");
                            Cons.log("profo: " + response.toString());
                            // Items are matched by display_url, not by index; with no match,
                            // video_url keeps its old value.
                            for(int i = 0; i<data.length(); i++)
                            {
                                JSONObject obj = data.getJSONObject(i);
                                Cons.log("profo: "+dataRo.getDisplayUrl().equals(obj.getString("display_url")));
                                if(dataRo.getDisplayUrl().equals(obj.getString("display_url")))
                                {
                                    dataRo.video_url = obj.getString("video_url");
                                }
                            }
                            // Restarts the download, which reads the item again from
                            // postRo.getData() at the same position and resolves its url anew.
                            start();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Cons.toast(activity, R.string.toast_save_failed, false);
                        }
                    }
                });
                realm.close();
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Cons.log("updateDate onFailure");
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Cons.toast(activity, R.string.toast_save_failed, false);
            }
        });
    }
    public void start() {
        // Resolves the item, builds the target path, shows the ring at 1 percent, logs
        // start_download and begins the async fetch.
        final DataRo dataRo = postRo.getData().get(position);

        String url = getSrcUrl(dataRo);

        // The extension is everything from the last dot of the url; for example, a url ending in
        // /a/b.jpg gives .jpg.
        final String ext = url.substring(url.lastIndexOf("."));

        String directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/VALREZA/";
        // For example, post id 42 at position 1 with .jpg gives 42-1.jpg, so saving the same item
        // again writes to the same file.
        String filename = postRo.getId() + "-" + position + ext;
        final File targetFile = new File(directory + filename);

        // Creates Pictures/VALREZA and any missing parents before onSuccess copies into it; the
        // result is not checked.
        new File(directory).mkdirs();
        Cons.log("fiflf " + targetFile.getAbsolutePath());
        Cons.log("fiflf filepath " + Environment.getExternalStorageDirectory().getPath() );
        Cons.log("downlaofi  :  " + url );
        // A value of 1 makes updateProgress show the ring at once, since 0 and 100 hide it.
        progress = 1;
        updateProgress();


        // The same bundle is logged with start_download, download_failed and download_success, so
        // all three events carry the url and the post id.
        final Bundle bundle = new Bundle();
        bundle.putString("download_url", url);
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, postRo.getId());
        mFirebaseAnalytics.logEvent("start_download", bundle);
        AsyncHttpClient client = new AsyncHttpClient();
        // The handler receives the body into a temporary file; onSuccess copies that file to
        // targetFile and then deletes it.
        client.get(url, new FileAsyncHttpResponseHandler(activity) {

            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, Throwable throwable, File file) {
                Cons.log("profo: onFailure "+url);
                mFirebaseAnalytics.logEvent("download_failed", bundle);
                Cons.log("downlaofi onProgress : ");
                // Zero hides the ring; video items then get one refetch of their url through
                // updateData, while other items go straight to the failure toast.
                progress = 0;
                updateProgress();
                if(dataRo.__typename.equals("GraphVideo"))
                    updateData(dataRo);
                else Cons.toast(activity, R.string.toast_save_failed, false);
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
                // Percent from bytes; for example, 250000 of 1000000 gives 25. Zero and repeated
                // values are skipped, so the ring is only redrawn when the percent changes.
                int new_progress =  (int)((float) bytesWritten / totalSize * 100);
                if(new_progress != 0 && new_progress != progress) {
                    progress = new_progress;
                    Cons.log("downlaofi onProgress : " + new_progress + " ");
                    updateProgress();
                }
            }

            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, File file) {
                Cons.log("profo: onSuccess "+url);
                mFirebaseAnalytics.logEvent("download_success", bundle);
                // A value of 100 hides the ring before the copy starts.
                progress = 100;
                updateProgress();
                Cons.log("downlaofi onSuccess : " + file.getAbsolutePath());
                Cons.log("downlaofi copyto " + targetFile.getAbsolutePath());
                try {
                    // The temporary file is deleted on both the success and failure paths;
                    // scanMedia and the saved toast run only after the copy succeeds.
                    copyFile(file, targetFile);
                    file.delete();
                    scanMedia(targetFile.getAbsolutePath());
                    showCompleteMessage();

                } catch (IOException e) {
                    e.printStackTrace();
                    file.delete();
                    Cons.toast(activity, R.string.toast_save_failed, false);
                }
            }
        });
    }
    /**
     * Broadcasts ACTION_MEDIA_SCANNER_SCAN_FILE with a file uri so that the saved file is indexed.
     */
    private void scanMedia(String path) {
        File file = new File(path);
        Uri uri = Uri.fromFile(file);
        Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        activity.sendBroadcast(scanFileIntent);
    }
    /**
     * Looks up the ring afresh on each call, since the list may have recycled or dropped the row;
     * when no ring is found, nothing changes. Values strictly between 0 and 100 show it, and 0 or
     * 100 hide it.
     */
    private void updateProgress()
    {

        CircularProgressBar progressBar = getProgressView();
        Cons.log("updateProgress: " +progressBar);
        if(progressBar!= null){
            if( (progress !=0 && progress != 100))
            {
                progressBar.setProgress(progress);
                progressBar.setVisibility(View.VISIBLE);
            }
            else
                progressBar.setVisibility(View.GONE);
        }
    }

    private void showCompleteMessage() {
        Cons.toast(activity, R.string.toast_saved, false);
    }
    /**
     * Searches inside the view with id list for the tag from getId, which ImagePagerAdapter sets
     * on each page's ring.
     */
    public CircularProgressBar getProgressView() {
        Cons.log("setTags 2: "+ getId(postRo.getId(), position));
        return activity.findViewById(R.id.list).findViewWithTag(getId(postRo.getId(), position));
    }

    /**
     * Tag format shared with ImagePagerAdapter; for example, post id 42 and position 2 give 42_2.
     */
    public static String getId(String postId, int position)
    {
        return postId+"_"+position;
    }

}
