package unnamed;

/** The 240 x 320 view on the map: x, y its top left corner in pixels; it follows the focus (syncCamera). */
public class Camera {
	public static int x;
	public static int y;
	public static int focusX;
	public static int focusY;
	// left, top, right, bottom of the view
	public static short[] viewRect = new short[4];
	public static Unit target;

	public static void reset() {
		x = y = focusX = focusY = 0;
		target = null;
	}

	// the view centred on the focus, smooth: a quarter of the way a frame (the focus stays in view), else at
	// once; the view stays in the map
	public static void follow(final boolean smooth) {
		int tx = focusX - 120;
		int ty = focusY - 160;
		if (smooth) {
			tx = Math.max(focusX - 200, Math.min(focusX - 40, x + (tx - x) / 4));
			ty = Math.max(focusY - 280, Math.min(focusY - 60, y + (ty - y) / 4));
		}
		setView(tx, ty);
	}

	public static void moveTo(final int centreX, final int centreY) {
		focusX = centreX;
		focusY = centreY;
		follow(false);
	}

	private static void setView(final int left, final int top) {
		x = Math.max(0, Math.min(MainCanvas.map.tiles.width - 240, left));
		y = Math.max(0, Math.min(MainCanvas.map.tiles.height - 320, top));
		viewRect[0] = (short) x;
		viewRect[1] = (short) y;
		viewRect[2] = (short) (x + 240);
		viewRect[3] = (short) (y + 320);
	}
}
