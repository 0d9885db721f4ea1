/*
 * Checks the tutorials screen. One test opens route 602, counts the list's items and opens the
 * first tutorial's video page with a tap. The other adds a second cloud video for the same
 * tutorial, holds all io work in a queue, and presses Back on the video page. It then runs the
 * held work against the closed page and expects no crash. The class starts the shared cloud and
 * the broker once and stops them after both tests. The second test swaps the io scheduler and the
 * thread's uncaught-exception handler and restores both in finally.
 */
package com.velronex.device.fragments.personal;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrodor.library.util.SharedPreferencesUtils;
import com.velronex.device.BindServiceAsAndroid;
import com.velronex.device.StartProgram;
import com.velronex.device.activity.MainActivity;
import com.velronex.device.mc30.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Deque;
import java.util.concurrent.ConcurrentLinkedDeque;

import cloud.CloudServer;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.velronex.device.StartProgram.settle;
import static com.velronex.device.StartProgram.tap;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tutorials list (route 602) opened through the app's navigation. The list is the program's
 * fixed set of six tutorials (orders 0 to 5); the cloud's videos are only matched by order when one
 * is played, so a video put into the cloud adds no item to the list. Tapping a tutorial opens its
 * video page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BindServiceAsAndroid.class, qualifiers = "w1024dp-h600dp-land-mdpi")
public class TutorialsListTest {

    @BeforeClass
    public static void startStandIns() throws Exception {
        // The cloud video uses order 0, so it matches the first tutorial when that one is played.
        CloudServer cloud = CloudServer.startShared();
        com.google.gson.JsonObject video = new com.google.gson.JsonObject();
        video.addProperty("order", 0);
        video.addProperty("title", "Cloud tutorial");
        video.addProperty("content", "From the cloud");
        video.addProperty("url", cloud.getUrl() + "/video0.mp4");
        cloud.addTutorial(video);
        StartProgram.startBroker();
    }

    @AfterClass
    public static void stopStandIns() {
        StartProgram.stopStandIns();
    }

    @Test
    public void listShowsTheSixTutorialsAndATapOpensOne() {
        Context app = RuntimeEnvironment.getApplication();
        // Both first-run flags are stored as false before the activity is built, so it opens
        // without either setup step.
        SharedPreferencesUtils.put(app, "sp_is_need_first_setting_language", false);
        SharedPreferencesUtils.put(app, "sp_is_need_first_setting_wifi", false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        activity.getPageController().openFragmentById(602, new Bundle(), false);
        settle();
        TutorialsListFragment screen = null;
        // Only a visible TutorialsListFragment counts; if none is shown, screen stays null.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof TutorialsListFragment && f.isVisible()) {
                screen = (TutorialsListFragment) f;
            }
        }
        if (screen == null) {
            throw new AssertionError("TutorialsListFragment not shown for route 602");
        }
        RecyclerView list = screen.requireView().findViewById(R.id.fragment_tutorial_recycler_view);
        // Six items and not seven: the cloud video stored for order 0 adds no row.
        assertEquals(6, list.getAdapter().getItemCount());
        TextView first = list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.item_tutorials_list_tv_content);
        // The first row shows the program's own title string, not the cloud video's title.
        assertEquals(app.getString(R.string.tutorials_video_title1), first.getText().toString());

        // The user allowed the app to read the storage before; a tap on the tutorial opens it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_tutorials_list_ll_root));
        settle();
        TextView title = activity.findViewById(R.id.fragment_tutorial_video_tv_title);
        // A missing title view compares as null, so the test fails on the assertion rather than on
        // a NullPointerException.
        assertEquals(app.getString(R.string.tutorials_video_title1), title == null ? null : title.getText().toString());
    }

    /**
     * A second cloud video for the first tutorial: the page reads the first frame of each, and
     * Back before those reads answer closes the page without a crash.
     */
    @Test
    public void backWhileTheTutorialsVideosLoadClosesThePage() throws Exception {
        // This video has only an order and a URL, and with order 0 the first tutorial now has two
        // cloud videos.
        com.google.gson.JsonObject video = new com.google.gson.JsonObject();
        video.addProperty("order", 0);
        video.addProperty("url", CloudServer.startShared().getUrl() + "/video0b.mp4");
        CloudServer.startShared().addTutorial(video);
        StartProgram.firstRunDone();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        activity.getPageController().openFragmentById(602, new Bundle(), false);
        settle();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Deque<Runnable> io = new ConcurrentLinkedDeque<>();
        // The executor only adds each task to the deque, so no io work runs until the test polls
        // it.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.from(io::add));
        // an error that no code takes ends the app on the device
        Deque<Throwable> crashes = new ConcurrentLinkedDeque<>();
        // The thread's own handler is kept so it can be restored in finally, while errors reaching
        // the handler are collected for the check below.
        Thread.UncaughtExceptionHandler device = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((thread, error) -> crashes.add(error));
        try {
            RecyclerView list = activity.findViewById(R.id.fragment_tutorial_recycler_view);
            tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_tutorials_list_ll_root));
            // the page asks the cloud for its videos and hands each a first-frame read
            for (int i = 0; i < 100 && io.size() < 2; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            assertTrue("the first-frame reads wait", io.size() >= 2);
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof TutorialsVideoFragment) {
                    // view_title_ll_left is the video page's Back control, and it is tapped while
                    // the reads are still waiting.
                    tap(f.requireView().findViewById(R.id.view_title_ll_left));
                }
            }
            settle();
            // The scheduler is reset before the held tasks run, so any io work they start goes to
            // the normal scheduler instead of the deque.
            RxJavaPlugins.setIoSchedulerHandler(null);
            // The held reads run on the test thread after the page has closed, so their results
            // reach a page that is gone.
            for (Runnable read = io.poll(); read != null; read = io.poll()) {
                read.run();
            }
            settle();
        } finally {
            RxJavaPlugins.setIoSchedulerHandler(null);
            Thread.currentThread().setUncaughtExceptionHandler(device);
        }
        // The message lists any collected errors.
        assertTrue(String.valueOf(crashes), crashes.isEmpty());
        // With no player view left in the activity, the video page has closed.
        assertNull(activity.findViewById(R.id.fragment_tutorial_video_player));
    }

}
