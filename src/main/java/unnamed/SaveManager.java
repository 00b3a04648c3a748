package unnamed;

public class SaveManager {
	public static byte[] data;

	public static boolean hasSave() {
		return false;
	}

	public static boolean load(final String name, final int record) {
		return false;
	}

	public static void save(final String name, final int record) {
	}
}
