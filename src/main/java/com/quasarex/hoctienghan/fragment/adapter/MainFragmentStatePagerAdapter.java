package com.quasarex.hoctienghan.fragment.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.quasarex.hoctienghan.constant.PlayListId;
import com.quasarex.hoctienghan.datacenter.Method;
import com.quasarex.hoctienghan.fragment.ListVideoFragment2;
import com.quasarex.hoctienghan.model.Video;

/**
 * Pager over the six courses: each tab shows its playlist's videos under a fixed title.
 */
public class MainFragmentStatePagerAdapter extends BaseFragmentStatePagerAdapter {
	private static final String[] mTitles = {"Nhập môn", "Sơ cấp 1", "Sơ cấp 2", "Trung cấp", "Truyền hình", "Hội thoại"};
	
	public MainFragmentStatePagerAdapter(FragmentManager fm) {
		super(fm, mTitles);
	}

	private static final String[] mIds = {PlayListId.ID_nhapmon, PlayListId.ID_socap1, PlayListId.ID_socap2,
			PlayListId.ID_trungcap, PlayListId.ID_truyenhinh, PlayListId.ID_hoithoai};
	private static final Method[] mMethods = {Method.GET_LIST_NHAPMON, Method.GET_LIST_SOCAP1,
			Method.GET_LIST_SOCAP2, Method.GET_LIST_TRUNGCAP, Method.GET_LIST_TRUYENHINH, Method.GET_LIST_HOITHOAI};

	@Override
	public Fragment getItem(int pos) {
		// Each tab asks with its own method, so tabs loading together keep their own results.
		Video playlist = new Video();
		playlist.setId(mIds[pos]);
		playlist.setFullName(mTitles[pos]);
		return ListVideoFragment2.newInstance(playlist, mMethods[pos]);
	}

}
