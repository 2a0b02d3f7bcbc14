/*
 * Adapts an ApiTask to Callable so an executor can run it. It calls execute with the task's own
 * timeout and returns the ApiResult.
 */
package unnamed;

import java.util.concurrent.Callable;

class TaskCallable implements Callable {

    final ApiTask task;

    TaskCallable(ApiTask task) {
        this.task = task;
    }

    public ApiResult compute() {
        ApiResult result;
        result = task.execute(task.timeout);
        return result;
    }

    @Override
    public Object call()  {
        return compute();
    }
}
