/*
 * Checks SQLiteEngin's two top-ten tables through insertScore's answer, the 0-based rank taken or
 * -1, and through the rows setScore loads into scoreBox.
 */
package jp.quavimex.smakLite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ranking rules of SQLiteEngin.insertScore. */
@RunWith(RobolectricTestRunner.class)
public class SQLiteEnginTest {

	private SQLiteEngin sql;

	@Before
	public void open() {
		sql = new SQLiteEngin(RuntimeEnvironment.getApplication());
	}

	@After
	public void close() {
		sql.close();
	}

	private int[] rows(boolean endless) throws Exception {
		sql.setScore(endless);
		// A copy, so a later setScore cannot alter rows already taken.
		return sql.scoreBox.clone();
	}

	@Test
	public void timeAttackRanksFastestFirstWithZeroAsAnEmptyRow() throws Exception {
		assertEquals(0, sql.insertScore(30, false));
		// Zero rows count as empty: 45 lands at index 1 after 30, not after the zeros, and a
		// second 40 also answers 1.
		assertEquals(1, sql.insertScore(45, false));
		assertEquals(1, sql.insertScore(40, false));
		assertEquals(1, sql.insertScore(40, false));
		assertArrayEquals(new int[] {30, 40, 40, 45, 0, 0, 0, 0, 0, 0}, rows(false));
		assertArrayEquals(new int[10], rows(true));
	}

	@Test
	public void endlessRanksHighestFirst() throws Exception {
		assertEquals(0, sql.insertScore(5, true));
		assertEquals(0, sql.insertScore(9, true));
		assertEquals(1, sql.insertScore(7, true));
		assertEquals(1, sql.insertScore(7, true));
		// In endless a 0 goes after every real score, at index 4.
		assertEquals(4, sql.insertScore(0, true));
		assertArrayEquals(new int[] {9, 7, 7, 5, 0, 0, 0, 0, 0, 0}, rows(true));
	}

	@Test
	public void aFullTableTakesAnEntryByPushingTheRestDownAndRefusesOneBelowAll() throws Exception {
		for (int i = 1; i <= 10; i++) {
			sql.insertScore(i * 10, false);
			sql.insertScore(i * 10, true);
		}
		assertEquals(-1, sql.insertScore(110, false));
		assertEquals(-1, sql.insertScore(5, true));
		assertArrayEquals(new int[] {10, 20, 30, 40, 50, 60, 70, 80, 90, 100}, rows(false));
		assertArrayEquals(new int[] {100, 90, 80, 70, 60, 50, 40, 30, 20, 10}, rows(true));

		// A full table takes 45 at index 4 and drops its slowest row, 100. Before that, 110 and,
		// in endless, 5 were refused with -1.
		assertEquals(4, sql.insertScore(45, false));
		assertArrayEquals(new int[] {10, 20, 30, 40, 45, 50, 60, 70, 80, 90}, rows(false));
		assertEquals(2, sql.insertScore(85, true));
		assertArrayEquals(new int[] {100, 90, 85, 80, 70, 60, 50, 40, 30, 20}, rows(true));
	}
}
