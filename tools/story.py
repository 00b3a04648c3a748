#!/usr/bin/env python3
"""Writes src/main/resources/bin/story.bin (run from the repo root: python3 tools/story.py), read by
Stage and Tables.loadScenes: blocks of int length + body. Block 0: the text styles (short n, n times
short 2, colour index into Fonts.colors, font 0 normal/1 bold/2 small) and the variable types (type 2:
cleared at each level start); per level: its scripts, messages and choices (block 1 + 2 * level) and
its scenes (block 2 + 2 * level). Texts mark their signs inline: | new line, {sN} style N, {/} plain
style, {pN} portrait frame N. Script commands: see Stage.run."""
import re
import struct
import sys

sys.path.insert(0, 'tools')
import makedata  # noqa: E402

OUT = 'src/main/resources/bin/story.bin'


def shorts(a):
    return struct.pack('>h', len(a)) + struct.pack('>%dh' % len(a), *a)


def utf(s):
    b = s.encode('utf-8')
    return struct.pack('>H', len(b)) + b


def text(marked):
    """UTF text and its signs (triples: position, kind 0 new line / 1 portrait / 2 style / 3 plain, argument)."""
    plain, signs = '', []
    for part in re.split(r'(\||\{[sp]\d+\}|\{/\})', marked):
        if part == '|':
            signs += [len(plain), 0, 0]
        elif part == '{/}':
            signs += [len(plain), 3, 0]
        elif part.startswith('{'):
            signs += [len(plain), 1 if part[1] == 'p' else 2, int(part[2:-1]) + (part[1] == 'p')]
        else:
            plain += part
    return utf(plain) + shorts(signs)


def index(level, kind, x):
    """The index of a level's actor, found by its type and x."""
    return next(i for i, r in enumerate(makedata.LEVELS[level]()[1]) if r[0] == kind and r[8] == x)


# script commands
def msg(mode, actor, style, portrait, n): return [1, mode, actor, style, portrait, n]
def choice(d): return [2, d]
def if_(kind, i, value, body): return [3, kind, i, value, len(body)] + body
def set_(kind, i, value): return [4, kind, i, value]
def camera(x, y, speed): return [5, x, y, speed]
def scene(actor, wait): return [6, actor, wait]
def door(level, x, y, facing): return [7, level, x, y, facing]
def tile(layer, col, row, value): return [8, layer, col, row, value]
SAVE, END = [9], [0]
CHOICE, VAR, SWITCH = 0, 1, 2

ELDER, STATUE, WATCHER = (index(0, makedata.NPC, x) for x in (120, 200, 280))
SHADOW = index(0, makedata.SCENE, 600)

LEVEL0 = dict(
    events=[
        # the elder: once a visit (variable 0) the talk, a choice: lower the wall or set switch 0
        [1] + if_(VAR, 0, 1, msg(0, ELDER, 0, 0, 4) + END) + msg(0, ELDER, 0, 0, 0) + choice(0)
        + if_(CHOICE, 0, 0, tile(0, 29, 17, 1) + tile(0, 30, 17, 1) + msg(0, ELDER, 0, 1, 1))
        + if_(CHOICE, 0, 1, set_(SWITCH, 0, 1)) + set_(VAR, 0, 1) + set_(VAR, 1, 1) + END,
        # the watcher: the view glides to the shadow, a message that goes on by itself, the scene
        [1] + camera(680, 260, 8) + msg(2, WATCHER, 1, 0, 2) + scene(SHADOW, 0) + END,
        # the statue: the save point
        [1] + SAVE + msg(1, STATUE, 0, -1, 3) + END,
    ],
    dialogs=[[1] + door(1, 60, 288, 1) + END],
    messages=[
        '{p0}老人：年轻的猎人，|那{s1}北边的石墙{/}挡住了去路。|要{p1}我把它降下来吗？',
        '石墙降下来了。|去吧，{s2}小心{/}森林里的怪物。',
        '看，那边有个影子！',
        '进度已保存。',
        '又见面了，猎人。',
    ],
    choices=[('要降下石墙吗？', ['降下石墙', '以后再说'])],
    # scene 0: the shadow walks right, the view on it
    scenes=[(45, [(SHADOW, [0, 600, 336, 30, 760, 336])])],
)

LEVEL1 = dict(events=[], dialogs=[[1] + door(0, 1120, 304, -1) + END], messages=[], choices=[], scenes=[])

STYLES = [[0, 0], [4, 1], [1, 0]]   # plain white, yellow bold, red
VARIABLE_TYPES = [2]                 # variable 0 is cleared at each level start


def block(body):
    return struct.pack('>i', len(body)) + body


def level(d):
    story = struct.pack('>h', len(d['events'])) + b''.join(shorts(s) for s in d['events'])
    story += struct.pack('>h', len(d['dialogs'])) + b''.join(shorts(s) for s in d['dialogs'])
    story += struct.pack('>h', len(d['messages'])) + b''.join(text(m) for m in d['messages'])
    story += struct.pack('>h', len(d['choices']))
    for t, lines in d['choices']:
        story += text(t) + struct.pack('>h', len(lines)) + b''.join(text(line) for line in lines)
    scenes = struct.pack('>h', len(d['scenes']))
    for steps, actors in d['scenes']:
        scenes += struct.pack('>h', steps) + shorts([a for a, _ in actors])
    for steps, actors in d['scenes']:
        scenes += b''.join(shorts(path) for _, path in actors)
    return block(story) + block(scenes)


def main():
    common = struct.pack('>h', len(STYLES)) + b''.join(shorts(s) for s in STYLES) + shorts(VARIABLE_TYPES)
    with open(OUT, 'wb') as f:
        f.write(block(common) + level(LEVEL0) + level(LEVEL1))


if __name__ == '__main__':
    main()
