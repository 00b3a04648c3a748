package unnamed;

/**
 * An item, weapon or skill of the player's pages. attrs: 0 id, 1 stone kind, 2 count, 3 category, 4 level,
 * 5 top level, 6 price, 7 weight; bonuses: the stats it adds (4 attack).
 */
public class Equipment {
	public short[] attrs = new short[8];
	public short[] bonuses = new short[12];
	// name, description, slot name
	public String[] texts = new String[] { "", "", "" };

	public String name() {
		return texts[0];
	}

	public String description() {
		return texts[1];
	}

	public String slotName() {
		return texts[2];
	}

	public int price() {
		return attrs[6];
	}

	public int id() {
		return attrs[0];
	}

	public int weight() {
		return attrs[7];
	}

	public int category() {
		return attrs[3];
	}

	public int statAt(final int index) {
		return bonuses[index];
	}

	public int rank() {
		return attrs[4];
	}

	// one level up: each bonus grows by a tenth, attack by one more
	public void recalculate() {
		++attrs[4];
		for (int i = 0; i < bonuses.length; ++i) {
			bonuses[i] += bonuses[i] / 10;
		}
		++bonuses[4];
	}

	// stones needed to reach the level
	public int costFor(final int level) {
		return level * 2;
	}

	// per mille
	public static int successRate(final int level) {
		return Math.max(100, 1000 - level * 100);
	}

	public static Equipment[] loadForgeItems(final byte grade, final byte offset) {
		return new Equipment[0];
	}

	public static int forgeCount(final byte grade) {
		return 0;
	}
}
