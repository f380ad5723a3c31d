/*
 * Settings screen that shows the app version and the size of the volley folder under the app
 * cache, and lets the user clear that folder, open the about screen, check for an update, or log
 * out. Update checks read `UpdateInfo` and show either a forced or an optional dialog. Both
 * dialogs start `UpdateService` through `goToDownLoad` once storage permissions are held. The
 * permission flow runs through EasyPermissions with request code 125: a grant reruns
 * `goToDownLoad`, and a return from the system settings page reruns `checkUpdate`. The
 * `dialogBuilder` field is shared by every dialog's button listeners.
 */
package com.alreto.lendmoney.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gitonway.lee.niftymodaldialogeffects.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.NiftyDialogBuilder;
import com.umeng.analytics.MobclickAgent;
import com.alreto.lendmoney.R;
import com.alreto.lendmoney.bean.UpdateInfo;
import com.alreto.lendmoney.constant.Constant;
import com.alreto.lendmoney.manager.UserManager;
import com.alreto.lendmoney.service.UpdateService;
import com.alreto.lendmoney.utils.FileUtils;
import com.alreto.lendmoney.utils.PackageUtil;
import com.alreto.lendmoney.utils.ToastUtil;

import java.io.File;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class SettingActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks{


	@Bind(R.id.iv_back)
	ImageView ivBack;
	@Bind(R.id.rly_set_about)
	RelativeLayout rlySetAbout;
	@Bind(R.id.tv_version)
	TextView tvVersion;
	@Bind(R.id.rly_version)
	RelativeLayout rlyVersion;
	@Bind(R.id.tv_size)
	TextView tvSize;
	@Bind(R.id.rly_clean_size)
	RelativeLayout rlyCleanSize;
	@Bind(R.id.btn_logout)
	Button btnLogout;

	/**
	 * Name of the cache subfolder under `getCacheDir()`. Both the size shown on screen and the
	 * cleanup path are built from it, so they always refer to the same folder.
	 */
	private static final String DEFAULT_CACHE_DIR ="volley";

	/**
	 * Holds the dialog most recently built by `logout` or `checkUpdate`. Button listeners read
	 * this field when clicked and dismiss whatever it refers to at that moment.
	 */
	public NiftyDialogBuilder dialogBuilder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		// Must run before the listeners below are attached, because the bound fields are null
		// until it runs.
		ButterKnife.bind(this);

		ivBack.setOnClickListener(this);
		rlyVersion.setOnClickListener(this);
		btnLogout.setOnClickListener(this);
		rlySetAbout.setOnClickListener(this);
		rlyCleanSize.setOnClickListener(this);

		// Prefixes the package version name, so a version name of 1.2.0 is shown as v1.2.0.
		tvVersion.setText("v"+ PackageUtil.getVersionName(this));

		File cacheDir = new File(getCacheDir(), DEFAULT_CACHE_DIR);
		// If reading the size throws, the exception is only printed and `tvSize` is never made
		// visible or filled in.
		try {
			long size = FileUtils.getFileSize(cacheDir);
			tvSize.setVisibility(View.VISIBLE);
			tvSize.setText(FileUtils.FormetFileSize(size));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The logout button is shown only while a user is logged in.
		if(UserManager.ins().isLogin()){
			btnLogout.setVisibility(View.VISIBLE);
		}else{
			btnLogout.setVisibility(View.GONE);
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
		switch (view.getId()) {
			case R.id.iv_back:
				onBackPressed();
				break;
			case R.id.rly_set_about:
				readyGo(AboutActivity.class);
				break;
			case R.id.rly_version:
				checkUpdate();
				break;
			case R.id.rly_clean_size:
				// Builds the same path as the `File` used for sizing below. The success toast is
				// shown regardless of what `deleteFile` did, and the size is then read again so
				// the label reflects what remains.
				FileUtils.deleteFile(getCacheDir().getAbsolutePath() + "/" + DEFAULT_CACHE_DIR);
				ToastUtil.showtoast("清除成功");
				File cacheDir = new File(getCacheDir(), DEFAULT_CACHE_DIR);
				try {
					long size = FileUtils.getFileSize(cacheDir);
					tvSize.setVisibility(View.VISIBLE);
					tvSize.setText(FileUtils.FormetFileSize(size));
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case R.id.btn_logout:
				// Login is checked again at click time. The analytics event is counted before the
				// confirmation dialog is shown.
				if(UserManager.ins().isLogin()){
					MobclickAgent.onEvent(this, "logout_click_count");
					logout();
				}else{
					ToastUtil.showtoast("您还未登录");
				}
				break;
			default:
				break;
		}
	}


	/**
	 * Shows a confirmation dialog that neither back nor an outside touch can close, so the user
	 * must pick a button. Ensure dismisses it, logs the user out and finishes the screen. Cancel
	 * only dismisses it.
	 */
	public void logout(){
		LinearLayout convertView = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.dialog_logout, null);
		Button btn_ensure = (Button) convertView.findViewById(R.id.btn_ensure);
		Button btn_cancel = (Button) convertView.findViewById(R.id.btn_cancel);

		btn_ensure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialogBuilder.dismiss();
				UserManager.ins().logout();
				finish();
			}
		});

		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialogBuilder.dismiss();
			}
		});
		// Assigned after the listeners are created. This works because the listeners read
		// `dialogBuilder` only when clicked, not when they are built.
		dialogBuilder = NiftyDialogBuilder.getInstance(this);
		dialogBuilder
				.withDuration(700)
				.withEffect(Effectstype.Fadein)
				.isCancelableOnTouchOutside(false).setCustomView(convertView, this)
				.isCancelable(false).show();
	}

	/**
	 * Has three outcomes: a toast when no newer version exists, a forced dialog, or an optional
	 * dialog. Both dialogs show `UpdateInfo.changelog` and route the update button to
	 * `goToDownLoad`.
	 */
	public void checkUpdate() {
		boolean needUp = UpdateInfo.checkVersionCode();
		if (!needUp) {
			ToastUtil.showtoast("当前已经是最新版本");
		} else {
			// The forced dialog has only an update button and cannot be cancelled, so the user can
			// only start the download.
			if (UpdateInfo.checkIsForce()) {
				LinearLayout convertView = (LinearLayout) LayoutInflater.from(this)
						.inflate(R.layout.dialog_force_update, null);
				TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
				Button btn_update = (Button) convertView.findViewById(R.id.btn_update);
				btn_update.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialogBuilder.dismiss();
						goToDownLoad();
					}
				});
				tv_content.setText(UpdateInfo.changelog);
				dialogBuilder = NiftyDialogBuilder.getInstance(this);
				dialogBuilder
						.withDuration(700)
						.withEffect(Effectstype.Fadein)
						.isCancelableOnTouchOutside(false).setCustomView(convertView, this)
						.isCancelable(false).show();
			} else {
				// The optional dialog adds a cancel button and closes on an outside touch.
				// `isCancelable` is not set on this path.
				LinearLayout convertView = (LinearLayout) LayoutInflater.from(this)
						.inflate(R.layout.dialog_update, null);
				TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
				Button btn_update = (Button) convertView.findViewById(R.id.btn_update);
				Button btn_cancel = (Button) convertView.findViewById(R.id.btn_cancel);
				tv_content.setText(UpdateInfo.changelog);
				btn_update.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialogBuilder.dismiss();
						goToDownLoad();
					}
				});
				btn_cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialogBuilder.dismiss();
					}
				});
				dialogBuilder = NiftyDialogBuilder.getInstance(this);
				dialogBuilder
						.withDuration(700)
						.withEffect(Effectstype.Fadein)
						.isCancelableOnTouchOutside(true).setCustomView(convertView, this).show();
			}

		}
	}

	/**
	 * A single request code shared by the permission request, the app-settings dialog and the
	 * `onActivityResult` check.
	 */
	private static final int RC_SETTINGS_STROAGE = 125;
	/**
	 * EasyPermissions calls this method again once every permission requested under code 125 is
	 * granted, so a grant continues straight into the download.
	 */
	@AfterPermissionGranted(RC_SETTINGS_STROAGE)
	public void goToDownLoad() {
		String perm = Manifest.permission.WRITE_EXTERNAL_STORAGE;
		String perm1 = Manifest.permission.READ_EXTERNAL_STORAGE;

		// Both storage permissions must be held. The extras pass the title resource id, the
		// download URL and the new version code to `UpdateService`.
		if (EasyPermissions.hasPermissions(this, perm,perm1)) {
			Intent updateIntent = new Intent(this, UpdateService.class);
			updateIntent.putExtra("titleId", R.string.app_name);
			updateIntent.putExtra("updateurl", UpdateInfo.download_url);
			updateIntent.putExtra("newversion", UpdateInfo.version_code);
			startService(updateIntent);
			ToastUtil.showtoast("后台下载中...");
		} else {
			EasyPermissions.requestPermissions(this, getString(R.string.rationale_stroage),RC_SETTINGS_STROAGE, perm1,perm);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Forwarding to EasyPermissions is what triggers the callbacks below and the rerun of
		// `goToDownLoad`. Without it, a grant would do nothing.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		Log.d(TAG_LOG, "onPermissionsDenied:" + requestCode + ":" + perms.size());
		// Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
		// This will display a dialog directing them to enable the permission in app settings.
		if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
			new AppSettingsDialog.Builder(this, getString(R.string.rationale_ask_again))
					.setTitle(getString(R.string.title_settings_dialog))
					.setPositiveButton(getString(R.string.setting))
					.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							// Cancelling the settings dialog runs `checkUpdate` again, which shows
							// the update dialog again.
							checkUpdate();
						}
					})
					.setRequestCode(RC_SETTINGS_STROAGE)
					.build()
					.show();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The settings dialog is launched with code 125, so returning from the system settings
		// page reruns the update check and lets the user retry the download.
		if (requestCode == RC_SETTINGS_STROAGE) {
			checkUpdate();
		}
	}


}
