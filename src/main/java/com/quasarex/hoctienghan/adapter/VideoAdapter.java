/*
 * Playlist-video rows; the method argument is accepted but the rows look the same as the base
 * rows.
 */
package com.quasarex.hoctienghan.adapter;

import android.content.Context;

import com.quasarex.hoctienghan.datacenter.Method;
import com.quasarex.hoctienghan.model.Video;

import java.util.List;

/**
 * Rows of the videos of a playlist.
 */
public class VideoAdapter extends BaseVideoAdapter {

	public VideoAdapter(Context context, List<Video> videos, Method method) {
		super(context, videos);
	}
}
