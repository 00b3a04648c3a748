package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class Player extends Unit {
	public Hashtable equipMap = new Hashtable();
	public Hashtable skillMap = new Hashtable();
	public Equipment[] skills = new Equipment[0];
	// the map x a tap sends the player to, -1 none
	private int tapX = -1;

	// actions 0 stand, 1 hurt, 2 walk, 8 attack; Left/Right walk while held, Up jumps

	public void startNew() {
		for (int i = 0; i < stats.length; ++i) {
			stats[i] = 0;
		}
		stats[0] = stats[1] = 100;
		stats[2] = stats[3] = 40;
		stats[4] = 10;
		stats[5] = 5;
		stats[15] = 100;
		stats[19] = 1;
		for (int i = 20; i <= 24; ++i) {
			stats[i] = -1;
		}
	}

	// the player block of the save: short x, short y, byte facing, 41 shorts stats
	public void loadState(final byte[] data) {
		final DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
		try {
			setPosition(in.readShort(), in.readShort());
			setDirection(in.readByte());
			for (int i = 0; i < stats.length; ++i) {
				stats[i] = in.readShort();
			}
		} catch (IOException ex) {
			System.out.println("loadState() " + ex);
		}
	}

	public void setPosition(final int x, final int y) {
		posX = x << 8;
		posY = y << 8;
		velX = velY = 0;
		tapX = -1;
	}

	public void setDirection(final int direction) {
		dir = direction;
	}

	public int toDirection(final int facing) {
		return facing < 0 ? -1 : 1;
	}

	// a tap left or right of the player walks there
	public void onPointer(final int x, final int y) {
		tapX = Camera.x + x;
	}

	public boolean updateMode() {
		if (!super.updateMode()) {
			return false;
		}
		if (actionId == 1 && events.has(4)) {
			setAction(0);
		}
		if (actionId != 1 && actionId != 8) {
			int way = Input.pressed(4) || (Input.keyState & 4) != 0 ? -1 : Input.pressed(8) || (Input.keyState & 8) != 0 ? 1 : 0;
			if (way != 0) {
				tapX = -1;
			} else if (tapX >= 0) {
				way = Math.abs(tapX - (posX >> 8)) <= 3 ? 0 : tapX < posX >> 8 ? -1 : 1;
				tapX = way == 0 ? -1 : tapX;
			}
			if (way != 0) {
				setDirection(way);
				setAction(2, 0, false);
			} else if (actionId == 2) {
				setAction(0);
			}
			if (Input.pressed(1) && grounded) {
				velY = -3072;
			}
		}
		attack();
		updatePhysics();
		return true;
	}

	// the attack with select or '5', action 8; its box (computeBounds kind 2) hurts the
	// enemies it overlaps, each once a swing (the hit one is stunned), with attack minus defence, at least 1
	private static final short[] attackBox = new short[4];

	public void attack() {
		if (actionId != 8) {
			if (Input.pressed(16384)) {
				setAction(8);
			}
			return;
		}
		if (events.has(4)) {
			setAction(0);
			return;
		}
		computeBounds(2, attackBox);
		for (int i = MainCanvas.activeHead; i >= 0 && attackBox[0] != attackBox[2]; i = MainCanvas.actorSlotNext[i]) {
			final Unit unit = MainCanvas.actors[i];
			if (unit instanceof EnemyBehavior && unit.stats[0] > 0) {
				unit.computeBounds(1, unit.targetBounds);
				if (RandomUtil.overlaps(attackBox, unit.targetBounds) && unit.canHit(Math.max(1, stats[4] - unit.stats[5]))) {
					unit.stunTimer = 10;
					if (unit.stats[0] > 0) {
						unit.setAction(1);
					}
				}
			}
		}
	}

	// the player's things (equipMap: owned items by id as text, category 0 weapons, 5 stones)

	public Equipment equipAt(final int id) {
		return (Equipment) equipMap.get(String.valueOf(id));
	}

	// null when there is none
	public Equipment[] ownedWeapons() {
		final Vector weapons = new Vector();
		for (final Enumeration e = equipMap.elements(); e.hasMoreElements();) {
			final Equipment item = (Equipment) e.nextElement();
			if (item.category() == 0) {
				weapons.addElement(item);
			}
		}
		if (weapons.isEmpty()) {
			return null;
		}
		final Equipment[] result = new Equipment[weapons.size()];
		weapons.copyInto(result);
		return result;
	}

	// the stones of a kind owned
	public int stock(final int kind) {
		int count = 0;
		for (final Enumeration e = equipMap.elements(); e.hasMoreElements();) {
			final Equipment item = (Equipment) e.nextElement();
			if (item.category() == 5 && item.attrs[1] == kind) {
				count += item.attrs[2];
			}
		}
		return count;
	}
}
