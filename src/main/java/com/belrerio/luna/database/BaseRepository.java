/*
 * Generic repository that binds one RealmObject class to the shared DatabaseHelper and forwards
 * each call to it, so subclasses only add type-specific queries.
 */
package com.belrerio.luna.database;

import io.realm.Realm;
import io.realm.RealmObject;

import java.util.List;

public abstract class BaseRepository<T extends RealmObject> {
    
    protected Class<T> clazz;
    protected DatabaseHelper dbHelper;
    
    public BaseRepository(Class<T> clazz) {
        this.clazz = clazz;
        this.dbHelper = DatabaseHelper.getInstance();
    }
    
    public void save(T entity) {
        dbHelper.insertOrUpdate(entity);
    }
    
    public void saveAll(Iterable<T> entities) {
        dbHelper.insertOrUpdate(entities);
    }
    
    public List<T> findAll() {
        return dbHelper.findAll(clazz);
    }
    
    public T findById(Object id) {
        return dbHelper.findById(clazz, id);
    }
    
    public void deleteAll() {
        dbHelper.deleteAll(clazz);
    }
    
    public void delete(T entity) {
        dbHelper.delete(entity);
    }
    
    /**
     * Returns an open instance from the helper; the caller owns it and must close it, as the DAO
     * subclasses do in finally blocks.
     */
    public Realm getRealm() {
        return dbHelper.getRealm();
    }
}
