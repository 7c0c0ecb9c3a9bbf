/* Stand-in for Realm's live results (see Realm.java): each read runs the query again. */
package io.realm;

import java.util.AbstractList;

public class RealmResults<E> extends AbstractList<E> implements OrderedRealmCollection<E> {
    private final RealmQuery<E> query;

    RealmResults(RealmQuery<E> query) {
        this.query = query;
    }

    @Override
    public E get(int location) {
        return query.objects().get(location);
    }

    @Override
    public int size() {
        return query.objects().size();
    }

    @Override
    public void deleteFromRealm(int location) {
        // Unlike Realm, this works outside a transaction.
        Realm.table(query.getType()).remove(get(location));
    }
}
