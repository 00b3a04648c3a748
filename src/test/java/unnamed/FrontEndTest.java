/*
 * Drives the game's front end one frame at a time through the harness: the logo sequence, the main
 * menu by keys and taps, help, about, the quit confirm and the prompt shown when there is no save.
 * It also checks Input's per-frame latching and key mapping, a save and load round trip through
 * SaveManager, and RandomUtil's geometry. All tests share the one MainCanvas started in start(),
 * whose state is static. So each test first puts the canvas into the state it needs, and it puts
 * back anything it changed, such as runningFlag or the map.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import game.CMIDlet;

class FrontEndTest {
	@BeforeAll
	static void start() throws Exception {
		GameHarness.start();
	}

	// the main menu, active, on item n
	static void menu(final int n) {
		// errorShown is cleared so that a prompt left by an earlier test does not swallow the
		// first key. The 19 frames after setState(2) run before menuIndex is forced to n.
		MainCanvas.errorShown = false;
		MainCanvas.setState(2);
		GameHarness.frames(19);
		MainCanvas.menuIndex = n;
	}

	@Test
	void startShowsThreeLogosThenTheMenu() {
		assertNotNull(MainCanvas.helpTexts);
		assertNotNull(MainCanvas.aboutTexts);
		MainCanvas.setState(0);
		GameHarness.frame();
		// (120, 160) is the centre of the 240x320 harness image. Its colour after 1, 20 and 35
		// frames tells the three logos apart, and 10 more frames (45 in all) reach state 2.
		assertEquals(0xc03030, GameHarness.pixel(120, 160));
		GameHarness.frames(19);
		assertEquals(0x30a030, GameHarness.pixel(120, 160));
		GameHarness.frames(15);
		assertEquals(0x3050c0, GameHarness.pixel(120, 160));
		GameHarness.frames(10);
		assertEquals(2, MainCanvas.stateId);
	}

	@Test
	void menuKeysAndTapsMoveAndWrap() {
		menu(1);
		// From item 1, key -1 gives 0, -3 wraps from 0 to 4, -2 wraps from 4 to 0, and -4 gives 1,
		// so the five items wrap both ways.
		GameHarness.key(-1);
		assertEquals(0, MainCanvas.menuIndex);
		GameHarness.key(-3);
		assertEquals(4, MainCanvas.menuIndex);
		GameHarness.key(-2);
		assertEquals(0, MainCanvas.menuIndex);
		GameHarness.key(-4);
		assertEquals(1, MainCanvas.menuIndex);
		// Taps on row 257: x 80 steps back (1 to 0, then wrapping to 4). x 160 steps forward three
		// times (4, 0, 1, 2). x 120 selects item 2, which opens state 9.
		GameHarness.tap(80, 257);
		assertEquals(0, MainCanvas.menuIndex);
		GameHarness.tap(80, 257);
		assertEquals(4, MainCanvas.menuIndex);
		GameHarness.tap(160, 257);
		GameHarness.tap(160, 257);
		GameHarness.tap(160, 257);
		assertEquals(2, MainCanvas.menuIndex);
		GameHarness.tap(120, 257);
		assertEquals(9, MainCanvas.stateId);
	}

	@Test
	void continueWithoutSaveShowsThePromptUntilAKey() {
		// With every record store deleted, selecting item 1 sets errorShown instead of changing
		// state. Three more frames show the prompt stays up by itself, and key 48 clears it,
		// leaving state 2.
		GameHarness.deleteSaves();
		menu(1);
		GameHarness.key(-5);
		assertTrue(MainCanvas.errorShown);
		GameHarness.frames(3);
		assertTrue(MainCanvas.errorShown);
		assertEquals(16764023, GameHarness.pixel(10, 120));
		GameHarness.key(48);
		assertFalse(MainCanvas.errorShown);
		assertEquals(2, MainCanvas.stateId);
	}

	@Test
	void helpTurnsPagesOfWrappedLinesAndGoesBack() {
		menu(2);
		GameHarness.key(-5);
		GameHarness.frame();
		assertEquals(9, MainCanvas.stateId);
		// The loop checks every wrapped line: none is wider than 210 pixels in Fonts.normal and
		// none keeps an '&'.
		assertEquals("\u64cd\u4f5c\u8bf4\u660e", MainCanvas.textLines[0]);
		assertTrue(MainCanvas.textLines.length > 10);
		for (int i = 0; i < MainCanvas.textLines.length; ++i) {
			assertTrue(Fonts.normal.stringWidth(MainCanvas.textLines[i]) <= 210);
			assertEquals(-1, MainCanvas.textLines[i].indexOf('&'));
		}
		// helpPage is reset so the paging does not depend on earlier runs. -4 turns to page 1, a
		// tap at (100, 303) turns back to 0, and -3 on page 0 stays at 0 rather than wrapping.
		MainCanvas.helpPage = 0;
		GameHarness.key(-4);
		assertEquals(1, MainCanvas.helpPage);
		GameHarness.tap(100, 303);
		assertEquals(0, MainCanvas.helpPage);
		GameHarness.key(-3);
		assertEquals(0, MainCanvas.helpPage);
		GameHarness.key(-7);
		assertEquals(2, MainCanvas.stateId);
	}

	@Test
	void aboutScrollsUpAndGoesBack() {
		menu(3);
		GameHarness.key(-5);
		assertEquals(10, MainCanvas.stateId);
		assertEquals("动作游戏", MainCanvas.textLines[0]);
		// animCounter grows by 2 a frame here, so five frames add 10. A tap at (220, 310) returns
		// to the menu and sets textLines to null.
		final int scroll = MainCanvas.animCounter;
		GameHarness.frames(5);
		assertEquals(scroll + 10, MainCanvas.animCounter);
		GameHarness.tap(220, 310);
		assertEquals(2, MainCanvas.stateId);
		assertNull(MainCanvas.textLines);
	}

	@Test
	void quitConfirmEndsTheMidletOrGoesBack() {
		// Item 4 opens the confirm state 8. -7 backs out to the menu, while -6 clears runningFlag.
		menu(4);
		GameHarness.key(-5);
		assertEquals(8, MainCanvas.stateId);
		GameHarness.key(-7);
		assertEquals(2, MainCanvas.stateId);
		menu(4);
		GameHarness.key(-5);
		GameHarness.key(-6);
		assertFalse(MainCanvas.runningFlag);
		// With runningFlag cleared, run() returns on this thread and calls destroyApp once,
		// counted in destroyed. The flag is set back afterwards so later tests are not stopped.
		GameHarness.destroyed = 0;
		CMIDlet.gameView.run();
		assertEquals(1, GameHarness.destroyed);
		MainCanvas.runningFlag = true;
	}

	@Test
	void aTapBetweenFramesCountsOnceAndResetDropsHeldKeys() {
		// A press and release between two polls shows nothing until the next poll, where it counts
		// once. Key -2 maps to bit 2, so pressed(10) (8|2) is true and pressed(5) (4|1) is false.
		Input.reset();
		Input.poll();
		CMIDlet.gameView.keyPressed(-2);
		CMIDlet.gameView.keyReleased(-2);
		assertFalse(Input.pressed(2));
		Input.poll();
		assertTrue(Input.pressed(10));
		assertFalse(Input.pressed(5));
		// The third poll clears it, so a tap counts in exactly one frame.
		Input.poll();
		assertFalse(Input.anyPressed());
		// a key held over several frames counts in the first, and stays held
		CMIDlet.gameView.keyPressed(-3);
		Input.poll();
		assertTrue(Input.pressed(4));
		Input.poll();
		Input.poll();
		assertFalse(Input.anyPressed());
		// keyState keeps bit 4 of the held key -3 after its press is spent, and reset() clears it.
		// A bit set straight into keyState then reads as pressed before any poll.
		assertEquals(4, Input.keyState);
		Input.reset();
		assertEquals(0, Input.keyState);
		CMIDlet.gameView.keyReleased(-3);
		Input.keyState |= 16384;
		assertTrue(Input.pressed(16384));
		Input.reset();
	}

	@Test
	void keysOfDevicePhoneAndTouchMapAlike() {
		// Device codes -1 to -7 and touch codes 1 to 7 map to the same bits in the same order;
		// e.g. both -5 and 5 give 16384.
		final int[] bits = { 1, 2, 4, 8, 16384, 4096, 8192 };
		for (int i = 0; i < bits.length; ++i) {
			assertEquals(bits[i], Input.mapKey(-1 - i));
			assertEquals(bits[i], Input.mapKey(1 + i));
		}
		assertArrayEquals(new int[] { 1, 4, 16384, 8, 2 },
				new int[] { Input.mapKey('2'), Input.mapKey('4'), Input.mapKey('5'), Input.mapKey('6'), Input.mapKey('8') });
		// The digits '2', '4', '5', '6' and '8' give the bits of -1, -3, -5, -4 and -2. '0' gives
		// a nonzero bit outside 15, 16384 and 12288.
		assertTrue(Input.mapKey('0') != 0 && (Input.mapKey('0') & (16384 | 15 | 12288)) == 0);
	}

	@Test
	void saveThenLoadGivesTheSameGame() throws Exception {
		if (MainCanvas.player == null) {
			MainCanvas.player = new Player();
		}
		// Positions are fixed point with 8 fractional bits, so 100 << 8 is x 100. The saved bytes
		// hold 100 at index 1, 200 at index 3 and stats[0] at index 6.
		MainCanvas.player.posX = 100 << 8;
		MainCanvas.player.posY = 200 << 8;
		MainCanvas.player.stats[0] = 55;
		MainCanvas.levelIndex = 1;
		Stage.variables[3] = 7;
		Stage.switches[5] = 1;
		SaveManager.save("test", 1);
		final byte[] saved = SaveManager.data;
		assertTrue(SaveManager.hasSave());
		// The values and SaveManager.data are cleared before load, so the asserts show load
		// restoring them from the record store, giving the same bytes.
		MainCanvas.levelIndex = 0;
		Stage.variables[3] = 0;
		Stage.switches[5] = 0;
		SaveManager.data = null;
		assertTrue(SaveManager.load("test", 1));
		assertEquals(1, MainCanvas.levelIndex);
		assertEquals(7, Stage.variables[3]);
		assertEquals(1, Stage.switches[5]);
		assertArrayEquals(saved, SaveManager.data);
		assertEquals(100, saved[1] & 0xff);
		assertEquals(200, saved[3] & 0xff);
		assertEquals(55, saved[2 + 2 + 1 + 1]);
		GameHarness.deleteSaves();
		assertFalse(SaveManager.hasSave());
		assertFalse(SaveManager.load("test", 1));
	}

	@Test
	void geometryAnglesDistancesBoxesAndClearPaths() {
		final int[][] deltas = { { 300, 0 }, { 0, -300 }, { -200, 150 }, { 25600, 12800 } };
		for (int i = 0; i < deltas.length; ++i) {
			final int dx = deltas[i][0];
			final int dy = deltas[i][1];
			// The angle, projected with length 1280, must point along the delta within 25. E.g.
			// (-200, 150) has length 250, so projectX must give about -1024 and projectY about
			// 768.
			final int angle = RandomUtil.angleOf(dx, dy);
			final double dist = Math.sqrt((double) dx * dx + (double) dy * dy);
			assertEquals(1280 * dx / dist, RandomUtil.projectX(1280, angle), 25);
			assertEquals(1280 * dy / dist, RandomUtil.projectY(1280, angle), 25);
		}
		assertEquals(5, RandomUtil.distance(-3, 4));
		// Reading the shorts as left, top, right, bottom, edges count as inside. A box sharing the
		// corner (30, 40) overlaps and one starting at x 31 does not; (10, 40) is inside and x 9
		// is outside.
		final short[] box = { 10, 20, 30, 40 };
		assertTrue(RandomUtil.overlaps(box, new short[] { 30, 40, 50, 60 }));
		assertFalse(RandomUtil.overlaps(box, new short[] { 31, 0, 50, 60 }));
		assertTrue(RandomUtil.inBox(10, 40, box));
		assertFalse(RandomUtil.inBox(9, 30, box));
		boolean low = false;
		boolean high = false;
		// 200 draws must give only 1 or 2, and both at least once, so both ends of range are
		// inclusive.
		for (int i = 0; i < 200; ++i) {
			final int n = RandomUtil.range(1, 2);
			assertTrue(n == 1 || n == 2);
			low |= n == 1;
			high |= n == 2;
		}
		assertTrue(low && high);
		final GameMap saved = MainCanvas.map;
		// The stub map holds tile 2 at (5, 2), tile 10 at (9, 2) and tile 9 down column 7, with 0
		// elsewhere. The four paths check which of these block a straight line at y 40 and y 60,
		// and the real map is put back at the end.
		MainCanvas.map = new GameMap(new MapLoader() {
			public int tileAt(final int col, final int row) {
				return col == 5 && row == 2 ? 2 : col == 9 && row == 2 ? 10 : col == 7 ? 9 : 0;
			}
		});
		assertFalse(RandomUtil.hasClearPath(40, 40, 100, 40));
		assertFalse(RandomUtil.hasClearPath(150, 40, 140, 40));
		assertTrue(RandomUtil.hasClearPath(100, 40, 140, 40));
		assertTrue(RandomUtil.hasClearPath(40, 60, 100, 60));
		MainCanvas.map = saved;
	}
}
