/*
 * Plays one MP4 from the BestFunny folder on external storage, named by the Link extra, and lists
 * every MP4 in that folder below the player so the user can pick another. onCreate sizes the video
 * area from the Width and Height extras and the screen, sets up the player listeners, then starts
 * TaskLoadVideo, which reads each file's date, size, dimensions and thumbnail off the main thread
 * and binds the rows in onPostExecute. Picking a row, or reaching the end of a clip with autoplay
 * on, starts a new instance of this activity with fresh extras and finishes the current one. The
 * LayoutVideo tag, "full" or "none", records the full-screen state; the controller button,
 * orientation changes and the back key all read or write it. A static counter shared by all
 * instances decides when the back key shows an interstitial ad.
 */
package com.oblevex.vuilam;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.oblevex.vuilam.model.CustomVideoView;
import com.oblevex.vuilam.model.NonScrollListView;
import com.oblevex.vuilam.model.ViewOff;

import java.io.File;
import java.io.FilenameFilter;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class PlayVideoOff extends Activity {

	/**
	 * Static, so the count carries over between instances: each video runs in a new activity, and
	 * onBackPressed counts back presses across all of them.
	 */
	private static int countAd;

	public CustomVideoView videoView;
	private InterstitialAd mInterstitial;
	private MediaController mediaControls;
	ProgressBar progressLoad;
	NonScrollListView mListView;
	private ArrayList<Object> mList = new ArrayList<Object>();
	/**
	 * Starts from the Width extra and is replaced in onPrepared by the width the player reports;
	 * the full-screen button and the back key compare width/height with 1.2.
	 */
	int widthVideo = 0;
	int heightVideo = 0;
	int screenHeight = 240;
	/**
	 * Height given to the video area when the device returns to portrait in
	 * onConfigurationChanged; onCreate rewrites it for every video.
	 */
	static int hg = 304;
	SharedPreferences autoSave;
	/**
	 * Holds "true", "false", or "" when nothing was saved and the switch is off; only "true" makes
	 * a finished clip advance to the next file.
	 */
	String check;
	private Switch autoPlay;
	ProgressBar progress;
	TextView txtError;
	AlertDialog alertDialog;
	/**
	 * Portrait height of the video area, restored by PortraitExit and PortraitExit2 when full
	 * screen ends.
	 */
	int heightExit;
	/**
	 * Both the folder scanned for the list and the prefix joined to the bare file name in the Link
	 * extra.
	 */
	final String MEDIA_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/BestFunny";
	TaskLoadVideo task;
	String getPath;
	private MyPhoneListener phoneListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.play_video_off);

		// The ad is requested at start so it may be ready by the time back is pressed;
		// onBackPressed shows it only if isLoaded is true.
		mInterstitial = new InterstitialAd(PlayVideoOff.this);
		mInterstitial.setAdUnitId(getResources().getString(
				R.string.ad_unit_id_show));
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitial.loadAd(adRequest);

		// Registered here and removed with LISTEN_NONE in onDestroy.
		phoneListener = new MyPhoneListener();
		TelephonyManager telephonyManager = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(phoneListener,
				PhoneStateListener.LISTEN_CALL_STATE);
		videoView = (CustomVideoView) findViewById(R.id.videoPlay);
		progressLoad = (ProgressBar) findViewById(R.id.progress_video);
		mListView = (NonScrollListView) findViewById(R.id.listView);
		autoSave = getApplicationContext().getSharedPreferences("AutoPlay", Context.MODE_PRIVATE);
		autoPlay = (Switch) findViewById(R.id.autoPlay);
		progress = (ProgressBar) findViewById(R.id.progressbar_loading);
		txtError = (TextView) findViewById(R.id.textError);
		// Stays visible until onPrepared hides it.
		progressLoad.setVisibility(View.VISIBLE);

		// The preference is a string; only exact "true" or "false" changes the switch, so with no
		// saved value the switch keeps the state the layout gives it.
		check = autoSave.getString("switch", "");
		Log.v("Switch State ok=", "" + check + "");

		if (check.equals("true")) {

			autoPlay.setChecked(true);
		} else if (check.equals("false")) {

			autoPlay.setChecked(false);
		}

		// Covers the case where the layout checks the switch and nothing was saved: autoplay is
		// then on as well.
		if (autoPlay.isChecked()) {

			check = "true";
		}
		autoPlay
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						Log.v("Switch State=", "" + isChecked + "");
						String state = "false";
						if (isChecked) {

							check = "true";
							state = "true";
						} else {

							check = "false";
						}

						// Clearing before the put leaves the AutoPlay file holding only the
						// "switch" key; commit writes it synchronously.
						SharedPreferences.Editor editor = autoSave.edit();
						editor.clear();
						editor.putString("switch", state);
						editor.commit();
					}
				});

		Intent get = this.getIntent();
		// Only a file name; MEDIA_PATH is joined to it before playback.
		getPath = get.getStringExtra("Link");
		String getTitle = get.getStringExtra("Title");
		String getDate = get.getStringExtra("Date");
		TextView txtTitle = (TextView) this.findViewById(R.id.txtTitle);
		txtTitle.setText(getTitle);
		TextView txtDate = (TextView) this.findViewById(R.id.txtViews);
		txtDate.setText(getDate);

		// The Width and Height extras must be decimal integer strings. A size with a 0 part, as
		// the downloads list gives when it can't read a file's size, is treated as square, so the
		// integer divisions below have a nonzero width.
		widthVideo = Integer.parseInt(get.getStringExtra("Width"));
		heightVideo = Integer.parseInt(get.getStringExtra("Height"));
		if (widthVideo == 0 || heightVideo == 0) {
			widthVideo = 360;
			heightVideo = 360;
		}
		DisplayMetrics displaymetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		// This local shadows the static hg. The static field is written only through
		// PlayVideoOff.hg below, in both branches, so it always holds this video's height.
		int hg = displaymetrics.heightPixels;
		int wd = displaymetrics.widthPixels;
		Log.v("Height Video: ", "VideoOK Video width:" + widthVideo);
		Log.v("Height Video: ", "VideoOK Video height:" + heightVideo);

		Log.v("Height Video: ", "VideoOK Screen width:" + wd);
		Log.v("Height Video: ", "VideoOK Screen height:" + hg);

		// A width/height ratio under 1.2 is treated as portrait, e.g. a 720x1280 screen gives
		// 0.5625.
		float ratioScreen = (float) wd / hg;

		// Example in portrait, 720 px wide with a 640x360 video: 720*360/640 = 405, and the static
		// hg becomes 405.
		if (ratioScreen < 1.2F) {
			screenHeight = (wd * heightVideo) / widthVideo;
			PlayVideoOff.hg = screenHeight;
		} else {
			// Example in landscape, 1280x720 with a 640x360 video: 720*360/640 = 405 is kept for
			// the return to portrait.
			hg = (hg * heightVideo) / widthVideo;
			PlayVideoOff.hg = hg;
		}

		// Recomputed whatever the branch, so the layout height always follows the current screen
		// width: the landscape example gives 1280*360/640 = 720.
		screenHeight = (wd * heightVideo) / widthVideo;

		LinearLayout mScreen = (LinearLayout) findViewById(R.id.LayoutVideo);
		RelativeLayout.LayoutParams layparams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layparams.height = screenHeight;
		mScreen.setLayoutParams(layparams);
		heightExit = screenHeight;
		Log.v("Height Video: ", "VideoOK LayOutHeight:" + screenHeight);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Pulls the spinner up by half the video height plus 20 px; with a height of 405 the
		// margin is -(202+20) = -222.
		params.topMargin = -(screenHeight / 2 + 20);
		progressLoad.setLayoutParams(params);

		try {
			String strUrl = MEDIA_PATH + "/" + getPath;
			// The controller is created only once per activity.
			if (mediaControls == null) {
				mediaControls = new FullScreenMediaController(PlayVideoOff.this);
			}
			mediaControls.setAnchorView(videoView);

			videoView.stopPlayback();
			videoView.setMediaController(mediaControls);
			videoView.setVideoPath(strUrl);
			videoView.requestFocus();

			videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {
					// The size the decoder reports replaces the values from the extras; the layout
					// height set above is not recomputed from it.
					int widthVideo_temp = mp.getVideoWidth();
					int heightVideo_temp = mp.getVideoHeight();
					PlayVideoOff.this.widthVideo = widthVideo_temp;
					PlayVideoOff.this.heightVideo = heightVideo_temp;
					Log.d("Size", "Size: " + widthVideo_temp + "x"
							+ heightVideo_temp);

					videoView.start();

					// The spinner tracks buffering during playback; returning false leaves the
					// event unhandled for any other handling.
					mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {

						@Override
						public boolean onInfo(MediaPlayer mp, int what,
								int extra) {

							if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
								Log.v("Video: ", "VideoOK Video MEDIA_INFO_BUFFERING_START");
								progressLoad.setVisibility(View.VISIBLE);
							}

							if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
								Log.v("Video: ", "VideoOK Video MEDIA_INFO_BUFFERING_END");
								progressLoad.setVisibility(View.GONE);
							}

							return false;
						}
					});

					progressLoad.setVisibility(View.GONE);
				}
			});

			// Play and pause events are only logged.
			videoView.setPlayPauseListener(new CustomVideoView.PlayPauseListener() {

				@Override
				public void onPlay() {

					Log.v("Video: ", "VideoOK Video onPlay");
				}

				@Override
				public void onPause() {
					Log.v("Video: ", "VideoOK Video onPause");
				}
			});

			videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {

					// With autoplay off, or check still "", the same clip restarts from the
					// beginning.
					if (check.equals("true")) {
						try {

							// Autoplay moves to the first shown row of the list and its file. The
							// tvName and tvDate tags must hold width and height, since onCreate
							// parses them. With an empty list getChildAt returns null and the
							// exception is only logged.
							View view = mListView.getChildAt(0);
							TextView txtTitle = (TextView) view
									.findViewById(R.id.tvName);
							TextView txtDate = (TextView) view
									.findViewById(R.id.tvDate);
							Intent intent = new Intent(getApplicationContext(),
									PlayVideoOff.class);
							// Link comes from the adapter item's videoPath cut down to its file
							// name; title, date and size come from the first visible row's views.
							intent.putExtra("Link", new File(((ViewOff) mListView.getItemAtPosition(
									mListView.getFirstVisiblePosition())).videoPath).getName());
							intent.putExtra("Title", txtTitle.getText()
									.toString());
							intent.putExtra("Date", txtDate.getText().toString());
							intent.putExtra("Width", txtTitle.getTag()
									.toString());
							intent.putExtra("Height", txtDate.getTag()
									.toString());
							// The new instance plays the next file while this one finishes, so
							// only one player stays open.
							startActivityForResult(intent, 100);
							PlayVideoOff.this.finish();

						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						videoView.start();
					}
				}
			});

			// Returning true marks the error as handled, so the completion listener does not run;
			// the dialog's OK button closes the activity.
			videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {

					showAlertDialog("Lỗi không thể phát video, xin chọn video khác.", false);

					return true;
				}
			});

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		}

		// The list loads in the background while the video prepares.
		task = new TaskLoadVideo();
		task.execute();
	}

	/**
	 * Landscape makes the video area fill the screen and marks it "full"; portrait shows the
	 * system UI flag on API 16 and later and restores a fixed height.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			SetPortrait();
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			int currentapiVersion = android.os.Build.VERSION.SDK_INT;
			if (currentapiVersion >= Build.VERSION_CODES.JELLY_BEAN) {
				getWindow().getDecorView().setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_FULLSCREEN);
			}
			PortraitExit2();

			// This overrides the heightExit set by PortraitExit2, so after rotating back the area
			// takes the static hg, e.g. 405 from the landscape example.
			LinearLayout mScreen = (LinearLayout) findViewById(R.id.LayoutVideo);
			RelativeLayout.LayoutParams layparams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			layparams.height = hg;
			mScreen.setLayoutParams(layparams);
		}
	}

	/**
	 * Same layout change as PortraitExit; called only from onConfigurationChanged.
	 */
	public void PortraitExit2() {

		LinearLayout mScreen = (LinearLayout) findViewById(R.id.LayoutVideo);
		RelativeLayout.LayoutParams layparams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layparams.height = heightExit;
		mScreen.setLayoutParams(layparams);
		mScreen.setTag("none");
	}

	/**
	 * Fills the parent without rotating; used for narrow videos and when the device turns to
	 * landscape.
	 */
	public void SetPortrait() {

		LinearLayout mScreen = (LinearLayout) findViewById(R.id.LayoutVideo);
		RelativeLayout.LayoutParams layparams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		mScreen.setLayoutParams(layparams);
		mScreen.setTag("full");
	}

	public void PortraitExit() {

		LinearLayout mScreen = (LinearLayout) findViewById(R.id.LayoutVideo);
		RelativeLayout.LayoutParams layparams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layparams.height = heightExit;
		mScreen.setLayoutParams(layparams);
		mScreen.setTag("none");

	}

	/**
	 * Switches on the current orientation: in portrait it fills the parent and requests landscape,
	 * otherwise it wraps content and requests portrait. The rotation that follows then reaches
	 * onConfigurationChanged.
	 */
	public void toggleFullScreen() {
		int orien = this.getResources().getConfiguration().orientation;
		if (orien == Configuration.ORIENTATION_PORTRAIT) {

			LinearLayout mScreen = (LinearLayout) findViewById(R.id.LayoutVideo);
			RelativeLayout.LayoutParams layparams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			mScreen.setLayoutParams(layparams);

			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			mScreen.setTag("full");
		} else {

			LinearLayout mScreen = (LinearLayout) findViewById(R.id.LayoutVideo);
			RelativeLayout.LayoutParams layparams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			mScreen.setLayoutParams(layparams);

			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			mScreen.setTag("none");
		}
	}

	/**
	 * A first press leaves full screen: wide videos (ratio 1.2 or more) rotate back, narrow ones
	 * shrink in place. Otherwise the activity finishes, sometimes after an ad.
	 */
	public void onBackPressed() {

		LinearLayout mScreen = (LinearLayout) findViewById(R.id.LayoutVideo);
		String values = mScreen.getTag().toString();
		Log.d("Tag", "MSS: " + mScreen.getTag().toString());
		if (values.equals("full")) {
			float ratioVideo = (float) widthVideo / heightVideo;

			if (ratioVideo >= 1.2) {
				toggleFullScreen();
			} else {
				PortraitExit();
			}
		} else {

			// show ad for videos.
			System.out.println("URL Pasing countAd Off = " + countAd % 5);
			// countAd starts at 0, so ads come on presses that find it at 1, 4, 9, 14 and so on;
			// it grows by one either way, and a press with no loaded ad still uses up its turn.
			if (mInterstitial.isLoaded()
				&& (countAd == 1 || countAd % 5 == 4)) {
				countAd++;
				mInterstitial.show();
				// The result and finish wait until the ad closes.
				mInterstitial.setAdListener(new AdListener() {
					@Override
					public void onAdClosed() {
						try {
							Intent intent = new Intent();
							setResult(100, intent);
							PlayVideoOff.this.finish();
						} catch (Exception e) {
							Log.e("Error: ", e.getMessage());
						}
						
					}
				});
			} else {
				// No ad: set the result and finish at once.
				countAd++;
			  	Intent intent = new Intent();
			  	setResult(100, intent);
			  	PlayVideoOff.this.finish();
			}
		}
	}

	void Showtoast(String s) {
		Toast.makeText(getApplicationContext(), s, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Matches only the exact suffixes ".mp4" and ".MP4"; ".Mp4" is skipped.
	 */
	class FileExtensionFilter implements FilenameFilter {
		public boolean accept(File dir, String name) {
			return (name.endsWith(".mp4") || name.endsWith(".MP4"));
		}
	}

	public class TaskLoadVideo extends AsyncTask<Integer, Void, Boolean> {
		// Rows are gathered here off the main thread, and onPostExecute adds them to mList.
		ArrayList<Object> rows = new ArrayList<Object>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			txtError.setVisibility(View.GONE);
			progress.setVisibility(View.VISIBLE);
		}

		@Override
		protected Boolean doInBackground(Integer... params) {
			try {
				File f = new File(MEDIA_PATH);
				// listFiles returns null when the folder is missing or can't be read; that path
				// only logs and still reports success with no rows.
				if (f.listFiles(new FileExtensionFilter()) != null) {
					if (f.listFiles(new FileExtensionFilter()).length > 0) {
						for (File file : f.listFiles(new FileExtensionFilter())) {
							// The file's last-modified time, shown as day/month/year.
							Date lastModDate = new Date(file.lastModified());
							SimpleDateFormat formatter = new SimpleDateFormat(
									"dd/MM/yyyy");
							String date = formatter.format(lastModDate);

							// Default thumbnail, kept when no frame can be read.
							Bitmap originalImage = BitmapFactory.decodeResource(getResources(),  R.drawable.icon_img);
							MediaMetadataRetriever retriever = new MediaMetadataRetriever();
							int width, height;
							try {
								retriever.setDataSource(MEDIA_PATH + "/" + file.getName());
								// If the height can't be read both sizes become 0; if only the
								// width fails, the height is kept and the width is 0. Either way
								// onCreate later treats the size as 360x360.
								height = Integer.parseInt(retriever
										.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));

								try {
									width = Integer.parseInt(retriever
											.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));

									try {
										// 5000 ms converts to 5,000,000 µs; OPTION_CLOSEST_SYNC
										// takes the sync frame nearest that time.
										originalImage = retriever.getFrameAtTime(TimeUnit.MICROSECONDS.convert(5000, 
												TimeUnit.MILLISECONDS), MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
									} catch (Exception e) {
										// keep the default thumbnail
									}
								} catch (Exception e) {
									width = 0;
								}
								
							} catch (Exception e) {
								// unsupported format: no size, default thumbnail
								height = 0;
								width = 0;
							}
							try {
								// Release errors are ignored so one bad file does not end the
								// scan.
								retriever.release();
							} catch (Exception e) {
							}

							ViewOff vimage = new ViewOff();
							// Drops the last four characters, the ".mp4" suffix the filter
							// requires.
							vimage.videoTitle = file.getName().substring(0,
									file.getName().length() - 4);
							vimage.videoPath = file.getPath();
							vimage.videoDate = date;
							vimage.videoSize = readableFileSize(file.length());
							vimage.videoIcon = originalImage;
							vimage.width = width;
							vimage.height = height;
							rows.add(vimage);
						}
					}
				} else {
					Log.i("TAB ERR", "KEY BACK");
				}
				// False only when an exception escapes; rows gathered before it are still shown.
				return true;
			} catch (Exception e) {
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {

			Log.d("Tag", "result OK = " + result);
			mList.addAll(rows);
			AdapterOffOther adapter = new AdapterOffOther(getApplicationContext(), 
					0, mList);
			mListView.setAdapter(adapter);
			mListView
					.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {

							try {
								TextView txtTitle = (TextView) view
										.findViewById(R.id.tvName);
								TextView txtDate = (TextView) view
										.findViewById(R.id.tvDate);

								Intent intent = new Intent(
										getApplicationContext(),
										PlayVideoOff.class);
								// onCreate reads no Id extra.
								intent.putExtra("Id", String.valueOf(id));
								// The same extras as autoplay, taken from the clicked row instead
								// of the first visible one.
								intent.putExtra("Link", new File(((ViewOff) parent
										.getItemAtPosition(position)).videoPath).getName());
								intent.putExtra("Title", txtTitle.getText()
										.toString());
								intent.putExtra("Date", txtDate.getText()
										.toString());
								intent.putExtra("Width", txtTitle.getTag()
										.toString());
								intent.putExtra("Height", txtDate.getTag()
										.toString());
								startActivityForResult(intent, 100);
								PlayVideoOff.this.finish();

							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					});

			txtError.setVisibility(View.GONE);
			progress.setVisibility(View.GONE);

			// The error text appears only when scanning threw.
			if (!result) {
				txtError.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Picks the power of 1024 from log10(size)/log10(1024): 1536 gives 1 and "1.5 KB", 500 gives 0
	 * and "500 B"; zero or negative sizes give "0".
	 */
	public static String readableFileSize(long size) {
		if (size <= 0)
			return "0";
		final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
		int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
		return new DecimalFormat("#,##0.#")
				.format(size / Math.pow(1024, digitGroups)) + " "
				+ units[digitGroups];
	}

	/**
	 * A MediaController with an extra full-screen button; as an inner class it reads the
	 * activity's widthVideo and heightVideo.
	 */
	public class FullScreenMediaController extends MediaController {

		private ImageView fullScreen;

		public FullScreenMediaController(Context context) {
			super(context);
		}

		/**
		 * Each call adds another ImageView to the controller; its size and margins are in raw
		 * pixels.
		 */
		public void setAnchorView(View view) {

			super.setAnchorView(view);

			fullScreen = new ImageView(super.getContext());

			FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			frameParams.gravity = Gravity.RIGHT;
			frameParams.rightMargin = 20;
			frameParams.topMargin = 25;
			frameParams.width = 36;
			frameParams.height = 36;
			addView(fullScreen, frameParams);

			fullScreen.setImageResource(R.drawable.full);
			fullScreen.setTag("none");
			fullScreen.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.d("Tag", "Size Width = " + widthVideo);
					Log.d("Tag", "Size Height = " + heightVideo);

					// Wide videos rotate the device through toggleFullScreen; narrow ones stretch
					// in portrait. The button's own tag tracks its icon apart from the LayoutVideo
					// tag.
					float ratioVideo = (float) widthVideo / heightVideo;

					if (ratioVideo >= 1.2) {
						if (fullScreen.getTag().toString().equals("none")) {
							fullScreen.setImageResource(R.drawable.retore);
							fullScreen.setTag("full");

							toggleFullScreen();

						} else {

							fullScreen.setTag("none");
							fullScreen.setImageResource(R.drawable.full);
							toggleFullScreen();
						}
					} else {

						if (fullScreen.getTag().toString().equals("none")) {

							fullScreen.setImageResource(R.drawable.retore);
							SetPortrait();
							fullScreen.setTag("full");
						} else {

							fullScreen.setTag("none");
							fullScreen.setImageResource(R.drawable.full);
							PortraitExit();
						}
					}
				}
			});
		}

	}

	/**
	 * Pauses playback while the phone rings and resumes it when the call ends, but only if this
	 * listener did the pausing.
	 */
	private class MyPhoneListener extends PhoneStateListener {
		private boolean onCall = false;
		private boolean onPlaying = false;

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			case TelephonyManager.CALL_STATE_RINGING:
				Showtoast(incomingNumber + " Đang gọi ");
				if (videoView != null && videoView.isPlaying()) {
					videoView.pause();
					onPlaying = true;
				}
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				onCall = true;
				break;
			case TelephonyManager.CALL_STATE_IDLE:
				// onPlaying is cleared only after a successful start.
				if (onPlaying && videoView != null && !videoView.isPlaying()) {
					try {
						videoView.start();
						onPlaying = false;
					} catch (IllegalStateException e) {
						e.printStackTrace();
					}
				}
				if (onCall) {
					onCall = false;
				}
				break;
			}
		}
	}

	/**
	 * Not cancelable, so only OK closes it, and OK also finishes the activity.
	 */
	public void showAlertDialog(String message, boolean flag) {

		alertDialog = new AlertDialog.Builder(PlayVideoOff.this).create();

		alertDialog.setMessage(message);
		alertDialog.setCancelable(false);

		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						PlayVideoOff.this.finish();
					}
				});

		alertDialog.show();
	}

	/**
	 * Stops phone callbacks with LISTEN_NONE so call-state changes no longer touch this player,
	 * then empties and drops the list.
	 */
	@Override
	public void onDestroy() {

		// Once cancelled, the task skips onPostExecute, so the list is never filled or bound after
		// this point.
		if (task != null) {
			task.cancel(true);
		}
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneListener,
				PhoneStateListener.LISTEN_NONE);

		if (mList != null) {
			mList.clear();
			mList = null;
		}

		super.onDestroy();
	}
}
