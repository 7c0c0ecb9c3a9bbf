/*
 * Stand-in for Realm, whose real library runs only on Android: an in-memory store with just the
 * members this app calls. Objects live in one list per class, and every committed transaction
 * tells the RealmBaseAdapters, so lists show the write at once. The one instance counts its opens
 * and closes, as Realm does.
 */
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Realm {
    private static final Realm defaultInstance = new Realm();
    static final Map<Class<?>, List<Object>> tables = new HashMap<>();
    static final Set<RealmBaseAdapter<?>> adapters = Collections.newSetFromMap(new WeakHashMap<>());

    public interface Transaction {
        void execute(Realm realm);
    }

    private int references;

    public static Realm getDefaultInstance() {
        defaultInstance.references++;
        return defaultInstance;
    }

    /** Each getDefaultInstance needs a close; after the last one the instance refuses work until opened again. */
    public void close() {
        if (references > 0) {
            references--;
        }
    }

    private void checkOpen() {
        if (references == 0) {
            throw new IllegalStateException("This Realm instance has already been closed");
        }
    }

    static List<Object> table(Class<?> clazz) {
        return tables.computeIfAbsent(clazz, c -> new ArrayList<>());
    }

    public void executeTransaction(Transaction transaction) {
        checkOpen();
        // If the transaction throws, the writes made so far stay and no adapter is told. Realm
        // would cancel the whole transaction.
        transaction.execute(this);
        for (RealmBaseAdapter<?> adapter : new ArrayList<>(adapters)) {
            adapter.notifyDataSetChanged();
        }
    }

    public <E> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(clazz);
    }

    /**
     * Fills a new object from the JSON keys named like its fields; a stored object with the same
     * primary key is replaced by it.
     */
    public <E> E createOrUpdateObjectFromJson(Class<E> clazz, String json) {
        try {
            E object = clazz.cast(fromJson(clazz, new JSONObject(json)));
            List<Object> table = table(clazz);
            for (Field field : clazz.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    field.setAccessible(true);
                    for (int i = 0; i < table.size(); i++) {
                        if (Objects.equals(field.get(table.get(i)), field.get(object))) {
                            // The whole object is swapped, so keys missing from the JSON fall back
                            // to defaults. Realm leaves those fields as they were.
                            table.set(i, object);
                            return object;
                        }
                    }
                }
            }
            table.add(object);
            return object;
        } catch (JSONException | ReflectiveOperationException e) {
            throw new IllegalArgumentException("Could not map JSON to " + clazz.getSimpleName(), e);
        }
    }

    private static Object fromJson(Class<?> clazz, JSONObject json) throws JSONException, ReflectiveOperationException {
        Object object = clazz.getDeclaredConstructor().newInstance();
        for (Field field : clazz.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || json.isNull(field.getName())) {
                continue;
            }
            field.setAccessible(true);
            field.set(object, value(field.getGenericType(), json.get(field.getName())));
        }
        return object;
    }

    private static Object value(Type type, Object json) throws JSONException, ReflectiveOperationException {
        if (type instanceof ParameterizedType) {
            Type itemType = ((ParameterizedType) type).getActualTypeArguments()[0];
            JSONArray array = (JSONArray) json;
            RealmList<Object> list = new RealmList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(value(itemType, array.get(i)));
            }
            return list;
        }
        Class<?> clazz = (Class<?>) type;
        if (RealmObject.class.isAssignableFrom(clazz)) {
            return fromJson(clazz, (JSONObject) json);
        }
        if (clazz == long.class || clazz == Long.class) {
            return ((Number) json).longValue();
        }
        if (clazz == int.class || clazz == Integer.class) {
            return ((Number) json).intValue();
        }
        return json.toString();
    }
}
