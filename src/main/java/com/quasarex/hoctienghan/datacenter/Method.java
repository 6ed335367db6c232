package com.quasarex.hoctienghan.datacenter;

/**
 * What a request asks for; a Result carries its request's method so each screen can pick out
 * its own results.
 */
public enum Method {
	/**
	 * Screens that share one method also receive each other's results.
	 */
	GET_PLAYLIST,
	GET_LIST_OF_VIDEO,
	GET_LIST_OF_VIDEO_MORE,
	GET_LIST_TVSHOW,
	GET_LIST_NHAPMON,
	GET_LIST_SOCAP1,
	GET_LIST_SOCAP2,
	GET_LIST_TRUNGCAP,
	GET_LIST_TRUYENHINH,
	GET_LIST_HOITHOAI,
	GET_LIST_BAIHAT,
	GET_LIST_HOATHINH
}
