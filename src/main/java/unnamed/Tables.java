package unnamed;

public class Tables {
	public static short[] actorRecords;
	public static int[] actorRecordIndex;
	public static int actorTotal;
	public static short[] classIds;
	public static byte[] actionTable;
	public static int animationCount;
	public static Animation[] animationSlots;
	public static Sprite[] spriteCache;
	public static short[][] styleTable;
	public static String[] dialogTexts;
	public static short[][] dialogSignTable;
	public static String[][] dialogLineTable;
	public static short[][][] dialogSignData;
	public static int[] savedCursors;
	public static short pendingMessage = -1;
	public static short[] sceneStepCounts;
	public static short[] sceneActorCounts;
	public static short[][] sceneActorIds;
	public static int sceneTotal;
	public static short[][] tileMaps;

	public static Tables load() {
		return new Tables();
	}

	public void initialize() {
	}

	public void loadCommon() {
	}

	public void loadDefaults() {
	}

	public void loadScenes(final int level) {
	}
}
