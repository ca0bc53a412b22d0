/*
 * Deletes one account row on tap. It drops the row from the adapter's shared list, saves the
 * shortened list through SessionManager, redraws the list, then sends the removed name to the
 * adapter's handler.
 */
package com.fentenix.openid.channel.ui;

import android.os.Message;
import android.view.View;

import com.fentenix.openid.channel.SessionManager;
import com.fentenix.openid.channel.account.Account;

final class AccountDeleteClickListener implements View.OnClickListener {

    AccountDeleteClickListener(AccountListAdapter adapter, Account item,
            int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        Message msg = adapter.handler.obtainMessage();
        msg.arg1 = -1;
        msg.obj = item.getName();
        // Removes by the index captured when the row was bound, so it relies on getView having
        // attached a fresh listener since any earlier removal.
        adapter.items.remove(position);
        SessionManager.getInstance().saveUserList(adapter.items);
        adapter.notifyDataSetChanged();
        adapter.handler.sendMessage(msg);
    }

    final Account item;
    final int position;
    final AccountListAdapter adapter;
}
