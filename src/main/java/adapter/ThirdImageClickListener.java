/*
 * Opens the photo viewer starting at a sharing post's third image. Each URL is the base address
 * plus the stored path, and the first and second images are added only when non-empty.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velneria.goyeah.activity.PhotoViewActivity;
import com.velneria.goyeah.model.SharingObj;

class ThirdImageClickListener implements View.OnClickListener {
	final SharingListAdapter.SharingHolder holder;
	private final Context context;
	private final Bundle bundle;
	private final String imageBaseUrl;
	private final SharingObj sharing;
	
	ThirdImageClickListener(SharingListAdapter.SharingHolder holder, Context context,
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
		bundle.putString("IMGURL3", imageBaseUrl + sharing.images3);
		if (sharing.images != null && !sharing.images.isEmpty()) {
			bundle.putString("IMGURL1", imageBaseUrl + sharing.images);
		}
		if (sharing.images2 != null && !sharing.images2.isEmpty()) {
			bundle.putString("IMGURL2", imageBaseUrl + sharing.images2);
		}
		
		// Index 2 makes IMGURL3 the starting image; the bundle is the same object the row's other
		// two picture listeners receive.
		bundle.putInt("POSITION", 2);
		intent.putExtra("INTENT_IMGURL_TO_PHOTOVIEWACTIVITY", bundle);
		context.startActivity(intent);
	}
}
