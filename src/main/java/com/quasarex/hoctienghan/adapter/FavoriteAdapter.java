/*
 * Favourite-video rows, shown the same as the base rows with no second line.
 */
package com.quasarex.hoctienghan.adapter;

import android.content.Context;

import com.quasarex.hoctienghan.model.Video;

import java.util.List;

/**
 * Rows of the favourite videos.
 */
public class FavoriteAdapter extends BaseVideoAdapter {

	public FavoriteAdapter(Context context, List<Video> videos) {
		super(context, videos);
	}
}
