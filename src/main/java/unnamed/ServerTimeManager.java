package unnamed;

import io.reactivex.schedulers.Schedulers;

/**
 * Keeps the difference between the IM server's clock and this device's: calibrate() asks the
 * server for its time (ImHttpService.getServerTime, answer parsed by ServerTimeParser) and keeps
 * the offset. The server answers in seconds, as the order API's serverTime (OrderWaitingPresenter);
 * getServerTime() is the device time in ms moved by that offset (the device time until the first
 * answer).
 */
public class ServerTimeManager {

    private final ImHttpService httpService;

    private volatile long offset;

    public ServerTimeManager(ImHttpService httpService) {
        this.httpService = httpService;
    }

    /** Re-reads the server time in the background; a failed request keeps the last offset. */
    public void calibrate() {
        final long sentAt = System.currentTimeMillis();
        // No profile type is known anywhere in the app: the parameter goes unset.
        httpService.getServerTime(null)
                .map(ServerTimeParser.Companion.getInstance())
                .subscribeOn(Schedulers.io())
                .subscribe(serverTime -> offset = serverTime * 1000L - (sentAt + System.currentTimeMillis()) / 2,
                        error -> { });
    }

    public long getServerTime() {
        return System.currentTimeMillis() + offset;
    }
}
