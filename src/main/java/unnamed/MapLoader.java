package unnamed;

import java.io.DataInputStream;
import java.util.Hashtable;

/**
 * The tiles of a level and its actor records, read from /bin/map.bin (format in tools/makedata.py).
 * Tiles are 16 pixels; ids 2 and >= 10 are solid; outside the map the sides and the bottom are solid.
 */
public class MapLoader {
	// each level's records by level, while levels change
	public static Hashtable cache;
	public int width;
	public int height;
	private int cols;
	private int rows;
	private byte[] cells;

	public static MapLoader getInstance() {
		return new MapLoader();
	}

	// also makes the level's actor tables: Tables.actorRecords, actorRecordIndex, actorTotal, MainCanvas.actorSlots/actorFlags
	public void load(final int level, final String path) {
		try {
			final DataInputStream in = new DataInputStream(MainCanvas.openResource(MainCanvas.class, path));
			in.readShort();
			for (int i = 0; i < level; ++i) {
				in.skipBytes(in.readShort() * in.readShort());
				in.skipBytes(in.readShort() * 96);
			}
			cols = in.readShort();
			rows = in.readShort();
			width = cols << 4;
			height = rows << 4;
			cells = new byte[cols * rows];
			in.readFully(cells);
			final int n = in.readShort();
			Tables.actorTotal = n;
			Tables.actorRecords = new short[n * 48];
			Tables.actorRecordIndex = new int[n];
			for (int i = 0; i < n * 48; ++i) {
				Tables.actorRecords[i] = in.readShort();
			}
			// a level left and entered again keeps what its records got (setSaveValue); New game and Continue read them anew
			if (cache == null || MainCanvas.startMode != 2) {
				cache = new Hashtable();
			}
			final String key = String.valueOf(level);
			if (cache.get(key) != null) {
				Tables.actorRecords = (short[]) cache.get(key);
			}
			cache.put(key, Tables.actorRecords);
			for (int i = 0; i < n; ++i) {
				Tables.actorRecordIndex[i] = i * 48;
			}
			MainCanvas.actorSlots = new short[n];
			MainCanvas.actorFlags = new long[n];
			in.close();
		} catch (Exception ex) {
			System.out.println("MapLoader.load() " + ex);
		}
	}

	public int tileAt(final int col, final int row) {
		if (col < 0 || col >= cols || row >= rows) {
			return 2;
		}
		return row < 0 ? 0 : cells[row * cols + col] & 0xff;
	}

	// one layer of tiles here
	public void setCell(final int layer, final int col, final int row, final int value) {
		cells[row * cols + col] = (byte) value;
	}

	public void release(final boolean all) {
		cells = null;
	}
}
