/*
 * Drives the downloads tab of MainActivity and the PlayVideoOff offline player under Robolectric.
 * It checks listing, the info and delete menu items, playback, autoplay, rotation and the
 * storage-permission answer. Each test seeds the BestFunny folder by copying sample mp4 files and
 * registering their width and height with ShadowMediaMetadataRetriever, so the app reads
 * dimensions for those paths without decoding anything. The list helpers find rows by the
 * videoTitle of ViewOff items and skip other row types, while tap and the player tests read the
 * Intent a screen started to check the extras (Link, Width, Height) that flow from the list into
 * the player. The permission test replays the system's answer through the activity's own dispatch
 * path.
 */
package com.oblevex.vuilam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.oblevex.vuilam.model.ViewOff;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    /**
     * Item ids handed to onMenuItemSelected; the test expects 4 to open the info dialog and 5 to
     * delete the file, so these must match the ids the row menu uses.
     */
    private static final int DELETE_ID = 5;
    private static final int INFO_ID = 4;
    /**
     * Resolved against Robolectric's external storage directory; the app is expected to list, play
     * from and create this same folder.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "BestFunny");
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        Host.start();
        activity = Host.launch();
    }

    /** Puts a video into BestFunny as a download would, with the metadata the device reads from it. */
    private void saved(String name, String media, String width, String height) throws Exception {
        // Creates the folder on first use; when it already exists mkdirs just returns false.
        folder.mkdirs();
        File file = new File(folder, name);
        // Files.copy throws FileAlreadyExistsException when the target exists, so each name can be
        // saved only once per test.
        Files.copy(new File("stubs/server/media/" + media).toPath(), file.toPath());
        // The shadow answers by path, so the key must be the same path the app later hands to the
        // retriever; values are strings, as the real retriever returns them.
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, width);
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, height);
    }

    private ListView openDownloads() throws Exception {
        // android.R.id.list is looked up after the tab switch, so the caller gets the list the
        // downloads screen shows; the tests keep using this reference after later refreshes.
        activity.findViewById(R.id.tabDownload).performClick();
        Host.settle();
        return (ListView) activity.findViewById(android.R.id.list);
    }

    private static List<String> titles(ListView list) {
        // Only ViewOff rows count, and sorting makes the result independent of the app's row
        // order, so files saved as "Mèo con.mp4", "Chó hát.mp4" and "Vịt đi học.MP4" compare equal
        // to ["Chó hát", "Mèo con", "Vịt đi học"].
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof ViewOff) {
                titles.add(((ViewOff) list.getAdapter().getItem(i)).videoTitle);
            }
        }
        Collections.sort(titles);
        return titles;
    }

    private static int position(ListView list, String title) {
        // Returns the adapter position of the first ViewOff whose title matches exactly, or -1
        // when none does; callers pass titles that are listed.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row instanceof ViewOff && ((ViewOff) row).videoTitle.equals(title)) {
                return i;
            }
        }
        return -1;
    }

    private void menu(ListView list, String title, int item) throws Exception {
        // getChildAt counts only attached children, so the adapter position is shifted by the
        // first visible position; the row must be on screen or the lookup gives null.
        View row = list.getChildAt(position(list, title) - list.getFirstVisiblePosition());
        // The row's linOpt view is clicked before the item is dispatched, so whatever that click
        // sets up for this row is in place when the selection runs.
        row.findViewById(R.id.linOpt).performClick();
        // With FEATURE_CONTEXT_MENU, Activity.onMenuItemSelected routes the item to
        // onContextItemSelected; RoboMenuItem carries only the id.
        activity.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, new RoboMenuItem(item));
        Host.settle();
    }

    private Intent tap(ListView list, String title, Activity screen) {
        // Clicks by adapter position, then takes the next Intent the given screen started;
        // getNextStartedActivity removes it from the shadow's queue and gives null when nothing
        // was started.
        shadowOf(list).performItemClick(position(list, title));
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void listsShowsInfoDeletesAndOpensTheOfflinePlayer() throws Exception {
        // Granted up front so opening the tab lists the folder instead of waiting on a permission
        // answer.
        Host.grantStorage();
        saved("Mèo con.mp4", "wide.mp4", "320", "180");
        saved("Chó hát.mp4", "tall.mp4", "180", "320");
        // An upper-case extension still counts as a video, and the listed title drops it just as
        // for ".mp4".
        saved("Vịt đi học.MP4", "square.mp4", "240", "240");
        ListView list = openDownloads();
        assertEquals(List.of("Chó hát", "Mèo con", "Vịt đi học"), titles(list));

        menu(list, "Mèo con", INFO_ID);
        // Reads the message of the most recent dialog, the one the info item opened.
        String info = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // Only a prefix is compared because the date after it is not fixed by the test; the size
        // is the copied sample's, shown rounded as "2 KB".
        assertTrue(info.startsWith("Tên video: Mèo con\n\nDung lượng: 2 KB\nNgày tải: "));

        // Delete must remove the file, confirm with a toast and refresh the same list view without
        // reopening the tab.
        menu(list, "Chó hát", DELETE_ID);
        assertFalse(new File(folder, "Chó hát.mp4").exists());
        assertEquals("Video 'Chó hát' đã được xóa thành công.", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("Mèo con", "Vịt đi học"), titles(list));

        // Tapping a row opens PlayVideoOff with the file name, extension kept, as Link and the
        // width and height registered in saved.
        Intent open = tap(list, "Mèo con", activity);
        assertEquals(PlayVideoOff.class.getName(), open.getComponent().getClassName());
        assertEquals("Mèo con.mp4", open.getStringExtra("Link"));
        assertEquals("320", open.getStringExtra("Width"));
        assertEquals("180", open.getStringExtra("Height"));
    }

    /**
     * Opens PlayVideoOff directly with the extras a tapped download row carries; Link is the name
     * plus ".mp4", so the file must have been saved with a lower-case extension. setup() runs
     * create, start and resume before the test looks at it.
     */
    private ActivityController<PlayVideoOff> play(String name, String width, String height) throws Exception {
        Intent intent = new Intent(activity, PlayVideoOff.class)
                .putExtra("Link", name + ".mp4").putExtra("Title", name).putExtra("Date", "17/12/2026")
                .putExtra("Width", width).putExtra("Height", height);
        ActivityController<PlayVideoOff> player = Robolectric.buildActivity(PlayVideoOff.class, intent).setup();
        Host.settle();
        return player;
    }

    @Test
    public void offlinePlayerPlaysTheFileAndListsTheFolder() throws Exception {
        saved("Mèo con.mp4", "wide.mp4", "320", "180");
        saved("Chó hát.mp4", "tall.mp4", "180", "320");
        ActivityController<PlayVideoOff> controller = play("Mèo con", "320", "180");
        PlayVideoOff player = controller.get();
        // videoView is read straight from the activity's field.
        ShadowVideoView video = shadowOf(player.videoView);
        // The player must point the VideoView at the file inside BestFunny, given as a path.
        assertEquals(new File(folder, "Mèo con.mp4").getPath(), video.getVideoPath());
        // The prepared callback is fired by hand; the player is expected to start playback from
        // it, which the shadow records as START.
        video.getOnPreparedListener().onPrepared(new MediaPlayer());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // The player's own list shows every file in the folder, the playing one included.
        ListView list = (ListView) player.findViewById(R.id.listView);
        assertEquals(List.of("Chó hát", "Mèo con"), titles(list));
        // Sizes are rendered as in the info dialog, so the sample comes out as "2 KB".
        assertEquals("2 KB", ((ViewOff) list.getAdapter().getItem(0)).videoSize);
        // Tapping another download starts the player again for that file and finishes the current
        // screen.
        Intent next = tap(list, "Chó hát", player);
        assertEquals("Chó hát.mp4", next.getStringExtra("Link"));
        assertEquals("180", next.getStringExtra("Width"));
        assertTrue(player.isFinishing());

        // After the lifecycle ends a ringing call must no longer reach the player; toasts are
        // reset first so earlier ones don't count, and none may follow.
        controller.pause().stop().destroy();
        ShadowToast.reset();
        TelephonyManager phone = (TelephonyManager) player.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "0901234567");
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void offlinePanelKeepsItsHeightAfterRotatingAndAnUnreadSizeOpensSquare() throws Exception {
        saved("Mèo con.mp4", "wide.mp4", "320", "180");
        ActivityController<PlayVideoOff> controller = play("Mèo con", "320", "180");
        View panel = controller.get().findViewById(R.id.LayoutVideo);
        int width = controller.get().getResources().getDisplayMetrics().widthPixels;
        // Panel height is the screen width scaled by the video's height over width: a
        // 1080-pixel-wide screen and a 320x180 video give 1080 * 180 / 320 = 607 with integer
        // division.
        assertEquals(width * 180 / 320, panel.getLayoutParams().height);
        // Rotating to landscape and back must leave the panel at the portrait height computed from
        // the same extras.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        assertEquals(width * 180 / 320, panel.getLayoutParams().height);

        // With "0" for both sides the player can't scale, so it falls back to a square panel as
        // tall as the screen is wide.
        panel = play("Mèo con", "0", "0").get().findViewById(R.id.LayoutVideo);
        assertEquals(width, panel.getLayoutParams().height);
    }

    @Test
    public void offlineAutoplayOpensTheFirstRowWhenOnAndReplaysWhenOff() throws Exception {
        saved("Mèo con.mp4", "wide.mp4", "320", "180");
        saved("Chó hát.mp4", "tall.mp4", "180", "320");
        // With autoplay on, completion must open the file of row 0 and finish the current player.
        Host.autoPlay("true");
        PlayVideoOff player = play("Mèo con", "320", "180").get();
        ListView list = (ListView) player.findViewById(R.id.listView);
        // Completion is fired by hand through the listener the player registered on its VideoView.
        shadowOf(player.videoView).getOnCompletionListener().onCompletion(new MediaPlayer());
        Intent next = shadowOf(player).getNextStartedActivity();
        assertEquals(((ViewOff) list.getAdapter().getItem(0)).videoTitle + ".mp4", next.getStringExtra("Link"));
        assertTrue(player.isFinishing());

        // With autoplay off, completion must restart the same video and start no other screen.
        Host.autoPlay("false");
        player = play("Mèo con", "320", "180").get();
        shadowOf(player.videoView).getOnCompletionListener().onCompletion(new MediaPlayer());
        assertEquals(ShadowVideoView.START, shadowOf(player.videoView).getCurrentVideoState());
        assertNull(shadowOf(player).getNextStartedActivity());
    }

    /** The user's answer to the permission request, handed back as the system does. */
    private void answer(int result) {
        // Built like the result Intent the system's permission screen returns: the requested names
        // and a parallel array of results, one entry each here.
        Intent data = new Intent(PackageManager.ACTION_REQUEST_PERMISSIONS)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {result});
        // dispatchRequestPermissionsResult is hidden from the SDK, so it is called by reflection
        // to hand the answer on as the platform would; the request code comes from the activity's
        // last request, so a request must have been made first.
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchRequestPermissionsResult",
                ClassParameter.from(int.class, shadowOf(activity).getLastRequestedPermission().requestCode),
                ClassParameter.from(Intent.class, data));
    }

    @Test
    public void refusedPermissionListsNothingAndGrantedOneListsTheEmptyFolder() throws Exception {
        // Opening the tab without a grant makes the app request storage access, which answer then
        // refuses.
        ListView list = openDownloads();
        answer(PackageManager.PERMISSION_DENIED);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Truy cập lưu trữ bị TỪ CHỐI"));
        // A refused grant leaves the list without any adapter.
        assertNull(list.getAdapter());

        list = openDownloads();
        // The shadow is granted before the answer arrives so any permission check made while
        // handling it also passes.
        Host.grantStorage();
        answer(PackageManager.PERMISSION_GRANTED);
        Host.settle();
        // Granting creates BestFunny even though nothing was saved, and the empty list shows no
        // error text.
        assertTrue(folder.isDirectory());
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.textError).getVisibility());
    }
}
