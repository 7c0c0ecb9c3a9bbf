/*
 * Saves a successful post response to Realm. onSuccess opens a default instance, runs a
 * PostSaveTransaction that upserts the JSON as a PostRo, then closes the instance. Failures are
 * not overridden and go to the library's default handling.
 */
package app.valreza;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import io.realm.Realm;

import org.json.JSONObject;

class PostResponseHandler extends JsonHttpResponseHandler{
	final MainActivity activity;
	
	PostResponseHandler(MainActivity a){
		activity = a;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response){
		Cons.log("scuccess: " + response.toString());
		Realm realm = Realm.getDefaultInstance();
		realm.executeTransaction(new PostSaveTransaction(this, response));
		realm.close();
	}

}
