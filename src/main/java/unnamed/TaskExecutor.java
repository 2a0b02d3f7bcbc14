/*
 * Executor subtype that adds no methods, giving a distinct type to depend on.
 */
package unnamed;

import java.util.concurrent.Executor;

public interface TaskExecutor extends Executor {
}
