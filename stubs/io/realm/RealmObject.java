// Stand-in for Realm Java's RealmObject: base class of stored models; queries hand out managed instances.
package io.realm;

import com.google.gson.JsonObject;

/**
 * A managed instance belongs to the Realm that produced it: changes made to it inside a write
 * transaction of that Realm are stored on commit. The bookkeeping fields are transient, so Gson
 * skips them.
 */
public abstract class RealmObject {

    transient Realm realm;
    transient String table;
    /** The stored row as this instance last saw it; it finds the row and tells what changed. */
    transient JsonObject snapshot;
    transient boolean deleted;

    public final void deleteFromRealm() {
        if (realm == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        realm.delete(this);
    }
}
