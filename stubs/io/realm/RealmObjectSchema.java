// Stand-in for Realm Java's RealmObjectSchema: the fields and primary key of one stored class.
package io.realm;

import com.google.gson.JsonObject;

public class RealmObjectSchema {

    private final String className;
    private final Realm.Table table;

    RealmObjectSchema(String className, Realm.Table table) {
        this.className = className;
        this.table = table;
    }

    /** Existing rows get the type's default: 0 or false for primitives, null otherwise. */
    public RealmObjectSchema addField(String fieldName, Class<?> fieldType) {
        if (table.fields.containsKey(fieldName)) {
            throw new IllegalArgumentException("Field already exists in '" + className + "': " + fieldName);
        }
        table.fields.put(fieldName, fieldType.getSimpleName());
        for (JsonObject row : table.rows) {
            table.normalize(row);
        }
        return this;
    }

    public RealmObjectSchema addPrimaryKey(String fieldName) {
        if (!table.fields.containsKey(fieldName)) {
            throw new IllegalArgumentException("Field name '" + fieldName + "' does not exist on schema for '" + className + "'");
        }
        if (table.primaryKey != null) {
            throw new IllegalStateException(className + " already has a primary key: " + table.primaryKey);
        }
        table.primaryKey = fieldName;
        return this;
    }
}
