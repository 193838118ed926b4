/*
 * Fragment that shows a two-column grid of videos; the pager adapter gives it a Config and later a
 * video and link list. updateVideoList merges store links into the list and sets a new
 * GridAdapter. updateAndShuffleVideoList shuffles a copy first, so the list passed in keeps its
 * order for the other tab.
 */
package norvovex.freesongs.presentation.list;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import norvovex.freesongs.R;
import norvovex.freesongs.datamodel.Config;
import norvovex.freesongs.datamodel.Link;
import norvovex.freesongs.datamodel.Video;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GridFragment extends Fragment {

    private Config mConfig;
    private RecyclerView mRecyclerView;

    public GridFragment() {
    }


    public static GridFragment newInstance() {

        return new GridFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_grid, container, false);
        mRecyclerView = rootView.findViewById(R.id.recycler);
        mRecyclerView.setHasFixedSize(true);

        int columnCount = 2;
        final GridLayoutManager gridManager = new GridLayoutManager(getActivity(), columnCount);

        mRecyclerView.setLayoutManager(gridManager);
        mRecyclerView.addItemDecoration(new GridItemDecorator(getActivity()));

        return rootView;
    }

    public void updateVideoList(List<Video> videoList, List<Link> linkList) {
        List<Video> mergedList=new ArrayList<Video>();
        mergedList.addAll(videoList);
        try {
            // Links are added only when a Config with showLinks on has been set. Each is inserted
            // at index 0, so links A then B give B, A, then the videos.
            if(linkList!=null && !linkList.isEmpty() && mConfig!=null && mConfig.isShowLinks()){
                for(Link linkItem: linkList){
                    Video videoLink=new Video();
                    videoLink.setUrl_img(linkItem.getUrl_img());
                    videoLink.setTitle(linkItem.getTitle());
                    // GridActivity.handleItemClick opens URLs like this with ACTION_VIEW unless
                    // they contain youtube.
                    videoLink.setUrl("https://play.google.com/store/apps/details?id=" + linkItem.getPackage_name());
                    mergedList.add(0,videoLink);
                }
            }
            // A fresh adapter is set on each update. If the view is not yet created, mRecyclerView
            // is null and the exception is caught, so the grid stays empty.
            GridAdapter adapter = new GridAdapter(getActivity(), mergedList);
            mRecyclerView.setAdapter(adapter);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void setConfig(Config config){
        mConfig=config;
    }

    public void updateAndShuffleVideoList(List<Video> videoList, List<Link> linkList) {

        List<Video> mergedList = new ArrayList<Video>();
        // Shuffling a copy keeps the caller's list, which the other tab also uses, in its original
        // order.
        mergedList.addAll(videoList);
        Collections.shuffle(mergedList);
        updateVideoList(mergedList,linkList);
    }
}
