package com.android.volley;

import com.android.volley.error.AuthFailureError;
import com.android.volley.request.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class JsonAuthRequest extends JsonObjectRequest {

	private Map<String, String> mHeader = new HashMap<String, String>();

	public JsonAuthRequest(int method, String url, JSONObject jsonRequest,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		super(method, url, jsonRequest, listener, errorListener);
	}

	public void setHeaders(String key, String value) {
		clearHeaders();
		mHeader.put(key, value);
	}

	public void setLoginHeader(String appid, String appname) {
		clearHeaders();
		mHeader.put("appid", appid);
		mHeader.put("appname", appname);
	}

	public void setSmsHeader(String phone, String token, String appid) {
		clearHeaders();
		mHeader.put("phone", phone);
		mHeader.put("token", token);
		mHeader.put("appid", appid);
	}

	public void setUserHeader(int appid, String uid) {
		clearHeaders();
		mHeader.put("appid", String.valueOf(appid));
		mHeader.put("uid", uid);
	}

	public void setUserHeader(String appid, String uid) {
		clearHeaders();
		mHeader.put("appid", appid);
		mHeader.put("uid", uid);
	}

	public void clearHeaders() {
		mHeader.clear();
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		return mHeader;
	}
}
