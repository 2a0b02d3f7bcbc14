/*
 * Caches gift lists per URL in GiftsListDBEntity rows, matching each URL through its MD5 in the
 * urlMD5 column. Every save path clears any existing row for the URL before inserting, keeping one
 * row per URL so the unique() lookups find at most one. Freshness is checked two ways: hasCache
 * tests the row's save time against a ten-minute window, and hasGifts compares the stored update
 * time with the caller's.
 */
package unnamed;

import android.text.TextUtils;

import com.privetix.database.entity.GiftsListDBEntity;
import com.privetix.renvilin.dao.GiftsListDBEntityDao;
import com.privetix.skeleton.modules.database.entity.GiftInfo;
import com.privetix.skeleton.modules.database.entity.GiftsListEntity;

import java.util.ArrayList;
import java.util.List;

public class GiftsListCache implements GiftLocalStore{
    /**
     * 10 * 60 * 1000 = 600000 ms, which is ten minutes.
     */
    private static final long expireMillis = 10*60*1000;
    private final EntityConverter2 entityConverter = new EntityConverter2();
    DaoSession2 daoSession = SkeletonDI.getInstance().getDaoSession();

    @Override
    public void saveGifts(String url, String updateTime,List<GiftInfo> giftInfos) {
        // getGifts converts a full row only to test for presence; clearGifts then deletes every
        // row with this URL's MD5 before the new one goes in.
        if(getGifts(url)!=null){
            clearGifts(url);
        }
        GiftsListDBEntity dbEntity = new GiftsListDBEntity(url, updateTime,giftInfos);
        daoSession.insertEntity(dbEntity);
    }

    @Override
    public void saveGiftGroups(String url, String updateTime, ArrayList<ArrayList<GiftInfo>> giftInfoGroups) {
        if(getGifts(url)!=null){
            clearGifts(url);
        }
        GiftsListDBEntity dbEntity = new GiftsListDBEntity(url, updateTime,giftInfoGroups);
        daoSession.insertEntity(dbEntity);
    }

    @Override
    public void appendGifts(String url, String updateTime, ArrayList<GiftInfo> giftInfos) {
        // The gifts already stored for this URL are kept, and the new ones are added after them.
        GiftsListEntity cached = getGifts(url);
        if(cached!=null){
            // Example: stored [a, b] plus new [c] is saved as [a, b, c] with the new updateTime.
            // If parsing gives null, the old row is still cleared and only the new gifts are kept.
            List<GiftInfo> list = SkeletonDI.getInstance().getJsonParser().parse(cached.getRawJson(), new TypeReference<List<GiftInfo>>() {});
            if(list!=null){
                list.addAll(giftInfos);
                giftInfos = new ArrayList<>(list);
            }
            clearGifts(url);
        }
        GiftsListDBEntity dbEntity = new GiftsListDBEntity(url, updateTime,giftInfos);
        daoSession.insertEntity(dbEntity);
    }

    @Override
    public GiftsListEntity getGifts(String url) {
        String urlMD5 = Md5Utils.md5(url);
        // greenDAO's unique() returns null when nothing matches and throws if more than one row
        // matches.
        GiftsListDBEntity dbEntity = (GiftsListDBEntity) daoSession.getDao(GiftsListDBEntity.class).queryBuilder().where(GiftsListDBEntityDao.Properties.urlMD5.eq(urlMD5)).unique();
        return dbEntity != null?entityConverter.toGiftsListEntity(dbEntity):null;
    }
    public GiftsListDBEntity findGiftsListDBEntity(String url) {
        String urlMD5 = Md5Utils.md5(url);
        GiftsListDBEntity dbEntity = (GiftsListDBEntity) daoSession.getDao(GiftsListDBEntity.class).queryBuilder().where(GiftsListDBEntityDao.Properties.urlMD5.eq(urlMD5)).unique();
        return dbEntity != null?dbEntity:null;
    }

    @Override
    public boolean hasCache(String url) {
        GiftsListDBEntity dbEntity = findGiftsListDBEntity(url);
        long currentTime = System.currentTimeMillis();
        // Strict comparison: a row saved at time t is fresh until t + 599999 ms and stale from t +
        // 600000 ms; no row at all gives false.
        return dbEntity!=null&&(currentTime - dbEntity.getSaveTime() < expireMillis);
    }

    // True when the stored update time is missing or differs from the given one.
    @Override
    public boolean hasGifts(String url, String updateTime) {
        // With no stored entry for url, the stored update time counts as missing.
        GiftsListDBEntity dbEntity = findGiftsListDBEntity(url);
        // Example: stored "v1" against "v1" gives false, against "v2" gives true; a null
        // updateTime argument against a non-empty stored value gives true.
        return dbEntity == null || TextUtils.isEmpty(dbEntity.getUpdateTime()) || !dbEntity.getUpdateTime().equals(updateTime);
    }


    @Override
    public void clearGifts(String url) {
        String urlMD5 = Md5Utils.md5(url);
        daoSession.getDao(GiftsListDBEntity.class).queryBuilder().where(GiftsListDBEntityDao.Properties.urlMD5.eq(urlMD5)).buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
    }

}
