/*
 * Unchecked exception thrown when a locked task is changed or a task is added twice.
 */
package unnamed;

/**
 * 任务运行状态异常。
 *
 * */
public class TaskStateException extends RuntimeException {

	private static final long serialVersionUID = -7561905486222591507L;

	public TaskStateException() {
		super();
	}
	
	public TaskStateException(String message) {
		super(message);
	}

}
