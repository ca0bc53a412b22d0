/*
 * Handles a tap on one banner slide by reading the ImageItem at the stored position from the
 * BannerPagerAdapter's models and branching on its type string. Types 1 and 2 hand the item's
 * product id to the adapter's fragment along with its handler, type 3 opens EventActivity, type 4
 * opens MessageDetailActivity, and any other type does nothing.
 */
package adapter;

import android.content.Intent;
import android.view.View;

import com.velneria.goyeah.activity.EventActivity;
import com.velneria.goyeah.activity.MessageDetailActivity;
import com.velneria.goyeah.model.ImageItem;
import com.velneria.goyeah.model.MessageObj;
import com.velneria.goyeah.util.DebugLog;

class MessageClickListener implements View.OnClickListener {
	final BannerPagerAdapter holder;
	private final int position;

	MessageClickListener(BannerPagerAdapter holder, int position) {
		this.holder = holder;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		DebugLog.D("ID" + ((ImageItem) holder.models.get(position)).getId());
		String type = ((ImageItem) holder.models.get(position)).getType();
		DebugLog.D("状态" + type);
		if (type.equals("1")) {
			String prid = ((ImageItem) holder.models.get(position)).getProductId();
			holder.fragment.getProductId(prid, holder.handler);
		} else if (type.equals("2")) {
			String AppId = ((ImageItem) holder.models.get(position)).getProductId();
			holder.fragment.getTitle(AppId, holder.handler);
		} else if (type.equals("3")) {
			Intent intent = new Intent();
			intent.putExtra("id", ((ImageItem) holder.models.get(position)).getId());
			intent.putExtra("imageUrl",
					((ImageItem) holder.models.get(position)).getTopimg());
			intent.setClass(holder.context, EventActivity.class);
			holder.context.startActivity(intent);
		} else if (type.equals("4")) {
			MessageObj data = new MessageObj();
			// For this type the item's product id field carries the link that is packed into the
			// MessageObj sent under the NOTICE_OBJ extra.
			data.setLink(((ImageItem) holder.models.get(position)).getProductId());
			Intent intent = new Intent();
			intent.putExtra("NOTICE_OBJ", data);
			intent.setClass(holder.context, MessageDetailActivity.class);
			holder.context.startActivity(intent);
		}
	}
}
