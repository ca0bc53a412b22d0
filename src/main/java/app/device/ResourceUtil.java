/*
 * Looks up resource ids by name and type through Resources.getIdentifier in the caller's package,
 * so the code needs no generated R class. getIdentifier returns 0 when no resource matches. The
 * getters that then load a string, drawable, colour or layout pass that 0 on, so a misspelt name
 * fails there with a resource-not-found error rather than at lookup. Several methods are plain
 * aliases of one another.
 */
package app.device;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 按名称查找资源（SDK不依赖宿主的R类）
 */
public final class ResourceUtil {

	private static int find(Context context, String name, String type) {
		// Resolution uses context.getPackageName(), so the resources must be merged into the host
		// app's package.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getResId(Context context, String name, String type) {
		return find(context, name, type);
	}

	public static View inflateLayout(Context context, String name) {
		// Inflating with a null root gives a detached view whose root layout params are ignored.
		return LayoutInflater.from(context).inflate(getLayout(context, name), null);
	}

	public static int getLayout(Context context, String name) {
		return find(context, name, "layout");
	}

	public static int getLayoutId(Context context, String name) {
		return getLayout(context, name);
	}

	public static int getId(Context context, String name) {
		return find(context, name, "id");
	}

	public static int getStringId(Context context, String name) {
		return find(context, name, "string");
	}

	public static String getString(Context context, String name) {
		return context.getString(getStringId(context, name));
	}

	public static String getStringByName(Context context, String name) {
		return getString(context, name);
	}

	public static CharSequence getText(Context context, String name) {
		return context.getText(getStringId(context, name));
	}

	public static Drawable getDrawable(Context context, String name) {
		return context.getResources().getDrawable(find(context, name, "drawable"));
	}

	public static int getDrawableId(Context context, String name) {
		return find(context, name, "drawable");
	}

	public static int getColorId(Context context, String name) {
		return find(context, name, "color");
	}

	public static int getColor(Context context, String name) {
		return context.getResources().getColor(getColorId(context, name));
	}

	public static int getStyle(Context context, String name) {
		return find(context, name, "style");
	}
}
