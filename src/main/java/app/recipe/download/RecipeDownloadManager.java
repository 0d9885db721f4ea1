/*
 * Coordinates recipe downloads through a job queue and passes their status to registered
 * listeners. prepareRecipe() loads missing serving sizes and checks local resources. It then
 * either records the recipe as downloaded or resumes or creates its RecipeDownloadJob. Jobs are
 * kept in an in-memory list keyed by translation id. Every status update goes through a Handler,
 * so listeners receive updates in posting order on the handler's thread. initDownloader() must
 * have run before a new job is added.
 */
package app.recipe.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.config.Configuration;

import app.download.LocalDataManager;
import app.download.RecipeResourceDownloader;

import com.dalrodor.library.device.database.entity.RecipeEntity;
import com.dalrodor.library.device.database.entity.ServingSizeEntity;
import com.dalrodor.library.device.database.info.RecipeInfo;
import com.dalrodor.library.util.LogUtils;
import com.dalrodor.library.util.rx.RxHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class RecipeDownloadManager {

    private JobManager downloader;

    private RecipeDownloadManager() {
        // Handler() binds to the looper of the thread that creates the instance, the first caller
        // of getInstance(); that thread needs a looper, and status callbacks run on it.
        handler = new StatusHandler(this);
    }

    public void initDownloader(Context context) {
        // Keeps one to three consumer threads, adding one per pending job with load factor 1, and
        // lets idle ones live for 120 seconds.
        Configuration.Builder builder = new Configuration.Builder(context);
        builder.minConsumerCount(1);
        builder.maxConsumerCount(3);
        builder.loadFactor(1);
        builder.consumerKeepAlive(120);
        Configuration config = builder.build();
        downloader = new JobManager(config);
    }

    public void removeListener(TaskStatusListener listener) {
        if (listeners.isEmpty()) {
            return;
        }
        listeners.remove(listener);
    }

    public void stopRecipeDownload(@NonNull RecipeEntity recipe) {
        // Only a tracked job can be paused; it stays in the list, so a later prepareRecipe()
        // resumes it instead of adding another.
        RecipeDownloadJob job = findJob(recipe.getTranslationId());
        if (job == null) {
            return;
        }
        job.pauseJob();
        dispatchStatus(recipe.getTranslationId(), RecipeInfo.Status.DOWNLOAD_PAUSE, -1);
    }

    public void addListener(@NonNull TaskStatusListener listener) {
        listeners.add(listener);
    }

    private List<RecipeDownloadJob> jobs = new ArrayList<>();

    private List<TaskStatusListener> listeners = new ArrayList<>();

    /**
     * Linear scan by translation id; returns the first match, or null when nothing matches.
     */
    private RecipeDownloadJob findJob(long id) {
        if (jobs.isEmpty()) {
            return null;
        }
        for (RecipeDownloadJob j : jobs) {
            if (j.getRecipeId() == id) {
                return j;
            }
        }
        return null;
    }

    private void removeJob(long id) {
        if (jobs.isEmpty()) {
            return;
        }
        RecipeDownloadJob job = findJob(id);
        if (job == null) {
            return;
        }
        jobs.remove(job);
    }

    public static RecipeDownloadManager getInstance() {
        return DownloadManagerHolder.instance;
    }

    private StatusHandler handler;

    private static class DownloadManagerHolder {
        private static RecipeDownloadManager instance = new RecipeDownloadManager();
    }

    /**
     * Status is queued on the handler's looper: id goes into obj as a boxed Long, status into arg1
     * and progress into arg2, where -1 means no progress value.
     */
    public void sendStatusDelayed(final long id, int status, int progress, long delayMs) {
        // status 1: the recipe is downloaded, its job is no longer tracked
        if(status == RecipeInfo.Status.PROCESS_DONE){
            removeJob(id);
        }
        Message message = handler.obtainMessage();
        message.obj = id;
        message.arg1 = status;
        message.arg2 = progress;
        handler.sendMessageDelayed(message, delayMs);
    }

    public void dispatchStatus(final long id, int status, int progress) {
        sendStatusDelayed(id, status, progress, 0);
    }

    public void prepareRecipe(RecipeEntity recipe) {
        if (recipe == null) {
            return;
        }
        RxHelper.single(emitter -> {
            // Serving sizes are reloaded from local storage when none are set or when any of them
            // has no steps, so checkLocalResource sees complete data.
            if (recipe.getServingSizes() == null || recipe.getServingSizes().isEmpty()) {
                LogUtils.Jacob("querySeringSizeList: "+LocalDataManager.getInstance().queryServingSizes(recipe.getId()));
                recipe.setServingSizes(LocalDataManager.getInstance().queryServingSizes(recipe.getId()));
            } else {
                boolean needQuery = false;
                for (ServingSizeEntity entity : recipe.getServingSizes()) {
                    if (entity.getStepList()==null || entity.getStepList().isEmpty()) {
                        needQuery = true;
                        break;
                    }
                }
                if (needQuery) {
                    LogUtils.Jacob("querySeringSizeList: "+LocalDataManager.getInstance().queryServingSizes(recipe.getId()));
                    recipe.setServingSizes(LocalDataManager.getInstance().queryServingSizes(recipe.getId()));
                }
            }
            // When local resources are present, the status is PROCESS_DONE and the recipe is
            // marked downloaded; otherwise WAITING leads to a download.
            final int status = RecipeResourceDownloader.getInstance().checkLocalResource(recipe) ?
                    RecipeInfo.Status.PROCESS_DONE : RecipeInfo.Status.WAITING;
            if (status == RecipeInfo.Status.PROCESS_DONE) {
                LocalDataManager.getInstance().updateRecipeDownloaded(recipe.getTranslationId(), status==RecipeInfo.Status.PROCESS_DONE);
            }
            emitter.onSuccess(status);
        }, new RxHelper.BaseSingleObserver<Integer>() {
            @Override
            public void onSuccess(@NonNull Integer status) {
                switch (status) {
                    case RecipeInfo.Status.PROCESS_DONE:
                        break;
                    case RecipeInfo.Status.WAITING:
                        // An existing job is resumed and the method returns early, so no WAITING
                        // is dispatched for it; a new job is queued, tracked and reported as
                        // WAITING below.
                        RecipeDownloadJob job = findJob(recipe.getTranslationId());
                        if (job != null) {
                            LogUtils.Jacob("job is not null");
                            job.resumeJob();
                            return;
                        } else {
                            LogUtils.Jacob("job is null");
                            job = new RecipeDownloadJob(recipe);
                            // downloader is null unless initDownloader() was called first.
                            downloader.addJobInBackground(job);
                            jobs.add(job);
                        }
                        break;
                    default:
                        return;
                }
                dispatchStatus(recipe.getTranslationId(), status, -1);
            }
        });
    }

    private static class StatusHandler extends Handler {
        private final WeakReference<RecipeDownloadManager> managerRef;

        public StatusHandler(RecipeDownloadManager manager) {
            managerRef = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RecipeDownloadManager manager = managerRef.get();
            // If the manager has been collected, the message is dropped.
            if (manager == null) {
                return;
            }
            // Unboxes the Long stored by sendStatusDelayed.
            long id = (long) msg.obj;
            int status = msg.arg1;
            int progress = msg.arg2;
            // task id 0 listens to every task
            for (TaskStatusListener l : manager.listeners) {
                if (l.getTaskId() == id || l.getTaskId() == 0) {
                    l.onStatusChanged(id, status, progress);
                }
            }
        }
    }
}
