/*
 * Runs one recipe's media download as a persistent queue job, then unpacks the downloaded archive.
 * onRun() starts the archive download and reports WAITING. The shared listener reports download
 * progress and errors, and on completion checks free space before running DownloadTask.
 * DownloadTask reports unpacking progress and stores the final state. On success it dispatches
 * PROCESS_DONE, which also drops the job from RecipeDownloadManager's tracked list.
 */
package app.recipe.download;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.liulishuo.filedownloader.BaseDownloadTask;

import app.download.LocalDataManager;
import app.device.core.recipe.MediaArchiveTask;
import app.download.RecipeResourceDownloader;

import com.dalrodor.library.device.database.entity.RecipeEntity;
import com.dalrodor.library.device.database.info.RecipeInfo;
import com.dalrodor.library.util.LogUtils;
import com.dalrodor.library.util.StorageUtils;

public class RecipeDownloadJob extends Job {

    private RecipeEntity recipe;


    protected RecipeDownloadJob(RecipeEntity recipe) {
        // Priority 1, kept across restarts, and grouped and tagged by translation id, so jobs for
        // the same recipe run one at a time.
        super(new Params(1).persist()
                .groupBy(recipe.getTranslationId() + "")
                .addTags(new String[]{recipe.getTranslationId() + ""}));
        this.recipe = recipe;
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(@NonNull Throwable t, int runCount, int maxRunCount) {
        // Every throwable leads to a retry, delayed 10 ms at first and doubled with each further
        // run.
        return RetryConstraint.createExponentialBackoff(runCount, 10L);
    }

    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable t) {
        // Cancelling the job starts the recipe's media download directly, outside the queue.
        RecipeResourceDownloader.getInstance().startMediaDownload(recipe);
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() {
        // onRun() returns as soon as the download has started; later results reach
        // RecipeDownloadManager only through jobListener.
        RecipeResourceDownloader.getInstance().downloadMediaArchive(recipe, jobListener);
        RecipeDownloadManager.getInstance().dispatchStatus(
                recipe.getTranslationId(), RecipeInfo.Status.WAITING, -1
        );
    }

    public long getRecipeId() {
        return recipe.getTranslationId();
    }

    public void pauseJob() {
        RecipeResourceDownloader.getInstance().cancelMediaDownload(recipe);
    }

    public void resumeJob() {
        // Starts the archive download again with the same listener, so status keeps flowing to the
        // manager.
        RecipeResourceDownloader.getInstance().downloadMediaArchive(recipe, jobListener);
    }

    private TaskListener jobListener = new TaskListener() {
        @Override
        public void onPending() {

        }

        @Override
        public void onError(int errorCode) {
            RecipeDownloadManager.getInstance().dispatchStatus(
                    recipe.getTranslationId(), RecipeInfo.Status.PROCESS_ERROR, -1
            );
        }

        @Override
        public void onProgress(int timeLeft, int progress) {
            // Only the percentage is forwarded; the minutes-left estimate is dropped.
            RecipeDownloadManager.getInstance().dispatchStatus(
                    recipe.getTranslationId(), RecipeInfo.Status.DOWNLOADING, progress
            );

        }

        @Override
        public void onConnected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
        }

        @Override
        public void onCompleted(final String filePath, int soFarBytes, int totalBytes) {
            // Unpacking runs only with enough free storage; otherwise status code 20 is dispatched
            // and nothing is unpacked.
            if (StorageUtils.isSpaceEnough()) {
                LogUtils.Stan("space is enough ");
                new DownloadTask(recipe, filePath).execute();
            } else {
                LogUtils.Stan("space is not enough ");
                RecipeDownloadManager.getInstance().dispatchStatus(
                        recipe.getTranslationId(), 20, -1
                );
            }
        }
    };

    public class DownloadTask extends MediaArchiveTask {
        public DownloadTask(RecipeEntity recipe, String filePath) {
            super(recipe, filePath);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // values[0] is the unpacking progress reported by MediaArchiveTask, sent as
            // PROCESSING.
            RecipeDownloadManager.getInstance().dispatchStatus(
                    recipe.getTranslationId(), RecipeInfo.Status.PROCESSING, values[0]
            );
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // A failed unpack stores UN_DOWNLOADED while listeners get PROCESS_ERROR. A success
            // stores PROCESS_DONE, marks the recipe downloaded and dispatches PROCESS_DONE, which
            // removes the job from the manager's list.
            LocalDataManager.getInstance().updateDownloadedState(recipe.getTranslationId(),
                    result ? RecipeInfo.Status.PROCESS_DONE : RecipeInfo.Status.UN_DOWNLOADED);
            if (result) {
                LocalDataManager.getInstance().updateRecipeDownloaded(recipe.getTranslationId(), true);
                RecipeDownloadManager.getInstance().dispatchStatus(
                        recipe.getTranslationId(), RecipeInfo.Status.PROCESS_DONE, -1
                );
            } else {
                RecipeDownloadManager.getInstance().dispatchStatus(
                        recipe.getTranslationId(), RecipeInfo.Status.PROCESS_ERROR, -1
                );
            }
        }

    }
}
