package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class StoryTest {
	// level 0's people (tools/makedata.py): the elder, the statue, the watcher; the wall the elder lowers
	static final int ELDER = 120;
	static final int STATUE = 200;
	static final int WATCHER = 280;

	@BeforeAll
	static void start() throws Exception {
		GameHarness.start();
	}

	// the main menu on item n, then select, up to the play
	static void menu(final int n) throws Exception {
		MainCanvas.setState(2);
		GameHarness.frames(19);
		MainCanvas.menuIndex = n;
		GameHarness.key(-5);
		until(4);
	}

	static void newGame() throws Exception {
		GameHarness.deleteSaves();
		menu(0);
	}

	// frames (the level loads on a thread of its own) until the state
	static void until(final int state) throws Exception {
		for (int i = 0; i < 1000 && MainCanvas.stateId != state; ++i) {
			GameHarness.frame();
			if (MainCanvas.stateId == 3) {
				Thread.sleep(2);
			}
		}
		assertEquals(state, MainCanvas.stateId);
	}

	// frames until the window is open (and its text painted)
	static void opened() {
		GameHarness.frame();
		for (int i = 0; i < 30 && !AudioController.ready; ++i) {
			GameHarness.frame();
		}
	}

	// the player stands at x and presses select: the script's first window opens
	static void talk(final int x) {
		MainCanvas.player.setPosition(x, MainCanvas.player.posY >> 8);
		GameHarness.frame();
		GameHarness.key(-5);
		GameHarness.frame();
		opened();
	}

	// through the elder's two pages to its choice
	static void toChoice() {
		talk(ELDER);
		GameHarness.key(-5);
		GameHarness.key(-5);
		opened();
		assertEquals(18, MainCanvas.stateId);
	}

	// to the elder's choice; select on line n
	static void answer(final int n) {
		toChoice();
		for (int i = 0; i < n; ++i) {
			GameHarness.key(-2);
		}
		GameHarness.key(-5);
		opened();
	}

	// the pixels of the colour in the message window (-1: the near white ones of plain text)
	static int pixels(final int colour) {
		int n = 0;
		for (int x = 10; x < 230; ++x) {
			for (int y = 242; y < 306; ++y) {
				final int c = GameHarness.pixel(x, y);
				n += c == colour || colour < 0 && (c & 0xe0e0e0) == 0xe0e0e0 ? 1 : 0;
			}
		}
		return n;
	}

	@Test
	void talkingToTheElderShowsItsMessageBesideItsPortrait() throws Exception {
		newGame();
		talk(ELDER);
		assertEquals(15, MainCanvas.stateId);
		assertEquals(0, MainCanvas.messageIndex);
		// the portrait box left of the window, the npc's colour in it; the window's colour behind the text
		assertEquals(0x30c050, GameHarness.pixel(30, 225));
		assertTrue(pixels(AudioController.defaultStyle) > 5000);
		GameHarness.key(-5);
		assertEquals(15, MainCanvas.stateId);
		GameHarness.key(-5);
		GameHarness.frame();
		assertEquals(18, MainCanvas.stateId);
	}

	@Test
	void theMessageSignsBreakTheLinesColourTheTextAndTurnThePortrait() throws Exception {
		newGame();
		talk(ELDER);
		// page one: two lines ended by the new line signs, the style sign's yellow, portrait frame 0
		assertTrue(pixels(0xffff00) > 20);
		assertEquals(0, MainCanvas.portraitBox.frame);
		GameHarness.key(-5);
		// page two: its portrait sign turns the portrait to frame 1, the text is plain again
		assertEquals(1, MainCanvas.portraitBox.frame);
		assertEquals(0, pixels(0xffff00));
	}

	@Test
	void theChoiceStoresTheLineAndTheSecondAnswerSetsASwitch() throws Exception {
		newGame();
		// five lines in a window of three: down to the last and up to the first shows the first selected
		Tables.dialogLineTable[0] = new String[] { "A", "B", "C", "D", "E" };
		toChoice();
		for (int i = 0; i < 8; ++i) {
			GameHarness.key(i < 4 ? -2 : -1);
		}
		int selected = 0;
		for (int x = 50; x < 190; ++x) {
			for (int y = 100; y < 220; ++y) {
				selected += GameHarness.pixel(x, y) == 126 ? 1 : 0;
			}
		}
		assertTrue(selected > 0);
		GameHarness.key(-2);
		GameHarness.key(-5);
		opened();
		assertEquals(1, Tables.savedCursors[0]);
		assertEquals(1, Stage.switches[0]);
		assertEquals(10, MainCanvas.map.tiles.tileAt(29, 17));
		assertEquals(4, MainCanvas.stateId);
		assertEquals(1, Stage.variables[0]);
		// talked once this visit: the elder only greets
		talk(ELDER);
		assertEquals(4, MainCanvas.messageIndex);
		GameHarness.key(-5);
		GameHarness.frame();
		assertEquals(4, MainCanvas.stateId);
	}

	@Test
	void theDoorLeadsToLevelOneAndBackKeepingTheLoweredWall() throws Exception {
		newGame();
		answer(0);
		// the first answer lowers the wall and says so
		assertEquals(1, MainCanvas.map.tiles.tileAt(29, 17));
		assertEquals(1, MainCanvas.messageIndex);
		GameHarness.key(-5);
		GameHarness.frame();
		assertEquals(4, MainCanvas.stateId);
		MainCanvas.player.setPosition(1190, 304);
		until(3);
		until(4);
		assertEquals(1, MainCanvas.levelIndex);
		assertEquals(60, MainCanvas.player.posX >> 8);
		// variable 0 (type 2) was cleared by the level start, variable 1 kept
		assertEquals(0, Stage.variables[0]);
		assertEquals(1, Stage.variables[1]);
		// the saved state of an actor that is not active at the arrival (the walker) does not stop the rest
		MainCanvas.putSavedState(0, 0, 1, new short[5]);
		MainCanvas.player.setPosition(430, 288);
		until(3);
		until(4);
		assertEquals(0, MainCanvas.levelIndex);
		assertEquals(1120, MainCanvas.player.posX >> 8);
		assertEquals(-1, MainCanvas.player.facing());
		// the map came anew from map.bin; the saved state of the changed tile was put back
		assertEquals(1, MainCanvas.map.tiles.tileAt(29, 17));
		assertEquals(1, MainCanvas.map.tiles.tileAt(30, 17));
	}

	@Test
	void theWatcherMovesTheViewThereThenItsMessageGoesOnByItself() throws Exception {
		newGame();
		talk(WATCHER);
		// the view glides to the scene's place, 8 pixels a frame, then the script goes on
		assertEquals(17, MainCanvas.stateId);
		final int x = Camera.x;
		GameHarness.frame();
		assertEquals(x + 8, Camera.x, 1);
		until(15);
		assertEquals(680 - 120, Camera.x, 8);
		assertEquals(2, MainCanvas.messageMode);
		opened();
		// its text, the watcher's portrait right of it (style 1); no key closes it
		assertTrue(pixels(-1) > 20);
		assertEquals(0x30c050, GameHarness.pixel(200, 225));
		GameHarness.frames(20);
		assertNotNull(MainCanvas.activeScene);
	}

	@Test
	void theSceneWalksTheShadowUnderTheViewAndSelectSkipsIt() throws Exception {
		newGame();
		talk(WATCHER);
		until(15);
		until(4);
		final Unit shadow = MainCanvas.activeScene;
		GameHarness.frames(16);
		// step 15 of 45: on the way from x 600 (step 0) to x 760 (step 30)
		assertEquals(15, MainCanvas.sceneStep);
		assertEquals(600 + 160 * 14 / 30, shadow.posX >> 8);
		assertEquals(shadow.posX >> 8, Camera.focusX);
		GameHarness.key(-5);
		assertEquals(-1, MainCanvas.sceneIndex);
		assertNull(MainCanvas.activeScene);
		assertEquals(760, shadow.posX >> 8);
		assertFalse(shadow.hasFlag(0x8));
	}

	@Test
	void theStatueSavesAndContinueResumesThereWithThePlayerAndTheSwitches() throws Exception {
		newGame();
		answer(1);
		final Player p = MainCanvas.player;
		p.stats[0] = 55;
		p.stats[35] = 7;
		talk(STATUE);
		assertEquals(1, MainCanvas.messageMode);
		GameHarness.key(-5);
		GameHarness.frame();
		Stage.switches[0] = 0;
		p.setPosition(40, 336);
		p.stats[0] = 1;
		menu(1);
		assertEquals(0, MainCanvas.levelIndex);
		assertEquals(STATUE, p.posX >> 8);
		assertEquals(336, p.posY >> 8);
		assertEquals(55, p.stats[0]);
		assertEquals(7, p.stats[35]);
		assertEquals(1, Stage.switches[0]);
	}
}
