/*
 * Builds a list of Video objects from an XML document as a SAX handler, buffering element text
 * before assigning it. characters appends every text chunk to currentValue. Each end tag for id,
 * name, url or thumbnail copies that buffer onto the current Video, and the end of an item adds
 * the Video to the list. The buffer is cleared at every start and end tag, and getResult wraps the
 * collected list in a Result.
 */
package com.quasarex.hoctienghan.datacenter;

import android.util.Log;

import com.quasarex.hoctienghan.model.Video;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class VideosHandler extends DefaultHandler {
  private Video mVideo;
  private ArrayList<Video> mListVideo;
  private Result result;
  private String TAG = "VideosHandler";

  private boolean in_item = false;
  private boolean in_id = false;
  private boolean in_name = false;
  private boolean in_thumbnail = false;
  private boolean in_url = false;
  private boolean flag = false;
  boolean currentElement = false;
  String currentValue = "";

  // Wraps the parsed list in a Result
  public Result getResult() {
    // Each call builds a new Result around the same list. Before any document has started, its
    // data is null.
    result = new Result();
    result.setData(mListVideo);
    return result;
  }

  @Override
  public void startDocument() throws SAXException {
    mListVideo = new ArrayList<Video>();
    Log.e(TAG, "startDocument");
  }

  @Override
  public void endDocument() throws SAXException {
    Log.e(TAG, "endDocument");
  }

  @Override
  public void startElement(String namespaceURI, String localName, String qName,
                           Attributes attr) throws SAXException {
    // Once the first element has opened, this stays true, so every later text chunk is buffered.
    // Only the clearing at tags keeps a field's value limited to its own text. For "<item>\n
    // <id>abc</id>", the start of id clears the buffer, "abc" is collected, and the end of id sets
    // the id to "abc".
    currentElement = true;
    currentValue = "";
    // Any exception in this block, such as a missing current Video, is caught and ignored, so
    // parsing carries on with the next event.
    try {
      if (qName.equals("item")) {
        in_item = true;
        mVideo = new Video();
      } else if (qName.equals("name")) {
        in_name = true;
      } else if (qName.equals("url")) {
        in_url = true;
      } else if (qName.equals("thumbnail")) {
        in_thumbnail = true;
      } else if (qName.equals("id")) {
        in_id = true;
      } else if (qName.equals("item")) {
        mListVideo = new ArrayList<Video>();
      }
    } catch (Exception e) {
    }

  }

  @Override
  public void endElement(String namespaceURI, String localName, String qName)
      throws SAXException {
    try {
      if (qName.equals("item")) {
        in_item = false;
        mListVideo.add(mVideo);
      } else if (qName.equals("name")) {
        in_name = false;
        // A name element's text is stored as the Video's title.
        mVideo.setTitle(currentValue);
      } else if (qName.equals("url")) {
        mVideo.setLink(currentValue);
        in_url = false;
      } else if (qName.equals("thumbnail")) {
        in_thumbnail = false;
        mVideo.setThumbnail(currentValue);
      } else if (qName.equals("id")) {
        in_id = false;
        mVideo.setId(currentValue);
      }
      // Cleared after every end tag and at every start tag, so text between elements, such as
      // whitespace, is not added onto the next field's value.
      currentValue = "";
    } catch (Exception e) {
    }
  }

  @Override
  public void characters(char ch[], int start, int length) {
    if (currentElement) {
      currentValue += new String(ch, start, length);
    }
  }
}
