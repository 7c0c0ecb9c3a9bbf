/*
 * A Realm model holding the width and height that DataRo turns into a ratio string.
 */
package app.valreza.ro;

import io.realm.RealmObject;

public class DimensionsRo extends RealmObject{
	public int height;
	public int width;
}
