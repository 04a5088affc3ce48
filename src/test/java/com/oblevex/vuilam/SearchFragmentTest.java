/*
 * Checks the search tab of MainActivity: the default list, keyword search, opening the player from
 * a result, the no-data and error states, a search sent while the first load still runs, and the
 * UnicodeString helpers. search types a text and sends Enter, then waits with Host.settle; enter
 * does the same without waiting, so a request can still be in flight when the tab is left.
 */
package com.oblevex.vuilam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.oblevex.vuilam.model.ViewBody;
import com.oblevex.vuilam.model.ViewHeader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import videoserver.VideoServer;

@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        Host.start();
        activity = Host.launch();
    }

    private ListView openSearch() throws Exception {
        activity.findViewById(R.id.tabSearch).performClick();
        Host.settle();
        return (ListView) activity.findViewById(android.R.id.list);
    }

    private void search(String text) throws Exception {
        enter(text);
        Host.settle();
    }

    private void enter(String text) {
        EditText input = (EditText) activity.findViewById(R.id.inputSearch);
        input.setText(text);
        // Only a key-down Enter is sent, so the field must act on ACTION_DOWN.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    /**
     * Counts ViewBody rows only, leaving out header and ad rows.
     */
    private static int videos(ListView list) {
        int videos = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            videos += list.getAdapter().getItem(i) instanceof ViewBody ? 1 : 0;
        }
        return videos;
    }

    @Test
    public void showsDefaultListThenSearchResultsThatOpenThePlayer() throws Exception {
        ListView list = openSearch();
        // Before any search the tab shows twelve videos.
        assertEquals(12, videos(list));

        // Doubled and trailing spaces and the "!" must not change the query: four results, each
        // with "hài hước" in its lower-cased title.
        search("  Hài  hước! ");
        assertEquals(4, videos(list));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof ViewBody) {
                assertTrue(((ViewBody) list.getAdapter().getItem(i)).tvModelTitle.toLowerCase().contains("hài hước"));
            }
        }
        // Row 0 can be an ad, so the first video is then at row 1.
        int row = list.getAdapter().getItem(0) instanceof ViewBody ? 0 : 1;
        shadowOf(list).performItemClick(row);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayVideo.class.getName(), intent.getComponent().getClassName());
        assertEquals(((ViewBody) list.getAdapter().getItem(row)).tvModeLink, intent.getStringExtra("Link"));

        search("vịt");
        assertEquals(1, videos(list));
        int vit = list.getAdapter().getItem(0) instanceof ViewBody ? 0 : 1;
        // Views are shown with dots grouping thousands and " xem" appended.
        assertEquals("5.176 xem", ((ViewBody) list.getAdapter().getItem(vit)).tvModelVisit);
    }

    @Test
    public void searchWhileTheFirstLoadRunsShowsOnlyItsResultsAndLeavingThenIsSafe() throws Exception {
        activity.findViewById(R.id.tabSearch).performClick();
        // idle runs only what is due now, so the tab's first load may still be pending when the
        // search is sent; the list must then show only the search's four results.
        shadowOf(Looper.getMainLooper()).idle();
        search("  Hài  hước! ");
        assertEquals(4, videos((ListView) activity.findViewById(android.R.id.list)));

        activity.findViewById(R.id.tabHome).performClick();
        Host.settle();
        activity.findViewById(R.id.tabSearch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The search is sent and the tab left at once; coming back home must show a normal feed
        // beginning with its header.
        enter("mèo");
        activity.findViewById(R.id.tabHome).performClick();
        Host.settle();
        assertTrue(((ListView) activity.findViewById(android.R.id.list)).getAdapter().getItem(0) instanceof ViewHeader);
    }

    @Test
    public void noMatchShowsNoDataAndFailureShowsErrorThatReloads() throws Exception {
        ListView list = openSearch();
        search("không có đâu");
        // A query with no match shows the no-data text.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtNodata).getVisibility());

        VideoServer.stop();
        search("mèo");
        View error = activity.findViewById(R.id.textError);
        assertEquals(View.VISIBLE, error.getVisibility());
        // A failed search shows the error and hides the no-data text; tapping the error after the
        // restart reloads the default twelve.
        assertEquals(View.GONE, activity.findViewById(R.id.txtNodata).getVisibility());
        VideoServer.start();
        error.performClick();
        Host.settle();
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(12, videos(list));
    }

    @Test
    public void unicodeStringMakesPlainKeywords() {
        UnicodeString u = new UnicodeString();
        // ConvertString strips Vietnamese accents and turns "Đ" into "D".
        assertEquals("Hai huoc Dang do", u.ConvertString("Hài hước Đặng đỏ"));
        // trim collapses runs of spaces and tabs to one space and drops them at both ends.
        assertEquals("a b c", u.trim("  a   b \t c "));
        // trimC removes punctuation, leaving single spaces between words.
        assertEquals("Hai huoc 2", u.trimC("Hai huoc! 2?"));
        assertEquals("Hai huoc", u.trimC(u.trim(u.ConvertString("Hài  hước!"))));
    }
}
