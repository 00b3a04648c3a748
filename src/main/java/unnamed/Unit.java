package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * An actor of the level: the player, the enemies, the projectiles and the people.
 */
public class Unit {
	public static short[] actorMask = new short[4];
	public static int frameTick;

	public short[] stats = new short[41];
	public short[] params = new short[12];
	public short[] bounds = new short[4];
	public short[] targetBounds = new short[4];
	public byte[] defaultData = new byte[] { 2, 3, 7, 8, 9 };
	public int posX;
	public int posY;
	public int velX;
	public int velY;
	public int lastSeenX;
	public int stateA;
	public int stateB;
	public int stateC;
	public int stateFlags;
	public int actorSlot = -1;
	public int slotIndex = -1;
	public int sceneSlot = -1;
	public int sceneMode;
	public int layer;
	public int phase;
	public int actionId;
	public int actionType;
	public int timer;
	public int stance;
	public int stunTimer;
	public boolean hasDialog;
	public boolean hasPriorityHud;
	public boolean grounded;
	public boolean isAggressive;
	public boolean isBlocked;
	public boolean canAttack;
	public boolean canAdvance;
	public boolean attackPending;
	public Buttons buttons = new Buttons();
	public Sprite cache;

	/** The events of the current action: bit 4 the action ended, 8 hurt. */
	public static class Buttons {
		public int bits;

		public void consume(final int mask) {
			bits &= ~mask;
		}

		public void press(final int mask) {
			bits |= mask;
		}

		public boolean isHeld(final int mask) {
			return (bits & mask) != 0;
		}
	}

	// ---- the world: activation, frame, motion, drawing

	public static void setSaveValue(final int actor, final short field, final int value) {
	}

	public boolean activate(final short slot, final int actor, final boolean force) {
		return true;
	}

	public boolean canRelease() {
		return true;
	}

	public void onRelease() {
	}

	public void spawn() {
	}

	public boolean canSpawn() {
		return false;
	}

	public void tick() {
	}

	public void update() {
	}

	public boolean updateMode() {
		return true;
	}

	public void updateMotion() {
	}

	public void onReset() {
	}

	public boolean canTransition(final int phase) {
		return false;
	}

	public boolean hasFlag(final int mask) {
		return false;
	}

	public void setFlags(final int mask) {
	}

	public void clearFlags(final int mask) {
	}

	public void addFlags(final int mask) {
	}

	public boolean tryEnterState(final int mask) {
		return false;
	}

	public void paint(final Graphics g) {
	}

	public short getProperty(final int id) {
		return 0;
	}

	public short readParam(final int id) {
		return 0;
	}

	public byte[][] getResources() {
		return null;
	}

	public void applyStateB(final int value) {
	}

	public void applyStateC(final int value) {
	}

	public void setAction(final int action) {
	}

	public void setAction(final int action, final int frame, final boolean restart) {
	}

	public void resetState() {
	}

	public void syncCamera() {
	}

	public void clearPending() {
	}

	public void clearActions() {
	}

	public void initStats() {
	}

	public void handleIdle() {
	}

	public void updatePhysics() {
	}

	public int facing() {
		return 1;
	}

	public void computeBounds(final int kind, final short[] out) {
	}

	public void computeTargetBounds(final int kind, final short[] out) {
	}

	public void clampBounds(final short[] box, final int facing, final int margin) {
	}

	// ---- combat

	public Unit spawn(final int type, final int x, final int y, final boolean flip) {
		return null;
	}

	public Unit spawn(final int type, final boolean flip) {
		return null;
	}

	public void clearTarget() {
	}

	public void enterDeath(final boolean silent) {
	}

	public boolean isInRange(final Unit other) {
		return false;
	}

	public boolean touching(final Unit other) {
		return false;
	}

	public boolean rollChance(final int chance, final int total) {
		return false;
	}

	public boolean canHit(final int damage) {
		return false;
	}

	// ---- the story: scenes, events, dialogs

	public void updateScene() {
	}

	public void updateEvent() {
	}

	public void updateDialog() {
	}

	public void setPortrait(final int frame) {
	}

	public void setSceneControl(final boolean on) {
	}
}
