/*
 * Shows one fragment at a time in the container and swaps it when a tab is tapped, starting with
 * home on a fresh launch. Every tap builds a new fragment and replaces the current one.
 */
package com.oblevex.vuilam;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.oblevex.vuilam.fragment.DownloadFragment;
import com.oblevex.vuilam.fragment.HomeFragment;
import com.oblevex.vuilam.fragment.Search_Fragment;

/**
 * The launcher: a container that shows the home, search or downloads fragment, and a tab bar
 * that switches between them.
 */
public class MainActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// After recreation the fragment manager restores the shown fragment, so home is only added
		// on a fresh start.
		if (savedInstanceState == null) {
			show(new HomeFragment(), HomeFragment.ARG_ITEM_ID);
		}
		findViewById(R.id.tabHome).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				show(new HomeFragment(), HomeFragment.ARG_ITEM_ID);
			}
		});
		findViewById(R.id.tabSearch).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				show(new Search_Fragment(), null);
			}
		});
		findViewById(R.id.tabDownload).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				show(new DownloadFragment(), null);
			}
		});
	}

	/**
	 * Only home gets a tag, which lets it be found by tag. commit runs the replace later on the
	 * main thread.
	 */
	private void show(Fragment fragment, String tag) {
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.container, fragment, tag)
				.commit();
	}
}
