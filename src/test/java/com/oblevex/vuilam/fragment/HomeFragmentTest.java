/*
 * Checks the home tab of MainActivity: the first page with its header row, video rows and one ad,
 * the five-page slider and its timer, paging when the list reaches its end, the end of the feed,
 * error footers and retries, and the view-count parser. open launches a fresh MainActivity each
 * time, and home looks the HomeFragment up by its tag so tests can read its paging state (curPage,
 * theEnd, dataError, ftViewError) directly. leaveAndReopenHome checks that a feed rebuilt after
 * switching tabs pages from 0 again.
 */
package com.oblevex.vuilam.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.oblevex.vuilam.Host;
import com.oblevex.vuilam.MainActivity;
import com.oblevex.vuilam.PlayVideo;
import com.oblevex.vuilam.R;
import com.oblevex.vuilam.model.ViewAds;
import com.oblevex.vuilam.model.ViewBody;
import com.oblevex.vuilam.model.ViewHeader;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import videoserver.VideoServer;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    private ListView open() throws Exception {
        activity = Host.launch();
        return (ListView) activity.findViewById(android.R.id.list);
    }

    private HomeFragment home() {
        return (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag(HomeFragment.ARG_ITEM_ID);
    }

    private void scrollToEnd(ListView list) throws Exception {
        // Selecting the last position counts as reaching the end, letting the fragment request the
        // next page.
        list.setSelection(list.getCount() - 1);
        Host.settle();
    }

    /** Taps "Tìm kiếm", then "Trang chủ", and checks that the new feed starts at page 0 and pages on. */
    private void leaveAndReopenHome() throws Exception {
        activity.findViewById(R.id.tabSearch).performClick();
        Host.settle();
        activity.findViewById(R.id.tabHome).performClick();
        Host.settle();
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        // The header of a rebuilt feed is the first page's top video again.
        assertEquals("Mèo con nhảy múa cực hài", ((ViewHeader) list.getAdapter().getItem(0)).tvModelTitle);
        int rows = list.getAdapter().getCount();
        scrollToEnd(list);
        // One scroll on a new feed loads page 1, so curPage reads 1 and rows are added.
        assertEquals(1, home().curPage);
        assertTrue(list.getAdapter().getCount() > rows);
    }

    @Test
    public void showsFeedAndSliderAndOpensThePlayer() throws Exception {
        ListView list = open();
        // Row 0 is a ViewHeader holding the feed's top video.
        ViewHeader header = (ViewHeader) list.getAdapter().getItem(0);
        assertEquals("Mèo con nhảy múa cực hài", header.tvModelTitle);
        assertEquals("1.234.567 xem", header.tvModelVisit);
        int videos = 0, ads = 0;
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            videos += row instanceof ViewBody ? 1 : 0;
            ads += row instanceof ViewAds ? 1 : 0;
        }
        // The first page holds twelve videos, one in the header and eleven as rows, with one ad
        // row among them.
        assertEquals(11, videos);
        assertEquals(1, ads);

        ViewPager slider = (ViewPager) activity.findViewById(R.id.view_pager);
        assertEquals(5, slider.getAdapter().getCount());

        // Tapping the header passes the video's fields as string extras: Link, Title, Views, Size
        // as width x height, LinkUrl and Id.
        shadowOf(list).performItemClick(0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayVideo.class.getName(), intent.getComponent().getClassName());
        assertEquals("meo-con-nhay-mua-cuc-hai.mp4", intent.getStringExtra("Link"));
        assertEquals("Mèo con nhảy múa cực hài", intent.getStringExtra("Title"));
        assertEquals("1.234.567 xem", intent.getStringExtra("Views"));
        assertEquals("320x180", intent.getStringExtra("Size"));
        assertEquals("video/meo-con-nhay-mua-cuc-hai", intent.getStringExtra("LinkUrl"));
        assertEquals("101", intent.getStringExtra("Id"));

        slider.getChildAt(0).performClick();
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayVideo.class.getName(), intent.getComponent().getClassName());
        // Slider pages open the player too, with views formatted the same way.
        assertTrue(intent.getStringExtra("Views").endsWith(" xem"));
    }

    @Test
    public void sliderAdvancesOnceEveryFiveSecondsAndTenAfterATap() throws Exception {
        open();
        ViewPager slider = (ViewPager) activity.findViewById(R.id.view_pager);
        int page = slider.getCurrentItem();
        // After five seconds the slider moves one page, wrapping from the last page to 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals((page + 1) % 5, slider.getCurrentItem());

        // A tap that the pager takes itself, as while a slide settles: down and up, no move.
        View.OnTouchListener touch = shadowOf(slider).getOnTouchListener();
        touch.onTouch(slider, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        touch.onTouch(slider, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        // After a tap the next move waits ten seconds, then the five-second rhythm resumes:
        // starting from page 3, the slider shows 4, then 0 after the tap's ten seconds, then 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals((page + 2) % 5, slider.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals((page + 3) % 5, slider.getCurrentItem());
    }

    @Test
    public void viewCountsThatAreNotIntsAreNotParsed() {
        HomeFragment fragment = new HomeFragment();
        // Spaces inside the number are tolerated, while words and values past the int maximum of
        // 2,147,483,647 are not.
        assertTrue(fragment.isIntValue(" 12 345"));
        assertFalse(fragment.isIntValue("nhiều"));
        assertFalse(fragment.isIntValue("3000000000"));
    }

    @Test
    public void pagesUntilTheOneItemPageEndsTheFeedAndHomeTabStartsAgain() throws Exception {
        ListView list = open();
        // Each scroll loads one more page: pages 1 and 2 here.
        scrollToEnd(list);
        scrollToEnd(list);
        // Rows before the final scroll, footer left out.
        int rows = list.getAdapter().getCount() - list.getFooterViewsCount();
        // The server answers page 3 with a one-item array, which the fragment takes as the end:
        // theEnd becomes 1, nothing is added and the footer goes.
        scrollToEnd(list);
        assertEquals(3, home().curPage);
        assertEquals(1, home().theEnd);
        assertEquals(rows, list.getAdapter().getCount());
        assertEquals(0, list.getFooterViewsCount());
        leaveAndReopenHome();
    }

    @Test
    public void failedPageShowsErrorFooterAndFailedFirstLoadRetriesOnTap() throws Exception {
        ListView list = open();
        // A failed page sets dataError to 1 and adds ftViewError as the footer; removing it
        // returns true only because that exact view is attached.
        VideoServer.stop();
        scrollToEnd(list);
        assertEquals(1, home().dataError);
        assertEquals(1, list.getFooterViewsCount());
        assertTrue(list.removeFooterView(home().ftViewError));
        VideoServer.start();
        // With the server back, a rebuilt feed pages normally from 0.
        leaveAndReopenHome();

        VideoServer.stop();
        // A first load that fails shows the error text; tapping it after the restart hides it and
        // reloads the feed with its header.
        list = open();
        View error = activity.findViewById(R.id.textError);
        assertEquals(View.VISIBLE, error.getVisibility());
        VideoServer.start();
        error.performClick();
        Host.settle();
        assertEquals(View.GONE, error.getVisibility());
        assertTrue(list.getAdapter().getItem(0) instanceof ViewHeader);
    }
}
