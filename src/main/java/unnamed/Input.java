package unnamed;

public class Input {
	public static int keyState;

	public static boolean pressed(final int mask) {
		return false;
	}

	public static boolean anyPressed() {
		return false;
	}

	public static void reset() {
	}

	public static int mapKey(final int keyCode) {
		return 0;
	}

	public static void setKeys(final int keys) {
	}

	public static void poll() {
	}
}
