/*
 * Local cache contract for gift lists keyed by url. Gifts are saved as a flat list or as groups,
 * appended, cleared or read back as a GiftsListEntity; hasGifts also takes an updateTime, while
 * hasCache checks by url alone.
 */
package unnamed;

import com.privetix.skeleton.modules.database.entity.GiftInfo;
import com.privetix.skeleton.modules.database.entity.GiftsListEntity;

import java.util.ArrayList;
import java.util.List;

public interface GiftLocalStore {


    boolean hasGifts(String url, String updateTime);

    void saveGifts(String url, String updateTime, List<GiftInfo> giftInfos);

    void saveGiftGroups(String url, String updateTime, ArrayList<ArrayList<GiftInfo>> giftsList);

    void clearGifts(String url);

    void appendGifts(String url, String updateTime, ArrayList<GiftInfo> giftInfos);

    GiftsListEntity getGifts(String url);

    boolean hasCache(String url);
}
