/*
 * Shows a searchable video list. On creation it starts a background load of the default search
 * feed, and pressing Enter in the search box clears the list and starts a keyword search. Each
 * load runs in a JSONAsyncTask, which fetches and parses the feed into ViewBody rows with ViewAds
 * rows mixed in. Back on the main thread it appends them to the shared mList and binds a new
 * AdapterHome. The task field holds the latest load, so a new search or onDestroy can cancel it.
 * Tapping a row opens PlayVideo with values read back from that row's views.
 */
package com.oblevex.vuilam.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblevex.vuilam.AdapterHome;
import com.oblevex.vuilam.PlayVideo;
import com.oblevex.vuilam.R;
import com.oblevex.vuilam.UnicodeString;
import com.oblevex.vuilam.model.ViewAds;
import com.oblevex.vuilam.model.ViewBody;
import com.oblevex.vuilam.utils.CheckNetworkConnection;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class Search_Fragment extends Fragment {

	public View ftView;
	public boolean isLoading = false;
	/**
	 * The most recently started load. It is replaced on retry and on each search, and cancelled
	 * before a search and in onDestroy.
	 */
	private JSONAsyncTask task;
	/**
	 * Shared by every load. It is cleared before a search, filled only in onPostExecute, and set
	 * to null in onDestroy after the running task is cancelled.
	 */
	private ArrayList<Object> mList;
	private ListView mListView;
	AlertDialog alertDialog;
	AdapterHome adapterHome;
	ProgressBar progress;
	/**
	 * List index scrolled to after each successful load; nothing here changes it from 0.
	 */
	int position=0;
	View vSearch;
	TextView txtError,txtNodata;
	private EditText inputSearch;
	String message;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.search_list, container, false);
		vSearch = rootView;
		
		// Offline only raises a dialog. The load below still starts and, if it fails, shows
		// txtError.
		checkInternet();
			
		txtNodata = (TextView) rootView.findViewById(R.id.txtNodata);
		
		progress = (ProgressBar) rootView.findViewById(R.id.progressbar_loading);
		mListView = (ListView) rootView.findViewById(android.R.id.list);
		mList = new ArrayList<Object>();
		
		LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ftView = layoutInflater.inflate(R.layout.footer_view, null, false);
		
		txtError = (TextView) rootView.findViewById(R.id.textError); // ko co ket noi
		// Tapping the error text retries the default feed with a fresh task, since an AsyncTask
		// instance can execute only once.
		txtError.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				task = new JSONAsyncTask();
				task.execute("http://api.videoapp.example/jsondata/search/?key=android&ac=load");
			}
		});
		
		task = new JSONAsyncTask();
		task.execute("http://api.videoapp.example/jsondata/search/?key=android&ac=load");
		
		inputSearch = (EditText) rootView.findViewById(R.id.inputSearch);
		inputSearch.setSelected(false);
		
		inputSearch.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				// Acts only on the key-down of Enter, so one press starts one search. Returning
				// false lets the EditText still handle the key.
				if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {					
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(inputSearch.getApplicationWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
					
					String query = inputSearch.getText().toString();
					
					UnicodeString u = new UnicodeString();
					// The query is normalized through UnicodeString before it is put into the URL.
					query = u.trim(u.ConvertString(query));
					query = u.trimC(query);
					// Spaces become '+' for the query string, e.g. "phim hai" gives
					// keyword=phim+hai.
					String query_string = query.replace(" ", "+");
					
					// The list is emptied and the adapter notified before the new load appends its
					// rows.
					if(mList != null) mList.clear();					
					if(adapterHome != null) adapterHome.notifyDataSetChanged();
					
					// A load still running is cancelled, so only this search fills the list.
					if (task != null) task.cancel(true);
					task = new JSONAsyncTask();
					task.execute("http://api.videoapp.example/jsondata/search/?key=android&ac=search&keyword=" + query_string);
				}
				return false;
			}
		});
		
		inputSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				
				// Focusing a box that still holds the last query clears it, so typing starts
				// fresh.
				if(hasFocus && inputSearch.getText().length() > 0){					
					inputSearch.setText("");
				}
			}
		});
		
		inputSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable arg0) {				
				
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
				
			}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}
		});
		
		return rootView;
	}
		
	@Override	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void checkInternet() {		
		if (!CheckNetworkConnection.isConnectionAvailable(getActivity())) {
			
			message = getResources().getString(R.string.no_internet_connection_vn);
			showAlertDialog(message, true);
		}

	}

	public void showAlertDialog(String message, boolean status) {
				
		alertDialog = new AlertDialog.Builder(getActivity()).create();

		alertDialog.setMessage(message);
		// Not cancelable, so the OK button is the only way to close it.
		alertDialog.setCancelable(false);
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});


		alertDialog.show();
	}
	
	@Override
	public void onDestroy() {
		// After a cancel, AsyncTask calls onCancelled instead of onPostExecute, so a late result
		// never reaches the mList nulled below.
		if (task != null) task.cancel(true);
		if(mList != null){
			mList.clear();
			mList = null;
		}		
		
		super.onDestroy();
		// Runs after super.onDestroy and walks the view tree from searchLayout down.
		unbindDrawables(vSearch.findViewById(R.id.searchLayout));
		System.gc();
		Runtime.getRuntime().gc();
	}
	
	/**
	 * Recursively detaches background drawable callbacks and clears ImageView bitmaps, then
	 * removes each ViewGroup's children. An exception is printed and ends only the call it
	 * occurred in.
	 */
	public void unbindDrawables(View view) {
		
		try{				
			
			if (view.getBackground() != null) {
				view.getBackground().setCallback(null);
			}
			
			if (view instanceof ImageView) {			
				((ImageView) view).setImageBitmap(null);
				
			} else if (view instanceof ViewGroup) {			
				
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					unbindDrawables(((ViewGroup) view).getChildAt(i));
				}
				
				// AdapterView does not support removeAllViews, so its children are left attached.
				if(!(view instanceof AdapterView)){
					((ViewGroup) view).removeAllViews();
				}
				
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	class JSONAsyncTask extends AsyncTask<String, Void, Integer> {
		// Rows are gathered here off the main thread, and onPostExecute adds them to mList.
		ArrayList<Object> rows = new ArrayList<Object>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			txtError.setVisibility(View.GONE);
			progress.setVisibility(View.VISIBLE);			
		}

		@Override
		protected Integer doInBackground(String... params) {

			HttpClient httpClient = new DefaultHttpClient();
			try {

				HttpGet httpGet = new HttpGet(params[0]);
				HttpResponse httpResponse = httpClient.execute(httpGet);
				int responseCode = httpResponse.getStatusLine().getStatusCode();

				// A non-200 status falls through to return -1, the same as a network or JSON
				// error.
				if (responseCode == 200) {
					HttpEntity httpEntity = httpResponse.getEntity();
					String response = EntityUtils.toString(httpEntity);
					
					// The literal body "nodata" means an empty result and maps to 0.
					if (response.equals("nodata")) {
						return 0;
					} else {						

						JSONObject jsonObject = new JSONObject(response);
						JSONArray nodesArray = jsonObject.getJSONArray("items");
						int check = 0;
						int rand = 0;
						
						// rand is 1 when the current millisecond count is even and 0 when it is
						// odd, which shifts every ad position by one row.
						int temp = (int) (System.currentTimeMillis() % 2); 
						if (temp == 0) {// mặc định hoặc chẵn
							rand = check + 1;
						} else {// lẻ
							rand = check;
						}
						
						for (check = 0; check < nodesArray.length(); check++) {
							
							JSONObject e = nodesArray.getJSONObject(check);
							ViewBody viewListHome = new ViewBody();
							
							// An ad row goes before the item at index rand+2, rand+13, rand+26 or
							// rand+38. With rand 1 that is before items 3, 14, 27 and 39, and only
							// indexes the array reaches get an ad.
							if (check == rand+2 || check == rand+13 || check == rand+26 || check == rand+38 ) {
								
								ViewAds viewAds = new ViewAds();
								rows.add(viewAds);
							}
							
							viewListHome.tvModelTag = (e.getString("id"));
							viewListHome.tvModelTitle = (e.getString("title"));
							viewListHome.tvModelTime = (e.getString("playtime"));
							viewListHome.tvModelCat = "VD";
							viewListHome.imgModelIcon = (e.getString("icon"));

							String visit_count = e.getString("visiter");
							// Empty or non-integer counts are replaced by fixed fallback numbers,
							// so parseInt below cannot throw.
							if (visit_count.length() == 0) visit_count = "6280";
							if(isIntValue(visit_count) == false) visit_count = "5240"; //5.240
							
							DecimalFormat formatter = new DecimalFormat("#,###,###");
							// Groups thousands and swaps commas for dots. For example, 1234567
							// becomes "1.234.567 xem" where the locale's grouping separator is a
							// comma.
							visit_count = formatter.format(Integer.parseInt(visit_count.replace(" ", ""))).replace(",", ".") + " xem";
							viewListHome.tvModelVisit = visit_count;
							
							viewListHome.tvModeLink = (e.getString("link"));
							viewListHome.tvModeLinkUrl = (e.getString("linkurl"));
							viewListHome.tvModeSize = e.getString("width") + "x" + e.getString("height");
															
							rows.add(viewListHome);
						}

						return 1;
					}

				}
			} catch (ParseException e1) {
				e1.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				// Runs on every path, including the early returns of 0 and 1.
				httpClient.getConnectionManager().shutdown();
			}

			return -1;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			Log.d("Tag", "result = " + result);
			
			// Result 1 appends the gathered rows, hides the progress bar and both messages, and
			// binds a new AdapterHome over the whole mList.
			if (result == 1) {
				mList.addAll(rows);

				progress.setVisibility(View.GONE);
				txtError.setVisibility(View.GONE);
				txtNodata.setVisibility(View.GONE);
				
				adapterHome = new AdapterHome(getActivity(), 0, mList);
				mListView.setAdapter(adapterHome);
				mListView.setSelection(position);

				isLoading = false;

				mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// The id, link, title, views, size and image URL come from the tags and
						// text of the row's views. Any exception, such as a missing view or tag,
						// is printed and no activity starts.
						try {
							
							TextView tvSize = (TextView) view.findViewById(R.id.tvArtist);
							TextView tvId = (TextView) view.findViewById(R.id.tvName);
							TextView tvLinkhd=(TextView) view.findViewById(R.id.tvPlayTime);
							String str_link = tvLinkhd.getTag().toString();

							Intent intent = new Intent(getActivity(), PlayVideo.class);
							intent.putExtra("Id", tvId.getTag().toString());
							intent.putExtra("Link", str_link);
							intent.putExtra("Title", tvId.getText().toString());
							intent.putExtra("Views", tvSize.getText().toString());
							intent.putExtra("Size", tvSize.getTag().toString());
							ImageView img=(ImageView) view.findViewById(R.id.imgIcon);
		                    intent.putExtra("LinkUrl", img.getTag().toString());
							startActivityForResult(intent, 100);
							
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
			// Result -1 shows the tappable error text; 0 shows the no-data text instead.
			if (result == -1) {
				txtNodata.setVisibility(View.GONE);
				txtError.setVisibility(View.VISIBLE);
				progress.setVisibility(View.GONE);
				if (task != null) task.cancel(true);
			}
			if (result == 0) {
				txtError.setVisibility(View.GONE);
				txtNodata.setVisibility(View.VISIBLE);
				progress.setVisibility(View.GONE);
				if (task != null) task.cancel(true);
			}
		}
	}
	
	/**
	 * Ignores spaces, then reports whether the rest parses as an int. Empty text, other characters
	 * or a value beyond int range give false; "3 000" gives true.
	 */
	boolean isIntValue(String str){		
		try{
			str = str.replace(" ", "");
			Integer.parseInt(str);
			return true;
		}catch(Exception e){
			return false;			
		}
	}
	
}
