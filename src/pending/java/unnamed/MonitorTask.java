/*
 * Registers the "monitor" module and backs it with a MonitorStorage.
 */
package unnamed;

/**
 * 与monitor表相对应的监控任务
 *
 */
public class MonitorTask extends BaseModule {
	
	@Override
	protected Storage createStorage() {
		return new MonitorStorage();
	}
	
	@Override
	public String getName() {
		return "monitor";
	}
	
}
