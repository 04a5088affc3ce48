/*
 * Plays one streamed video, lists related videos with ad rows below it, and lets the user download
 * or share the clip. onCreate reads the Link, Title, Views, Size and LinkUrl extras, sizes the
 * video area, starts JSONAsyncTask to fill the list and points the player at the stream. Choosing
 * a row, or autoplay at the end, starts a new PlayVideo with the same extras and finishes this
 * one. The LayoutVideo tag ("full" or "none") holds the full-screen state that rotation, the
 * controller button and the back key read and change.
 */
package com.oblevex.vuilam;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.oblevex.vuilam.model.CustomVideoView;
import com.oblevex.vuilam.model.NonScrollListView;
import com.oblevex.vuilam.model.ViewAds;
import com.oblevex.vuilam.model.ViewBody;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayVideo extends Activity {
	/**
	 * Footer view of the list. onPostExecute removes it once the server reports the end of the
	 * list (theEnd == 1).
	 */
	public View ftView;
	ProgressBar progress;
	TextView txtError;
	private MediaController mediaControls;
	/**
	 * Every list row, both ViewBody videos and ViewAds ad slots. Each successful JSONAsyncTask
	 * appends to it, and onDestroy clears it and sets it to null.
	 */
	private ArrayList<Object> mList = new ArrayList<Object>();
	/*CustomVideoView*/
	public CustomVideoView videoView;
	/**
	 * The list request now running. onDestroy cancels it, and a tap on the error text replaces it
	 * with a new one.
	 */
	private JSONAsyncTask task;
	/**
	 * Set back to false when a list load finishes.
	 */
	public boolean isLoading = false;
	NonScrollListView mListView;
	/**
	 * List row selected after each load. It stays 0, so the list always opens at the top.
	 */
	int position = 0;
	/**
	 * Becomes 1 when the server answers with exactly one item, which makes onPostExecute drop the
	 * footer.
	 */
	int theEnd = 0;
	/**
	 * First taken from the "Size" extra (360x360 when missing or not a number), then replaced by
	 * the decoder's real size in onPrepared. Full-screen choices compare width/height with 1.2.
	 */
	int widthVideo=0, heightVideo=0;
	/**
	 * Height of the video area in the normal layout. It is saved at the end of the sizing in
	 * onCreate and put back by PortraitExit and PortraitExit2.
	 */
	int heightExit;

	/**
	 * Default sizes, replaced in onCreate by the height computed from the screen width and the
	 * video ratio.
	 */
	int screenHeight = 240;
	int screenWidth = 240;
	/**
	 * Height that toggleFullScreen and the portrait branch of onConfigurationChanged give back to
	 * the video area. onCreate sets it to the same value as screenHeight.
	 */
	int hg = 304;
	/**
	 * Key of the video on the server, used in the related-list URL, the stream URL and the
	 * download URL.
	 */
	String getLink;

	/**
	 * Direct MP4 address that DownloadFileFromURL fetches. It is set in onCreate from getLink.
	 */
	private String file_url = "";
	/**
	 * Name of the saved file inside MEDIA_PATH. onCreate replaces it with the title plus ".mp4",
	 * so a missing title gives "null.mp4".
	 */
	private String file_name = "H\u00e0i Vui L\u1eafm.mp4";
	/**
	 * Download folder, the BestFunny directory under the external storage root. It is created on
	 * demand before each download.
	 */
	final String MEDIA_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/BestFunny";
	ProgressBar progressDownload;
    ImageView btnDownload;
    /**
     * 1 when the Size extra gives a square video. It is static, so the last opened PlayVideo sets
     * it for every instance, and PortraitExit reads it.
     */
    static int checkScreen;

    // Khung hiện tiến trình tải video
	RelativeLayout reDownload;

	// các đối tượng quảng cáo
	private InterstitialAd mInterstitial; // quảng cáo số 1 (qc lớn)
	/**
	 * Static, so the count goes on across every PlayVideo the app opens, and a new activity per
	 * video does not reset the interstitial schedule.
	 */
	private static int countAd=0; // Biến đếm số lần hiện quảng cáo
	SharedPreferences autoSave; // Biến lấy dữ liệu lưu tự động play
	private Switch autoPlay;
	/**
	 * Autoplay state as a string: "true", "false", or "" when no choice has been saved yet and the
	 * switch is off. onCompletion only checks for "true".
	 */
	String check;
	ProgressBar progressLoad;
	/**
	 * Pauses the video on a ringing call and resumes it when the line is idle again. It is
	 * registered in onCreate and removed in onDestroy.
	 */
	private MyPhoneListener phoneListener;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds the content, so these two
		// calls come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//remove tieu de
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.play_video);

		// quảng cáo show 1
		mInterstitial = new InterstitialAd(PlayVideo.this);
		// The interstitial is loaded now so it may be ready when the back key is pressed.
		// onBackPressed shows it only if isLoaded() is true.
		mInterstitial.setAdUnitId(getResources().getString(R.string.ad_unit_id_show));

		AdRequest adRequestInterstitial = new AdRequest.Builder().build();
		mInterstitial.loadAd(adRequestInterstitial); // Interstitial: quảng cáo 1

		// kiểm tra khi ngừng cuộc gọi thì cho phép video chơi tiếp
		phoneListener = new MyPhoneListener();
		TelephonyManager telephonyManager = (TelephonyManager) PlayVideo.this.getSystemService(Context.TELEPHONY_SERVICE);
		// Call state is watched so that a ringing call pauses the video, and the video resumes
		// when the line goes idle. onDestroy stops the watch.
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);

		reDownload = (RelativeLayout) findViewById(R.id.ReDload);
		reDownload.setVisibility(View.GONE);
		videoView = (CustomVideoView) findViewById(R.id.videoPlay);
		progress = (ProgressBar) findViewById(R.id.progressbar_loading);
		progressLoad = (ProgressBar) findViewById(R.id.progress_video);
		mListView = (NonScrollListView) findViewById(R.id.listView);

		
		//Lấy sự lựa chọn của switch
		autoSave = getApplicationContext().getSharedPreferences("AutoPlay", Context.MODE_PRIVATE);
		
		autoPlay = (Switch) findViewById(R.id.autoPlay);

        progressLoad.setVisibility(View.VISIBLE);
		// A missing key gives "", which leaves the switch as the layout set it.
		check = autoSave.getString("switch","");
		if(check.equals("true")) {
		    autoPlay.setChecked(true);
        } else if(check.equals("false")){
		    autoPlay.setChecked(false);
        }

		// An unsaved choice with the switch on by default still counts as autoplay on.
		if(autoPlay.isChecked()) {
			check = "true";
		}
		Log.v("Switch State ok=", "Oke: "+check);
		// Each toggle updates both the field read by onCompletion and the stored value, so the
		// choice holds for later videos.
		autoPlay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		   @Override
		   public void onCheckedChanged(CompoundButton buttonView,
		     boolean isChecked) {
		    Log.v("Switch State=", ""+isChecked);
		    String check = "false";
	    	if(isChecked){
	    		check = "true";
		    	PlayVideo.this.check = "true";
		    }else{
		    	check = "false";
		    	PlayVideo.this.check = "false";
		    }

				SharedPreferences.Editor editor = autoSave.edit();
				// clear() empties the whole "AutoPlay" file before the one key is written back, so
				// "switch" is the only value it keeps.
				editor.clear();
				editor.putString("switch", check);
				editor.commit();

		   }
		});
		
		//Lấy giá trị từ listView
        Intent mainIntent = getIntent();
        // "Link" is required for every request below, while Title and Views are only shown.
        getLink = mainIntent.getStringExtra("Link");
        String getTitle = mainIntent.getStringExtra("Title");
        String getViews = mainIntent.getStringExtra("Views");
        ((TextView) this.findViewById(R.id.txtTitle)).setText(getTitle);
        ((TextView) this.findViewById(R.id.txtViews)).setText(getViews);

		/*Reload video click*/
		txtError = (TextView) this.findViewById(R.id.textError);
		// The error text is shown only after a failed list load, and tapping it runs the same
		// request again with a new task.
		txtError.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				task = new JSONAsyncTask();
		        task.execute("http://www.videoclips.example/jsondata/more/?key=android&ac=more&link="+ getLink);
			}
		});
		
        // Server id of the clip, used only to build the share link.
        String idValue = mainIntent.getStringExtra("LinkUrl");
        Log.d("Tag", "result IDVALUE = "+idValue);

		/*Size video*/
		String SizeVideo = mainIntent.getStringExtra("Size");
		// A video with no "Size" extra is laid out as a square until onPrepared reports its real
		// size.
		if(SizeVideo == null) SizeVideo = "360x360";
		// "1280x720" splits into {"1280", "720"}. A part that is not a number leaves that
		// dimension at 0, and a size with a 0 part is then treated like a missing "Size" extra.
		String[] getSizeVideo = SizeVideo.split("x", -1);

		/*Lấy kích thước màn hình*/
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int heightDisplay = displayMetrics.heightPixels;
		int widthDisplay = displayMetrics.widthPixels;

		// isIntValue strips spaces first, so " 1280 " counts as 1280, while "1280.5" or "abc"
		// leaves the width at 0.
		if(isIntValue(getSizeVideo[0])) {
			widthVideo = Integer.parseInt(getSizeVideo[0].replace(" ", ""));
		}
		if(isIntValue(getSizeVideo[1])) {
			heightVideo = Integer.parseInt(getSizeVideo[1].replace(" ", ""));
		}
		// Either part missing or zero falls back to a 360x360 square, which also keeps the
		// division by widthVideo below from dividing by zero.
		if(widthVideo == 0 || heightVideo == 0) {
			widthVideo = 360;
			heightVideo = 360;
		}

		/*Tỉ lệ rộng/cao của màn hình*/
		float scrWh = (float)widthDisplay/heightDisplay;

		Log.v("Height Video: ", "VideoOK Video width:"+widthVideo);
		Log.v("Height Video: ", "VideoOK Video height:"+heightVideo);
		Log.v("Height Video: ", "VideoOK Screen width:"+widthDisplay);
		Log.v("Height Video: ", "VideoOK Screen height:"+heightDisplay);

        if(scrWh<1.2) {
           screenHeight = (widthDisplay*heightVideo) / widthVideo;
        } else {
            hg = (heightDisplay*heightVideo) / widthVideo;
        }
        // The video area height keeps the video ratio at full screen width. For a 1080-pixel-wide
        // screen and "1280x720", 1080*720/1280 = 607 pixels, using integer division.
        screenHeight = (widthDisplay*heightVideo) / widthVideo;
        screenWidth = widthDisplay;

		// The ratio decides the layout: below 1 is a tall video, exactly 1 is square, above 1 is
		// wide.
		float videoWh = (float)widthVideo/heightVideo;

		if(videoWh==1) {
            checkScreen = 1;
        } else {
            checkScreen = 0;
        }

		// A tall video is capped at half the screen height. On a 1920-pixel-high screen, 720x1280
		// gets 960 pixels, while 400x600 keeps its own 600.
		if(videoWh<1) {
            int heightVideoFix = heightDisplay / 2;
            if(heightVideo <= heightVideoFix) {
                heightVideoFix = heightVideo;
            }
            LinearLayout mScreen = (LinearLayout) findViewById(R.id.LayoutVideo);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.height = heightVideoFix;
            mScreen.setLayoutParams(params);
            screenHeight = heightVideoFix;
            hg = heightVideoFix;
            Log.v("Height Video: ", "VideoOK 2:" + screenHeight);
        } else {
            // Square and wide videos get the height computed above, and the player fills the
            // width.
            LinearLayout mScreen = (LinearLayout) findViewById(R.id.LayoutVideo);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.height = screenHeight;
            mScreen.setLayoutParams(params);

            videoView = (CustomVideoView) findViewById(R.id.videoPlay);
            videoView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            hg = screenHeight;
            Log.v("Height Video: ", "VideoOK 1:" + screenHeight);
        }
        // The height saved here is what the full-screen exits return to.
        heightExit = screenHeight;

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // A negative top margin of half the video height plus 20 pulls the buffering spinner up
        // over the video, for example -(607/2 + 20) = -323.
        layoutParams.topMargin = -(screenHeight/2 + 20);
        progressLoad.setLayoutParams(layoutParams);

        // The related list loads while the stream prepares. Results arrive in onPostExecute on the
        // main thread.
        task = new JSONAsyncTask();
        task.execute("http://www.videoclips.example/jsondata/more/?key=android&ac=more&link=" + getLink);
        
        try {        	
        	// The stream address and the download address both end with getLink but use different
        	// server paths.
        	String path       = "http://www.videoclips.example/apps/download/YOUR_DOWNLOAD_KEY/" + getLink;
        	file_url = "http://www.videoclips.example/store/videos/mp4/box/" + getLink;
			file_name = getTitle + ".mp4";
        	// The controller is made only once, and its setAnchorView adds the full-screen button.
        	if(mediaControls == null) {
        		mediaControls = new FullScreenMediaController(PlayVideo.this);
        	}
            mediaControls.setAnchorView(videoView);
            // Any earlier playback is stopped before the controller and the new URI are set.
            videoView.stopPlayback();
            videoView.setMediaController(mediaControls);
            videoView.setVideoURI(Uri.parse(path));
            videoView.requestFocus();
            // Playback starts only after the stream is prepared, and the spinner shown since
            // onCreate is hidden then.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				// Called when the media file is ready for playback.
				public void onPrepared(MediaPlayer mp) {
					int wd = mp.getVideoWidth();
					int ht = mp.getVideoHeight();
					// The decoded size replaces the "Size" extra, so the full-screen button and
					// the back key use the real ratio.
					widthVideo = wd;
					heightVideo = ht;
					Log.d("Size", "Size: "+wd+"x"+ht);
					videoView.start();
					// The spinner follows buffering: shown at BUFFERING_START, hidden at
					// BUFFERING_END. Returning false leaves the event unhandled, as it has no
					// other use here.
					mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
						@Override
						public boolean onInfo(MediaPlayer mp, int what, int extra) {
							if(what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
								Log.v("Video: ", "VideoOK Video MEDIA_INFO_BUFFERING_START");
                                progressLoad.setVisibility(View.VISIBLE);
							}
							if(what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
								Log.v("Video: ", "VideoOK Video MEDIA_INFO_BUFFERING_END");
                                progressLoad.setVisibility(View.GONE);
							}
							return false;
						}
					});
                    progressLoad.setVisibility(View.GONE);
				}
			});

			// Play and pause are only logged.
			videoView.setPlayPauseListener(new CustomVideoView.PlayPauseListener(){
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
                	// Autoplay reads the next video from the first visible video row, the one
                	// below the ad row when that is on top. Its tags carry the link, size and
                	// share id. Any exception while reading them is only logged, so playback then
                	// simply stops.
                	if(check.equals("true")) {
						try{
                            View view = mListView.getChildAt(0);
                            if (view.findViewById(R.id.tvName) == null) view = mListView.getChildAt(1);
                            TextView mTitle = (TextView) view.findViewById(R.id.tvName);
                            TextView mView = (TextView) view.findViewById(R.id.tvArtist);
                            String link = ((TextView) view.findViewById(R.id.tvPlayTime)).getTag().toString();

			    			Intent mainIntent = new Intent(getApplicationContext(), PlayVideo.class);
			    			mainIntent.putExtra("Link", link);
			    			mainIntent.putExtra("Title", mTitle.getText().toString());
			    			mainIntent.putExtra("Views", mView.getText().toString());
							mainIntent.putExtra("Size", mView.getTag().toString());
			    			mainIntent.putExtra("LinkUrl", ((ImageView) view.findViewById(R.id.imgIcon)).getTag().toString());
			    			startActivity(mainIntent);
			    			// finish() keeps one PlayVideo in the back stack, so back from the
			    			// next video does not return to this one.
			    			finish();
			    			
				        } catch (Exception e){
				        	e.printStackTrace();
				        }
					} else {
						// Without autoplay the same video is started again and keeps playing.
						videoView.start();
					}
                }
            });
			// Returning true marks the error as handled, so the player does not go on to call the
			// completion listener and autoplay a row.
			videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {

					showAlertDialog("L\u1ed7i kh\u00f4ng th\u1ec3 ph\u00e1t video, xin ch\u1ecdn video kh\u00e1c.", false);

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

        /*Download Click*/
        btnDownload = (ImageView) findViewById(R.id.imgDownload);
        // Download checks run in order: write permission (Android M and later), folder present,
        // file not already saved, at least 50 MB free, then either the remembered "don't ask
        // again" choice or a confirm dialog.
        btnDownload.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try{

                    // From Android M the storage permission is checked at run time. Without it,
                    // requestPermission asks, and onRequestPermissionsResult runs these same steps
                    // once it is granted.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (checkPermission()) {
                            File f=new File(MEDIA_PATH);
                            if(!f.exists())
                                f.mkdirs();

                            btnDownload.setImageResource(R.drawable.download2);
                            // The folder is tested again after mkdirs. If it still does not exist,
                            // storage cannot be written and the user is told to allow access.
                            boolean success = (new File(MEDIA_PATH).exists());

                            if (!success) {
                                Toast.makeText(getApplicationContext(), "Quy\u1ec1n truy c\u1eadp b\u1ecb T\u1eaeT v\u00ec v\u1eady kh\u00f4ng th\u1ec3 T\u1ea2I VIDEO. Vui l\u00f2ng cho ph\u00e9p quy\u1ec1n n\u00e0y trong C\u00e0i \u0111\u1eb7t \u1ee9ng d\u1ee5ng.", Toast.LENGTH_LONG).show();
                                btnDownload.setImageResource(R.drawable.download);
                            } else {
                                // A file with the same name already in the folder counts as
                                // downloaded, and nothing is fetched.
                                success = (new File(MEDIA_PATH + "/"+ file_name).exists());
                                if (success) {
                                    btnDownload.setImageResource(R.drawable.download);
                                    Showtoast("Video '" + file_name + "' \u0111\u00e3 \u0111\u01b0\u1ee3c t\u1ea3i tr\u01b0\u1edbc \u0111\u00f3");
                                } else {
                                    float space = AvailableMB();
                                    Log.e("Player", "Available MB : " + space);

                                    // AvailableMB returns whole megabytes, so 49.9 MB free counts
                                    // as 49 and stops the download.
                                    if (space < 50) {
                                        Showtoast("Kh\u00f4ng \u0111\u1ee7 b\u1ed9 nh\u1edb l\u01b0u tr\u1eef, xin ki\u1ec3m tra l\u1ea1i.");
                                    } else {
                                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(PlayVideo.this);
                                        // The key "value" in the default preferences is 1 when the
                                        // user ticked "Không hỏi lại", and then the download
                                        // starts without the dialog.
                                        if(prefs.getInt("value", 0) == 1){
                                            // tải video ngay
                                            new DownloadFileFromURL().execute(file_url);
                                        } else {
                                            // hiện hộp thoại hỏi xem có đồng ý tải video không
                                            View checkBoxView = View.inflate(PlayVideo.this,
                                                    R.layout.checkbox, null);
                                            CheckBox checkBox = (CheckBox) checkBoxView
                                                    .findViewById(R.id.checkbox);
                                            // Each change to the box stores its new state (1
                                            // when ticked), whichever dialog button is pressed
                                            // afterwards.
                                            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                @Override
                                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(PlayVideo.this);
                                                    SharedPreferences.Editor editor = prefs.edit();
                                                    editor.putInt("value", isChecked ? 1 : 0);
                                                    editor.commit();
                                                }
                                            });
                                            // The dialog carries this checkbox, so the user can
                                            // skip the question next time.
                                            checkBox.setText("Kh\u00f4ng h\u1ecfi l\u1ea1i");

                                            TextView mTitle = (TextView) PlayVideo.this.findViewById(R.id.txtTitle);
                                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(PlayVideo.this);
                                            builder.setTitle(mTitle.getText().toString());
                                            // The dialog cannot be dismissed outside its buttons.
                                            // Only "Tải video" starts the task, and "Hủy bỏ" puts
                                            // back the normal download icon.
                                            builder.setMessage("B\u1ea1n c\u00f3 mu\u1ed1n t\u1ea3i video v\u1ec1 \u0111i\u1ec7n tho\u1ea1i kh\u00f4ng?")
                                                    .setView(checkBoxView)
                                                    .setCancelable(false)
                                                    .setPositiveButton("T\u1ea3i video", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                            // sẽ download
                                                            new DownloadFileFromURL().execute(file_url);
                                                        }
                                                    })
                                                    .setNegativeButton("H\u1ee7y b\u1ecf", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                            btnDownload.setImageResource(R.drawable.download);
                                                            dialog.cancel();
                                                        }
                                                    })
                                                    .show();
                                        }
                                    }
                                }
                            }
                        } else {
                            // No download starts here. If the user grants access,
                            // onRequestPermissionsResult goes on with the download steps.
                            requestPermission(); // Code for permission
                        }

                    } else {
                        // Before Android M the permission is granted at install, so the folder,
                        // file and space checks run at once.
                        File f=new File(MEDIA_PATH);
                        if(!f.exists())
                            f.mkdirs();

                        btnDownload.setImageResource(R.drawable.download);
                        boolean success = (new File(MEDIA_PATH).exists());

                        if (!success) {
                            Toast.makeText(getApplicationContext(), "Quy\u1ec1n truy c\u1eadp b\u1ecb T\u1eaeT v\u00ec v\u1eady kh\u00f4ng th\u1ec3 T\u1ea2I VIDEO. Vui l\u00f2ng cho ph\u00e9p quy\u1ec1n n\u00e0y trong C\u00e0i \u0111\u1eb7t \u1ee9ng d\u1ee5ng.", Toast.LENGTH_LONG).show();
                            btnDownload.setImageResource(R.drawable.download);
                        } else {
                            success = (new File(MEDIA_PATH + "/"+ file_name).exists());
                            if (success) {
                                btnDownload.setImageResource(R.drawable.download);
                                Showtoast("Video '" + file_name + "' \u0111\u00e3 \u0111\u01b0\u1ee3c t\u1ea3i tr\u01b0\u1edbc \u0111\u00f3");
                            } else {
                                float space = AvailableMB();
                                Log.e("Player", "Available MB : " + space);

                                if (space < 50) {
                                    Showtoast("Kh\u00f4ng \u0111\u1ee7 b\u1ed9 nh\u1edb l\u01b0u tr\u1eef, xin ki\u1ec3m tra l\u1ea1i.");
                                } else {
                                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(PlayVideo.this);
                                    if(prefs.getInt("value", 0) == 1){
                                        // tải video ngay
                                        new DownloadFileFromURL().execute(file_url);
                                    } else {
                                        // hiện hộp thoại hỏi xem có đồng ý tải video không
                                        View checkBoxView = View.inflate(PlayVideo.this,
                                                R.layout.checkbox, null);
                                        CheckBox checkBox = (CheckBox) checkBoxView
                                                .findViewById(R.id.checkbox);
                                        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                            @Override
                                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(PlayVideo.this);
                                                SharedPreferences.Editor editor = prefs.edit();
                                                editor.putInt("value", isChecked ? 1 : 0);
                                                editor.commit();
                                            }
                                        });
                                        checkBox.setText("Kh\u00f4ng h\u1ecfi l\u1ea1i");

                                        TextView mTitle = (TextView) PlayVideo.this.findViewById(R.id.txtTitle);
                                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(PlayVideo.this);
                                        builder.setTitle(mTitle.getText().toString());
                                        builder.setMessage("B\u1ea1n c\u00f3 mu\u1ed1n t\u1ea3i video v\u1ec1 \u0111i\u1ec7n tho\u1ea1i kh\u00f4ng?")
                                                .setView(checkBoxView)
                                                .setCancelable(false)
                                                .setPositiveButton("T\u1ea3i video", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        // sẽ download
                                                        new DownloadFileFromURL().execute(file_url);
                                                    }
                                                })
                                                .setNegativeButton("H\u1ee7y b\u1ecf", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        btnDownload.setImageResource(R.drawable.download);
                                                        dialog.cancel();
                                                    }
                                                })
                                                .show();
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
                
                            }
        });

        /*Share Click*/
		LinearLayout linShare = (LinearLayout) findViewById(R.id.LinShare);
		// Shares plain text through the system chooser, with the title as the chooser heading.
		linShare.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// The shared text is the title on one line and the site link ending in the
					// LinkUrl id on the next.
					String subject = getTitle + "\n"+"http://www.videoclips.example/" + idValue;
					Intent sharingIntent = new Intent();
					sharingIntent.setAction(Intent.ACTION_SEND);
					sharingIntent.setType("text/plain");
					sharingIntent.putExtra(Intent.EXTRA_TEXT, subject);
					startActivity(Intent.createChooser(sharingIntent, getTitle));
				} catch (Exception e) { 
				} 
			}
		});

	}

	// Kiểm tra số nguyên
	boolean isIntValue(String text) {
    	// Spaces are removed before parsing. " 42 " gives true, while "", "4.2" and null give
    	// false because the exception is caught.
    	try {
    		Integer.parseInt(text.replace(" ", ""));
    		return true;
    	} catch (Exception e) {
    		return false;
    	}	
	}
	
	/*Start Full and Back*/
		@Override
	    public void onConfigurationChanged(Configuration newConfig) {
	        // Only called for configuration changes this activity handles itself. The layout is
	        // then changed in place instead of the activity being recreated.
	        super.onConfigurationChanged(newConfig);
	        
	        // Landscape always fills the screen with the video.
	        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ){  
	        	/*Full Screen*/
	        	SetPortraitFull();
	        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
                // Back in portrait the status bar is hidden through the system UI flags on Android
                // 4.1 and later.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    View decorView = getWindow().getDecorView();
                    int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
                    decorView.setSystemUiVisibility(uiOptions);
                }

	        	PortraitExit2();
		       	LinearLayout mScreen = (LinearLayout) findViewById(R.id.LayoutVideo);

				RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// After PortraitExit2 the container height is set to hg, and the video fills the
				// width.
				params.height=hg;
				mScreen.setLayoutParams(params);

	    		videoView = (CustomVideoView) findViewById(R.id.videoPlay);
				videoView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	        }
	    }

	/*full*/
	public void SetPortraitFull() {
		// The container and the player both fill the screen, and the "full" tag tells
		// onBackPressed to leave full screen before leaving the activity.
		LinearLayout mScreen = (LinearLayout) findViewById(R.id.LayoutVideo);
		mScreen.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

		mScreen.setTag("full");
		videoView = (CustomVideoView) findViewById(R.id.videoPlay);
		videoView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		Log.e("Player", "Available MB CLICK SetPortraitFull");
	}

	public void PortraitExit2() {
		// Returns the container to heightExit with the "none" tag, and sizes the player to its
		// content.
		LinearLayout mScreen = (LinearLayout) findViewById(R.id.LayoutVideo);

		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.height=heightExit;
		mScreen.setLayoutParams(params);
		mScreen.setTag("none");
		videoView = (CustomVideoView) findViewById(R.id.videoPlay);
		videoView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	/*full*/
	public void SetPortrait() {
		// Fills the screen without turning the device. The full-screen button uses it for videos
		// with a ratio below 1.2.
		LinearLayout mScreen = (LinearLayout) findViewById(R.id.LayoutVideo);

		mScreen.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

		mScreen.setTag("full");
		videoView = (CustomVideoView) findViewById(R.id.videoPlay);
		videoView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		Log.e("Player", "Available MB CLICK SetPortrait");
	}

	public void PortraitExit() {
		// Puts the container back to heightExit and marks it "none".
		LinearLayout mScreen = (LinearLayout) findViewById(R.id.LayoutVideo);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.height = heightExit;
		mScreen.setLayoutParams(params);
		mScreen.setTag("none");
		//	Lay kich thuoc cua man hinh
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int ScreenWidth = displayMetrics.widthPixels;
		videoView = (CustomVideoView) findViewById(R.id.videoPlay);
		// A square video narrower than the screen is stretched to the full width, and any other
		// video is sized to its content.
		if (widthVideo < ScreenWidth && checkScreen == 1){
			videoView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}else {
			videoView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		Log.e("Player", "Available MB CLICK PortraitExit");
	}


	/*Switch between landscape full screen and portrait*/
	public void toggleFullScreen() {
	    // Chooses by the current orientation, so each call flips between full-screen landscape and
	    // normal portrait.
	    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
	    	/*Full*/
	    	LinearLayout mScreen = (LinearLayout) findViewById(R.id.LayoutVideo);
	    	mScreen.setLayoutParams(new RelativeLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));
	    	// The requested orientation is locked and no longer follows the sensor, so the layout
	    	// stays landscape until the next toggle.
	    	this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	    	mScreen.setTag("full");
			videoView = (CustomVideoView) findViewById(R.id.videoPlay);
			videoView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
	    	Log.e("Player", "Available MB CLICK full");
	    }
	    else {
	    	videoView = (CustomVideoView) findViewById(R.id.videoPlay);
			videoView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	        LinearLayout mScreen = (LinearLayout) findViewById(R.id.LayoutVideo);
	        
	        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(
	                LinearLayout.LayoutParams.FILL_PARENT,
	                LinearLayout.LayoutParams.WRAP_CONTENT);
	        params.height=hg;
	        mScreen.setLayoutParams(params);
	        // Asking for portrait triggers onConfigurationChanged, which sets the portrait layout
	        // again.
	        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	        mScreen.setTag("none");
	        Log.e("Player", "Available MB CLICK none");
	    }

	}
	
	@Override
	public void onBackPressed() {
		// The container tag decides the action. "full" only leaves full screen, and anything else
		// exits, maybe after an interstitial.
		LinearLayout mScreen = (LinearLayout) findViewById(R.id.LayoutVideo);
		String nScreen = mScreen.getTag().toString();
		Log.d("Tag", "MSS: "+mScreen.getTag().toString());
		// A wide video (ratio 1.2 or more) went full screen by rotating, so it rotates back. A
		// narrower one only shrinks.
		if(nScreen.equals("full")) {
            float videoWh = (float)widthVideo/heightVideo;
            if(videoWh>=1.2) {
                toggleFullScreen();
            } else {
                PortraitExit();
            }
		} else {
            // The interstitial shows when it is loaded and countAd is a multiple of 3. Counts 0,
            // 3, 6 show it and 1, 2, 4, 5 do not. The count goes up on every exit, even when the
            // ad was not ready.
            System.out.println("URL Pasing countAd = "+countAd % 3);
            // Kiểm tra loại qc đã load chưa
            if(mInterstitial.isLoaded() && (countAd == 0 || countAd % 3 == 0)) {
                countAd++;
                mInterstitial.show();

                // khi đóng qc thì thoát màn hình
                mInterstitial.setAdListener(new AdListener() {
                    // With the ad shown, the activity waits for it to close before it sets the
                    // result and finishes.
                    public void onAdClosed() {
                        try{
                            Intent i = new Intent();
                            // Result code 100 goes to the activity that started this one, on both
                            // exit paths.
                            setResult(100, i);
                            finish();
                        } catch (Exception e){
                            Log.e("Error: ", e.getMessage());
                        }
                    }
                });
            } else {
                // Without an ad the activity closes at once with the same result.
                countAd++;
                Intent i = new Intent();
                setResult(100, i);
                finish();
            }
        }
	}

	/*Toast*/
	void Showtoast(String toast) {
		// Short toast on the application context, so it can outlive the activity.
		Toast.makeText(getApplicationContext(), toast, Toast.LENGTH_SHORT).show();
	}
	
	// Thông báo lỗi
	AlertDialog alertDialog;
	/**
	 * A modal message with one OK button that only closes it. The field keeps the last dialog
	 * created.
	 */
	public void showAlertDialog(String toast, final boolean status) {
		alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setMessage(toast);
		alertDialog.setCancelable(false);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	dialog.dismiss();
            }
        });
        alertDialog.show();  		
	}
    
    // Chuyển dung lượng tệp sang MB GB
    public static String readableFileSize(long size) {
        // Sizes of 0 or less give "0". 1536 gives log10(1536)/log10(1024) = 1.06, truncated to 1,
        // and 1536/1024 = "1.5 KB".
        if(size <= 0) return "0";
        final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
        // The number of 1024 steps picks the unit, so the size must stay below 1024 to the 5th
        // power for the units array to hold it.
        int digitGroups = (int) (Math.log10(size)/Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size/Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

	protected boolean checkPermission() {
		// Write access to external storage is what saving into MEDIA_PATH needs.
		int result = ContextCompat.checkSelfPermission(PlayVideo.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (result == PackageManager.PERMISSION_GRANTED){

			return true;

		} else {

			return false;

		}
	}

	protected void requestPermission(){

		// When the system says to show a rationale, because the user refused before, only a toast
		// is shown and nothing is asked.
		if (ActivityCompat.shouldShowRequestPermissionRationale(PlayVideo.this,Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			Toast.makeText(PlayVideo.this,"B\u1ea1n ch\u01b0a cho ph\u00e9p \u1ee9ng d\u1ee5ng truy c\u1eadp b\u1ed9 nh\u1edb \u00e2m thanh v\u00e0 h\u00ecnh \u1ea3nh \u0111\u1ec3 l\u01b0u video v\u00e0o thi\u1ebft b\u1ecb c\u1ee7a b\u1ea1n. Vui l\u00f2ng cho ph\u00e9p \u0111i\u1ec1u n\u00e0y trong C\u00e0i \u0111\u1eb7t \u1ee9ng d\u1ee5ng.",Toast.LENGTH_LONG).show();
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// The answer comes back to onRequestPermissionsResult under PERMISSION_REQUEST_CODE.
			requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) {
		// Only the storage request code is handled, and other codes are ignored.
		switch (requestCode) {
			case PERMISSION_REQUEST_CODE:
				// An empty results array, when the request was interrupted, counts as a refusal.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
					// Success Stuff here
					try{
						File f=new File(MEDIA_PATH);
                        if(!f.exists())
                            f.mkdirs();


                        // After the grant the download steps start at the folder check, like a
                        // fresh tap.
                        btnDownload.setImageResource(R.drawable.download);
                        boolean success = (new File(MEDIA_PATH).exists());

                        if (!success) {
                            Toast.makeText(getApplication(),"Truy c\u1eadp l\u01b0u tr\u1eef b\u1ecb T\u1eea CH\u1ed0I. Vui l\u00f2ng cho ph\u00e9p n\u00e0y trong C\u00e0i \u0111\u1eb7t \u1ee9ng d\u1ee5ng.",Toast.LENGTH_LONG).show();
                            btnDownload.setImageResource(R.drawable.download);
                        } else {
                            success = (new File(MEDIA_PATH + "/"+ file_name).exists());
                            if (success) {
                                btnDownload.setImageResource(R.drawable.download);
                                Showtoast("Video '" + file_name + "' \u0111\u00e3 \u0111\u01b0\u1ee3c t\u1ea3i tr\u01b0\u1edbc \u0111\u00f3");
                            } else {
                                float space = AvailableMB();
                                Log.e("Player", "Available MB : " +space);

                                if (space < 50) {
                                    Showtoast("Kh\u00f4ng \u0111\u1ee7 b\u1ed9 nh\u1edb l\u01b0u tr\u1eef, xin ki\u1ec3m tra l\u1ea1i.");
                                } else {
                                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(PlayVideo.this);
                                    if(prefs.getInt("value", 0) == 1){
                                        // tải video ngay
                                        new DownloadFileFromURL().execute(file_url);
                                    } else {
                                        // hiện hộp thoại hỏi xem có đồng ý tải video không
                                        View checkBoxView = View.inflate(PlayVideo.this,
                                                R.layout.checkbox, null);
                                        CheckBox checkBox = (CheckBox) checkBoxView
                                                .findViewById(R.id.checkbox);
                                        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                            @Override
                                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(PlayVideo.this);
                                                SharedPreferences.Editor editor = prefs.edit();
                                                editor.putInt("value", isChecked ? 1 : 0);
                                                editor.commit();
                                            }
                                        });
                                        checkBox.setText("Kh\u00f4ng h\u1ecfi l\u1ea1i");

                                        TextView mTitle = (TextView) PlayVideo.this.findViewById(R.id.txtTitle);
                                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(PlayVideo.this);
                                        builder.setTitle(mTitle.getText().toString());
                                        builder.setMessage("B\u1ea1n c\u00f3 mu\u1ed1n t\u1ea3i video v\u1ec1 \u0111i\u1ec7n tho\u1ea1i kh\u00f4ng?")
                                                .setView(checkBoxView)
                                                .setCancelable(false)
                                                .setPositiveButton("T\u1ea3i video", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        // sẽ download
                                                        new DownloadFileFromURL().execute(file_url);
                                                    }
                                                })
                                                .setNegativeButton("H\u1ee7y b\u1ecf", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        btnDownload.setImageResource(R.drawable.download);
                                                        dialog.cancel();
                                                    }
                                                })
                                                .show();
                                    }
                                }
                            }
                        }
					} catch (Exception e) {
						Log.i("Forder Err", "Not Create Forder");
					}
				} else {
					// A refusal only shows a toast, and tapping the download icon asks again.
					Toast.makeText(PlayVideo.this,"Truy c\u1eadp l\u01b0u tr\u1eef b\u1ecb T\u1eea CH\u1ed0I. Vui l\u00f2ng cho ph\u00e9p n\u00e0y trong C\u00e0i \u0111\u1eb7t \u1ee9ng d\u1ee5ng.",Toast.LENGTH_LONG).show();
				}
				break;
		}
	}


	/**
	 * Tag that links the storage request with its result.
	 */
	private static final int PERMISSION_REQUEST_CODE = 100;

    public static float AvailableMB(){
        // Free space is measured on the external storage root, where MEDIA_PATH lives.
        File SDCardRoot = Environment.getExternalStorageDirectory();
        // create a stats object
        StatFs stats = new StatFs(SDCardRoot.getPath());
        // Get the block size
        long blockSize;
        // Get the number of available blocks
        long totalBlocks;
        // Before Android 4.3 only the int getters exist. Later the long ones avoid overflow on
        // large volumes.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2){
            blockSize = stats.getBlockSize();
            totalBlocks = stats.getAvailableBlocks();
        } else {
            blockSize = stats.getBlockSizeLong();
            totalBlocks = stats.getAvailableBlocksLong();
        }
        // Get the number of bytes available, in whole MB
        long bytesAvailable = blockSize * totalBlocks;
        // Integer division by 1024*1024 drops the remainder, for example 4096-byte blocks * 25,600
        // free = 104,857,600 bytes = 100 MB.
        return (bytesAvailable / (1024 * 1024));
    }

        /**
     * Phone listener inner class
     */
    private class MyPhoneListener extends PhoneStateListener {
        /**
         * onPlaying is true only while a ringing call has paused a playing video. onCall tracks an
         * answered call.
         */
        private boolean onCall = false;
        private boolean onPlaying = false;
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // A call goes RINGING, then OFFHOOK if answered, then IDLE when it ends. The video is
            // paused at RINGING and resumed at IDLE.
            switch (state) {
                // không nghe
                case TelephonyManager.CALL_STATE_IDLE:
                    // chơi lại video nếu trước đó bị tạm ngừng do cuộc gọi
                    if(onPlaying == true && videoView != null){
                        // The video resumes only if it is not already playing, and the flag is
                        // cleared only once start() has not thrown.
                        if(!videoView.isPlaying()) {
                            try {
                                videoView.start();
                                onPlaying = false;
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // The idle state ends any call in progress.
                    if (onCall == true) {
                        onCall = false;
                    }
                    break;
                // nghe
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    // The video stays paused during the call.
                    onCall = true;
                    break;
                // nhận cuộc gọi
                case TelephonyManager.CALL_STATE_RINGING:
                    // Only a video playing when the phone rings is paused and marked for resuming,
                    // so one the user paused stays paused.
                    if (videoView != null) {
                        if(videoView.isPlaying()) {
                            // tạm ngừng
                            videoView.pause();
                            // cho phép chơi lại sau cuộc gọi
                            onPlaying = true;
                        }
                    }
                    break;
            }
        }
    }

    /*Full Screen Video*/
    public class FullScreenMediaController extends MediaController {

        /**
         * Button added to the controller. Its tag, "none" or "full", tracks its own icon state
         * apart from the container tag.
         */
        private ImageView fullScreen;
        public FullScreenMediaController(Context context){
            super(context);
        }

        public void setAnchorView(View view) {

            // The parent anchors the controller first, then the button is added on top of its
            // views.
            super.setAnchorView(view);

            // A new button is added on each call. onCreate calls this once.
            fullScreen = new ImageView(super.getContext());

            FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            // Size and margins are raw pixels. The button sits 36x36 at the top right, 20 from the
            // right edge and 25 from the top.
            frameParams.gravity = Gravity.RIGHT;
            frameParams.rightMargin = 20;
            frameParams.topMargin = 25;
            frameParams.width = 36;
            frameParams.height = 36;
            addView(fullScreen, frameParams);

            fullScreen.setImageResource(R.drawable.full);
            // Every new button starts in the normal, not full-screen, state.
            fullScreen.setTag("none");
            fullScreen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("Tag", "Size Width = "+widthVideo);
                    Log.d("Tag", "Size Height = "+heightVideo);
                    // The decoded size from onPrepared sets the ratio. 1280x720 gives 1.78 and
                    // rotates, while 720x720 gives 1.0 and expands in place.
                    float screenWH = (float)widthVideo/heightVideo;
                    // Wide videos go to landscape through toggleFullScreen, and the icon switches
                    // between "full" and "retore".
                    if (screenWH >= 1.2) {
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
                        // Narrower videos stay upright: SetPortrait fills the screen and
                        // PortraitExit returns to heightExit.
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

	@Override
	protected void onDestroy() {
		// The list request is cancelled and the call listener removed before teardown, so neither
		// calls back into a dying activity.
		Log.e("onDestroy:", "onDestroy OKE");
		if (task != null)
			task.cancel(true);
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		// The list is emptied and dropped, and the field is null from here on.
		if(mList != null) {
			mList.clear();
			mList = null;
		}
		super.onDestroy();
		// After super.onDestroy, every view under the root RePlayVideo lets go of its drawables
		// and children.
		unbindDrawables(findViewById(R.id.RePlayVideo));
		// Both calls only ask the runtime for a collection.
		System.gc();
		Runtime.getRuntime().gc();
	}
	
	public void unbindDrawables(View view){
		// Walks the view tree depth first. Errors are printed and stop the walk only for the
		// branch where they occur.
		try {
			if (view.getBackground() != null){
				// Unbind the background of the each view by setting the callback to null
				view.getBackground().setCallback(null);
			}
			// Image views drop their bitmaps, and groups are walked through their children.
			if (view instanceof ImageView) {
				// Unbind all image views by setting the bitmap to null
				final ImageView imageView = (ImageView) view;
				imageView.setImageBitmap(null);
			} else if (view instanceof ViewGroup) {
				ViewGroup viewGroup = (ViewGroup) view;

				for (int i = 0; i < viewGroup.getChildCount(); i++) {
					unbindDrawables(viewGroup.getChildAt(i));
				}

				// AdapterView does not support removeAllViews and throws if it is called, so list
				// views keep their children.
				if (!(view instanceof AdapterView)) {
					viewGroup.removeAllViews();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
    *
    *
    *  Json data
    *
     */
	public class JSONAsyncTask extends AsyncTask<String, Void, Boolean> {
		// Rows are gathered here off the main thread, and onPostExecute adds them to mList.
		ArrayList<Object> rows = new ArrayList<Object>();

		@Override
		protected void onPreExecute() {
			// The error text is hidden and the spinner shown before the request, so a retry looks
			// like a fresh load.
			super.onPreExecute();

			txtError.setVisibility(View.GONE);
			progress.setVisibility(View.VISIBLE);
		}

		@Override
		protected Boolean doInBackground(String... urls) {
			// A new client per task. The finally block shuts its connection manager down whether
			// the request works or fails.
			HttpClient httpclient = new DefaultHttpClient();
			try {

				HttpGet httppost = new HttpGet(urls[0]);

				HttpResponse response = httpclient.execute(httppost);

				int status = response.getStatusLine().getStatusCode();

				// Only HTTP 200 is parsed. Any other status returns false and shows the error
				// text.
				if (status == 200) {
					String data = EntityUtils.toString(response.getEntity());
					JSONObject jsono = new JSONObject(data);
					JSONArray jArray = jsono.getJSONArray("items");

						// An answer with exactly one item means the end of the list. No rows are
						// added, but the load counts as a success.
						if (jArray.length() == 1) {
							theEnd = 1;
							return true;
						}

						Log.d("Tag", "ID = "+jArray.length());

						// Even or odd current milliseconds put the ad row before item 0 or before
						// item 1, so its place changes between loads.
						int rand = 0;
						long currentTime = System.currentTimeMillis();
						if(currentTime % 2 == 0) {
							rand = 1;
						}

						// Each item needs id, title, playtime, icon, visiter, link, linkurl, width
						// and height. A missing key throws JSONException and the whole load fails.
						for (int i = 0; i < jArray.length(); i++) {
							JSONObject childJSONObject = jArray.getJSONObject(i);

							ViewBody md = new ViewBody();
							md.tvModelTag = childJSONObject.getString("id");
							md.tvModelTitle = childJSONObject.getString("title");
							md.tvModelTime = childJSONObject.getString("playtime");
							md.tvModelCat = "VD";
							md.imgModelIcon = childJSONObject.getString("icon");
							String visitCount = childJSONObject.getString("visiter");
							// An empty or unreadable view count is replaced by a fixed value. Counts
							// are grouped with dots, so 1234567 becomes "1.234.567 xem".
							if(visitCount.length() == 0) { visitCount = "6280"; }
							if(!isIntValue(visitCount)) { visitCount = "5240"; }
							md.tvModelVisit = new DecimalFormat("#,###,###").format(Integer.parseInt(visitCount.replace(" ", ""))).replace(",", ".") + " xem";
							md.tvModeLink = childJSONObject.getString("link");
							md.tvModeLinkUrl = childJSONObject.getString("linkurl");
							// Size is stored as "width x height" text without spaces, the same
							// format onCreate reads from the "Size" extra.
							md.tvModeSize = childJSONObject.getString("width") + "x" + childJSONObject.getString("height");

                            // Them quang cao
                            if(i == rand) {
                                // With rand = 1 and three items the rows are item0, ad, item1,
                                // item2.
                                ViewAds mds = new ViewAds();
                                rows.add(mds);
                            }

							rows.add(md);
                        }

					Log.d("Tag", "result status = " + status);
					return true;
				} else {
					// Any status other than 200 fails the load without reading the body.
					return false;
				}
			} catch (ParseException e1) {
				e1.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				// Runs on every path, including the early return for a one-item answer.
				httpclient.getConnectionManager().shutdown();
			}

			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			Log.d("Tag", "result = " + result);
			progress.setVisibility(View.GONE);
			// The footer goes away once the end is reached, whatever the result.
			if(theEnd == 1) {
				mListView.removeFooterView(ftView);
			}
			if(result) {
				// Rows are added only on success. After a failure the list keeps what it had.
				mList.addAll(rows);
			}

			// A new adapter over the whole mList is set each time, so the list shows every row
			// added so far.
			AdapterContent adapter = new AdapterContent(getApplicationContext(), 0, mList);
			mListView.setAdapter(adapter);//adapter
			mListView.setSelection(position);

			// A native ad is requested after each list load, in either of the two formats.
			loadAdNative(true, true);

			isLoading = false;
			// A row tap opens its video in a new PlayVideo and closes this one. The tags of the
			// row views carry the id, link, size and share id.
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
					try{
						TextView tvViews = (TextView) view.findViewById(R.id.tvArtist);
						TextView mTitle = (TextView) view.findViewById(R.id.tvName);
						String link = ((TextView) view.findViewById(R.id.tvPlayTime)).getTag().toString();

						Intent mainIntent = new Intent(getApplicationContext(), PlayVideo.class);

						// If a view or tag is missing, for example on a row without these views,
						// the exception is only printed and nothing opens.
						mainIntent.putExtra("Id", mTitle.getTag().toString());
						mainIntent.putExtra("Link", link);
						mainIntent.putExtra("Title", mTitle.getText().toString());
						mainIntent.putExtra("Views", tvViews.getText().toString());
						mainIntent.putExtra("Size", tvViews.getTag().toString());
						mainIntent.putExtra("LinkUrl", ((ImageView) view.findViewById(R.id.imgIcon)).getTag().toString());
						startActivity(mainIntent);
						finish();
					} catch (Exception e){
						e.printStackTrace();
					}
			    }
			});

			// On failure the error text is shown, so a tap can reload. Cancelling the finished
			// task only marks it cancelled.
			if (result == false) {
				txtError.setVisibility(View.VISIBLE);
				progress.setVisibility(View.GONE);
				if (task != null)
					task.cancel(true);
			}
		}
	}

	// nativeAd
	private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView adView) {
		// The video controller is taken first, because it decides below whether the media view or
		// the image view shows the ad.
		VideoController vc = nativeAppInstallAd.getVideoController();

		vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
			@Override
			public void onVideoEnd() {
				super.onVideoEnd();
			}
		});

		// Apply the asset data to the views in the layout
		adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
		// Each asset view is registered with the ad view before it is filled.
		adView.setBodyView(adView.findViewById(R.id.appinstall_body));
		adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
		adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
		adView.setPriceView(adView.findViewById(R.id.appinstall_price));
		adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
		adView.setStoreView(adView.findViewById(R.id.appinstall_store));

		((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
		((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
		((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
		((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());

		// The layout holds both a media view and an image view, and only one stays visible.
		MediaView mediaView = (MediaView) adView.findViewById(R.id.appinstall_media);
		ImageView mainImageView = (ImageView) adView.findViewById(R.id.appinstall_image);

		// Apply the image and/or video assets.
		if (vc.hasVideoContent()) {
			// A video ad plays in the media view, and the still image is hidden.
			adView.setMediaView(mediaView);
			mainImageView.setVisibility(View.GONE);
		} else {
			adView.setImageView(mainImageView);
			mediaView.setVisibility(View.GONE);

			List<NativeAd.Image> images = nativeAppInstallAd.getImages();
			// Without video the first image is shown.
			mainImageView.setImageDrawable(images.get(0).getDrawable());
		}

		// Missing price, store or rating hides the view with INVISIBLE, so it keeps its space and
		// the layout does not shift.
		if (nativeAppInstallAd.getPrice() == null) {
			adView.getPriceView().setVisibility(View.INVISIBLE);
		} else {
			adView.getPriceView().setVisibility(View.VISIBLE);
			((TextView) adView.getPriceView()).setText(nativeAppInstallAd.getPrice());
		}

		if (nativeAppInstallAd.getStore() == null) {
			adView.getStoreView().setVisibility(View.INVISIBLE);
		} else {
			adView.getStoreView().setVisibility(View.VISIBLE);
			((TextView) adView.getStoreView()).setText(nativeAppInstallAd.getStore());
		}

		if (nativeAppInstallAd.getStarRating() == null) {
			adView.getStarRatingView().setVisibility(View.INVISIBLE);
		} else {
			((RatingBar) adView.getStarRatingView()).setRating(nativeAppInstallAd.getStarRating().floatValue());
			adView.getStarRatingView().setVisibility(View.VISIBLE);
		}

		// Assign native ad object to the native view.
		adView.setNativeAd(nativeAppInstallAd);


	}

	private void populateContentAdView(NativeContentAd nativeContentAd,
									   NativeContentAdView adView) {

		// The same pattern as the app-install ad: register each view, then fill it.
		adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
		adView.setImageView(adView.findViewById(R.id.contentad_image));
		adView.setBodyView(adView.findViewById(R.id.contentad_body));
		adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
		adView.setLogoView(adView.findViewById(R.id.contentad_logo));
		adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));

		((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
		((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
		((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
		((TextView) adView.getAdvertiserView()).setText(nativeContentAd.getAdvertiser());

		List<NativeAd.Image> images = nativeContentAd.getImages();

		// With no images the image view keeps what it had.
		if (images.size() > 0) {
			((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
		}

		// The logo may be missing, so it is checked.
		NativeAd.Image logoImage = nativeContentAd.getLogo();

		if (logoImage == null) {
			adView.getLogoView().setVisibility(View.INVISIBLE);
		} else {
			((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
			adView.getLogoView().setVisibility(View.VISIBLE);
		}

		// Assign native ad object to the native view.
		adView.setNativeAd(nativeContentAd);
	}

	/**
	 * Creates a request for a new native ad based on the boolean parameters and calls the
	 * corresponding "loadAd" method.
	 *
	 */
	public void loadAdNative(boolean isAppInstall, boolean isContent) {

		// With both formats off, no request is built.
		if (!isAppInstall && !isContent) {
			Log.d("LogAds", "At least one ad format must be checked to request an ad.");
			return;
		}

		// The native ad unit id comes from resources, apart from the interstitial unit.
		AdLoader.Builder builder = new AdLoader.Builder(PlayVideo.this, getResources().getString(R.string.native_ads));

		if (isAppInstall) {
			builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
									@Override
									public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
										// The slot is looked up on the activity when the ad
										// arrives. If it is not in the current layout, the ad is
										// dropped and only logged.
										FrameLayout frameLayout =
												(FrameLayout) findViewById(R.id.adv_adplaceholder);
										if (frameLayout == null) {
											Log.d("LogAds", "Faileds Install to load native ad: " + null);
										} else {
											NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
													.inflate(R.layout.ad_app_install, null);
											populateAppInstallAdView(ad, adView);
											if (frameLayout != null) {
												// An ad that arrives replaces whatever the slot
												// held, so one ad shows at a time.
												frameLayout.removeAllViews();
													frameLayout.addView(adView);
											}
										}
									}
								});
		}
		if (isContent) {
			builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
								 @Override
								 public void onContentAdLoaded(NativeContentAd ad) {
									 FrameLayout frameLayout =
											 (FrameLayout) findViewById(R.id.adv_adplaceholder);
									 if (frameLayout == null) {
										 Log.d("LogAds", "Faileds Content to load native ad: " + null);
									 } else {
										 NativeContentAdView adView = (NativeContentAdView) getLayoutInflater()
												 .inflate(R.layout.ad_content, null);
										 populateContentAdView(ad, adView);
										 if (frameLayout != null) {
											 frameLayout.removeAllViews();
												 frameLayout.addView(adView);
										 }
									 }
								 }
							 });
		}

		// Video ads start muted, so they do not play sound over the clip.
		VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();

		NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

		builder.withNativeAdOptions(adOptions);

		// A failed load is only logged, and the slot keeps its old content.
		AdLoader adLoader = builder.withAdListener(new AdListener() {
									@Override
									public void onAdFailedToLoad(int errorCode) {
										Log.d("LogAds", "Failed to load native ad: "
												+ errorCode);
									}
								}).build();

		// One request per call, and either format may fill it.
		adLoader.loadAd(new AdRequest.Builder().build());
	}

    /**
     * Copies file_url into MEDIA_PATH/file_name, showing progress in the ReDload panel. The result
     * is the URL on success and null on any error.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress panel stays visible from start until onPostExecute.
            reDownload.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... f_url) {
            // The target file is built from the title-based name, so the path is checked against
            // the folder before anything is written.
            File outFile = new File(MEDIA_PATH, file_name);
            InputStream input = null;
            OutputStream output = null;
            try {
                // Canonical paths resolve "..", so a name like "../x.mp4" lands outside the folder
                // and stops the download.
                String basePath = new File(MEDIA_PATH).getCanonicalPath();
                if (!outFile.getCanonicalPath().startsWith(basePath + File.separator)) {
                    throw new IOException("Invalid file name: " + file_name);
                }

                // The connection gives the length, and the body is read from openStream with an 8
                // KB buffer.
                URL url = new URL(f_url[0]);
                Log.d("Play", "File URL: " + f_url[0]);
                URLConnection connection = url.openConnection();
                connection.connect();

                // Download the file
                input = new BufferedInputStream(url.openStream(), 8192);

                // Output stream to write file
                output = new FileOutputStream(outFile);

                // Copies 1024 bytes at a time.
                byte data[] = new byte[1024];

                long total = 0;


                // -1 when the server sends no length. Any size of 100 bytes or less throws and
                // ends in the error branch.
                int size =connection.getContentLength();
                Log.d("Play", "File size new: " +size);

                // getContentLength() is -1 when the server sends no length. Only bodies with a
                // known length above 100 bytes are copied. Otherwise the download fails, and the
                // file opened above is deleted below.
                if(size > 100) {
                    int lengthOfFile = connection.getContentLength();

                    // Percent is total*100/length in long arithmetic, for example 5,000,000 of
                    // 20,000,000 bytes gives 25.
                    while ((count = input.read(data)) != -1) {
                        // total counts bytes written so far.
                        total += count;
                        // publishing the progress

                        publishProgress("" + (int) ((total * 100) / lengthOfFile));

                        // Write data to file
                        output.write(data, 0, count);

                    }

                    // flushing output
                    output.flush();
                } else {
                    throw new IOException("File size: " + size);
                }

                // closing streams
                output.close();
                input.close();
                return f_url[0];
            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
                // A failed download leaves no partial file, so a later tap tries again.
                try {
                    if (output != null) {
                        output.close();
                        outFile.delete();
                    }
                    if (input != null) input.close();
                } catch (IOException closeError) {
                    Log.e("Error: ", closeError.getMessage());
                }
            }

            return null;
        }
        /**
         * Byte count of the last read. It is a field of the task, so each task has its own.
         */
        int count;
        @Override
        protected void onProgressUpdate(String... progress) {
            try{
                // setting progress percentage
                progressDownload = (ProgressBar) findViewById(R.id.progressbar_dl);
                // The bar is looked up on each update, and a bad number or a missing bar is only
                // logged.
                progressDownload.setProgress(Integer.parseInt(progress[0]));
            } catch (Exception e){
                Log.e("Error: ", e.getMessage());
            }
        }

        @Override
        protected void onPostExecute(String file_url) {
            // doInBackground returns the URL after a whole copy, and null after an error.
            reDownload.setVisibility(View.GONE);
            // null means the copy failed and any partial file was deleted. Otherwise the video is
            // saved under file_name.
            if (file_url == null) {
                Toast.makeText(getApplicationContext(), "T\u1ea3i video '" + file_name + "' kh\u00f4ng th\u00e0nh c\u00f4ng, xin th\u1eed l\u1ea1i.", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "Video '" + file_name + "' \u0111\u00e3 \u0111\u01b0\u1ee3c t\u1ea3i v\u1ec1 th\u00e0nh c\u00f4ng.", Toast.LENGTH_SHORT).show();
            }
        }

    }
}
