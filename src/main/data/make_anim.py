#!/usr/bin/env python3
# Writes ../assets/datPackage.dat: anim entries s0..s66, f0..f35, e0..e62 (formats: GameEngine.readClipData,
# readFrameData, readMotionData). Container: short count; per entry short nameLen, UTF-8 name, int len, bytes.
import struct, os

def clips(cells):  # cells: [(x, y, w, h)]
    return struct.pack('>h', len(cells)) + b''.join(bytes(c) for c in cells)

def frames(n):  # frame k = one part {clip k, dx 0, dy 0, dxMirrored 0, trans 0}
    return bytes([n]) + b''.join(bytes([1, k, 0, 0, 0, 0]) for k in range(n))

def motions(ms):  # ms: {id: [7-byte rows]}
    out = bytes([len(ms)])
    for i, rows in sorted(ms.items()):
        out += bytes([i, len(rows)]) + b''.join(bytes(r) for r in rows)
    return out

def grid(w, h, cols, rows):
    return [(c * w, r * h, w, h) for r in range(rows) for c in range(cols)]

def enc(v):
    return v if v >= 0 else 0x200 | -v

def packed(frame, delay, l, r, t):  # effect row: frame<<2|trans, delay, 40-bit L,R,T,B (10-bit sign-magnitude)
    v = enc(l) << 30 | enc(r) << 20 | enc(t) << 10
    return bytes([frame << 2, delay]) + v.to_bytes(5, 'big')

E = {}
# sprites: 32x48 cells, 8 per row; rows down, up, right, actions. Anchor tile centre, feet.
for m in range(67):
    E['s%d_c' % m] = clips(grid(32, 48, 8, 4))
    E['s%d_f' % m] = frames(32)
    row = lambda f, d: (f, 0, d, 16, 16, 46, 0)
    ms = {}
    for i, r in ((0, 0), (1, 1), (2, 2)):  # stand down/up/right
        ms[i] = [row(r * 8 + k // 3, 5) for k in range(6)]
    for i, r in ((3, 0), (4, 1), (5, 2)):  # walk down/up/right
        ms[i] = [row(r * 8 + 2 + k, 2) for k in range(6)]
    for i in range(6, 15):  # actions
        ms[i] = [row(24 + (i % 2) * 4 + k, 3) for k in range(4)]
    E['s%d_m' % m] = motions(ms)
# fighters: 64x80 cells, 4x3; anchor feet; art faces left; trans 0 everywhere
for m in range(36):
    E['f%d_c' % m] = clips(grid(64, 80, 4, 3))
    E['f%d_f' % m] = frames(12)
    row = lambda f, d: (f, 0, d, 32, 32, 80, 0)
    E['f%d_m' % m] = motions({
        0: [row(0, 6), row(1, 6)],                      # stand
        1: [row(10, 3), row(11, 3)],                    # magic (unused)
        2: [row(2, 4), row(2, 4)],                      # hurt
        3: [row(0, 6)],
        4: [row(3, 1)] * 4,                             # dead, 1 frame a tick
        5: [row(4 + k // 2, 2) for k in range(8)],      # attack
        6: [row(8, 1)] * 5,                             # back, 1 frame a tick, <= 8
        7: [row(9, 4), row(9, 4)],                      # miss
        8: [row(10, 3), row(11, 3), row(10, 3), row(11, 3)],  # skill 1, <= 8
        9: [row(5, 3), row(6, 1), row(7, 6)],           # skill 2, jumps while at index 1: delay 1
        10: [row(10, 1)] + [row(10 + k % 2, 2) for k in range(1, 13)],  # skill 3: jumps while at index 0 (delay 1); 13 for the full show
        11: [row(4, 30), row(6, 3), row(7, 3)],         # skill 4, frame 0 delay 30
        12: [row(10, 4), row(11, 4)],                   # skilling, loops
        13: [row(4 + k // 2, 1) for k in range(8)],     # spurt, 1 frame a tick, <= 20
        14: [row(10, 12)] + [row(10 + k % 2, 3) for k in range(5)],  # skill 5: delay0 >= 11, >= 5 frames
    })
# effects: E = shared image index (Effect.getEftImage); 64x64 cells, 4x4
def eft(t):
    for g, ts in ((1, (1, 2, 3, 4, 51, 52, 53, 54)), (5, (5, 6)), (28, (28, 29)), (31, (31, 32, 33)),
                  (34, (34, 35)), (38, (38, 39, 40, 41, 42, 43)), (45, (45, 46, 47, 48))):
        if t in ts:
            return g
    return t
# defined types: motion length must equal the short tables (GameData.effectMotion_12/44/45..48, Tools.effectMotion_31..37)
DEF = {12: 8, 31: 8, 32: 4, 33: 8, 36: 4, 37: 6, 44: 4, 45: 4, 46: 4, 47: 4, 48: 4}
for t in range(63):
    if eft(t) == t and t not in (31, 44):  # e31_c/_f must be absent; e44 uses its short clips
        E['e%d_c' % t] = clips(grid(64, 64, 4, 4))
        E['e%d_f' % t] = frames(4 if t == 37 else 16)  # e37 frames use Tools.effectClip_37 (4 clips)
    n = DEF.get(t, 4)
    E['e%d_m' % t] = motions({0: [packed(((t % 4) * 4 + k) % 16, 2, 32, 32, 32) for k in range(n)]})

out = struct.pack('>h', len(E))
for name, data in E.items():
    nb = name.encode('utf-8')
    out += struct.pack('>h', len(nb)) + nb + struct.pack('>i', len(data)) + data
path = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'assets', 'datPackage.dat')
os.makedirs(os.path.dirname(path), exist_ok=True)
open(path, 'wb').write(out)
print(len(E), 'entries,', len(out), 'bytes')
