package unnamed;

/** Told by a search result list when it loses and regains the network (its host shows the state). */
public interface SearchStatusListener {

    void onNetworkError();

    void onNetworkRecovered();
}
