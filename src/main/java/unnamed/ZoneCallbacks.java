package unnamed;

import com.privetix.skeleton.modules.tools.jumpmethods.entity.ZoneMineInfo;
import com.privetix.skeleton.modules.usercenter.mine.entity.ZoneFlowerHisBean;
import com.privetix.skeleton.modules.usercenter.mine.entity.ZoneFlowerHomeBean;
import com.privetix.skeleton.modules.usercenter.mine.entity.ZoneGiftHomeInfo;
import com.privetix.skeleton.modules.usercenter.mine.entity.ZoneIdolAndFanBean;
import com.privetix.skeleton.modules.usercenter.mine.entity.ZoneMineGiftTabDataInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups the callback interfaces used for zone requests. Each one has one method that carries a
 * success result and one that reports an error.
 */
public class ZoneCallbacks {
	/**
	 * Its error carries no detail.
	 */
	public interface GiftHomeCallback {
		void onError();

		void onSuccess(ZoneGiftHomeInfo info);
	}

	public interface MineInfoCallback {
		void onSuccess(ZoneMineInfo info);

		void onError(String message);
	}

	/**
	 * Its error carries an int code rather than a message.
	 */
	public interface SimpleActionCallback {
		void onSuccess(int status);

		void onError(int code);
	}

	/**
	 * Same shape as IntCallback.
	 */
	public interface IntStringCallback {
		void onSuccess(int value);

		void onError(String message);
	}

	public interface StringResultCallback {
		void onSuccess(String result);

		void onError(String message);
	}

	/**
	 * The history comes as an ArrayList.
	 */
	public interface FlowerHistoryCallback {
		void onError(String message);

		void onSuccess(ArrayList<ZoneFlowerHisBean> history);
	}

	/**
	 * Its error carries no detail, as in GiftHomeCallback.
	 */
	public interface GiftTabCallback {
		void onError();

		void onSuccess(ArrayList<ZoneMineGiftTabDataInfo> items);
	}

	public interface IdolFanCallback {
		void onError(String message);

		void onSuccess(List<ZoneIdolAndFanBean> items);
	}

	public interface FlowerHomeCallback {
		void onSuccess(ZoneFlowerHomeBean home);

		void onError(String message);
	}

	/**
	 * Its success carries two integers.
	 */
	public interface IntPairCallback {
		void onSuccess(int first, int second);

		void onError(String message);
	}

	/**
	 * Its success carries a total together with one page of items.
	 */
	public interface IdolFanPageCallback {
		void onSuccess(int total, ArrayList<ZoneIdolAndFanBean> items);

		void onError(String message);
	}

	public interface IntCallback {
		void onSuccess(int value);

		void onError(String message);
	}
}
