/*
 * Gives generic create, read, update, delete, paging and raw-query calls over a greenDAO session
 * for any entity class. Every method goes through getDao, which turns a missing Dao into an
 * IllegalStateException. The callback overloads subscribe a CallbackObserver without observeOn, so
 * the callback also runs on the io thread. An exception thrown inside an Observable.create block
 * reaches that observer as an error. The two raw-query callback overloads instead run at once on
 * the caller's thread.
 */
package unnamed;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import android.support.annotation.NonNull;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * Each call resolves the Dao from an entity class. The plain overloads run on the calling thread.
 * The callback overloads run their work on Schedulers.io() and report through
 * a CallbackObserver.
 */
public class EntityRepositoryImpl implements DaoSession2 {
    private DaoSession daoSession;

    public EntityRepositoryImpl(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    @Override
    public <T extends AbstractDao> T getDao(Class<? extends Entity> clazz) {
        AbstractDao entityDao = daoSession.getDao(clazz);
        // A null Dao becomes an IllegalStateException naming the class, so callers never get a
        // null Dao back.
        if(entityDao == null){
            throw new IllegalStateException("找不到" +clazz.getName() +"对应的Dao");
        }
        // Unchecked cast to whatever type the caller infers; a mismatched target fails at the call
        // site with ClassCastException, not here.
        return (T) entityDao;
    }



    @Override
    public <T extends Entity> long countAll(Class<T> clazz) {
        return getDao(clazz).count();
    }

    @Override
    public <T extends Entity> void deleteEntity(final T entity) {
        // The Dao is found from the entity's runtime class, so a subclass instance needs a Dao
        // registered for that subclass.
        getDao(entity.getClass()).delete(entity);
    }

    @Override
    public <T extends Entity> void deleteEntity(final T entity, ResultCallback2<Void> callback) {
        CallbackObserver<Void> callbackObserver = new CallbackObserver<>(callback);
        Observable.create(new ObservableOnSubscribe<Void>() {
            @Override
            public void subscribe( @NonNull ObservableEmitter<Void> subscriber) throws Exception {
                getDao(entity.getClass()).delete(entity);
                // Void result: RxJava refuses a null item, so success goes to the observer directly.
                callbackObserver.onNext(null);
                // Completion follows the direct onNext, so the observer gets both the success
                // value and the end of the stream.
                subscriber.onComplete();
            }
        }).subscribeOn(Schedulers.io()).subscribe(callbackObserver);
    }

    @Override
    public <T extends Entity> void deleteAll(final Iterable<T> entities,final  Class<T> clazz) {
        getDao(clazz).deleteInTx(entities);
    }

    @Override
    public <T extends Entity> void deleteAll(final Iterable<T> entities, final Class<T> clazz, ResultCallback2<Void> callback) {
        CallbackObserver<Void> callbackObserver = new CallbackObserver<>(callback);
        Observable.create(new ObservableOnSubscribe<Void>() {
            @Override
            public void subscribe( @NonNull ObservableEmitter<Void> subscriber) throws Exception {
                // deleteInTx removes all given entities inside one transaction.
                getDao(clazz).deleteInTx(entities);
                callbackObserver.onNext(null);
                subscriber.onComplete();
            }
        }).subscribeOn(Schedulers.io()).subscribe(callbackObserver);
    }

    @Override
    public <T extends Entity> void deleteAll( final Class<T> clazz, ResultCallback2<Void> callback) {
        CallbackObserver<Void> callbackObserver = new CallbackObserver<>(callback);
        Observable.create(new ObservableOnSubscribe<Void>() {
            @Override
            public void subscribe( @NonNull ObservableEmitter<Void> subscriber) throws Exception {
                // Empties the whole table behind clazz, not just loaded rows.
                getDao(clazz).deleteAll();
                callbackObserver.onNext(null);
                subscriber.onComplete();
            }
        }).subscribeOn(Schedulers.io()).subscribe(callbackObserver);
    }

    @Override
    public <T extends Entity> void insertEntity(final T entity) {
        // Wrapping the single entity in an array routes it through insertInTx, so even one insert
        // runs in a transaction; the callback overload below uses plain insert.
        getDao(entity.getClass()).insertInTx(new Entity[]{entity});
    }

    @Override
    public <T extends Entity> void insertEntity(final T entity, ResultCallback2<T> callback) {
        CallbackObserver<T> callbackObserver = new CallbackObserver<>(callback);
        Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe( @NonNull ObservableEmitter<T> subscriber) throws Exception {
                getDao(entity.getClass()).insert(entity);
                // Emits the same entity object that was passed in.
                subscriber.onNext(entity);
            }
        }).subscribeOn(Schedulers.io()).subscribe(callbackObserver);
    }

    @Override
    public <T extends Entity> void insertAll( final Iterable<T> entities, final Class<T> clazz) {
        getDao(clazz).insertInTx(entities);
    }

    @Override
    public <T extends Entity> void insertAll(final Iterable<T> entities, final Class<T> clazz, ResultCallback2<Iterable<T>> callback) {
        CallbackObserver<Iterable<T>> callbackObserver = new CallbackObserver<>(callback);
        Observable.create(new ObservableOnSubscribe<Iterable<T>>() {
            @Override
            public void subscribe( @NonNull ObservableEmitter<Iterable<T>> subscriber) throws Exception {
                getDao(clazz).insertInTx(entities);
                // Emits the caller's iterable itself, not a reloaded list.
                subscriber.onNext(entities);
            }
        }).subscribeOn(Schedulers.io()).subscribe(callbackObserver);
    }

    @Override
    public <T extends Entity> void updateEntity(final T entity) {
        getDao(entity.getClass()).update(entity);
    }

    @Override
    public <T extends Entity> void updateEntity(final T entity, ResultCallback2<T> callback) {
        CallbackObserver<T> callbackObserver = new CallbackObserver<>(callback);
        Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe( @NonNull ObservableEmitter<T> subscriber) throws Exception {
                getDao(entity.getClass()).update(entity);
                subscriber.onNext(entity);
            }
        }).subscribeOn(Schedulers.io()).subscribe(callbackObserver);
    }

    @Override
    public <T extends Entity> void updateAll(final Iterable<T> entities, final Class<T> clazz) {
        // Updates every entity in one transaction through updateInTx.
        getDao(clazz).updateInTx(entities);
    }



    @Override
    public <T extends Entity> List<T> loadAll(final Class<T> clazz) {
        return getDao(clazz).loadAll();
    }

    @Override
    public <T extends Entity> void loadAll(final Class<T> clazz, ResultCallback2<List<T>> callback) {
        CallbackObserver<List<T>> callbackObserver = new CallbackObserver<>(callback);
        Observable.create(new ObservableOnSubscribe<List<T>>() {
            @Override
            public void subscribe( @NonNull ObservableEmitter<List<T>> subscriber) throws Exception {
                subscriber.onNext(getDao(clazz).loadAll());
            }
        }).subscribeOn(Schedulers.io()).subscribe(callbackObserver);
    }

    @Override
    public <T extends Entity> List<T> loadPage(final Class<T> clazz,final int length) {
       // Offset 0, so this is always the first page.
       return loadPage( clazz,length,0);
    }

    @Override
    public <T extends Entity> List<T> loadPage(final Class<T> clazz, final int length, final int offset) {
        // Skips offset rows, then returns at most length rows; length 20 with offset 40 gives the
        // 41st to 60th rows of the query's order, and fewer near the end.
        return getDao(clazz).queryBuilder().offset(offset).limit(length).list();
    }

    @Override
    public <T extends Entity> void loadPage(final Class<T> clazz, final int length, ResultCallback2<List<T>> callback) {
        // Delegates with offset 0, so the callback gets the first page.
        loadPage(clazz,length,0,callback);
    }

    @Override
    public <T extends Entity> void loadPage(final Class<T> clazz, final int length, final int offset, ResultCallback2<List<T>> callback) {
        CallbackObserver<List<T>> callbackObserver = new CallbackObserver<>(callback);
        Observable.create(new ObservableOnSubscribe<List<T>>() {
            @Override
            public void subscribe( @NonNull ObservableEmitter<List<T>> subscriber) throws Exception {
                subscriber.onNext(getDao(clazz).queryBuilder().offset(offset).limit(length).list());
            }
        }).subscribeOn(Schedulers.io()).subscribe(callbackObserver);
    }

    @Override
    public <T extends Entity > void query(final Class<T> clazz, ResultCallback2<List<T>> callback, String method, Object... args) {
        // Observable.just receives an already computed list, so the query runs synchronously on
        // the calling thread before subscription; a failing query throws to the caller and never
        // reaches the callback.
        Observable.just((List<T>) getDao(clazz)
                .queryRawCreate(method,args).list()).subscribe(new CallbackObserver<List<T>>(callback));
    }

    @Override
    public <T extends Entity> List<T> query(final Class<T> clazz, final String method, final Object... args) {
        // method is used as the raw SQL where clause text, with args bound to its placeholders in
        // order.
        return (List<T>) getDao(clazz).queryRawCreate(method,args).list();
    }

    @Override
    public <T extends Entity> void query(final Class<T> clazz, ResultCallback2<List<T>> callback,final  String where, final String... whereCondition) {
        // As with the other raw overload, queryRaw runs eagerly here on the calling thread, before
        // the observer subscribes.
        Observable.just((List<T>) getDao(clazz)
                .queryRaw(where,whereCondition)).subscribe(new CallbackObserver<List<T>>(callback));
    }

    @Override
    public <T extends Entity> List<T> query(final Class<T> clazz, final String where, final String... whereCondition) {
        return getDao(clazz).queryRaw(where,whereCondition);
    }

    @Override
    public <T extends Entity> void deleteWhere(final  Class<T> clazz, String where) {
        // The string goes to execSQL unchanged, so it must be a complete SQL statement; clazz only
        // selects the database through its Dao.
        getDao(clazz).getDatabase().execSQL(where);
    }

    @Override
    public <T extends Entity> void loadPage(final Class<T> clazz,final WhereCondition condition, final int pageSize, final int offset, ResultCallback2<List<T>> callback) {
        CallbackObserver<List<T>> callbackObserver = new CallbackObserver<>(callback);
        Observable.create(new ObservableOnSubscribe<List<T>>() {
            @Override
            public void subscribe( @NonNull ObservableEmitter<List<T>> subscriber) throws Exception {
                // The empty array fills where()'s varargs, so condition is the only filter; offset
                // and pageSize then page the result as in loadPage above.
                subscriber.onNext(getDao(clazz).queryBuilder().where(condition, new WhereCondition[0]).offset(offset).limit(pageSize).list());
            }
        }).subscribeOn(Schedulers.io()).subscribe(callbackObserver);
    }
}
