// Stand-in for Realm Java (io.realm.Realm): an object store kept as one JSON file per configuration in the app's files dir.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The file (the configuration's name in the files dir of Realm.init) holds
 * {"version": n, "tables": {"SimpleClassName": {"primaryKey": "id", "fields": {"id": "String", ...},
 * "rows": [{...}, ...]}}}. A class that the file lacks is added from its model when first used; a
 * stored class whose fields, field types or primary key differ from the model fails as a schema
 * that needs a migration. Instances are cached per thread and file and reference-counted; write
 * transactions on a file run one at a time, in the order they were asked for (an async transaction
 * takes its turn when it is called).
 */
public class Realm {

    static final Gson GSON = new Gson();
    private static final Map<String, WriteLock> LOCKS = new ConcurrentHashMap<>();
    private static final ThreadLocal<Map<String, Realm>> OPEN = ThreadLocal.withInitial(HashMap::new);
    private static final ExecutorService ASYNC = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "realm-async");
        thread.setDaemon(true);
        return thread;
    });
    private static File filesDir;
    private static RealmConfiguration defaultConfiguration;

    private final RealmConfiguration configuration;
    private final WriteLock lock;
    private final List<WeakReference<RealmObject>> live = new ArrayList<>();
    private State state;
    private int refCount;
    private boolean inTransaction;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
        this.lock = LOCKS.computeIfAbsent(configuration.file.getAbsolutePath(), path -> new WriteLock());
    }

    public static synchronized void init(Context context) {
        filesDir = context.getFilesDir();
        defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    static synchronized File filesDir() {
        if (filesDir == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
        }
        return filesDir;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (Realm.class) {
            configuration = defaultConfiguration;
        }
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return getInstance(configuration);
    }

    /** Opening creates the file, or migrates it when its schema version is older. */
    public static Realm getInstance(RealmConfiguration configuration) {
        Map<String, Realm> open = OPEN.get();
        String path = configuration.file.getAbsolutePath();
        Realm realm = open.get(path);
        if (realm == null) {
            realm = new Realm(configuration);
            realm.state = realm.openFile();
            open.put(path, realm);
        } else if (realm.configuration.schemaVersion != configuration.schemaVersion) {
            throw new IllegalArgumentException("Configurations cannot be different if used to open the same file: " + path);
        } else if (!realm.inTransaction) {
            realm.refresh();
        }
        realm.refCount++;
        return realm;
    }

    /** The last close of an instance cancels a transaction left open. */
    public void close() {
        if (refCount == 0) {
            return;
        }
        if (refCount == 1 && inTransaction) {
            cancelTransaction();
        }
        if (--refCount == 0) {
            OPEN.get().remove(configuration.file.getAbsolutePath(), this);
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz, table(clazz));
    }

    public void beginTransaction() {
        checkOpen();
        if (inTransaction || lock.isHeldByCurrentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction in " + configuration.file);
        }
        lock.acquire(lock.take());
        startTransaction();
    }

    public void commitTransaction() {
        checkInTransaction();
        mergeLiveObjects();
        write(state);
        inTransaction = false;
        lock.release();
    }

    public void cancelTransaction() {
        checkInTransaction();
        try {
            refresh();
        } finally {
            inTransaction = false;
            lock.release();
        }
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (Throwable e) {
            if (inTransaction) {
                cancelTransaction();
            }
            throw e;
        }
    }

    public void executeTransactionAsync(Transaction transaction) {
        executeTransactionAsync(transaction, null, null);
    }

    /**
     * Runs the transaction on a background thread with its own instance; the callbacks are posted
     * to the calling thread's Looper, which they therefore need.
     */
    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess,
                                        Transaction.OnError onError) {
        checkOpen();
        Looper looper = Looper.myLooper();
        if (looper == null && (onSuccess != null || onError != null)) {
            throw new IllegalStateException("Async transaction callbacks need a thread with a Looper.");
        }
        Handler caller = looper == null ? null : new Handler(looper);
        RealmConfiguration config = configuration;
        long ticket = lock.take();
        // Nothing is returned that could cancel the queued transaction, while Realm's
        // executeTransactionAsync returns a RealmAsyncTask for that.
        ASYNC.execute(() -> {
            Throwable error = null;
            Realm realm = null;
            lock.acquire(ticket);
            try {
                realm = getInstance(config);
                realm.startTransaction();
                transaction.execute(realm);
                realm.commitTransaction();
            } catch (Throwable e) {
                error = e;
                if (realm != null && realm.inTransaction) {
                    realm.cancelTransaction();
                } else if (lock.isHeldByCurrentThread()) {
                    lock.release();
                }
            } finally {
                if (realm != null) {
                    realm.close();
                }
            }
            Throwable failure = error;
            if (failure == null && onSuccess != null) {
                caller.post(() -> {
                    refreshIfIdle();
                    onSuccess.onSuccess();
                });
            } else if (failure != null && onError != null) {
                caller.post(() -> onError.onError(failure));
            } else if (failure != null) {
                Log.e("Realm", "Async transaction failed", failure);
            }
        });
    }

    /** Inserts the object, or overwrites the stored row with the same primary key. */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        mergeLiveObjects();
        @SuppressWarnings("unchecked")
        Class<E> clazz = (Class<E>) object.getClass();
        Table table = table(clazz);
        if (table.primaryKey == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + clazz);
        }
        for (Field field : persistedFields(clazz)) {
            if (field.isAnnotationPresent(Required.class) && get(field, object) == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field '" + field.getName() + "' to null.");
            }
        }
        JsonObject row = table.rowOf(object);
        int index = table.indexOf(row);
        if (index >= 0) {
            table.rows.set(index, row);
        } else {
            table.rows.add(row);
        }
        return materialize(clazz, table, row);
    }

    public <E extends RealmObject> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> managed = new ArrayList<>();
        for (E object : objects) {
            managed.add(copyToRealmOrUpdate(object));
        }
        return managed;
    }

    /** Detached copies, which no later transaction touches. */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            // This stub copies any object, even an unmanaged or deleted one, while Realm throws
            // IllegalArgumentException unless the object is a valid managed one.
            copies.add((E) GSON.fromJson(GSON.toJsonTree(object), object.getClass()));
        }
        return copies;
    }

    public <E extends RealmObject> E copyFromRealm(E object) {
        return copyFromRealm(Collections.singletonList(object)).get(0);
    }

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    void checkOpen() {
        // Only the closed state is checked here. Realm also throws IllegalStateException when an
        // instance is used on a thread other than the one that opened it.
        if (refCount == 0) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    boolean isInTransaction() {
        return inTransaction;
    }

    private void checkInTransaction() {
        checkOpen();
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    /** Shows what other instances committed, as Realm does on a Looper thread. */
    private void refresh() {
        state = openFile();
        refreshLiveObjects();
    }

    private void refreshIfIdle() {
        if (refCount > 0 && !inTransaction) {
            refresh();
        }
    }

    /** Expects the write lock to be held by this thread already. */
    private void startTransaction() {
        try {
            refresh();
        } catch (RuntimeException | Error e) {
            lock.release();
            throw e;
        }
        inTransaction = true;
    }

    Table table(Class<? extends RealmObject> clazz) {
        String name = clazz.getSimpleName();
        Table model = Table.of(clazz);
        Table stored = state.tables.get(name);
        if (stored == null) {
            state.tables.put(name, model);
            return model;
        }
        String errors = stored.differencesFrom(model, name);
        if (!errors.isEmpty()) {
            // Realm throws RealmMigrationNeededException here, a RuntimeException that is not an
            // IllegalStateException, so code that catches that type will not catch this stub's
            // error.
            throw new IllegalStateException("Migration is required due to the following errors:" + errors);
        }
        return stored;
    }

    <E extends RealmObject> E materialize(Class<E> clazz, Table table, JsonObject row) {
        E object = GSON.fromJson(row, clazz);
        object.realm = this;
        object.table = clazz.getSimpleName();
        object.snapshot = table.rowOf(object);
        live.add(new WeakReference<>(object));
        return object;
    }

    void delete(RealmObject object) {
        checkInTransaction();
        mergeLiveObjects();
        Table table = state.tables.get(object.table);
        int index = table == null ? -1 : table.indexOf(object.snapshot);
        if (index >= 0) {
            table.rows.remove(index);
        }
        object.deleted = true;
    }

    /** Managed objects take the stored values, as live Realm objects do when a transaction starts or is cancelled. */
    private void refreshLiveObjects() {
        for (Iterator<WeakReference<RealmObject>> it = live.iterator(); it.hasNext(); ) {
            RealmObject object = it.next().get();
            if (object == null) {
                it.remove();
                continue;
            }
            Table table = state.tables.get(object.table);
            int index = table == null ? -1 : table.indexOf(object.snapshot);
            object.deleted = index < 0;
            if (index >= 0) {
                Object stored = GSON.fromJson(table.rows.get(index), object.getClass());
                for (Field field : persistedFields(object.getClass())) {
                    set(field, object, get(field, stored));
                }
                object.snapshot = table.rowOf(object);
            }
        }
    }

    /** Writes the fields that were changed on managed objects into their rows (of this transaction). */
    void mergeLiveObjects() {
        // This stub does not reject setting a field of a managed object outside a transaction,
        // while Realm throws IllegalStateException. Such a change is overwritten by the next
        // refresh, on getInstance or at a transaction start, so only changes made inside the
        // transaction are merged here.
        for (WeakReference<RealmObject> ref : live) {
            RealmObject object = ref.get();
            Table table = object == null || object.deleted ? null : state.tables.get(object.table);
            if (table == null) {
                continue;
            }
            JsonObject now = table.rowOf(object);
            int index = table.indexOf(object.snapshot);
            if (index < 0 || now.equals(object.snapshot)) {
                continue;
            }
            JsonObject row = table.rows.get(index);
            for (String field : table.fields.keySet()) {
                if (!Objects.equals(now.get(field), object.snapshot.get(field))) {
                    row.remove(field);
                    if (now.has(field)) {
                        row.add(field, now.get(field));
                    }
                }
            }
            object.snapshot = now;
        }
    }

    /** Reads the file; creates it, or runs the migration, when it is missing or at another version. */
    private State openFile() {
        State stored = read();
        if (stored != null && stored.version == configuration.schemaVersion) {
            return stored;
        }
        boolean owned = lock.isHeldByCurrentThread();
        if (!owned) {
            lock.acquire(lock.take());
        }
        try {
            stored = read();
            if (stored == null) {
                stored = new State();
                stored.version = configuration.schemaVersion;
            } else if (stored.version > configuration.schemaVersion) {
                throw new IllegalArgumentException("Provided schema version " + configuration.schemaVersion
                        + " is less than last set version " + stored.version + ".");
            } else if (stored.version < configuration.schemaVersion) {
                // When no migration is set, Realm throws RealmMigrationNeededException, while this
                // stub throws IllegalStateException.
                if (configuration.migration == null) {
                    throw new IllegalStateException("Migration is required: schema version " + stored.version
                            + " was stored and " + configuration.schemaVersion + " is wanted.");
                }
                configuration.migration.migrate(new DynamicRealm(stored), stored.version, configuration.schemaVersion);
                stored.version = configuration.schemaVersion;
            } else {
                return stored;
            }
            write(stored);
            return stored;
        } finally {
            if (!owned) {
                lock.release();
            }
        }
    }

    private State read() {
        File file = configuration.file;
        if (!file.exists()) {
            return null;
        }
        try (Reader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            State stored = GSON.fromJson(in, State.class);
            for (Table table : stored.tables.values()) {
                for (JsonObject row : table.rows) {
                    table.normalize(row);
                }
            }
            return stored;
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
    }

    private void write(State stored) {
        File file = configuration.file;
        File temp = new File(file.getPath() + ".tmp");
        try {
            file.getParentFile().mkdirs();
            try (Writer out = Files.newBufferedWriter(temp.toPath(), StandardCharsets.UTF_8)) {
                GSON.toJson(stored, out);
            }
            Files.move(temp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + file, e);
        }
    }

    /** The fields Realm stores: every instance field of the model that is neither static nor transient. */
    static List<Field> persistedFields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Fields marked @Ignore are not skipped in this stub, while Realm leaves them out
                // of the schema as it does static and transient fields.
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The content of one file. */
    static final class State {
        long version;
        LinkedHashMap<String, Table> tables = new LinkedHashMap<>();
    }

    /** One stored class: field name to Java type name (simple name, e.g. "String", "long"), and its rows. */
    static final class Table {
        String primaryKey;
        LinkedHashMap<String, String> fields = new LinkedHashMap<>();
        List<JsonObject> rows = new ArrayList<>();

        static Table of(Class<?> clazz) {
            Table table = new Table();
            for (Field field : persistedFields(clazz)) {
                table.fields.put(field.getName(), field.getType().getSimpleName());
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    table.primaryKey = field.getName();
                }
            }
            return table;
        }

        JsonObject rowOf(Object object) {
            // Gson stores a field that holds another RealmObject, or a list of them, as nested
            // JSON inside this row, while Realm keeps such objects in their own tables and links
            // to them.
            JsonObject row = GSON.toJsonTree(object).getAsJsonObject();
            normalize(row);
            return row;
        }

        /** Keeps only this table's fields; a missing primitive gets Realm's default, 0 or false. */
        void normalize(JsonObject row) {
            for (String key : new ArrayList<>(row.keySet())) {
                if (!fields.containsKey(key) || row.get(key).isJsonNull()) {
                    row.remove(key);
                }
            }
            for (Map.Entry<String, String> field : fields.entrySet()) {
                if (row.has(field.getKey())) {
                    continue;
                }
                switch (field.getValue()) {
                    case "boolean":
                        row.addProperty(field.getKey(), false);
                        break;
                    case "int": case "long": case "short": case "byte": case "float": case "double":
                        row.addProperty(field.getKey(), 0);
                        break;
                    default:
                        break;
                }
            }
        }

        /** The row with the key's primary key value (the equal row, for a class without one); -1 if none. */
        int indexOf(JsonObject key) {
            for (int i = 0; i < rows.size(); i++) {
                JsonObject row = rows.get(i);
                if (primaryKey != null ? Objects.equals(row.get(primaryKey), key.get(primaryKey)) : row.equals(key)) {
                    return i;
                }
            }
            return -1;
        }

        String differencesFrom(Table model, String className) {
            StringBuilder errors = new StringBuilder();
            for (Map.Entry<String, String> field : model.fields.entrySet()) {
                String stored = fields.get(field.getKey());
                if (stored == null) {
                    errors.append("\n- Property '").append(className).append('.').append(field.getKey())
                            .append("' has been added.");
                } else if (!stored.equals(field.getValue())) {
                    errors.append("\n- Property '").append(className).append('.').append(field.getKey())
                            .append("' has been changed from '").append(stored).append("' to '")
                            .append(field.getValue()).append("'.");
                }
            }
            for (String field : fields.keySet()) {
                if (!model.fields.containsKey(field)) {
                    errors.append("\n- Property '").append(className).append('.').append(field)
                            .append("' has been removed.");
                }
            }
            if (!Objects.equals(primaryKey, model.primaryKey)) {
                errors.append("\n- Primary Key for class '").append(className).append("' has changed from '")
                        .append(primaryKey).append("' to '").append(model.primaryKey).append("'.");
            }
            return errors.toString();
        }
    }

    /** Grants a file's write transactions one at a time, in the order their tickets were taken. */
    private static final class WriteLock {
        private long next;
        private long serving;
        private Thread owner;

        /**
         * Tickets order writers only within this process, while Realm's write lock also keeps
         * writers in other processes away from the same file.
         */
        synchronized long take() {
            return next++;
        }

        synchronized void acquire(long ticket) {
            boolean interrupted = false;
            while (serving != ticket) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
            owner = Thread.currentThread();
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }

        synchronized void release() {
            owner = null;
            serving++;
            notifyAll();
        }

        synchronized boolean isHeldByCurrentThread() {
            return owner == Thread.currentThread();
        }
    }
}
