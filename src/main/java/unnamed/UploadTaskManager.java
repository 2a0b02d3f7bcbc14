package unnamed;

import com.privetix.skeleton.modules.medialibrary.entity.UpLoadTask;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The publish uploads of this run of the app, by task id: UpLoadService adds each new task, gets an
 * id for it, and stores the task again whenever its state or progress changes. Tasks are kept in
 * the order they were added.
 */
public class UploadTaskManager {

    private final Map<Long, UpLoadTask> tasks = new LinkedHashMap<>();
    private long nextId = 1;

    /** Adds the task and hands its new id, as text, to callback.onSuccess. */
    public void insertTask(UpLoadTask task, ResultCallback2<String> callback) {
        long id;
        synchronized (this) {
            id = nextId++;
            task.setDbId(id);
            tasks.put(id, task);
        }
        if (callback != null) {
            callback.onSuccess(String.valueOf(id));
        }
    }

    public synchronized void updateTask(long id, UpLoadTask task) {
        task.setDbId(id);
        tasks.put(id, task);
    }

    /** @return the task stored under id, or null */
    public synchronized UpLoadTask getTask(long id) {
        return tasks.get(id);
    }

    public synchronized List<UpLoadTask> getAllTasks() {
        return new ArrayList<>(tasks.values());
    }

    public synchronized void removeTask(long id) {
        tasks.remove(id);
    }
}
