/*
 * Collects stateless helpers shared across screens: toasts, Handler messages, login checks and
 * image host lookup backed by AppPreferences, keyboard hiding, phone-number matching, MD5 hex
 * digests, px-to-sp conversion and building dialogs. None of the methods keeps state between
 * calls.
 */
package com.velneria.goyeah.util;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

/**
 * 常用工具方法
 */
public class AppUtils {

	/**
	 * 短提示
	 */
	public static void Tosi(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 组装Handler消息
	 */
	public static Message getMessageInfo(int what, String obj) {
		// A new Message is created rather than taken from the pool; what and obj carry the code
		// and the text for the receiving handler.
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		return msg;
	}

	/**
	 * 图片服务器地址(不含"http://"), 由欢迎页的配置保存
	 */
	public static String getImgBaseUrl(Context context) {
		// Returns an empty string until the key has been saved.
		return AppPreferences.getInstance(context).getString("IMG_BASE_URL");
	}

	/**
	 * 时间戳(毫秒)按格式转换成字符串
	 */
	public static String getStrTime(Long time, String format) {
		// SimpleDateFormat uses the device's default time zone and locale. A null time fails when
		// it is unboxed for Date.
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(new Date(time));
	}

	/**
	 * 是否已登录; isTip为true时未登录给出提示
	 */
	public static boolean isLogin(Context context, boolean isTip) {
		// A missing ISLOGIN key counts as logged out.
		boolean login = AppPreferences.getInstance(context).getBoolean("ISLOGIN");
		if (!login && isTip) {
			Tosi(context, "请先登录");
		}
		return login;
	}

	/**
	 * 提示登录的对话框
	 */
	public static void LoginDialog(final Context context) {
		new AlertDialog.Builder(context).setTitle("提示").setMessage("您还没有登录，是否现在登录？")
				.setPositiveButton("登录", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						IntentLogin(context);
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * 打开登录页面
	 */
	public static void IntentLogin(Context context) {
		Intent intent = new Intent();
		// The target is named by a class string, so renaming the login activity breaks this at run
		// time, not at compile time.
		intent.setClassName(context, "com.velneria.goyeah.activity.LoginActivity");
		if (!(context instanceof Activity)) {
			// A non-Activity context has no task to start into, so NEW_TASK is needed for
			// startActivity to succeed.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * 关闭软键盘
	 */
	public static void CloseInput(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = activity.getCurrentFocus();
		// Nothing is hidden when no view has focus.
		if (imm != null && view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 手机号码格式
	 */
	public static boolean isMobileNO(String mobiles) {
		// Accepts exactly 11 digits, starting with 1 and then a digit from 3 to 9. For example,
		// 13900000000 matches, but 12900000000 and a 10-digit number do not. A null argument
		// throws.
		return Pattern.compile("^1[3-9]\\d{9}$").matcher(mobiles).matches();
	}

	/**
	 * MD5(大写十六进制)
	 */
	public static String MD5(String s) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] bytes = md.digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// Each byte is masked to 0..255 and printed as two uppercase hex digits, giving 32
				// characters. Any failure yields an empty string.
				sb.append(String.format("%02X", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * px转sp
	 */
	public static int px2sp(Context context, float pxValue) {
		float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		// Adding 0.5 before truncating rounds to the nearest value: with scaledDensity 2.0, 25px
		// gives 12.5 + 0.5, which becomes 13sp.
		return (int) (pxValue / fontScale + 0.5f);
	}

	/**
	 * 自定义布局的对话框(不显示, 由调用者show); isCenter为false时从底部弹出并占满宽度
	 */
	public static Dialog showDialog(Context context, View view, int theme, int animStyle, boolean isCenter) {
		Dialog dialog = new Dialog(context, theme);
		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		if (animStyle != 0) {
			// An animStyle of 0 keeps the theme's own window animation.
			window.setWindowAnimations(animStyle);
		}
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		// Width is set to match the parent in both cases; only the gravity changes with isCenter.
		lp.gravity = isCenter ? Gravity.CENTER : Gravity.BOTTOM;
		window.setAttributes(lp);
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}

	/**
	 * 版本更新对话框(不显示, 由调用者show), 点击外部不关闭
	 */
	public static Dialog showDialogVersion(Context context, View view, int theme, int animStyle, boolean isCenter) {
		Dialog dialog = showDialog(context, view, theme, animStyle, isCenter);
		// Overrides the outside-touch setting that showDialog applied, so the dialog must be
		// closed from its own view.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
}
