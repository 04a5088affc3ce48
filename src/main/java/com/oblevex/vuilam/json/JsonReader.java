package com.oblevex.vuilam.json;

import com.oblevex.vuilam.bean.Product;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the slider's "data" object into products, one a slide.
 */
public class JsonReader {

	public static List<Product> getHome(JSONObject data) throws JSONException {
		List<Product> products = new ArrayList<Product>();
		JSONArray items = data.getJSONArray("items");
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			Product product = new Product();
			product.id = item.getString("id");
			product.title = item.getString("title");
			product.icon = item.getString("icon");
			product.link = item.getString("link");
			product.linkUrl = item.getString("linkurl");
			product.size = item.getString("width") + "x" + item.getString("height");
			// The count is grouped with dots as in the feed rows: 1234567 becomes "1.234.567 xem".
			product.views = new DecimalFormat("#,###,###").format(item.getLong("visiter")).replace(",", ".") + " xem";
			products.add(product);
		}
		return products;
	}
}
