/*
 * Opens the photo viewer starting at the first of up to three images of a sharing post. Each URL
 * is the base address plus the stored image path. The tapped image is always added, the other two
 * only when non-empty, and POSITION tells the viewer which image to show first.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velneria.goyeah.activity.PhotoViewActivity;
import com.velneria.goyeah.model.SharingObj;

class FirstImageClickListener implements View.OnClickListener {
	final SharingListAdapter.SharingHolder holder;
	private final Context context;
	private final Bundle bundle;
	private final String imageBaseUrl;
	private final SharingObj sharing;
	
	FirstImageClickListener(SharingListAdapter.SharingHolder holder, Context context,
							Bundle bundle, String imageBaseUrl,
							SharingObj sharing) {
		this.holder = holder;
		this.context = context;
		this.bundle = bundle;
		this.imageBaseUrl = imageBaseUrl;
		this.sharing = sharing;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(context, PhotoViewActivity.class);
		bundle.putString("IMGURL1", imageBaseUrl + sharing.images);
		if (sharing.images2 != null && !sharing.images2.isEmpty()) {
			bundle.putString("IMGURL2", imageBaseUrl
					+ sharing.images2);
		}
		if (sharing.images3 != null && !sharing.images3.isEmpty()) {
			bundle.putString("IMGURL3", imageBaseUrl
					+ sharing.images3);
		}
		// Index 0 makes IMGURL1 the starting image; the bundle is the same object the row's other
		// two picture listeners receive.
		bundle.putInt("POSITION", 0);
		intent.putExtra("INTENT_IMGURL_TO_PHOTOVIEWACTIVITY", bundle);
		context.startActivity(intent);
	}
}
