package unnamed;

import javax.microedition.lcdui.Graphics;

/** The level's tiles on screen: plain coloured 16 x 16 cells around the camera. */
public class GameMap {
	// the colour of each tile id
	private static int[] colors;
	public MapLoader tiles;
	// the tiles in view: first and last column and row
	private int col0;
	private int row0;
	private int col1;
	private int row1;

	public static void prepare() {
		colors = new int[256];
		for (int i = 10; i < 256; ++i) {
			colors[i] = 0x707078 + (i & 7) * 0x0c0a08;
		}
		colors[0] = 0x101828;
		colors[1] = 0x283048;
		colors[2] = 0x7a5a36;
	}

	public GameMap(final MapLoader loader) {
		tiles = loader;
	}

	public void updateView(final int camX, final int camY, final boolean dirty) {
		col0 = camX >> 4;
		row0 = camY >> 4;
		col1 = camX + 239 >> 4;
		row1 = camY + 319 >> 4;
	}

	public void paint(final Graphics g, final int camX, final int camY) {
		for (int row = row0; row <= row1; ++row) {
			for (int col = col0; col <= col1; ++col) {
				g.setColor(colors[tiles.tileAt(col, row) & 0xff]);
				g.fillRect((col << 4) - camX, (row << 4) - camY, 16, 16);
			}
		}
	}
}
