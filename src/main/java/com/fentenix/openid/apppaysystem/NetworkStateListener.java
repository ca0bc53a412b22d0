/*
 * Callback that receives the previous and current state when EnvChecker sees a change.
 */
package com.fentenix.openid.apppaysystem;

import com.fentenix.device.NetworkState;

/**
 * 网络状态变化的监听
 */
public interface NetworkStateListener {
	void onNetworkStateChanged(NetworkState oldState, NetworkState newState);
}
