/*
 * Backs a list of saved accounts in which each row shows the account name and a delete icon, and
 * rows are recycled through a ViewHolder kept in the view tag. The list and handler are
 * package-visible so AccountDeleteClickListener can edit the same list and post its message to the
 * same handler.
 */
package com.fentenix.openid.channel.ui;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import app.device.ResourceUtil;
import com.fentenix.openid.channel.account.Account;

public final class AccountListAdapter extends BaseAdapter {
	/**
	 * Raw list of Account objects; the constructor keeps the caller's reference, so removals made
	 * here are seen by its owner.
	 */
	List items;
	Handler handler;
	private Context context;

	public AccountListAdapter(Context context, List items, Handler handler) {
		this.context = context;
		this.items = items;
		this.handler = handler;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The position doubles as the id, so ids shift when an earlier row is deleted.
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		ViewHolder vh;
		// Only a fresh row inflates the layout and looks up its views; a recycled row reuses the
		// holder stored in its tag.
		if (view == null) {
			vh = new ViewHolder();
			view = LayoutInflater.from(context).inflate(
					ResourceUtil.getLayout(context,
							"ipay_openid_account_listitem_layout"), null);
			vh.usernameView = (TextView) view.findViewById(ResourceUtil.getId(
					context, "username_textview"));
			vh.deleteButton = (ImageView) view.findViewById(ResourceUtil
					.getId(context, "delete_account_imageview"));
			view.setTag(vh);
		} else {
			vh = (ViewHolder) view.getTag();
		}
		final Account account = (Account) items.get(position);
		vh.usernameView.setText(account.getName());
		// A new listener is attached on every bind, so a recycled row never keeps the account or
		// position of the row it showed before.
		vh.deleteButton.setOnClickListener(new AccountDeleteClickListener(
				this, account, position));
        return view;
	}

	final class ViewHolder {
		private TextView usernameView;
		private ImageView deleteButton;
	}
}
