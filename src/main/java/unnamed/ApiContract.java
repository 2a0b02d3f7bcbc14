package unnamed;

/**
 * Marks the app's API and data-source classes (GiftApi, PromotionApi, OrderRequestApi,
 * GiftRepository, WeexRepository, ImLocalDataStore).
 */
public interface ApiContract {
}
