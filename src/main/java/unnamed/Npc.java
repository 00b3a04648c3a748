package unnamed;

public class Npc extends Unit {
}
