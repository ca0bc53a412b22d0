/*
 * Stand-in, not the JPush SDK: the result callback of JPushInterface.setTags.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

	void gotResult(int code, String alias, Set<String> tags);
}
