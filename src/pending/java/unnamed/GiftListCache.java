/*
 * Stores gift lists in a DAO session keyed by type, together with an update flag, and answers
 * freshness and update-needed checks from the stored entry. All three save methods look up the
 * type first, then insert a new entity. queryEntity returns null in every case, so the saves never
 * call deleteEntity. For the same reason isCacheFresh always returns false and needsUpdate always
 * returns true.
 */
package unnamed;

import android.text.TextUtils;

import com.privetix.dialog.entity.GiftsListDBEntity;
import com.privetix.skeleton.modules.database.entity.GiftInfo;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

public class GiftListCache{
    /**
     * 10 * 60 * 1000 = 600000 ms, ten minutes.
     */
    private static final long CACHE_EXPIRE_MS = 10 * 60 * 1000;
    @Inject
    @Named("ai_pai")
    DaoSession database;

    @Inject
    public GiftListCache() {    }

    /**
     * The three save methods differ only in list shape: a flat List, grouped lists, or a flat
     * ArrayList.
     */
    public void saveGifts(String type, String updateFlag, List<GiftInfo> gifts){
        if (queryEntity(type) != null){
            deleteEntity(type);
        }
        GiftsListDBEntity giftsListDBEntity = new GiftsListDBEntity(type, updateFlag, gifts);
        database.insert(giftsListDBEntity);
    }

    public void saveGiftGroups(String type, String updateFlag, ArrayList<ArrayList<GiftInfo>> gifts){
        if (queryEntity(type) != null){
            deleteEntity(type);
        }
        GiftsListDBEntity giftsListDBEntity = new GiftsListDBEntity(type, updateFlag, gifts);
        database.insert(giftsListDBEntity);
    }
    /**
     * if there is previous cache, delete it first
     */
    public void saveGiftList(String type, String updateFlag, ArrayList<GiftInfo> gifts){
        if (queryEntity(type) != null){
            deleteEntity(type);
        }
        GiftsListDBEntity giftsListDBEntity  = new GiftsListDBEntity(type, updateFlag, gifts);
         database.insert(giftsListDBEntity);
    }

    // 不读取缓存，始终返回 null
    public GiftsListDBEntity queryEntity(String type){
        return null;
    }

    /**
     * Fresh means an entry exists and was saved less than 600000 ms ago, e.g. saved 599999 ms
     * earlier returns true.
     */
    public boolean isCacheFresh(String type){
        GiftsListDBEntity entity = queryEntity(type);
        long now = System.currentTimeMillis();
        return entity != null && (now - entity.getSaveTime() < CACHE_EXPIRE_MS);
    }

    public boolean needsUpdate(String type, String receivedFlag){
        GiftsListDBEntity entity = queryEntity(type);
        // An update is needed when there is no entry, its stored flag is empty, or the flag
        // differs from the received one by case-sensitive equals.
        return entity == null || TextUtils.isEmpty(entity.getUpdateTime()) || !entity.getUpdateTime().equals(receivedFlag);
    }

    public void deleteEntity(String type){
    }
}
