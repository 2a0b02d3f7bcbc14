/*
 * A BlockInfo subtype used for main-thread block reports stored in the watchdog table.
 */
package unnamed;

public class WatchDogInfo extends BlockInfo{
	private final String typeName = "WachDogInfo"; 
	
}
