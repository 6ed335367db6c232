/*
 * Turns a UTF-8 JSON response stream into a Result holding a list of Video objects, using Gson's
 * streaming JsonReader. parse picks one of two top-level readers from the request method in
 * Params: the video-list methods go to parseListVideoReponse, and GET_PLAYLIST or any other method
 * goes to parseListPlayListReponse. Both readers walk the same envelope. They keep nextPageToken
 * and pageInfo.totalResults in one Bundle attached as the result's extra bundle, and hand the
 * "items" array to an item reader that builds one Video per entry. Unknown or null fields are
 * skipped. A read failure marks the result with SERVER_ERROR instead of throwing to the caller.
 */
package com.quasarex.hoctienghan.datacenter;

import android.os.Bundle;
import android.util.Log;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.quasarex.hoctienghan.model.Video;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class Parser {
  private static final String TAG = "Parser";

  /**
   * Builds the reader, then dispatches on the request method, so the stream must still be
   * positioned at its start. The chosen reader consumes the whole top-level object.
   */
  public static Result parse(InputStream inputStream, Params params) {
    Result result = null;
    JsonReader reader = null;
    try {
      // UTF-8 is a charset every Java platform must support, so this catch is not expected to run
      // in practice.
      reader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    Log.d(TAG, "parse");

    // Eleven method constants share the video-list reader. Every other value, including
    // GET_PLAYLIST, falls through to the playlist reader.
    switch (params.getMethod()) {
      case GET_LIST_TVSHOW:
      case GET_LIST_OF_VIDEO:
      case GET_LIST_NHAPMON:
      case GET_LIST_SOCAP1:
      case GET_LIST_SOCAP2:
      case GET_LIST_TRUNGCAP:
      case GET_LIST_TRUYENHINH:
      case GET_LIST_HOITHOAI:
      case GET_LIST_BAIHAT:
      case GET_LIST_HOATHINH:
      case GET_LIST_OF_VIDEO_MORE:
        result = parseListVideoReponse(reader);
        break;
      case GET_PLAYLIST:
      default:
        result = parseListPlayListReponse(reader);
        break;
    }
    return result;
  }



  /**
   * Reads the top-level object field by field in whatever order the fields arrive. For
   * {"nextPageToken":"X","pageInfo":{"totalResults":5},"items":[...]} it yields a bundle with
   * nextPageToken="X" and totalResults=5, and the item list as data. Without "items" the data is
   * never set. Without both nextPageToken and totalResults the extra bundle is never set.
   */
  private static Result parseListVideoReponse(JsonReader reader) {
    Result result = new Result();
    try {
      reader.beginObject();
      // One Bundle gathers both paging keys. It is attached to the result only once a key is
      // actually read.
      Bundle bundle = new Bundle();
      while (reader.hasNext()) {
        String name = reader.nextName();
        // A null value is consumed here and its field skipped, as if it were absent.
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          continue;
        }
        if (name.equals("nextPageToken")) {
          bundle.putString("nextPageToken", reader.nextString());
          result.setExtraBundle(bundle);
        } else if (name.equals("pageInfo")) {
          reader.beginObject();
          while (reader.hasNext()) {
            name = reader.nextName();
            if (reader.peek() == JsonToken.NULL) {
              reader.skipValue();
              continue;
            }
            if (name.equals("totalResults")) {
              // nextInt requires an integer-valued token, so totalResults is stored under an int
              // key here.
              bundle.putInt("totalResults", reader.nextInt());
              result.setExtraBundle(bundle);
            } else {
              reader.skipValue();
            }
          }
          reader.endObject();
        } else if (name.equals("items")) {
          List<Video> videos = parseListVideo(reader);
          if (videos != null) {
            result.setData(videos);
          }
        } else {
          // skipValue consumes a whole value, nested objects and arrays included, so the loop
          // resumes at the next field name.
          reader.skipValue();
        }
      }
      reader.endObject();
    } catch (IOException e) {
      result.setError(Error.SERVER_ERROR);
    }
    return result;
  }

  /**
   * Expects a JSON array and keeps the items in their array order. An empty array gives an empty
   * list.
   */
  private static List<Video> parseListVideo(JsonReader reader) throws IOException {
    Video video;
    List<Video> videos = new ArrayList<Video>();
    reader.beginArray();
    while (reader.hasNext()) {
      video = parseVideo(reader);
      if (video != null) {
        videos.add(video);
      }
    }
    reader.endArray();
    return videos;
  }

  /**
   * Maps one item object onto a new Video: snippet.title becomes the full name,
   * snippet.resourceId.videoId the id, and snippet.thumbnails.medium.url the thumbnail. A field
   * that is missing or null leaves that part of the Video unset. A Video is returned even when
   * nothing matched.
   */
  private static Video parseVideo(JsonReader reader) throws IOException {
    Video video = new Video();
    reader.beginObject();
    while (reader.hasNext()) {
      String name = reader.nextName();
      if (reader.peek() == JsonToken.NULL) {
        reader.skipValue();
        continue;
      }
      if (name.equals("snippet")) {
        reader.beginObject();
        while (reader.hasNext()) {
          name = reader.nextName();
          if (reader.peek() == JsonToken.NULL) {
            reader.skipValue();
            continue;
          }
          if (name.equals("title")) {
            video.setFullName(reader.nextString());
          } else if (name.equals("resourceId")) {
            reader.beginObject();
            while (reader.hasNext()) {
              name = reader.nextName();
              if (reader.peek() == JsonToken.NULL) {
                reader.skipValue();
                continue;
              }
              if (name.equals("videoId")) {
                video.setId(reader.nextString());
              } else {
                reader.skipValue();
              }
            }
            reader.endObject();
          } else if (name.equals("thumbnails")) {
            reader.beginObject();
            while (reader.hasNext()) {
              name = reader.nextName();
              if (reader.peek() == JsonToken.NULL) {
                reader.skipValue();
                continue;
              }
              if (name.equals("default")) {
                reader.beginObject();
                while (reader.hasNext()) {
                  name = reader.nextName();
                  if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                  }
                  if (name.equals("url")) {
                    // The default-size url is read only to move past it. Only the medium url is
                    // stored as the thumbnail.
                    reader.nextString();
                  } else {
                    reader.skipValue();
                  }
                }
                reader.endObject();
              } else if (name.equals("medium")) {
                reader.beginObject();
                while (reader.hasNext()) {
                  name = reader.nextName();
                  if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                  }
                  if (name.equals("url")) {
                    video.setThumbnail(reader.nextString());
                  } else {
                    reader.skipValue();
                  }
                }
                reader.endObject();
              } else if (name.equals("high")) {
                reader.beginObject();
                while (reader.hasNext()) {
                  name = reader.nextName();
                  if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                  }
                  if (name.equals("url")) {
                    reader.nextString();
                  } else {
                    reader.skipValue();
                  }
                }
                reader.endObject();
              } else {
                reader.skipValue();
              }
            }
            reader.endObject();
          } else {
            reader.skipValue();
          }
        }
        reader.endObject();
      } else {
        reader.skipValue();
      }
    }
    reader.endObject();
    return video;
  }

  /**
   * Same envelope handling as parseListVideoReponse, except that items go through parsePlayList
   * and totalResults is stored as a String.
   */
  private static Result parseListPlayListReponse(JsonReader reader) {
    Result result = new Result();
    try {
      reader.beginObject();
      Bundle bundle = new Bundle();
      while (reader.hasNext()) {
        String name = reader.nextName();
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          continue;
        }
        if (name.equals("nextPageToken")) {
          bundle.putString("nextPageToken", reader.nextString());
          result.setExtraBundle(bundle);
        } else if (name.equals("pageInfo")) {
          reader.beginObject();
          while (reader.hasNext()) {
            name = reader.nextName();
            if (reader.peek() == JsonToken.NULL) {
              reader.skipValue();
              continue;
            }
            if (name.equals("totalResults")) {
              // nextString also accepts a number token and returns its text, so a value of 5 is
              // stored as the string "5". Callers reading totalResults from the bundle must use
              // the String key type for this path and the int type for the video-list path.
              bundle.putString("totalResults", reader.nextString());
              result.setExtraBundle(bundle);
            } else {
              reader.skipValue();
            }
          }
          reader.endObject();
        } else if (name.equals("items")) {
          List<Video> videos = parseListPlayList(reader);
          if (videos != null) {
            result.setData(videos);
          }
        } else {
          reader.skipValue();
        }
      }
      reader.endObject();
    } catch (IOException e) {
      result.setError(Error.SERVER_ERROR);
    }
    return result;
  }

  private static List<Video> parseListPlayList(JsonReader reader) throws IOException {
    Video video;
    List<Video> playlists = new ArrayList<Video>();
    reader.beginArray();
    while (reader.hasNext()) {
      video = parsePlayList(reader);
      if (video != null) {
        playlists.add(video);
      }
    }
    reader.endArray();
    return playlists;
  }

  /**
   * Maps one item object onto a Video: id.playlistId becomes the id, snippet.title the full name,
   * and snippet.thumbnails.default.url the thumbnail. The description and the medium and high urls
   * are only written to the log.
   */
  private static Video parsePlayList(JsonReader reader) throws IOException {
    Video video = new Video();
    reader.beginObject();
    while (reader.hasNext()) {
      String name = reader.nextName();
      if (reader.peek() == JsonToken.NULL) {
        reader.skipValue();
        continue;
      }
      if (name.equals("id")) {
        reader.beginObject();
        while (reader.hasNext()) {
          name = reader.nextName();
          if (reader.peek() == JsonToken.NULL) {
            reader.skipValue();
            continue;
          }
          if (name.equals("playlistId")) {
            video.setId(reader.nextString());
          } else {
            reader.skipValue();
          }
        }
        reader.endObject();
      } else if (name.equals("snippet")) {
        reader.beginObject();
        while (reader.hasNext()) {
          name = reader.nextName();
          if (reader.peek() == JsonToken.NULL) {
            reader.skipValue();
            continue;
          }
          if (name.equals("title")) {
            video.setFullName(reader.nextString());
          } else if (name.equals("description")) {
            // The description is consumed to keep the reader in step and logged, but not stored.
            Log.e(TAG, "playlist description : " + reader.nextString());
          } else if (name.equals("thumbnails")) {
            reader.beginObject();
            while (reader.hasNext()) {
              name = reader.nextName();
              if (reader.peek() == JsonToken.NULL) {
                reader.skipValue();
                continue;
              }
              if (name.equals("default")) {
                reader.beginObject();
                while (reader.hasNext()) {
                  name = reader.nextName();
                  if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                  }
                  if (name.equals("url")) {
                    video.setThumbnail(reader.nextString());
                  } else {
                    reader.skipValue();
                  }
                }
                reader.endObject();
              } else if (name.equals("medium")) {
                reader.beginObject();
                while (reader.hasNext()) {
                  name = reader.nextName();
                  if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                  }
                  if (name.equals("url")) {
                    // Logged only. The Video keeps the default-size url set above.
                    Log.e(TAG, "thumbnails url : " + reader.nextString());
                  } else {
                    reader.skipValue();
                  }
                }
                reader.endObject();
              } else if (name.equals("high")) {
                reader.beginObject();
                while (reader.hasNext()) {
                  name = reader.nextName();
                  if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                  }
                  if (name.equals("url")) {
                    Log.e(TAG, "thumbnails url : " + reader.nextString());
                  } else {
                    reader.skipValue();
                  }
                }
                reader.endObject();
              } else {
                reader.skipValue();
              }
            }
            reader.endObject();
          } else {
            reader.skipValue();
          }
        }
        reader.endObject();
      } else {
        reader.skipValue();
      }
    }
    reader.endObject();
    return video;
  }

}
