// Stand-in for Realm Java's RealmSchema: the classes stored in a file, by simple class name.
package io.realm;

public class RealmSchema {

    private final Realm.State state;

    RealmSchema(Realm.State state) {
        this.state = state;
    }

    public RealmObjectSchema create(String className) {
        if (state.tables.containsKey(className)) {
            throw new IllegalArgumentException("Class already exists: " + className);
        }
        Realm.Table table = new Realm.Table();
        state.tables.put(className, table);
        return new RealmObjectSchema(className, table);
    }

    /** Null when the file holds no such class. */
    public RealmObjectSchema get(String className) {
        Realm.Table table = state.tables.get(className);
        return table == null ? null : new RealmObjectSchema(className, table);
    }
}
