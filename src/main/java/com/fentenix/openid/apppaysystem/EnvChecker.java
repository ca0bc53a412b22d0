/*
 * Keeps the last seen network state and compares it with the current one on each isWap() call.
 * Listeners run only when a previous state exists and differs, so the first call never notifies.
 * They run inside the class lock, before lastState is updated.
 */
package com.fentenix.openid.apppaysystem;

import com.fentenix.device.NetworkState;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络环境：当前是否WAP接入，并把网络状态的变化通知给监听者
 */
public final class EnvChecker {
	private static final List<NetworkStateListener> listeners = new ArrayList<NetworkStateListener>();
	private static NetworkState lastState;

	public static synchronized void addListener(NetworkStateListener listener) {
		listeners.add(listener);
	}

	/** 当前接入点是否WAP；状态和上次不同时通知监听者 */
	public static synchronized boolean isWap() {
		NetworkState state = NetworkUtils.getCurrState();
		if (lastState != null && !lastState.equals(state)) {
			for (NetworkStateListener listener : listeners) {
				listener.onNetworkStateChanged(lastState, state);
			}
		}
		lastState = state;
		return state.getAccessPoint().isWap();
	}
}
