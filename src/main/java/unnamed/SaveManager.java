package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * The saved game, one record of an RMS record store: the player (short x, short y, byte facing, 41 short
 * stats; Player.loadState reads it), int level, short n and n short stage variables, short m and m byte
 * switches.
 */
public class SaveManager {
	// the whole record of the last save or load
	public static byte[] data;
	// the record store name of the last save or load
	public static String storeName;

	// the game keeps its save in its only record store
	public static boolean hasSave() {
		return RecordStore.listRecordStores() != null;
	}

	public static boolean load(final String name, final int record) {
		storeName = name;
		try {
			final RecordStore store = RecordStore.openRecordStore(name, false);
			final byte[] bytes = store.getRecord(record);
			store.closeRecordStore();
			final DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
			in.skipBytes(2 + 2 + 1 + 41 * 2);
			final int level = in.readInt();
			final short[] variables = new short[in.readShort()];
			for (int i = 0; i < variables.length; ++i) {
				variables[i] = in.readShort();
			}
			final byte[] switches = new byte[in.readShort()];
			in.readFully(switches);
			MainCanvas.levelIndex = level;
			System.arraycopy(variables, 0, Stage.variables, 0, variables.length);
			System.arraycopy(switches, 0, Stage.switches, 0, switches.length);
			data = bytes;
			return true;
		} catch (Exception ex) {
			return false;
		}
	}

	public static void save(final String name, final int record) {
		storeName = name;
		try {
			final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			final DataOutputStream out = new DataOutputStream(bytes);
			final Player player = MainCanvas.player;
			out.writeShort(player.posX >> 8);
			out.writeShort(player.posY >> 8);
			out.writeByte(player.facing());
			for (int i = 0; i < 41; ++i) {
				out.writeShort(player.stats[i]);
			}
			out.writeInt(MainCanvas.levelIndex);
			out.writeShort(Stage.variables.length);
			for (int i = 0; i < Stage.variables.length; ++i) {
				out.writeShort(Stage.variables[i]);
			}
			out.writeShort(Stage.switches.length);
			out.write(Stage.switches);
			data = bytes.toByteArray();
			final RecordStore store = RecordStore.openRecordStore(name, true);
			if (store.getNumRecords() >= record) {
				store.setRecord(record, data, 0, data.length);
			} else {
				store.addRecord(data, 0, data.length);
			}
			store.closeRecordStore();
		} catch (Exception ex) {
			System.out.println("save() " + ex.getMessage());
		}
	}
}
