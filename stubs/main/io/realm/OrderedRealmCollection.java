/* Stand-in for Realm's ordered collection (see Realm.java). */
package io.realm;

import java.util.List;

public interface OrderedRealmCollection<E> extends List<E> {
    void deleteFromRealm(int location);
}
