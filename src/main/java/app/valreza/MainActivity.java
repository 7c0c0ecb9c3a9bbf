/*
 * Shows the stored posts newest first and fetches a new post when the clipboard holds a post link
 * on resume. Each onResume opens a fresh Realm instance, queries PostRo sorted by timestamp
 * descending and binds those live results to the list through FeedAdapter. requestData downloads
 * the post JSON, writes it to Realm in a transaction and clears the adapter's loading state on
 * success or on any failure. haveStoragePermission keeps a pending Download in a static field, so
 * onRequestPermissionsResult can start it once the user grants access.
 */
package app.valreza;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import app.valreza.ro.PostRo;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
	private FirebaseAnalytics mFirebaseAnalytics;
	private FeedAdapter adapter;
	private Realm realm;
	
	@Override protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		Fresco.initialize(this);
		
		setContentView(R.layout.activity_main);
	}
	
	@Override protected void onResume(){
		super.onResume();
		Realm               defaultInstance = Realm.getDefaultInstance();
		// The last resume's instance closes once this one is open; the last one closes in onDestroy.
		if(realm != null) realm.close();
		realm = defaultInstance;
		// FeedAdapter reads these results directly, so they stay usable only while realm is open;
		// that is why the old instance is closed only after this query replaces it.
		final RealmResults<PostRo> results = defaultInstance.where(PostRo.class).sort("timestamp", Sort.DESCENDING).findAll();
		adapter = new FeedAdapter(this, results);
		
		// This bundle goes with the onResume analytics event and carries the clipboard text only
		// when it matched the post link prefix.
		Bundle          bundle    = new Bundle();
		ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		if(clipboard.getText() != null){
			final String text = clipboard.getText().toString();
			if(text.startsWith("https://www.instagram.com/p/")){
				bundle.putString("clipboard", text);
				// The post id is the last path segment, so a link ending in /p/ABC123/ gives
				// ABC123.
				final String     id       = Uri.parse(text).getLastPathSegment();
				final PostRo     firstOne = defaultInstance.where(PostRo.class).sort("timestamp", Sort.DESCENDING).findFirst();
				// only fetch when the copied post is not already the newest stored one
				if(firstOne == null || !firstOne.getId().equals(id)){
					requestData(id);
					// Clearing the clipboard keeps the next resume from requesting the same link
					// again, even if this fetch fails.
					clipboard.setPrimaryClip(ClipData.newPlainText("", ""));
				}
			}
		}
		
		mFirebaseAnalytics.logEvent("onResume", bundle);
		((ListView) findViewById(R.id.list)).setAdapter(adapter);
	}
	
	@Override protected void onDestroy(){
		super.onDestroy();
		if(realm != null) realm.close();
	}
	
	/**
	 * Tries the Instagram app first; if no activity in that package handles the view intent, it
	 * opens the web address in any app that can.
	 */
	public void onClick(View v){
		Uri     uri       = Uri.parse("http://instagram.com/");
		Intent  appIntent = new Intent(Intent.ACTION_VIEW, uri);
		appIntent.setPackage("com.instagram.android");
		
		try{
			startActivity(appIntent);
		}catch(ActivityNotFoundException e){
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://instagram.com/")));
		}
		
	}
	
	/**
	 * Marks id as loading in the adapter, then fetches the post asynchronously. The callbacks run
	 * later and use whichever adapter the latest onResume assigned. The same bundle gets item_id
	 * here and then a success or fail item_name before it is logged.
	 */
	private void requestData(String id){
		final Bundle         bundle = new Bundle();
		bundle.putString("item_id", id);
		adapter.setLoading(id);
		AsyncHttpClient client = new AsyncHttpClient();
		client.get("https://posts-api.example/Prod/item/" + id, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response){
				Cons.log("scuccess: " + response.toString());
				adapter.setLoading(false);
				// The callback opens its own Realm instance instead of using the activity field,
				// and closes it right after the transaction.
				Realm realm = Realm.getDefaultInstance();
				realm.executeTransaction(new Realm.Transaction(){
					@Override public void execute(Realm realm){
						bundle.putString("item_name", "getInstaPost_success");
						mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, bundle);
						// createOrUpdate matches on PostRo's timestamp primary key, so a response
						// whose timestamp is already stored replaces that post instead of adding
						// another.
						realm.createOrUpdateObjectFromJson(PostRo.class, response.toString());
					}
				});
				realm.close();
			}
			
			// Each failure overload clears the loading state and logs the same fail event. The
			// overloads cover a JSON array, a raw string and a JSON object error body.
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable t, JSONArray response){
				super.onFailure(statusCode, headers, t, response);
				adapter.setLoading(false);
				bundle.putString("item_name", "getInstaPost_fail");
				mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, bundle);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String t, Throwable throwable){
				super.onFailure(statusCode, headers, t, throwable);
				adapter.setLoading(false);
				bundle.putString("item_name", "getInstaPost_fail");
				mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, bundle);
			}
			
			@Override public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse){
				super.onFailure(statusCode, headers, e, errorResponse);
				adapter.setLoading(false);
				bundle.putString("item_name", "getInstaPost_fail");
				mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, bundle);
			}
		});
	}
	
	/**
	 * Holds the download waiting for a permission answer. Being static, it outlives this activity
	 * instance.
	 */
	private static Download download;
	
	/**
	 * Returns true when both storage permissions are already held, or always below API 23, where
	 * they are granted at install. Otherwise it requests both with request code 1 and returns
	 * false, leaving the download to start from onRequestPermissionsResult.
	 */
	public boolean haveStoragePermission(Download down){
		Cons.log("downda haveStoragePermission " + down);
		download = down;
		if(Build.VERSION.SDK_INT >= 23){
			if(checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
				Log.e("Permission error", "You have permission");
				return true;
			}else{
				Log.e("Permission error", "You have asked for permission");
				ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
				return false;
			}
		}else{
			Log.e("Permission error", "You already have the permission");
			return true;
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
		Cons.log("downda onRequestPermissionsResult " + download);
		if(requestCode == 1){
			// Only the first result is checked, which is the write permission because it was
			// requested first.
			if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
				download.start();
			}
		}
	}
	
}
