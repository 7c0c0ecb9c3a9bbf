/* Stand-in for Realm's query (see Realm.java): one class's objects, in the order that sort asks. */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class RealmQuery<E> {
    private final Class<E> clazz;
    private Comparator<Object> order;

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    @SuppressWarnings("unchecked")
    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        Field field;
        try {
            field = clazz.getDeclaredField(fieldName);
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException("No field " + fieldName + " in " + clazz.getSimpleName(), e);
        }
        field.setAccessible(true);
        order = Comparator.comparing(object -> {
            try {
                return (Comparable<Object>) field.get(object);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
        if (sortOrder == Sort.DESCENDING) {
            order = order.reversed();
        }
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this);
    }

    /**
     * Unlike Realm, which checks that its instance is still open before it runs a query, findFirst
     * and findAll here run after close too.
     */
    public E findFirst() {
        List<E> objects = objects();
        return objects.isEmpty() ? null : objects.get(0);
    }

    Class<E> getType() {
        return clazz;
    }

    @SuppressWarnings("unchecked")
    List<E> objects() {
        List<E> objects = new ArrayList<>((List<E>) Realm.table(clazz));
        if (order != null) {
            objects.sort(order);
        }
        return objects;
    }
}
