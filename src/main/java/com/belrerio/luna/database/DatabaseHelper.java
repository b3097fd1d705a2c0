/*
 * Process-wide access point to the app's Realm database. init must run once before any other call,
 * because every operation opens the default instance that init configures. Each write opens an
 * instance and runs one transaction. If anything fails it cancels the transaction and rethrows,
 * and it always closes the instance in finally. Reads return detached copies, so results outlive
 * the instance that produced them.
 */
package com.belrerio.luna.database;

import android.content.Context;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmObject;

import java.util.List;

public class DatabaseHelper {

    private static final String DB_NAME = "luna.realm";
    /**
     * Raising this requires a matching step in DatabaseMigration, which runs when the stored
     * version is older.
     */
    private static final long SCHEMA_VERSION = 8;
    private static DatabaseHelper instance;
    private RealmConfiguration configuration;

    private DatabaseHelper() {
    }

    /**
     * Lazily creates the singleton, taking the class lock only while no instance exists yet.
     */
    public static DatabaseHelper getInstance() {
        if (instance == null) {
            synchronized (DatabaseHelper.class) {
                if (instance == null) {
                    instance = new DatabaseHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Registers the named database, its schema version and its migration as the default
     * configuration that getRealm() opens.
     */
    public void init(Context context) {
        Realm.init(context);
        configuration = new RealmConfiguration.Builder()
                .name(DB_NAME)
                .schemaVersion(SCHEMA_VERSION)
                .migration(new DatabaseMigration())
                .build();
        Realm.setDefaultConfiguration(configuration);
    }

    public Realm getRealm() {
        return Realm.getDefaultInstance();
    }

    /**
     * Opens an instance for another configuration; the caller must close it.
     */
    public Realm getRealm(RealmConfiguration config) {
        return Realm.getInstance(config);
    }

    /**
     * copyToRealmOrUpdate overwrites the row that shares the object's primary key, or inserts it
     * when there is none.
     */
    public <T extends RealmObject> void insertOrUpdate(T object) {
        Realm realm = getRealm();
        try {
            realm.beginTransaction();
            realm.copyToRealmOrUpdate(object);
            realm.commitTransaction();
        } catch (Exception e) {
            realm.cancelTransaction();
            throw e;
        } finally {
            realm.close();
        }
    }

    public <T extends RealmObject> void insertOrUpdate(Iterable<T> objects) {
        Realm realm = getRealm();
        try {
            realm.beginTransaction();
            realm.copyToRealmOrUpdate(objects);
            realm.commitTransaction();
        } catch (Exception e) {
            realm.cancelTransaction();
            throw e;
        } finally {
            realm.close();
        }
    }

    /** Detached copies, which stay readable once this method has closed its instance. */
    public <T extends RealmObject> List<T> findAll(Class<T> clazz) {
        Realm realm = getRealm();
        try {
            return realm.copyFromRealm(realm.where(clazz).findAll());
        } finally {
            realm.close();
        }
    }

    /** A detached copy, like findAll's, or null. */
    @SuppressWarnings("unchecked")
    public <T extends RealmObject> T findById(Class<T> clazz, Object id) {
        Realm realm = getRealm();
        try {
            T found;
            // Realm's equalTo has a separate overload per type, so the id is matched by its
            // runtime type; any other type is compared as text, e.g. a Short 7 is queried as "7".
            if (id instanceof Integer) {
                found = realm.where(clazz).equalTo("id", (Integer) id).findFirst();
            } else if (id instanceof Long) {
                found = realm.where(clazz).equalTo("id", (Long) id).findFirst();
            } else {
                found = realm.where(clazz).equalTo("id", String.valueOf(id)).findFirst();
            }
            return found == null ? null : realm.copyFromRealm(found);
        } finally {
            realm.close();
        }
    }

    public <T extends RealmObject> void deleteAll(Class<T> clazz) {
        Realm realm = getRealm();
        try {
            realm.beginTransaction();
            realm.where(clazz).findAll().deleteAllFromRealm();
            realm.commitTransaction();
        } catch (Exception e) {
            realm.cancelTransaction();
            throw e;
        } finally {
            realm.close();
        }
    }

    public <T extends RealmObject> void delete(T object) {
        Realm realm = getRealm();
        try {
            realm.beginTransaction();
            // A copy from findById is matched to its row by primary key before the row is deleted.
            realm.copyToRealmOrUpdate(object).deleteFromRealm();
            // If no row had the copy's key, the upsert inserted one and the delete removed it
            // again, so the commit leaves the table as it was.
            realm.commitTransaction();
        } catch (Exception e) {
            realm.cancelTransaction();
            throw e;
        } finally {
            realm.close();
        }
    }

    public void executeTransactionAsync(Realm.Transaction transaction) {
        Realm realm = getRealm();
        try {
            realm.executeTransactionAsync(transaction);
        } finally {
            realm.close();
        }
    }

    /**
     * Runs the caller's body synchronously in one transaction on this thread, with the same
     * rollback-and-rethrow handling as the other writes.
     */
    public void executeTransaction(Realm.Transaction transaction) {
        Realm realm = getRealm();
        try {
            realm.beginTransaction();
            transaction.execute(realm);
            realm.commitTransaction();
        } catch (Exception e) {
            realm.cancelTransaction();
            throw e;
        } finally {
            realm.close();
        }
    }
}
