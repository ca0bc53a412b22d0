/*
 * Runs the QQ profile request on its own thread, using the owning QqLogin's activity and token and
 * a new type-1 callback.
 */
package com.velneria.goyeah.login.other;

import qqconnect.QqUserInfo;

class UserInfoThread extends Thread {
	final QqLogin.QqLoginListener listener;

	UserInfoThread(QqLogin.QqLoginListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		QqUserInfo info = new QqUserInfo(listener.owner.activity, listener.owner.tencent.getQQToken());
		info.getUserInfo(listener.owner.new QqLoginListener(1));
	}
}
