/*
 * Shows a list of ViewOff items with one layout for every row, filling title, date and size text
 * and a bitmap icon already held by the item. getView reuses a recycled row's holder when one is
 * passed in. getCount reports a size cached from the shared list, and only notifyDataSetChanged
 * refreshes it.
 */
package com.oblevex.vuilam;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblevex.vuilam.model.ViewHolder;
import com.oblevex.vuilam.model.ViewOff;

import java.util.ArrayList;

public class AdapterOffOther extends ArrayAdapter<Object> {
    private ArrayList<Object> mList = new ArrayList<>();
    private LayoutInflater mInflater;
    private int size = 0;

    public AdapterOffOther(Context context, int resource, ArrayList<Object> object) {
        super(context, resource, object);
        mList = object;
        size = object.size();
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder.OffViewHolder mHolder;
        // With a single view type, any recycled row carries an OffViewHolder, so only new rows
        // need their child views looked up.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.off_list_other, parent, false);//parent false
            mHolder = new ViewHolder().new OffViewHolder();
            mHolder.tvTitle = convertView.findViewById(R.id.tvName);
            mHolder.tvDate = convertView.findViewById(R.id.tvDate);
            mHolder.tvSize = convertView.findViewById(R.id.tvKb);
            mHolder.imgIcon = convertView.findViewById(R.id.imgIcon);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder.OffViewHolder) convertView.getTag();
        }
        mHolder.tvTitle.setText(((ViewOff) mList.get(position)).videoTitle);
        mHolder.tvDate.setText(((ViewOff) mList.get(position)).videoDate);
        mHolder.tvSize.setText(((ViewOff) mList.get(position)).videoSize);
        // The bitmap is set directly with no loading step. Width and height are then kept as tags
        // on the title and date views.
        mHolder.imgIcon.setImageBitmap(((ViewOff) mList.get(position)).videoIcon);
        mHolder.tvTitle.setTag(((ViewOff) mList.get(position)).width);
        mHolder.tvDate.setTag(((ViewOff) mList.get(position)).height);
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        size = mList.size();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 :size;
    }

    /**
     * Every position maps to the same row kind, so one type suffices.
     */
    @Override
    public int getViewTypeCount() {
        return 1;
    }
}
