package unnamed;

public class MapLoader {
	public static Object cache;
	public int width;
	public int height;

	public static MapLoader getInstance() {
		return new MapLoader();
	}

	public void load(final int level, final String path) {
	}

	public int tileAt(final int col, final int row) {
		return 0;
	}

	public void setCell(final int layer, final int col, final int row, final int value) {
	}

	public void release(final boolean all) {
	}
}
