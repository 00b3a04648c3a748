package unnamed;

/**
 * The people, doors and scene actors. One with an event script (record [5]) starts it when the player
 * stands at it and presses select; one with a dialog script (record [6]), a door or trigger, starts it
 * when the player steps on it.
 */
public class Npc extends Unit {
	// the player touched it in the last frame
	private boolean touched;

	public boolean updateMode() {
		final boolean touch = touching(MainCanvas.player);
		if (touch && Stage.eventCount + Stage.dialogCount == 0) {
			if (getProperty(5) >= 0 && Input.pressed(16384)) {
				hasEvent = true;
				++Stage.eventCount;
			} else if (getProperty(6) >= 0 && !touched) {
				hasDialog = true;
				++Stage.dialogCount;
			}
		}
		touched = touch;
		return true;
	}
}
