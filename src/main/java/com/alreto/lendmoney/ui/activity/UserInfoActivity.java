/*
 * Form for the user's name, ID card, a contact's name and phone, and the relation to that contact.
 * It is prefilled from the logged-in user when that user's info is complete. Submitting validates
 * the fields and POSTs them as JSON. On success it GETs the user again, stores the result locally
 * and finishes. A progress dialog is shown before each request and dismissed in the callbacks.
 * After a successful POST it stays open into the GET, which dismisses it.
 */
package com.alreto.lendmoney.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.JsonAuthRequest;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.NoConnectionError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.JsonObjectRequest;
import com.gitonway.lee.niftymodaldialogeffects.NiftyDialogBuilder;
import com.log.KLog;
import com.umeng.analytics.MobclickAgent;
import com.alreto.lendmoney.R;
import com.alreto.lendmoney.constant.Constant;
import com.alreto.lendmoney.manager.UserManager;
import com.alreto.lendmoney.runtime.RT;
import com.alreto.lendmoney.ui.widget.ActionSheet;
import com.alreto.lendmoney.utils.StringUtil;
import com.alreto.lendmoney.utils.ToastUtil;
import com.alreto.lendmoney.utils.VolleyHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener,  ActionSheet.ActionSheetListener{

	@Bind(R.id.iv_back)
	ImageView ivBack;
	@Bind(R.id.rly_title)
	RelativeLayout rlyTitle;
	@Bind(R.id.et_phone)
	EditText etName;
	@Bind(R.id.et_card)
	EditText etCard;
	@Bind(R.id.et_contact_name)
	EditText etContactName;
	@Bind(R.id.et_contact_phone)
	EditText etContactPhone;
	@Bind(R.id.rly_relation)
	RelativeLayout rlyRelation;
	@Bind(R.id.tv_contact_relation)
	TextView tvContactRelation;
	@Bind(R.id.tv_commit)
	TextView tvCommit;

	/**
	 * Labels shown in the action sheet. `onOtherButtonClick` indexes this array by the tapped
	 * position, so the order must match the sheet's buttons.
	 */
	String[] relations = {"直系亲属", "非直系亲属", "朋友", "同学"};
	/**
	 * `relation` is set only by `initData` or the action sheet. The other four strings are read
	 * again from the edit texts on every submit, so the relation must be chosen or prefilled
	 * before a submit can pass.
	 */
	String relation ="";
	String name ="";
	String card="";
	String contactname ="";
	String contactphone ="";

	public NiftyDialogBuilder dialogBuilder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo);
		ButterKnife.bind(this);
		rlyRelation.setOnClickListener(this);
		ivBack.setOnClickListener(this);
		tvCommit.setOnClickListener(this);
		// Runs after binding because it writes into the bound views.
		initData();
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Paired with `MobclickAgent.onPause` in `onPause` so the analytics library can track time
		// on this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void initData(){
		// When info is incomplete nothing is filled and every field stays empty, including
		// `relation`.
		if(UserManager.ins().isCompleteInfo()){
			relation = UserManager.ins().loginUser.getContactBetween();
			name = UserManager.ins().loginUser.getName();
			card = UserManager.ins().loginUser.getCard();
			contactname = UserManager.ins().loginUser.getContactName();
			contactphone = UserManager.ins().loginUser.getContactPhone();

			etCard.setText(UserManager.ins().loginUser.getCard());
			etContactName.setText(UserManager.ins().loginUser.getContactName());
			etContactPhone.setText(UserManager.ins().loginUser.getContactPhone());
			etName.setText(UserManager.ins().loginUser.getName());
			tvContactRelation.setText(UserManager.ins().loginUser.getContactBetween());
			// Opaque dark gray; the same color is applied when a relation is picked from the
			// sheet.
			tvContactRelation.setTextColor(0xFF333333);
		}
	}

	@Override
	protected boolean toggleOverridePendingTransition() {
		return false;
	}

	@Override
	protected Constant.TransitionMode getOverridePendingTransitionMode() {
		return null;
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.iv_back:
				onBackPressed();
				break;
			case R.id.tv_commit:
				commitUserInfo();
				break;
			case R.id.rly_relation:
				showActionSheet();
				break;
			default:
				break;
		}
	}



	public void showActionSheet() {
		// The sheet's cancel button carries the title text, the four relations become the other
		// buttons, and this activity receives the callbacks.
		ActionSheet.createBuilder(this, getSupportFragmentManager())
				.setCancelButtonTitle("选择标签")
				.setOtherButtonTitles(relations)
				.setCancelableOnTouchOutside(true)
				.setListener(this).show();
	}


	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

	}

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		// The index is the position in `relations`, so index 2 selects the third label and stores
		// the same string for submission.
		tvContactRelation.setText(relations[index]);
		tvContactRelation.setTextColor(0xFF333333);
		relation = relations[index];
	}


	public void commitUserInfo(){
		name = etName.getText().toString();
		card = etCard.getText().toString();
		contactname = etContactName.getText().toString();
		contactphone = etContactPhone.getText().toString();

		// Checks run in order and only the first empty field produces a toast. Nothing is sent
		// until all five are non-empty.
		if(StringUtil.isEmpty(name)){
			ToastUtil.showtoast("姓名不能为空");
		}else if(StringUtil.isEmpty(card)){
			ToastUtil.showtoast("身份证信息不能为空");
		} else if(StringUtil.isEmpty(contactname)){
			ToastUtil.showtoast("联系人姓名不能为空");
		} else if(StringUtil.isEmpty(contactphone)){
			ToastUtil.showtoast("联系人电话不能为空");
		} else if(StringUtil.isEmpty(relation)){
			ToastUtil.showtoast("与联系人关系不能为空");
		}else{
			JSONObject jsonObject = new JSONObject();
			try {
				// The id and phone come from the logged-in user, and the rest from the form. A
				// `JSONException` is only printed, and the request is still sent with whatever
				// keys were already put.
				jsonObject.put("id", UserManager.ins().loginUser.getId());
				jsonObject.put("name", name);
				jsonObject.put("card", card);
				jsonObject.put("phone", UserManager.ins().loginUser.getPhone());
				jsonObject.put("contactName", contactname);
				jsonObject.put("contactPhone", contactphone);
				jsonObject.put("contactBetween", relation);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
					Request.Method.POST,
					"http://203.0.113.10:8080/api/jq/updateUserInfo",
					jsonObject,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							// `optInt` yields 0 when `code` is absent, so a reply without a code
							// is treated as a failure and its `msg` is toasted.
							int code = response.optInt("code");
							String msg = response.optString("msg");
							if (code != 200) {
								dialogDismiss();
								ToastUtil.showtoast(msg);
							}else{
								// saved; reload the user so the local copy matches the server
								getUserInfo();
							}
						}
					},
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							dialogDismiss();
							if (error instanceof NoConnectionError) {
								ToastUtil.showtoast(RT.getString(R.string.no_network_connection));
							} else {
								ToastUtil.showtoast(RT.getString(R.string.common_error));
							}
						}
					});
			// The dialog is shown before queuing, and every callback path either dismisses it or
			// hands off to `getUserInfo`, which dismisses it.
			dialogShow("提交中...");
			VolleyHelper.getInstance().addRequest(jsonObjectRequest, TAG_LOG);
		}

	}


	/**
	 * Fetches the current user with a GET carrying a user header. On code 200 with a non-null
	 * `data` object, it overwrites the logged-in user from that JSON, saves it and finishes the
	 * screen. If `data` is missing, it dismisses the dialog and stays on the form.
	 */
	public void getUserInfo() {
		JsonAuthRequest jsonObjectRequest = new JsonAuthRequest(
				Request.Method.GET,
				"http://203.0.113.10:8080/api/jq/getUserInfo",
				null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						dialogDismiss();
						KLog.json(TAG_LOG, response.toString());
						int code = response.optInt("code");
						String msg = response.optString("msg");
						if (code != 200) {
							ToastUtil.showtoast(msg);
						} else {
							JSONObject jsonObject = response.optJSONObject("data");
							if(jsonObject != null){
								UserManager.ins().loginUser.fromJson(jsonObject);
								UserManager.ins().saveUserInfo();
								finish();
							}
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dialogDismiss();
						if (error instanceof NoConnectionError) {
							ToastUtil.showtoast(RT.getString(R.string.no_network_connection));
						} else {
							ToastUtil.showtoast(RT.getString(R.string.common_error));
						}
					}
				});
		dialogShow("提交中...");
		// The header is set after construction but before the request is queued. It pairs the app
		// id string with the logged-in user's id.
		jsonObjectRequest.setUserHeader(RT.getString(R.string.appid), String.valueOf(UserManager.ins().loginUser.getId()));

		VolleyHelper.getInstance().addRequest(jsonObjectRequest, TAG_LOG);
	}
}
