package cn.tellanor.client.view;

/**
 * The last game session is still on the server: force a new game server (force_new_gs=1).
 */
class ConnectNewGsRunnable implements Runnable {
  final GameListGallery gallery;

  ConnectNewGsRunnable(GameListGallery gallery) {
    this.gallery = gallery;
  }

  @Override
  public void run() {
    // 1 is the force_new_gs flag, asking for a fresh game server.
    gallery.mStartGameUtils.startAllocation(1);
  }
}
