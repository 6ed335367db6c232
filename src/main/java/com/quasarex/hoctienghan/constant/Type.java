/*
 * Maps a category type number to its display title, its search keyword and its playlist count. The
 * same number picks an entry in all three switches, so any new type needs a case in each.
 */
package com.quasarex.hoctienghan.constant;

import android.content.Context;

import com.quasarex.hoctienghan.R;

/**
 * The home screen's category tiles, by the type number each passes on: the title shown, the
 * keyword the playlists are searched by and how many playlists are asked for.
 */
public class Type {
	public static final int PHAT_AM = 2;
	public static final int NGHE = 3;
	public static final int NOI = 4;
	public static final int VIET = 5;
	public static final int TU_VUNG = 7;
	public static final int NGU_PHAP = 8;
	public static final int TOPIK_1 = 9;
	public static final int TOPIK_2 = 10;
	public static final int HOAT_HINH = 12;
	public static final int AM_NHAC = 13;

	public static String getTitleByType(int type, Context context) {
		switch (type) {
		case PHAT_AM:
			return context.getString(R.string.phat_am);
		case NGHE:
			return context.getString(R.string.nghe);
		case NOI:
			return context.getString(R.string.noi);
		case VIET:
			return context.getString(R.string.viet);
		case TU_VUNG:
			return context.getString(R.string.tu_vung);
		case NGU_PHAP:
			return context.getString(R.string.ngu_phap);
		case TOPIK_1:
			return context.getString(R.string.topik_1);
		case TOPIK_2:
			return context.getString(R.string.topik_2);
		case HOAT_HINH:
			return context.getString(R.string.hoat_hinh);
		case AM_NHAC:
			return context.getString(R.string.am_nhac);
		default:
			// Any number not listed falls back to the app name as the title.
			return context.getString(R.string.app_name);
		}
	}

	public static String getKeySearchByType(int type) {
		switch (type) {
		case PHAT_AM:
			return "phát âm tiếng Hàn";
		case NGHE:
			return "luyện nghe tiếng Hàn";
		case NOI:
			return "luyện nói tiếng Hàn";
		case VIET:
			return "luyện viết tiếng Hàn";
		case TU_VUNG:
			return "từ vựng tiếng Hàn";
		case NGU_PHAP:
			return "ngữ pháp tiếng Hàn";
		case TOPIK_1:
			return "luyện thi TOPIK 1";
		case TOPIK_2:
			return "luyện thi TOPIK 2";
		case HOAT_HINH:
			return "phim hoạt hình Hàn Quốc";
		case AM_NHAC:
			return "nhạc Hàn Quốc";
		default:
			// Unknown types search for the general keyword.
			return "học tiếng Hàn";
		}
	}

	/**
	 * Music and cartoons have more playlists to offer than the lessons.
	 */
	public static int getMaxValueByType(int type) {
		// For example, type 13 asks for 30 playlists, while type 8 or any unknown type asks for
		// 20.
		switch (type) {
		case HOAT_HINH:
		case AM_NHAC:
			return 30;
		default:
			return 20;
		}
	}
}
