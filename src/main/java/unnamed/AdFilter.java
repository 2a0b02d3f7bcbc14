package unnamed;

/** Which ads (by id) an ad view may show. */
public interface AdFilter {
    boolean accept(int adId);
}
