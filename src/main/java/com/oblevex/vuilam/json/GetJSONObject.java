/*
 * Returns the JSON object for a URL via JSONParser, calling getJSONHttpURLConnection above SDK
 * level Froyo and getJSONHttpClient at Froyo or lower.
 */
package com.oblevex.vuilam.json;

import android.os.Build;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class GetJSONObject {

	public static JSONObject getJSONObject(String url) throws IOException, JSONException {
		
		JSONParser parser = new JSONParser();

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
			return parser.getJSONHttpURLConnection(url);
		} else {
			return parser.getJSONHttpClient(url);
		}
	}
		
}
