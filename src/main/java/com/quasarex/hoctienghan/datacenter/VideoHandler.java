/*
 * Builds a list of Video objects from an XML document as a SAX handler. Each item element starts a
 * new Video, which is added to the list when that item closes. Text inside id, name, thumbnail and
 * url elements within an item is written onto the current Video as it arrives. Boolean flags
 * record which of those elements is currently open. startDocument resets the list, so one handler
 * instance holds only the most recent document's results.
 */
package com.quasarex.hoctienghan.datacenter;

import com.quasarex.hoctienghan.model.Video;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class VideoHandler extends DefaultHandler {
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

  // Getter method to return the arrayList
  public ArrayList<Video> getResult() {
    return mListVideo;
  }

  @Override
  public void startDocument() throws SAXException {
    // Initialize ArrayList
    mListVideo = new ArrayList<Video>();
  }

  @Override
  public void startElement(String namespaceURI, String localName, String qName,
                           Attributes attr) throws SAXException {
    currentElement = true;
    try {
      // Matching uses qName, so an element written with a namespace prefix, such as x:item, is not
      // recognised.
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
      } else if (qName.equals("url")) {
        in_url = false;
      } else if (qName.equals("thumbnail")) {
        in_thumbnail = false;
      } else if (qName.equals("id")) {
        in_id = false;
      }
      // currentValue gathers the current field's text chunks; reset for the next field.
      currentValue = "";
    } catch (Exception e) {
    }

  }

  // Each text chunk of a field is added to the value so far, so text split into several chunks,
  // for example around entities, is kept whole.
  @Override
  public void characters(char ch[], int start, int length) {
    // Each setter receives the running value after every chunk, so the last call leaves the
    // complete text on the Video. id and name are exclusive branches, while thumbnail and url are
    // checked separately, so text inside both a thumbnail and a url element goes to both fields.
    if (in_id && in_item) {
      currentValue += new String(ch, start, length);
      mVideo.setId(currentValue);
    } else if (in_name && in_item) {
      currentValue += new String(ch, start, length);
      mVideo.setFullName(currentValue);
    }
    if (in_thumbnail && in_item) {
      currentValue += new String(ch, start, length);
      mVideo.setThumbnail(currentValue);
    }
    if (in_url && in_item) {
      currentValue += new String(ch, start, length);
      mVideo.setLink(currentValue);
    }
  }
}
