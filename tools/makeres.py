#!/usr/bin/env python3
"""Writes the front end's placeholder resources into src/main/resources (run from the repo root):
one-colour PNG rectangles for every image the code names, bin/help_about.bin (the help and about
texts in the format MainCanvas.loadHelpInfo reads) and bin/s.bin (four one-note MIDI tracks)."""
import struct
import zlib

OUT = 'src/main/resources/'

# name: (width, height, colour)
IMAGES = {
    'logo': (120, 60, 0xc03030), 'sp': (120, 60, 0x30a030), 'cp': (120, 60, 0x3050c0),
    'mainMenu': (240, 320, 0x402818), 'scrollimg': (200, 40, 0xc8a060), 'paperimg': (200, 120, 0xe8d8b0),
    'choosebimg': (60, 20, 0x806040), 'signimg': (20, 20, 0xa02020), 'swordimg': (160, 40, 0xb0b0c0),
    'face': (60, 40, 0x806050), 'money': (12, 12, 0xe0c020), 'hp': (12, 12, 0xe02020),
    'border': (8, 8, 0x909090), 'num1': (70, 10, 0xf0f0f0), 'num2': (70, 10, 0xf0e060),
    'pro': (240, 320, 0x203040), 'plussign': (12, 12, 0x20c020), 'probe': (10, 10, 0xe0e020),
}

HELP = (
    '操作说明&'
    '方向键或 2 4 6 8：移动&'
    '5 键或确定键：攻击、确认&'
    '左软键：游戏菜单&'
    '右软键：人物菜单&'
    '菜单中方向键选择，确定键确认，右软键返回。&'
    '&'
    '主菜单&'
    '新游戏：从头开始&'
    '继续游戏：读取存档&'
    '帮助说明：本页&'
    '关于：游戏信息&'
    '退出游戏：结束程序&'
    '&'
    '帮助中左右键翻页。&'
    '触屏：点击底部的 << 和 >> 翻页，点击右下角返回。&'
    '&'
    '与人物交谈可得到线索，存档后可以用“继续游戏”接着玩。')
ABOUT = (
    '动作游戏&'
    '&'
    'MIDP 2.0 手机游戏&'
    '240 x 320&'
    '&'
    '美术与音乐为空白占位&'
    '&'
    '右软键返回')


def png(width, height, colour):
    row = b'\0' + bytes([colour >> 16, colour >> 8 & 255, colour & 255]) * width
    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data))
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', width, height, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(row * height)) + chunk(b'IEND', b''))


def utf(text):  # DataOutputStream.writeUTF for text without NUL or surrogates
    data = text.encode('utf-8')
    return struct.pack('>H', len(data)) + data


def midi(note):  # format 0, one track: one quarter note
    events = bytes([0, 0x90, note, 64, 96, 0x80, note, 0, 0, 0xff, 0x2f, 0])
    return (b'MThd' + struct.pack('>IHHH', 6, 0, 1, 96) + b'MTrk' + struct.pack('>I', len(events)) + events)


for name, (w, h, c) in IMAGES.items():
    open(OUT + name + '.png', 'wb').write(png(w, h, c))
open(OUT + 'bin/help_about.bin', 'wb').write(struct.pack('>i', 1) + utf(HELP) + struct.pack('>i', 1) + utf(ABOUT))
with open(OUT + 'bin/s.bin', 'wb') as f:
    for note in (60, 64, 67, 72):
        track = midi(note)
        f.write(struct.pack('>i', len(track)) + track)
