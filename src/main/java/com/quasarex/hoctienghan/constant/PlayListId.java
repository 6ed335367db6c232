/*
 * Fixed playlist ids, passed as they are to the video-list requests of each course.
 */
package com.quasarex.hoctienghan.constant;

/**
 * YouTube playlist ids of the courses.
 */
public class PlayListId {
	public static final String ID_nhapmon = "PLkHtNhapMon0001";
	public static final String ID_socap1 = "PLkHtSoCap10002";
	public static final String ID_socap2 = "PLkHtSoCap20003";
	public static final String ID_trungcap = "PLkHtTrungCap004";
	public static final String ID_truyenhinh = "PLkHtTruyenHinh5";
	public static final String ID_hoithoai = "PLkHtHoiThoai006";
}
