/*
 * Listener for a server list source: it receives the full list, changes to it as lists of
 * ServerEntity, a refresh signal and error text.
 */
package cn.tellanor.client.utils;

import cn.tellanor.client.entity.ServerEntity;

import java.util.List;

public interface ServerListCallback {

	void onServersLoaded(List<ServerEntity> mServers);

	void onRefresh();

	void onServersAdded(List<ServerEntity> mAddedServers);

	void onServersRemoved(List<ServerEntity> mRemovedServers);

	void onServersUpdated(List<ServerEntity> mServers);

	void onError(String mTips);

	void onServersChanged(List<ServerEntity> mServers);

}
