package unnamed;

import java.util.Hashtable;

public class Player extends Unit {
	public Hashtable equipMap = new Hashtable();
	public Hashtable skillMap = new Hashtable();
	public Equipment[] skills = new Equipment[0];

	public void startNew() {
	}

	public void loadState(final byte[] data) {
	}

	public void setPosition(final int x, final int y) {
	}

	public void setDirection(final int direction) {
	}

	public int toDirection(final int facing) {
		return facing;
	}

	public void onPointer(final int x, final int y) {
	}

	public Equipment equipAt(final int id) {
		return null;
	}

	public Equipment[] ownedWeapons() {
		return null;
	}

	public int stock(final int kind) {
		return 0;
	}
}
