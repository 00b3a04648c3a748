#!/usr/bin/env python3
"""Writes the levels and the animations (run from the repo root: python3 tools/makedata.py):
src/main/resources/bin/map.bin and bin/animation.bin, big-endian as DataInputStream reads them.

map.bin: short levels; per level: short cols, short rows, cols * rows bytes of tile ids (16-pixel
tiles; 0 empty, 1 back wall, 2 and >= 10 solid), short n, n actor records of 48 shorts (see actor()).
animation.bin: short count; per animation (id = actor type): int colour, short width, short height,
4 shorts body box (kind 1) and 4 shorts attack box (kind 2), relative to the actor's x (centre) and
y (bottom), facing right; byte actions; per action: byte frames, byte speed (pixels a frame forward),
byte 1 when the attack box hurts during the action."""
import struct

OUT = 'src/main/resources/bin/'

# actor types (Tables.classIds and Tables.actionTable are indexed by them)
PLAYER, ENEMY, BOSS, PROJECTILE, MINION, NPC, DOOR, SCENE = range(8)

# record flags: 0x2 made on demand, 0x4 always active, 0x8 shown, 0x40 with 0x2: cleared on leaving the view
SHOWN = 0x8


def actor(kind, x, y, flags=SHOWN, facing=1, event=-1, dialog=-1, state_b=0, state_c=0, rect=None, params=None):
    """One record: x centre and y bottom of the body in pixels; rect = activation rectangle
    (left, top, right, bottom), by default the actor's surroundings; params = {index 14..47: value}
    (property id 0x4000 + index, e.g. readParam(16413) reads index 29)."""
    r = [0] * 48
    r[0], r[2], r[3], r[4], r[5], r[6], r[7], r[8], r[9] = kind, flags, state_c, facing, event, dialog, state_b, x, y
    r[10:14] = rect or (x - 160, y - 200, x + 160, y + 40)
    for i, v in (params or {}).items():
        r[i] = v
    return r


def grid(cols, rows):
    return [[0] * cols for _ in range(rows)]


def fill(g, c0, r0, c1, r1, tile):
    for r in range(r0, r1 + 1):
        for c in range(c0, c1 + 1):
            g[r][c] = tile


# enemy params as EnemyBehavior reads them (readParam(16384 + i) = record[i]).
# walking enemy / minion (updateBehavior): 29 HP, 30 attack, 31 contact damage (minus the player's defence),
# 32 defence, 33 walk before turning, 34 reach, 35 attack distance, 36 chance of action 15 (of 1000),
# 37 shoots (1), 38 the shot's type, 42 experience (stats[36])
WALKER = {29: 30, 30: 8, 31: 9, 32: 2, 33: 64, 34: 140, 35: 40, 36: 300, 37: 1, 38: PROJECTILE, 42: 40}
MINION_PARAMS = {29: 12, 30: 6, 31: 7, 32: 1, 33: 48, 34: 120, 35: 24, 36: 0, 37: 0, 38: -1, 42: 10}
# boss (updateAttack): 29 HP, 30 attack, 31 contact damage, 32 defence, 33 close distance, 34 sight, 35 spawns
# minions after action 12 (1), 36..39 their types (-1 none), 43 experience (stats[36])
BOSS_PARAMS = {29: 120, 30: 12, 31: 10, 32: 4, 33: 50, 34: 160, 35: 1, 36: MINION, 37: -1, 38: -1, 39: -1, 43: 100}
NOWHERE = (-16, -16, -8, -8)   # an activation rectangle out of the map: made only by spawn


# level 0: 80 x 24 tiles (five screens wide): floor, a ledge (2 tiles up) next to a wall (4 tiles up)
def level0():
    g = grid(80, 24)
    fill(g, 0, 0, 79, 20, 1)
    fill(g, 0, 21, 79, 23, 2)                 # floor, top at y 336
    fill(g, 0, 0, 0, 20, 10)                  # left and right ends
    fill(g, 79, 0, 79, 20, 10)
    fill(g, 24, 19, 28, 20, 11)               # ledge, top at y 304
    fill(g, 29, 17, 30, 20, 10)               # wall, top at y 272: up by the ledge
    fill(g, 60, 19, 79, 20, 2)                # raised ground of the far part
    actors = [
        actor(PLAYER, 40, 336, flags=0x4 | SHOWN),   # actor 0: the player and its start
        # enemies, boss, minions of level 0
        actor(ENEMY, 680, 336, facing=-1, params=WALKER),
        actor(BOSS, 880, 336, facing=-1, params=BOSS_PARAMS),
        actor(MINION, 0, 0, flags=0x2 | SHOWN, rect=NOWHERE, params=MINION_PARAMS),   # models of the spawned kinds
        actor(PROJECTILE, 0, 0, flags=0x2 | SHOWN, rect=NOWHERE),
        # npc, door, scene actors of level 0
        actor(NPC, 120, 336, event=0),            # the elder (tools/story.py finds the story's actors by type and x)
        actor(NPC, 200, 336, event=2),            # the statue: save point
        actor(NPC, 280, 336, event=1),            # the watcher
        actor(DOOR, 1200, 304, dialog=0),         # the door to level 1
        actor(SCENE, 600, 336, flags=0x6, params={15: 0}),   # the shadow of scene 0 (skip mode 0), seen in it
    ]
    return g, actors


# level 1: 30 x 20 tiles, one screen and a bit
def level1():
    g = grid(30, 20)
    fill(g, 0, 0, 29, 17, 1)
    fill(g, 0, 18, 29, 19, 2)                 # floor, top at y 288
    fill(g, 0, 0, 0, 17, 10)
    fill(g, 29, 0, 29, 17, 10)
    fill(g, 12, 16, 16, 17, 11)               # ledge
    actors = [
        actor(PLAYER, 40, 288, flags=0x4 | SHOWN),
        # no enemies in level 1, its door
        actor(DOOR, 440, 288, dialog=0),          # the door back to level 0
    ]
    return g, actors


LEVELS = [level0, level1]

# per actor type: colour, width, height, body box, attack box, actions {n: (frames, speed, attack)};
# every type has 16 actions (6 frames, standing) unless named here
ANIMATIONS = [
    (0x3070ff, 16, 32, (-8, -32, 8, 0), (8, -26, 30, -8), {1: (4, 0, 0), 2: (6, 6, 0), 8: (5, 0, 1)}),     # player: 0 idle, 1 hurt, 2 walk, 8 attack
    (0xe03030, 18, 30, (-9, -30, 9, 0), (9, -24, 26, -8), {7: (8, 2, 0), 8: (6, 0, 1), 10: (8, 0, 1), 15: (8, 0, 1)}),   # enemy: 7 walk, 8 attack, 10/15 shoot
    (0xa020c0, 40, 56, (-20, -56, 20, 0), (20, -44, 56, -8), {7: (8, 2, 0), 8: (8, 0, 1), 10: (8, 0, 1), 11: (8, 0, 1), 12: (8, 0, 1)}),  # boss
    (0xf0e040, 8, 8, (-4, -8, 4, 0), (-4, -8, 4, 0), {0: (6, 6, 1)}),                                      # projectile
    (0xff9020, 12, 20, (-6, -20, 6, 0), (6, -16, 18, -6), {7: (8, 2, 0), 8: (6, 0, 1)}),                   # minion
    (0x30c050, 16, 30, (-8, -30, 8, 0), (0, 0, 0, 0), {}),                                                  # npc
    (0x906030, 24, 40, (-12, -40, 12, 0), (0, 0, 0, 0), {}),                                                # door / trigger
    (0x40d0d0, 16, 30, (-8, -30, 8, 0), (0, 0, 0, 0), {}),                                                  # scene actor
]


def main():
    out = [struct.pack('>h', len(LEVELS))]
    for make in LEVELS:
        g, actors = make()
        out.append(struct.pack('>hh', len(g[0]), len(g)))
        out.append(bytes(t for row in g for t in row))
        out.append(struct.pack('>h', len(actors)))
        for r in actors:
            out.append(struct.pack('>48h', *r))
    with open(OUT + 'map.bin', 'wb') as f:
        f.write(b''.join(out))

    out = [struct.pack('>h', len(ANIMATIONS))]
    for colour, w, h, body, hit, actions in ANIMATIONS:
        out.append(struct.pack('>ihh4h4hb', colour, w, h, *body, *hit, 16))
        for n in range(16):
            out.append(struct.pack('>3b', *actions.get(n, (6, 0, 0))))
    with open(OUT + 'animation.bin', 'wb') as f:
        f.write(b''.join(out))


if __name__ == '__main__':
    main()
