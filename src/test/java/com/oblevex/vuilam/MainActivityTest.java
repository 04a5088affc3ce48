/*
 * Robolectric test that MainActivity opens on the home fragment and that each tab puts its own
 * fragment into the container.
 */
package com.oblevex.vuilam;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.oblevex.vuilam.fragment.DownloadFragment;
import com.oblevex.vuilam.fragment.HomeFragment;
import com.oblevex.vuilam.fragment.Search_Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    @Test
    public void showsHomeFirstAndEachTabSwapsInItsFragment() throws Exception {
        MainActivity activity = Host.launch();
        // Home is the only fragment added with a tag, so it is found by tag; the others are found
        // by container id.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(HomeFragment.ARG_ITEM_ID) instanceof HomeFragment);

        activity.findViewById(R.id.tabSearch).performClick();
        // settle lets the committed replace run before the container is checked.
        Host.settle();
        assertTrue(shown(activity) instanceof Search_Fragment);

        activity.findViewById(R.id.tabDownload).performClick();
        Host.settle();
        assertTrue(shown(activity) instanceof DownloadFragment);

        activity.findViewById(R.id.tabHome).performClick();
        Host.settle();
        assertTrue(shown(activity) instanceof HomeFragment);
    }

    /**
     * The fragment now in the container, whatever its tag.
     */
    private static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
