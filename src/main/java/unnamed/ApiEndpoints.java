package unnamed;

/**
 * Ids of the H5 pages that weex and web bridges ask for by id (WebUrls.getPageUrl resolves them).
 */
public class ApiEndpoints {
    public static final String PAGE_ORDER_DETAILS = "orderDetails";
    public static final String PAGE_HUNTER_SELECT_GAME = "hunterSelectGame";

    /** Whether the debug set-up runs (the login client's and quick replies' logs); false in a release build. */
    public static final boolean IS_READY = false;
}
