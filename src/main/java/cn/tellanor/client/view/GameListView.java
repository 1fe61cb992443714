/*
 * Shows one page per category in a ViewPager, starting at the given position. Pages are
 * GameListGallery views from GameListPagerAdapter. Each page is given its category only when it
 * becomes current, at construction or on selection, and that is when it loads its games. Each
 * selection also broadcasts the change_game_type action with the page index.
 */
package cn.tellanor.client.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import cn.tellanor.client.adapters.GameListPagerAdapter;
import cn.tellanor.client.entity.CategoryEntity;
import cn.tellanor.qipo10.R;

import java.util.List;

public class GameListView extends LinearLayout implements ViewPager.OnPageChangeListener {
  private ViewPager mPager;
  private View mView;
  private GameListPagerAdapter mAdapter;
  private Context mContext;
  private List<CategoryEntity> mList;

  public GameListView(Context context, List<CategoryEntity> list, int position) {
    super(context);
    this.mContext = context;
    this.mList = list;
    mView = View.inflate(mContext, R.layout.layout_game_liset, null);
    mPager = (ViewPager)mView.findViewById(R.id.vPager);
    mAdapter = new GameListPagerAdapter(mContext, list);
    mPager.setAdapter(mAdapter);
    mPager.setCurrentItem(position);
    mPager.setOnPageChangeListener(this);
    ((GameListGallery)mAdapter.getmViews().get(position)).setmGameTypeId(mList.get(position));
    this.addView(mView);
  }

  public GameListPagerAdapter getmAdapter() {
    return mAdapter;
  }

  public void setmAdapter(GameListPagerAdapter mAdapter) {
    this.mAdapter = mAdapter;
  }

  public ViewPager getmPager() {
    return mPager;
  }

  public void setmPager(ViewPager mPager) {
    this.mPager = mPager;
  }

  @Override
  public void onPageScrollStateChanged(int state) {
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  @Override
  public void onPageSelected(int page) {
    ((GameListGallery)mAdapter.getmViews().get(page)).setmGameTypeId(mList.get(page));
    mAdapter.notifyDataSetChanged();
    Intent intent = new Intent("cn.tellanor.change_game_type");
    intent.putExtra("page", page);
    mContext.sendBroadcast(intent);
  }

}
