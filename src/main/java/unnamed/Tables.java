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
	public static short speakerPortrait = -1;
	public static short[] sceneStepCounts;
	public static short[] sceneActorCounts;
	public static short[][] sceneActorIds;
	public static int sceneTotal;
	public static short[][] tileMaps;

	public static Tables load() {
		return new Tables();
	}

	/** The slots of the animations and sprites, one an actor type (AnimationLoader fills them). */
	public void initialize() {
		animationCount = 16;
		animationSlots = new Animation[animationCount];
		spriteCache = new Sprite[animationCount];
	}

	/** By actor type (0 player, 1 enemy, 2 boss, 3 projectile, 4 minion, 5 npc, 6 door, 7 scene actor). */
	public void loadCommon() {
		classIds = new short[] { 0, 9, 7, 2, 9, 3, 5, 18 };
		actionTable = new byte[] { 0, 9, 7, 0, 9, 0, 0, 0 };
	}

	public void loadDefaults() {
	}

	/** The level's scenes: steps, actor ids, then each actor's path (tileMaps, scenes in order). */
	public void loadScenes(final int level) {
		try {
			final java.io.DataInputStream in = Stage.open(2 + 2 * level);
			sceneTotal = in.readShort();
			sceneStepCounts = new short[sceneTotal];
			sceneActorCounts = new short[sceneTotal];
			sceneActorIds = new short[sceneTotal][];
			int paths = 0;
			for (int i = 0; i < sceneTotal; ++i) {
				sceneStepCounts[i] = in.readShort();
				sceneActorIds[i] = Stage.readShorts(in);
				sceneActorCounts[i] = (short) sceneActorIds[i].length;
				paths += sceneActorCounts[i];
			}
			tileMaps = new short[paths][];
			for (int i = 0; i < paths; ++i) {
				tileMaps[i] = Stage.readShorts(in);
			}
			in.close();
		} catch (Exception ex) {
			System.out.println("loadScenes() " + ex);
		}
	}
}
