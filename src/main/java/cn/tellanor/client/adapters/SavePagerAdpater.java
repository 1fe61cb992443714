/*
 * Pages two fragments for one game id: the player's own saves first, then the save market. Both
 * are built in the constructor, and getItem hands back those same instances instead of creating
 * new ones.
 */
package cn.tellanor.client.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.tellanor.client.fragments.GameSaveMarketFragment;
import cn.tellanor.client.fragments.MySavesFragment;

/**
 * 游戏存档的PagerAdapter
 *
 * @ClassName SavePagerAdpater.java
 */
public class SavePagerAdpater extends FragmentStatePagerAdapter {

    private MySavesFragment mMySaveFragment;
    private GameSaveMarketFragment mSaveMarketFragment;

    public SavePagerAdpater(FragmentManager fm, String gameId) {
        super(fm);
        mMySaveFragment = new MySavesFragment(gameId);
        mSaveMarketFragment = new GameSaveMarketFragment(gameId);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 returns the market page; getCount limits positions to 0 and 1.
        if (position == 0) {
            return mMySaveFragment;
        }
        return mSaveMarketFragment;
    }

    public MySavesFragment getmMySaveFragment() {
        return mMySaveFragment;
    }

    public GameSaveMarketFragment getmSaveMarketFragment() {
        return mSaveMarketFragment;
    }

    /**
     * The setters only change which instance later getItem calls return.
     */
    public void setmMySaveFragment(MySavesFragment mMySaveFragment) {
        this.mMySaveFragment = mMySaveFragment;
    }

    public void setmSaveMarketFragment(GameSaveMarketFragment mSaveMarketFragment) {
        this.mSaveMarketFragment = mSaveMarketFragment;
    }
}
