/*
 * Hosts a Gallery of games for one category and loads that category's list on first use.
 * setmGameTypeId takes effect once per instance, because a set type id blocks later calls. That
 * first call attaches the adapter and click listener, then runs an HttpRequestTask whose
 * GameListLoadCallback receives the reply. As a GameLaunchListener it receives GsAllocator's
 * callbacks: ConnectNewGs hands work to the UI thread and StartGame opens GameActivity.
 */
package cn.tellanor.client.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Gallery;
import android.widget.LinearLayout;

import cn.tellanor.client.activities.ActivityCallback;
import cn.tellanor.client.activities.GameActivity;
import cn.tellanor.client.adapters.GameListAdapter;
import cn.tellanor.client.entity.CategoryEntity;
import cn.tellanor.client.utils.ConStantUrl;
import cn.tellanor.client.utils.GameLaunchListener;
import cn.tellanor.client.utils.GsAllocator;
import cn.tellanor.client.utils.HttpRequestTask;
import cn.tellanor.client.utils.UserSession;
import cn.tellanor.qipo10.R;

import net.tsz.afinal.http.AjaxParams;

public class GameListGallery extends LinearLayout implements GameLaunchListener {
  private Gallery mGallery;
  private String mGameTypeId;
  Context mContext;
  String mLabGameName;
  private View mView;
  GameListAdapter mGameListAdapter;
  private ActivityCallback m_UIHandler;
  GsAllocator mStartGameUtils;

  public GameListGallery(Context context) {
    super(context);
    mContext = context;
    mView = View.inflate(mContext, R.layout.layout_gamelist_gallery, null);
    mGallery = (Gallery)mView.findViewById(R.id.game_list_gallery);
    // The context must be an Activity; otherwise these casts throw ClassCastException.
    m_UIHandler = new ActivityCallback((Activity)mContext);
    mStartGameUtils = new GsAllocator((Activity)mContext, m_UIHandler, this);
    this.addView(mView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
  }

  /**
   * Posts ConnectNewGsRunnable to the Activity's UI thread, so the work runs there whichever
   * thread calls this.
   */
  @Override
  public void ConnectNewGs() {
    ((Activity)mContext).runOnUiThread(new ConnectNewGsRunnable(this));

  }

  @Override
  public void StartGame() {
    Intent intent = new Intent(mContext, GameActivity.class);
    // Passes mLabGameName, the lab game's name GameItemClickListener set, as the game detail extra.
    intent.putExtra("game_detail", mLabGameName);
    mContext.startActivity(intent);

  }

  public String getmGameTypeId() {
    return mGameTypeId;
  }

  public void setmGameTypeId(CategoryEntity category) {
    // Guards against reloading: once the id is set, selecting this page again does nothing.
    if (mGameTypeId == null) {
      this.mGameTypeId = category.getCat_id() + "";
      mGameListAdapter = new GameListAdapter(mContext);
      mGallery.setAdapter(mGameListAdapter);
      mGallery.setOnItemClickListener(new GameItemClickListener(this, category));
      AjaxParams params = new AjaxParams();
      params.put("cat", mGameTypeId);
      params.put("logintoken", UserSession.getInstance(mContext).getLoginToken());
      // The my-games category, matched by its name or by category id 8, uses the mygames action;
      // every other category uses game_list.
      if ("我的游戏".equals(category.getCat_name()) || 8 == category.getCat_id()) {
        params.put("a", "mygames");
      } else {
        params.put("a", "game_list");
      }
      params.put("m", "Client");
      params.put("deviceid", UserSession.getInstance(mContext).getDeviceId());
      // The reply is handed to GameListLoadCallback, which is built with this gallery.
      new HttpRequestTask(mContext, ConStantUrl.getInstance(mContext).getApiUrl(), params, true,
          mContext.getString(R.string.loading), new GameListLoadCallback(this)).execute(new String[]{});
    }
  }
}
