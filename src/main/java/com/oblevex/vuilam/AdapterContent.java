/*
 * Feeds a list view from a mixed list in which each ViewBody becomes a bound row and any other
 * object becomes an unbound ad row. getItemViewType sorts positions into these two kinds, and
 * getView inflates or reuses a row of that kind and fills it. getCount reports a size cached from
 * the shared list, and that size is refreshed only in notifyDataSetChanged, so callers must call
 * it after changing the list they passed in.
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
import com.oblevex.vuilam.model.ViewHolder;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterContent extends ArrayAdapter<Object> {
    private ArrayList<Object> mList = new ArrayList<>();
    private LayoutInflater mInflater;

    private final int VIEW_TYPE_BODY = 0;
    private final int VIEW_TYPE_ADS = 1;
    /**
     * Row count returned by getCount. It is set from the list in the constructor and in
     * notifyDataSetChanged and nowhere else, so items added to the list stay hidden until that
     * call.
     */
    private int size = 0;

    public AdapterContent(Context context, int resource, ArrayList<Object> object) {
        super(context, resource, object);
        mList = object;
        size = object.size();
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == VIEW_TYPE_BODY) {
            ViewHolder.BodyViewHolder mHolder;
            // A null convertView means no recycled row of this type is available. Otherwise the
            // framework hands back a row of the same view type, so its tag is the BodyViewHolder
            // built here.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.home_list, parent, false);//parent false
                mHolder = new ViewHolder().new BodyViewHolder();
                mHolder.tvTitle = convertView.findViewById(R.id.tvName);
                mHolder.tvVisit = convertView.findViewById(R.id.tvArtist);
                mHolder.tvTime = convertView.findViewById(R.id.tvPlayTime);
                mHolder.imgIcon = convertView.findViewById(R.id.imgIcon);
                convertView.setTag(mHolder);
            } else {
                mHolder = (ViewHolder.BodyViewHolder) convertView.getTag();
            }
            mHolder.tvTitle.setText(((ViewBody) mList.get(position)).tvModelTitle);
            mHolder.tvVisit.setText(((ViewBody) mList.get(position)).tvModelVisit);
            mHolder.tvTime.setText(((ViewBody) mList.get(position)).tvModelTime);
            Picasso.with(getContext())
                    .load("http://www.videoapp.example/data/upload/iconvideo/" + ((ViewBody) mList.get(position)).imgModelIcon)
                    .error(R.drawable.icon_img)
                    .placeholder(R.drawable.ic_empty)
                    .fit()
                    .skipMemoryCache()
                    .into(mHolder.imgIcon);
            // Each item's remaining fields ride on the row's views as tags. They are reset on
            // every call so a recycled row never keeps the previous item's values.
            mHolder.tvTitle.setTag(((ViewBody) mList.get(position)).tvModelTag);
            mHolder.tvTime.setTag(((ViewBody) mList.get(position)).tvModeLink);
            mHolder.tvVisit.setTag(((ViewBody) mList.get(position)).tvModeSize);
            mHolder.imgIcon.setTag(((ViewBody) mList.get(position)).tvModeLinkUrl);
        } else {
            // Ad rows are inflated once and then reused as they are, with nothing bound per
            // position.
            if (convertView == null) {
                Log.d("Tag", "Post: " + position);
                convertView = mInflater.inflate(R.layout.ads_native_advance, parent, false);//parent false
            }
        }
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        size = mList.size();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (mList.get(position) instanceof ViewBody) {
            return VIEW_TYPE_BODY;
        } else return VIEW_TYPE_ADS;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : size;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }
}
