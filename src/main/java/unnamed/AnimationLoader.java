package unnamed;

public class AnimationLoader {
	public static int[] getLevelIds(final int level) {
		return new int[0];
	}

	public static void load(final String path, final int[] ids, final Animation[] animations, final Sprite[] sprites) {
	}

	public static int[] getCached(final int level) {
		return new int[0];
	}

	public static void loadCached(final int[] ids, final Animation[] animations, final Sprite[] sprites) {
	}

	public static void refresh(final Sprite[] sprites) {
	}
}
