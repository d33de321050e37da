/*
 * Tracks file transfers by id in two lists: running tasks, and pending ones that were paused or
 * restored. Construction loads saved tasks into the pending list, so nothing runs until
 * startOrResume or resumeAll moves them to running. Subclasses supply task creation and saved-task
 * loading. The other methods move tasks between the lists and call start, pause, resume or cancel
 * on them, while lookups and bulk operations lock on the list objects themselves.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class DownloadManager {
    public final String TAG = DownloadManager.class.getSimpleName();

    /**
     * Both lists hold BaseFileTransfer objects typed as Object, and every read casts them back.
     */
    public List<Object> runningTasks = new ArrayList<>();
    public List<Object> pendingTasks = new ArrayList<>();

    public DownloadManager() {
        restoreTasks();
    }

    public abstract BaseFileTransfer createTask(Object param);
    public abstract List<Object> loadSavedTasks();

    /**
     * Handles three cases by id: a pending match is moved to running and resumed, a running match
     * is left alone, and an unknown id gets a new task from createTask, which is then started.
     */
    public void startOrResume(Object param) {
        BaseFileTransfer fileTransfer = (BaseFileTransfer)param;
        BaseFileTransfer pendingTask = findPendingTask(fileTransfer.getId());
        if(pendingTask == null) {
            BaseFileTransfer runningTask = findRunningTask(fileTransfer.getId());
            if(runningTask == null) {
                BaseFileTransfer task = createTask(param);
                if(task != null) {
                    runningTasks.add(task);
                    task.start();

                    DebugLog.traceObject(this, "task started: "+fileTransfer.getId());
                } else {
                    DebugLog.traceObject(this, "please specify onCreateNewDownload method");
                }
            }
        } else {
            // The passed object takes the running slot while the stored pending instance is
            // dropped, and resume is called on the passed object.
            runningTasks.add(param);
            pendingTasks.remove(pendingTask);

            fileTransfer.resume();
            DebugLog.traceObject(this, "task resumed: "+fileTransfer.getId());
        }
    }

    /**
     * Moves every pending task to running in list order and resumes each one, then empties pending
     * in one step after the loop instead of through the iterator.
     */
    public void resumeAll(){
        synchronized (pendingTasks) {
            Iterator<Object> iterator = pendingTasks.iterator();
            DebugLog.traceObject(this, "Total task: "+pendingTasks.size());
            while (iterator.hasNext()) {
                BaseFileTransfer task = (BaseFileTransfer) iterator.next();
                runningTasks.add(task);
                task.resume();
            }

            pendingTasks.clear();
        }
    }

    /**
     * Cancel all running and pending tasks.
     */
    public void cancelAll() {
        synchronized (runningTasks) {
            for (BaseFileTransfer task : (List<BaseFileTransfer>) (List) runningTasks) {
                task.cancel();
            }
            runningTasks.clear();
        }
        synchronized (pendingTasks) {
            for (BaseFileTransfer task : (List<BaseFileTransfer>) (List) pendingTasks) {
                task.cancel();
            }
            pendingTasks.clear();
        }

        // Posted even when both lists were already empty.
        EventBus.getDefault().post(new DownloadStopEvent());
    }

    /**
     * Remove task from the running and pending lists.
     *
     * @param id
     *         Task ID.
     */
    public void removeTask(int id) {
        // Only the bookkeeping changes; the transfer itself is neither paused nor cancelled.
        BaseFileTransfer runningTask = findRunningTask(id);
        BaseFileTransfer pendingTask = findPendingTask(id);
        if(runningTask != null) {
            runningTasks.remove(runningTask);
        }
        if(pendingTask != null) {
            pendingTasks.remove(pendingTask);
        }
    }

    /**
     * Pause running task by ID.
     */
    public void pauseTask(int id) {
        // Pending tasks and unknown ids are ignored; the task is listed as pending before pause is
        // called on it.
        BaseFileTransfer runningTask = findRunningTask(id);
        if(runningTask != null) {
            pendingTasks.add(runningTask);
            runningTasks.remove(runningTask);

            runningTask.pause();
        }
    }

    /**
     * Cancel task by ID.
     */
    public void cancelTask(int id) {
        BaseFileTransfer runningTask = findRunningTask(id);
        // Running is checked first, and a task found there is cancelled without looking at the
        // pending list.
        if(runningTask == null) {
            BaseFileTransfer pendingTask = findPendingTask(id);
            if(pendingTask != null){
                pendingTask.cancel();
                pendingTasks.remove(pendingTask);
            }
        } else {
            runningTask.cancel();
            runningTasks.remove(runningTask);
        }
    }

    /**
     * Linear scan that returns the first task with the id, or null if there is none.
     */
    public final BaseFileTransfer findRunningTask(int id) {
        synchronized (runningTasks) {
            for (Object task : runningTasks) {
                if(((BaseFileTransfer)task).getId() == id) {
                    return (BaseFileTransfer)task;
                }
            }
        }
        return null;
    }

    public final BaseFileTransfer findPendingTask(int id) {
        synchronized (pendingTasks) {
            for (Object task : pendingTasks) {
                if(((BaseFileTransfer)task).getId() == id)
                    return (BaseFileTransfer)task;
            }
        }
        return null;
    }

    public final void restoreTasks(){
        // A null result keeps the current lists; otherwise both lists are replaced and every saved
        // task starts out pending.
        List<Object> tasks = loadSavedTasks();
        if(tasks != null) {
            runningTasks = new ArrayList<>();
            pendingTasks = new ArrayList<>();

            for (Object task : tasks) {
                pendingTasks.add(task);
            }
        }
    }
}
