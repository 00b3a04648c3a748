package unnamed;

/**
 * The keys as bits: 1 up, 2 down, 4 left, 8 right, 4096 left soft key, 8192 right soft key, 16384 fire.
 * keyState holds the keys held down now ("held": (keyState & mask) != 0). pressed(mask) sees a key once a
 * press: in the frame after it went down (poll() is the frame boundary), so a key pressed and released
 * between two frames counts once, and a key held over several frames counts in one. A key that the game
 * sets in keyState itself is seen in that frame. reset() drops the keys of this frame and the held ones
 * until pressed again.
 */
public class Input {
	public static int keyState;
	// keys pressed since the last poll, keys of this frame, keyState as setKeys saw it last
	private static int tapped;
	private static int frameKeys;
	private static int lastKeys;
	// digits 0..9: 2, 4, 6, 8 move, 5 fires as on phones; the others get bits of their own
	private static final int[] digitBits = new int[] { 16, 32, 1, 64, 4, 16384, 8, 128, 2, 256 };
	// device codes -1..-7 and the touch codes 1..7: up, down, left, right, select, left soft, right soft
	private static final int[] codeBits = new int[] { 1, 2, 4, 8, 16384, 4096, 8192 };

	public static boolean pressed(final int mask) {
		return ((frameKeys | keyState & ~lastKeys) & mask) != 0;
	}

	public static boolean anyPressed() {
		return (frameKeys | keyState & ~lastKeys) != 0;
	}

	public static void reset() {
		frameKeys = 0;
		keyState = 0;
		lastKeys = 0;
	}

	public static int mapKey(final int keyCode) {
		if (keyCode >= 48 && keyCode <= 57) {
			return digitBits[keyCode - 48];
		}
		final int n = Math.abs(keyCode);
		if (n >= 1 && n <= 7) {
			return codeBits[n - 1];
		}
		return 0;
	}

	// called with keyState after each press and release
	public static void setKeys(final int keys) {
		tapped |= keys & ~lastKeys;
		lastKeys = keys;
		if (Debug.logKeys) {
			System.out.println(Integer.toBinaryString(keys));
		}
	}

	public static void poll() {
		frameKeys = tapped;
		tapped = 0;
	}
}
