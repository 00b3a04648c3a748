/*
 * JUnit tests that play level 0 through GameHarness and check the combat and the character page.
 * Before each test, saves are deleted, a new game is started from the main menu and the frames run
 * until play begins. Each test then places the player or an enemy, runs frames or presses keys,
 * and checks stats, phases, actions, state ids or screen pixels. The static player is set afresh
 * for each test.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CombatTest {
	static Player player;

	@BeforeAll
	static void start() throws Exception {
		GameHarness.start();
	}

	// a new game of level 0, in play
	@BeforeEach
	void newGame() throws Exception {
		// Deleting the saves first means no test starts from a game that another test saved.
		GameHarness.deleteSaves();
		// State 2 is the main menu; select (-5) starts its first item once 19 frames have run.
		MainCanvas.setState(2);
		GameHarness.frames(19);
		MainCanvas.menuIndex = 0;
		GameHarness.key(-5);
		// Runs at most 300 frames waiting for state 4, the play state, and fails the assertion if
		// play never begins.
		for (int i = 0; i < 300 && MainCanvas.stateId != 4; ++i) {
			GameHarness.frame();
		}
		assertEquals(4, MainCanvas.stateId);
		player = MainCanvas.player;
	}

	// the player at x, facing right, and a frame: the actors about it come in
	static void goTo(final int x) {
		player.setPosition(x, 336);
		player.setDirection(1);
		// The two frames let the view bring in the actors near x; find relies on this.
		GameHarness.frames(2);
	}

	// the active unit of the type (spawned or of the level)
	static Unit find(final int type, final boolean spawned) {
		// Walks the active list until the index -1. A spawned unit has actorSlot -1, and finished
		// units (0x100) are skipped.
		for (int i = MainCanvas.activeHead; i >= 0; i = MainCanvas.actorSlotNext[i]) {
			final Unit u = MainCanvas.actors[i];
			if (u.actionType == type && (u.actorSlot < 0) == spawned && !u.hasFlag(0x100)) {
				return u;
			}
		}
		return null;
	}

	// the walking enemy 20 pixels before the player, in reach of its attack
	static Unit walkerBeforePlayer() {
		goTo(600);
		final Unit walker = find(1, false);
		// Positions carry 8 fraction bits, so 20 << 8 places the walker 20 pixels ahead of a
		// player facing right.
		walker.posX = player.posX + (20 << 8);
		return walker;
	}

	@Test
	void selectAttacksTheEnemyBeforeThePlayer() {
		final Unit walker = walkerBeforePlayer();
		GameHarness.key(-5);
		assertEquals(8, player.actionId);
		GameHarness.frames(2);
		// HP 30 less the expected damage of 10 - 2 = 8 gives 22.
		assertEquals(30 - (10 - 2), walker.stats[0]);
		assertEquals(5, walker.phase);
		assertEquals(1, walker.actionId);
	}

	@Test
	void theWalkerReadsItsRecordChasesThePlayerAndHurtsOnContact() {
		goTo(560);
		final Unit walker = find(1, false);
		assertEquals(30, walker.stats[0]);
		assertEquals(8, walker.stats[4]);
		assertEquals(140, walker.params[1]);
		final int x = walker.posX;
		GameHarness.frames(20);
		assertEquals(9, walker.phase);
		assertTrue(walker.posX < x);
		// Placing the player on the walker's x makes their bodies overlap. 9 - 5 = 4 damage leaves
		// 96, and the stun makes canHit refuse further hits.
		player.posX = walker.posX;
		GameHarness.frame();
		assertEquals(100 - (9 - 5), player.stats[0]);
		assertTrue(player.stunTimer > 0);
	}

	@Test
	void theWalkerTurnsAfterItsWalk() {
		// the player behind it, out of its reach
		goTo(760);
		final Unit walker = find(1, false);
		// After 80 frames of action 7 it faces right again, so its walk ended with a turn.
		walker.setAction(7);
		GameHarness.frames(80);
		assertEquals(1, walker.dir);
	}

	@Test
	void theWalkerShootsAProjectileThatFliesAndHurts() {
		final Unit walker = walkerBeforePlayer();
		// 100 pixels away is out of contact, so only the shot can hurt; phase 3 with action 10
		// makes the walker fire.
		walker.posX = player.posX + (100 << 8);
		walker.enterPhase(3);
		walker.setAction(10);
		for (int i = 0; i < 10 && find(3, true) == null; ++i) {
			GameHarness.frame();
		}
		final Unit shot = find(3, true);
		assertTrue(shot instanceof Projectile);
		final int x = shot.posX;
		final int hp = player.stats[0];
		// canHit refuses while stunned, so the stun is cleared for the shot's hit to count.
		player.stunTimer = 0;
		for (int i = 0; i < 30 && !shot.hasFlag(0x100); ++i) {
			GameHarness.frame();
		}
		assertTrue(shot.posX < x);
		// The damage is max(1, 8 - 5) = 3.
		assertEquals(hp - Math.max(1, 8 - 5), player.stats[0]);
		// finished and released
		assertTrue(shot.hasFlag(0x100));
		// A null sprite shows onRelease ran, since Unit.update releases a finished spawned unit at
		// once.
		assertNull(shot.sprite);
	}

	@Test
	void theBossShowsItsBarSpawnsMinionsAndHidesTheBarAtItsDeath() {
		goTo(700);
		final Unit boss = find(2, false);
		assertEquals(120, boss.stats[1]);
		// At 60 of 120 HP the bar is half full: red at x 41 but not at x 160.
		boss.stats[0] = 60;
		boolean bar = false;
		for (int i = 0; i < 20; ++i) {
			GameHarness.frame();
			bar |= GameHarness.pixel(41, 42) == 0xe02020 && GameHarness.pixel(160, 42) != 0xe02020;
		}
		assertTrue(bar);
		boss.enterPhase(3);
		boss.setAction(12);
		for (int i = 0; i < 10 && find(4, true) == null; ++i) {
			GameHarness.frame();
		}
		final Unit minion = find(4, true);
		assertTrue(minion instanceof EnemyBehavior);
		GameHarness.frame();
		assertEquals(12, minion.stats[0]);
		boss.stunTimer = 0;
		// 100 damage against 60 HP clamps stats[0] to 0 and kills the boss.
		assertTrue(boss.canHit(100));
		GameHarness.frame();
		assertEquals(4, boss.phase);
		GameHarness.frames(12);
		assertTrue(boss.hasFlag(0x100));
		for (int i = 0; i < 10; ++i) {
			GameHarness.frame();
			assertTrue(GameHarness.pixel(41, 42) != 0xe02020);
		}
	}

	@Test
	void killingGivesExperienceLevelsUpAndTheDeadStayDead() {
		final Unit walker = walkerBeforePlayer();
		walker.stats[0] = 1;
		player.stats[35] = 90;
		GameHarness.key(53);
		GameHarness.frames(2);
		assertEquals(4, walker.phase);
		assertEquals(13, walker.actionId);
		// 90 + 40 experience = 130 reaches the 100 a level needs; the loop keeps 30, raises the
		// level to 2 and adds 4 free points.
		assertEquals(130 - 100, player.stats[35]);
		assertEquals(2, player.stats[19]);
		assertEquals(4, player.stats[6]);
		GameHarness.frames(8);
		assertTrue(walker.hasFlag(0x100));
		// Going away and back proves the finished walker is not made again. setFlags wrote 0x100
		// into its record, and activate refuses such a record.
		goTo(40);
		goTo(600);
		assertNull(find(1, false));
	}

	@Test
	void damageIsAttackMinusDefenceAtLeastOneAndNoneWhileStunned() {
		final Unit walker = walkerBeforePlayer();
		// An attack of 1 is below any defence, so each hit deals the floor of 1.
		player.stats[4] = 1;
		walker.stunTimer = 5;
		GameHarness.key(-5);
		GameHarness.frames(2);
		assertEquals(30, walker.stats[0]);
		assertFalse(walker.canHit(3));
		walker.stunTimer = 0;
		// Four frames let the first attack end before the second one starts.
		GameHarness.frames(4);
		GameHarness.key(-5);
		GameHarness.frames(2);
		assertEquals(29, walker.stats[0]);
	}

	@Test
	void thePlayersDeathClosesTheBandsAndAKeyGoesToTheMenu() {
		goTo(300);
		player.stunTimer = 0;
		assertTrue(player.canHit(1000));
		assertEquals(23, MainCanvas.stateId);
		assertEquals((player.posX >> 8) - Camera.x, MainCanvas.deathCamX);
		// After 41 frames the bands cover the top row, so pixel (120, 5) is black.
		GameHarness.frames(41);
		assertEquals(0, GameHarness.pixel(120, 5));
		assertTrue(MainCanvas.deathDone);
		GameHarness.key(-5);
		assertEquals(2, MainCanvas.stateId);
	}

	@Test
	void theCharacterPageSpendsFreePointsAndReturnsToPlay() {
		player.stats[6] = 2;
		GameHarness.key(-7);
		assertEquals(20, MainCanvas.stateId);
		// the page with a plus on each row and the cursor beside the row
		GameHarness.frame();
		// Rows are 26 pixels apart: the green plus of row 3 is at y 132 + 3 * 26, and the yellow
		// cursor of row 0 is at 134.
		assertEquals(0x20c020, GameHarness.pixel(170, 132 + 3 * 26));
		assertEquals(0xe0e020, GameHarness.pixel(199, 134));
		GameHarness.key(-2);
		assertEquals(1, ForgeMenu.cursor);
		assertEquals(0xe0e020, GameHarness.pixel(199, 134 + 26));
		GameHarness.key(-5);
		assertEquals(45, player.stats[2]);
		assertEquals(45, player.stats[3]);
		assertEquals(1, player.stats[6]);
		// a tap moves the cursor to a row, a second one confirms it
		GameHarness.tap(170, 215);
		assertEquals(3, ForgeMenu.cursor);
		GameHarness.tap(170, 215);
		assertEquals(6, player.stats[5]);
		assertEquals(0, player.stats[6]);
		GameHarness.key(-5);
		assertEquals(4, MainCanvas.stateId);
		// The first -7 opens the page and the second closes it, so play goes on.
		GameHarness.key(-7);
		GameHarness.key(-7);
		assertEquals(4, MainCanvas.stateId);
	}

	@Test
	void thePageRowsGiveHpAndAttack() {
		player.stats[6] = 2;
		GameHarness.key(-7);
		// The first select spends a point on row 0, giving 105 current and maximum HP; two downs
		// then reach row 2, attack, which goes to 11.
		GameHarness.key(-5);
		GameHarness.key(-2);
		GameHarness.key(-2);
		GameHarness.key(-5);
		assertEquals(105, player.stats[0]);
		assertEquals(105, player.stats[1]);
		assertEquals(11, player.stats[4]);
	}
}
