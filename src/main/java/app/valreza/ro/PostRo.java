/*
 * A Realm model for a stored post, keyed by timestamp, carrying the post id, description and list
 * of media items. It builds its public link from the id.
 */
package app.valreza.ro;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class PostRo extends RealmObject{
    /**
     * The primary key is the timestamp, not the id, so JSON upserts find existing posts by
     * timestamp.
     */
    @PrimaryKey
    private long timestamp;
    private String description;
    private String id;
    private RealmList<DataRo> data;

    /**
     * Realm needs a public no-argument constructor to create instances.
     */
    public PostRo(){
    }

    public PostRo(String id){
        this.id = id;
    }

    public String getUrl() {
        return "https://www.instagram.com/p/" + getId();
    }

    public RealmList<DataRo> getData() {
        return data;
    }

    public long getTimestamp(){
        return timestamp;
    }

    public String getId() {
        return id;
    }
}
