package unnamed;

/**
 * A shot: its action 0 carries it forward (its speed in animation.bin); it hurts the player it touches
 * (its attack, stats[4], minus the player's defence, at least 1) and ends there, at a wall or at the view's edge.
 */
public class Projectile extends Unit {
	public boolean updateMode() {
		if (!super.updateMode()) {
			return false;
		}
		final Player player = MainCanvas.player;
		computeBounds(1, bounds);
		final int y = bounds[1] + bounds[3] >> 1;
		final int ahead = dir > 0 ? bounds[2] : bounds[0] - 1;
		if (touching(player)) {
			if (player.canHit(Math.max(1, stats[4] - player.stats[5]))) {
				player.stunTimer = 15;
			}
			setFlags(0x80000100);
		} else if (!RandomUtil.hasClearPath(ahead, y, ahead, y) || ahead < Camera.x || ahead >= Camera.x + 240) {
			setFlags(0x80000100);
		}
		return true;
	}
}
