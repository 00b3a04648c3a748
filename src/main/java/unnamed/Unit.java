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
	public byte[] savedFields = new byte[] { 2, 3, 7, 8, 9 };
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
	public boolean hasEvent;
	public boolean grounded;
	public boolean isAggressive;
	public boolean isBlocked;
	public boolean canAttack;
	public boolean canAdvance;
	public boolean attackPending;
	public ActionEvents events = new ActionEvents();
	public Sprite sprite;
	// the way it faces (1 right, -1 left), the frame of its action, the offset of its record in
	// Tables.actorRecords (-1 none; a spawned copy may read its model's)
	public int dir = 1;
	public int frame;
	public int record = -1;
	// a box of the collision tests
	private static final short[] box = new short[4];

	/** The events of the current action: bit 4 the action ended, 8 hurt. */
	public static class ActionEvents {
		public int bits;

		public void consume(final int mask) {
			bits &= ~mask;
		}

		public void raise(final int mask) {
			bits |= mask;
		}

		public boolean has(final int mask) {
			return (bits & mask) != 0;
		}
	}

	// activation, frame, motion, drawing
	// Flags: a mask with bit 0x40000000 means stateFlags (this activation: 0x80000 started, 0x100000 no hit
	// pending, canHit clears it), any other mask stateA, a level actor's record [2] (setFlags and clearFlags
	// write it back): 0x2 on demand, 0x4 always active, 0x8 shown, 0x10 kept on leaving the level, 0x80 stats
	// not restored, 0x100 finished (not drawn, not made again by the view).

	public static void setSaveValue(final int actor, final short field, final int value) {
		Tables.actorRecords[Tables.actorRecordIndex[actor] + field] = (short) value;
	}

	// from the level's record (one made on demand or finished only when forced), or bare (actor -1, shown):
	// the spawner sets actionType, the position and record, then calls spawn()
	public boolean activate(final short slot, final int actor, final boolean force) {
		final short[] r = Tables.actorRecords;
		if (actor >= 0 && (r[Tables.actorRecordIndex[actor] + 2] & 0x102) != 0 && !force) {
			return false;
		}
		slotIndex = slot;
		actorSlot = actor;
		stateA = 0x8;
		stateFlags = 0x100000;
		phase = timer = stunTimer = velX = velY = 0;
		events.bits = 0;
		grounded = false;
		layer = this == MainCanvas.player ? 2 : 1;
		if (actor >= 0) {
			record = Tables.actorRecordIndex[actor];
			actionType = r[record];
			stateA = r[record + 2];
			stateC = r[record + 3];
			dir = r[record + 4] < 0 ? -1 : 1;
			stateB = r[record + 7];
			posX = r[record + 8] << 8;
			posY = r[record + 9] << 8;
		}
		return true;
	}

	public boolean canRelease() {
		return true;
	}

	public void onRelease() {
		sprite.release();
		sprite = null;
	}

	// brings the activated unit in: its sprite, action 0, standing on what is under it
	public void spawn() {
		sprite = new Sprite(Tables.animationSlots[actionType]);
		setAction(0);
		computeBounds(1, box);
		grounded = solid(box[0], box[3], box[2] - 1, box[3]);
	}

	// a free actor shell, and the action is at its end (its frame turned to 0): one spawn an action
	public boolean canSpawn() {
		return MainCanvas.freeHead >= 0 && frame == 0;
	}

	// a frame of the action (its end raises event 4, the action starts over) and of the stun
	public void tick() {
		if (++frame >= Tables.animationSlots[actionType].frames[actionId]) {
			frame = 0;
			events.raise(4);
		}
		if (stunTimer > 0) {
			--stunTimer;
		}
	}

	// a finished spawned unit (dead minion, spent shot) leaves at once: nothing else releases it
	public void update() {
		updateMode();
		if (actorSlot < 0 && (stateA & 0x100) != 0 && MainCanvas.releaseActor(slotIndex) != null) {
			onRelease();
		}
	}

	// the behaviour of a frame (false: none this frame)
	public boolean updateMode() {
		return true;
	}

	// the action's own move: its speed forward, stopped by solid tiles
	public void updateMotion() {
		final int speed = Tables.animationSlots[actionType].speeds[actionId];
		if (speed != 0) {
			moveX(speed * dir << 8);
		}
	}

	public void onReset() {
	}

	public boolean enterPhase(final int phase) {
		this.phase = phase;
		return true;
	}

	// any bit of the mask
	public boolean hasFlag(final int mask) {
		return (((mask & 0x40000000) != 0 ? stateFlags : stateA) & mask & 0x3FFFFFFF) != 0;
	}

	public void setFlags(final int mask) {
		if ((mask & 0x40000000) != 0) {
			stateFlags |= mask & 0x3FFFFFFF;
		} else {
			stateA |= mask & 0x3FFFFFFF;
			if (actorSlot >= 0) {
				setSaveValue(actorSlot, (short) 2, stateA);
			}
		}
	}

	public void clearFlags(final int mask) {
		if ((mask & 0x40000000) != 0) {
			stateFlags &= ~(mask & 0x3FFFFFFF);
		} else {
			stateA &= ~(mask & 0x3FFFFFFF);
			if (actorSlot >= 0) {
				setSaveValue(actorSlot, (short) 2, stateA);
			}
		}
	}

	public void addFlags(final int mask) {
		setFlags(mask);
	}

	// true while not all bits of the mask are set
	public boolean tryEnterState(final int mask) {
		return (((mask & 0x40000000) != 0 ? stateFlags : stateA) & mask & 0x3FFFFFFF) != (mask & 0x3FFFFFFF);
	}

	// a finished unit (0x100) is not drawn
	public void paint(final Graphics g) {
		if ((stateA & 0x100) == 0) {
			sprite.setPosition((posX >> 8) - Camera.x, (posY >> 8) - Camera.y);
			sprite.paint(g);
		}
	}

	// property ids: record[id & 0x3FFF]
	public short getProperty(final int id) {
		return Tables.actorRecords[record + (id & 0x3FFF)];
	}

	public short readParam(final int id) {
		return getProperty(id);
	}

	public byte[][] getSaveLayout() {
		return null;
	}

	public void applyStateB(final int value) {
	}

	public void applyStateC(final int value) {
	}

	public void setAction(final int action) {
		setAction(action, 0, true);
	}

	// starts the action at the frame (below 0: the first); the same action goes on unless restart
	public void setAction(final int action, final int frame, final boolean restart) {
		if (restart || action != actionId) {
			actionId = action;
			this.frame = Math.max(0, frame);
			events.consume(4);
		}
	}

	public void resetState() {
		phase = timer = stunTimer = velX = velY = 0;
		events.bits = 0;
	}

	public void syncCamera() {
		Camera.focusX = posX >> 8;
		Camera.focusY = (posY >> 8) - 20;
	}

	public void clearPending() {
	}

	public void clearActions() {
	}

	// an enemy's start: it may attack, its walk is measured from here
	public void initStats() {
		canAttack = true;
		lastSeenX = posX;
		timer = 0;
	}

	// stands still while it attacks
	public void handleIdle() {
		velX = 0;
	}

	// gravity (1.5 pixels a frame more, 12 at most), velX and velY stopped by solid tiles; on the ground
	// velX halves each frame
	public void updatePhysics() {
		velY = Math.min(velY + 384, 3072);
		if (velX != 0 && !moveX(velX)) {
			velX = 0;
		}
		grounded = false;
		computeTargetBounds(1, box);
		final int x = posX >> 8;
		final int y = posY + velY >> 8;
		if (!solid(x + box[0], y + box[1], x + box[2] - 1, y + box[3] - 1)) {
			posY += velY;
		} else {
			if (velY > 0) {
				posY = (y + box[3] - 1 >> 4 << 4) - box[3] << 8;
				grounded = true;
				velX /= 2;
			} else {
				posY = ((y + box[1] >> 4) + 1 << 4) - box[1] << 8;
			}
			velY = 0;
		}
	}

	// moves by dx (8 fraction bits) unless the body would enter a solid tile: then it stops at it
	private boolean moveX(final int dx) {
		computeTargetBounds(1, box);
		final int x = posX + dx >> 8;
		final int y = posY >> 8;
		if (!solid(x + box[0], y + box[1], x + box[2] - 1, y + box[3] - 1)) {
			posX += dx;
			return true;
		}
		if (dx > 0) {
			posX = (x + box[2] - 1 >> 4 << 4) - box[2] << 8;
		} else {
			posX = ((x + box[0] >> 4) + 1 << 4) - box[0] << 8;
		}
		return false;
	}

	// a solid tile (2 or 10 and up) under the pixels left..right, top..bottom
	private static boolean solid(final int left, final int top, final int right, final int bottom) {
		for (int row = top >> 4; row <= bottom >> 4; ++row) {
			for (int col = left >> 4; col <= right >> 4; ++col) {
				final int tile = MainCanvas.map.tiles.tileAt(col, row);
				if (tile == 2 || tile >= 10) {
					return true;
				}
			}
		}
		return false;
	}

	public int facing() {
		return dir;
	}

	// kind 1 the body, 2 the attack (empty when the action does not hurt), in map pixels
	public void computeBounds(final int kind, final short[] out) {
		computeTargetBounds(kind, out);
		out[0] += posX >> 8;
		out[1] += posY >> 8;
		out[2] += posX >> 8;
		out[3] += posY >> 8;
	}

	// the same, relative to the unit's x and y, turned the way it faces
	public void computeTargetBounds(final int kind, final short[] out) {
		final Animation a = Tables.animationSlots[actionType];
		final short[] b = kind == 2 && a.attacks[actionId] == 0 ? new short[4] : a.boxes[kind];
		out[0] = (short) (dir < 0 ? -b[2] : b[0]);
		out[1] = b[1];
		out[2] = (short) (dir < 0 ? -b[0] : b[2]);
		out[3] = b[3];
	}

	// moves the unit so that the box stays inside the map, margin pixels off the side it faces
	public void clampBounds(final short[] box, final int facing, final int margin) {
		final int shift = Math.max((facing < 0 ? margin : 0) - box[0], 0)
				+ Math.min(MainCanvas.map.tiles.width - (facing > 0 ? margin : 0) - box[2], 0);
		box[0] += shift;
		box[2] += shift;
		posX += shift << 8;
	}

	// fighting

	// the bodies of touching()
	private static final short[] bodyBox = new short[4];
	private static final short[] otherBox = new short[4];

	// a unit of the type (the level's last record of that type is its model) at x, y (8 fraction bits),
	// facing left when flip; null when the type has no model or canSpawn() refuses
	public Unit spawn(final int type, final int x, final int y, final boolean flip) {
		int model = Tables.actorTotal - 1;
		while (model >= 0 && MainCanvas.getActorType(model) != type) {
			--model;
		}
		if (model < 0 || !canSpawn()) {
			return null;
		}
		MainCanvas.setClassFromIndex(model);
		final Unit unit = MainCanvas.createActor(-1, true);
		if (unit != null) {
			unit.record = Tables.actorRecordIndex[model];
			unit.actionType = type;
			unit.posX = x;
			unit.posY = y;
			unit.dir = flip ? -1 : 1;
			unit.spawn();
		}
		return unit;
	}

	// at this unit's place
	public Unit spawn(final int type, final boolean flip) {
		return spawn(type, posX, posY, flip);
	}

	// turns round; its walk is measured from here
	public void clearTarget() {
		dir = -dir;
		lastSeenX = posX;
	}

	// the end of its dying: finished (not drawn; a spawned one is released). There are no sound effects, so
	// silent changes nothing.
	public void enterDeath(final boolean silent) {
		stats[0] = 0;
		setFlags(0x80000100);
	}

	// the other is on the side this unit faces
	public boolean isInRange(final Unit other) {
		return (other.posX - posX) * facing() >= 0;
	}

	// the bodies overlap
	public boolean touching(final Unit other) {
		computeBounds(1, bodyBox);
		other.computeBounds(1, otherBox);
		return RandomUtil.overlaps(bodyBox, otherBox);
	}

	// true chance times out of chance + total
	public boolean rollChance(final int chance, final int total) {
		return RandomUtil.range(1, chance + total) <= chance;
	}

	/**
	 * Takes the damage unless stunned, raises the hit state (tryEnterState(1074790400) is true once) and
	 * kills at HP 0: the player's death, or an enemy's experience for the player.
	 */
	public boolean canHit(final int damage) {
		if (stunTimer > 0 || stats[0] <= 0) {
			return false;
		}
		stats[0] = (short) Math.max(0, stats[0] - damage);
		clearFlags(1074790400);
		if (stats[0] == 0) {
			final Player player = MainCanvas.player;
			if (this == player) {
				MainCanvas.deathCamX = (posX >> 8) - Camera.x;
				MainCanvas.deathCamY = (posY >> 8) - Camera.y;
				MainCanvas.setState(23);
			} else {
				// the experience an enemy gives is its stats[36]; each level gives 4 free points
				player.stats[35] += stats[36];
				while (player.stats[15] > 0 && player.stats[35] >= player.stats[15]) {
					player.stats[35] -= player.stats[15];
					++player.stats[19];
					player.stats[6] += 4;
				}
			}
		}
		return true;
	}

	// scenes, events, dialogs

	// in a scene: along its path (Tables.tileMaps, points of step, x, y), facing the way it goes
	public void updateScene() {
		int k = sceneSlot;
		for (int i = 0; i < MainCanvas.sceneIndex; ++i) {
			k += Tables.sceneActorCounts[i];
		}
		final short[] path = Tables.tileMaps[k];
		final int step = MainCanvas.sceneStep;
		int i = 0;
		while (i + 3 < path.length && path[i + 3] <= step) {
			i += 3;
		}
		int x = path[i + 1];
		int y = path[i + 2];
		if (i + 3 < path.length && step > path[i]) {
			x += (path[i + 4] - x) * (step - path[i]) / (path[i + 3] - path[i]);
			y += (path[i + 5] - y) * (step - path[i]) / (path[i + 3] - path[i]);
		}
		if (x << 8 != posX) {
			dir = x << 8 > posX ? 1 : -1;
		}
		posX = x << 8;
		posY = y << 8;
	}

	// its event script (record [5]) becomes the current one
	public void updateEvent() {
		if (Stage.currentEvent == null) {
			Stage.currentEvent = new Stage.Script(Stage.eventScripts[getProperty(5)], this);
		}
	}

	public void updateDialog() {
		if (Stage.currentEvent == null) {
			Stage.currentEvent = new Stage.Script(Stage.dialogScripts[getProperty(6)], this);
		}
	}

	// the portrait beside the message shows the frame
	public void setPortrait(final int frame) {
		if (MainCanvas.portraitBox != null) {
			MainCanvas.portraitBox.frame = frame;
		}
	}

	// the actor that runs a scene is seen while it runs it
	public void setSceneControl(final boolean on) {
		if (on) {
			setFlags(0x8);
		} else {
			clearFlags(0x8);
		}
	}
}
