/*
 * Robolectric tests of the category screens against the test video server. They cover opening a
 * category from its home link, its title, row count and ad placement, tapping a row into the
 * player, and the retry after a failed load.
 */
package com.oblevex.vuilam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.oblevex.vuilam.model.ViewAds;
import com.oblevex.vuilam.model.ViewBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import videoserver.VideoServer;

@RunWith(RobolectricTestRunner.class)
public class CategoryPageTest {

    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    /**
     * Clicks the given home view, then builds the category activity named by the intent it
     * started, passing that intent. It settles so the feed load finishes before the test reads the
     * list.
     */
    private CategoryPage openFromHome(int link) throws Exception {
        MainActivity home = Host.launch();
        home.findViewById(link).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        CategoryPage page = (CategoryPage) Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(CategoryPage.class), intent).setup().get();
        Host.settle();
        return page;
    }

    @Test
    public void linkOpensTheCategoryListAndARowOpensThePlayer() throws Exception {
        CategoryPage page = openFromHome(R.id.tvThoiSu);
        assertTrue(page instanceof ThoiSuPage);
        assertEquals("Thời sự", ((TextView) page.findViewById(R.id.txtTitle)).getText().toString());
        ListView list = (ListView) page.findViewById(android.R.id.list);
        // Ten rows fit nine feed items plus one ad before the second video, so the ad sits at
        // index 1.
        assertEquals(10, list.getAdapter().getCount());
        assertTrue(list.getAdapter().getItem(1) instanceof ViewAds);
        ViewBody first = (ViewBody) list.getAdapter().getItem(0);
        assertEquals("Tin nóng: xe buýt chở toàn gà", first.tvModelTitle);

        // Position 0 is a video, not an ad, so the tap starts the player.
        shadowOf(list).performItemClick(0);
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(PlayVideo.class.getName(), intent.getComponent().getClassName());
        assertEquals(first.tvModeLink, intent.getStringExtra("Link"));
        assertEquals(first.tvModelVisit, intent.getStringExtra("Views"));
        // The stub item's width and height are both 240.
        assertEquals("240x240", intent.getStringExtra("Size"));
    }

    @Test
    public void unreachableServerShowsErrorAndTapLoadsOnceBack() throws Exception {
        // With the server down the load fails and the error text shows. After a restart, tapping
        // that text reloads the full list.
        VideoServer.stop();
        CategoryPage page = Robolectric.buildActivity(TinhYeuPage.class).setup().get();
        Host.settle();
        View error = page.findViewById(R.id.textError);
        assertEquals(View.VISIBLE, error.getVisibility());
        VideoServer.start();
        error.performClick();
        Host.settle();
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(10, ((ListView) page.findViewById(android.R.id.list)).getAdapter().getCount());
    }
}
