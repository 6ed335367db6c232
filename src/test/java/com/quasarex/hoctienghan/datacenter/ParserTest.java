/*
 * These tests check that Parser.parse turns YouTube-style JSON into a Result holding a list of
 * Video plus an extra bundle with paging data. The Method passed in chooses between the
 * playlist-item layout and the search layout. Malformed JSON must give SERVER_ERROR. They also
 * feed one XML item list to both SAX handlers, VideoHandler and VideosHandler, and expect the same
 * values from each.
 */
package com.quasarex.hoctienghan.datacenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.quasarex.hoctienghan.model.Video;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.InputSource;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

@RunWith(RobolectricTestRunner.class)
public class ParserTest {

	/**
	 * Each size has a different URL, so the assertions show which size the parser picked: "m"
	 * (medium) for playlist items and "d" (default) for search.
	 */
	private static final String THUMBS = "'thumbnails':{'default':{'url':'d'},'medium':{'url':'m'},'high':{'url':'h'}}";

	/**
	 * Single quotes are swapped for double quotes so the JSON literals need no escaping; the text
	 * is parsed as UTF-8 bytes.
	 */
	private static Result parse(String json, Method method) {
		return Parser.parse(new ByteArrayInputStream(json.replace('\'', '"').getBytes(StandardCharsets.UTF_8)),
				new Params(method, "id", 10, null));
	}

	@SuppressWarnings("unchecked")
	private static Video first(Result result) {
		return ((List<Video>) result.getData()).get(0);
	}

	@Test
	public void playlistItemsGiveVideosWithTheMediumThumbnailAndThePageInfo() {
		Result r = parse("{'kind':'k','nextPageToken':'p10','pageInfo':{'totalResults':23,'resultsPerPage':10},'items':[{'kind':'i',"
				+ "'snippet':{'title':'Bài 1','description':''," + THUMBS + ",'resourceId':{'kind':'v','videoId':'v1'}}},{'snippet':{}}]}",
				Method.GET_LIST_SOCAP2);
		assertNull(r.getError());
		// The second item has an empty snippet but still yields a Video, so the list has 2
		// entries.
		assertEquals(2, ((List<?>) r.getData()).size());
		assertEquals("v1 Bài 1 m", first(r).getId() + " " + first(r).getFullName() + " " + first(r).getThumbnail());
		// For playlist items totalResults is stored as an int, while search stores it as text (see
		// the check below in the search test).
		assertEquals(23, r.getExtraBundle().getInt("totalResults"));
		assertEquals("p10", r.getExtraBundle().getString("nextPageToken"));
	}

	@Test
	public void searchGivesPlaylistsWithTheDefaultThumbnailAndTheTotalAsText() {
		Result r = parse("{'pageInfo':{'totalResults':25},'items':[{'id':{'kind':'p','playlistId':'PL1'},"
				+ "'snippet':{'title':'Nghe','description':'D'," + THUMBS + "}}]}", Method.GET_PLAYLIST);
		assertNull(r.getError());
		assertEquals("PL1 Nghe d", first(r).getId() + " " + first(r).getFullName() + " " + first(r).getThumbnail());
		assertEquals("25", r.getExtraBundle().getString("totalResults"));
		// The JSON has no nextPageToken, so the bundle has no string under that key.
		assertNull(r.getExtraBundle().getString("nextPageToken"));
	}

	@Test
	public void nullFieldsAreSkippedInBothLayouts() {
		Result r = parse("{'nextPageToken':null,'pageInfo':{'totalResults':1},'items':[{'snippet':{'title':null,"
				+ "'resourceId':{'videoId':'v1'}}}]}", Method.GET_LIST_OF_VIDEO);
		// A JSON null title is skipped, leaving the full name null, and a null nextPageToken does
		// not break parsing.
		assertEquals("v1 null 1", first(r).getId() + " " + first(r).getFullName() + " " + r.getExtraBundle().getInt("totalResults"));
		// A null description placed before the title must not stop the title being read.
		r = parse("{'items':[{'id':{'playlistId':'PL1'},'snippet':{'description':null,'title':'Nghe'}}]}", Method.GET_PLAYLIST);
		assertEquals("PL1 Nghe", first(r).getId() + " " + first(r).getFullName());
	}

	@Test
	public void malformedJsonGivesServerError() {
		for (Method method : new Method[] {Method.GET_LIST_OF_VIDEO, Method.GET_PLAYLIST}) {
			// Covers a missing colon and a truncated document, for both layouts.
			assertEquals(Error.SERVER_ERROR, parse("{'items':[{'snippet':{'title' 'x'}}]}", method).getError());
			assertEquals(Error.SERVER_ERROR, parse("{'items':[{", method).getError());
		}
	}

	@SuppressWarnings("unchecked")
	@Test
	public void saxHandlersReadAnXmlItemList() throws Exception {
		// The whitespace between tags and the &amp; entity test text handling; the second item has
		// no thumbnail or url.
		String xml = "<items>\n <item>\n  <id>a1</id>\n  <name>Một</name>\n  <thumbnail>http://t/1.png?a=1&amp;b=2</thumbnail>\n"
				+ "  <url>http://v/1</url>\n </item>\n <item><id>a2</id><name>Hai</name></item>\n</items>";
		SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
		VideoHandler one = new VideoHandler();
		parser.parse(new InputSource(new StringReader(xml)), one);
		VideosHandler all = new VideosHandler();
		parser.parse(new InputSource(new StringReader(xml)), all);
		// VideoHandler puts <name> into the full name, while VideosHandler puts it into the title
		// and wraps its list in a Result.
		List<Video> byName = one.getResult();
		List<Video> byTitle = (List<Video>) all.getResult().getData();
		assertEquals(2, byName.size());
		assertEquals(2, byTitle.size());
		assertEquals("a1 Một http://t/1.png?a=1&b=2 http://v/1", byName.get(0).getId() + " " + byName.get(0).getFullName()
				+ " " + byName.get(0).getThumbnail() + " " + byName.get(0).getLink());
		assertEquals("a1 Một http://t/1.png?a=1&b=2 http://v/1", byTitle.get(0).getId() + " " + byTitle.get(0).getTitle()
				+ " " + byTitle.get(0).getThumbnail() + " " + byTitle.get(0).getLink());
		// An item without a <thumbnail> element leaves the thumbnail null.
		assertEquals("a2 Hai null", byName.get(1).getId() + " " + byName.get(1).getFullName() + " " + byName.get(1).getThumbnail());
		assertEquals("a2 Hai null", byTitle.get(1).getId() + " " + byTitle.get(1).getTitle() + " " + byTitle.get(1).getThumbnail());
	}
}
