package unnamed;

import java.io.DataInputStream;

/**
 * The level's script engine. /bin/story.bin holds length-prefixed blocks: 0 the text styles and the
 * variable types, then for each level its scripts, messages and choices (1 + 2 * level) and its scenes
 * (2 + 2 * level, read by Tables.loadScenes). A script is a short[]: [0] 1 when it blocks the play, then
 * commands (see run). An Npc starts its event script (record [5]) or dialog script (record [6]).
 */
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

	/** A running script of an actor. */
	public static class Script {
		public boolean blocking;
		private final short[] code;
		private final Unit actor;
		private int pc = 1;

		public Script(final short[] code, final Unit actor) {
			this.code = code;
			this.actor = actor;
			blocking = code[0] != 0;
		}
	}

	/** The input over the given block of /bin/story.bin. */
	static DataInputStream open(final int block) throws Exception {
		final DataInputStream in = new DataInputStream(MainCanvas.openResource(MainCanvas.class, "/bin/story.bin"));
		for (int i = 0; i < block; ++i) {
			in.skipBytes(in.readInt());
		}
		in.readInt();
		return in;
	}

	static short[] readShorts(final DataInputStream in) throws Exception {
		final short[] a = new short[in.readShort()];
		for (int i = 0; i < a.length; ++i) {
			a[i] = in.readShort();
		}
		return a;
	}

	private static short[][] readScripts(final DataInputStream in) throws Exception {
		final short[][] a = new short[in.readShort()][];
		for (int i = 0; i < a.length; ++i) {
			a[i] = readShorts(in);
		}
		return a;
	}

	public static void init() {
		try {
			final DataInputStream in = open(0);
			Tables.styleTable = readScripts(in);
			final short[] types = readShorts(in);
			System.arraycopy(types, 0, variableTypes, 0, types.length);
			in.close();
		} catch (Exception ex) {
			System.out.println("Stage.init() " + ex);
		}
	}

	public static void loadLevel(final int level) {
		currentEvent = null;
		try {
			final DataInputStream in = open(1 + 2 * level);
			eventScripts = readScripts(in);
			dialogScripts = readScripts(in);
			int n = in.readShort();
			messages = new String[n];
			messageSigns = new short[n][];
			for (int i = 0; i < n; ++i) {
				messages[i] = in.readUTF();
				messageSigns[i] = readShorts(in);
			}
			n = in.readShort();
			Tables.dialogTexts = new String[n];
			Tables.dialogSignTable = new short[n][];
			Tables.dialogLineTable = new String[n][];
			Tables.dialogSignData = new short[n][][];
			Tables.savedCursors = new int[n];
			for (int i = 0; i < n; ++i) {
				Tables.dialogTexts[i] = in.readUTF();
				Tables.dialogSignTable[i] = readShorts(in);
				final int lines = in.readShort();
				Tables.dialogLineTable[i] = new String[lines];
				Tables.dialogSignData[i] = new short[lines][];
				for (int j = 0; j < lines; ++j) {
					Tables.dialogLineTable[i][j] = in.readUTF();
					Tables.dialogSignData[i][j] = readShorts(in);
				}
			}
			in.close();
		} catch (Exception ex) {
			System.out.println("Stage.loadLevel() " + ex);
		}
	}

	/** The script frame (state 16): goes on with the current script; back to play once it ended. */
	public static void update() {
		if (currentEvent == null || !run(currentEvent)) {
			MainCanvas.setState(4);
		}
	}

	/** True when no event waits to run in the script frame. */
	public static boolean stepEvent() {
		return step();
	}

	public static boolean stepDialog() {
		return step();
	}

	// false while a blocking script waits for the script frame to start it (its screens, such as the camera
	// move, come back here meanwhile); one that does not block runs at once, in the play
	private static boolean step() {
		return currentEvent == null || currentEvent.pc > 1 || !currentEvent.blocking && !run(currentEvent);
	}

	private static boolean test(final int kind, final int index, final int value) {
		switch (kind) {
		case 0:
			return Tables.savedCursors[index] == value;
		case 1:
			return variables[index] == value;
		default:
			return switches[index] == value;
		}
	}

	/**
	 * Runs the script until a command waits for a screen (true) or the script ended (false). Commands:
	 * 0 end; 1 message (mode, actor, style, portrait frame or -1, index); 2 choice (dialog); 3 if (kind: 0
	 * choice made, 1 variable, 2 switch; index, value, count of shorts skipped when not equal); 4 set
	 * (kind 1 variable or 2 switch, index, value); 5 camera move (x, y, pixels a frame); 6 scene (scene
	 * actor, 1 to wait for its end); 7 door (level, x, y, facing); 8 tile (layer, col, row, value); 9 save (under the
	 * name of the last save or load).
	 */
	private static boolean run(final Script s) {
		final short[] c = s.code;
		while (true) {
			switch (c[s.pc++]) {
			case 0: {
				final Unit a = s.actor;
				if (a.hasEvent) {
					a.hasEvent = false;
					--eventCount;
				} else if (a.hasDialog) {
					a.hasDialog = false;
					--dialogCount;
				}
				currentEvent = null;
				return false;
			}
			case 1: {
				MainCanvas.messageMode = c[s.pc++];
				MainCanvas.messageActor = c[s.pc++];
				MainCanvas.messageStyle = c[s.pc++];
				MainCanvas.messagePortrait = c[s.pc++];
				MainCanvas.messageIndex = c[s.pc++];
				Tables.speakerPortrait = MainCanvas.messagePortrait < 0 ? -1 : MainCanvas.getActorType(MainCanvas.messageActor);
				MainCanvas.setState(15);
				return true;
			}
			case 2: {
				MainCanvas.dialogIndex = (byte) c[s.pc++];
				MainCanvas.setState(18);
				return true;
			}
			case 3: {
				final boolean equal = test(c[s.pc], c[s.pc + 1], c[s.pc + 2]);
				s.pc += equal ? 4 : 4 + c[s.pc + 3];
				break;
			}
			case 4: {
				if (c[s.pc] == 1) {
					variables[c[s.pc + 1]] = c[s.pc + 2];
				} else {
					switches[c[s.pc + 1]] = (byte) c[s.pc + 2];
				}
				s.pc += 3;
				break;
			}
			case 5: {
				MainCanvas.targetX = c[s.pc++] << 8;
				MainCanvas.targetY = c[s.pc++] << 8;
				MainCanvas.cameraSpeed = c[s.pc++] << 8;
				MainCanvas.setState(17);
				return true;
			}
			case 6: {
				MainCanvas.activeSceneIdx = c[s.pc++];
				MainCanvas.sceneIndex = MainCanvas.findSceneIndex(MainCanvas.activeSceneIdx);
				MainCanvas.sceneStep = -1;
				MainCanvas.activeScene = MainCanvas.getActor(MainCanvas.activeSceneIdx);
				MainCanvas.activeScene.setSceneControl(true);
				if (c[s.pc++] != 0) {
					MainCanvas.setState(19);
					return true;
				}
				break;
			}
			case 7: {
				currentEvent = null;
				MainCanvas.startLevel(c[s.pc], c[s.pc + 1], c[s.pc + 2], c[s.pc + 3], false);
				return true;
			}
			case 8: {
				MainCanvas.map.tiles.setCell(c[s.pc], c[s.pc + 1], c[s.pc + 2], c[s.pc + 3]);
				MainCanvas.putSavedState(1, MainCanvas.levelIndex, c[s.pc + 1] << 12 | c[s.pc + 2], new short[] { c[s.pc], c[s.pc + 3] });
				MainCanvas.viewDirtyFlag = true;
				s.pc += 4;
				break;
			}
			case 9: {
				SaveManager.save(SaveManager.storeName, 1);
				break;
			}
			}
		}
	}
}
