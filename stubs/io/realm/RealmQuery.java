// Stand-in for Realm Java's RealmQuery: filters, sorts and aggregates the stored rows of one class.
package io.realm;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;

/**
 * A field the stored class lacks, or a value of the wrong kind for it, fails with
 * IllegalArgumentException when the condition is added, as in Realm.
 */
public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> clazz;
    private final Realm.Table table;
    private final List<Predicate<JsonObject>> filters = new ArrayList<>();
    private Comparator<JsonObject> order;

    RealmQuery(Realm realm, Class<E> clazz, Realm.Table table) {
        this.realm = realm;
        this.clazz = clazz;
        this.table = table;
    }

    public RealmQuery<E> equalTo(String field, String value) {
        kind(field, 'S');
        filters.add(row -> Objects.equals(read(row, field), value));
        return this;
    }

    public RealmQuery<E> equalTo(String field, Integer value) {
        Long number = value == null ? null : value.longValue();
        return equalTo(field, number);
    }

    public RealmQuery<E> equalTo(String field, Long value) {
        kind(field, 'L');
        filters.add(row -> Objects.equals(read(row, field), value));
        return this;
    }

    public RealmQuery<E> in(String field, Integer[] values) {
        kind(field, 'L');
        Set<Long> wanted = new HashSet<>();
        for (Integer value : values) {
            wanted.add(value == null ? null : value.longValue());
        }
        filters.add(row -> wanted.contains(read(row, field)));
        return this;
    }

    /** Case-sensitive substring match. */
    public RealmQuery<E> contains(String field, String value) {
        kind(field, 'S');
        filters.add(row -> {
            Object stored = read(row, field);
            return stored != null && value != null && ((String) stored).contains(value);
        });
        return this;
    }

    /** Nulls come first in ascending order; rows that compare equal keep their stored order. */
    public RealmQuery<E> sort(String field, Sort sort) {
        kind(field, (char) 0);
        Comparator<JsonObject> ascending = (a, b) -> compare(read(a, field), read(b, field));
        order = sort == Sort.DESCENDING ? ascending.reversed() : ascending;
        return this;
    }

    public RealmResults<E> findAll() {
        // The list is filled once, so unlike Realm's live results it does not change when later
        // writes add, alter or remove matching rows.
        RealmResults<E> results = new RealmResults<>();
        for (JsonObject row : rows()) {
            results.add(realm.materialize(clazz, table, row));
        }
        return results;
    }

    public E findFirst() {
        List<JsonObject> rows = rows();
        return rows.isEmpty() ? null : realm.materialize(clazz, table, rows.get(0));
    }

    public long count() {
        return rows().size();
    }

    /** Long for integral fields, Double for floating ones; null when no row has a value. */
    public Number max(String field) {
        char kind = kind(field, (char) 0);
        if (kind != 'L' && kind != 'D') {
            throw new IllegalArgumentException("Field '" + field + "' is not a number.");
        }
        Comparable<?> max = null;
        for (JsonObject row : rows()) {
            Comparable<?> value = read(row, field);
            if (value != null && (max == null || compare(value, max) > 0)) {
                max = value;
            }
        }
        return (Number) max;
    }

    private List<JsonObject> rows() {
        realm.checkOpen();
        if (realm.isInTransaction()) {
            realm.mergeLiveObjects();
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : table.rows) {
            if (filters.stream().allMatch(filter -> filter.test(row))) {
                rows.add(row);
            }
        }
        if (order != null) {
            rows.sort(order);
        }
        return rows;
    }

    private Comparable<?> read(JsonObject row, String field) {
        JsonElement value = row.get(field);
        if (value == null || value.isJsonNull()) {
            return null;
        }
        switch (kind(field, (char) 0)) {
            case 'L':
                return value.getAsLong();
            case 'D':
                return value.getAsDouble();
            case 'B':
                return value.getAsBoolean();
            default:
                return value.getAsString();
        }
    }

    /** L integral, D floating, B boolean, S anything else (text). expected 0 accepts any kind. */
    private char kind(String field, char expected) {
        // Dotted link paths that reach a field of a linked object are not resolved here: the whole
        // name must be a field of this class, so they throw, while Realm follows the link.
        String type = table.fields.get(field);
        if (type == null) {
            throw new IllegalArgumentException("Invalid query: field '" + field + "' not found in class '"
                    + clazz.getSimpleName() + "'.");
        }
        char kind;
        switch (type) {
            case "int": case "Integer": case "long": case "Long":
            case "short": case "Short": case "byte": case "Byte":
                kind = 'L';
                break;
            case "float": case "Float": case "double": case "Double":
                kind = 'D';
                break;
            case "boolean": case "Boolean":
                kind = 'B';
                break;
            default:
                kind = 'S';
        }
        if (expected != 0 && kind != expected) {
            throw new IllegalArgumentException("Field '" + field + "': type mismatch. Was " + type + ".");
        }
        return kind;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Comparable a, Comparable b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        return a.compareTo(b);
    }
}
