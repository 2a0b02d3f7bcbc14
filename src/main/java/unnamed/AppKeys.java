/*
 * Holds the application key as one shared compile-time string constant.
 */
package unnamed;

public interface AppKeys {
	
	String APP_KEY = "YOUR_APP_KEY";
	
}
