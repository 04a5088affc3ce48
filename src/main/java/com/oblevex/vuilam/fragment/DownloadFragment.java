/*
 * Lists the .mp4 and .MP4 files in the BestFunny folder on external storage as rows with a
 * thumbnail, date and video size, with ad rows mixed in at fixed positions. onCreateView either
 * starts a TaskLoadVideo scan or, on API 23 and up without storage permission, asks for it, and
 * onRequestPermissionsResult starts the scan once it is granted. The task builds rows in the
 * background, then appends them to the shared mList, reverses it and installs a fresh AdapterOff.
 * The row context menu shows file info or deletes the file and rescans, and tapping a row opens
 * PlayVideoOff with that file's details.
 */
package com.oblevex.vuilam.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.oblevex.vuilam.PlayVideoOff;
import com.oblevex.vuilam.R;
import com.oblevex.vuilam.model.ViewAds;
import com.oblevex.vuilam.model.ViewHolder;
import com.oblevex.vuilam.model.ViewOff;

import java.io.File;
import java.io.FilenameFilter;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class DownloadFragment extends Fragment {
    /**
     * Set by onCreateContextMenu and read by onContextItemSelected, so it always describes the row
     * whose menu was opened last.
     */
    private CharSequence txt;
    private String fileName;
    /**
     * Menu item ids used both when the menu is built and in the switch that handles the chosen
     * item.
     */
    private static final int INFO_ID = 4;
    private static final int DELETE_ID = 5;
    /**
     * Null until the first scan finishes, which is why the delete path checks it, and replaced by
     * a new adapter after every scan.
     */
    AdapterOff adapter;
    /**
     * Holds ViewOff and ViewAds objects and is the same list object the adapter reads, so clearing
     * it here empties the adapter's data too.
     */
    private ArrayList<Object> mList;
    View vTaive;
    /**
     * Same folder that onCreateView creates and that onContextItemSelected builds file paths in.
     */
    final String MEDIA_PATH = Environment.getExternalStorageDirectory()
            .getAbsolutePath()+"/BestFunny";
    private ListView mListView;
    ProgressBar progress;
    TextView txtError;
    /**
     * Kept so onDestroy can cancel it; each new scan replaces the reference.
     */
    TaskLoadVideo task;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.offvideo, container, false);
        // The root is saved so onDestroy can still find tvLayout when it tears the views down.
        vTaive = rootview;

        // Registering the ListView lets both a long-press and showContextMenuForChild from a row's
        // option area reach onCreateContextMenu.
        registerForContextMenu((ListView) rootview.findViewById(android.R.id.list));

        progress = (ProgressBar) rootview.findViewById(R.id.progressbar_loading);
        txtError = (TextView) rootview.findViewById(R.id.textError);
        mListView = (ListView) rootview.findViewById(android.R.id.list);

        // Starts empty; rows only arrive when a scan's onPostExecute runs.
        mList = new ArrayList<>();
        // From API 23 the permission must be checked at runtime; below that it is granted at
        // install, so the folder is created and the scan starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkPermission()) {
                File dir = new File(Environment.getExternalStorageDirectory()
                        + File.separator + "BestFunny/");
                // mkdirs makes sure the folder the scan lists exists; its result is not checked.
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                task = new TaskLoadVideo();
                task.execute();
            } else {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    // Request code 100 is the case onRequestPermissionsResult handles, which
                    // starts the scan once the permission is granted.
                    requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},100);
                }
            }
        }else {
            File dir = new File(Environment.getExternalStorageDirectory()
                    + File.separator + "BestFunny/");
            if (!dir.exists()) {
                dir.mkdirs();
            }

            task = new TaskLoadVideo();
            task.execute();
        }

        return rootview;
    }
    void Showtoast(String s){
        Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // The cast holds because the menu is registered on a ListView, which passes an
        // AdapterContextMenuInfo.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        TextView txt1 = (TextView) info.targetView.findViewById(R.id.tvName);
        // The row's title and file name are saved here because onContextItemSelected builds the
        // file path from the name. The menu must be created before an item is chosen.
        txt = txt1.getText();
        // The name comes from the ViewOff at the pressed position, so a path ending in
        // BestFunny/clip.mp4 gives clip.mp4.
        fileName = new File(((ViewOff) mListView.getItemAtPosition(info.position)).videoPath).getName();
        menu.setHeaderTitle("Options");
        menu.add(0, DELETE_ID, 0, "Xóa video");
        menu.add(0, INFO_ID, 1, "Thông tin video");

    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        String root = Environment.getExternalStorageDirectory().toString();
        // The file keeps its own name, with the extension in either case, inside BestFunny.
        File myFile = new File(root+"/BestFunny/"+fileName);

        switch (item.getItemId()) {
            case INFO_ID:
                // File.lastModified and length return 0 for a missing file, so the dialog then
                // shows a zero time and a size of "0".
                Date lastModDate = new Date(myFile.lastModified());
                String myDate  = new SimpleDateFormat("dd/MM/yyyy").format(lastModDate);
                String string = "Tên video: "+txt+"\n\nDung lượng: "+readableFileSize(myFile.length())+"\nNgày tải: "+myDate;
                new AlertDialog.Builder(getActivity())
                        .setTitle("Thông Tin Video")
                        .setMessage(string)
                        .setCancelable(true)
                        .setPositiveButton("Đóng", null).show();

                return true;
            case DELETE_ID:
                // delete returns false if the file is gone or cannot be removed, and then the list
                // is left as it is and no toast is shown.
                boolean deleted = myFile.delete();

                Log.i("Log_tag", "deleted: "+deleted);
                if (deleted){
                    String s = "Video '"+this.txt+"' đã được xóa thành công.";
                    Showtoast(s);
                    // The list is cleared and the adapter notified first so the old rows vanish at
                    // once; the new scan then refills mList and sets a new adapter.
                    if(mList!=null) {
                        mList.clear();
                    }
                    if(adapter!=null) {
                        adapter.notifyDataSetChanged();
                    }
                    task = new TaskLoadVideo();
                    task.execute();
                }

                return true;
            default:
                // Any other item id is passed on to the default handler.
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The unit is the whole part of log base 1024 of the size. For 1,572,864 bytes that is 2.06,
     * so digitGroups is 2 and 1,572,864 / 1,048,576 gives "1.5 MB"; 1,023 bytes gives group 0 and
     * "1,023 B".
     */
    public static String readableFileSize(long size) {
        if(size <= 0) return "0";
        final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
        int digitGroups = (int) (Math.log10(size)/Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size/Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }
    /**
     * Returns the name before its last dot, so "clip.mp4" gives "clip"; a name with no dot makes
     * lastIndexOf return -1 and substring throw.
     */
    public String acceptExt(String file) {
        String fileNoExt = file.substring(0,file.lastIndexOf('.'));
        return fileNoExt;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The player is started with request code 100 from onItemClick; its result is not read
        // here, and any exception from the base call is only logged.
        try {
            super.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            Log.i("BestFunny","NOT FOOUND");
        }
    }

    /**
     * True only when WRITE_EXTERNAL_STORAGE is granted; ContextCompat gives the same check on
     * older API levels.
     */
    protected boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED){
            return true;
        }else {
            return false;
        }
    }
    /**
     * When the system says a rationale should be shown, only a long toast pointing to the app
     * settings is shown and no request is made; otherwise the permission is requested with code
     * 100 on API 23 and up.
     */
    protected void requestPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(getActivity(),"Bạn chưa cho phép ứng dụng truy cập bộ nhớ âm thanh và hình ảnh để lưu nhạc vào thiết bị của bạn. Vui lòng cho phép điều này trong Cài đặt ứng dụng.", Toast.LENGTH_LONG).show();
        } else {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},100);
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 100 is handled; other codes do nothing.
        switch (requestCode) {
            case 100:
                // An empty grantResults, as when the request is interrupted, is treated as a
                // denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    File dir = new File(Environment.getExternalStorageDirectory()
                            + File.separator + "BestFunny/");
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }

                    task = new TaskLoadVideo();
                    task.execute();

                } else {
                    // Permission Denied
                    Toast.makeText(getActivity(), "Truy cập lưu trữ bị TỪ CHỐI. Vui lòng cho phép này trong Cài đặt ứng dụng.", Toast.LENGTH_LONG).show();
                    Log.e("value", "Permission Denied, You cannot use local drive .");
                }
                break;
        }
    }
    @Override
    public void onDestroy() {
        // Cancelling skips onPostExecute, so a running scan never adds its rows to mList after it
        // has been cleared and set to null.
        if (task != null) {
            // Passing true also interrupts the background thread if it is running.
            task.cancel(true);
        }
        if(mList!=null) {
            mList.clear();
            mList = null;
        }
        super.onDestroy();
        // Runs after super.onDestroy on the saved root, clearing images and child views under
        // tvLayout.
        unbindDrawables(vTaive.findViewById(R.id.tvLayout));
        System.gc();
        Runtime.getRuntime().gc();
    }
    /**
     * Walks the tree depth first, dropping background callbacks and ImageView bitmaps and emptying
     * each group after its children are done. AdapterView is skipped because it does not support
     * removeAllViews, and an exception is caught in the call for that view, so its siblings are
     * still visited.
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
                if (!(view instanceof AdapterView)) {
                    ((ViewGroup) view).removeAllViews();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Serves two row types from one list: video rows built from ViewOff objects and ad rows for
     * anything else.
     */
    public class AdapterOff extends ArrayAdapter<Object>{
        /**
         * This initial list is replaced by the constructor's argument, so the adapter shares the
         * fragment's mList.
         */
        private ArrayList<Object> mList = new ArrayList<Object>();
        private LayoutInflater mInflater;
        private final int VIEW_TYPE_OFF = 0;
        private final int VIEW_TYPE_ADS = 1;
        /**
         * getCount returns this cached count, so changes to the list only show once
         * notifyDataSetChanged recounts; the delete path clears mList then notifies, giving a
         * count of 0.
         */
        private int size = 0;

        public AdapterOff(Context context, int resource, ArrayList<Object> list) {
            super(context, resource, list);
            mList = list;
            size = mList.size();
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public void notifyDataSetChanged() {
            size = mList.size();

            super.notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            ViewHolder.OffViewHolder holder = null;

            int type = getItemViewType(position);
            if(type == VIEW_TYPE_OFF){
                if (row == null) {
                    row = mInflater.inflate(R.layout.off_list_video, parent, false);
                    holder = new ViewHolder().new OffViewHolder();

                    holder.tvTitle = (TextView) row.findViewById(R.id.tvName);
                    holder.tvDate = (TextView) row.findViewById(R.id.tvDate);
                    holder.imgIcon = (ImageView) row.findViewById(R.id.imgIcon);

                    row.setTag(holder);
                } else {
                    holder = (ViewHolder.OffViewHolder) row.getTag();
                }
                holder.tvTitle.setText(((ViewOff) mList.get(position)).videoTitle);
                holder.tvDate.setText(((ViewOff) mList.get(position)).videoDate);
                holder.imgIcon.setImageBitmap(((ViewOff) mList.get(position)).videoIcon);
                // Width and height are stored as tags so onItemClick can read them back as strings
                // for the player.
                holder.tvTitle.setTag(((ViewOff) mList.get(position)).width);
                holder.tvDate.setTag(((ViewOff) mList.get(position)).height);

                LinearLayout linOpt = (LinearLayout) row.findViewById(R.id.linOpt);
                // The option area opens the same context menu as a long-press on the row.
                linOpt.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        mListView.showContextMenuForChild(view);
                    }
                });
            }else {
                // Ad rows are inflated once and a recycled ad row is returned unchanged.
                if (row == null) {
                    Log.d("Tag","GetCount Post: "+position);
                    row = mInflater.inflate(R.layout.ads_native_advance, parent, false);

                }
            }

            return row;
        }

        @Override
        public int getCount() {
            // Reads the cached size rather than mList.size().
            return (mList == null) ? 0 : size;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Any object that is not a ViewOff is treated as an ad row.
            if(mList.get(position) instanceof ViewOff ){
                return VIEW_TYPE_OFF;
            }else{
                return VIEW_TYPE_ADS;
            }
        }
    }
    public class TaskLoadVideo extends AsyncTask<Integer, Void, Boolean> {
        // Rows are gathered here off the main thread, and onPostExecute adds them to mList.
        ArrayList<Object> rows = new ArrayList<Object>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the scan, hiding any earlier error and showing the
            // spinner.
            txtError.setVisibility(View.GONE);
            progress.setVisibility(View.VISIBLE);

        }

        @Override
        protected Boolean doInBackground(Integer... params) {
            try {
                ViewAds vAds;
                int adShift = 0;
                long time = System.currentTimeMillis();
                // An even current millisecond sets adShift to 1, an odd one leaves it at 0.
                if(time % 2 == 0){
                    adShift = 1;
                }
                File home = new File(MEDIA_PATH);

                // listFiles returns null when the folder is missing or unreadable; it is called up
                // to three times, and each call lists the folder again.
                if(home.listFiles(new FileExtensionFilter())!=null) {
                    if (home.listFiles(new FileExtensionFilter()).length > 0){
                        // Counts videos from 1 and decides where ads go.
                        int i = 1;
                        for (File file : home.listFiles(new FileExtensionFilter())) {
                            Bitmap icon;

                            Date lastModDate = new Date(file.lastModified());
                            String myDate  = new SimpleDateFormat("dd/MM/yyyy").format(lastModDate);
                            // The default icon stays when reading the video fails.
                            icon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_img);
                            int height = 0;
                            int width = 0;

                            // The nested tries make a failure at the height skip the width and the
                            // frame, and a failure at the width skip the frame; each step that
                            // fails leaves 0 or the default icon.
                            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                            try {
                                String filePath = MEDIA_PATH + "/" + file.getName();
                                retriever.setDataSource(filePath);
                                height = Integer.parseInt(retriever
                                        .extractMetadata(
                                                MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                                try {
                                    width = Integer.parseInt(retriever
                                            .extractMetadata(
                                                    MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                                    try {
                                        // Asks for the sync frame closest to 5,000 ms, which
                                        // convert turns into 5,000,000 microseconds.
                                        icon = retriever.getFrameAtTime(
                                                TimeUnit.MICROSECONDS.convert(5000, TimeUnit.MILLISECONDS),
                                                MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                                    } catch (Exception ex) {}
                                }catch (Exception ex) {}
                            }catch (Exception ex) {}
                            try {
                                // Release has its own try so a failure there does not drop the
                                // row.
                                retriever.release();
                            } catch (Exception ex) {}

                            ViewOff video = new ViewOff();
                            // Cuts the last four characters, the extension, so "clip.mp4" gives
                            // the title "clip".
                            video.videoTitle = file.getName().substring(0, file.getName().length() - 4);
                            video.videoPath = file.getPath();
                            video.videoDate = myDate;
                            video.videoIcon = icon;
                            video.width = width;
                            video.height = height;
                            // adShift is 0 or 1 depending on the parity of the current
                            // millisecond, so ads go before the 1st, 12th, 25th and 38th videos,
                            // or before the 2nd, 13th, 26th and 39th. With 3 files and adShift 1,
                            // only one ad is added, before the 2nd video.
                            if (i == adShift + 1 || i == adShift + 12 || i == adShift + 25 || i == adShift + 38) {
                                vAds = new ViewAds();
                                rows.add(vAds);
                            }
                            rows.add(video);
                            i = i + 1;
                        }
                    }
                }else {
                    Log.i("TAB ERR", "KEY BACK");
                }

            } catch (Exception e) {
                // Any exception returns false; onPostExecute still adds the rows gathered so far
                // and shows the error text.
                return false;
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            Log.d("Tag","result OK = "+result);

            // Runs on the main thread. Reversing the whole list puts the last file listed first
            // and moves each ad after its video, so [Ad, V1, V2, V3] becomes [V3, V2, V1, Ad].
            mList.addAll(rows);
            Collections.reverse(mList);
            // A new adapter is built on each scan, over the same mList.
            adapter = new AdapterOff(getActivity(),0, mList);
            mListView.setAdapter(adapter);

            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    try {
                        TextView vTitle = (TextView) v.findViewById(R.id.tvName);
                        TextView vDate = (TextView) v.findViewById(R.id.tvDate);

                        Intent i = new Intent(getActivity(), PlayVideoOff.class);

                        // ArrayAdapter uses the position as the item id, so this sends the row's
                        // position.
                        i.putExtra("Id", String.valueOf(id));
                        // The player gets the row's file name, plus the size values stored in the
                        // tags by getView.
                        i.putExtra("Link", new File(((ViewOff) parent.getItemAtPosition(position)).videoPath).getName());
                        i.putExtra("Title", vTitle.getText().toString());
                        i.putExtra("Date", vDate.getText().toString());
                        i.putExtra("Width", vTitle.getTag().toString());
                        i.putExtra("Height", vDate.getTag().toString());

                        startActivityForResult(i, 100);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            txtError.setVisibility(View.GONE);
            // The spinner is hidden after every scan, and the error text is shown only when
            // doInBackground returned false.
            progress.setVisibility(View.GONE);

            if (!result) {
                txtError.setVisibility(View.VISIBLE);
            }
        }

    }

    class FileExtensionFilter implements FilenameFilter {
        public boolean accept(File dir, String name) {
            // Only a lowercase or all-uppercase extension matches, so a name ending in ".Mp4" is
            // not listed.
            return (name.endsWith(".mp4") || name.endsWith(".MP4"));
        }
    }

}
