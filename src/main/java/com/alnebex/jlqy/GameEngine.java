/*
 * Holds the game's shared state and runs each frame of the map screen. Static fields keep the
 * party, the inventory lists, task ids, the scripted-event handshake and the screen-effect flags;
 * the one instance drives the per-frame step and drawing. runGame advances scripts, roaming bombs,
 * sprites and the camera, and drawGame then queues the map, sprites, bombs, overlays and
 * transition shutters through Tools. Timed effects such as the light, hole, icon banner, film bars
 * and shutters call finish() when they end, which releases the Event registered by sender() so a
 * waiting script can resume. Data tables come from asset .dat files at startup, and initGame
 * spreads scene loading over several calls keyed by initIndex.
 */
package com.alnebex.jlqy;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

/**
 * Game logic and state. Most members are static and shared by every caller; the constructor stores
 * the single instance in me and builds the map and battle objects that later calls rely on.
 */
public final class GameEngine {
    /**
     * Column indices into each row of bombs. A row holds eight shorts: x, y, direction, state, a
     * leg step counter (RANK), an animation frame (INDEX), a follow countdown (COUNT) and a type.
     * This matches the short[n][8] rows that initBomb allocates.
     */
    public static final byte BOMB_COUNT = 6;
    public static final byte BOMB_DIR = 2;
    public static final byte BOMB_INDEX = 5;
    public static final byte BOMB_RANK = 4;
    /**
     * Pixels a patrolling bomb moves per frame along its axis. initBomb also uses it to place a
     * bomb part way along its first leg.
     */
    public static final int BOMB_SPEED = 4;
    public static final byte BOMB_ST = 3;
    public static final byte BOMB_TYPE = 7;
    public static final byte BOMB_X = 0;
    public static final byte BOMB_Y = 1;

    /**
     * Bomb states stored in the BOMB_ST column: waiting, patrolling, chasing the player, just
     * triggered a battle, and dead. moveBomb and drawBomb both skip dead bombs.
     */
    public static final byte BST_ATTACK = 3;
    public static final byte BST_DEAD = 4;
    public static final byte BST_FOLLOW = 2;
    public static final byte BST_MOVE = 1;
    public static final byte BST_STOP = 0;

    /**
     * Star field size and depth. init fills COUNT stars with z in 0..DEPTH-1, and draw sends a
     * star back to DEPTH when it passes the viewer or leaves the screen.
     */
    static final short COUNT = 150;
    static final short DEPTH = 100;

    /**
     * Direction codes. RIGHT/LEFT and DOWN/UP differ only in the low bit, so moveBomb reverses a
     * bomb with dir ^= 1 (0 becomes 1, 2 becomes 3).
     */
    public static final byte DIR_DOWN = 2;
    public static final byte DIR_LEFT = 1;
    public static final byte DIR_RIGHT = 0;
    public static final byte DIR_UP = 3;

    public static final byte FIGHTERMAX = 36;
    /**
     * Starting value of a chasing bomb's countdown. getSpeed divides the remaining gap by it, so
     * the bomb first closes a tenth of the distance per frame and a larger share as the count
     * falls toward 1.
     */
    public static final byte FOLLOW_MAX = 10;
    static short[] Pillars;
    /**
     * Chase trigger distance: a bomb reacts when both its x gap and its y gap to the player point
     * are under 31 px.
     */
    public static final int RANK_ATTACK = 31;
    /**
     * Patrol leg length. The step counter runs up to 13 before it wraps and the direction flips,
     * so a leg covers 13 frames, 52 px at BOMB_SPEED.
     */
    public static final int RANK_MOVE = 12;
    /**
     * Number of party fighters that initRole creates.
     */
    public static final byte ROLEMAX = 3;

    /**
     * Skill ids matched by the two drawSkillEft switches. In each case the animation length is set
     * and effects are scheduled on exact frames.
     */
    public static final byte SK_远战 = 1;
    public static final byte SK_飞星决 = 3;
    public static final byte SK_月牙剑光 = 4;
    public static final byte SK_炫日剑 = 5;
    public static final byte SK_破日剑 = 6;
    public static final byte SK_加血 = 7;
    public static final byte SK_归元咒 = 8;
    public static final byte SK_天启 = 9;
    public static final byte SK_幻刃 = 10;
    public static final byte SK_鬼月 = 11;
    public static final byte SK_阴风冥灵 = 12;
    public static final byte SK_万邪天灭 = 13;
    public static final byte SK_小喷火 = 14;
    public static final byte SK_毒单体 = 15;
    public static final byte SK_冥幻返照 = 16;
    public static final byte SK_星云冰爆 = 17;
    public static final byte SK_血爆 = 18;
    public static final byte SK_雷引 = 19;
    public static final byte SK_五雷轰顶 = 20;
    public static final byte SK_千皇雷烈 = 21;
    public static final byte SK_辉日圣华 = 22;
    public static final byte SK_觉醒 = 23;
    public static final byte SK_烈焰震击 = 24;
    public static final byte SK_尸毒 = 26;
    public static final byte SK_邪剑 = 27;
    public static final byte SK_血魔蚀主 = 31;
    public static final byte SK_元宝 = 32;
    public static final byte SK_麒麟吐火 = 33;
    public static final byte SK_火球 = 34;
    public static final byte SK_摄魂 = 35;
    public static final byte SK_爪痕 = 36;
    public static final byte SK_封印 = 37;
    public static final byte SK_远战2 = 38;
    public static final byte SK_远战3 = 39;
    public static final byte SK_远战4 = 40;
    public static final byte SK_远战5 = 41;
    public static final byte SK_远战6 = 42;

    static Battle battle;
    static boolean beSmall;
    /**
     * Enemy ids for the next battle. getEnemyTeam fills it with a random encounter and toBattle
     * with the ids that addEnemy queued.
     */
    public static byte[] enemyTeam;
    public static Equipment[] equip;
    static Event event; // Script中的Event
    /**
     * Limit for filmH. drawFilm clamps to 0..60 and calls finish() when either end is reached.
     */
    static final int filmHight_Max = 60;
    /**
     * Direction of the film bars: drawFilm adds filmSwitch * 5 to filmH each frame. A positive
     * value grows the bars, a negative one shrinks them and 0 holds them.
     */
    static int filmSwitch;
    /**
     * Colour pair of the skill flicker. Mode 0 alternates two colours and mode 1 another pair,
     * chosen in drawGame.
     */
    static int flashMode;
    /**
     * Flicker frames left, set by skillFlash. drawGame decrements positive values, so a negative
     * value never reaches 0 and the flicker continues until it is changed.
     */
    static int flashTime;
    /**
     * Step of the ellipse in drawHole, 0..15. The ellipse radius is step * 20 + 1.
     */
    static byte holeIndex;
    static short holeX;
    static short holeY;
    static int iconID;
    static int iconIndex;
    static int injueTime;
    static boolean isBattle;
    /**
     * Set by setRankEnd. initGame step 20 loads the new scene script only while it is set, and
     * steps 20 and 35 clear it.
     */
    static boolean isChangMap;
    static boolean isElite;
    /**
     * Transition mode read by drawGame. drawPassEffect sets it to 2 when its sweep ends, and
     * drawStartEffect sets it back to 0.
     */
    static int refreshMode;
    /**
     * While set, drawGame calls MyGameCanvas.drawOpenEft each frame.
     */
    static boolean isScreenFlash;
    static boolean isToTime;
    static boolean isVisible;
    /**
     * Item table indexed by item id; read from item.dat by initItem.
     */
    public static Item[] item;
    /**
     * Step of the light burst in drawLight. Growing runs 0..9 and then jumps to 15; shrinking
     * starts at 10.
     */
    static byte lightIndex;
    static short lightX;
    static short lightY;
    public static GameMap map; // 地图对象
    /**
     * Set by the constructor. initSprite hands it to every GameSprite it creates.
     */
    public static GameEngine me;
    public static int money; // 金钱
    public static Other[] other;
    static int path; // 需要运行的脚本路径
    /**
     * Camera target. run() recomputes it each frame from the controlled sprite unless isToPoint is
     * set; posY below works the same way.
     */
    public static int posX; // 当前的X坐标
    public static int posY; // 当前的Y坐标
    /**
     * Frame counter shared by both shutter sweeps. It must be reset to 0 before either sweep
     * starts.
     */
    static int refreshIndex;
    public static Fighter[] role;
    /**
     * Frames of vertical shake left. screenShake decrements positive values, so a negative value
     * shakes until it is reset.
     */
    static int shakeTime;
    static boolean showBomb;
    static boolean showHole;
    static boolean showIcon;
    static boolean showLight;
    /**
     * Skill table indexed by skill id; read from skill.dat by initSkill.
     */
    static Skill[] skill;
    static boolean smallHole;
    public static Soul[] soul;
    static GameSprite[] sprite; // NPC精灵
    public static byte spriteIndex; // 当前操作的角色
    /**
     * While set, bombs never start chasing and drawBomb uses image 35 for all of them. allInit
     * clears it; initGame clears it only when God.canMissBomb is false.
     */
    static boolean stopBomb;
    public static Talent[] talent;
    /**
     * Active main task ids, and below them side task ids. null means none, because addData and
     * removeData both treat null as the empty list.
     */
    static byte[] taskMain;
    static byte[] taskSub;
    // 星空背景中星星的坐标
    static short[] x;
    /**
     * Star y positions relative to the center, parallel to x and z.
     */
    static short[] y;
    /**
     * Star depth. draw lowers it by 4 each frame, and a smaller z projects the star farther from
     * the center.
     */
    static short[] z;
    /**
     * Shared generator behind both nextInt overloads and the star field.
     */
    static Random rnd = new Random();
    static byte gameRank = 0; // 当前的场景ID
    public static boolean gameFinish = false;
    /**
     * Owned equipment rows: an id followed by values copied from the Equipment table by getEquip.
     * Rows are removed by reference in dropEqip.
     */
    public static ArrayList<short[]> equips = new ArrayList<short[]>();
    /**
     * Stacks of {id, count}. getItem merges into an existing stack, capped at 99, and dropItem
     * removes a stack once it is used up.
     */
    public static ArrayList<short[]> items = new ArrayList<short[]>();
    /**
     * Soul stacks of {id, count, state, type}. getSoul merges only when the id, state and type all
     * match.
     */
    public static ArrayList<short[]> souls = new ArrayList<short[]>();
    /**
     * Story items stored as {id, count}. getItem tells them apart by comparing the target list
     * with this one.
     */
    public static ArrayList<short[]> others = new ArrayList<short[]>();
    /**
     * Party member indices. A length of 1 gives 1–2 enemies per encounter in getEnemyTeamLen; any
     * other length gives 2–3.
     */
    public static byte[] roleTeam = new byte[1];
    /**
     * Reset to 0 by initGame step 10.
     */
    public static int roleIndex = 0;
    /**
     * When false, drawGame covers the whole frame with a full-screen rect after drawing the scene.
     */
    static boolean isShowGame = true;
    /**
     * True means map.setMap draws the map; false replaces the map with a plain full-screen rect.
     */
    static boolean isNoMap = true;
    static boolean ismove = false;
    static boolean on = true;
    /**
     * When set, drawGame draws the fire loop on the controlled sprite each frame.
     */
    static boolean erupt = false;
    /**
     * Saved player position and facing, with -1 meaning unset. initSpirateXY applies them only
     * when x, y and dir are all set.
     */
    static short playX = -1;
    static short playY = -1;
    static short playDir = -1;
    /**
     * Strip width, in px, of both shutter sweeps.
     */
    static byte size = 15;
    /**
     * Flash counter used by drawScreenFlash; setScreenFlash sets it to twice the requested count.
     */
    static byte screenFlashTime = 0;
    static int screenFlashColor = 0xff000000;
    /**
     * While set, run() stops moving the camera target with the player.
     */
    static boolean isToPoint = false;
    /**
     * Enables the gift box and its countdown in runSpecialEvent.
     */
    static boolean isShowBox = true;
    /**
     * Pixels added to or taken from GameMap.setOffY on each shake frame.
     */
    static int shakeWave = 3;
    /**
     * Scene index that allInit starts a new game in.
     */
    static byte initRank = 0;
    /**
     * Enemies queued by addEnemy for toBattle, each stored as a one-byte array.
     */
    private static ArrayList<byte[]> vEnemys = new ArrayList<byte[]>();
    /**
     * Star field center. It is also half the screen size, so draw culls any point outside 0..480
     * by 0..320.
     */
    static int centerX = 240;
    static int centerY = 160;
    static boolean isOpen = false;
    /**
     * Index into drawPass's colour table, kept in 0..14.
     */
    static int passIndex = 0;

    /**
     * Index into drawAreaName's offset table, one step per frame. It goes back to 0 when the
     * banner finishes.
     */
    byte areaIndex;
    /**
     * One row {x, y, dx, dy} per bird, filled by initBirds and updated in drawFly1.
     */
    int[][] birds;
    /**
     * Bomb rows laid out by the BOMB_ columns; null when the map has no bomb data.
     */
    short[][] bombs;
    /**
     * Gift countdown in frames, counted up by runSpecialEvent.
     */
    int eventTime;
    short ex;
    short ey;
    int filmH;
    int h;
    boolean isAreaName;
    /**
     * Length of the running skill animation in frames. skillTime below is its frame counter, and
     * skillEvent and skillFlash fire only when skillTime equals their frame.
     */
    int skillFinshTime;
    int skillTime;
    /**
     * Set by hitSprite when the player stands at the interaction spot of a model 37 sprite;
     * touchID then holds that sprite's index.
     */
    boolean canTouch = false;
    byte touchID = -1;
    /**
     * Frames until the next gift: 1500 at first, then (level / 10) * 600 + 3000.
     */
    int nextEventTime = 1500;
    /**
     * Clip rects {x, y, w, h} that drawBox picks between for the box halves.
     */
    byte[][] boxClip = {
            {0, 0, 13, 21},
            {40, 0, 14, 23},
            {14, 0, 25, 23},
    };
    byte[][] buttonData = {
            {0, 1, 22, 22},
            {22, 0, 24, 24},
            {46, 10, 10, 14},
            {57, 10, 10, 14},
    };
    int BHIndex = 0;
    /**
     * Step counter for initGame. It must be reset before each new load so the whole sequence runs
     * again.
     */
    int initIndex = 0;
    /**
     * When true, the end of a skill animation calls actionOver. It is set back to true after every
     * animation, so clearing it skips only one.
     */
    boolean isOver = true;
    /**
     * Horizontal slide-in offset of the figure drawn during SK_麒麟吐火.
     */
    int qilinx = 0;
    /**
     * Divisor applied to a skill's MP cost in canUseSkill. At 1 the full cost is checked.
     */
    byte jn = 1;
    /**
     * Six clip rects for drawFlame: clips 0–2 for type 0 and clips 3–5 for every other type.
     */
    byte[][] FlameArray = {
            {0, 103, 18, 28},
            {19, 103, 19, 27},
            {39, 103, 18, 27},
            {62, 110, 13, 20},
            {76, 110, 14, 20},
            {91, 110, 13, 20},
    };
    byte[][] birdClip = {
            {0, 0, 32, 17},
            {0, 18, 40, 11},
            {0, 30, 38, 17},
    };
    /**
     * One row per bird frame. Columns 3 and 4 are the x indent when not flying and when flying,
     * and column 5 is the y indent.
     */
    byte[][] birdIndent = {
            {0, 0, 2, 9, 23, 2, -19},
            {1, 0, 2, 13, 27, 2, -13},
            {2, 0, 2, 13, 25, -3, -14},
            {1, 0, 2, 13, 27, 2, -13},
    };
    /**
     * Clip rects for the sword frames drawn by drawSword.
     */
    byte[][] swordData = {
            {30, 0, 11, 22},
            {25, 0, 5, 61},
            {10, 0, 15, 61},
            {0, 0, 10, 61},
    };
    /**
     * Scroll offset of drawSpace. It moves in 30 px steps and wraps at 240.
     */
    int runIndex = 0;
    int bglen = 240;
    /**
     * Taken from MyGameCanvas.me at construction. Used for the jump and black-hole views and for
     * reading saved records.
     */
    MyGameCanvas canvas;

    /**
     * Must run before any static helper that uses me, map or battle. It builds a 480 by 320 map.
     */
    public GameEngine(){
        me = this;
        canvas = MyGameCanvas.me;
        map = new GameMap(this, 480, 320);
        battle = new Battle(this);
    }

    /**
     * Returns a new array one element longer with add at the end, or a one-element array when data
     * is null. The caller must store the result. Duplicates are kept: adding 5 to {5} gives {5,
     * 5}.
     */
    public static byte[] addData(byte[] data, byte add){
        if(data == null){
            data = new byte[]{add};
        }else{
            int len = data.length;
            byte[] temp = new byte[len + 1];
            System.arraycopy(data, 0, temp, 0, len);
            temp[len] = add;
            data = temp;
        }
        return data;
    }

    /**
     * Queues an enemy index, cut to a byte, for the next toBattle.
     */
    public static void addEnemy(int index) {
        vEnemys.add(new byte[] {(byte)index});
    }

    /**
     * An id of -1 is ignored. Any other id is appended even if already present.
     */
    public static void addTask(int id, boolean isMain){
        if(id != -1){
            if(isMain){
                taskMain = addData(taskMain, (byte)id);
            }else{
                taskSub = addData(taskSub, (byte)id);
            }
        }
    }

    /**
     * Removes every copy of id. The list becomes null when nothing is left.
     */
    public static void delTask(int id, boolean isMain){
        if(isMain){
            taskMain = removeData(taskMain, (byte)id);
        }else{
            taskSub = removeData(taskSub, (byte)id);
        }
    }

    /**
     * Covers the visible screen area at the current camera offset with one colour, at the given
     * rank.
     */
    static void drawColorScreenBG(int color,int rank) {
        Tools.addRect((byte) 1, GameMap.setOffX, GameMap.setOffY, GameMap.screenWidth, GameMap.screenHeight, true, 0x14, color, rank);
    }

    /**
     * Fades the screen. Each call draws a full 480 by 320 rect in PASSCOLOR[passIndex]. On even
     * gameTime values it then moves passIndex one step up toward 14 when colorReduce is set, or
     * down toward 0 otherwise. Starting from passInit(true), it reaches 14 after 14 even frames.
     * It always returns false.
     */
    public static boolean drawPass(int color,boolean colorReduce) {
        int[] fullColors = {-16777216, -301989888, -587202560, -872415232, -1157627904, -1442840576, -1728053248,
                -2013265920, 1996488704, 1711276032, 1426063360, 1140850688, 855638016, 570425344, 285212672};
        // Entry 14 is never assigned, so it keeps the int default of 0.
        final int[] PASSCOLOR = new int[15];
        PASSCOLOR[0] = -301989888;
        PASSCOLOR[1] = -587202560;
        PASSCOLOR[2] = -872415232;
        PASSCOLOR[3] = -1157627904;
        PASSCOLOR[4] = -1442840576;
        PASSCOLOR[5] = -1728053248;
        PASSCOLOR[6] = -2013265920;
        PASSCOLOR[7] = 1996488704;
        PASSCOLOR[8] = 1711276032;
        PASSCOLOR[9] = 1426063360;
        PASSCOLOR[10] = 1140850688;
        PASSCOLOR[11] = 855638016;
        PASSCOLOR[12] = 570425344;
        PASSCOLOR[13] = 285212672;
        // Uses rank 999999, the largest rank used anywhere in this class.
        Tools.addRect((byte) 1, GameMap.setOffX, GameMap.setOffY, 480, 320, true, 20, PASSCOLOR[passIndex], 999999);
        if (MyGameCanvas.gameTime % 2 == 0) {
            if(colorReduce){
                if (passIndex < 14) {
                    passIndex++;
                }
            }else{
                if (passIndex > 0) {
                    passIndex--;
                }
            }
        }
        return false;
    }

    /**
     * Closing shutter. The screen is cut into strips size px wide; size 15 gives 480 / 15 + 1 = 33
     * strips. Strip i starts growing on frame i at 3 px per frame, capped at the strip width, so
     * the wave sweeps left to right. It ends once refreshIndex passes size / 3 + numX (38 with
     * size 15): refreshMode becomes 2 and the waiting event is released. refreshIndex must be 0 when
     * the effect starts.
     */
    static void drawPassEffect(int rank){
        int num = size;
        byte numX = (byte)(480 / num + 1);// 总折页数
        for(int i = 0 ; i < numX ; i++){
            // The strip width grows 3 px per frame once the strip's turn comes and is clamped to
            // 0..num. For example, at refreshIndex 10, strip 7 is 9 px wide and strip 12 is 0.
            Tools.addRect((byte) 1, GameMap.setOffX + num * i,
                    GameMap.setOffY, Math.max(0, Math.min(num, (refreshIndex - i) * 3)),
                    320, true, 20, -16777216, rank);
        }
        refreshIndex ++;
        if(refreshIndex > num / 3 + numX){
            refreshMode = 2;
            finish();
        }
    }

    /**
     * Opening shutter, the reverse sweep. Strip i shrinks 3 px per frame from frame i and slides
     * right as it shrinks, while strips whose turn has not come are drawn full width. Scene 26
     * uses white instead of black. When done, refreshMode returns to 0 and finish() is called.
     */
    static void drawStartEffect(int rank){
        int num = size;
        byte numX = (byte) (480 / num + 1);
        int numColor = -16777216;
        if (gameRank == 26) {
            numColor = -1;
        }
        if (refreshIndex <= size / 3 + numX) {
            for (int i = 0; i < numX; i++) {
                if (refreshIndex >= i) {
                    // The strip moves right by the same 3 px per frame that its width loses, so it
                    // collapses toward its right edge. For example, at refreshIndex 2, strip 0
                    // starts 6 px in and is 9 px wide.
                    Tools.addRect((byte) 1, GameMap.setOffX
                            + (refreshIndex - i) * 3 + num * i, GameMap.setOffY,
                            Math.max(0, num - (refreshIndex - i) * 3),
                            320, true, 20, numColor, rank);
                } else {
                    Tools.addRect((byte) 1, GameMap.setOffX + num * i,
                            GameMap.setOffY, num, 320, true, 20, numColor, rank);
                }
            }
            refreshIndex++;
        } else {
            // One extra call after the last drawn frame draws nothing and hands control back.
            refreshMode = 0;
            finish();
        }
    }

    /**
     * ArrayList.remove(Object) compares arrays by identity, so drop must be the very row object
     * taken from equips; a copy with equal values is not removed.
     */
    public static void dropEqip(short[] drop){
        equips.remove(drop);
    }

    // 减少道具数量, 用完时移除并返回true
    public static boolean dropItem(ArrayList<short[]> v, int id, int num){
        // Searches from the end, and only the first match found there is changed. An id that is
        // absent also returns true, so true means "none left" rather than "removed". For example,
        // {3, 5} with num 2 becomes {3, 3} and returns false; with num 5 the row is removed.
        for(int i = v.size() - 1 ; i >= 0 ; i --){
            short[] g = v.get(i);
            if(g[0] == id){
                if(g[1] <= num){
                    v.remove(i);
                    return true;
                }
                g[1] = (short)Math.max(0, g[1] - num);
                return false;
            }
        }
        return true;
    }

    /**
     * Takes a position in souls, not an id. A stack whose count is at or below num is removed: a
     * count of 3 minus 3 drops the row.
     */
    public static void dropSoul(int index, int num){
        short[] g = souls.get(index);
        if(g[1] > num){
            g[1] -= num;
        }else{
            souls.remove(index);
        }
    }

    /**
     * Releases the pending script wait: marks the registered Event's path as ended and forgets it.
     * A second call does nothing until sender registers another event.
     */
    public static void finish() {
        if (event != null) {
            event.setEnd(path);
            event = null;
        }
    }

    /**
     * Restores hp and mp to their maximums for every fighter in role.
     */
    static void fullHp(){
        for(int i = 0 ; i < role.length ; i ++){
            role[i].hp = role[i].hp_max;
            role[i].mp = role[i].mp_max;
        }
    }

    // 获取装备
    public static void getEquip(int id, boolean isShow){
        // Builds a seven-short row: {id, prop1, prop2, 0, 0, prop3, power} for type 4, and {id,
        // prop1, 0, 0, 0, 0, power} for types 0–3 and 5. Any other type adds nothing, but the
        // message is still shown when isShow is set.
        Equipment e = equip[id];
        switch(e.type){
        case 0:
        case 1:
        case 2:
        case 3:
        case 5:
            equips.add(new short[]{(short)id,e.prop1,0,0,0,0,e.power});
            break;

        case 4:
            equips.add(new short[]{(short)id,e.prop1,e.prop2,0,0,e.prop3,e.power});
            break;
        }
        if (isShow) {
            MyGameCanvas.setInfo("获得#G" + e.name);
        }
    }

    // 获取装备
    public static void getEquip(short[] eq){
        // Appends the given row as is, so the caller's array becomes the stored row.
        equips.add(eq);
    }

    /**
     * Linear search of Tools.FILESNAME. Returns the first matching index, or -1. name must not be
     * null, because equals is called on it.
     */
    public static short getImageIndex(String name) {
        for (int i = 0; i < Tools.FILESNAME.length; i++) {
            if (name.equals(Tools.FILESNAME[i])) {
                return (short) i;
            }
        }
        return -1;
    }

    /**
     * Returns the position of the first occurrence of id in b, or -1.
     */
    public static byte getIndex(byte id, byte[] b) {
        for (int i = 0; i < b.length; i++) {
            if (id == b[i]) {
                return (byte) i;
            }
        }
        return -1;
    }

    /**
     * Adds num of id to list v. The last row with that id, searched from the end, grows with a cap
     * of 99 (95 plus 10 gives 99); otherwise a new {id, num} row is appended. items must be the
     * table that matches v, because its names build the message. While a gift is showing, the text
     * goes to the gift display; otherwise, with isShow set, a v equal to others gets the
     * story-item wording.
     */
    public static void getItem(ArrayList<short[]> v, ItemInterface []items, int id, int num,boolean isShow){
        boolean [] isAdd = new boolean[]{true};
        for(int i = v.size() - 1 ; i >= 0 ; i --){
            short[] g = v.get(i);
            if(g[0] == id){
                g[1] = (short)Math.min(99, g[1] + num);
                isAdd[0] = false;
                break;
            }
        }
        if (isAdd[0]) {
            v.add(new short[] { (short) id, (short) num});
        }
        String str = "获得" + items[id].name;
        if(MyGameCanvas.showGift){
            MyGameCanvas.setGiftAbout(str + "x" + num);
        }else if(isShow){
            // ArrayList.equals compares elements in order, and arrays only by identity, so the
            // others list itself always matches.
            if(v.equals(others)){
                MyGameCanvas.setInfo(" 获得剧情道具#G" + items[id].name);
            }else{
                MyGameCanvas.setInfo("获得#G" + items[id].name + "#A" + "x" + num);
            }
        }
    }

    // 判断道具数量
    public static int getItemNum(ArrayList<short[]> v, ItemInterface []items, int id){
        // Returns the count in the last row with this id, or 0 when there is none.
        for(int i = v.size() - 1 ; i >= 0 ; i --){
            short[] g = v.get(i);
            if(g[0] == id){
                return g[1];
            }
        }
        return 0;
    }

    //获取金钱
    public static void getMoney(int num) {
        // num may be negative to spend money. The total is floored at 0, so spending 50 from 30
        // leaves 0.
        money += num;
        money = Math.max(0, money);
    }

    /**
     * Merges into a stack only when the id, state and type all match, capped at 99; otherwise
     * appends {id, num, state, type}. With isShow, type picks one of three message prefixes, so it
     * must be 0..2, and a state above 0 is added to the message as a "+state" suffix.
     */
    public static void getSoul(int id, int state, int type, int num, boolean isShow){
        boolean [] isAdd = new boolean[]{true};
        for(int i = souls.size() - 1 ; i >= 0 ; i --){
            short[] g = souls.get(i);
            if(g[0] == id && g[2] == state && g[3] == type){
                g[1] = (short)Math.min(99, g[1] + num);
                isAdd[0] = false;
                break;
            }
        }
        if (isAdd[0]) {
            souls.add(new short[] { (short)id, (short)num, (short)state,(short)type});
        }
        if (isShow) {
            String [] typeColor = new String[]{"#W", "#G", "#Y"};
            if(state == 0){
                MyGameCanvas.setInfo("获得#A" + num + "个" + typeColor[type] + soul[id].name );
            }else{
                MyGameCanvas.setInfo("获得#A" + num + "个" + typeColor[type] + soul[id].name + "+" + state);
            }
        }
    }

    /**
     * Returns the count of the last row in v with this id and state 0, or 0. Rows with any other
     * state are not counted.
     */
    public static int getSoulNum(ArrayList<short[]> v, ItemInterface []items, int id){
        for(int i = v.size() - 1 ; i >= 0 ; i --){
            short[] g = v.get(i);
            if(g[0] == id && g[2] == 0){
                return g[1];
            }
        }
        return 0;
    }

    /**
     * Per-frame step that covers the gap in count frames, using integer division toward zero. For
     * example, from (100, 50) to (130, 42) with count 10 gives (3, 0). When both parts are 0 the
     * step becomes (1, 1), even if the target is to the left or above. count must not be 0.
     */
    public static short []getSpeed(int x1,int y1,int x2,int y2,int count){
        short []s = new short[]{(short)((x2 - x1) / count),(short)((y2 - y1) / count)};
        if(s[0] == 0 && s[1] == 0){
            s[0] = 1;
            s[1] = 1;
        }
        return s;
    }

    /**
     * Compares name with the first column of GameData.tasks, which loadTasks fills. Returns -1
     * when there is no match.
     */
    public static int getTaskIndex(String name){
        for (int i = 0; i < GameData.tasks.length; i++) {
            if(name.equals(GameData.tasks[i][0])){
                return i;
            }
        }
        return -1;
    }

    /**
     * Scatters COUNT stars: x in -240..239 and y in -160..159 around the center, and z in 0..99.
     */
    static void init(){
        x = new short[COUNT];
        y = new short[COUNT];
        z = new short[COUNT];
        for (int i = 0; i < COUNT; i++) {
            // The >>> 1 clears the sign bit, so the modulo result is never negative.
            x[i] = (short) (((rnd.nextInt() >>> 1) % 480) - centerX);
            y[i] = (short) (((rnd.nextInt() >>> 1) % 320) - centerY);
            z[i] = (short) ((rnd.nextInt() >>> 1) % DEPTH);
            // A star at exactly the center would project onto the center at every depth. Moving it
            // to x 10 lets it drift outward like the others.
            if (x[i] == 0 && y[i] == 0) {
                x[i] = 10;
            }
        }
    }

    /**
     * Rebuilds sprite with one GameSprite per NPC row, each given its own index. With null input,
     * sprite stays null; drawSprite and moveSprite both skip a null array.
     */
    public static void initSprite(short[][] npc) {
        sprite = null;
        if (npc == null) {
            System.out.println("Load npc Data Fail");
        } else {
            sprite = new GameSprite[npc.length];
            for (int i = 0; i < sprite.length; i++) {
                sprite[i] = new GameSprite(me, i);
                sprite[i].init(npc[i]);
            }
        }
    }

    /**
     * True when no model 37 sprite has a state other than 7. Also true when there are no such
     * sprites.
     */
    public static boolean isAllOpen() {
        for (int i = 0; i < sprite.length; i++) {
            if (sprite[i].curStates != 7 && sprite[i].modle == 37) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when every listed sprite index passes isOpen. An empty group gives true.
     */
    public static boolean isAllOpen(short[] group) {
        for (int i = 0; i < group.length; i++) {
            if(!isOpen(group[i])){
                return false;
            }
        }
        return true;
    }

    /**
     * A sprite counts as open only if it is model 37 and in state 7.
     */
    public static boolean isOpen(int index){
        return sprite[index].curStates == 7 && sprite[index].modle == 37;
    }

    /**
     * Splits each line of task.txt on spaces into one row of GameData.tasks. The pre-sized
     * two-column rows are replaced, so each row's length follows its line. getTaskIndex matches
     * column 0.
     */
    public static void loadTasks() throws IOException {
        String[] lines = Event.splitString(Script.loadTxt("task.txt"), "\n");
        int len = lines.length;
        GameData.tasks = new String[len][2];
        for (int i = 0; i < len; i++) {
            GameData.tasks[i] = Event.splitString(lines[i], " ");
        }
    }

    // 0 到 max 之间的随机数
    public static int nextInt(int max) {
        // Returns a value in 0..max inclusive; nextInt(2) gives 0, 1 or 2. max must be at least 0,
        // or the modulo divides by zero or less.
        return Math.abs(rnd.nextInt()) % (max + 1);
    }

    // min 到 max 之间的随机数
    public static int nextInt(int min, int max) {
        // The bounds may come in either order and are both inclusive; nextInt(3, 4) gives 3 or 4.
        // Equal bounds return that value without drawing a random number.
        if (min != max) {
            if (min > max) {
                int temp = min;
                min = max;
                max = temp;
            }
            min = Math.abs(rnd.nextInt()) % (max - min + 1) + min;
        }
        return min;
    }

    /**
     * Clears the isStop flag on every sprite.
     */
    static void  noStop(){
        for (int i = 0; i < sprite.length; i++) {
            sprite[i].isStop = false;
        }
    }

    /**
     * Sets the fade start for drawPass: 0 when isBack is set, 14 otherwise, which are the two ends
     * drawPass steps between.
     */
    static void passInit(boolean isBack){
        passIndex = 14;
        if(isBack){
            passIndex = 0;
        }
    }

    /**
     * Works in two passes: the first counts the survivors, the second copies them. Every copy of
     * del is removed. When nothing survives the result is null rather than an empty array, and
     * null input returns null. For example, {2, 5, 2} minus 2 gives {5}.
     */
    public static byte[] removeData(byte[] data, byte del){
        if(data != null){
            int len = data.length;
            for(int i = 0 ; i < data.length ; i ++){
                if(data[i] == del){
                    len--;
                }
            }
            if(len == 0){
                data = null;
            }else{
                byte[] temp = new byte[len];
                int theLen = 0;
                for(int i = 0 ; i < data.length ; i ++){
                    if(data[i] != del){
                        temp[theLen] = data[i];
                        theLen ++;
                    }
                }
                data = temp;
            }
        }
        return data;
    }

    /**
     * Runs while shakeTime is nonzero. run() calls it after map.moveSrceen, so the offset it adds
     * applies to the camera of the current frame.
     */
    public static void screenShake(){
        if(shakeTime != 0){
            if (shakeTime > 0) {
                shakeTime--;
            }
            // Moves the view down by shakeWave on even gameTime values and up on odd ones.
            GameMap.setOffY = MyGameCanvas.gameTime % 2 == 0 ? GameMap.setOffY + shakeWave : GameMap.setOffY - shakeWave;
        }
    }

    /**
     * 
     * @param event
     *            EVENT对象
     * @param path
     *            当前运行的EVENT
     */
    public static void sender(Event event, int path) {
        // Releases any earlier waiter through finish() before registering this event and path, so
        // only one wait is pending at a time. The effect that later calls finish() ends it.
        finish();
        GameEngine.event = event;
        GameEngine.path = path;
    }

    /**
     * Switches the canvas to status 14 and marks the game as finished.
     */
    public static void setGameFinish() {
        MyGameCanvas.setST((byte) 14);
        gameFinish = true;
    }

    /**
     * Stores a spawn position, facing and visibility for initSpirateXY to apply on the next scene
     * load.
     */
    public static void setPlayXY(int x, int y, int dir, boolean show) {
        GameEngine.playX = (short) x;
        GameEngine.playY = (short) y;
        GameEngine.playDir = (short) dir;
        GameEngine.isVisible = show;
    }

    /**
     * Requests a scene change: status 14, the target scene index cut to a byte, and isChangMap, so
     * initGame step 20 loads that scene's script. It also clears Event.isChangeMap.
     */
    public static void setRankEnd(int index) {
        MyGameCanvas.setST((byte) 14);
        isChangMap = true;
        gameRank = (byte) index;
        Event.isChangeMap = false;
    }

    /**
     * time is a count of flashes. The counter is doubled and drawScreenFlash draws only on odd
     * values, so a time of 3 lasts 6 frames with 3 of them drawn. The byte cast wraps for time
     * above 63.
     */
    static void setScreenFlash(int time, int color) {
        screenFlashTime = (byte) (time * 2);
        screenFlashColor = color;
    }

    /**
     * Starts the ellipse effect. A small hole starts at step 15 and shrinks to 0; otherwise it
     * grows from 0 to 15. drawHole calls finish() at the end in both cases.
     */
    static void showHole(int x, int y, boolean small){
        smallHole = small;
        showHole = true;
        holeIndex = (byte) (smallHole  ? 15 : 0);
        holeX = (short) x;
        holeY = (short) y;
    }

    /**
     * Starts the icon banner for image slot index. drawIcon runs it for 24 frames.
     */
    public static void showIcon(int index){
        showIcon = true;
        iconIndex = 0;
        iconID = index;
    }

    /**
     * Starts the light burst. A small burst begins at step 10 and shrinks; otherwise it grows from
     * 0.
     */
    static void showLight(int x, int y, boolean small){
        beSmall = small;
        showLight = true;
        lightIndex = (byte) (beSmall  ? 10 : 0);
        lightX = (short) x;
        lightY = (short) y;
    }

    /**
     * Moves the queued enemies into enemyTeam in queue order and empties the queue. The isElite
     * field is cleared whatever is passed; the parameter only makes the battle one that cannot be
     * escaped, and isGiveup allows losing. Like bomb(), it then switches to status 20.
     */
    public static void toBattle(boolean isElite, boolean isGiveup) {
        GameEngine.isElite = false;
        // The byte cast limits how many queued enemies can be read to 127.
        byte len = (byte) vEnemys.size();
        GameEngine.enemyTeam = new byte[len]; // 分出敌人
        for (int i = 0; i < len; i++) {
            GameEngine.enemyTeam[i] = vEnemys.get(i)[0];
        }
        vEnemys.clear();
        Battle.canEscape = !isElite;
        Battle.canLose = isGiveup;
        GameSprite.findPath = false; // 结束寻路
        MyGameCanvas.setST((byte) 20);
    }

    /**
     * Enters status 25. The text goes through changeString with width 11 when there is no picture
     * and 7 when there is one, and the literal string "null" clears it. img 1..12 selects an entry
     * of CG_IMG; 0 or less shows no picture.
     */
    public static void toBlackStatus(int img, String string) {
        MyGameCanvas.canPass = false;
        MyGameCanvas.index = 0;
        MyGameCanvas.setST((byte) 25);
        if(string.equals("null")){
            MyGameCanvas.blackWord = null;
        }else{
            if(img == 0){
                MyGameCanvas.blackWord = MyGameCanvas.changeString(string, 11);
            }else{
                MyGameCanvas.blackWord = MyGameCanvas.changeString(string, 7);
            }
        }
        MyGameCanvas.cgImgID = -1;
        // Image ids for img values 1 through 12, in that order.
        final short[] CG_IMG = {0xd9, 0xd6, 0xda, 0xd1, 0xd0, 0xd4, 0xd8,
                0xd3, 0xd5, 0xd7, 0xcf, 0xd2,};
        if (img - 1 < 0) {
            img = 0;
        }
        if(img != 0){
            MyGameCanvas.cgImgID = CG_IMG[img - 1];
        }
    }

    /**
     * Sets the menu title and options, starts the cursor at choice 0 and enters status 11.
     */
    static void toChooseStatus(String name, String[] options, boolean canUseRS) {
        MyGameCanvas.title = name;
        MyGameCanvas.option = options;
        MyGameCanvas.choice = 0;
        MyGameCanvas.setST((byte) 11);
        MyGameCanvas.canUseRS = canUseRS;
    }

    /**
     * Counts one finished action in Battle.wait. Skill animations call it when they end, unless
     * isOver was cleared.
     */
    void actionOver(){
        Battle.wait ++;
    }

    /**
     * Resets state for a new game: the start scene, no tasks, zero money, fresh script variables,
     * a one-member team holding index 0, rebuilt fighters and empty inventories. God state is
     * reset by removing every slot and copying back the bGods snapshot taken in initGod, so
     * initGod must have run first.
     */
    public void allInit(){
        playX = -1;
        playY = -1;
        playDir = -1;
        gameRank = initRank;
        gameFinish = false;
        stopBomb = false;
        taskMain = null;
        taskSub = null;
        Script.scriptVar = new byte[Script.SCRIPTVARMAX];
        money = 0;
        roleTeam = new byte[1];
        spriteIndex = roleTeam[0];
        Battle.stopBattle = false;
        for(int i = 0 ; i < role.length ; i++){
            role[i].initFighter((byte)i, false);
        }
        items.clear();
        equips.clear();
        souls.clear();
        others.clear();
        for(int i = 0 ; i < God.disc.length ; i++){
            God.removeGod(i);
        }
        for(int i = 0 ; i < God.gods.length ; i++){
            God.gods[i] = God.bGods[i];
        }
        God.orders = null;
    }

    /**
     * Starts a battle when a bomb reaches the player. It rolls enemyTeam from the map's enemy list
     * and calls setStates(-1) on the player sprite with its frame reset. Escape is allowed and
     * losing is not, the scripted battle id is cleared, and the status becomes 20.
     */
    public void bomb(boolean isElite) {
        GameEngine.isElite = isElite;
        getEnemyTeam();
        sprite[spriteIndex].setStates(-1);
        sprite[spriteIndex].index = 0;
        Battle.canEscape = true;
        Battle.canLose = false;
        Battle.curBattleEvent = -1;
        Battle.stopBattle = false;
        GameSprite.findPath = false;
        MyGameCanvas.setST((byte) 20);
    }

    /**
     * limit 0 never allows the skill, and MP below lossMP / jn blocks it. limit 3 works anywhere,
     * 2 only in battle and 1 only outside battle; any other limit returns false. For example,
     * lossMP 30 with jn 1 needs 30 MP.
     */
    public boolean canUseSkill(Fighter fighter, Skill skill, boolean inBattle) {
        if (skill.limit == 0 || fighter.mp < skill.lossMP / jn) {
            return false;
        }
        if (skill.limit == 3) {
            return true;
        }
        return inBattle ? skill.limit == 2 : skill.limit == 1;
    }

    /**
     * Passes the input state to the controlled sprite.
     */
    public void ctrlPlay(int[] wasd) {
        sprite[spriteIndex].ctrl(wasd);
    }

    public void ctrlReleased(int code) {
        sprite[spriteIndex].ctrlRelease();
    }

    /**
     * Each call moves every star 4 units nearer and projects it with scale 64 / (z + 32). A star
     * at x 100 lands 100 px right of center at z 32, and 200 px right at z 0. Stars past z -31 or
     * off screen restart at DEPTH. Brightness falls into three bands by z, and the dot size is
     * (DEPTH - z) / 50 px, at least 1.
     */
    void draw(Canvas g1, Paint paint) {
        for (int i = 0; i < COUNT; i++) {
            z[i] -= 4;
            // Recycling below -31 keeps z + 32 at 1 or more, so the divisions below never divide
            // by zero.
            if (z[i] < -31) {
                z[i] = DEPTH;
            }
            int xi = x[i] * (32 * 2) / (z[i] + 32);
            int yi = y[i] * (32 * 2) / (z[i] + 32);
            xi += centerX;
            yi += centerY;
            if (xi < 0 || xi > centerX * 2) {
                z[i] = DEPTH;
            }
            if (yi < 0 || yi > centerY * 2) {
                z[i] = DEPTH;
            }
            if (z[i] > DEPTH / 2) {
                paint.setColor(0xff808080);
            } else if (z[i] > DEPTH / 4) {
                paint.setColor(0xffc0c0c0);
            } else {
                paint.setColor(0xffffffff);
            }
            int w = (DEPTH - z[i]) / (DEPTH / 2);
            if (w == 0) {
                w = 1;
            }
            g1.drawRect(xi, yi, xi + w, yi + w, paint);
        }
    }

    void drawAreaName(int offx, int offy, int rank) {
        // 区域名称滑入、停留、滑出的纵向偏移
        byte[] offsetY = {-30, -24, -20, -16, -12, -8, -4,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                -4, -8, -12, -16, -20, -24, -30};
        // The banner slides in over 7 frames, holds while the table entries are 0, then slides out
        // over 7, using one offsetY entry per call.
        String name = Event.getString(map.mapName);
        byte len = (byte) name.length();
        // The frame is 30 px per character plus 16 wide; a 4-character name gives 136 px.
        MyGameCanvas.drawFrame_3((short) 333, GameData.imgDatFr0, offx, offy + offsetY[areaIndex], len * 30 + 16, 40,
                -9621972, rank);
        // The text is centered at 20 px per character inside that frame, shifted 12 px right.
        Tools.addString((byte) 4, name, offx + 12 + (len * 30 + 16) / 2 - len * 20 / 2, offsetY[areaIndex] + (offy + 25),
                3, -1, rank, 20);
        // When the table is used up, the banner switches off and its index goes back to the start.
        if (++areaIndex >= offsetY.length) {
            areaIndex = 0;
            isAreaName = false;
        }
    }

    /**
     * The frame table cycles clip rows 0, 1, 2, 1, holding each for three gameIndex ticks. The
     * matching birdIndent row gives the x indent from column 4 when flying or column 3 otherwise,
     * and the y indent from column 5.
     */
    void drawBird(int x , int y , boolean isFly,int rank){
        byte[] frame = {0, 0, 0, 1, 1, 1, 2, 2, 2, 1, 1, 1};
        byte index = frame[GameMIDlet.gameIndex % frame.length];
        Tools.addImage(0x1f, x - birdIndent[index][isFly ? 4 : 3], y - birdIndent[index][5], birdClip[index], 0x24, (byte)0, rank);
    }

    /**
     * Draws a filled 13 by 10 ellipse centered on x, y at rank 30.
     */
    public void drawBlackHole(int x,int y){
        BHIndex ++;
        Tools.addARC((byte)2, x - 13 / 2, y - 10 / 2, 13, 10, 0, 360, true, 0x14, 0x0, 30);
    }

    /**
     * Draws each live bomb with a shadow and a 20 px wide frame chosen by its BOMB_INDEX column,
     * at depth y + 30. While stopBomb is set, image 35 replaces both type images.
     */
    public void drawBomb(){
        if(bombs != null){
            if(showBomb){
                for(int i = 0 ; i < bombs.length ; i ++){
                    if(bombs[i][BOMB_ST] != BST_DEAD){
                        drawShandow(bombs[i][BOMB_X],bombs[i][BOMB_Y],14,6,0xff000000,30);
                        Tools.addImage(stopBomb ? 35 : (bombs[i][BOMB_TYPE] == 0 ? 33 : 34),bombs[i][BOMB_X] - 8 ,bombs[i][BOMB_Y] - 4,bombs[i][BOMB_INDEX] * 20,0,20,41,0x24,(byte)0,bombs[i][BOMB_Y] + 30);
                    }
                }
            }
        }
    }

    /**
     * Draws the gift box 134 px in from the right edge of x. Once isToTime is set, the box
     * switches to clip 1 for the first 3 of every 60 frames and clip 2 otherwise, and the claim
     * button is drawn. Before that, the lid cycles clips 0 and 1 in two-frame steps. Each clip is
     * drawn twice, the second time with transform 1.
     */
    void drawBox(int x, int y){
        byte[] box = {0,0,1,1};
        Tools.addImage(13,x + 480 - 134, y,0x14,(byte)0,9999);
        if(isToTime){
            if((byte)(GameMIDlet.gameIndex % 60) < 3){
                Tools.addImage(0xcb,x + 480 - 115, y + 32,boxClip[1],0x24,(byte)0,9999);
                Tools.addImage(0xcb,x + 480 - 115 + 14, y + 32,boxClip[1],0x24,(byte)1,9999);
            }else{
                Tools.addImage(0xcb,x + 480 - 114, y + 32,boxClip[2],0x24,(byte)0,9999);
                Tools.addImage(0x140,x + 480 - 114 - 2, y + 32 + 4,(GameMIDlet.gameIndex % 3) * 36,0,33,28,0x24,(byte)0,9999);
            }
            drawButton(x + 480 - 20 - 20, y + 34, GameMIDlet.gameIndex % 2 == 0, 3, 9999);
        }else{
            byte index = box[GameMIDlet.gameIndex % 4];
            Tools.addImage(0xcb,x + 480 - 114 - (index == 0 ? 0 : 1), y + 32,boxClip[index],0x24,(byte)0,9999);
            Tools.addImage(0xcb,x + 480 - 114 - (index == 0 ? 0 : 1) + (index == 0 ? 13 : 14), y + 32,boxClip[index],0x24,(byte)1,9999);
        }
    }

    /**
     * Only type 3 draws anything: the 66 by 26 region at row 0 when isPoint is set, or row 26
     * otherwise, shifted 20 px left. Other types draw nothing.
     */
    public void drawButton(int x,int y,boolean isPoint,int type,int rank){
        if(isPoint){
            switch(type){
            case 3:
                Tools.addImage(45, x - 20, y, 0, 0, 66, 26, 0x24, (byte)0, rank);
                break;
            }
        }else{
            switch(type){
            case 3:
                Tools.addImage(45, x - 20, y, 0, 26, 66, 26, 0x24, (byte)0, rank);
                break;
            }
        }
    }

    /**
     * Moves the bars 5 px per frame in filmSwitch's direction and clamps them to 0..60. Reaching
     * either end stops the motion and calls finish() once. Starting from 0 with filmSwitch 1,
     * finish() fires on the 13th frame, when 65 exceeds 60. The bars are drawn every frame at
     * their current height.
     */
    public void drawFilm(){
        filmH += filmSwitch * 5;
        if(filmH < 0){
            filmH = 0;
            filmSwitch = 0;
            finish();
        }else if(filmH > filmHight_Max){
            filmH = filmHight_Max;
            filmSwitch = 0;
            finish();
        }
        Tools.addImage(385, GameMap.setOffX, GameMap.setOffY + filmH - 73, 20, (byte)3, 4999);
        Tools.addImage(385, GameMap.setOffX, GameMap.setOffY + 320 + 73 - filmH, 36, (byte)0, 4999);
    }

    /**
     * type 0 plays clips 0–2 and any other type clips 3–5, two gameTime frames per clip. Clips 1
     * and 4 are drawn 1 px left.
     */
    public void drawFlame(int x, int y,int type,int rank){
        final byte [] frame_a = {0,0,1,1,2,2};
        final byte [] frame_b = {3,3,4,4,5,5};
        final byte [] frame = (type == 0 ? frame_a : frame_b);
        byte [] offsetX = {0,-1,0,0,-1,0};
        Tools.addImage(0x125, offsetX[frame[MyGameCanvas.gameTime % frame.length]] + x, y, FlameArray[frame[MyGameCanvas.gameTime % frame.length]], 0x2, (byte)0, rank);
    }

    /**
     * Draws and moves each bird, with its x measured from a point that centers image 0x102's width
     * in 480 px. A bird past x 260 or above y -20 respawns 40–60 px off the left at height
     * 70..100, speed 3 or 4, rising 1 px per frame. initBirds must run first.
     */
    void drawFly1(int rank){
        for(int j = 0 ; j < birds.length ; j ++){
            drawBird(birds[j][0]+(480 - Tools.getImage(0x102).getWidth()) / 2, birds[j][1],false,rank);
            birds[j][0] += birds[j][2];
            birds[j][1] += birds[j][3];
            if(birds[j][0] > 260 || birds[j][1] < -20){
                birds[j][0] = -nextInt(40,60);
                birds[j][1] = nextInt(70,100);
                birds[j][2] = nextInt(3,4);
                birds[j][3] = -1;
            }
        }
    }

    /**
     * Queues one frame of the map screen. During a flicker, frames whose colour is not white cover
     * the screen and return at once, so nothing else is drawn that frame; white frames fall
     * through to the normal scene. The overlays that follow are queued at ranks 4999 to 9000, and
     * the transition layers last at 5000.
     */
    public void drawGame(Canvas g1, Paint paint) {
        if(flashTime != 0){
            if(flashTime > 0){
                flashTime--;
            }
            int color = 0;
            switch(flashMode){
            case 0: 
                color = GameMIDlet.gameIndex % 2 == 0 ? 0xff000000 : 0xffffffff;
                break;
            case 1: 
                color = GameMIDlet.gameIndex % 2 == 0 ? 0xffffffff : 0xffff0000;
                break;
            }
            if(color != 0xffffffff){
                Tools.addRect((byte) 1, GameMap.setOffX, GameMap.setOffY, 480, 320, true, 20, color ,5000);
                return;
            }
        }
        // Puts a control hint image in the bottom corner away from the player: bottom-left when
        // the player is more than 20 px right of the screen center, bottom-right otherwise.
        if(MyGameCanvas.gameStatus == 7 && Script.isUserCtrl){
            if(sprite[spriteIndex].ax > GameMap.setOffX + GameMap.screenWidth / 2 + 20){
                Tools.addImage(0x16c, GameMap.setOffX, GameMap.setOffY + 320 - 40, 0, 0, 90, 39, 0, (byte)0, 9000);
            }else{
                Tools.addImage(0x16c, GameMap.setOffX + 480 - 90, GameMap.setOffY + 320 - 40, 0, 0, 90, 39, 0, (byte)0, 9000);
            }
        }
        // With God.canMissBomb, a bomb toggle image sits on the same side as the hint. Its row 0
        // is drawn while stopBomb is set and row 30 otherwise.
        if(MyGameCanvas.gameStatus == 7 && Script.isUserCtrl && God.canMissBomb){
            if(sprite[spriteIndex].ax > GameMap.setOffX + GameMap.screenWidth / 2 + 20){
                if(stopBomb){
                    Tools.addImage(0x189, GameMap.setOffX +  480 - 383, GameMap.setOffY + 320 - 32, 0, 0, 93, 30, 0, (byte)0, 9000);
                }else{
                    Tools.addImage(0x189, GameMap.setOffX +  480 - 383, GameMap.setOffY + 320 - 32, 0, 30, 93, 30, 0, (byte)0, 9000);
                }
            }else{
                if(stopBomb){
                    Tools.addImage(0x189, GameMap.setOffX +  480 - 195, GameMap.setOffY + 320 - 32, 0, 0, 93, 30, 0, (byte)0, 9000);
                }else{
                    Tools.addImage(0x189, GameMap.setOffX +  480 - 195, GameMap.setOffY + 320 - 32, 0, 30, 93, 30, 0, (byte)0, 9000);
                }
            }
        }
        // Outside scene 0, black bars fill the side margins of a map narrower than 480 px, each
        // (480 - mapW) / 2 wide; mapW 400 gives 40 px bars.
        if (gameRank != 0) {
            Tools.addRect((byte) 1, GameMap.setOffX, GameMap.setOffY, (480 - GameMap.mapW) / 2, 320, true, 20, 0xff000000 ,4999);
            Tools.addRect((byte) 1, GameMap.setOffX  + (GameMap.mapW + 480) / 2, GameMap.setOffY, (480 - GameMap.mapW) / 2, 320, true, 20, 0xff000000 ,4999);
        }
        if (isNoMap) {
            map.setMap(g1, paint);
        } else {
            System.out.println("isNoMap is false!");
            drawColorScreenBG(-16777216, 0);
        }
        drawHole();
        drawSprite(g1, paint);
        if (erupt) {
            drawRoleFire(sprite[spriteIndex].x - 8, sprite[spriteIndex].y - 84, sprite[spriteIndex].y);
        }
        drawBomb();
        drawLight();
        // Weather is drawn only over a drawn map whose background is not black.
        if (!GameMap.blackBG && isNoMap) {
                map.drawWeather(0x7d0);
        }
        drawInterFace(g1,GameMap.setOffX,GameMap.setOffY,5000);
        drawIcon(GameMap.setOffX, GameMap.setOffY + 80, 0x7d0);
        if (isScreenFlash) {
            MyGameCanvas.drawOpenEft();
        }
        drawFilm();
        GameSprite.drawTarget();
        if(!isShowGame){
            Tools.addRect((byte) 1, GameMap.setOffX, GameMap.setOffY, 480, 320, true, 20, 0xff000000 ,5000);
        }
        // refreshMode 1 runs the opening shutter and -1 the closing one. 2 keeps a full-screen rect
        // in color 0 until the value changes, and 0 draws nothing.
        switch(refreshMode){
        case 1:
            drawStartEffect(5000);
            break;
        case 2:
            Tools.addRect((byte) 1, GameMap.setOffX, GameMap.setOffY, 480, 320, true, 20, 0 ,5000);
            break;
         case -1:
            drawPassEffect(5000);
            break;
        }
    }

    void drawHole(){
        if(showHole){
            // The ellipse is twice as wide as tall, with r = step * 20 + 1; at step 15, r is 301
            // and the ellipse is 1204 by 602.
            int r = Math.max(0, holeIndex) * 20 + 1;
            Tools.addARC((byte)2,holeX - 2 * r,holeY - r,4 * r,2 * r,0,360,true,0x14,0x0,1);
            // The small variant shrinks one step per frame, switches off at 0 and calls finish().
            // The large one stops at 15, calls finish() once and stays drawn until showHole is
            // cleared.
            if(smallHole){
                if(--holeIndex <= 0){
                    showHole = false;
                    holeIndex = 0;
                    GameEngine.finish();
                }
            }else{
                if(holeIndex < 15 && ++holeIndex == 15){
                    GameEngine.finish();
                }
            }
        }
    }

    /**
     * For 24 frames draws a black band 97 px tall with a white outline, two scrolling strips and
     * the picture from iconImg[iconID], then hides itself and calls finish(). The picture slides
     * in 40 px per frame until step 3 and holds at offx - 120 + 120. From step 18 it moves on 40
     * px per frame, from +40 at step 18 to +240 at step 23.
     */
    public void drawIcon(int offx,int offY,int rank){
        if(showIcon){
            Tools.addRect((byte)1, offx, offY, 480, 97, true, 0x14, 0xff000000,rank);
            Tools.addRect((byte)1, offx - 1, offY, 482, 97-1, false, 0x14, 0xffffffff,rank);
            for(int i = 0 ; i < 2 ; i ++){
                // Each strip row scrolls 10 px per frame and wraps every 176 px. A second copy 176
                // px to the right fills the gap, and the two rows are 58 px out of phase.
                int x = GameMap.setOffX - (GameMIDlet.gameIndex * 10 +  i * 58) %  176;
                int y = i * 52 + offY;
                for(int k = 0 ; k < 2 ; k ++){
                    Tools.addImage(0x142, x + k * 176, y, 0x14, (byte)0,rank);
                }
            }
            short [] iconImg = new short[]{0x144, -1, -1,-1,-1};
            if(iconIndex < 18){
                Tools.addImage(iconImg[iconID], offx - 120 + Math.min(3, iconIndex) * 40, offY + 5,0x14,(byte)0,rank);
            }else{
                Tools.addImage(iconImg[iconID], offx - 120 + Math.max(4, iconIndex - 14) * 40, offY + 5,0x14,(byte)0,rank);
            }
            if(++iconIndex >= 24){
                hideIcon();
                GameEngine.finish();
            }
        }
    }

    /**
     * The jump and black-hole views replace the usual interface. Otherwise the area banner is
     * drawn, and a prompt above the player when hitSprite has flagged a touchable sprite whose
     * state is -1.
     */
    final void drawInterFace(Canvas g1,int offx,int offy,int rank) {
        if(MyGameCanvas.isJump){
            canvas.drawJump();
        }else if(MyGameCanvas.showBlackHole){
            canvas.drawBlackHole();
        }else{
            if(isAreaName){
                drawAreaName(offx, offy, rank);
            }
            if(canTouch){
                if(sprite[touchID].curStates == -1){
                    drawButton(sprite[spriteIndex].ax - 2, sprite[spriteIndex].ay - 48, GameMIDlet.gameIndex % 6 == 0, 5, 1000);
                }
            }
        }
    }

    /**
     * Draws three 30-degree white wedges of a 640 px circle, 120 degrees apart and turned 75
     * degrees per step, plus a disc of radius (step - 3) * 50 + 1 once the step passes 3.
     */
    void drawLight(){
        if(showLight){
            for(int i = 0 ; i < 3 ; i ++){
                Tools.addARC((byte)2,lightX - 320, lightY - 320,  640, 640, i * 120 + 30 + lightIndex * 75, 30, true, 0x14, 0xffffffff , 3000);
            }
            int r = Math.max(0, lightIndex - 3) * 50 + 1;
            Tools.addARC((byte)2,lightX - r, lightY - r,  r + r, r + r, 0, 360, true, 0x14, 0xffffffff , 3000);
            // A growing burst draws steps 0..9; on reaching 10 it calls finish() and jumps to 15,
            // so the disc then stays at radius 601 until showLight is cleared. A small burst
            // starts at 10, which is radius 351, and shrinks to 0 before switching off.
            if(beSmall){
                if(--lightIndex <= 0){
                    showLight = false;
                    lightIndex = 0;
                    GameEngine.finish();
                }
            }else{
                if(lightIndex < 10 && ++lightIndex == 10){
                    GameEngine.finish();
                    lightIndex = 15;
                }
            }
        }
    }

    /**
     * Stacks five filled rects at depth dep, each one further in from the left edge than the last,
     * with the last one white.
     */
    public void drawRect(int x, int y, int h , int dep) {
        Tools.addRect((byte)1,x,y,x + 60,y + h,true,0x14,-470952,dep);
        Tools.addRect((byte)1,x + 1,y,x + 59,y + h,true,0x14,-464752,dep);
        Tools.addRect((byte)1,x + 2,y,x + 58,y + h,true,0x14,-462688,dep);
        Tools.addRect((byte)1,x + 3,y,x + 57,y + h,true,0x14,-460600,dep);
        Tools.addRect((byte)1,x + 6,y,x + 54,y + h,true,0x14,0xffffffff,dep);
    }

    /**
     * A three-frame fire loop, two gameIndex ticks per frame. FIRE_SIDE moves frames 0 and 2 two
     * px left. The given depth is passed through unchanged.
     */
    public void drawRoleFire(int x, int y, int depth) {
        final int[][] FIRE_PROP = { { 0, 93, 37, 82 }, { 38, 93, 32, 84 },
                { 71, 93, 36, 78 } };
        final byte[][] FIRE_SIDE = { { -2, 0 }, { 0, 0 }, { -2, 0 } };

        byte[] frame = { 0, 0, 1, 1, 2, 2 };
        byte index = frame[GameMIDlet.gameIndex % frame.length];
        Tools.addImage(0x129, FIRE_SIDE[index][0] + x, FIRE_SIDE[index][1] + y, FIRE_PROP[index], 0x14, (byte)0, depth);
    }

    /**
     * Draws only on odd counter values, so the screen blinks every other frame until the counter
     * reaches 0.
     */
    public void drawScreenFlash() {
        if (screenFlashTime != 0) {
            screenFlashTime--;
            if (screenFlashTime % 2 != 0) {
                Tools.addRect((byte)1,GameMap.setOffX ,GameMap.setOffY,GameMap.screenWidth,GameMap.screenHeight,true,0x14,screenFlashColor,9000);
            }
        }
    }

    /**
     * Draws a filled ellipse w by h centered on x, y.
     */
    public void drawShandow(int x , int y, int w , int h, int color, int rank) {
        Tools.addARC((byte)2,x - w / 2,y - h / 2,w,h,0,360,true,0x14,color,rank);
    }

    /**
     * Plays full-screen skill animations and is called once per frame with the same id. Each case
     * sets skillFinshTime and schedules effects, flickers or shakes on exact skillTime values. The
     * shared tail then advances skillTime and, when the animation ends, resets it and calls
     * actionOver unless isOver was cleared. An id that is not listed, with skillFinshTime at 0,
     * ends on its first call.
     */
    public void drawSkillEft(int skillID, int dir) {
        switch (skillID) {
        case SK_万邪天灭: {
            skillFinshTime = 70;
            int x = GameMap.setOffX;
            int y = GameMap.setOffY + 30;
            // Frame 60 starts a 4-frame shake.
            if (skillTime == 60) {
                shakeTime = 4;
            }
            // Frames 8 through 34 black out the screen behind the effects.
            if (skillTime > 7 && skillTime < 35) {
                Tools.addRect((byte) 1, GameMap.setOffX, GameMap.setOffY, GameMap.screenWidth, GameMap.screenHeight,
                        true, 20, -16777216, 2000);
            }
            skillEvent(10, x + 150, y + 90, 34, dir, 2000);
            skillEvent(11, x + 90, y + 12, 35, dir, 2000);
            skillEvent(12, x + 45, y + 50, 35, dir, 2000);
            skillEvent(14, x + 135, y + 50, 35, dir, 2000);
            skillEvent(15, x + 163, y + 17, 35, dir, 2000);
            skillEvent(16, x + 16, y + 20, 35, 1, 2000);
            skillEvent(21, x + 135, y + 50, 35, dir, 2000);
            skillEvent(22, x + 16, y + 20, 35, 1, 2000);
            skillEvent(23, x + 88, y + 12, 35, dir, 2000);
            skillEvent(25, x + 70, y + 76, 35, dir, 2000);
            skillEvent(27, x + 12, y + 80, 35, 1, 2000);
            skillEvent(27, x + 70, y + 58, 35, dir, 2000);
            // Frames 33 and 34 add a white screen at rank 2001, one above the blackout.
            if (skillTime == 33 || skillTime == 34) {
                Tools.addRect((byte) 1, GameMap.setOffX, GameMap.setOffY, GameMap.screenWidth, GameMap.screenHeight,
                        true, 20, -1, 2001);
            }
            skillEvent(30, x, y, 37, dir, 2000);
            skillEvent(35, x, y, 36, dir, 2000);
            break;
        }
        case SK_星云冰爆:
            // Frames 10–26 spawn effect 28 and frames 28–42 spawn effect 29, cycling through the
            // same three spots.
            skillFinshTime = 46;
            skillEvent(10, GameMap.setOffX + 40, GameMap.setOffY + 166, 28, dir, 233);
            skillEvent(12, GameMap.setOffX + 70, GameMap.setOffY + 190, 28, dir, 233);
            skillEvent(14, GameMap.setOffX + 40, GameMap.setOffY + 240, 28, dir, 233);
            skillEvent(16, GameMap.setOffX + 40, GameMap.setOffY + 166, 28, dir, 233);
            skillEvent(18, GameMap.setOffX + 70, GameMap.setOffY + 190, 28, dir, 233);
            skillEvent(20, GameMap.setOffX + 40, GameMap.setOffY + 240, 28, dir, 233);
            skillEvent(22, GameMap.setOffX + 40, GameMap.setOffY + 166, 28, dir, 233);
            skillEvent(24, GameMap.setOffX + 70, GameMap.setOffY + 190, 28, dir, 233);
            skillEvent(26, GameMap.setOffX + 40, GameMap.setOffY + 240, 28, dir, 233);
            skillEvent(28, GameMap.setOffX + 40, GameMap.setOffY + 166, 29, dir, 233);
            skillEvent(29, GameMap.setOffX + 70, GameMap.setOffY + 190, 29, dir, 233);
            skillEvent(30, GameMap.setOffX + 40, GameMap.setOffY + 240, 29, dir, 233);
            skillEvent(32, GameMap.setOffX + 40, GameMap.setOffY + 166, 29, dir, 233);
            skillEvent(33, GameMap.setOffX + 70, GameMap.setOffY + 190, 29, dir, 233);
            skillEvent(34, GameMap.setOffX + 40, GameMap.setOffY + 240, 29, dir, 233);
            skillEvent(36, GameMap.setOffX + 40, GameMap.setOffY + 166, 29, dir, 233);
            skillEvent(37, GameMap.setOffX + 70, GameMap.setOffY + 190, 29, dir, 233);
            skillEvent(38, GameMap.setOffX + 40, GameMap.setOffY + 240, 29, dir, 233);
            skillEvent(40, GameMap.setOffX + 40, GameMap.setOffY + 166, 29, dir, 233);
            skillEvent(41, GameMap.setOffX + 70, GameMap.setOffY + 190, 29, dir, 233);
            skillEvent(42, GameMap.setOffX + 40, GameMap.setOffY + 240, 29, dir, 233);
            break;
        case SK_血爆:
            skillFinshTime = 60;
            // Effect 31 fires at frame 15, effect 32 bursts low on the screen during frames 36–50,
            // and effect 33 falls near the top during frames 40–55.
            skillEvent(15, GameMap.setOffX + 56, GameMap.setOffY + 188, 31, dir, 233);
            skillEvent(36, GameMap.setOffX + 126, GameMap.setOffY + 213, 32, dir, 233);
            skillEvent(37, GameMap.setOffX + 126 - 33, GameMap.setOffY + 213 - 35, 32, dir, 233);
            skillEvent(38, GameMap.setOffX + 60, GameMap.setOffY + 213, 32, dir, 233);
            skillEvent(38, GameMap.setOffX + 152, GameMap.setOffY + 213 + 10, 32, dir, 233);
            skillEvent(40, GameMap.setOffX + 80, GameMap.setOffY + 243, 32, dir, 233);
            skillEvent(43, GameMap.setOffX + 100, GameMap.setOffY + 210, 32, dir, 233);
            skillEvent(46, GameMap.setOffX + 130, GameMap.setOffY + 250, 32, dir, 233);
            skillEvent(50, GameMap.setOffX + 65, GameMap.setOffY + 230, 32, dir, 233);
            skillEvent(40, GameMap.setOffX + 80, GameMap.setOffY + 10, 33, dir, 233);
            skillEvent(40, GameMap.setOffX + 30, GameMap.setOffY, 33, dir, 233);
            skillEvent(45, GameMap.setOffX + 30, GameMap.setOffY - 35, 33, dir, 233);
            skillEvent(50, GameMap.setOffX + 55, GameMap.setOffY - 20, 33, dir, 233);
            skillEvent(50, GameMap.setOffX + 75, GameMap.setOffY - 40, 33, dir, 233);
            skillEvent(55, GameMap.setOffX + 30, GameMap.setOffY, 33, dir, 233);
            skillEvent(55, GameMap.setOffX + 10, GameMap.setOffY - 40, 33, dir, 233);
            skillEvent(55, GameMap.setOffX + 60, GameMap.setOffY - 60, 33, dir, 233);
            break;
        case SK_千皇雷烈: {
            skillFinshTime = 80;
            drawColorScreenBG(-16777216, 20);
            int x;
            // When dir is 1, x is mirrored to the right side of the screen.
            if (dir == 1) {
                x = GameMap.screenWidth - 75;
            } else {
                x = 75;
            }
            // Frame 21 starts a 58-frame shake.
            if (skillTime == 21) {
                shakeTime = 58;
            }
            // Runs for i = 0 and i = 30, repeating the five-spot pattern 30 frames later. Effect
            // 50 follows each effect 23 six frames after it.
            for (int i = 0; i < 31; i += 30) {
                skillEvent(i + 20, x - 40, 196, 23, dir, 30);
                skillEvent(i + 26, x - 40, 196, 50, dir, 30);
                skillEvent(i + 25, x, 166, 23, dir, 30);
                skillEvent(i + 31, x, 166, 50, dir, 30);
                skillEvent(i + 30, x - 40, 246, 23, dir, 30);
                skillEvent(i + 36, x - 40, 246, 50, dir, 30);
                skillEvent(i + 35, x, 196, 23, dir, 30);
                skillEvent(i + 41, x, 196, 50, dir, 30);
                skillEvent(i + 40, x - 60, 166, 23, dir, 30);
                skillEvent(i + 46, x - 60, 166, 50, dir, 30);
            }
            break;
        }
        case SK_元宝: {
            skillFinshTime = 60;
            // Effect 46 fires on each spot at frame t and again at t + 4, moving through pos every
            // 4 frames. The last spot fires at three x positions 40 px apart.
            short top = (short) (166 - 10);
            short bottom = (short) (236 + 10);
            short[][] pos = {
                    {-50, top},
                    {0, 196},
                    {50, bottom},
                    {50, top},
                    {10, 196},
                    {-50, bottom},
                    {0, 196},
            };
            skillEvent(20, 75 + pos[0][0], pos[0][1], 46, dir, 999);
            skillEvent(24, 75 + pos[0][0], pos[0][1], 46, dir, 999);
            skillEvent(24, 75 + pos[1][0], pos[1][1], 46, dir, 999);
            skillEvent(28, 75 + pos[1][0], pos[1][1], 46, dir, 999);
            skillEvent(28, 75 + pos[2][0], pos[2][1], 46, dir, 999);
            skillEvent(32, 75 + pos[2][0], pos[2][1], 46, dir, 999);
            skillEvent(32, 75 + pos[3][0], pos[3][1], 46, dir, 999);
            skillEvent(36, 75 + pos[3][0], pos[3][1], 46, dir, 999);
            skillEvent(36, 75 + pos[4][0], pos[4][1], 46, dir, 999);
            skillEvent(40, 75 + pos[4][0], pos[4][1], 46, dir, 999);
            skillEvent(40, 75 + pos[5][0], pos[5][1], 46, dir, 999);
            skillEvent(44, 75 + pos[5][0], pos[5][1], 46, dir, 999);
            skillEvent(44, pos[6][0] + 75 - 40, pos[6][1], 46, dir, 999);
            skillEvent(48, pos[6][0] + 75 - 40, pos[6][1], 46, dir, 999);
            skillEvent(44, 75 + pos[6][0], pos[6][1], 46, dir, 999);
            skillEvent(48, 75 + pos[6][0], pos[6][1], 46, dir, 999);
            skillEvent(44, pos[6][0] + 75 + 40, pos[6][1], 46, dir, 999);
            skillEvent(48, pos[6][0] + 75 + 40, pos[6][1], 46, dir, 999);
            break;
        }
        }
        // skillTime counts up from 0. With skillFinshTime 46, the 46th call resets both and the
        // animation is over.
        if (++skillTime >= skillFinshTime) {
            skillFinshTime = 0;
            skillTime = 0;
            if (isOver) {
                actionOver();
            }
            isOver = true;
        }
    }

    /**
     * Plays per-target skill animations. The case body runs for each fighter in fighters every
     * frame, so an effect fires once per target on the same frame, while skillTime advances once
     * per call. fighter is the user. Effects usually get depth y + 30 + 1 from the target.
     */
    public void drawSkillEft(int skillID, Fighter[] fighters, Fighter fighter, int dir) {
        for (int i = 0; i < fighters.length; i++) {
            switch (skillID) {
            case SK_远战:
                skillFinshTime = 25;
                skillEvent(14, fighters[i].x, fighters[i].y - 15, 62, dir, fighters[i].y + 30 + 1);
                break;
            case SK_飞星决: {
                skillFinshTime = 160;
                skillEvent(0, fighter.x + 10, fighter.y - 35, 16, 0, fighter.y + 30);
                // Frames 11–17 slide the target and the user left 15 px per frame from their base
                // x. Frames 18–20 flicker black and white and call Battle.cleanFighter.
                if (skillTime >= 11 && skillTime <= 17) {
                    fighters[i].move(fighters[i].bx - (skillTime - 10) * 15, fighters[i].by);
                    fighter.move(fighter.bx - 80 - (skillTime - 10) * 15, fighter.y);
                }
                // Between frames 36 and 71 the offset drifts 2 px per frame from 0 to -70, then
                // holds at -70.
                int offset = 0;
                if (skillTime >= 36 && skillTime <= 71) {
                    offset = -(skillTime - 36) * 2;
                } else if (skillTime > 71) {
                    offset = -70;
                }
                if (skillTime >= 18 && skillTime <= 20) {
                    drawColorScreenBG(skillTime % 2 == 0 ? -16777216 : -1, 9000);
                    Battle.cleanFighter();
                }
                // At frame 20 both fighters are placed for the space scene and the fade restarts
                // from 0; drawPass steps it during frames 21–39.
                if (skillTime == 20) {
                    passInit(true);
                    fighters[i].move(185 - skillTime * 2, 196);
                    fighter.move(250 - skillTime * 2, 196);
                }
                if (skillTime > 36) {
                    fighters[i].move(offset + 145, 196);
                    fighter.move(offset + 210, 196);
                }
                if (skillTime > 20 && skillTime < 40) {
                    drawPass(-1, true);
                }
                // Frames 20–130 draw the black backdrop with the scrolling space image.
                if (skillTime >= 20 && skillTime <= 130) {
                    drawColorScreenBG(-16777216, 20);
                    drawSpace(GameMap.setOffX, GameMap.setOffY + 90, 20);
                }
                for (int k = 0; k < 10; k += 5) {
                    skillEvent(k + 80, fighter.x, fighter.y - 33, 10, 0, fighter.y + 30 + 1000);
                }
                skillEvent(98, fighter.x - 21, fighter.y - 57, 16, 0, fighter.y + 30 + 1000);
                skillEvent(101, fighter.x - 21 - 4, fighter.y - 57 - 8, 16, 0, fighter.y + 30 + 1000);
                skillEvent(104, fighter.x - 21 - 4 - 2, fighter.y - 57 - 8 - 7, 16, 0, fighter.y + 30 + 1000);
                skillEvent(107, fighter.x - 21 - 4 - 2 - 2, fighter.y - 57 - 8 - 7 - 8, 16, 0,
                        fighter.y + 30 + 1000);
                skillEvent(110, fighter.x - 21 - 4 - 2 - 2 - 2, fighter.y - 57 - 8 - 7 - 8 - 7, 16, 0,
                        fighter.y + 30 + 1000);
                skillEvent(113, fighter.x - 21 - 4 - 2 - 2 - 2 - 2, fighter.y - 57 - 8 - 7 - 8 - 7 - 8, 16, 0,
                        fighter.y + 30 + 1000);
                // Frame 120 starts a growing light at a fixed screen spot, drawn here through
                // frame 139. Frame 125 restarts the fade and calls Battle.getFighter. Frame 140
                // clears the light, and frames 140–160 return the target to its base while fading
                // again.
                if (skillTime == 120) {
                    showLight(GameMap.setOffX + 63 + 6, GameMap.setOffY + 199 - 27, false);
                }
                if (skillTime > 120 && skillTime < 140) {
                    drawLight();
                }
                if (skillTime == 125) {
                    passInit(true);
                    Battle.getFighter();
                }
                if (skillTime == 140) {
                    showLight = false;
                }
                if (skillTime >= 140 && skillTime <= 160) {
                    fighters[i].move(fighters[i].bx, fighters[i].by);
                    drawPass(-1, true);
                }
                skillEvent(68, fighters[i].x, fighters[i].y - 5, 7, 0, fighters[i].y + 30 + 1);
                skillEvent(74, fighters[i].x, fighters[i].y - 5, 7, 0, fighters[i].y + 30 + 1);
                break;
            }
            // Sets only the length, 38 frames; this case schedules no effects.
            case SK_月牙剑光:
                skillFinshTime = 38;
                break;
            case SK_炫日剑:
                skillFinshTime = 80;
                skillEvent(10, fighter.x, fighter.y, 38, 0, fighters[i].y + 30);
                skillEvent(16, fighter.x, fighter.y, 38, 0, fighters[i].y + 30);
                skillEvent(22, fighter.x, fighter.y, 38, 0, fighters[i].y + 30);
                skillEvent(28, fighter.x, fighter.y, 38, 0, fighters[i].y + 30);
                skillEvent(34, fighter.x, fighter.y, 38, 0, fighters[i].y + 30);
                skillEvent(16, fighter.x, fighter.y, 39, 0, fighters[i].y + 30);
                skillEvent(22, fighter.x, fighter.y, 39, 0, fighters[i].y + 30);
                skillEvent(20, fighter.x - 25, fighter.y + 10, 42, 0, fighters[i].y + 30);
                skillEvent(30, fighter.x - 15, fighter.y - 70, 3, 0, fighters[i].y + 30);
                skillEvent(20, fighter.x - 5, fighter.y + 46, 42, 0, fighters[i].y + 30);
                skillEvent(30, fighter.x + 5, fighter.y + 34, 3, 0, fighters[i].y + 30);
                skillEvent(20, fighter.x + 9, fighter.y - 22, 42, 0, fighters[i].y + 30);
                skillEvent(30, fighter.x + 15, fighter.y - 92, 3, 0, fighters[i].y + 30);
                skillEvent(20, fighter.x + 29, fighter.y + 32, 42, 0, fighters[i].y + 30);
                skillEvent(30, fighter.x + 39, fighter.y + 48, 3, 0, fighters[i].y + 30);
                skillEvent(40, GameMap.setOffX + 90 - 80, GameMap.setOffY + 165, 43, 0, fighters[i].y + 30);
                skillEvent(40, GameMap.setOffX + 90 + 60 - 80, GameMap.setOffY + 165, 43, 0, fighters[i].y + 30);
                skillEvent(40, GameMap.setOffX + 90 + 30 - 80, GameMap.setOffY + 165 + 42, 43, 0, fighters[i].y + 30);
                skillEvent(40, GameMap.setOffX + 90 - 80, GameMap.setOffY + 165 + 84, 43, 0, fighters[i].y + 30);
                skillEvent(40, GameMap.setOffX + 90 + 60 - 80, GameMap.setOffY + 165 + 84, 43, 0, fighters[i].y + 30);
                skillEvent(46, GameMap.setOffX + 120 - 35, GameMap.setOffY + 150 + 20, 20, 0, fighters[i].y + 30);
                skillEvent(47, GameMap.setOffX + 120 + 30 - 35, GameMap.setOffY + 150 + 20 + 20, 20, 0,
                        fighters[i].y + 30);
                skillEvent(48, GameMap.setOffX + 120 - 35, GameMap.setOffY + 150 + 50 + 20, 20, 0, fighters[i].y + 30);
                skillEvent(49, GameMap.setOffX + 120 - 25 - 35, GameMap.setOffY + 150 + 30 + 20, 20, 0,
                        fighters[i].y + 30);
                skillEvent(50, GameMap.setOffX + 40 - 35, GameMap.setOffY + 190, 20, 0, fighters[i].y + 30);
                skillEvent(52, GameMap.setOffX + 60 - 35, GameMap.setOffY + 250, 20, 0, fighters[i].y + 30);
                skillEvent(54, GameMap.setOffX + 100 - 35, GameMap.setOffY + 170, 20, 0, fighters[i].y + 30);
                skillEvent(56, GameMap.setOffX + 60 - 35, GameMap.setOffY + 95, 20, 0, fighters[i].y + 30);
                skillEvent(46, GameMap.setOffX + 120 - 35, GameMap.setOffY + 150 + 20, 30, 0, fighters[i].y + 30);
                skillEvent(47, GameMap.setOffX + 120 + 30 - 35, GameMap.setOffY + 150 + 20 + 20, 30, 0,
                        fighters[i].y + 30);
                skillEvent(48, GameMap.setOffX + 120 - 35, GameMap.setOffY + 150 + 50 + 20, 30, 0, fighters[i].y + 30);
                skillEvent(49, GameMap.setOffX + 120 - 25 - 35, GameMap.setOffY + 150 + 30 + 20, 30, 0,
                        fighters[i].y + 30);
                skillEvent(50, GameMap.setOffX + 40 - 35, GameMap.setOffY + 190, 30, 0, fighters[i].y + 30);
                skillEvent(52, GameMap.setOffX + 60 - 35, GameMap.setOffY + 250, 30, 0, fighters[i].y + 30);
                skillEvent(54, GameMap.setOffX + 100 - 35, GameMap.setOffY + 170, 30, 0, fighters[i].y + 30);
                skillEvent(56, GameMap.setOffX + 60 - 35, GameMap.setOffY + 95, 30, 0, fighters[i].y + 30);
                break;
            case SK_破日剑:
                skillFinshTime = 30;
                skillEvent(15, 40, 196, 14, 0, 350);
                skillEvent(17, 16, 196, 14, 0, 350);
                skillEvent(15, 99, 166, 14, 0, 350);
                skillEvent(17, 75, 166, 14, 0, 350);
                skillEvent(15, 99, 236, 14, 0, 350);
                skillEvent(17, 75, 236, 14, 0, 350);
                break;
            case SK_加血:
                skillFinshTime = 40;
                skillEvent(1, fighters[i].x, fighters[i].y, 16, 0, fighters[i].y + 30 + 1);
                break;
            case SK_归元咒:
                skillFinshTime = 30;
                skillEvent(20, fighters[i].x + 5, fighters[i].y - 20, 36, 0, fighters[i].y + 30 + 200);
                skillEvent(24, fighters[i].x + 5, fighters[i].y, 37, 0, fighters[i].y + 30 + 20);
                break;
            case SK_天启:
                skillFinshTime = 55;
                // After frame 20 the target is hidden. Frame 26 adds a 22-frame shake and a
                // 4-frame flicker in mode 1, and the loop fires effects 17 and 18 every 3 frames
                // from 20 to 50.
                if (skillTime > 20) {
                    fighters[i].isShowRole = false;
                }
                if (skillTime == 26) {
                    shakeTime = 22;
                }
                skillFlash(26, 4, 1);
                for (int k = 0; k < 31; k += 3) {
                    skillEvent(k + 20, fighters[i].x + 8, fighters[i].y - 20, 18, 0, fighters[i].y + 30 + 1000);
                    skillEvent(k + 20, fighters[i].x, fighters[i].y, 17, 0, fighters[i].y + 30 + 1);
                }
                break;
            case SK_幻刃:
                skillFinshTime = 45;
                skillEvent(20, fighters[i].x, fighters[i].y, 22, 0, fighters[i].y + 30);
                break;
            case SK_鬼月:
                skillFinshTime = 60;
                skillEvent(23, fighters[i].x - 30, fighters[i].y, 45, 0, 20);
                skillEvent(27, fighters[i].x, fighters[i].y - 30, 48, 0, 20);
                skillEvent(31, fighters[i].x - 30, fighters[i].y, 45, 0, 20);
                skillEvent(35, fighters[i].x, fighters[i].y - 40, 46, 0, 20);
                skillEvent(39, fighters[i].x - 20, fighters[i].y - 40, 48, 0, 20);
                skillEvent(43, fighters[i].x - 10, fighters[i].y - 40, 47, 0, 20);
                break;
            case SK_阴风冥灵: {
                skillFinshTime = 80;
                drawColorScreenBG(-16777216, 20);
                int offX = GameMap.setOffX;
                int offY = GameMap.setOffY;
                // Effect 24 opens at frame 21 at the center. Flickers come every 4 frames from 105
                // to 121, and effect 25 bursts in rings at frames 51, 56, 61, 66 and 71.
                skillEvent(21, GameMap.screenWidth / 2 + offX - 50, GameMap.screenHeight / 2 + offY + 35, 24, 0, 20);
                skillFlash(105, 2, 1);
                skillFlash(109, 2, 1);
                skillFlash(113, 2, 1);
                skillFlash(117, 2, 1);
                skillFlash(121, 2, 1);
                skillEvent(51, offX + 60, offY + 160, 25, 0, 2000);
                skillEvent(51, offX + 40, offY + 190, 25, 0, 2000);
                skillEvent(51, offX + 80, offY + 190, 25, 0, 2000);
                skillEvent(51, offX + 60, offY + 220, 25, 0, 2000);
                skillEvent(56, offX + 60, offY + 130, 25, 0, 2000);
                skillEvent(56, offX + 60, offY + 250, 25, 0, 2000);
                skillEvent(56, offX + 20, offY + 160, 25, 0, 2000);
                skillEvent(56, offX + 0, offY + 190, 25, 0, 2000);
                skillEvent(56, offX + 20, offY + 220, 25, 0, 2000);
                skillEvent(56, offX + 100, offY + 160, 25, 0, 2000);
                skillEvent(56, offX + 120, offY + 190, 25, 0, 2000);
                skillEvent(56, offX + 100, offY + 220, 25, 0, 2000);
                skillEvent(61, offX + 60, offY + 160, 25, 0, 2000);
                skillEvent(61, offX + 40, offY + 190, 25, 0, 2000);
                skillEvent(61, offX + 80, offY + 190, 25, 0, 2000);
                skillEvent(61, offX + 60, offY + 220, 25, 0, 2000);
                skillEvent(66, offX + 60, offY + 130, 25, 0, 2000);
                skillEvent(66, offX + 60, offY + 250, 25, 0, 2000);
                skillEvent(66, offX + 20, offY + 160, 25, 0, 2000);
                skillEvent(66, offX + 0, offY + 190, 25, 0, 2000);
                skillEvent(66, offX + 20, offY + 220, 25, 0, 2000);
                skillEvent(66, offX + 100, offY + 160, 25, 0, 2000);
                skillEvent(66, offX + 120, offY + 190, 25, 0, 2000);
                skillEvent(66, offX + 100, offY + 220, 25, 0, 2000);
                skillEvent(71, offX + 60, offY + 160, 25, 0, 2000);
                skillEvent(71, offX + 40, offY + 190, 25, 0, 2000);
                skillEvent(71, offX + 80, offY + 190, 25, 0, 2000);
                skillEvent(71, offX + 60, offY + 220, 25, 0, 2000);
                break;
            }
            case SK_小喷火:
                skillFinshTime = 10;
                skillEvent(1, fighters[i].x - 24, fighters[i].y, 12, 1, fighters[i].y + 30 + 1);
                skillEvent(3, fighters[i].x, fighters[i].y, 12, 1, fighters[i].y + 30 + 1);
                skillEvent(5, fighters[i].x + 24, fighters[i].y, 12, 1, fighters[i].y + 30 + 1);
                // Also shakes 8 frames starting at frame 1.
                skillEvent(1, 8);
                break;
            case SK_毒单体:
                skillFinshTime = 11;
                skillEvent(1, fighters[i].x - 15, fighters[i].y - 10, 14, 0, fighters[i].y + 30 + 1);
                skillEvent(4, fighters[i].x + 5, fighters[i].y - 5, 14, 0, fighters[i].y + 30 + 1);
                skillEvent(6, fighters[i].x - 3, fighters[i].y + 2, 14, 0, fighters[i].y + 30 + 1);
                break;
            case SK_冥幻返照:
                skillFinshTime = 65;
                // h rises 50 per frame during frames 35–39, 250 in all, and is back to 0 after
                // frame 46. The end of the animation clears it as well.
                if (skillTime > 34 && skillTime < 40) {
                    h += 50;
                }
                if (skillTime > 46) {
                    h = 0;
                }
                skillEvent(21, GameMap.setOffX + GameMap.screenWidth / 2 + 20,
                        GameMap.setOffY + GameMap.screenHeight / 2 + 35, 24, 0, 20);
                for (int k = 0; k < 21; k += 3) {
                    skillEvent(k + 41, fighters[i].x + 3, fighters[i].y + 5, 26, 0, fighters[i].y - 20);
                }
                break;
            case SK_雷引: {
                skillFinshTime = 90;
                // 剑阵的基准位置与绘制深度
                int sx = fighters[i].x - 20;
                // Depth one above the target's y + 30, shared by every sword in the formation.
                int sy = fighters[i].y - 150;
                int depth = fighters[i].y + 30 + 1;
                // Frames 0–7 show one sword hovering, 2 px lower on odd frames. Frames 8–18 spin
                // it higher, and frames 18–20 turn the screen white.
                if (skillTime >= 0 && skillTime <= 7) {
                    drawSword(fighters[i].x, fighters[i].y - 98 + skillTime % 2 * 2, depth, 4);
                }
                skillEvent(6, fighters[i].x, fighters[i].y - 80, 16, 0, depth);
                if (skillTime >= 8 && skillTime <= 18) {
                    drawSword(fighters[i].x, fighters[i].y - 130, depth, true, (byte) 0);
                }
                if (skillTime >= 18 && skillTime <= 20) {
                    drawColorScreenBG(-1, 20);
                }
                // Six swords form at frame 20 and spread outward, by 3 px at frame 40 and by 6 px
                // at frame 42.
                if (skillTime >= 20 && skillTime < 40) {
                    drawSword(sx, sy, depth, true, (byte) 0);
                    drawSword(sx + 23, sy - 4, depth, false, (byte) 0);
                    drawSword(sx - 11, sy + 16, depth, false, (byte) 0);
                    drawSword(sx + 8, sy + 30, depth, false, (byte) 0);
                    drawSword(sx + 40, sy + 11, depth, true, (byte) 0);
                    drawSword(sx + 30, sy + 30, depth, true, (byte) 0);
                }
                if (skillTime >= 40 && skillTime < 42) {
                    drawSword(sx - 3, sy - 3, depth, true, (byte) 0);
                    drawSword(sx + 23 + 3, sy - 4 - 3, depth, false, (byte) 0);
                    drawSword(sx - 11 - 6, sy + 16, depth, false, (byte) 0);
                    drawSword(sx + 8, sy + 30 + 6, depth, false, (byte) 0);
                    drawSword(sx + 40 + 6, sy + 11, depth, true, (byte) 0);
                    drawSword(sx + 30, sy + 30 + 6, depth, true, (byte) 0);
                }
                if (skillTime >= 42 && skillTime < 60) {
                    drawSword(sx - 6, sy - 6, depth, true, (byte) 0);
                    drawSword(sx + 23 + 6, sy - 4 - 6, depth, false, (byte) 0);
                    drawSword(sx - 11 - 12, sy + 16, depth, false, (byte) 0);
                    drawSword(sx + 8 - 3, sy + 30 + 12, depth, false, (byte) 0);
                    drawSword(sx + 40 + 12, sy + 11, depth, true, (byte) 0);
                    drawSword(sx + 30 + 3, sy + 30 + 12, depth, true, (byte) 0);
                }
                // From frame 60 the screen is black. Every four frames (60, 64, 68, 72, 76, 80)
                // one sword leaves the spinning set, is drawn still and then lifted 20 px for two
                // frames, while a slash effect fires three frames later.
                if (skillTime >= 60) {
                    drawColorScreenBG(-16777216, 20);
                }
                if (skillTime >= 60 && skillTime < 64) {
                    drawSword(sx - 6, sy - 6, depth, true, (byte) 0);
                    drawSword(sx - 11 - 12, sy + 16, depth, false, (byte) 0);
                    drawSword(sx + 8 - 3, sy + 30 + 12, depth, false, (byte) 0);
                    drawSword(sx + 40 + 12, sy + 11, depth, true, (byte) 0);
                    drawSword(sx + 30 + 3, sy + 30 + 12, depth, true, (byte) 0);
                }
                if (skillTime == 60) {
                    drawSword(sx + 23 + 6, sy - 4 - 6, depth, false, (byte) 1);
                }
                if (skillTime >= 61 && skillTime <= 62) {
                    drawSword(sx + 23 + 6, sy - 4 - 6 - 20, depth, false, (byte) 1);
                }
                skillEvent(63, fighters[i].x - 30, fighters[i].y, 45, 0, 20);
                if (skillTime >= 64 && skillTime < 68) {
                    drawSword(sx - 6, sy - 6, depth, true, (byte) 0);
                    drawSword(sx - 11 - 12, sy + 16, depth, false, (byte) 0);
                    drawSword(sx + 40 + 12, sy + 11, depth, true, (byte) 0);
                    drawSword(sx + 30 + 3, sy + 30 + 12, depth, true, (byte) 0);
                }
                if (skillTime == 64) {
                    drawSword(sx + 8 - 3, sy + 30 + 12, depth, false, (byte) 1);
                }
                if (skillTime >= 65 && skillTime <= 66) {
                    drawSword(sx + 8 - 3, sy + 30 + 12 - 20, depth, false, (byte) 1);
                }
                skillEvent(67, fighters[i].x, fighters[i].y - 30, 48, 0, 20);
                if (skillTime >= 68 && skillTime < 72) {
                    drawSword(sx - 6, sy - 6, depth, true, (byte) 0);
                    drawSword(sx - 11 - 12, sy + 16, depth, false, (byte) 0);
                    drawSword(sx + 30 + 3, sy + 30 + 12, depth, true, (byte) 0);
                }
                if (skillTime == 68) {
                    drawSword(sx + 40 + 12, sy + 11, depth, true, (byte) 1);
                }
                if (skillTime >= 69 && skillTime <= 70) {
                    drawSword(sx + 40 + 12, sy + 11 - 20, depth, true, (byte) 1);
                }
                skillEvent(71, fighters[i].x - 30, fighters[i].y, 45, 0, 20);
                if (skillTime >= 72 && skillTime < 76) {
                    drawSword(sx - 6, sy - 6, depth, true, (byte) 0);
                    drawSword(sx + 30 + 3, sy + 30 + 12, depth, true, (byte) 0);
                }
                if (skillTime == 72) {
                    drawSword(sx - 11 - 12, sy + 16, depth, false, (byte) 1);
                }
                if (skillTime >= 73 && skillTime <= 74) {
                    drawSword(sx - 11 - 12, sy + 16 - 20, depth, false, (byte) 1);
                }
                skillEvent(75, fighters[i].x, fighters[i].y - 40, 46, 0, 20);
                if (skillTime >= 76 && skillTime < 80) {
                    drawSword(sx + 30 + 3, sy + 30 + 12, depth, true, (byte) 0);
                }
                if (skillTime == 76) {
                    drawSword(sx - 6, sy - 6, depth, true, (byte) 1);
                }
                if (skillTime >= 77 && skillTime <= 78) {
                    drawSword(sx - 6, sy - 6 - 20, depth, true, (byte) 1);
                }
                skillEvent(79, fighters[i].x - 20, fighters[i].y - 40, 48, 0, 20);
                if (skillTime >= 80) {
                }
                if (skillTime == 80) {
                    drawSword(sx + 30 + 3, sy + 30 + 12, depth, true, (byte) 1);
                }
                if (skillTime >= 81 && skillTime <= 82) {
                    drawSword(sx + 30 + 3, sy + 30 + 12 - 20, depth, true, (byte) 1);
                }
                skillEvent(83, fighters[i].x - 10, fighters[i].y - 40, 47, 0, 20);
                break;
            }
            case SK_五雷轰顶:
                skillFinshTime = 60;
                skillEvent(43, fighters[i].x, fighters[i].y - 25, 27, 0, fighters[i].y + 30 + 1);
                skillEvent(49, fighters[i].x, fighters[i].y - 25, 27, 0, fighters[i].y + 30 + 1);
                skillEvent(21, fighters[i].x, fighters[i].y - 25, 22, 0, fighters[i].y + 30 + 1);
                break;
            case SK_辉日圣华:
                skillFinshTime = 40;
                skillEvent(10, fighters[i].x + 5, fighters[i].y, 60, 0, fighters[i].y + 30 + 200);
                break;
            case SK_觉醒:
                skillFinshTime = 45;
                for (int k = 0; k < 18; k += 3) {
                    skillEvent(k + 20, fighters[i].x, fighters[i].y, 26, 0, fighters[i].y + 30 + 1);
                }
                break;
            case SK_烈焰震击:
                skillFinshTime = 30;
                skillEvent(22, fighters[i].x - 36, fighters[i].y, 12, 1, fighters[i].y + 30 + 1);
                skillEvent(24, fighters[i].x - 18, fighters[i].y, 12, 1, fighters[i].y + 30 + 1);
                skillEvent(26, fighters[i].x, fighters[i].y, 12, 1, fighters[i].y + 30 + 1);
                break;
            case SK_邪剑:
                skillFinshTime = 55;
                skillEvent(10, fighters[i].x, fighters[i].y - 20, 8, 0, fighters[i].y + 30 + 1);
                skillEvent(25, fighters[i].x, fighters[i].y - 20, 8, 1, fighters[i].y + 30 + 1);
                skillEvent(40, fighters[i].x, fighters[i].y - 20, 8, dir, fighters[i].y + 30 + 1);
                break;
            case SK_血魔蚀主:
                skillFinshTime = 50;
                skillEvent(10, fighters[i].x + 5, fighters[i].y - 40, 16, 0, fighters[i].y + 30 + 1);
                for (int k = 0; k < 24; k += 3) {
                    skillEvent(k + 20, fighters[i].x + 10, fighters[i].y, 26, 0, fighters[i].y + 30 + 1);
                }
                break;
            case SK_麒麟吐火:
                skillFinshTime = 85;
                drawColorScreenBG(-16777216, 20);
                // qilinx resets at frame 0 and grows 3 px per frame to 30 over the first 10
                // frames. From frame 79 it drops 5 px per frame, back to 0 by frame 84, sliding
                // the figure at 480 - qilinx - 80 in and out.
                if(skillTime == 0){
                    qilinx = 0;
                }
                if (qilinx < 30 && skillTime < 30) {
                    qilinx += 3;
                }
                if(skillTime > 78){
                    qilinx -= 5;
                }
                Tools.drawFrame((short) 0xa6, GameData.fighterFrameData[23], GameData.fighterClipData[23],
                        GameMap.setOffX + 480 - qilinx - 80, GameMap.setOffY + 120, 4, false, 9999);
                // k runs 0, 6, ..., 42, firing effect 23 at frames 28 to 70 and effect 50 six
                // frames after each.
                for (int k = 0; k < 43; k += 6) {
                    skillEvent(k + 28, fighters[i].x, fighters[i].y, 23, dir, 2000);
                    skillEvent(k + 34, fighters[i].x, fighters[i].y, 50, dir, 2000);
                }
                break;
            case SK_火球:
                skillFinshTime = 50;
                if (skillTime == 34) {
                    shakeTime = 5;
                }
                skillEvent(28, fighters[i].x, fighters[i].y, 23, dir, 2000);
                skillEvent(34, fighters[i].x, fighters[i].y, 50, dir, 2000);
                break;
            case SK_摄魂:
                skillFinshTime = 55;
                skillEvent(22, fighters[i].x + 5, fighters[i].y - 10, 25, dir, fighters[i].y + 30 + 1);
                skillEvent(30, fighters[i].x + 10, fighters[i].y - 10, 22, dir, fighters[i].y + 30 + 1);
                break;
            case SK_爪痕:
                skillFinshTime = 25;
                skillEvent(8, fighters[i].x, fighters[i].y, 45, 0, fighters[i].y + 30 + 1);
                skillEvent(11, fighters[i].x, fighters[i].y, 46, 1, fighters[i].y + 30 + 1);
                skillEvent(14, fighters[i].x, fighters[i].y, 47, 0, fighters[i].y + 30 + 1);
                break;
            case SK_封印:
                skillFinshTime = 35;
                skillEvent(20, GameMap.setOffX + 115, GameMap.setOffY + 195, 24, 0, fighters[i].y + 30 + 1);
                break;
            case SK_远战2:
                skillFinshTime = 11;
                skillEvent(7, fighters[i].x, fighters[i].y, 28, dir, fighters[i].y + 30 + 1);
                break;
            case SK_远战3:
                skillFinshTime = 18;
                skillEvent(10, fighters[i].x, fighters[i].y, 50, dir, fighters[i].y + 30 + 1);
                break;
            case SK_远战4:
                skillFinshTime = 17;
                skillEvent(10, fighters[i].x + 5, fighters[i].y, 51, dir, fighters[i].y + 30 + 1);
                break;
            case SK_远战5:
                skillFinshTime = 18;
                skillEvent(10, fighters[i].x, fighters[i].y, 13, dir, fighters[i].y + 30 + 1);
                break;
            case SK_远战6:
                skillFinshTime = 18;
                skillEvent(10, fighters[i].x, fighters[i].y, 40, dir, fighters[i].y + 30 + 1);
                break;
            }
        }
        // Ends the same way as the other overload and also clears h.
        if (++skillTime >= skillFinshTime) {
            skillFinshTime = 0;
            skillTime = 0;
            h = 0;
            if (isOver) {
                actionOver();
            }
            isOver = true;
        }
    }

    /**
     * Two copies of the backdrop, bglen px apart, scroll right 30 px per call and wrap at 240.
     */
    public void drawSpace(int x , int y, int rank) {
        runIndex += 30;
        if (runIndex >= 240) {
            runIndex = 0;
        }
        Tools.addImage(0xdd, runIndex + x, y, 0x14, (byte)0, rank);
        Tools.addImage(0xdd, x - bglen + runIndex, y, 0x14, (byte)0, rank);
    }

    /**
     * Calls paint() on each sprite in array order.
     */
    public void drawSprite(Canvas g, Paint paint) {
        if (sprite != null) {
            for (int i = 0; i < sprite.length; i++) {
                sprite[i].paint();
            }
        }
    }

    /**
     * A twinkle of three clips, two gameTime frames each; the largest clip is drawn 1 px left.
     */
    public void drawStar(int x, int y,int rank){
        byte [][]clip = new byte[][]{
                {0,0,9,9},
                {0,10,10,11},
                {0,22,11,11},
        };
        byte []index = new byte[]{0,1,2};
        switch(MyGameCanvas.gameTime % 6 / 2){
        case 0 :
            Tools.addImage(0x103, x,y, clip[index[0]],0x14,(byte)0,rank);
            break;
        case 1 :
            Tools.addImage(0x103, x,y, clip[index[1]],0x14,(byte)0,rank);
            break;
        case 2 :
            Tools.addImage(0x103, x - 1,y, clip[index[2]],0x14,(byte)0,rank);
            break;
        }
    }

    /**
     * Fills a 480 by 320 area with black directly on g1, then draws the star field over it. It
     * draws straight onto g1, not through Tools.
     */
    public void drawStar(Canvas g1, Paint paint){
        paint.setColor(0xff000000);
        g1.drawRect(0, 0, 480, 320, paint);
        draw(g1, paint);
    }

    /**
     * Frame 0 is a pair of clip 3 halves, the second with transform 1. Frames 1–3 use clips 2, 1
     * and 2 with their own offsets and transforms. Any other value draws clip 0.
     */
    public void drawSword(int x, int y, int depth, int frame) {
        switch (frame) {
        case 0:
            Tools.addImage(234, x - 9, y, swordData[3], 20, (byte) 0, depth);
            Tools.addImage(234, x, y, swordData[3], 20, (byte) 1, depth);
            break;
        case 1:
            Tools.addImage(234, x - 6, y, swordData[2], 20, (byte) 1, depth);
            break;
        case 2:
            Tools.addImage(234, x - 1, y, swordData[1], 20, (byte) 1, depth);
            break;
        case 3:
            Tools.addImage(234, x - 8, y, swordData[2], 20, (byte) 0, depth);
            break;
        default:
            Tools.addImage(234, x - 5, y, swordData[0], 20, (byte) 0, depth);
            break;
        }
    }

    /**
     * Mode 0 spins through four frames, two gameTime ticks each, in reverse order when forward is
     * false. Mode 1 holds frame 0. Other modes draw nothing.
     */
    public void drawSword(int x, int y, int depth, boolean forward, byte mode) {
        switch (mode) {
        case 0: {
            byte[] frames;
            if (forward) {
                frames = new byte[]{0, 1, 2, 3};
            } else {
                frames = new byte[]{0, 3, 2, 1};
            }
            drawSword(x, y, depth, frames[MyGameCanvas.gameTime % 8 / 2]);
            break;
        }
        case 1:
            drawSword(x, y, depth, 0);
            break;
        }
    }

    /**
     * Shows time in seconds as minutes and seconds with 12 px digits, padding a leading 0 below
     * 10; 125 seconds shows 02:05. Image 0x104 is drawn between the two pairs.
     */
    void drawTime(int time, int x , int y){
        if(time / 60 > 9){
            Tools.addImage(0xff,x - 20 + 13, y + 10,(time/60/10) * 12,0,12,17,0x24,(byte)0,9999);
            Tools.addImage(0xff,x - 20 + 26, y + 10,(time/60%10) * 12,0,12,17,0x24,(byte)0,9999);
        }else{
            Tools.addImage(0xff,x - 20 + 13, y + 10,0,0,12,17,0x24,(byte)0,9999);
            Tools.addImage(0xff,x - 20 + 26, y + 10,(time/60) * 12,0,12,17,0x24,(byte)0,9999);
        }
        Tools.addImage(0x104,x - 18 + 39, y + 7,36,(byte)0,9999);

        if(time % 60 > 9){
            Tools.addImage(0xff,x - 20 + 52, y + 10,(time%60/10) * 12,0,12,17,0x24,(byte)0,9999);
            Tools.addImage(0xff,x - 20 + 65, y + 10,(time%60%10) * 12,0,12,17,0x24,(byte)0,9999);
        }else{
            Tools.addImage(0xff,x - 20 + 52, y + 10,0,0,12,17,0x24,(byte)0,9999);
            Tools.addImage(0xff,x - 20 + 65, y + 10,(time%60) * 12,0,12,17,0x24,(byte)0,9999);
        }
    }

    /**
     * Drops the scene's data before a load: sprites, images (cleared with empty int arrays), the
     * enemy team, the battle, the map, scripts and effects. It then requests garbage collection.
     */
    void free(){
        sprite = null;
        Tools.removeAllSinleImage(new int[]{});
        Tools.removeAllGroupImage(new int[]{});
        enemyTeam = null;
        battle.free();
        map.free();
        Script.free();
        Effect.EffectV.clear();
        System.gc();
    }

    /**
     * Draws 1–2 enemies for a one-member party or 2–3 for a larger one, each picked at random from
     * the map's enemy list, so duplicates can occur. The list must hold at least one id.
     */
    void getEnemyTeam() {
        enemyTeam = null;
        int len = getEnemyTeamLen();
        enemyTeam = new byte[len];
        short[] v = Event.getArray(map.enemys);
        for (int i = 0; i < len; i++) {
            enemyTeam[i] = (byte) (v[nextInt(v.length - 1)]);
        }

        // With three enemies, an equal neighbouring pair is split by a swap: {a, a, b} becomes {a,
        // b, a}, and {b, a, a} becomes {a, b, a}. Three equal ids stay as they are.
        if (enemyTeam.length == 3) {
            if (enemyTeam[0] == enemyTeam[1]) {
                byte swap = enemyTeam[2];
                enemyTeam[2] = enemyTeam[1];
                enemyTeam[1] = swap;
            } else if (enemyTeam[1] == enemyTeam[2]) {
                byte swap = enemyTeam[1];
                enemyTeam[1] = enemyTeam[0];
                enemyTeam[0] = swap;
            }
        }
    }

    /**
     * Only the party size matters: exactly one member gives 1 or 2, and any other length gives 2
     * or 3.
     */
    int getEnemyTeamLen() {
        int len;
        switch (roleTeam.length) {
        case 1:
            len = nextInt(1, 2);
            break;
        default:
            len = nextInt(2, 3);
            break;
        }
        return len;
    }

    /**
     * r is 0..81. 0–29 gives money and 30–59 gives experience, both the first role's level * 10.
     * 60–74 gives two of a pair of items chosen by level tier, 75–77 gives item 10, and the rest
     * gives item 11 half the time above level 15, otherwise item 8 or 9. For example, level 12
     * with r 40 gives every role 120 experience.
     */
    void getGift() {
        int r = nextInt(81);
        if (r < 30) {
            int amount = role[0].level * 10;
            MyGameCanvas.setGiftAbout("获得金钱" + amount);
            getMoney(amount);
        } else if (r < 60) {
            int amount = role[0].level * 10;
            MyGameCanvas.setGiftAbout("获得经验" + amount + "点");
            for (int i = 0; i < role.length; i++) {
                // Experience is capped one below exp_max, so the gift alone never reaches it.
                role[i].exp = Math.min(role[i].exp_max - 1, role[i].exp + amount);
            }
        } else if (r < 75) {
            byte index = -1;
            if (role[0].level < 10) {
                index = Tools.percent(50) ? (byte) 0 : (byte) 2;
            } else if (role[0].level < 20) {
                index = Tools.percent(50) ? (byte) 1 : (byte) 3;
            } else {
                index = Tools.percent(50) ? (byte) 4 : (byte) 5;
            }
            getItem(items, item, index, 2, true);
        } else if (r < 78) {
            getItem(items, item, 10, 1, true);
        } else if (role[0].level > 15 && Tools.percent(50)) {
            getItem(items, item, 11, 1, true);
        } else {
            byte index = Tools.percent(50) ? (byte) 8 : (byte) 9;
            getItem(items, item, index, 1, true);
        }
    }

    /**
     * Stops the icon banner. Unlike the end of drawIcon, it does not call finish().
     */
    public void hideIcon(){
        showIcon = false;
    }

    /**
     * Returns the first other sprite that is visible, not isPass, and whose footprint contains the
     * point (tx, ty), or -1. Each model compares the point for exact equality with a fixed set of
     * 16 px offsets from ax and ay. A map with one sprite or none never hits.
     */
    public int hitSprite(int tx, int ty) {
        if (sprite.length <= 1) {
            return -1;
        }
        for (int i = 0; i < sprite.length; i++) {
            if (i == spriteIndex || !sprite[i].visible || sprite[i].isPass) {
                continue;
            }
            // Footprints by model: 34 has four columns from ax - 32 to ax + 16 and rows ay and ay
            // - 32; 38 has five columns from -32 to +32; 39 has ax and ax - 16; 41 and 44 one
            // column; 43 has seven columns from -48 to +48 and three rows; 45 has three columns
            // and three rows; any other model only (ax, ay).
            switch (sprite[i].modle) {
                case 34:
                    if (tx == sprite[i].ax - 32 || tx == sprite[i].ax || tx == sprite[i].ax - 16
                            || tx == sprite[i].ax + 16) {
                        if (ty == sprite[i].ay || ty == sprite[i].ay - 32) {
                            return i;
                        }
                    }
                    break;
                case 37:
                    // canTouch is cleared for each model 37 sprite examined, so it ends up
                    // reflecting the last one checked before the loop returns.
                    canTouch = false;
                    int _x = sprite[i].x;
                    int _y = sprite[i].y;
                    // Moves the sprite's x, y by one 16 px step chosen by the player's dir; the
                    // player counts as in range inside a 16 by 16 box from that point.
                    switch (sprite[spriteIndex].dir) {
                    case DIR_RIGHT:
                        _x += 0;
                        _y += 16;
                        break;
                    case DIR_LEFT:
                        _x += -16;
                        _y += 0;
                        break;
                    case DIR_DOWN:
                        _x += 0;
                        _y += -16;
                        break;
                    case DIR_UP:
                        _x += 16;
                        _y += 0;
                        break;
                    }
                    if ((sprite[spriteIndex].x >= _x && sprite[spriteIndex].x <= _x + 16)
                            && (sprite[spriteIndex].y <= _y && sprite[spriteIndex].y >= _y - 16)) {
                        canTouch = true;
                        touchID = (byte) i;
                    }
                    if (tx == sprite[i].ax || tx == sprite[i].ax + 16) {
                        if (ty == sprite[i].ay || ty == sprite[i].ay - 16) {
                            return i;
                        }
                    }
                    break;
                case 38:
                    if (tx == sprite[i].ax + 32 || tx == sprite[i].ax || tx == sprite[i].ax - 32
                            || tx == sprite[i].ax - 16 || tx == sprite[i].ax + 16) {
                        if (ty == sprite[i].ay || ty == sprite[i].ay - 16) {
                            return i;
                        }
                    }
                    break;
                case 39:
                    if (tx == sprite[i].ax || tx == sprite[i].ax - 16) {
                        if (ty == sprite[i].ay || ty == sprite[i].ay - 16) {
                            return i;
                        }
                    }
                    break;
                case 41:
                case 44:
                    if (tx == sprite[i].ax ) {
                        if (ty == sprite[i].ay || ty == sprite[i].ay - 16) {
                            return i;
                        }
                    }
                    break;
                case 43:
                    if (tx == sprite[i].ax - 32 || tx == sprite[i].ax || tx == sprite[i].ax - 16
                            || tx == sprite[i].ax + 16 || tx == sprite[i].ax + 16 || tx == sprite[i].ax + 32
                            || tx == sprite[i].ax + 48 || tx == sprite[i].ax - 48) {
                        if (ty == sprite[i].ay || ty == sprite[i].ay - 32 || ty == sprite[i].ay - 16) {
                            return i;
                        }
                    }
                    break;
                case 45:
                    if (tx == sprite[i].ax || tx == sprite[i].ax + 16 || tx == sprite[i].ax - 16) {
                        if (ty == sprite[i].ay || ty == sprite[i].ay - 32 || ty == sprite[i].ay - 16) {
                            return i;
                        }
                    }
                    break;
                default:
                    if (tx == sprite[i].ax) {
                        if (ty == sprite[i].ay) {
                            return i;
                        }
                    }
                    break;
            }
        }
        return -1;
    }

    /**
     * Stores the player's position, facing and visibility first, so initSpirateXY can put them
     * back when initGame reloads the map. Then it builds the battle map and teams and resets the
     * battle counters.
     */
    public void initBattle() {
        setPlayXY(sprite[spriteIndex].x, sprite[spriteIndex].y, sprite[spriteIndex].dir, sprite[spriteIndex].visible);
        map.initBattleMap();
        battle.initBattle(roleTeam, enemyTeam,isElite);
        Battle.wait = 0;
        Battle.index = 0;
        battle.setBattleST((byte) -1);
    }

    /**
     * Creates two birds using the same spawn ranges that drawFly1 uses when a bird respawns.
     */
    void initBirds(){
        birds = new int[2][4];
        for(int i = 0 ; i < birds.length ; i ++){
            birds[i][0] = -nextInt(40,60);
            birds[i][1] = nextInt(70,100);
            birds[i][2] = nextInt(3,4);
            birds[i][3] = -1;
        }
    }

    /**
     * Loads this map's bomb rows from bomb.dat, keyed by the map id padded to two digits (7
     * becomes "07"). Each raw row gives a type, x, y and a direction in column 4. A direction of
     * -1 makes a waiting bomb; any other starts a patrol at a random step of its leg, and only
     * right or down starts are moved forward along the axis to match. Every bomb starts on a
     * random frame, 0..2.
     */
    public void initBomb() throws IOException{
        showBomb = true;
        bombs = null;
        bombs = readItemData((map.mapID < 10 ? "0" : "") + map.mapID);// 炸弹道具
        if (bombs != null) {
            short[][] tempItem = bombs;
            bombs = new short[tempItem.length][8];
            for (int i = 0; i < bombs.length; i++) {
                bombs[i][BOMB_TYPE] = tempItem[i][0];
                // x is stored 8 px to the right of the file value, the same shift moveBomb adds to
                // the player's x.
                bombs[i][BOMB_X] = (short) (tempItem[i][1] + 8);
                bombs[i][BOMB_Y] = tempItem[i][2];
                if(tempItem[i][4] == -1){
                    bombs[i][BOMB_DIR] = 0;
                    bombs[i][BOMB_ST] = BST_STOP;
                }else{
                    bombs[i][BOMB_DIR] = tempItem[i][4];
                    bombs[i][BOMB_ST] = BST_MOVE;
                    bombs[i][BOMB_RANK] = (short) nextInt(RANK_MOVE);
                    switch(bombs[i][BOMB_DIR]){
                    case DIR_RIGHT:
                        bombs[i][BOMB_X] += bombs[i][BOMB_RANK] * BOMB_SPEED;
                        break;
                    case DIR_DOWN:
                        bombs[i][BOMB_Y] += bombs[i][BOMB_RANK] * BOMB_SPEED;
                        break;
                    }
                }
                bombs[i][BOMB_INDEX] = (short)nextInt(2);
            }
        }
    }

    /**
     * Reads equip.dat: a short count, then for each entry a length-prefixed UTF-8 name and fixed
     * fields in the order read. A read error stops loading with no message; entries not yet
     * created stay null.
     */
    public void initEquipment() throws IOException{
        DataInputStream dis = new DataInputStream(MyGameCanvas.res.getAssets().open("equip.dat"));
        try {
            int len = dis.readShort();
            equip = new Equipment[len];
            byte[] b;
            for (int i = 0; i < equip.length; i++) {
                equip[i] = new Equipment();
                b = new byte[dis.readShort()];
                dis.read(b);
                equip[i].name = new String(b, "UTF-8");
                equip[i].lev = dis.readByte();
                equip[i].type = dis.readByte();
                equip[i].prop1 = dis.readShort();
                equip[i].prop2 = dis.readShort();
                equip[i].prop3 = dis.readByte();
                equip[i].price = dis.readShort();
                equip[i].power = dis.readShort();
            }
            dis.close();
        } catch (Exception ex) {
        }
    }

    // 初始化人物属性
    public void initFighterData() throws IOException {
        // For each fighter reads a name, props[0], and an action list given as comma-separated
        // numbers or the literal "null". Then come props[1..2], an int into hps, props[3..5] as
        // shorts and props[6..12] as bytes. An error is printed and stops reading.
        DataInputStream dis = new DataInputStream(MyGameCanvas.res.getAssets().open("fighter.dat"));
        try {
            int len = dis.readShort();

            GameData.fighterName = new String[len]; // 人物的名字
            GameData.hps = new int[len];
            GameData.props = new short[len][13]; // 相关属性
            GameData.actions = new byte[len][]; // 初始化动作

            for (int i = 0; i < len; i++) {
                byte[] b = new byte[dis.readShort()];
                dis.read(b);
                GameData.fighterName[i] = new String(b, "UTF-8");

                GameData.props[i][0] = (short) dis.readByte();
                // 动作
                b = new byte[dis.readShort()];
                dis.read(b);
                String action = new String(b, "UTF-8");
                if (action.equals("null")) {
                    GameData.actions[i] = null;
                } else {
                    String[] v = Event.splitString(action, ",");
                    GameData.actions[i] = new byte[v.length];
                    for (int k = 0; k < GameData.actions[i].length; k++) {
                        GameData.actions[i][k] = (byte) Event.sToi(v[k]);
                    }
                }

                GameData.props[i][1] = (short) dis.readByte();
                GameData.props[i][2] = (short) dis.readByte();
                GameData.hps[i] = dis.readInt();
                GameData.props[i][3] = dis.readShort();
                GameData.props[i][4] = dis.readShort();
                GameData.props[i][5] = dis.readShort();
                GameData.props[i][6] = (short) dis.readByte();
                GameData.props[i][7] = (short) dis.readByte();
                GameData.props[i][8] = (short) dis.readByte();
                GameData.props[i][9] = (short) dis.readByte();
                GameData.props[i][10] = (short) dis.readByte();
                GameData.props[i][11] = (short) dis.readByte();
                GameData.props[i][12] = (short) dis.readByte();
            }
            dis.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // 分步初始化游戏, 返回true表示初始化结束
    public boolean initGame(Canvas canvas) throws IOException{
        // Runs one step per call, keyed by initIndex, so loading spreads over frames. 1 frees the
        // old scene, 10 resets flags, 20 loads the script if a scene change is pending, 25 puts
        // back the saved player spot, 30 builds the map and starts its looping music, 35 loads
        // bombs and 38 requests GC. At 40 it returns Script.runInitEvent's result without
        // advancing, repeating until that result is true. Other values just count up; from 0 the
        // map is built on the 31st call.
        switch(initIndex){
        case 1:
            free();
            break;
        case 10:
            showLight = false;
            showHole = false;
            filmSwitch = 0;
            gameFinish = false;
            GameMap.setOff(0, 0);
            roleIndex = 0;
            isToPoint = false;
            Battle.canLose = false;
            GameMap.SCEEN_MOVE = 10;
            Battle.canEscape = true;
            MyGameCanvas.gameTime = 0;
            spriteIndex = 0;
            isBattle = false;
            if(!God.canMissBomb){
                stopBomb = false;
            }
            Battle.stopBattle = false;
            isShowGame = true;
            isNoMap = true;
            break;
        case 20:
            if(isChangMap){
                try {
                    Script.loadScript(gameRank);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                isChangMap = false;
            }
            break;
        case 25:
            initSpirateXY();
            break;
        case 30: {
            map.initMap(canvas);
            int resid = -1;
            // BGM values 0 to 6 each select a track; any other value passes -1 to Sound.playmusic.
            switch (GameMap.BGM) {
            case 0:
                resid = R.raw.music0;
                break;
            case 1:
                resid = R.raw.music1;
                break;
            case 2:
                resid = R.raw.music2;
                break;
            case 3:
                resid = R.raw.music3;
                break;
            case 4:
                resid = R.raw.music4;
                break;
            case 5:
                resid = R.raw.music5;
                break;
            case 6:
                resid = R.raw.music6;
                break;
            }
            Sound.playmusic(resid, true);
            break;
        }
        case 35:
            initBomb();
            isChangMap = false;
            break;
        case 38:
            System.gc();
            break;
        case 40:
            return Script.runInitEvent();
        }        
        initIndex ++;
        return false;
    }

    /**
     * Reads god.dat, then copies gods into bGods, the snapshot that allInit restores from. On an
     * error the message is printed and bGods may be left unset.
     */
    public void initGod() throws IOException{
        DataInputStream dis = new DataInputStream(MyGameCanvas.res.getAssets().open("god.dat"));
        try {
            int len = dis.readShort();

            God.name = new String[len];
            God.dis = new String[len];
            God.gods = new byte[len];
            God.power = new byte[len];
            byte[] b;
            for (int i = 0; i < len; i++) {
                b = new byte[dis.readShort()];
                dis.read(b);
                God.name[i] = new String(b, "UTF-8");

                b = new byte[dis.readShort()];
                dis.read(b);
                God.dis[i] = new String(b, "UTF-8");

                God.gods[i] = dis.readByte();
                God.power[i] = dis.readByte();
            }

            God.bGods = new byte[God.gods.length];
            for(int i = 0 ; i < God.bGods.length ; i ++){
                God.bGods[i] = God.gods[i];
            }

            dis.close();
        } catch (Exception ex) {
            System.out.println("god data error!!!!!!!!!!!!!!!!!!!!!!");
        }
    }

    // 分步读取精灵、人物、特效的切片/帧/动作数据及存档数据
    public void initImageData(int step) throws IOException {
        // Called with rising step values. Step 3 loads the packed buffer and sizes 67 sprite
        // tables, and steps 4–6 read their clip, frame and motion parts. Steps 8–11 do the same
        // for 36 fighters and 12–15 for 63 effects; each table must be allocated before its read
        // steps. Steps 16–19 set up messages and read saved records. Each entry's buffer is
        // released right after it is parsed.
        switch (step) {
        case 3:
            Tools.getBuffDat("datPackage.dat");
            GameData.spriteClipData = new byte[67][][];
            GameData.spriteFrameData = new byte[67][][];
            GameData.spriteMotionData = new byte[67][][][];
            break;
        case 4:
            for (int i = 0; i < 67; i++) {
                GameData.spriteClipData[i] = readClipData("s" + i + "_c");
                Tools.removeDatBuff("s" + i + "_c");
            }
            break;
        case 5:
            for (int i = 0; i < 67; i++) {
                GameData.spriteFrameData[i] = readFrameData("s" + i + "_f");
                Tools.removeDatBuff("s" + i + "_f");
            }
            break;
        case 6:
            for (int i = 0; i < 67; i++) {
                GameData.spriteMotionData[i] = readMotionData("s" + i + "_m");
                Tools.removeDatBuff("s" + i + "_m");
            }
            break;
        case 8:
            GameData.fighterClipData = new byte[36][][];
            GameData.fighterFrameData = new byte[36][][];
            GameData.fighterMotionData = new byte[36][][][];
            break;
        case 9:
            for (int i = 0; i < 36; i++) {
                GameData.fighterClipData[i] = readClipData("f" + i + "_c");
                Tools.removeDatBuff("f" + i + "_c");
            }
            break;
        case 10:
            for (int i = 0; i < 36; i++) {
                GameData.fighterFrameData[i] = readFrameData("f" + i + "_f");
                Tools.removeDatBuff("f" + i + "_f");
            }
            break;
        case 11:
            for (int i = 0; i < 36; i++) {
                GameData.fighterMotionData[i] = readMotionData("f" + i + "_m");
                Tools.removeDatBuff("f" + i + "_m");
            }
            break;
        case 12:
            Effect.effectClipData = new short[63][][];
            Effect.effectFrameData = new short[63][][];
            Effect.effectMotionData = new short[63][1][][];
            GameData.effectClipData = new byte[63][][];
            GameData.effectFrameData = new byte[63][][];
            GameData.effectMotionData = new byte[63][][][];
            break;
        case 13:
            for (int i = 0; i < 63; i++) {
                GameData.effectClipData[i] = readClipData("e" + i + "_c");
                Tools.removeDatBuff("e" + i + "_c");
            }
            break;
        case 14:
            for (int i = 0; i < 63; i++) {
                GameData.effectFrameData[i] = readFrameData("e" + i + "_f");
                Tools.removeDatBuff("e" + i + "_f");
            }
            break;
        case 15:
            for (int i = 0; i < 63; i++) {
                GameData.effectMotionData[i] = readMotionData("e" + i + "_m");
                Tools.removeDatBuff("e" + i + "_m");
            }
            break;
        case 16:
            MyGameCanvas.msg = new MyMessage();
            break;
        case 17:
            MyGameCanvas.initDB();
            break;
        case 18:
            canvas.readDB("mmrecord", 0, false);
            canvas.readDB("mmrecord_2", 1, false);
            break;
        case 19:
            MyGameCanvas.readSmsDB("mm_ppdata");
            MyGameCanvas.initSmsDat();
            break;
        }
    }

    /**
     * Uses the same layout as the other tables: a short count, then for each entry length-prefixed
     * UTF-8 strings followed by fixed-width fields in the order read.
     */
    public void initItem() throws IOException{
        DataInputStream dis = new DataInputStream(MyGameCanvas.res.getAssets().open("item.dat"));
        try {
            int len = dis.readShort();
            item = new Item[len];
            byte[] b;
            for (int i = 0; i < item.length; i++) {
                item[i] = new Item();

                b = new byte[dis.readShort()];
                dis.read(b);
                item[i].name = new String(b, "UTF-8");

                b = new byte[dis.readShort()];
                dis.read(b);
                item[i].dis = new String(b, "UTF-8");

                item[i].range = dis.readByte();
                item[i].limit = dis.readByte();
                item[i].hp1 = dis.readShort();
                item[i].hp2 = dis.readByte();
                item[i].mp1 = dis.readShort();
                item[i].mp2 = dis.readByte();
                item[i].removeBuff = dis.readByte();
                item[i].price = dis.readShort();
            }
            dis.close();
        } catch (Exception ex) {
            System.out.println("item data error!!!!!!!!!!!!!!!!!!!!!!");
        }
    }

    /**
     * Each entry has only a name and a description, read as length-prefixed UTF-8.
     */
    public void initOther() throws IOException{
        DataInputStream dis = new DataInputStream(MyGameCanvas.res.getAssets().open("other.dat"));
        try {
            int len = dis.readShort();
            other = new Other[len];
            byte[] b;
            for (int i = 0; i < other.length; i++) {
                other[i] = new Other();

                b = new byte[dis.readShort()];
                dis.read(b);
                other[i].name = new String(b, "UTF-8");

                b = new byte[dis.readShort()];
                dis.read(b);
                other[i].dis = new String(b, "UTF-8");
            }
            dis.close();
        } catch (Exception ex) {
            System.out.println("other data error!!!!!!!!!!!!!!!!!!!!!!");
        }
    }

    /**
     * Creates ROLEMAX fighters, each set up for its own index.
     */
    public void initRole() { // 初始化英雄
        role = new Fighter[ROLEMAX];
        for (int i = 0; i < ROLEMAX; i++) {
            role[i] = new Fighter(this);
            role[i].initFighter((byte) i,false);
        }
    }

    /**
     * buff, hitIndex and perHurt each arrive as a comma-separated number list, or as the literal
     * "null", which leaves the field null.
     */
    public void initSkill() throws IOException{
        DataInputStream dis = new DataInputStream(MyGameCanvas.res.getAssets().open("skill.dat"));
        try {
            int len = dis.readShort();
            skill = new Skill[len];
            byte[] b;
            for (int i = 0; i < skill.length; i++) {
                skill[i] = new Skill();

                b = new byte[dis.readShort()];
                dis.read(b);
                skill[i].name = new String(b, "UTF-8");

                b = new byte[dis.readShort()];
                dis.read(b);
                skill[i].dis = new String(b, "UTF-8");

                skill[i].formula = dis.readByte();
                skill[i].limit = dis.readByte();
                skill[i].range = dis.readByte();
                skill[i].attMode = dis.readByte();
                skill[i].effectType = dis.readByte();

                // 技能效果
                b = new byte[dis.readShort()];
                dis.read(b);
                String strBuff = new String(b, "UTF-8");
                skill[i].buff = null;
                if(!strBuff.equals("null")){
                    String[] v = Event.splitString(strBuff, ",");
                    skill[i].buff = new short[v.length];
                    for (int k = 0; k < skill[i].buff.length; k++) {
                        skill[i].buff[k] = (short) Event.sToi(v[k]);
                    }
                }

                // 攻击位置
                b = new byte[dis.readShort()];
                dis.read(b);
                String strPos = new String(b, "UTF-8");
                skill[i].hitIndex = null;
                if(!strPos.equals("null")){
                    String[] v = Event.splitString(strPos, ",");
                    skill[i].hitIndex = new byte[v.length];
                    for (int k = 0; k < skill[i].hitIndex.length; k++) {
                        skill[i].hitIndex[k] = (byte) Event.sToi(v[k]);
                    }
                }

                // 持续伤害
                b = new byte[dis.readShort()];
                dis.read(b);
                String strHurt = new String(b, "UTF-8");
                skill[i].perHurt = null;
                if(!strHurt.equals("null")){
                    String[] v = Event.splitString(strHurt, ",");
                    skill[i].perHurt = new short[v.length];
                    for (int k = 0; k < skill[i].perHurt.length; k++) {
                        skill[i].perHurt[k] = (short) Event.sToi(v[k]);
                    }
                }

                skill[i].incureTime = dis.readByte();
                skill[i].removeBuff = dis.readByte();
                skill[i].lossMP = dis.readShort();
                skill[i].skillIcon = dis.readByte();
                skill[i].cd = dis.readByte();
            }
            dis.close();
        } catch (Exception ex) {
            System.out.println("skill data error!!!!!!!!!!!!!!!!!!!!");
        }
    }

    /**
     * Reads name, type, value and price for each soul; dis is set to an empty string rather than
     * read from the file.
     */
    public void initSoul() throws IOException{
        DataInputStream dis = new DataInputStream(MyGameCanvas.res.getAssets().open("soul.dat"));
        try {
            int len = dis.readShort();
            soul = new Soul[len];
            byte[] b;
            for (int i = 0; i < soul.length; i++) {
                soul[i] = new Soul();
                b = new byte[dis.readShort()];
                dis.read(b);
                soul[i].name = new String(b, "UTF-8");
                soul[i].type = dis.readByte();
                soul[i].value = dis.readByte();
                soul[i].price = dis.readShort();
                soul[i].dis = "";
            }
            dis.close();
        } catch (Exception ex) {
            System.out.println("soul data error!!!!!!!!!!!!!!!!!!!!!!");
        }
    }

    /**
     * Applies the saved spawn only when x, y and dir are all set. It writes the same dir into all
     * four facing fields, then calls setAXY.
     */
    public void initSpirateXY() {
        if (playX != -1 && playY != -1 && GameEngine.playDir != -1) {
            GameEngine.sprite[spriteIndex].x = playX;
            GameEngine.sprite[spriteIndex].y = playY;
            short dir = GameEngine.playDir;
            GameEngine.sprite[spriteIndex].nextFaceDir = dir;
            GameEngine.sprite[spriteIndex].faceDir = dir;
            GameEngine.sprite[spriteIndex].dir = dir;
            GameEngine.sprite[spriteIndex].nextDir = dir;
            GameEngine.sprite[spriteIndex].visible = isVisible;
            GameEngine.sprite[spriteIndex].setAXY();
        }
    }

    /**
     * Reads a name and description, then six byte fields per talent, in the order read.
     */
    public void initTalent() throws IOException{
        DataInputStream dis = new DataInputStream(MyGameCanvas.res.getAssets().open("talent.dat"));
        try {
            int len = dis.readShort();
            talent = new Talent[len];
            byte[] b;
            for (int i = 0; i < talent.length; i++) {
                talent[i] = new Talent();

                b = new byte[dis.readShort()];
                dis.read(b);
                talent[i].name = new String(b, "UTF-8");

                b = new byte[dis.readShort()];
                dis.read(b);
                talent[i].dis = new String(b, "UTF-8");

                talent[i].type = dis.readByte();
                talent[i].skill = dis.readByte();
                talent[i].value = dis.readByte();
                talent[i].max = dis.readByte();
                talent[i].needSkill = dis.readByte();
                talent[i].icon = dis.readByte();
            }
            dis.close();
        } catch (Exception ex) {
            System.out.println("talent data error!!!!!!!!!!!!!!!!!!!!!!");
        }
    }

    /**
     * True only for ids 6, 13, 25 and 32.
     */
    boolean isGodEquip(int id) {
        return id == 6 || id == 13 || id == 25 || id == 32;
    }

    /**
     * Advances bombs only while a bomb table exists, no gift is showing, bombs are shown, the
     * player has control and no map change is pending. The player point is the sprite's x + 8, y -
     * 8.
     */
    public void moveBomb(){
        if(bombs != null && !MyGameCanvas.showGift){
            if(showBomb){
                if(Script.isUserCtrl && !Event.isChangeMap) {
                    int bx = sprite[spriteIndex].x + 8;
                    int by = sprite[spriteIndex].y - 8;
                    for(int i = 0 ; i < bombs.length ; i ++){
                        if(bombs[i][BOMB_ST] == BST_DEAD){
                            continue;
                        }
                        // Waiting and patrolling bombs within 31 px on both axes start chasing,
                        // unless stopBomb is set. Patrolling bombs first walk 4 px a frame and
                        // reverse after a 13-step leg.
                        switch(bombs[i][BOMB_ST]){
                        case BST_STOP:
                            if(!stopBomb){
                                if(Math.abs(bombs[i][BOMB_X] - bx ) < RANK_ATTACK && Math.abs(bombs[i][BOMB_Y] - by ) < RANK_ATTACK){
                                    bombs[i][BOMB_ST] = BST_FOLLOW;
                                    bombs[i][BOMB_COUNT] = FOLLOW_MAX;
                                }
                            }
                            break;
                        case BST_MOVE:
                            int dirX = 0;
                            dirX = bombs[i][BOMB_DIR] == DIR_RIGHT ? 1 : bombs[i][BOMB_DIR] == DIR_LEFT ? -1 : 0;
                            int dirY = 0;
                            dirY =  bombs[i][BOMB_DIR] == DIR_DOWN ? 1 : bombs[i][BOMB_DIR] == DIR_UP ? -1 : 0;
                            bombs[i][BOMB_X] += dirX * BOMB_SPEED;
                            bombs[i][BOMB_Y] += dirY * BOMB_SPEED;
                            if(++bombs[i][BOMB_RANK] > RANK_MOVE){
                                bombs[i][BOMB_RANK] = 0;
                                bombs[i][BOMB_DIR] ^= 1;
                            }
                            if(!stopBomb){
                                if(Math.abs(bombs[i][BOMB_X] - bx ) < RANK_ATTACK && Math.abs(bombs[i][BOMB_Y] - by) < RANK_ATTACK){
                                    bombs[i][BOMB_ST] = BST_FOLLOW;
                                    bombs[i][BOMB_COUNT] = FOLLOW_MAX;
                                }
                            }
                            break;
                        case BST_FOLLOW:
                            // A chasing bomb closes the gap using getSpeed with a count that falls
                            // from 10 to 1, so it speeds up. Leaving the 31 px box drops it to
                            // waiting, not back to patrol. For example, a gap of (20, 10) with
                            // count 10 moves it (2, 1).
                            if(Math.abs(bombs[i][BOMB_X] - bx ) < RANK_ATTACK && Math.abs(bombs[i][BOMB_Y] - by) < RANK_ATTACK){
                                short [] v = getSpeed(bombs[i][BOMB_X], bombs[i][BOMB_Y], bx, by, bombs[i][BOMB_COUNT]);
                                if(bombs[i][BOMB_COUNT] > 1){
                                    bombs[i][BOMB_COUNT]--;
                                }
                                bombs[i][BOMB_X] += v[0];
                                bombs[i][BOMB_Y] += v[1];
                                // Contact needs a gap under 5 px on both axes, status 7, and the
                                // player sprite with x equal to ax and y equal to ay + 1. The
                                // battle then starts and the bomb is marked dead in the same
                                // frame.
                                if(Math.abs(bombs[i][BOMB_X] - bx) < 5 && Math.abs(bombs[i][BOMB_Y] - by) < 5 
                                        && MyGameCanvas.gameStatus == 7 && sprite[spriteIndex].x == sprite[spriteIndex].ax && sprite[spriteIndex].y == sprite[spriteIndex].ay + 1){
                                    bombs[i][BOMB_ST] = BST_ATTACK;
                                    bomb(bombs[i][BOMB_TYPE] == 1);
                                    bombs[i][BOMB_ST] = BST_DEAD;
                                }
                            }else{
                                bombs[i][BOMB_ST] = BST_STOP;
                            }
                            break;
                        case BST_ATTACK:
                            bombs[i][BOMB_ST] = BST_DEAD;
                            break;
                        }
                        // The animation frame cycles 0..2 for every bomb not skipped as dead.
                        if(++bombs[i][BOMB_INDEX] >= 3){
                            bombs[i][BOMB_INDEX] = 0;
                        }
                    }
                }
            }
        }
    }

    /**
     * Calls run() on each sprite in array order, if sprites exist.
     */
    public void moveSprite() {
        if (sprite != null) {
            for (int i = 0; i < sprite.length; i++) {
                sprite[i].run();
            }
        }
    }

    /**
     * Parses a named dat entry: a short count, then four bytes per clip. Missing data returns
     * null; a parse error is printed and the table is returned as far as it was filled.
     */
    public byte[][] readClipData(String name) {
        byte[] data = Tools.getGameDat(name);
        byte[][] clips;
        if (data == null) {
            clips = null;
        } else {
            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
            clips = null;
            try {
                short len = dis.readShort();
                clips = new byte[len][4];
                for (int i = 0; i < len; i++) {
                    clips[i][0] = dis.readByte();
                    clips[i][1] = dis.readByte();
                    clips[i][2] = dis.readByte();
                    clips[i][3] = dis.readByte();
                }
                dis.close();
            } catch (Exception ex) {
                System.out.println("not find file:" + name);
                ex.printStackTrace();
            }
        }
        return clips;
    }

    /**
     * A byte count of frames, then for each frame a byte part count and five bytes per part; a
     * frame with 3 parts reads 15 bytes.
     */
    public byte[][] readFrameData(String name) {
        byte[] data = Tools.getGameDat(name);
        byte[][] frames;
        if (data == null) {
            frames = null;
        } else {
            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
            frames = null;
            try {
                byte len = dis.readByte();
                frames = new byte[len][];
                for (int i = 0; i < len; i++) {
                    int size = dis.readByte() * 5;
                    frames[i] = new byte[size];
                    for (int k = 0; k < size; k++) {
                        frames[i][k] = dis.readByte();
                    }
                }
                dis.close();
            } catch (Exception ex) {
                System.out.println("not find file:" + name);
                ex.printStackTrace();
            }
        }
        return frames;
    }

    /**
     * Rows of varying length: a short row count, then for each row a byte count and that many
     * shorts. Returns null when bomb.dat has no entry under name.
     */
    public short[][] readItemData(String name) throws IOException {
        byte[] data = Tools.getDat("bomb.dat", name);
        short[][] result;
        if (data == null) {
            System.out.println("bomb file is null!");
            result = null;
        } else {
            ByteArrayInputStream bis = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bis);
            result = null;
            try {
                short len = dis.readShort();
                result = new short[len][];
                for (int i = 0; i < len; i++) {
                    byte count = dis.readByte();
                    result[i] = new short[count];
                    for (int k = 0; k < count; k++) {
                        result[i][k] = dis.readShort();
                    }
                }
                dis.close();
                bis.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Same row layout as readItemData, read from map data found by name.
     */
    public short[][] readItemData2(String name) throws IOException {
        byte[] data = Tools.getMapDataEX(name);
        short[][] result;
        if (data == null) {
            result = null;
        } else {
            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
            result = null;
            try {
                short len = dis.readShort();
                result = new short[len][];
                for (int i = 0; i < len; i++) {
                    byte count = dis.readByte();
                    result[i] = new short[count];
                    for (int k = 0; k < count; k++) {
                        result[i][k] = dis.readShort();
                    }
                }
                dis.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Motions are stored by id in a 15-slot array, so ids not in the file stay null. Each motion
     * has frameCount rows of 7 bytes. An id outside 0..14 throws; the error is printed and the
     * slots read so far are kept.
     */
    public byte[][][] readMotionData(String name) {
        byte[] data = Tools.getGameDat(name);
        byte[][][] motions;
        if (data == null) {
            motions = null;
        } else {
            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
            motions = null;
            try {
                byte len = dis.readByte();
                motions = new byte[15][][];
                for (int i = 0; i < len; i++) {
                    byte motionID = dis.readByte();
                    byte frameCount = dis.readByte();
                    motions[motionID] = new byte[frameCount][7];
                    for (int k = 0; k < frameCount; k++) {
                        for (int m = 0; m < 7; m++) {
                            motions[motionID][k][m] = dis.readByte();
                        }
                    }
                }
                dis.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return motions;
    }

    /**
     * type 1 calls reBorn(false). Type 9 clears slot 0 of every buff except buffs 5 and 6, which
     * are zeroed only when their first value is above 0 and their second is negative. Type 10 does
     * both, type 11 adds one to actionTime, and other types do nothing.
     */
    void removeBuff(byte type, Fighter fighter) {
        switch (type) {
        case 1:
            fighter.reBorn(false);
            break;
        case 9:
            for (int i = 0; i < fighter.buff.length; i++) {
                switch (i) {
                case 5:
                case 6:
                    if (fighter.buff[i][0] > 0 && fighter.buff[i][1] < 0) {
                        fighter.buff[i][0] = 0;
                        fighter.buff[i][1] = 0;
                    }
                    break;
                default:
                    fighter.buff[i][0] = 0;
                    break;
                }
            }
            break;
        case 10:
            fighter.reBorn(false);
            for (int i = 0; i < fighter.buff.length; i++) {
                switch (i) {
                case 5:
                case 6:
                    if (fighter.buff[i][0] > 0 && fighter.buff[i][1] < 0) {
                        fighter.buff[i][0] = 0;
                        fighter.buff[i][1] = 0;
                    }
                    break;
                default:
                    fighter.buff[i][0] = 0;
                    break;
                }
            }
            break;
        case 11:
            fighter.actionTime++;
            break;
        }
    }

    /**
     * Order matters. Sprites move first, then the camera target is taken from the player's new sx,
     * sy, offset by half a tile width. Then the camera moves, and the shake offset is applied
     * last.
     */
    public void run() {
        moveSprite();
        if (!isToPoint) {
            posX = sprite[spriteIndex].sx + GameMap.tileWidth / 2;
            posY = sprite[spriteIndex].sy - GameMap.tileWidth / 2;
        }
        map.moveSrceen(GameEngine.posX, GameEngine.posY);

        screenShake();
    }

    /**
     * Scripts run only when chargeDelay is 0. Bombs move before sprites, so contact tests use the
     * player's position from the previous frame.
     */
    public void runGame() {
        if (MyGameCanvas.chargeDelay == 0) {
            Script.runScript();
        }
        moveBomb();
        run();
        if (!MyGameCanvas.isJump) {
            runSpecialEvent();
        }
    }

    /**
     * Runs the gift countdown while the player has control. eventTime counts frames and wraps at
     * nextEventTime, which then becomes (level / 10) * 600 + 3000; level 25 gives 4200. The
     * seconds shown are sleepTime * frames left / 1000. When they display 00:00, isToTime is
     * latched and the claim prompt appears.
     */
    void runSpecialEvent(){
        if(Script.isUserCtrl ){
            // If eventTime already exceeds nextEventTime it restarts at 0, so the equality test
            // below can still be reached.
            if(eventTime > nextEventTime){
                eventTime = 0;
            }
            if(++ eventTime == nextEventTime){
                nextEventTime = (role[0].level / 10) * 600 + 3000;
                eventTime = 0;
            }
            if(isShowBox){
                int time = GameMIDlet.sleepTime * (nextEventTime - eventTime) / 1000;
                String min = time / 60 > 9 ? time / 60 + "" : "0" + time / 60 + "";
                String second = time % 60 > 9 ? time % 60 + "" : "0" + time % 60 + "";
                if(!isToTime){
                    if(min.equals("00") && second.equals("00")){
                        isToTime = true;
                        MyGameCanvas.setInfo("请按上方领取礼物");
                    }
                }
                // The box goes on the side away from the player. On the left, setOffX - 480 + 133
                // cancels drawBox's 480 - 134 shift and places it at setOffX - 1, and it is
                // skipped while the area banner shows.
                if(sprite[spriteIndex].ax > GameMap.setOffX + GameMap.screenWidth / 2 + 20){
                    if(!isAreaName){
                        drawBox(GameMap.setOffX  - 480 + 133, GameMap.setOffY);
                        if(!isToTime){
                            drawTime(time, GameMap.setOffX + 480 - 77 - 347, GameMap.setOffY + 22);
                        }
                    }
                }else{
                    drawBox(GameMap.setOffX, GameMap.setOffY);
                    if(!isToTime){
                        drawTime(time,GameMap.setOffX + 480 - 77,GameMap.setOffY + 22);
                    }
                }
            }
        }
    }

    /**
     * Sets shakeTime on exactly that frame; the byte cast wraps values above 127.
     */
    void skillEvent(int frame, int shake) {
        if (skillTime == frame) {
            shakeTime = (byte) shake;
        }
    }

    /**
     * Spawns effect eID at x, y with the given direction and depth z on the given frame only, so
     * each call fires once per animation.
     */
    void skillEvent(int frame, int x, int y, int eID, int dir, int z) {
        if (skillTime == frame) {
            Effect.AddEffectList(x, y, eID, dir, z);
        }
    }

    /**
     * Starts a flicker on exactly that frame. time is cut to a byte, and mode chooses the colour
     * pair used in drawGame.
     */
    void skillFlash(int frame, int time, int mode) {
        if (skillTime == frame) {
            flashTime = (byte) time;
            flashMode = mode;
        }
    }

    /**
     * Subtracts the skill's MP cost, floored at 0. For SK_小喷火, plus is a percent discount: a cost
     * of 40 with plus 25 takes 30.
     */
    void skillReduce(Fighter fighter, Skill skill, int skillID, int plus) {
        int percent = 100;
        if (skillID == SK_小喷火) {
            percent = 100 - plus;
        }
        fighter.mp -= skill.lossMP * percent / 100;
        fighter.mp = Math.max(0, fighter.mp);
    }

    public void testAll() {
    }
}
