package unnamed;

public class Camera {
	public static int x;
	public static int y;
	public static int focusX;
	public static int focusY;
	public static short[] viewRect = new short[4];
	public static Unit target;

	public static void reset() {
	}

	public static void follow(final boolean smooth) {
	}

	public static void moveTo(final int centreX, final int centreY) {
	}
}
