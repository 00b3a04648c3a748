package unnamed;

public class Projectile extends Unit {
}
