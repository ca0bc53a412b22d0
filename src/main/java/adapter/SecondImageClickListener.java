/*
 * Opens the photo viewer starting at a sharing post's second image. Each URL is the base address
 * plus the stored path, and the first and third images are added only when non-empty.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velneria.goyeah.activity.PhotoViewActivity;
import com.velneria.goyeah.model.SharingObj;

class SecondImageClickListener implements View.OnClickListener {
	final SharingListAdapter.SharingHolder holder;
	private final Context context;
	private final Bundle bundle;
	private final String imageBaseUrl;
	private final SharingObj sharing;
	
	SecondImageClickListener(SharingListAdapter.SharingHolder holder, Context context,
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
		bundle.putString("IMGURL2", imageBaseUrl + sharing.images2);
		
		if (sharing.images != null && !sharing.images.isEmpty()) {
			bundle.putString("IMGURL1", imageBaseUrl + sharing.images);
		}
		if (sharing.images3 != null && !sharing.images3.isEmpty()) {
			bundle.putString("IMGURL3", imageBaseUrl + sharing.images3);
		}
		
		// Index 1 makes IMGURL2 the starting image; the bundle is the same object the row's other
		// two picture listeners receive.
		bundle.putInt("POSITION", 1);
		intent.putExtra("INTENT_IMGURL_TO_PHOTOVIEWACTIVITY", bundle);
		context.startActivity(intent);
	}
}
