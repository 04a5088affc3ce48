package com.oblevex.vuilam;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import videoserver.VideoServer;

/**
 * What the device does for the app under Robolectric: the video server stand-in running, the
 * app's AsyncTasks run on an executor that the host drives, and the main looper's clock moved on.
 */
public class Host {
    private static PausedExecutorService executor;

    /** Starts the server stand-in and takes over the app's AsyncTasks. */
    public static void start() throws Exception {
        VideoServer.start();
        executor = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(executor);
    }

    /** Starts the app from its launcher, as the device does, and lets its first loads finish. */
    public static MainActivity launch() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    /** Runs the pending background work and the main looper until both are quiet. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            int ran = executor.runAll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(30);
            if (ran == 0 && i > 3) {
                return;
            }
        }
    }

    /** The user's grant of the storage permission. */
    public static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The autoplay switch as the players saved it last ("true" or "false"). */
    public static void autoPlay(String on) {
        RuntimeEnvironment.getApplication().getSharedPreferences("AutoPlay", 0).edit().putString("switch", on).commit();
    }
}
