package norvovex.freesongs.presentation.list;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import norvovex.freesongs.R;
import norvovex.freesongs.datamodel.Config;
import norvovex.freesongs.datamodel.Link;
import norvovex.freesongs.datamodel.Video;

import java.util.List;

/**
 * Two fixed tabs. getItem and instantiateItem cache the fragments so updateVideos can reach them
 * later.
 */
public class GridPagerAdapter extends FragmentStatePagerAdapter {

    private Config mConfig;
    private GridFragment mTrendingFragment;
    private GridFragment mRandomFragment;
    private Context mContext;


    public GridPagerAdapter(FragmentManager fragmentManager, Context context, Config config) {
        super(fragmentManager);
        mContext = context;
        mConfig=config;
    }


    @Override
    public GridFragment getItem(int position) {

        // Position 1 is the trending tab in server order; every other position gets the shuffled
        // recent tab.
        if (position == 1) {

            if (mTrendingFragment == null) {
                mTrendingFragment = GridFragment.newInstance();
                mTrendingFragment.setConfig(mConfig);
            }
            return mTrendingFragment;
        }
        else {

            if (mRandomFragment == null) {
                mRandomFragment = GridFragment.newInstance();
                mRandomFragment.setConfig(mConfig);
            }
            return mRandomFragment;
        }


    }

    /**
     * After a recreation the pager hands back the fragments it restored without calling getItem,
     * so they are cached and given the config here too.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        GridFragment fragment = (GridFragment) super.instantiateItem(container, position);
        fragment.setConfig(mConfig);
        if (position == 1) mTrendingFragment = fragment;
        else mRandomFragment = fragment;
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        if (position == 1){
            return mContext.getString(R.string.tab_trending);

        }
        else {
            return mContext.getString(R.string.tab_recent);
        }
    }

    /**
     * A null video list is ignored, and fragments not yet instantiated are skipped.
     */
    public void updateVideos(List<Video> videoList, List<Link> linkList) {


        if (videoList != null) {

            if (mTrendingFragment != null) {

                mTrendingFragment.updateVideoList(videoList, linkList);

            }
            if (mRandomFragment != null) {

                mRandomFragment.updateAndShuffleVideoList(videoList,linkList);
            }
        }
    }

    @Override
    public int getCount() {
        return 2;
    }
}
