/*
 * Adapts a list of Video items to row_video rows. Each row shows the name and a thumbnail loaded
 * asynchronously. Subclasses override getExtraText to fill the optional second line.
 */
package com.quasarex.hoctienghan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.britedex.imagemanager.ImageManager;
import com.quasarex.hoctienghan.R;
import com.quasarex.hoctienghan.model.Video;

import java.util.List;

/**
 * Rows of videos or playlists: the thumbnail, loaded through ImageManager, and the name. A
 * subclass may fill the row's second line.
 */
public class BaseVideoAdapter extends BaseAdapter {

	protected final Context mContext;
	protected final List<Video> mVideos;

	public BaseVideoAdapter(Context context, List<Video> videos) {
		mContext = context;
		mVideos = videos;
	}

	@Override
	public int getCount() {
		return mVideos.size();
	}

	@Override
	public Video getItem(int position) {
		return mVideos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// A row's id is just its position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row view is reused; a new one is inflated only when none is offered.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.row_video, parent, false);
		}
		Video video = getItem(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(video.getFullName());
		ImageView thumbnail = (ImageView) convertView.findViewById(R.id.iv_thumbnail);
		// Resetting to the placeholder first stops a recycled row from showing the previous item's
		// thumbnail until the new one loads.
		thumbnail.setImageResource(R.drawable.thumb_placeholder);
		// The no-argument getInstance relies on AppApplication having set up ImageManager at
		// start-up.
		ImageManager.getInstance().push(video.getThumbnail(), thumbnail);

		TextView extra = (TextView) convertView.findViewById(R.id.tv_extra);
		String text = getExtraText(video);
		extra.setText(text);
		// Only null hides the line; an empty string keeps it visible but blank.
		extra.setVisibility(text == null ? View.GONE : View.VISIBLE);
		return convertView;
	}

	/**
	 * The row's second line, or null for none.
	 */
	protected String getExtraText(Video video) {
		return null;
	}
}
