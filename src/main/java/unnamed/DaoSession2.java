package unnamed;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.List;

/**
 * The app's entity store over its greenDAO session: the DAO of an entity class, and counting,
 * inserting, updating, deleting, loading (in pages) and querying entities, each either at once or
 * in the background with a ResultCallback2. EntityRepositoryImpl is the implementation.
 */
public interface DaoSession2 {

    <T extends AbstractDao> T getDao(Class<? extends Entity> clazz);
    <T extends Entity> long countAll(Class<T> clazz);
    <T extends Entity> void deleteEntity(T entity);
    <T extends Entity> void deleteEntity(T entity, ResultCallback2<Void> callback);
    <T extends Entity> void deleteAll(Iterable<T> entities, Class<T> clazz);
    <T extends Entity> void deleteAll(Iterable<T> entities, Class<T> clazz, ResultCallback2<Void> callback);
    <T extends Entity> void deleteAll(Class<T> clazz, ResultCallback2<Void> callback);
    <T extends Entity> void insertEntity(T entity);
    <T extends Entity> void insertEntity(T entity, ResultCallback2<T> callback);
    <T extends Entity> void insertAll(Iterable<T> entities, Class<T> clazz);
    <T extends Entity> void insertAll(Iterable<T> entities, Class<T> clazz, ResultCallback2<Iterable<T>> callback);
    <T extends Entity> void updateEntity(T entity);
    <T extends Entity> void updateEntity(T entity, ResultCallback2<T> callback);
    <T extends Entity> void updateAll(Iterable<T> entities, Class<T> clazz);
    <T extends Entity> List<T> loadAll(Class<T> clazz);
    <T extends Entity> void loadAll(Class<T> clazz, ResultCallback2<List<T>> callback);
    <T extends Entity> List<T> loadPage(Class<T> clazz, int length);
    <T extends Entity> List<T> loadPage(Class<T> clazz, int length, int offset);
    <T extends Entity> void loadPage(Class<T> clazz, int length, ResultCallback2<List<T>> callback);
    <T extends Entity> void loadPage(Class<T> clazz, int length, int offset, ResultCallback2<List<T>> callback);
    <T extends Entity> void query(Class<T> clazz, ResultCallback2<List<T>> callback, String method, Object... args);
    <T extends Entity> List<T> query(Class<T> clazz, String method, Object... args);
    <T extends Entity> void query(Class<T> clazz, ResultCallback2<List<T>> callback, String where, String... whereCondition);
    <T extends Entity> List<T> query(Class<T> clazz, String where, String... whereCondition);
    <T extends Entity> void deleteWhere(Class<T> clazz, String where);
    <T extends Entity> void loadPage(Class<T> clazz, WhereCondition condition, int pageSize, int offset, ResultCallback2<List<T>> callback);
}
