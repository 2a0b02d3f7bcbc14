package unnamed;

/**
 * [一条HTTP DNS错误上报]
 */
public class ReportRecord {

    public final String url;
    public final String errorCode;
    public final String errorMsg;

    public ReportRecord(String url, String errorCode, String errorMsg) {
        this.url = url;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public String toReportString() {
        return "url=" + url + "&code=" + errorCode + "&msg=" + errorMsg;
    }
}
