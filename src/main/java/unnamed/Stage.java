package unnamed;

public class Stage {
	public static boolean busy;
	public static int dialogCount;
	public static int eventCount;
	public static Script currentEvent;
	public static short[][] eventScripts;
	public static short[][] dialogScripts;
	public static String[] messages;
	public static short[][] messageSigns;
	public static short[] variables = new short[32];
	public static short[] variableTypes = new short[32];
	public static byte[] switches = new byte[32];

	/** A running script. */
	public static class Script {
		public boolean blocking;
	}

	public static void init() {
	}

	public static void loadLevel(final int level) {
	}

	public static void update() {
	}

	public static boolean stepEvent() {
		return false;
	}

	public static boolean stepDialog() {
		return false;
	}
}
