package unnamed;

import java.io.DataInputStream;

/** Reads the animations of /bin/animation.bin (format in tools/makedata.py); animation id = actor type. */
public class AnimationLoader {
	// every actor type may come in a level (the spawned ones too)
	public static int[] getLevelIds(final int level) {
		final int[] ids = new int[Tables.classIds.length];
		for (int i = 0; i < ids.length; ++i) {
			ids[i] = i;
		}
		return ids;
	}

	// loads the given ids that are not loaded yet
	public static void load(final String path, final int[] ids, final Animation[] animations, final Sprite[] sprites) {
		try {
			final DataInputStream in = new DataInputStream(MainCanvas.openResource(MainCanvas.class, path));
			final int count = in.readShort();
			for (int id = 0; id < count; ++id) {
				final Animation a = new Animation();
				a.color = in.readInt();
				a.width = in.readShort();
				a.height = in.readShort();
				for (int k = 1; k <= 2; ++k) {
					for (int i = 0; i < 4; ++i) {
						a.boxes[k][i] = in.readShort();
					}
				}
				final int n = in.readByte();
				a.frames = new byte[n];
				a.speeds = new byte[n];
				a.attacks = new byte[n];
				for (int i = 0; i < n; ++i) {
					a.frames[i] = in.readByte();
					a.speeds[i] = in.readByte();
					a.attacks[i] = in.readByte();
				}
				for (int i = 0; i < ids.length; ++i) {
					if (ids[i] == id && animations[id] == null) {
						animations[id] = a;
					}
				}
			}
			in.close();
		} catch (Exception ex) {
			System.out.println("AnimationLoader.load() " + ex);
		}
	}

	// the animations kept from the level left
	public static int[] getCached(final int level) {
		return getLevelIds(level);
	}

	public static void loadCached(final int[] ids, final Animation[] animations, final Sprite[] sprites) {
		refresh(sprites);
	}

	// a sprite for each loaded animation that has none
	public static void refresh(final Sprite[] sprites) {
		for (int i = 0; i < sprites.length; ++i) {
			if (sprites[i] == null && Tables.animationSlots[i] != null) {
				sprites[i] = new Sprite(Tables.animationSlots[i]);
			}
		}
	}
}
