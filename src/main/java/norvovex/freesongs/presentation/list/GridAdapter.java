/*
 * RecyclerView adapter that shows each Video as a grid cell with its title and an image loaded by
 * Picasso, and forwards taps to the hosting GridActivity.
 */
package norvovex.freesongs.presentation.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import norvovex.freesongs.R;
import norvovex.freesongs.datamodel.Video;

import com.squareup.picasso.Picasso;

import java.util.List;

public class GridAdapter extends RecyclerView.Adapter<GridAdapter.VideoHolder> {

    private final Context mContext;
    private List<Video> mVideoList;

    public GridAdapter(Context context, List<Video> videoList) {

        mContext = context;
        mVideoList = videoList;
    }

    @Override
    public int getItemCount() {
        // A null list shows an empty grid instead of throwing.
        return mVideoList != null ? mVideoList.size() : 0;
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the cell view itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.grid_item, parent, false);
        return new VideoHolder(v);
    }

    @Override
    public void onBindViewHolder(VideoHolder holder, int position) {

        final Video item = mVideoList.get(position);
        holder.title.setText(item.getTitle());

        String url_image=item.getUrl_img();

        // An empty image URL is replaced by a fixed YouTube logo image, so the cell still gets a
        // picture.
        if(url_image.isEmpty()){
            url_image="https://www.youtube.com/yt/brand/media/image/YouTube-logo-full_color.png";
        }

        Picasso.get().load(url_image)
                .into(holder.image);

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The context must be a GridActivity, as it is when GridFragment passes its
                // activity; any other context throws ClassCastException on tap.
                final GridActivity gridActivity = (GridActivity) mContext;
                gridActivity.handleItemClick(item);
            }
        });
    }

    /**
     * Holds the cell's root, image and title views, found once at creation, so binding only sets
     * their values.
     */
    protected static class VideoHolder extends RecyclerView.ViewHolder {

        public View layout;
        public ImageView image;
        public TextView title;

        public VideoHolder(View view) {
            super(view);

            layout = view;
            image = layout.findViewById(R.id.list_item_preview);
            title = layout.findViewById(R.id.list_item_title);
        }
    }



}
