/*
 * Re-exports frequently used resource IDs from the generated R class, grouped into nested holder
 * classes by resource type: colors, one dimension, strings, drawables and styles. Each constant is
 * assigned the R field of the same name, so callers can import this one class instead of R.
 * Removing or renaming a resource in R stops this class from compiling. The values are the same
 * int IDs that R holds, so they can be passed anywhere a resource ID is expected.
 */
package com.velneria.android.framework;

// 这里定义常用资源ID
public final class ResourceIds {
	// color
	public static final class ColorIds {
		/**
		 * Only these four colors are exposed here; any other color must come from R directly.
		 */
		public static final int leapplib_ImgcImgList_bg = R.color.leapplib_ImgcImgList_bg;
		public static final int leapplib_ImgcImgList_title_bg = R.color.leapplib_ImgcImgList_title_bg;
		public static final int leapplib_ImgcImgList_title_fg = R.color.leapplib_ImgcImgList_title_fg;
		public static final int img_choose_color = R.color.img_choose_color;
	}

	// Dimen
	public static final class DimenIds {
		public static final int font_title_size = R.dimen.font_title_size;
	}

	// String
	public static final class StringIds {
		/**
		 * Sixteen string IDs are listed; a string not listed here is still reachable through
		 * R.string.
		 */
		public static final int lpvun_username_not_null = R.string.lpvun_username_not_null;
		public static final int lpvun_username_is_must_greater_than_one = R.string.lpvun_username_is_must_greater_than_one;
		public static final int lpvupn_phonenum_not_null = R.string.lpvupn_phonenum_not_null;
		public static final int lpvupn_phonenum_not_matcher = R.string.lpvupn_phonenum_not_matcher;
		public static final int lpve_email_not_null = R.string.lpve_email_not_null;
		public static final int lpve_email_not_matcher = R.string.lpve_email_not_matcher;
		public static final int lpvpd_password_not_null = R.string.lpvpd_password_not_null;
		public static final int lpvpd_password_is_must_greater_than_five = R.string.lpvpd_password_is_must_greater_than_five;
		public static final int lpfileutil_unidentified_sdcard = R.string.lpfileutil_unidentified_sdcard;
		public static final int lpfileutil_uninstance_weixin = R.string.lpfileutil_uninstance_weixin;
		public static final int string_more_five_img_prefix = R.string.string_more_five_img_prefix;
		public static final int string_more_five_img_suffix = R.string.string_more_five_img_suffix;
		public static final int share_success = R.string.share_success;
		public static final int share_cancel = R.string.share_cancel;
		public static final int share_failure = R.string.share_failure;
		public static final int app_name = R.string.app_name;
	}

	// Drawable
	public static final class DrawableIds {
		public static final int back = R.drawable.back;
		public static final int pictures_no = R.drawable.pictures_no;
		public static final int pictures_selected = R.drawable.pictures_selected;
		public static final int ic_launcher = R.drawable.ic_launcher;

	}
	
	//Style

	public static final class StyleIds {
		public static final int AppBaseTheme = R.style.AppBaseTheme;
		public static final int AppTheme = R.style.AppTheme;
	}

}
