/*
 * Adapts a caller-owned list of VideoHelper to a list view, recycling rows and loading previews
 * with Picasso. The list is kept by reference, not copied, so later changes by the caller show
 * once the adapter is notified.
 */
package com.dalriro.list;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalriro.R;
import com.dalriro.helpers.VideoHelper;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * The rows of the video list: the title in the given typeface beside the preview image.
 */
public class ListAdapter extends BaseAdapter {

	private final Context mContext;
	private final List<VideoHelper> mVideoList;
	private final Typeface mTypeface;

	public ListAdapter(Context context, List<VideoHelper> videoList, Typeface typeface) {
		mContext = context;
		mVideoList = videoList;
		mTypeface = typeface;
	}

	@Override
	public int getCount() {
		return mVideoList.size();
	}

	@Override
	public VideoHelper getItem(int position) {
		return mVideoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// Recycled rows are reused as they are; the title, typeface and image are all set again
		// below, so nothing from an earlier row stays.
		if (row == null) {
			row = LayoutInflater.from(mContext).inflate(R.layout.list_item, parent, false);
		}
		VideoHelper video = getItem(position);
		TextView title = row.findViewById(R.id.video_title);
		title.setText(video.getTitle());
		title.setTypeface(mTypeface);
		// Picasso loads the preview in the background and places it when ready; pointing the same
		// image view at another row's preview replaces the earlier request.
		Picasso.get().load(video.getPreview()).into((ImageView) row.findViewById(R.id.video_preview));
		return row;
	}
}
