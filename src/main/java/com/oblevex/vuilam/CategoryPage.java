/*
 * Loads one category's first page of videos in the background and lists them with ad rows mixed
 * in; tapping a video row opens the player. Subclasses pass the category key, which goes into the
 * request, and the title shown on top. onCreate wires the views and starts a JSONAsyncTask. Its
 * onPostExecute refills the shared mList and sets an adapter over it, so list positions and mList
 * indexes match. A failed load shows txtError instead, and tapping it starts a new task.
 */
package com.oblevex.vuilam;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblevex.vuilam.model.ViewAds;
import com.oblevex.vuilam.model.ViewBody;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The list of one category's videos, with ad rows mixed in. A tap on a video opens the player.
 * Each category screen gives its key for the feed and its title.
 */
public abstract class CategoryPage extends Activity {

	private final String category;
	private final String title;
	/**
	 * Rows in list order: ViewBody for videos, ViewAds for ads. Only onPostExecute fills it, on
	 * the main thread.
	 */
	private final ArrayList<Object> mList = new ArrayList<Object>();
	ListView mListView;
	ProgressBar progress;
	TextView txtError;

	protected CategoryPage(String category, String title) {
		this.category = category;
		this.title = title;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category_page);
		((TextView) findViewById(R.id.txtTitle)).setText(title);
		progress = (ProgressBar) findViewById(R.id.progressbar_loading);
		mListView = (ListView) findViewById(android.R.id.list);
		txtError = (TextView) findViewById(R.id.textError);
		// A tap on the error text retries the whole load, and onPreExecute hides the text again.
		txtError.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new JSONAsyncTask().execute();
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Ad rows take positions too, so only ViewBody rows react. The extras use the same
				// keys and request code the home slider sends.
				if (mList.get(position) instanceof ViewBody) {
					ViewBody video = (ViewBody) mList.get(position);
					Intent intent = new Intent(CategoryPage.this, PlayVideo.class);
					intent.putExtra("Id", video.tvModelTag);
					intent.putExtra("Link", video.tvModeLink);
					intent.putExtra("Title", video.tvModelTitle);
					intent.putExtra("Views", video.tvModelVisit);
					intent.putExtra("Size", video.tvModeSize);
					intent.putExtra("LinkUrl", video.tvModeLinkUrl);
					startActivityForResult(intent, 100);
				}
			}
		});
		new JSONAsyncTask().execute();
	}

	class JSONAsyncTask extends AsyncTask<Void, Void, ArrayList<Object>> {

		@Override
		protected void onPreExecute() {
			txtError.setVisibility(View.GONE);
			progress.setVisibility(View.VISIBLE);
		}

		@SuppressWarnings("deprecation")
		@Override
		protected ArrayList<Object> doInBackground(Void... none) {
			DefaultHttpClient client = new DefaultHttpClient();
			try {
				HttpResponse response = client.execute(new HttpGet(
						"http://www.videofeed.example/jsondata/?key=android&ac=load&cat=" + category + "&page=0"));
				// Any status other than 200 returns null, which onPostExecute turns into the error
				// text.
				if (response.getStatusLine().getStatusCode() != 200) {
					return null;
				}
				JSONArray items = new JSONObject(EntityUtils.toString(response.getEntity())).getJSONArray("items");
				ArrayList<Object> rows = new ArrayList<Object>();
				// With 9 items only the check at 1 fires, giving 9 videos plus one ad, 10 rows in
				// all, with the ad at index 1.
				for (int i = 0; i < items.length(); i++) {
					JSONObject item = items.getJSONObject(i);
					// Ad rows go before the videos at 1, 12, 25 and 38, as in the home feed.
					if (i == 1 || i == 12 || i == 25 || i == 38) {
						rows.add(new ViewAds());
					}
					ViewBody video = new ViewBody();
					// getString throws on a missing key, so one incomplete item fails the whole
					// page through the catch below.
					video.tvModelTag = item.getString("id");
					video.tvModelTitle = item.getString("title");
					video.tvModelTime = item.getString("playtime");
					video.tvModelCat = "VD";
					video.imgModelIcon = item.getString("icon");
					// Spaces are stripped first. An empty count gets one fixed value, and one that
					// is not 1 to 9 digits gets another. This keeps Integer.parseInt in range,
					// since 999999999 fits in an int.
					String views = item.getString("visiter").replace(" ", "");
					if (views.length() == 0) views = "6280";
					if (!views.matches("\\d{1,9}")) views = "5240";
					// Grouping is by three: 1234567 formats to "1,234,567", then the commas become
					// dots, giving "1.234.567 xem".
					video.tvModelVisit = new DecimalFormat("#,###,###").format(Integer.parseInt(views)).replace(",", ".") + " xem";
					video.tvModeLink = item.getString("link");
					video.tvModeLinkUrl = item.getString("linkurl");
					video.tvModeSize = item.getString("width") + "x" + item.getString("height");
					rows.add(video);
				}
				return rows;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			} finally {
				// The client is shut down on every path, the early return and the exception
				// included.
				client.getConnectionManager().shutdown();
			}
		}

		@Override
		protected void onPostExecute(ArrayList<Object> rows) {
			progress.setVisibility(View.GONE);
			if (rows == null) {
				txtError.setVisibility(View.VISIBLE);
				return;
			}
			// Clearing first keeps a retry from appending to the previous rows.
			mList.clear();
			mList.addAll(rows);
			mListView.setAdapter(new AdapterContent(CategoryPage.this, 0, mList));
		}
	}
}
