/*
 * Receives statuses from RecipeDownloadManager's handler. The no-argument constructor's id 0
 * matches every recipe; any other id matches one recipe.
 */
package app.recipe.download;

public abstract class TaskStatusListener {

    private long taskId = -1L;

    public TaskStatusListener(long taskId) {
        this.taskId = taskId;
    }

    public TaskStatusListener() {
        taskId = 0L;
    }

    public long getTaskId() {
        return taskId;
    }

    public abstract void onStatusChanged(long taskId,int status, int progress);
}
