package com.quasarex.hoctienghan.adapter;

import android.content.Context;

import com.quasarex.hoctienghan.model.Video;

import java.util.List;

/**
 * Rows of the watched videos, each with the date it was watched.
 */
public class HistoryAdapter extends BaseVideoAdapter {

	public HistoryAdapter(Context context, List<Video> videos) {
		super(context, videos);
	}

	@Override
	protected String getExtraText(Video video) {
		// A null date hides the second line.
		return video.getDate();
	}
}
