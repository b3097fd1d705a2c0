// Stand-in for Realm Java's DynamicRealm: the stored file as a RealmMigration sees it.
package io.realm;

public class DynamicRealm {

    private final RealmSchema schema;

    DynamicRealm(Realm.State state) {
        schema = new RealmSchema(state);
    }

    public RealmSchema getSchema() {
        return schema;
    }
}
