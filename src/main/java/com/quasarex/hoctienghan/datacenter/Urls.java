/*
 * Holds request URL templates for the public YouTube Data API v3, meant to be filled with
 * String.format. The %s and %d placeholders take their arguments in order of appearance.
 */
package com.quasarex.hoctienghan.datacenter;

public class Urls {
  /**
   * Arguments in order: search query, API key, and maximum result count.
   */
  public static final String GET_PLAYLIST = "https://www.googleapis.com/youtube/v3/search?part=snippet&q=%s&type=playlist&key=%s&maxResults=%d";
  public static final String GET_LIST_VIDEO = "https://www.googleapis.com/youtube/v3/playlistItems?part=snippet&playlistId=%s&key=YOUR_API_KEY&maxResults=%d";
  /**
   * Takes the same playlist id and count as GET_LIST_VIDEO, plus a page token, such as a
   * nextPageToken read by Parser, for the following page.
   */
  public static final String GET_LIST_VIDEO_MORE = "https://www.googleapis.com/youtube/v3/playlistItems?part=snippet&playlistId=%s&key=YOUR_API_KEY&maxResults=%d&&pageToken=%s";
  public static final String getPlayList = "https://www.googleapis.com/youtube/v3/search?part=snippet&q=%s&type=playlist&key=%s&maxResults=%d";
  public static final String detailVideo = "https://www.googleapis.com/youtube/v3/videos?id=qIG7P3mpOt4,0iuQrr7EKc8&part=contentDetails&key=DeveloperKey.DEVELOPER_KEY";
}
