/*
 * Shows a home screen made of an auto-advancing image slider above a list of video rows that is
 * filled page by page from a JSON feed, plus four text links that open other screens. onCreateView
 * sizes the pager, wires the listeners and starts JSONAsyncTask for the first page. onResume
 * either starts RequestImgTask for the slider items or, when products is already loaded,
 * re-attaches the slider and restarts its timer. Each finished list task appends rows to the
 * shared mList and installs a scroll listener that starts JSONAsyncTaskPage for the next curPage.
 * The flags isLoading, theEnd, dataError and slideError are shared between these tasks and
 * listeners, and onPause and onDestroy cancel the tasks and stop the slider.
 */
package com.oblevex.vuilam.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblevex.vuilam.AdapterHome;
import com.oblevex.vuilam.BXHPage;
import com.oblevex.vuilam.PlayVideo;
import com.oblevex.vuilam.R;
import com.oblevex.vuilam.ThinhHanhPage;
import com.oblevex.vuilam.ThoiSuPage;
import com.oblevex.vuilam.TinhYeuPage;
import com.oblevex.vuilam.adapter.ImageSlideAdapter;
import com.oblevex.vuilam.bean.Product;
import com.oblevex.vuilam.json.GetJSONObject;
import com.oblevex.vuilam.json.JsonReader;
import com.oblevex.vuilam.model.ViewAds;
import com.oblevex.vuilam.model.ViewBody;
import com.oblevex.vuilam.model.ViewHeader;
import com.oblevex.vuilam.utils.CheckNetworkConnection;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The AsyncTask inner classes read and write this fragment's fields directly, and their
 * doInBackground methods also write theEnd and products off the main thread.
 */
public class HomeFragment extends Fragment {  
	
	public static final String ARG_ITEM_ID = "home_fragment";

	FragmentActivity activity;
	
	/**
	 * Set true while the user drags the pager and read by the slide runnable to stop re-posting; a
	 * touch release sets it false again.
	 */
	boolean stopSliding = false;
	private ViewPager mViewPager;
	/**
	 * Request address that sendRequest passes to RequestImgTask for the slider items.
	 */
	String url = "http://www.videofeed.example/jsonimage/";

	/**
	 * Made visible by the RequestImgTask constructor and hidden again in its onPostExecute.
	 */
	LinearLayout linLoading;
	ProgressBar progress;
	/**
	 * The first-page task shows this after a failure, and tapping it retries the same page.
	 */
	TextView txtError;
	TextView txtError2;
	
	/**
	 * Both delays are in milliseconds: 5000 is the wait between automatic slides, and 10000 is the
	 * longer wait before sliding resumes after the user lets go of the pager.
	 */
	private static final long ANIM_VIEWPAGER_DELAY = 5000;
	private static final long ANIM_VIEWPAGER_DELAY_USER_VIEW = 10000;
	private ListView mListView;
	/**
	 * Backing list for AdapterHome, holding ViewHeader, ViewBody and ViewAds objects, hence the
	 * Object element type; both list tasks append to it and onDestroy sets it to null.
	 */
	private ArrayList<Object> mList = new ArrayList<Object>();
	AdapterHome adapterHome;
	/**
	 * Guards the scroll listeners so that only one next-page request starts at a time; it is set
	 * before a request starts and cleared in each onPostExecute.
	 */
	public boolean isLoading = false;
	/**
	 * ftView is the footer added while a next page loads; ftViewError replaces it after a next
	 * page fails.
	 */
	public View ftView, ftViewError;
	/**
	 * These fields belong to one HomeFragment, so a new fragment starts from page 0 with the end
	 * and error marks cleared. curPage is the page number last requested.
	 */
	int curPage = 0, dataError = 0, slideError = 0, theEnd = 0;
	/**
	 * First visible row, recorded on every scroll and restored with setSelection after each
	 * adapter change so the list keeps its place.
	 */
	int position = 0;
	
	/**
	 * taskPage loads the first page (and retries), while taskPage2 holds the latest next-page
	 * request; both are cancelled on failure and in onDestroy.
	 */
	private JSONAsyncTask taskPage;
	private JSONAsyncTaskPage taskPage2;
	private Runnable animateViewPager;
	private Handler handler;
	
	RequestImgTask task;
	/**
	 * Slider items; null means they have not been loaded, which is what onResume checks before
	 * sending a request.
	 */
	List<Product> products;
	AlertDialog alertDialog;
	String message;
	
	View vHome;
	/**
	 * Container with id image, shown or hidden by the scroll listeners and hidden for good once
	 * the slider request returns null.
	 */
	RelativeLayout rv;
	
	
    @Override  
    public void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        // Kept so that sendRequest, the dialog builder and the slider adapter have a context.
        activity = getActivity();
    }  
  
    @Override  
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  
            Bundle savedInstanceState) {  
    	View view = inflater.inflate(R.layout.home, container, false);

    	// Must run before mViewPager gets its listeners further down, since this is where the
    	// field is assigned.
    	findViewPager(view);
    	
    	vHome = view;
    	rv = (RelativeLayout) view.findViewById(R.id.image);
    	linLoading = (LinearLayout) view.findViewById(R.id.loadingSlide);
    	progress = (ProgressBar) view.findViewById(R.id.progressbar_loading);
    	
    	mListView = (ListView) view.findViewById(android.R.id.list);
		// Both footers are inflated without a parent because the list attaches and detaches them
		// itself later.
		ftView = ((LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.footer_view, null, false);
		ftViewError = ((LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.footer_view_error, null, false);
		
		txtError = (TextView) view.findViewById(R.id.textError);
		txtError2 = (TextView) view.findViewById(R.id.textError2);
		txtError.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A fresh task object is needed because an AsyncTask instance can be executed only
				// once.
				taskPage = new JSONAsyncTask();
				taskPage.execute("http://www.videofeed.example/jsondata/?key=android&ac=load&page="
						+ curPage);
			}
		});
		
		
		TextView tvThinhHanh = (TextView) view.findViewById(R.id.tvThinhHanh);
		// Each of the four text links opens its own screen with request code 100.
		tvThinhHanh.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomeFragment.this.getActivity(), ThinhHanhPage.class);
				HomeFragment.this.startActivityForResult(intent, 100);
			}
		});
		
		TextView tvBXH = (TextView) view.findViewById(R.id.tvBXH);
		tvBXH.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomeFragment.this.getActivity(), BXHPage.class);
				HomeFragment.this.startActivityForResult(intent, 100);
			}
		});
		
		TextView tvThoiSu = (TextView) view.findViewById(R.id.tvThoiSu);
		tvThoiSu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomeFragment.this.getActivity(), ThoiSuPage.class);
				HomeFragment.this.startActivityForResult(intent, 100);
			}
		});
		
		TextView tvTinhYeu = (TextView) view.findViewById(R.id.tvTinhYeu);
		tvTinhYeu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomeFragment.this.getActivity(), TinhYeuPage.class);
				HomeFragment.this.startActivityForResult(intent, 100);
			}
		});
		
		mViewPager.setOnPageChangeListener(new PageChangeListener());
		// requestDisallowInterceptTouchEvent keeps parent views from taking over the swipe, and
		// returning false still lets the pager handle the event. The first ACTION_MOVE stops the
		// slide chain, and ACTION_UP rebuilds it with the longer delay.
		mViewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				v.getParent().requestDisallowInterceptTouchEvent(true);
				switch (event.getAction()) {
					case MotionEvent.ACTION_UP:
						// calls when touch release on ViewPager
						if (products != null && products.size() != 0) {
							// The flag has to be cleared before posting, otherwise the new
							// runnable would return at once without sliding or re-posting.
							stopSliding = false;
							runnable(products.size());
							handler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY_USER_VIEW);
						}
						break;
					case MotionEvent.ACTION_MOVE:
						// calls when ViewPager touch
						if (handler != null && stopSliding == false) {
							// Setting the flag also stops a runnable that is already running from
							// re-posting, while removeCallbacks drops the one that is pending.
							stopSliding = true;
							handler.removeCallbacks(animateViewPager);
						}
						break;
				}
				return false;
			}
		});        
        
		// The first page is requested as soon as the view exists; the scroll listener installed
		// after it finishes asks for later pages.
		taskPage = new JSONAsyncTask();
		taskPage.execute("http://www.videofeed.example/jsondata/?key=android&ac=load&page="
				+ curPage);
        return view;  
    }  
    
	/**
	 * Sizes the pager to a 240:640 height-to-width ratio of the screen width using integer
	 * arithmetic, so a 1080 px wide display gives 1080 * 240 / 640 = 405 px, while the width fills
	 * the parent.
	 */
	@SuppressWarnings("deprecation")
	private void findViewPager(View view) {
		
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int mDisplayWidth = metrics.widthPixels;
		
		int height = mDisplayWidth * 240 / 640;	
		
		mViewPager = (ViewPager) view.findViewById(R.id.view_pager);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.height = height;
		
		mViewPager.setLayoutParams(layoutParams);
	}

    /**
     * This builds a new Handler and a new self-reposting runnable for a slider of size pages.
     * Callers post animateViewPager afterwards. At the last page it goes back to page 0, and it
     * stops re-posting once stopSliding is true. A chain still pending, as after a tap with no
     * move, is removed first, so only one chain runs.
     */
    public void runnable(final int size) {
        if (handler != null)
            handler.removeCallbacks(animateViewPager);
        handler = new Handler();
        animateViewPager = new Runnable() {
            public void run() {
                if (!stopSliding) {
                    // Wraps around: with size 3 the slides go 0, 1, 2, then back to 0, and that
                    // jump uses the non-animated setCurrentItem.
                    if (mViewPager.getCurrentItem() == size - 1) {
                    	mViewPager.setCurrentItem(0);
                    } else {
                    	mViewPager.setCurrentItem(
                    			mViewPager.getCurrentItem() + 1, true);
                    }
                    // Re-posting through the field keeps the chain alive until stopSliding is set
                    // or the callback is removed.
                    handler.postDelayed(animateViewPager,
                            ANIM_VIEWPAGER_DELAY);
                }
            }
        };

    }
    
    @Override
    public void onResume() {
        // On the first resume nothing is loaded yet, so a request is sent. On later resumes the
        // stored products get a new adapter and the timer restarts, because onPause removed the
        // pending slide.
        if (products == null)
            sendRequest();
        else {
            mViewPager.setAdapter(new ImageSlideAdapter(activity, products,this));
            runnable(products.size());
            handler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY);
        }
        super.onResume();
    }
    
    
    @Override
    public void onPause() {
    	// Only the slider request and the pending slide are stopped here; the list page tasks are
    	// left running.
    	if (task != null)
    		task.cancel(true);
    	if (handler != null)
            handler.removeCallbacks(animateViewPager);
    	super.onPause();
    }
	
    private void sendRequest() {
    	// Without a connection no task is created and products stays null, so the next onResume
    	// tries again.
    	if (CheckNetworkConnection.isConnectionAvailable(activity)) {
    		task = new RequestImgTask(activity);
    		task.execute(url);
    	}
    }
    
	/**
	 * Builds a dialog that the user cannot cancel with back or an outside touch; it closes only
	 * when OK is pressed.
	 */
	public void showAlertDialog(String message,boolean close_activity){
		alertDialog = new AlertDialog.Builder(activity).create();
	    alertDialog.setMessage(message);
	    alertDialog.setCancelable(false);
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alertDialog.show();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	
	/**
	 * Loads the first page of the list. It returns true only for an HTTP 200 response whose JSON
	 * has an "items" array, and false for any other status or a caught parse, I/O or JSON error.
	 */
	class JSONAsyncTask extends AsyncTask<String, Void, Boolean> {
		// Rows are gathered here off the main thread, and onPostExecute adds them to mList.
		ArrayList<Object> rows = new ArrayList<Object>();
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			txtError.setVisibility(View.GONE);
			progress.setVisibility(View.VISIBLE);
		}

		@SuppressWarnings("deprecation")
		@Override
		protected Boolean doInBackground(String... urls) {
			// A new client is built for each run and shut down in the finally block, whatever the
			// outcome.
			HttpClient httpclient = new DefaultHttpClient();
			try {
				HttpGet httpGet = new HttpGet(urls[0]);
				HttpResponse response = httpclient.execute(httpGet);
				StatusLine statusLine = response.getStatusLine();
				int statusCode = statusLine.getStatusCode();
				if (statusCode == 200) {
					HttpEntity entity = response.getEntity();
					String data = EntityUtils.toString(entity);

					JSONObject jsono = new JSONObject(data);
					JSONArray jarray = jsono.getJSONArray("items");
					// A page holding exactly one item counts as the end of the feed. That item is
					// not added to the list, and theEnd stops all later paging of this fragment.
					if (jarray.length() == 1) {
						theEnd = 1;
						return true;
					}
					// shifts the ad slots by one on about half of the loads
					int adShift;
					// Uses the parity of the current time in milliseconds, so the ad positions can
					// change from one load to the next.
					if (System.currentTimeMillis() % 2 == 0) {
						adShift = 1;
					} else {
						adShift = 0;
					}
					Log.d("Tag", "ID = " + jarray.length());
					// row is 1 only on the first pass, so the item at index 0 is the only one that
					// becomes a header.
					int row = 1;
					for (int i = 0; i < jarray.length(); i++) {
						JSONObject object = jarray.getJSONObject(i);

						if (row == 1) {
							// the first item is shown as the header cell
							Log.i("Load", "curPage cellHeader: " + curPage);
							ViewHeader viewHeader = new ViewHeader();
							viewHeader.tvModelTag = object.getString("id");
							viewHeader.tvModelTitle = object.getString("title");
							viewHeader.tvModelTime = object.getString("playtime");
							viewHeader.imgModelIcon = object.getString("icon");
							String visitCount = object.getString("visiter");
							
							// An empty or non-numeric count is replaced by a fixed fallback string
							// so that the parseInt below cannot throw.
							if(visitCount.length() == 0){
								visitCount = "8210";
							}
							if (!isIntValue(visitCount)) {
								visitCount = "5240";
							}
							
							NumberFormat formatter = new DecimalFormat("#,###,###");
							// Spaces are removed and the number is grouped, with commas then
							// swapped for dots; for example "1234 567" becomes 1234567, then
							// "1,234,567", then "1.234.567", and " xem" is appended below.
							visitCount = formatter.format(Integer.parseInt(visitCount.replace(" ", ""))).replace(",", ".");
							
							viewHeader.tvModelVisit = visitCount + " xem";
							viewHeader.tvModeLink = object.getString("link");
							viewHeader.tvModeLinkUrl = object.getString("linkurl");
							// The size string joins the two fields with an x, for example "640"
							// and "360" give "640x360".
							viewHeader.tvModeSize = object.getString("width") + "x"
									+ object.getString("height");
							rows.add(viewHeader);
						} else {
							ViewBody viewBody = new ViewBody();
							// An ad row is inserted just before the body item at index 1, 12, 25
							// or 38 when adShift is 0, or 2, 13, 26 or 39 when it is 1. For
							// example, with 20 items and adShift 1 there are ads before items 2
							// and 13, giving 1 header, 19 bodies and 2 ads, 22 rows in all.
							if (i == adShift + 1 || i == adShift + 12 || i == adShift + 25 || i == adShift + 38) {
								ViewAds viewAds = new ViewAds();
								rows.add(viewAds);
							}
							viewBody.tvModelTag = object.getString("id");
							viewBody.tvModelTitle = object.getString("title");
							viewBody.tvModelTime = object.getString("playtime");
							viewBody.imgModelIcon = object.getString("icon");
							String visitCount = object.getString("visiter");
							
							if(visitCount.length() == 0){
								visitCount = "6280";
							}
							if (!isIntValue(visitCount)) {
								visitCount = "5240";
							}
							
							NumberFormat formatter = new DecimalFormat("#,###,###");
							visitCount = formatter.format(Integer.parseInt(visitCount.replace(" ", ""))).replace(",", ".");
							
							viewBody.tvModelVisit = visitCount + " xem";
							viewBody.tvModeLink = object.getString("link");
							viewBody.tvModeLinkUrl = object.getString("linkurl");
							viewBody.tvModeSize = object.getString("width") + "x"
									+ object.getString("height");
							rows.add(viewBody);
						}
						row++;
					}
						return true;
					} else {
						return false;
					}

				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					httpclient.getConnectionManager().shutdown();
				}
				// Reached only when one of the catch blocks above has run.
				return false;
			}

		@Override
		protected void onPostExecute(Boolean result) {
			// Rows are added only on success, but a new AdapterHome is built and set every time,
			// and setSelection(position) puts the list back where it was.
			progress.setVisibility(View.GONE);
			if (theEnd == 1) {
				mListView.removeFooterView(ftView);
			}
			if (result)
				mList.addAll(rows);
			
			adapterHome = new AdapterHome(getActivity(), 0, mList);
			
			mListView.setAdapter(adapterHome);
			mListView.setSelection(position);
			adapterHome.notifyDataSetChanged();
			
			isLoading = false;
			// The tapped row's values are read back from its views' text and tags and passed to
			// PlayVideo. A row that lacks one of these view ids or tags throws inside the try, and
			// the tap is ignored after the stack trace is printed.
			mListView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View layout,
						int position, long arg3) {
					try {
						
						TextView tvArtist = (TextView) layout
								.findViewById(R.id.tvArtist);
						TextView tvName = (TextView) layout
								.findViewById(R.id.tvName);
						
						TextView tvLink = (TextView) layout
								.findViewById(R.id.tvPlayTime);
						
						String id = tvName.getTag().toString();
						String link = tvLink.getTag().toString();
						String videoTitle = tvName.getText().toString();
						String videoView = tvArtist.getText().toString();
						String videoSize = tvArtist.getTag().toString();
						
						ImageView img = (ImageView) layout.findViewById(R.id.imgIcon);
						String videoLinkUrl = img.getTag().toString();
						
						Intent intent = new Intent(
								HomeFragment.this.getActivity(), PlayVideo.class);
						intent.putExtra("Id", id);
						intent.putExtra("Link", link);
						intent.putExtra("Title", videoTitle);
						intent.putExtra("Views", videoView);
						intent.putExtra("Size", videoSize);
						intent.putExtra("LinkUrl", videoLinkUrl);
						HomeFragment.this.startActivityForResult(intent, 100);
							
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			
			// This listener replaces any earlier one, so scrollCount starts again at 0.
			// scrollCount counts onScroll callbacks, not separate gestures.
			mListView.setOnScrollListener(new OnScrollListener() {
				int scrollCount = 0;
				@Override
				public void onScrollStateChanged(AbsListView arg0, int arg1) {}
				@Override
				public void onScroll(AbsListView listView, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					position = firstVisibleItem;
					scrollCount++;
					// The slider container is shown again when the top row is visible, unless the
					// slider request failed.
					if(slideError == 0){
						if(listView.getLastVisiblePosition()>0 && firstVisibleItem == 0 && rv.getVisibility() != View.VISIBLE){
							RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rv.getLayoutParams();
							params.topMargin = 2;
							rv.setLayoutParams(params);
							rv.setVisibility(View.VISIBLE);
						}
					}
					
					// It is hidden once the list is scrolled past row 2, but only after at least
					// 100 scroll callbacks.
					if(firstVisibleItem > 2 && rv.getVisibility() == View.VISIBLE && scrollCount >= 100){
						rv.setVisibility(View.GONE);
					}
					
					// The next page is requested when the last row, footers included in
					// totalItemCount, is visible, at least 10 rows exist, no request is running
					// and the end has not been reached. The loading footer is added before curPage
					// is increased.
					if (listView.getLastVisiblePosition() == totalItemCount - 1
							&& mListView.getCount() >= 10
							&& isLoading == false && theEnd == 0) {
						isLoading = true;
						mListView.addFooterView(ftView);
						curPage++;
						Log.i("Load", "curPage: " + curPage);
						if (dataError == 0) {
							Log.i("Load", "curPage home: " + curPage);
							taskPage2 = new JSONAsyncTaskPage();
							taskPage2
									.execute("http://www.videofeed.example/jsondata/?key=android&ac=load&page="
											+ curPage);
						}
					}
				}
			});
			
			// Close when error
			if (result == false) {
				// On failure only the retry text is shown; mList keeps whatever it already had.
				txtError.setVisibility(View.VISIBLE);
				progress.setVisibility(View.GONE);
				if (taskPage != null)
					taskPage.cancel(true);
				if (taskPage2 != null)
					taskPage2.cancel(true);
			}
		}
	}

	/**
	 * Returns true only when Integer.parseInt accepts the string after its spaces are removed. For
	 * example "1 200" gives true, while "1.2k" and "3000000000" (out of int range) give false, and
	 * a null input also gives false through the caught exception.
	 */
	boolean isIntValue(String s) {
		boolean isValidInteger = false;
		try {
			s = s.replace(" ", "");
			Integer.parseInt(s);
			isValidInteger = true;
		} catch (Exception ex) {
		}
		return isValidInteger;
	}
	
	/**
	 * Loads a later page. It works like JSONAsyncTask, but every item becomes a ViewBody with
	 * tvModelCat set to "VD", with no header cell and no ad rows.
	 */
	class JSONAsyncTaskPage extends AsyncTask<String, Void, Boolean> {
		// Rows are gathered here off the main thread, and onPostExecute adds them to mList.
		ArrayList<Object> rows = new ArrayList<Object>();
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			txtError.setVisibility(View.GONE);
			progress.setVisibility(View.VISIBLE);
		}

		@SuppressWarnings("deprecation")
		@Override
		protected Boolean doInBackground(String... urls) {
			HttpClient httpclient = new DefaultHttpClient();
			try {
				HttpGet httpGet = new HttpGet(urls[0]);
				HttpResponse response = httpclient.execute(httpGet);
				StatusLine statusLine = response.getStatusLine();
				int statusCode = statusLine.getStatusCode();
				if (statusCode == 200) {
					HttpEntity entity = response.getEntity();
					String data = EntityUtils.toString(entity);

					JSONObject jsono = new JSONObject(data);
					JSONArray jarray = jsono.getJSONArray("items");
					// The same end-of-feed rule as the first page applies: one item sets theEnd
					// and adds nothing.
					if (jarray.length() == 1) {
						theEnd = 1;
						return true;
					}
					Log.d("Tag", "ID = " + jarray.length());
					for (int i = 0; i < jarray.length(); i++) {
						JSONObject object = jarray.getJSONObject(i);

						ViewBody viewBody = new ViewBody();
						viewBody.tvModelTag = object.getString("id");
						viewBody.tvModelTitle = object.getString("title");
						viewBody.tvModelTime = object.getString("playtime");
						viewBody.tvModelCat = "VD";
						viewBody.imgModelIcon = object.getString("icon");
						String visitCount = object.getString("visiter");
						if(visitCount.length() == 0){
							visitCount = "6280";
						}
						
						if (!isIntValue(visitCount)) {
							visitCount = "5240";
						}
						
						NumberFormat formatter = new DecimalFormat("#,###,###");
						visitCount = formatter.format(Integer.parseInt(visitCount.replace(" ", ""))).replace(",", ".");
						
						viewBody.tvModelVisit = visitCount + " xem";
						viewBody.tvModeLink = object.getString("link");
						viewBody.tvModeLinkUrl = object.getString("linkurl");
						viewBody.tvModeSize = object.getString("width") + "x"
								+ object.getString("height");
						rows.add(viewBody);
					}
					
						Log.d("Tag", "result status = " + statusCode);
						return true;
					} else {
						return false;
					}

				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					httpclient.getConnectionManager().shutdown();
				}
				return false;
			}

		@Override
		protected void onPostExecute(Boolean result) {
			Log.d("Tag", "result = " + result);
			// dataError is cleared first, so only the failure branch at the end can set it again.
			dataError = 0;
			progress.setVisibility(View.GONE);
			if (theEnd == 1) {
				mListView.removeFooterView(ftView);
			}
			if (result)
				mList.addAll(rows);
			// The adapter built by the first page is reused when it exists, so appending to mList
			// and calling notifyDataSetChanged shows the new rows.
			if (adapterHome == null) {
				adapterHome = new AdapterHome(getActivity(), 0, mList);
			}
			mListView.setAdapter(adapterHome);
			mListView.setSelection(position);
			adapterHome.notifyDataSetChanged();
			isLoading = false;
			
			mListView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View layout,
						int position, long arg3) {
					try {

						TextView tvArtist = (TextView) layout
								.findViewById(R.id.tvArtist);
						TextView tvName = (TextView) layout
								.findViewById(R.id.tvName);

						TextView tvLink = (TextView) layout
								.findViewById(R.id.tvPlayTime);
						
						String id = tvName.getTag().toString();
						String link = tvLink.getTag().toString();
						String videoTitle = tvName.getText().toString();
						String videoView = tvArtist.getText().toString();
						String videoSize = tvArtist.getTag().toString();
						
						ImageView img = (ImageView) layout.findViewById(R.id.imgIcon);
						String videoLinkUrl = img.getTag().toString();
						
						Intent intent = new Intent(
								HomeFragment.this.getActivity(), PlayVideo.class);
						intent.putExtra("Id", id);
						intent.putExtra("Link", link);
						intent.putExtra("Title", videoTitle);
						intent.putExtra("Views", videoView);
						intent.putExtra("Size", videoSize);
						intent.putExtra("LinkUrl", videoLinkUrl);
						HomeFragment.this.startActivityForResult(intent, 100);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			
			// Same rules as the first page's listener, except that it does not add the loading
			// footer before starting the next request.
			mListView.setOnScrollListener(new OnScrollListener() {
				int scrollCount = 0;
				@Override
				public void onScrollStateChanged(AbsListView arg0, int arg1) {}
				@Override
				public void onScroll(AbsListView listView, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					position = firstVisibleItem;
					scrollCount++;
					
					Log.d("Log", "abc firstVisibleItem: " + firstVisibleItem);
					Log.d("Log", "abc visibleItemCount: " + visibleItemCount);
					Log.d("Log", "abc totalItemCount: " + totalItemCount);
					Log.d("Log", "abc getLastVisiblePosition: " + listView.getLastVisiblePosition());
					
					if(slideError == 0){
						if(listView.getLastVisiblePosition()>0 && firstVisibleItem == 0 && rv.getVisibility() != View.VISIBLE){
							RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rv.getLayoutParams();
							params.topMargin = 2;
							rv.setLayoutParams(params);
							rv.setVisibility(View.VISIBLE);
						}
					}
					
					if(firstVisibleItem > 2 && rv.getVisibility() == View.VISIBLE && scrollCount >= 100){
						rv.setVisibility(View.GONE);
					}
					
					
					if (listView.getLastVisiblePosition() == totalItemCount - 1
							&& mListView.getCount() >= 10
							&& isLoading == false && theEnd == 0) {
						isLoading = true;
						curPage++;
						Log.i("Load", "curPage: " + curPage);
						if (dataError == 0) {
							Log.i("Load", "curPage CT: " + curPage);
							taskPage2 = new JSONAsyncTaskPage();
							taskPage2
									.execute("http://www.videofeed.example/jsondata/?key=android&ac=load&page="
											+ curPage);
						}
					}
				}
			});
			
			// Close when error
			if (result == false) {
				// On failure the loading footer is swapped for ftViewError, and dataError = 1
				// keeps the scroll listener from starting more page requests.
				txtError.setVisibility(View.GONE);
				progress.setVisibility(View.GONE);
				mListView.removeFooterView(ftView);
				mListView.addFooterView(ftViewError);
				dataError = 1;
				if (taskPage != null)
					taskPage.cancel(true);
				if (taskPage2 != null)
					taskPage2.cancel(true);
			}
		}
	}


    /**
     * Every callback is empty; automatic sliding is driven by the handler, not by page events.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int arg0) {
        }

        @Override
        public void onPageScrolled(int first, float offset, int second) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }


	@Override
	public void onDestroy() {
		// All three tasks are cancelled before the list is cleared and released, then the view
		// tree under ReHome is stripped of its drawables and views.
		if (taskPage != null)
			taskPage.cancel(true);
		if (taskPage2 != null)
			taskPage2.cancel(true);
		if (task != null)
    		task.cancel(true);
		if (mList != null) {
			mList.clear();
			mList = null;
		}
		
		super.onDestroy();
		unbindDrawables(vHome.findViewById(R.id.ReHome));
		// These calls only request a garbage collection; the runtime may not run one.
		System.gc();
		Runtime.getRuntime().gc();
	}
	
	/**
	 * Walks the view tree recursively, detaching background callbacks and clearing ImageView
	 * bitmaps. It removes the children of each ViewGroup except AdapterView, whose removeAllViews
	 * throws UnsupportedOperationException. Any exception is caught and printed.
	 */
	public void unbindDrawables(View view) {
		try {
			if (view.getBackground() != null) {
				view.getBackground().setCallback(null);
			}

			if (view instanceof ImageView) {
				((ImageView) view).setImageBitmap(null);
			} else if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					unbindDrawables(((ViewGroup) view).getChildAt(i));
				}
				if (!(view instanceof android.widget.AdapterView)) {
					((ViewGroup) view).removeAllViews();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	 /**
	  * Loads the slider items. The constructor runs on the main thread when sendRequest creates
	  * the task, so it can show linLoading and clear slideError before the request starts.
	  */
	 private class RequestImgTask extends AsyncTask<String, Void, List<Product>> {
			private final WeakReference<Activity> activityWeakRef;
			Throwable error;
			
			public RequestImgTask(Activity context) {
				activityWeakRef = new WeakReference<Activity>(context);
				linLoading.setVisibility(View.VISIBLE);
				slideError = 0;
			}
			 
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			
			@Override
			protected List<Product> doInBackground(String... params) {
		        try {
		            JSONObject json = getJsonObject(params[0]);
		            if (json != null) {
		                // Only a true "status" leads to parsing "data" into products, which is
		                // assigned to the field here; otherwise "data" is kept as the message
		                // text.
		                boolean status = json.getBoolean("status"); 
		                if (status) {
		                	JSONObject data = json.getJSONObject("data");
		                    if (data !=null) {
		                    	products = JsonReader.getHome(data);
		                    }else {
		                        String strMessage = json.getString("data");
		                        message = strMessage;
		                    }	                   
		                } else {
		                    String strMessage = json.getString("data");
		                    message = strMessage;
		                }
		            }
		        } catch (Exception e) {
		            e.printStackTrace();
		        }
		        
		        // Returns the products field, so on any failure the result is whatever products
		        // held before, possibly null.
		        return products;
		    }
			
		    /**
		     * Any exception from the fetch is swallowed and turned into null, which doInBackground
		     * treats as no response.
		     */
		    public JSONObject getJsonObject(String url) {
		        JSONObject jsonObject = null;
		        try {
		            jsonObject = GetJSONObject.getJSONObject(url);
		        } catch (Exception e) {}
		        return jsonObject;
		    }
			
			@Override
			protected void onPostExecute(List<Product> result) {
				super.onPostExecute(result);
				linLoading.setVisibility(View.GONE);
				// The slider is only set up while the referenced activity is not finishing, and
				// only for a non-empty list, which gets a new ImageSlideAdapter and starts sliding
				// after the 5 second delay.
				if (activityWeakRef != null && !activityWeakRef.get().isFinishing()) {
					if (error != null && error instanceof IOException) {
						message = getResources().getString(R.string.time_out);
		            } else if (error != null) {
		            	message = getResources().getString(R.string.error_occured);
		            } else {
		            	products = result;
		            	if ( result != null && products != null && products.size() != 0) {
		            		mViewPager.setAdapter(new ImageSlideAdapter(activity, products,HomeFragment.this));
		            		runnable(products.size());
		            		handler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY);
		            	}
		            }
				}
				
				// A null result sets slideError, which hides the slider container and keeps the
				// scroll listeners from showing it until a new RequestImgTask clears the flag; an
				// empty list does not trigger this.
				if(result == null){
					slideError = 1;
					rv.setVisibility(View.GONE);
				}
		     
			}
	    }
}
