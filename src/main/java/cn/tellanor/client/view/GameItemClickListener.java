package cn.tellanor.client.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.tellanor.client.activities.GameDetailActivity;
import cn.tellanor.client.entity.CategoryEntity;
import cn.tellanor.client.entity.GameEntity;
import cn.tellanor.client.utils.ClientHelper;
import cn.tellanor.client.utils.ToastHelper;
import cn.tellanor.client.utils.UserSession;
import cn.tellanor.qipo10.R;

import java.util.List;

/**
 * A game clicked in a category page. Like a game in a package: a level above the user's (99 = no
 * limit) is refused; a lab game (category 2) is started through the game info and the allocator,
 * under its name for the loading screen; any other game opens its detail screen.
 */
class GameItemClickListener implements AdapterView.OnItemClickListener {
  final GameListGallery gallery;
  /** The category of the page; the click itself is decided by the game's own fields. */
  final CategoryEntity category;

  GameItemClickListener(GameListGallery gallery, CategoryEntity category) {
    this.gallery = gallery;
    this.category = category;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    List<GameEntity> datas = gallery.mGameListAdapter.getmData();
    // Clicks before the adapter has data are ignored.
    if (datas != null) {
      GameEntity game = datas.get(position);
      // Level 99 admits everyone; otherwise the user's level must be at least the game's, so a
      // level-5 game needs 5 or more.
      if (game.getLevel() <= UserSession.getInstance(gallery.mContext).getLevel()
          || game.getLevel() == 99) {
        // Category 2 is a lab game; every other category opens the detail screen.
        if (2 != game.getCategory()) {
          Intent intent = new Intent(gallery.mContext, GameDetailActivity.class);
          // The id is sent as a String extra, so the receiving screen must read it with
          // getStringExtra.
          intent.putExtra("gameid", game.getGame_id() + "");
          gallery.mContext.startActivity(intent);
        } else {
          // The name is stored before the fetch so the loading screen can show it when the game
          // starts.
          gallery.mLabGameName = game.getGame_name();
          // mContext must be an Activity here; the cast fails for any other Context.
          ClientHelper.fetchGameInfo((Activity)gallery.mContext, game.getGame_id() + "",
              gallery.mStartGameUtils);
        }
      } else {
        ToastHelper.makeText(gallery.mContext, R.string.level_short, Toast.LENGTH_LONG).show();
      }
    }
  }
}
