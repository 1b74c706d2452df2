#!/usr/bin/env python3
"""Writes scene/sPackage.dat, map.dat, bomb.dat and mapEx.dat into ../assets and the map tiles
into ../res/drawable (drawables that no code names). Readers: Script.loadScript, GameMap.loadMap, GameEngine.readItemData(2).
Package: short count; per entry short nameLen, UTF-8 name, int dataLen, data. All big-endian.
Scripts are text: one instruction a line, 'op arg...'; args: int, true/false, "string", [array], nul."""
import os, re, struct, zlib

HERE = os.path.dirname(os.path.abspath(__file__))
ASSETS = os.path.join(HERE, '..', 'assets')
DRAW = os.path.join(HERE, '..', 'res', 'drawable')

OPS = {'complete': 1, 'setScene': 2, 'item': 3, 'text': 4, 'ctrl': 5, 'set': 6, 'break': 7,
	'disappear': 0xB, 'choice': 0x10, 'gameOver': 0x12, 'team': 0x13, 'emy': 0x14, 'battle': 0x15,
	'addLog': 0x17, 'delLog': 0x18, 'skill': 0x19, 'equip': 0x1A, 'taskItem': 0x1B, 'god': 0x1C,
	'soul': 0x1D, 'exp': 0x1E, 'money': 0x1F, 'cg': 0x24, 'aside': 0x25, 'buyEquip': 0x28,
	'buyItem': 0x29, 'sellItem': 0x2A, 'sellEquip': 0x2B, 'rest': 0x2C, 'save': 0x2D,
	'charge': 0x30, 'taskFlag': 0x3E, 'refine': 0x42, 'soulRefine': 0x4E, 'teach': 0x4F,
	'sellSoul': 0x57, 'buySoul': 0x58, 'if': 255, 'else': 237, 'endif': 254}
TOKEN = re.compile(r'"[^"]*"|\[[^\]]*\]|\S+')


class Scene:
	def __init__(self):
		self.strs, self.arrs = [], []

	def s(self, t):  # T_STR word
		if t not in self.strs:
			self.strs.append(t)
		return 0x4000 + self.strs.index(t)

	def a(self, v):  # T_ARRAY word
		self.arrs.append(v)
		return 0x6000 + len(self.arrs) - 1

	def arg(self, t):
		if t[0] == '"':
			return self.s(t[1:-1])
		if t[0] == '[':
			return self.a([int(x) for x in t[1:-1].split(',')])
		if t in ('true', 'false'):
			return 0xE000 if t == 'true' else 0xE001
		if t == 'nul':  # getString gives "null", getInt 8191
			return 0xBFFF
		v = int(t)
		return 0xA000 + v if v >= 0 else 0xC000 - v

	def build(self, header, sprites, events):
		hw = [0xA000 + h if h < 0x1000 else h for h in header]  # small ints are literals
		sp = [[self.s(n), 0xE000, 0xE001, 0xE001, self.a([m, c * 16, r * 16, 0, 0, d])]
			for n, m, c, r, d in sprites]
		ev = []
		for kind, flag, cond, confirm, body in events:
			prop = [self.arg(str(kind)), self.arg(str(flag)), self.s(cond), self.arg(confirm)]
			acts = []
			for line in body.strip().splitlines():
				tok = TOKEN.findall(line)
				acts.append([OPS[tok[0]]] + [self.arg(t) for t in tok[1:]])
			ev.append((prop, acts))
		out = shorts([len(hw)] + hw) + shorts([len(sp)])
		out += b''.join(shorts([len(x)] + x) for x in sp) + shorts([len(ev)])
		for prop, acts in ev:
			out += shorts([len(prop)] + prop) + shorts([len(acts)])
			out += b''.join(shorts([len(x)] + x) for x in acts)
		out += shorts([len(self.strs)])
		for t in self.strs:
			b = t.encode('utf-8')
			out += shorts([len(b)]) + b
		out += shorts([0, len(self.arrs)])  # no int table
		return out + b''.join(shorts([len(x)] + x) for x in self.arrs)


def shorts(v):
	return struct.pack('>%dh' % len(v), *[x - 0x10000 if x > 0x7FFF else x for x in v])


def package(entries):
	out = struct.pack('>h', len(entries))
	for name, data in entries:
		n = name.encode('utf-8')
		out += struct.pack('>h', len(n)) + n + struct.pack('>i', len(data)) + data
	return out


def write(path, data):
	os.makedirs(os.path.dirname(path), exist_ok=True)
	with open(path, 'wb') as f:
		f.write(data)


# ---- maps: one char a tile, rows top to bottom; layer 1 is empty --------------------------
TILES = {'.': ('a003', 0x4a8c3c, 0), '=': ('a005', 0xc8a86a, 0), '#': ('a03', 0x6e6e6e, 0x8000),
	'H': ('a06', 0x8c3a2a, 0x8000), ',': ('a10', 0x9c7a4a, 0), 'R': ('a23', 0x505050, 0x8000),
	'T': ('a26', 0x1e5a28, 0x8000)}


def map_entry(rows):
	assert all(len(r) == 30 for r in rows) and len(rows) == 20
	names = sorted({c for r in rows for c in r}, key=list(TILES).index)
	w, h = len(rows[0]), len(rows)
	tiles = bytes(names.index(rows[y][x]) for x in range(w) for y in range(h))  # column-major
	out = bytes([2, w, h, 16, 16]) + tiles + struct.pack('>h', len(names))
	for c in names:
		n = TILES[c][0].encode()
		out += bytes([len(n)]) + n + struct.pack('>H', TILES[c][2])
	return out + bytes([w, h, 16, 16]) + b'\xff' * (w * h) + struct.pack('>h', 0)


M01 = ['##############################',
	'#HHHH...HHHHH.=...HHHHH......#',
	'#HHHH...HHHHH.=...HHHHH......#',
	'#HHHH...HHHHH.=...HHHHH......#',
	'#.............=..............#',
	'#.............=..............#',
	'#.............=..............#',
	'#.............=..............#',
	'#.............=..............#',
	'#=============================',
	'#=============================',
	'#.............=..............#',
	'#.............=..............#',
	'#.............=..............#',
	'#.............=..............#',
	'#.............=..............#',
	'#.......HHHHH.=...HHHHH.HHHH.#',
	'#.......HHHHH.=...HHHHH.HHHH.#',
	'#.......HHHHH.=...HHHHH.HHHH.#',
	'##############################']
M02 = ['RRRRRRRRRRRRRRRRRRRRRRRRRRRRRR',
	'R,,,,,,TT,,,,,,,,,,,,,,,,TT,,R',
	'R,,,,,,TT,,,,,,,,,,,,,,,,TT,,R',
	'R,,,,,,,,,,,,,,,,TTT,,,,,,,,,R',
	'R,,TT,,,,,,,,,,,,,,,,,,,,,,,,R',
	'R,,TT,,,,,,,,,,,,,,,,,,,,,,,,R',
	'R,,,,,,,,,,,,,,,,,,,,,,,,,,,,R',
	'R,,,,,,,,,,,,,,,,,,,,,,,,,,,,R',
	'R,,,,,,,,,,,,,,,,,,,,,,,,,,,,R',
	',,,,,,,,,,,,,,,,,,,,,,,,,,,,,R',
	',,,,,,,,,,,,,,,,,,,,,,,,,,,,,R',
	'R,,,,,,,,,,,,,,,,,,,,,,,,,,,,R',
	'R,,,,,,TT,,,,,,,,,,,,TT,,,,,,R',
	'R,,,,,,TT,,,,,,,,,,,,TT,,,,,,R',
	'R,,,,,,,,,,,,,,,,,,,,,,,,,,,,R',
	'R,,,TT,,,,,,,,,,,,,,,,,,,,,,,R',
	'R,,,TT,,,,,,,,,TTT,,,,,,,,,,,R',
	'R,,,,,,,,,,,,,,,,,,,,,,,,,,,,R',
	'R,,,,,,,,,,,,,,,,,,,,,,,,,,,,R',
	'RRRRRRRRRRRRRRRRRRRRRRRRRRRRRR']


def rows_dat(rows):  # bomb.dat / mapEx.dat entry: short n; per row byte count + shorts
	return struct.pack('>h', len(rows)) + b''.join(bytes([len(r)]) + shorts(r) for r in rows)


def png(path, rgb, w=16, h=16):
	raw = b''.join(b'\0' + bytes([rgb >> 16, rgb >> 8 & 255, rgb & 255]) * w for _ in range(h))
	chunk = lambda t, d: struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d))
	write(path, b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0))
		+ chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b''))


# ---- scene 0: 青石村 ---------------------------------------------------------------------------
# fighter ids (make_tables.py): 3 山贼 4 野狼 5 毒蛛 6 狼王 7 血魔尊者 8 木人桩; tasks 0 拜见村长
# 1 切磋武艺 2 讨伐狼王 4 血魔现世; other 2 狼王之牙; god 0 天眼珠 1 麒麟印; skill 3 回春术.
def menu(title, options, branches):  # choice, then one IF per option on temp
	body = 'choice false "%s" "%s"\nset "temp" "choice"' % (title, options)
	for i, b in enumerate(branches):
		if b:
			body += '\nif "temp=%d"\n%s\nendif' % (i, b.strip())
	return body


def npc(title, options, branches):
	return 'ctrl false\n%s\nctrl true\nbreak 0' % menu(title, options, branches)


S0 = Scene()
village = S0.build([1, S0.s('青石村'), S0.s('m01'), 0, 0, 0, S0.a([3])], [
	('萧云', 0, 15, 10, 2), ('村长', 5, 10, 5, 2), ('货郎', 6, 20, 5, 2), ('铁匠', 7, 10, 14, 2),
	('教头', 8, 20, 14, 2), ('掌柜', 9, 3, 5, 2), ('魂商', 10, 25, 14, 2), ('云游道人', 11, 26, 5, 2)], [
	(1, 10, 'null', 'false', '''
ctrl false
text 1 0 "萧云" "师父临终嘱咐，要我来青石村寻村长，说村外近来很不太平。"
text 2 1 "柳如烟" "师兄，一路行来妖气甚重，只怕真有古怪。"
text 3 0 "墨尘" "既来之则安之。先去拜见村长，问个明白。"
team [0,1,2]
addLog 0 true
taskFlag "0,160,80"
money 9 3000
item 9 0 3
item 9 11 1
equip 9 0 0
equip 9 2 0
soul 0 0 0 6
ctrl true
complete 1'''),
	(1, -1, 'sprite,1', 'false', '''
ctrl false
if "taskItem[2]>0"
text 0 0 "村长" "狼王之牙！少侠果然为青石村除了一大害！"
text 1 0 "萧云" "分内之事。只是血魔尊者仍在岭中，不可不防。"
text 0 0 "村长" "来日方长。青石村上下，永记诸位大恩。"
taskItem 0 2 1
cg 0 "狼王伏诛，青石村重归安宁。三人辞别村长，仗剑远行。江湖路远，后会有期。"
gameOver
else
''' + menu('村长：少侠有何事？', '打听消息,求取法器,修习天赋,告辞', ['''
if "event[20]=0"
text 0 0 "村长" "诸位来得正好！村东野外有狼王作乱，伤了不少乡亲。"
text 0 0 "村长" "还请诸位除此大害。不妨先找教头切磋，熟悉身手。"
addLog 2 true
delLog 0 true
addLog 1 false
addLog 4 false
taskFlag "1,352,96"
skill 9 0 3
set "event[20]" "1"
aside "萧云习得#B回春术"
else
text 0 0 "村长" "狼王盘踞在村东野外。岭中另有血魔尊者出没，切莫逞强。"
endif''', '''
if "event[21]=0"
text 0 0 "村长" "这两件法器乃先祖所遗，今日便赠予诸位。"
god 9 1 0
god 9 0 0
set "event[6]" "1"
set "event[21]" "1"
endif
text 0 0 "村长" "法器须安放在罗盘之上方能生效，老夫演示给你看。"
teach 2''', '''
text 0 0 "村长" "修行之道，贵在天赋。老夫便传你吐纳之法。"
set "event[287]" "1"
teach 1''', '']) + '\nendif\nctrl true\nbreak 0'),
	(1, -1, 'sprite,2', 'false', npc('货郎：客官要些什么？', '买道具,买装备,卖道具,卖装备', [
		'buyItem [0,1,2,3,6,9,11]', 'buyEquip [0,1,2,3,4,5]', 'sellItem', 'sellEquip'])),
	(1, -1, 'sprite,3', 'false', npc('铁匠：要打点什么？', '附魂,精魄合成,附魂指点,告辞', [
		'refine', 'soulRefine', 'text 0 0 "铁匠" "附魂之法，火候最要紧。看好了！"\nteach 4', ''])),
	(1, -1, 'sprite,4', 'false', npc('教头：来练练手？', '切磋,武艺指点,法器演练,告辞', ['''
text 0 0 "教头" "先拿木人桩试试身手！"
emy 8
emy 8
battle false true nul
if "isWin"
text 0 0 "教头" "好身手！"
exp 9 0 50
delLog 1 false
else
text 0 0 "教头" "再练练吧。"
endif''', '''
text 0 0 "教头" "临阵对敌，攻守进退各有门道，仔细看好。"
teach 0
emy 8
emy 8
emy 8
battle true true nul''', '''
if "god[1]=1"
text 0 0 "教头" "法器用得好，胜过十年苦功。来试试麒麟印！"
teach 3
emy 8
emy 8
emy 8
battle true true nul
else
text 0 0 "教头" "你还没有法器，先去向村长求取吧。"
endif''', ''])),
	(1, -1, 'sprite,5', 'false', npc('掌柜：客官打尖还是住店？', '住店歇息,记录行程,告辞', [
		'rest\naside "一夜安睡，气血灵力尽复。"', 'save', ''])),
	(1, -1, 'sprite,6', 'false', npc('魂商：上好的精魄，童叟无欺。', '买精魄,卖精魄,告辞', [
		'buySoul [0,1,2,3,4]', 'sellSoul', ''])),
	(1, -1, 'sprite,7', 'false', npc('道人：诸位与贫道有缘，可愿结一段仙缘？', '结缘,作罢', ['''
charge 4
if "point[4]=0"
text 0 0 "云游道人" "机缘未至，强求不得。诸位请回吧。"
else
text 0 0 "云游道人" "善哉，仙缘已结。"
endif''', ''])),
	(1, -1, 'area,464,144,16,32', 'false', 'setScene 1 32 176 1 true\ncomplete 0'),
])

# ---- scene 1: 青石岭 ---------------------------------------------------------------------------
S1 = Scene()
wilds = S1.build([2, S1.s('青石岭'), S1.s('m02'), 0, 1, 1, S1.a([3, 4, 5])], [
	('萧云', 0, 2, 10, 1), ('狼王', 16, 22, 6, 3), ('血魔尊者', 14, 26, 15, 3)], [
	(0, -1, 'null', 'false', 'if "event[11]=1"\ndisappear 1\nendif'),
	(1, 11, 'sprite,1', 'false', '''
ctrl false
text 0 0 "狼王" "嗷呜——！区区凡人，也敢闯本王的地盘！"
emy 6
emy 4
emy 4
battle true false nul
if "isWin"
text 1 0 "萧云" "狼王已除，带上狼王之牙回村复命吧。"
taskItem 9 2 1
disappear 1
taskFlag "0,160,80"
ctrl true
complete 1
else
ctrl true
break 0
endif'''),
	(1, -1, 'sprite,2', 'false', '''
ctrl false
text 0 0 "血魔尊者" "桀桀桀……又来了几个送死的娃娃。"
emy 7
battle false true nul
if "isWin"
text 0 0 "血魔尊者" "好……好厉害的后生！本座暂且退去！"
else
text 1 0 "萧云" "此魔功力深不可测，眼下还不是他的对手……"
endif
ctrl true
break 0'''),
	(1, -1, 'area,0,144,16,32', 'false', 'setScene 0 448 160 3 true\ncomplete 0'),
])

write(os.path.join(ASSETS, 'scene', 'sPackage.dat'), package([('0', village), ('1', wilds)]))
write(os.path.join(ASSETS, 'map.dat'), package([('m01', map_entry(M01)), ('m02', map_entry(M02))]))
# bomb rows {type 0 normal/1 elite, x, y, unused, dir -1 still/0 right/1 left/2 down/3 up}
write(os.path.join(ASSETS, 'bomb.dat'), package([('02', rows_dat([
	[0, 192, 152, 0, -1], [0, 128, 232, 0, 3], [1, 320, 232, 0, 0]]))]))
# decoration rows {GameMap.objData id, x, y (bottom), transform}
write(os.path.join(ASSETS, 'mapEx.dat'), package([('01', rows_dat([[9, 96, 112, 0]])),
	('02', rows_dat([[4, 400, 80, 0]]))]))
for name, rgb, _ in TILES.values():
	png(os.path.join(DRAW, name + '.png'), rgb)
