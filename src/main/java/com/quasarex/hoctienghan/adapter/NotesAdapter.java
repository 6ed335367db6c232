package com.quasarex.hoctienghan.adapter;

import android.content.Context;

import com.quasarex.hoctienghan.model.Video;

import java.util.List;

/**
 * Rows of the noted videos, each with its note.
 */
public class NotesAdapter extends BaseVideoAdapter {

	public NotesAdapter(Context context, List<Video> videos) {
		super(context, videos);
	}

	@Override
	protected String getExtraText(Video video) {
		// A null note hides the line. An empty one shows an empty line.
		return video.getNote();
	}
}
