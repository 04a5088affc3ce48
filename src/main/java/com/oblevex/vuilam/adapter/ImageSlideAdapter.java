/*
 * Feeds the home slider's ViewPager with one ImageView per product, loading its icon through
 * Picasso and opening the player on tap. instantiateItem adds the view to the container and
 * returns that same view as the page key. This is why isViewFromObject compares by identity and
 * destroyItem removes that object.
 */
package com.oblevex.vuilam.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.oblevex.vuilam.PlayVideo;
import com.oblevex.vuilam.R;
import com.oblevex.vuilam.bean.Product;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * The home slider: one page a product, showing its image. A tap opens the player on that video
 * through the fragment, with the extras a feed row passes.
 */
public class ImageSlideAdapter extends PagerAdapter {
	private final Activity activity;
	private final List<Product> products;
	private final Fragment fragment;

	public ImageSlideAdapter(Activity activity, List<Product> products, Fragment fragment) {
		this.activity = activity;
		this.products = products;
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return products.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Final so the click listener keeps this page's product.
		final Product product = products.get(position);
		ImageView image = new ImageView(activity);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The placeholder shows while loading, and the error drawable if the load fails.
		Picasso.with(activity)
				.load("http://www.videoapp.example/data/upload/iconvideo/" + product.icon)
				.error(R.drawable.icon_img)
				.placeholder(R.drawable.ic_empty)
				.into(image);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, PlayVideo.class);
				intent.putExtra("Id", product.id);
				intent.putExtra("Link", product.link);
				intent.putExtra("Title", product.title);
				intent.putExtra("Views", product.views);
				intent.putExtra("Size", product.size);
				intent.putExtra("LinkUrl", product.linkUrl);
				// Started through the fragment, so the result is delivered to the fragment's
				// onActivityResult. It uses the same extras keys and request code as the category
				// lists.
				fragment.startActivityForResult(intent, 100);
			}
		});
		container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
