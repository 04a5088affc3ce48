package com.oblevex.vuilam.model;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of a list row, kept in the row's tag so a recycled row is bound without lookups.
 */
public class ViewHolder {

    public class BodyViewHolder {
        public TextView tvTitle;
        public TextView tvVisit;
        public TextView tvTime;
        public ImageView imgIcon;
    }

    public class HeaderViewHolder {
        public TextView tvTitle;
        public TextView tvVisit;
        public TextView tvTime;
        public ImageView imgIcon;
    }

    public class OffViewHolder {
        public TextView tvTitle;
        public TextView tvDate;
        public TextView tvSize;
        public ImageView imgIcon;
    }
}
