package unnamed;

public class Equipment {
	public short[] attrs = new short[8];
	public short[] bonuses = new short[12];

	public String name() {
		return "";
	}

	public String description() {
		return "";
	}

	public String slotName() {
		return "";
	}

	public int price() {
		return 0;
	}

	public int id() {
		return 0;
	}

	public int weight() {
		return 0;
	}

	public int category() {
		return 0;
	}

	public int statAt(final int index) {
		return 0;
	}

	public int rank() {
		return 0;
	}

	public void recalculate() {
	}

	public int costFor(final int level) {
		return 0;
	}

	public static int successRate(final int level) {
		return 0;
	}

	public static Equipment[] loadForgeItems(final byte grade, final byte offset) {
		return new Equipment[0];
	}

	public static int forgeCount(final byte grade) {
		return 0;
	}
}
