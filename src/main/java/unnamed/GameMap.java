package unnamed;

import javax.microedition.lcdui.Graphics;

public class GameMap {
	public MapLoader tiles;

	public static void prepare() {
	}

	public GameMap(final MapLoader loader) {
		tiles = loader;
	}

	public void updateView(final int camX, final int camY, final boolean dirty) {
	}

	public void paint(final Graphics g, final int camX, final int camY) {
	}
}
