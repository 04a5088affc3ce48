/*
 * Supplies list rows for a home feed that mixes ViewHeader, ViewBody and other objects, giving
 * each kind its own layout. getItemViewType picks one of three kinds per position. getView
 * inflates or reuses a row of that kind and binds title, visit and time text plus an icon loaded
 * by Picasso. getCount returns a size cached from the shared list, and it changes only when
 * notifyDataSetChanged runs, so any change to the list must be followed by that call.
 */
package com.oblevex.vuilam;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblevex.vuilam.model.ViewBody;
import com.oblevex.vuilam.model.ViewHeader;
import com.oblevex.vuilam.model.ViewHolder;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterHome extends ArrayAdapter<Object> {
    private ArrayList<Object> mListA = new ArrayList<>();
    private LayoutInflater mInflater;
    private static final String DFP_NATIVE_AD_UNIT_ID = "ca...";
    private final int VIEW_TYPE_HEADER = 0;
    private final int VIEW_TYPE_BODY = 1;
    private final int VIEW_TYPE_ADS = 2;
    /**
     * Cached row count. Without notifyDataSetChanged after an add, getCount keeps the old value
     * and new items are not shown.
     */
    private int size = 0;

    public AdapterHome(Context context, int resource, ArrayList<Object> object) {
        super(context, resource, object);
        mListA = object;
        size = object.size();
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemViewType(int position) {
        // Header is tested before body, and anything else counts as an ad. For a list of a
        // ViewHeader, a ViewBody and a plain object, positions 0, 1 and 2 give types 0, 1 and 2.
        if (mListA.get(position) instanceof ViewHeader) {
            return VIEW_TYPE_HEADER;
        } else {
            if (mListA.get(position) instanceof ViewBody)
                return VIEW_TYPE_BODY;
            else return VIEW_TYPE_ADS;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The type is computed once and then decides the layout, the holder class and the cast
        // used for every field read below.
        int currentType = getItemViewType(position);
        if (currentType == VIEW_TYPE_HEADER) {
            ViewHolder.HeaderViewHolder mHolder;
            if (convertView == null) {
                // Passing parent with attach false gives the row the parent's layout params while
                // leaving attachment to the list view itself.
                convertView = mInflater.inflate(R.layout.home_list_header, parent, false);//parent false
                mHolder = new ViewHolder().new HeaderViewHolder();
                mHolder.tvTitle = convertView.findViewById(R.id.tvName);
                mHolder.tvVisit = convertView.findViewById(R.id.tvArtist);
                mHolder.tvTime = convertView.findViewById(R.id.tvPlayTime);
                mHolder.imgIcon = convertView.findViewById(R.id.imgIcon);
                convertView.setTag(mHolder);
            } else {
                mHolder = (ViewHolder.HeaderViewHolder) convertView.getTag();
            }
            mHolder.tvTitle.setText(((ViewHeader) mListA.get(position)).tvModelTitle);
            mHolder.tvVisit.setText(((ViewHeader) mListA.get(position)).tvModelVisit);
            mHolder.tvTime.setText(((ViewHeader) mListA.get(position)).tvModelTime);
            // The icon URL is a fixed upload path followed by the item's icon name. fit scales the
            // image to the ImageView, skipMemoryCache bypasses Picasso's memory cache, and the
            // placeholder covers a recycled row's old image until the load finishes.
            Picasso.with(getContext())
                    .load("http://www.videoapp.example/data/upload/iconvideo/" + ((ViewHeader) mListA.get(position)).imgModelIcon)
                    .fit()
                    .skipMemoryCache()
                    .error(R.drawable.icon_img)
                    .placeholder(R.drawable.ic_empty)
                    .into(mHolder.imgIcon);
            // Other item fields are stored as tags on the row's views and overwritten on each
            // call, so reused rows carry the current item's values.
            mHolder.tvTitle.setTag(((ViewHeader) mListA.get(position)).tvModelTag);
            mHolder.tvTime.setTag(((ViewHeader) mListA.get(position)).tvModeLink);
            mHolder.tvVisit.setTag(((ViewHeader) mListA.get(position)).tvModeSize);
            mHolder.imgIcon.setTag(((ViewHeader) mListA.get(position)).tvModeLinkUrl);
        } else if (currentType == VIEW_TYPE_BODY) {
            ViewHolder.BodyViewHolder mHolder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.home_list, parent, false);//parent false
                mHolder = new ViewHolder().new BodyViewHolder();
                mHolder.tvTitle = convertView.findViewById(R.id.tvName);
                mHolder.tvVisit = convertView.findViewById(R.id.tvArtist);
                mHolder.tvTime = convertView.findViewById(R.id.tvPlayTime);
                mHolder.imgIcon = convertView.findViewById(R.id.imgIcon);
                convertView.setTag(mHolder);
            } else {
                // The list view recycles a row only into the same view type, so this tag is a
                // BodyViewHolder made in the branch above.
                mHolder = (ViewHolder.BodyViewHolder) convertView.getTag();
            }
            mHolder.tvTitle.setText(((ViewBody) mListA.get(position)).tvModelTitle);
            mHolder.tvVisit.setText(((ViewBody) mListA.get(position)).tvModelVisit);
            mHolder.tvTime.setText(((ViewBody) mListA.get(position)).tvModelTime);
            Picasso.with(getContext())
                    .load("http://www.videoapp.example/data/upload/iconvideo/" + ((ViewBody) mListA.get(position)).imgModelIcon)
                    .fit()
                    .skipMemoryCache()
                    .error(R.drawable.icon_img)
                    .placeholder(R.drawable.ic_empty)
                    .into(mHolder.imgIcon);
            mHolder.tvTitle.setTag(((ViewBody) mListA.get(position)).tvModelTag);
            mHolder.tvTime.setTag(((ViewBody) mListA.get(position)).tvModeLink);
            mHolder.tvVisit.setTag(((ViewBody) mListA.get(position)).tvModeSize);
            mHolder.imgIcon.setTag(((ViewBody) mListA.get(position)).tvModeLinkUrl);
        } else {
            // Ad rows get no per-position data. A recycled ad row is returned unchanged, and only
            // a newly inflated one is logged with its position.
            if (convertView == null) {
                Log.d("Tag", "Post: " + position);
                convertView = mInflater.inflate(R.layout.ads_native_advance, parent, false);//parent false
            }
        }
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        size = mListA.size();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mListA == null ? 0 :size;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns, which are 0 to 2.
        return 3;
    }

}
