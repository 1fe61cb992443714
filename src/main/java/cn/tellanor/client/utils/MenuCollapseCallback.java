/*
 * Notified by ExpandableMenuView once its collapse animation ends and the content is hidden.
 */
package cn.tellanor.client.utils;

public interface MenuCollapseCallback {
  public abstract void onMenuCollapsed();
}
