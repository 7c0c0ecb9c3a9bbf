/*
 * A Realm transaction that writes one response JSON object as a PostRo. It creates the post, or
 * replaces the stored post that has the same timestamp primary key.
 */
package app.valreza;

import app.valreza.ro.PostRo;

import io.realm.Realm;

import org.json.JSONObject;

class PostSaveTransaction implements Realm.Transaction{
	final PostResponseHandler handler;
	final JSONObject          response;
	
	PostSaveTransaction(PostResponseHandler h, JSONObject r){
		handler = h;
		response = r;
	}
	
	@Override
	public void execute(Realm realm){
		realm.createOrUpdateObjectFromJson(PostRo.class, response.toString());
	}
}
