package com.oblevex.vuilam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.oblevex.vuilam.model.ViewAds;
import com.oblevex.vuilam.model.ViewBody;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import videoserver.VideoServer;

@RunWith(RobolectricTestRunner.class)
public class PlayVideoTest {
    /**
     * Started by the tap on the first home row; its extras are what open hands to the player.
     */
    private Intent fromFeed;
    /**
     * Holds only the most recently opened player's controller.
     */
    private ActivityController<PlayVideo> controller;
    private final File folder = new File(Environment.getExternalStorageDirectory(), "BestFunny");

    @Before
    public void setUp() throws Exception {
        Host.start();
        MainActivity home = Host.launch();
        // Row 0 of the home list is the header video, so every test plays the same video.
        shadowOf((ListView) home.findViewById(android.R.id.list)).performItemClick(0);
        fromFeed = shadowOf(home).getNextStartedActivity();
    }

    private PlayVideo open() throws Exception {
        controller = Robolectric.buildActivity(PlayVideo.class, fromFeed).setup();
        Host.settle();
        return controller.get();
    }

    @Test
    public void playsTheVideoWithRelatedListShareCallPauseAndBack() throws Exception {
        PlayVideo player = open();
        // Title and view count come straight from the extras of the tapped row.
        assertEquals("Mèo con nhảy múa cực hài", ((TextView) player.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("1.234.567 xem", ((TextView) player.findViewById(R.id.txtViews)).getText().toString());
        ShadowVideoView video = shadowOf(player.videoView);
        assertEquals("http://www.videoclips.example/apps/download/YOUR_DOWNLOAD_KEY/meo-con-nhay-mua-cuc-hai.mp4",
                video.getVideoURIString());
        // Firing the prepared callback must start playback and hide the loading spinner.
        video.getOnPreparedListener().onPrepared(new MediaPlayer());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals(View.GONE, player.findViewById(R.id.progress_video).getVisibility());

        ListView related = (ListView) player.findViewById(R.id.listView);
        // Nine rows, ads included; the loop checks the playing video's link is left out of its own
        // related list.
        assertEquals(9, related.getAdapter().getCount());
        for (int i = 0; i < related.getAdapter().getCount(); i++) {
            Object row = related.getAdapter().getItem(i);
            assertFalse(row instanceof ViewBody && ((ViewBody) row).tvModeLink.equals("meo-con-nhay-mua-cuc-hai.mp4"));
        }
        // Row 0 can be an ad, in which case the first video sits at row 1.
        int row = related.getAdapter().getItem(0) instanceof ViewBody ? 0 : 1;
        shadowOf(related).performItemClick(row);
        Intent next = shadowOf(player).getNextStartedActivity();
        assertEquals(((ViewBody) related.getAdapter().getItem(row)).tvModeLink, next.getStringExtra("Link"));

        TelephonyManager phone = (TelephonyManager) player.getSystemService(Context.TELEPHONY_SERVICE);
        // A ringing call pauses playback and going idle resumes it, through the listener the
        // player registered with the phone service.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        player.findViewById(R.id.LinShare).performClick();
        // Sharing starts a chooser whose EXTRA_INTENT holds the ACTION_SEND Intent; its text is
        // the title, a newline and the page address built from the LinkUrl extra.
        Intent chooser = shadowOf(player).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Mèo con nhảy múa cực hài\nhttp://www.videoclips.example/video/meo-con-nhay-mua-cuc-hai",
                share.getStringExtra(Intent.EXTRA_TEXT));

        // Back finishes the player with result code 100 for the caller.
        player.onBackPressed();
        assertTrue(player.isFinishing());
        assertEquals(100, shadowOf(player).getResultCode());
        // Once destroyed, a ringing call must leave the VideoView state untouched.
        controller.pause().stop().destroy();
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void sizeWithoutAWidthOpensTheVideoInASquareFrame() throws Exception {
        // "x720" has an empty width before the "x", so the player can't scale and falls back to a
        // square frame as tall as the screen is wide.
        fromFeed.putExtra("Size", "x720");
        PlayVideo player = open();
        int width = player.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, player.findViewById(R.id.LayoutVideo).getLayoutParams().height);
    }

    @Test
    public void downloadAsksForPermissionThenSavesTheVideoOnceAndAFailedOneNot() throws Exception {
        // ShadowStatFs counts blocks of 4096 bytes, so 100000 free blocks give 409,600,000 bytes,
        // well over the 50 MB a download needs.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        PlayVideo player = open();
        player.findViewById(R.id.imgDownload).performClick();
        // With no grant yet, the first tap only asks for storage access.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(player).getLastRequestedPermission().requestedPermissions[0]);

        // The shadow grant comes first, then the result goes straight to
        // onRequestPermissionsResult with request code 100, the code the player is expected to
        // have used.
        Host.grantStorage();
        player.onRequestPermissionsResult(100, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        // The server goes down before the download is confirmed, so the transfer fails; no partial
        // file may be left and a failure toast is shown.
        VideoServer.stop();
        // The dialog's positive button confirms the download.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle();
        File saved = new File(folder, "Mèo con nhảy múa cực hài.mp4");
        assertFalse(saved.exists());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("không thành công"));

        // With the server back, a second attempt saves exactly the sample file's bytes.
        VideoServer.start();
        player.findViewById(R.id.imgDownload).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle();
        assertEquals(new File("stubs/server/media/wide.mp4").length(), saved.length());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("đã được tải về thành công"));

        // A third tap finds the saved file and only reports it, asking nothing.
        player.findViewById(R.id.imgDownload).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("đã được tải trước đó"));
    }

    @Test
    public void downloadRefusesWithoutFiftyMegabytesFree() throws Exception {
        Host.grantStorage();
        // 12000 free blocks of 4096 bytes are 49,152,000 bytes, just under the 52,428,800 of 50
        // MB, so the download is refused before anything is written.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 12000, 12000);
        PlayVideo player = open();
        player.findViewById(R.id.imgDownload).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Không đủ bộ nhớ"));
        assertFalse(new File(folder, "Mèo con nhảy múa cực hài.mp4").exists());
    }

    @Test
    public void endOfVideoOpensFirstRelatedRowWithAutoplayOnAndReplaysWithItOff() throws Exception {
        Host.autoPlay("true");
        PlayVideo player = open();
        ListView related = (ListView) player.findViewById(R.id.listView);
        // The clock's parity puts the ad row first; autoplay must then take the video below it.
        for (int i = 0; i < 30 && related.getAdapter().getItem(0) instanceof ViewBody; i++) {
            // Advancing the main looper's clock by 1 ms changes the parity before the next open;
            // 30 tries bound the loop.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
            player = open();
            related = (ListView) player.findViewById(R.id.listView);
        }
        // Fails if 30 tries never put the ad first.
        assertTrue(related.getAdapter().getItem(0) instanceof ViewAds);
        shadowOf(player.videoView).getOnCompletionListener().onCompletion(new MediaPlayer());
        Intent next = shadowOf(player).getNextStartedActivity();
        // Autoplay must skip the ad and open the first video row, at position 1.
        assertEquals(((ViewBody) related.getAdapter().getItem(1)).tvModeLink, next.getStringExtra("Link"));
        assertTrue(player.isFinishing());

        // With autoplay off, completion restarts the same video and neither starts nor finishes
        // any screen.
        Host.autoPlay("false");
        player = open();
        ShadowVideoView video = shadowOf(player.videoView);
        video.getOnCompletionListener().onCompletion(new MediaPlayer());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertNull(shadowOf(player).getNextStartedActivity());
        assertFalse(player.isFinishing());
    }

    @Test
    public void failedRelatedListShowsErrorThatReloads() throws Exception {
        // With the server down the related list fails and shows the error text; clicking it after
        // the restart hides it and reloads all nine rows.
        VideoServer.stop();
        PlayVideo player = open();
        View error = player.findViewById(R.id.textError);
        assertEquals(View.VISIBLE, error.getVisibility());
        VideoServer.start();
        error.performClick();
        Host.settle();
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(9, ((ListView) player.findViewById(R.id.listView)).getAdapter().getCount());
    }
}
