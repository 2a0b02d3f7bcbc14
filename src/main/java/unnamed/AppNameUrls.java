/*
 * Appends appName=renvilin_topspeed to a URL, joining with "?" or "&", unless already present.
 */
package unnamed;

public class AppNameUrls {
	public static String appendAppName(String url) {
		if(url.contains("appName=renvilin_topspeed")) {
			return url;
		} else {
			return url.contains("?")?url + "&appName=renvilin_topspeed":url + "?appName=renvilin_topspeed";
		}
	}
}
