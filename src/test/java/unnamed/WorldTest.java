/*
 * Plays level 0 through the harness. It checks loading, a new game started over a save, the
 * player's moves and the camera, actors entering and leaving the view, the HUD bars, the in-game
 * options and pausing on hide. Most tests begin with newGame(), which deletes saves, selects item
 * 0 and runs frames until state 4, so the static MainCanvas state is rebuilt rather than carried
 * over. hold keeps a key down on MainCanvas.instance across the given frames, unlike
 * GameHarness.key, which taps between frames.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class WorldTest {
	@BeforeAll
	static void start() throws Exception {
		GameHarness.start();
	}

	// the main menu on item n, then select
	static void choose(final int n) {
		// Both prompt flags are cleared so that a prompt left by an earlier test does not take the
		// select key.
		MainCanvas.errorShown = false;
		MainCanvas.confirmShown = false;
		MainCanvas.setState(2);
		GameHarness.frames(19);
		MainCanvas.menuIndex = n;
		GameHarness.key(-5);
	}

	static void untilPlay() {
		// Loading takes several frames. The cap of 300 makes a stuck load fail the assertion
		// instead of hanging.
		for (int i = 0; i < 300 && MainCanvas.stateId != 4; ++i) {
			GameHarness.frame();
		}
		assertEquals(4, MainCanvas.stateId);
	}

	// New game without a save, up to the play
	static Player newGame() {
		GameHarness.deleteSaves();
		choose(0);
		untilPlay();
		return MainCanvas.player;
	}

	static void hold(final int key, final int frames) {
		MainCanvas.instance.keyPressed(key);
		GameHarness.frames(frames);
		MainCanvas.instance.keyReleased(key);
	}

	@Test
	void newGameShowsTheLoadingThenPlaysLevelZeroAndSaves() {
		GameHarness.deleteSaves();
		choose(0);
		assertEquals(3, MainCanvas.stateId);
		GameHarness.frames(50);
		// the sword is lit left of the progress, dimmed right of it
		final int y = MainCanvas.swordY + MainCanvas.swordHeight / 2;
		assertTrue(GameHarness.pixel(MainCanvas.swordX + 5, y) > GameHarness.pixel(MainCanvas.swordX + MainCanvas.swordWidth - 5, y));
		// the area's name in red over it
		boolean named = false;
		// Scans a 120x40 block from (60, 140) for any pixel whose top two bits per channel read
		// 0xc00000: red high, green and blue low.
		for (int i = 0; i < 120 * 40; ++i) {
			named |= (GameHarness.pixel(60 + i % 120, 140 + i / 120) & 0xc0c0c0) == 0xc00000;
		}
		assertTrue(named);
		untilPlay();
		final Player p = MainCanvas.player;
		assertEquals(0, MainCanvas.levelIndex);
		// Reaching play has already written a save, so hasSave is true.
		assertEquals(40, p.posX >> 8);
		assertEquals(336, p.posY >> 8);
		assertEquals(100, p.stats[0]);
		assertEquals(1, p.stats[19]);
		assertTrue(SaveManager.hasSave());
		GameHarness.frame();
		// the player's rectangle on the map's tiles
		assertEquals(0x3070ff, GameHarness.pixel(40 - Camera.x, 320 - Camera.y));
		assertEquals(0x7a5a36, GameHarness.pixel(40 - Camera.x, 340 - Camera.y));
	}

	@Test
	void newGameWithASaveAsksFirst() {
		// With a save present, item 0 raises confirmShown. -7 declines and stays on the menu,
		// while select then -6 accepts and starts loading (state 3).
		newGame();
		choose(0);
		assertTrue(MainCanvas.confirmShown);
		GameHarness.key(-7);
		assertFalse(MainCanvas.confirmShown);
		assertEquals(2, MainCanvas.stateId);
		GameHarness.key(-5);
		GameHarness.key(-6);
		assertEquals(3, MainCanvas.stateId);
	}

	@Test
	void thePlayerWalksJumpsOntoTheLedgeAndTheWallStopsIt() {
		final Player p = newGame();
		// Three frames holding -4 move the player from x 40 to 58, facing 1 in action 2. One frame
		// after release it is back in action 0.
		hold(-4, 3);
		assertEquals(1, p.facing());
		assertEquals(2, p.actionId);
		assertEquals(58, p.posX >> 8);
		GameHarness.frame();
		assertEquals(0, p.actionId);
		// the ledge's side (x 384) stops it, Up takes it onto the ledge (top 304)
		p.setPosition(360, 336);
		// From x 360, even ten frames held leave it at 376, still on the floor at y 336.
		hold(-4, 10);
		assertEquals(376, p.posX >> 8);
		assertEquals(336, p.posY >> 8);
		MainCanvas.instance.keyPressed(-4);
		// Holding -4 while -1 is tapped, 35 frames bring it onto the ledge top 304 at x 456,
		// grounded.
		GameHarness.key(-1);
		GameHarness.frames(35);
		MainCanvas.instance.keyReleased(-4);
		assertEquals(304, p.posY >> 8);
		assertEquals(456, p.posX >> 8);
		assertTrue(p.grounded);
		hold(-3, 2);
		assertEquals(-1, p.facing());
		// a tap right of the player walks it there; the camera keeps it in view, inside the map
		p.setPosition(40, 336);
		GameHarness.frames(2);
		assertEquals(0, Camera.x);
		GameHarness.tap(100, 200);
		GameHarness.frames(30);
		assertEquals(1, p.facing());
		assertTrue(Math.abs((p.posX >> 8) - 100) <= 3);
		p.setPosition(1250, 304);
		GameHarness.frames(2);
		// Near the right end the camera is clamped to the map, so x stops at 1280 - 240 and y at
		// 384 - 320.
		assertEquals(1280 - 240, Camera.x);
		assertEquals(384 - 320, Camera.y);
	}

	@Test
	void actorsComeInWithTheViewAndLeaveWithIt() {
		newGame();
		// actor 1 far right, actor 2 always active, actor 3 only on demand until it leaves the view once
		final short[] records = new short[4 * 48];
		// Keeps the level's record 0 and builds records 1 to 3 at 48 shorts each. Each holds x at
		// offset 8, y 336 at 9, a range of 50 either side of x at offsets 10 to 13, and the second
		// value of made at offset 2.
		System.arraycopy(Tables.actorRecords, 0, records, 0, 48);
		final int[][] made = { { 1000, 0x8 }, { 1100, 0xC }, { 40, 0x4A } };
		for (int i = 1; i < 4; ++i) {
			final int x = made[i - 1][0];
			final short[] r = { 0, 0, (short) made[i - 1][1], 0, 1, -1, -1, 0, (short) x, 336, (short) (x - 50), 300, (short) (x + 50), 340 };
			System.arraycopy(r, 0, records, i * 48, r.length);
		}
		Tables.actorRecords = records;
		Tables.actorRecordIndex = new int[] { 0, 48, 96, 144 };
		Tables.actorTotal = 4;
		// The per-actor arrays are sized to the new total of four before resetLevel reads them.
		MainCanvas.actorSlots = new short[4];
		MainCanvas.actorFlags = new long[4];
		MainCanvas.resetLevel();
		GameHarness.frame();
		assertEquals(-1, MainCanvas.actorSlots[1]);
		assertTrue(MainCanvas.actorSlots[2] >= 0);
		assertEquals(-1, MainCanvas.actorSlots[3]);
		// Moving to x 950 brings actor 1 in: after 30 frames it is drawn at (1000, 320), and bit
		// 0x2 of actor 3's record word is still clear.
		MainCanvas.player.setPosition(950, 336);
		GameHarness.frames(30);
		final Unit unit = MainCanvas.actors[MainCanvas.actorSlots[1]];
		assertEquals(0x3070ff, GameHarness.pixel(1000 - Camera.x, 320 - Camera.y));
		assertEquals(0, Tables.actorRecords[144 + 2] & 0x2);
		MainCanvas.player.setPosition(40, 336);
		GameHarness.frames(30);
		// Back at x 40, actor 1's slot is freed and its unit's sprite set to null, while actors 2
		// and 3 hold slots.
		assertEquals(-1, MainCanvas.actorSlots[1]);
		assertNull(unit.sprite);
		assertTrue(MainCanvas.actorSlots[2] >= 0);
		assertTrue(MainCanvas.actorSlots[3] >= 0);
		// a finished one is no longer drawn, nor made again when it comes back into view
		MainCanvas.player.setPosition(150, 336);
		GameHarness.frames(10);
		assertEquals(0x3070ff, GameHarness.pixel(40 - Camera.x, 320 - Camera.y));
		// Setting 0x80000100 on actor 3 stops it being drawn from the next frame. After the player
		// goes out to x 950 and back to 20, it gets no slot again.
		MainCanvas.actors[MainCanvas.actorSlots[3]].setFlags(0x80000100);
		GameHarness.frame();
		assertFalse(0x3070ff == GameHarness.pixel(40 - Camera.x, 320 - Camera.y));
		MainCanvas.player.setPosition(950, 336);
		GameHarness.frames(30);
		MainCanvas.player.setPosition(20, 336);
		GameHarness.frames(30);
		assertEquals(-1, MainCanvas.actorSlots[3]);
	}

	@Test
	void theHudShowsHpMpAndExperienceInProportion() {
		final Player p = newGame();
		// Each bar's colour is checked present at one x and absent two or three pixels right of
		// it, so the fill ends between them for these values.
		p.stats[0] = 50;
		p.stats[2] = 10;
		p.stats[35] = 50;
		GameHarness.frame();
		assertEquals(16481404, GameHarness.pixel(59 + 28, 6));
		assertFalse(16481404 == GameHarness.pixel(59 + 31, 6));
		assertEquals(6414840, GameHarness.pixel(48 + 14, 14));
		assertFalse(6414840 == GameHarness.pixel(48 + 16, 14));
		assertEquals(16700265, GameHarness.pixel(58 + 23, 26));
		assertFalse(16700265 == GameHarness.pixel(58 + 25, 26));
	}

	@Test
	void theOptionsMenuHelpsReturnsToTheMenuAndAsksBeforeQuitting() {
		newGame();
		// -6 opens options (7). Item 1 opens help (9) and item 3 the quit confirm (8), and -7
		// returns to 7 from each. Item 0 resumes play (4). Item 2 goes back to the main menu and
		// sets Tables.actorRecords to null.
		GameHarness.key(-6);
		assertEquals(7, MainCanvas.stateId);
		MainCanvas.menuIndex = 1;
		GameHarness.key(-5);
		assertEquals(9, MainCanvas.stateId);
		GameHarness.key(-7);
		assertEquals(7, MainCanvas.stateId);
		MainCanvas.menuIndex = 3;
		GameHarness.key(-5);
		assertEquals(8, MainCanvas.stateId);
		GameHarness.key(-7);
		assertEquals(7, MainCanvas.stateId);
		MainCanvas.menuIndex = 0;
		GameHarness.key(-5);
		assertEquals(4, MainCanvas.stateId);
		GameHarness.key(-6);
		MainCanvas.menuIndex = 2;
		GameHarness.key(-5);
		assertEquals(2, MainCanvas.stateId);
		assertNull(Tables.actorRecords);
	}

	@Test
	void hidingPausesThePlayUntilTheLeftSoftKeyOrATap() {
		final Player p = newGame();
		// the wrapper's canvas leaving the screen (the first hide after the start)
		MainCanvas.instance.hideNotify();
		for (int i = 0; i < 2; ++i) {
			// Each later hide sets pausedFlag: five frames holding -4 leave x at 40. The first
			// pass resumes with -6 and the second with a tap, each back to state 4.
			MainCanvas.instance.hideNotify();
			assertTrue(MainCanvas.pausedFlag);
			hold(-4, 5);
			assertEquals(40, p.posX >> 8);
			if (i == 0) {
				GameHarness.key(-6);
			} else {
				GameHarness.tap(120, 160);
			}
			assertFalse(MainCanvas.pausedFlag);
			assertEquals(4, MainCanvas.stateId);
		}
	}
}
