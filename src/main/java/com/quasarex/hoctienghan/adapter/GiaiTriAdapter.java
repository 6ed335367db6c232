package com.quasarex.hoctienghan.adapter;

import android.content.Context;

import com.quasarex.hoctienghan.datacenter.Method;
import com.quasarex.hoctienghan.model.Video;

import java.util.List;

/**
 * Rows of the playlists a category search found.
 */
public class GiaiTriAdapter extends BaseVideoAdapter {

	/**
	 * No second line: rows show the thumbnail and name only.
	 */
	public GiaiTriAdapter(Context context, List<Video> videos, Method method) {
		super(context, videos);
	}
}
