/*
 * These tests cover VideoDataSource's four lists: subs, playlists, notes and history. Inserts
 * return -1 for an id already stored. Rows can be deleted by id, by date (history), or all at
 * once. A fresh data source is opened before each test.
 */
package com.quasarex.hoctienghan.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.quasarex.hoctienghan.AppTestCase;
import com.quasarex.hoctienghan.model.Video;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class VideoDataSourceTest extends AppTestCase {

	private VideoDataSource ds;

	@Before
	public void open() {
		ds = new VideoDataSource(null);
	}

	/**
	 * Joins ids in list order, so "cb" means c is read back before b.
	 */
	private static String ids(List<Video> videos) {
		StringBuilder sb = new StringBuilder();
		for (Video v : videos)
			sb.append(v.getId());
		return sb.toString();
	}

	@Test
	public void duplicateIdIsRefusedWithMinusOne() {
		assertNotEquals(-1, ds.insertSubs("a", "A", null));
		assertEquals(-1, ds.insertSubs("a", "A", null));
		assertNotEquals(-1, ds.insertPlaylist("a", "A", null));
		assertEquals(-1, ds.insertPlaylist("a", "A", null));
		assertNotEquals(-1, ds.insertSubsNote("a", "A", null, null, "x"));
		// The note text differs, yet the insert is still refused; only the id decides.
		assertEquals(-1, ds.insertSubsNote("a", "A", null, null, "y"));
	}

	@Test
	public void deletesByIdByDateAndAll() {
		for (String id : new String[] { "a", "b", "c" }) {
			ds.insertSubs(id, id, null);
			ds.insertPlaylist(id, id, null);
			ds.insertSubsNote(id, id, null, null, id);
			ds.insertSubsHistory(id, id, null, "day " + id);
		}
		ds.deleteSubs("a");
		ds.deletePlaylist("a");
		ds.deleteSubsNote("a");
		ds.deleteSubsHistory("a");
		// Removes history row b by its date string; its other lists keep b.
		ds.deleteSubsHistoryByDate("day b");
		// Row a is gone from every list and single inserts read back newest first, giving "cb";
		// history also lost b, so it reads "c".
		assertEquals("cb cb cb c", ids(ds.getSubsList()) + " " + ids(ds.getListPlaylist()) + " "
				+ ids(ds.getSubsNoteList()) + " " + ids(ds.getSubsListHistory()));
		ds.deleteAllSubs();
		ds.deleteAllPlaylist();
		ds.deleteAllSubsNote();
		ds.deleteAllSubsHistory();
		// All four counts add to 0 only if every table is empty.
		assertEquals(0, ds.countOfRowsVideo() + ds.countOfRowsPlaylist() + ds.countOfRowsNote() + ds.countOfRowsHistory());
	}

	@Test
	public void batchInsertKeepsListOrderNewestFirst() {
		List<Video> videos = new ArrayList<Video>();
		for (String id : new String[] { "a", "b", "c" }) {
			Video v = new Video();
			v.setId(id);
			videos.add(v);
		}
		ds.insertSubsList(videos);
		ds.insertSubsListHistory(videos);
		// A batch insert of a, b, c reads back in list order, unlike single inserts, which read
		// back newest first.
		assertEquals("abc", ids(ds.getSubsList()));
		assertEquals("abc", ids(ds.getSubsListHistory()));
	}

	@Test
	public void noteIsEmptyAndRowAbsentUntilStored() {
		// An unknown id gives an empty string, not null.
		assertEquals("", ds.getNote("a"));
		assertFalse(ds.isRowExist("a"));
		ds.insertSubsNote("a", "A", null, null, "x");
		assertEquals("x", ds.getNote("a"));
		assertTrue(ds.isRowExist("a"));
	}
}
