/*
 * Models one battle participant: its stats, equipment, skills, buffs and animation state. Role
 * types 0 to 2 get their stats from level formulas, equipment slots and a talent tree through
 * initRole and upDateProp, while every other type keeps the fixed values that initFighter reads
 * from GameData tables. Each tick, run commits the status queued by setStatus, then move0 advances
 * that status's animation frame, moves x/y by per-frame offset tables and copies them into the
 * drawn position sx/sy; paint then draws the frame, buff icon, shadow and optional HP bar. Combat
 * calls such as injure, deflect, restore and useSkill change hp/mp and queue injure, miss or death
 * statuses. Several attack animations report their end through engine.actionOver.
 */
package com.alnebex.jlqy;

public final class Fighter {
    /**
     * Row indices into buff. Column 0 being nonzero marks a buff active; for B_攻击变动 and B_防御变动,
     * column 1 holds a signed percent that getCurAtt and getCurPimm apply.
     */
    public static final byte B_毒      = 0;
    public static final byte B_睡眠    = 1;
    public static final byte B_昏      = 2;
    public static final byte B_封物    = 3;
    public static final byte B_封计    = 4;
    public static final byte B_攻击变动 = 5;
    public static final byte B_防御变动 = 6;
    /**
     * Slot rows of equips. Element 0 of a row is -1 when the slot is empty; the other elements are
     * read with Equipment's column constants.
     */
    public static final byte EQ_武器    = 0;
    public static final byte EQ_防具    = 1;
    public static final byte EQ_饰品1   = 2;
    public static final byte EQ_饰品2   = 3;
    /**
     * Column indices into one frame entry of GameData.fighterMotionData, read through
     * getMotinVaule by setMotionVaules.
     */
    public static final byte M_ADJUSTX    = 3;
    public static final byte M_ADJUSTXDGX = 4;
    public static final byte M_ADJUSTY    = 5;
    public static final byte M_ADJUSTYDGX = 6;
    public static final byte M_CURINDEX   = 0;
    public static final byte M_FRAMETIMES = 2;
    public static final byte M_TRANS      = 1;
    static final byte SK_CD      = 1;
    static final byte SK_ID      = 0;
    static final byte SK_伤害    = 2;
    static final byte SK_消耗    = 3;
    static final byte SK_状态    = 4;
    static final byte SK_附加几率 = 5;
    /**
     * Animation states: setStatus queues one, run commits it and move0 switches on it. Each case
     * of move0 reads the motion row with the same number, so these values double as row indices.
     */
    public static final byte STATUS_ATTACK     = 5;
    public static final byte STATUS_BACK       = 6;
    public static final byte STATUS_CURE       = 16;
    public static final byte STATUS_DEAD       = 4;
    public static final byte STATUS_INJURE     = 2;
    public static final byte STATUS_MAGIC      = 1;
    public static final byte STATUS_MISS       = 7;
    public static final byte STATUS_MOVE       = 15;
    public static final byte STATUS_SKILL1     = 8;
    public static final byte STATUS_SKILL2     = 9;
    public static final byte STATUS_SKILL3     = 10;
    public static final byte STATUS_SKILL4     = 11;
    public static final byte STATUS_SKILL5     = 14;
    public static final byte STATUS_SKILLING   = 12;
    public static final byte STATUS_SPURTATTACK = 13;
    public static final byte STATUS_STOP       = 0;
    /**
     * Level ceiling: feeLevel stops raising level here, and both feeLevel and levelUp zero exp
     * once it is reached.
     */
    static byte levelMax = 60;

    byte AItype;
    byte actionTime;
    /**
     * Per-instance copy of GameData.actions for this type, so later changes do not touch the
     * shared table.
     */
    byte[] actions;
    /**
     * Set by setObject. The attack case of move0 places hit effects at its x/y for models 1 and
     * 31, so it must be set before those animations run.
     */
    Fighter target;
    /**
     * Per-frame movement table: row 0 holds x steps and row 1 holds y steps, indexed by frame or
     * tick. Null means no movement.
     */
    short[][] addXY;
    byte adjustX;
    byte adjustY;
    byte attMode;
    short attack;
    byte buffIndex;
    byte buffType;
    /**
     * Base battle position, saved by initBattle. reBorn, setInitPos and the isBack flag snap x/y
     * back to it.
     */
    int bx;
    int by;
    byte crit;
    /**
     * Clip index of the frame to draw, filled by setMotionVaules and passed to Tools.drawFrame.
     */
    byte curIndex;
    /**
     * Status that move0 is animating. It changes only in run, when it differs from nextStatus.
     */
    byte curStatus;
    short defend;
    byte deflect;
    byte doubleHit;
    public GameEngine engine;
    int exp;
    int exp_max;
    byte fightBack;
    byte frameNo;
    int getMoney;
    int hp;
    int hp_max;
    /**
     * Damage actually applied by the last injure call, after the crit and minimum-1 rules; 0 when
     * the hit missed.
     */
    int hurtValue;
    short imgRole;
    /**
     * Frame position inside the current motion row. setStatus and run reset it to 0.
     */
    int index;
    /**
     * Step through the nine-entry shake table used when a monster model is hurt.
     */
    byte injureindex;
    /**
     * When set, the next run call snaps x/y back to bx/by before animating.
     */
    boolean isBack;
    boolean isMirror;
    boolean isShowRole;
    byte level;
    /**
     * Seven buff rows of two shorts; initBuff zeroes them all at battle start.
     */
    short[][] buff;
    short spurtY;
    int mp_max;
    short talentPoint;
    byte trans;
    byte type;
    /**
     * Four slots of seven shorts; see the EQ_ constants.
     */
    short[][] equips;
    /**
     * Logical position. Movement offsets accumulate here, while sx/sy hold the position actually
     * drawn.
     */
    int x;
    int y;
    byte model;
    int mp;
    byte[] motion;
    String name;
    byte nextStatus;
    byte tempx;
    short spurtX;
    short pimm;
    byte resist;
    byte skillCrit;
    /**
     * One row per learned skill: column 0 is the id, column 2 starts at -1, and column 3 is the
     * bonus percent read by useSkill. Null when no skills are held.
     */
    byte[][] skills;
    /**
     * Fifteen talents: column 0 is a talent id from GameData.roleTalent, column 1 is its rank, and
     * rank 0 means the talent adds nothing in upDateProp.
     */
    byte[][] talentTree;
    byte speed;
    byte suck;
    /**
     * Draw position. It differs from x only during the monster shake in move0.
     */
    int sx;
    int sy;
    /**
     * Team 0 is drawn mirrored and shows the HP bar; only team 1 can be revived by godReborn.
     */
    public int team;
    /**
     * Ticks left on the current animation frame. setMotionVaules reloads it from motion data once
     * it reaches 0 or below.
     */
    byte frameTimes;
    byte miss;

    /**
     * Only allocates containers. Equipment rows start all zero, so every slot reads as occupied
     * until initFighter marks it -1, and talentTree stays null until initRole runs, which
     * upDateProp depends on.
     */
    public Fighter(GameEngine engine) {
        level = (byte)1;
        equips = new short[4][7];
        talentPoint = (short)(0);
        buff = new short[7][2];
        tempx = (byte)(0);
        isShowRole = true;
        frameTimes = (byte)(0);
        this.engine = engine;
    }

    /**
     * Base attack from the level formula plus five per point in the weapon's and both accessories'
     * attack columns. For example, type 0 at level 10 gives 106, and a weapon with 4 in W_攻击
     * raises it to 126.
     */
    private void getATT_MAX() {
        attack = (short)(getStandardAtt(type, level));
        if (equips[EQ_武器][0] != -1) {
            attack += equips[EQ_武器][Equipment.W_攻击]*5;
        }
        if (equips[EQ_饰品1][0] != -1) {
            attack += equips[EQ_饰品1][Equipment.S_攻击]*5;
        }
        if (equips[EQ_饰品2][0] != -1) {
            attack += equips[EQ_饰品2][Equipment.S_攻击]*5;
        }
    }

    /**
     * Starts at 5 and adds five per crit point on the weapon (W_ column) and on each accessory (S_
     * column).
     */
    private void getCRIT_MAX() {
        crit = (byte)(5);
        if (equips[EQ_武器][0] != -1) {
            crit += equips[EQ_武器][Equipment.W_暴击]*5;
        }
        if (equips[EQ_饰品1][0] != -1) {
            crit += equips[EQ_饰品1][Equipment.S_暴击]*5;
        }
        if (equips[EQ_饰品2][0] != -1) {
            crit += equips[EQ_饰品2][Equipment.S_暴击]*5;
        }
    }

    /**
     * Base defence plus five per point from the armour and both accessories. The closing setPimm
     * keeps pimm in step with the new defend.
     */
    private void getDEF_MAX() {
        defend = (short)(getStandardDef(type, level));
        if (equips[EQ_防具][0] != -1) {
            defend += equips[EQ_防具][Equipment.F_防御]*5;
        }
        if (equips[EQ_饰品1][0] != -1) {
            defend += equips[EQ_饰品1][Equipment.S_防御]*5;
        }
        if (equips[EQ_饰品2][0] != -1) {
            defend += equips[EQ_饰品2][Equipment.S_防御]*5;
        }
        setPimm();
    }

    /**
     * Only the armour contributes, at five per point.
     */
    private void getDeflect_MAX() {
        deflect = (byte)(0);
        if (equips[EQ_防具][0] != -1) {
            deflect += equips[EQ_防具][Equipment.F_反伤]*5;
        }
    }

    /**
     * Only the weapon contributes, at five per point.
     */
    private void getDoubleHit_MAX() {
        doubleHit = (byte)(0);
        if (equips[EQ_武器][0] != -1) {
            doubleHit += equips[EQ_武器][Equipment.W_连击]*5;
        }
    }

    private void getFightBack_MAX() {
        fightBack = (byte)(0);
        if (equips[EQ_武器][0] != -1) {
            fightBack += equips[EQ_武器][Equipment.W_反击]*5;
        }
    }

    /**
     * Unlike attack and defence, the armour's value is added as is, not multiplied by five. For
     * example, type 0 at level 10 has a base of 780.
     */
    private void getHP_MAX() {
        hp_max = getStandardHP(type, level);
        if (equips[EQ_防具][0] != -1) {
            hp_max += equips[EQ_防具][Equipment.F_生命];
        }
    }

    /**
     * Base 5 plus the armour's and accessories' raw evasion values, with no multiplier.
     */
    private void getMISS_MAX() {
        miss = (byte)(5);
        if (equips[EQ_防具][0] != -1) {
            miss += equips[EQ_防具][Equipment.F_回避];
        }
        if (equips[EQ_饰品1][0] != -1) {
            miss += equips[EQ_饰品1][Equipment.S_回避];
        }
        if (equips[EQ_饰品2][0] != -1) {
            miss += equips[EQ_饰品2][Equipment.S_回避];
        }
    }

    /**
     * Base from the level formula plus the armour's raw F_灵力 value.
     */
    private void getMP_MAX() {
        mp_max = getStandardMP(type, level);
        if (equips[EQ_防具][0] != -1) {
            mp_max += equips[EQ_防具][Equipment.F_灵力];
        }
    }

    /**
     * Sum of the two accessories' raw S_抗性 values; weapon and armour add nothing.
     */
    private void getResist_MAX() {
        resist = (byte)(0);
        if (equips[EQ_饰品1][0] != -1) {
            resist += equips[EQ_饰品1][Equipment.S_抗性];
        }
        if (equips[EQ_饰品2][0] != -1) {
            resist += equips[EQ_饰品2][Equipment.S_抗性];
        }
    }

    /**
     * Linear per role type; any type other than 0, 1 or 2 yields 0. For example, type 2 at level
     * 10 gives 10*10+12 = 112.
     */
    public static int getStandardAtt(int type, int level) {
        switch (type) {
            default:
                return 0;
            case 0:
                return (level*9+16);
            case 1:
                return (level*8+10);
            case 2:
                return (level*10+12);
        }
    }

    /**
     * For example, type 0 at level 10 gives 21, while types 1 and 2 grow by one per level.
     */
    public static int getStandardDef(int type, int level) {
        switch (type) {
            default:
                return 0;
            case 0:
                return (level*2+1);
            case 1:
                return (level*1+2);
            case 2:
                return (level*1+1);
        }
    }

    /**
     * Only level affects the result; type is ignored. Level 1 gives (2*3+0)*100/100 = 6. Level 20
     * gives (63+1520)*119/100 = 1883, which the level 20 branch raises to 1883*3/2 = 2824.
     */
    public static int getStandardExpMax(int type, int level) {
        int expMax;

        expMax = ((level+1)*3 + (level-1)*4*level)*(100+(level-1)*1)/100;

        // higher levels scale the requirement up further
        if (level>=40)
            expMax=expMax*3;
        if (level>=30)
            expMax=expMax*2;
        else if (level>=20)
            expMax=expMax*3/2;
        return expMax;
    }

    /**
     * For example, type 1 at level 10 gives 700. Any type outside 0 to 2 gives 0.
     */
    public static int getStandardHP(int type, int level) {
        switch (type) {
            default:
                return 0;
            case 0:
                return (level * 55 + 230);
            case 1:
                return (level * 50 + 200);
            case 2:
                return (level * 45 + 180);
        }
    }

    /**
     * For example, type 2 at level 10 gives 400.
     */
    public static int getStandardMP(int type, int level) {
        switch (type) {
            default:
                return 0;
            case 0:
                return (level * 20 + 90);
            case 1:
                return (level * 30 + 100);
            case 2:
                return (level * 25 + 150);
        }
    }

    /**
     * Only the weapon's W_吸血 value counts, added as is.
     */
    private void getSuck_MAX() {
        suck = (byte)(0);
        if (equips[EQ_武器][0] != -1) {
            suck += equips[EQ_武器][Equipment.W_吸血];
        }
    }

    /**
     * Resets a role to level 1 with one talent point, no skills, and talent ranks at 0. upDateProp
     * must run before hp and mp are filled, because it is what sets hp_max and mp_max.
     */
    private void initRole(byte roleType) {
        level = (byte)(1);
        exp = 0;
        exp_max = getStandardExpMax(roleType, level);
        skills = null;
        talentPoint = (short)(1);
        talentTree = new byte[15][2];
        for (int i=0;i<talentTree.length;i++) {
            talentTree[i][0] = GameData.roleTalent[roleType][i];
        }
        upDateProp();
        hp = hp_max;
        mp = mp_max;
    }

    /**
     * Appends a row with the id in column 0 and -1 in column 2. Existing rows are carried over by
     * reference into a longer array; duplicates are not checked.
     */
    public void addSkill(byte skillId) {
        if (skills == null) {
            byte[][] newSkills = new byte[1][];
            byte[] entry = new byte[4];
            entry[0] = skillId;
            entry[2] = -1;
            newSkills[0] = entry;
            skills = newSkills;
        }
        else {
            byte[][] newSkills = new byte[skills.length+1][4];
            System.arraycopy(skills, 0, newSkills, 0, skills.length);
            newSkills[skills.length][0] = skillId;
            newSkills[skills.length][2] = -1;
            skills = newSkills;
        }
    }

    /**
     * False while either the B_睡眠 or B_昏 buff is active. injure also uses this to block evasion.
     */
    boolean canAction() {
        return (buff[B_睡眠][0] == 0&&buff[B_昏][0] == 0);
    }

    /**
     * Returns whether the item would have any effect, and shows a message through
     * MyGameCanvas.setInfo when it would be wasted.
     */
    boolean canUse(int itemId) {
        Item item = GameEngine.item[itemId];
        // A fighter with hp at or below 0 can take only item 9.
        if (hp <= 0&&itemId != 9) {
            return false;
        }
        else if (item.hp1 <= 0&&item.hp2 <= 0||item.mp1 <= 0&&item.mp2 <= 0) {
            if (item.hp1 <= 0&&item.hp2 <= 0) {
                if (item.mp1 <= 0&&item.mp2 <= 0) {
                    return true;
                }
                else if (mp == mp_max) {
                    MyGameCanvas.setInfo("#B灵力已满！");
                    return false;
                }
                else {
                    return true;
                }
            }
            else if (hp == hp_max) {
                MyGameCanvas.setInfo("#B生命已满！");
                return false;
            }
            else {
                return true;
            }
        }
        else if (hp == hp_max&&mp == mp_max) {
            MyGameCanvas.setInfo("#B状态已满！");
            return false;
        }
        else {
            return true;
        }
    }

    /**
     * Skills with formula 0 are always usable; any other formula is allowed only while hp is below
     * hp_max.
     */
    boolean canUseSkill(int skillId) {
        return (GameEngine.skill[skillId].formula == 0?true:hp < hp_max);
    }

    /**
     * Applies reflected damage directly, with no evasion or crit, and shows it as hit-number type
     * 4. It then queues death or an injure animation.
     */
    public void deflect(int damage) {
        hp = Math.max(0, hp-damage);
        Battle.addHitNum(damage, 4, x, y, team == 0?-1:1);
        if (hp <= 0&&curStatus != STATUS_DEAD) {
            // Randomises the knock-away offsets, but the death case of move0 overwrites
            // spurtX/spurtY with fixed values.
            setSpurtXY(GameEngine.nextInt(10, 12), GameEngine.nextInt(20)*(GameEngine.nextInt(1) == 0?-1:1));
            setStatus(STATUS_DEAD);
        }
        else {
            setStatus(STATUS_INJURE);
        }
    }

    /**
     * Draws only one active buff's icon at a time, cycling through the active ones. offsets comes
     * from GameData.fighterOff for this model.
     */
    void drawBuff(byte[] offsets) {
        if (hp > 0) {
            // If the shown buff has expired, jump to the next active row in circular order. If no
            // row is active, buffType stays as it is and nothing is drawn.
            if (buff[buffType][0] == 0) {
                for (int i=1;i<buff.length;i++) {
                    byte nextType = (byte)((buffType+i)%buff.length);
                    if (buff[nextType][0] != 0) {
                        buffType = nextType;
                        break;
                    }
                }
            }
            // Horizontal offset flips with isMirror; the vertical one is lifted 7 pixels above the
            // model's own value.
            int offX = isMirror?-offsets[0]:offsets[0];
            int offY = offsets[1] + 7;
            if (buff[B_毒][0] != 0&&buffType == B_毒) {
                // Every icon is drawn at depth y+31, just above the body drawn at y+30 in paint.
                // gameTime%4 steps through four 28-pixel frames.
                Tools.addImage(315, x-14+offX, y-offY, (MyGameCanvas.gameTime%4)*28, 0, 28, 28, 36, (byte)0, y+31);
            }
            if (buff[B_睡眠][0] != 0&&buffType == B_睡眠) {
                // Shows four 10-pixel frames, then hides for two ticks of every six.
                int i = MyGameCanvas.gameTime%6;
                if (i < 4) {
                    Tools.addImage(316, x+4+offX, y-offY, i*10, 0, 10, 13, 36, (byte)0, y+31);
                }
            }
            if (buff[B_昏][0] != 0&&buffType == B_昏) {
                Tools.addImage(317, x-18+offX, y+8-offY, 0, (MyGameCanvas.gameTime%3)*19, 35, 19, 36, (byte)0, y+31);
            }
            if (buff[B_封计][0] != 0&&buffType == B_封计) {
                Tools.addImage(318, x-8+offX, y-offY, ((MyGameCanvas.gameTime%4)/2)*17, 0, 17, 17, 36, (byte)0, y+31);
            }
            // A positive percent draws the rising icon pair and a zero or negative one draws the
            // other pair. B_封物 has no branch here, so when it is chosen nothing is drawn for that
            // part of the cycle.
            if (buff[B_攻击变动][0] != 0&&buffType == B_攻击变动) {
                if (buff[B_攻击变动][1] > 0) {
                    Tools.addImage(22, x-8+offX, y-offY, (MyGameCanvas.gameTime%3)*15, 0, 15, 22, 36, (byte)0, y+31);
                    Tools.addImage(335, x+8+offX, y-offY, (MyGameCanvas.gameTime%5)*5, 0, 5, 7, 36, (byte)0, y+31);
                }
                else {
                    Tools.addImage(23, x-4+offX, y-offY, 36, (byte)0, y+31);
                    Tools.addImage(107, x+4+offX, y-offY, (MyGameCanvas.gameTime%5)*5, 0, 5, 7, 36, (byte)0, y+31);
                }
            }
            if (buff[B_防御变动][0] != 0&&buffType == B_防御变动) {
                if (buff[B_防御变动][1] > 0) {
                    Tools.addImage(103, x-10+offX, y-offY, (MyGameCanvas.gameTime%4)*19, 0, 19, 23, 36, (byte)0, y+31);
                    Tools.addImage(335, x+10+offX, y-offY, (MyGameCanvas.gameTime%5)*5, 0, 5, 7, 36, (byte)0, y+31);
                }
                else {
                    Tools.addImage(104, x-6+offX, y-offY, 36, (byte)0, y+31);
                    Tools.addImage(107, x+6+offX, y-offY, (MyGameCanvas.gameTime%5)*5, 0, 5, 7, 36, (byte)0, y+31);
                }
            }
            // cycle to the next active buff icon every 20 frames
            buffIndex++;
            // Every 20 calls the shown buff moves on to the next active row, so several buffs take
            // turns.
            if (buffIndex >= 20) {
                buffIndex = (byte)0;
                for (int i=1;i<buff.length;i++) {
                    byte nextType = (byte)((buffType+i)%buff.length);
                    if (buff[nextType][0] != 0) {
                        buffType = nextType;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Fires the effect only on the tick when index equals frame. The position is shifted by the
     * map offset GameMap.setOffX/setOffY.
     */
    void drawCurIndexEffect(int frame, int effectX, int effectY, int effectId, int direction, int depth) {
        if (index == frame) {
            Effect.AddEffectList(GameMap.setOffX+effectX, GameMap.setOffY+effectY, effectId, direction, depth);
        }
    }

    /**
     * Any item already in the slot goes to GameEngine.getEquip. The slot then keeps the given
     * array itself, so later writes to that array change the worn item. Stats are recomputed
     * afterwards.
     */
    void equip(short[] equipment, int slot) {
        if (equips[slot][0] != -1) {
            GameEngine.getEquip(equips[slot]);
        }
        equips[slot] = equipment;
        GameEngine.dropEqip(equipment);
        upDateProp();
    }

    /**
     * Raises level by up to three without passing 60: 57 becomes 60, 58 gains two, 59 gains one,
     * and 60 stays put but still refills hp and mp.
     */
    public void feeLevel() {
        if (level <= 57) {
            level += 3;
            talentPoint += 3;
        }
        else if (level == 58) {
            level += 2;
            talentPoint += 2;
        }
        else if (level == 59) {
            level += 1;
            talentPoint += 1;
        }
        upDateProp();
        hp = hp_max;
        mp = mp_max;
        // Subtracts the requirement of the old level, because exp_max is only recomputed after
        // this line.
        exp = Math.max(0, exp-exp_max);
        if (level >= levelMax) {
            exp = 0;
        }
        exp_max = getStandardExpMax(type, level);
    }

    /**
     * When the B_攻击变动 buff is active, scales attack by its percent. For example, attack 200 with
     * -20 gives 200*80/100 = 160.
     */
    int getCurAtt() {
        return (buff[B_攻击变动][0] > 0?attack*(buff[B_攻击变动][1]+100)/100:attack);
    }

    /**
     * Loads the clip for the current frame from motion and applies that frame's addXY step,
     * mirrored horizontally when isMirror is set.
     */
    void getCurIndex() {
        curIndex = motion[index];
        x += addXY == null?0:addXY[0][index]*(isMirror?-1:1);
        y += addXY == null?0:addXY[1][index];
    }

    /**
     * Same scaling as getCurAtt, applied to pimm with the B_防御变动 percent.
     */
    int getCurPimm() {
        return(buff[B_防御变动][0] > 0?pimm*(buff[B_防御变动][1]+100)/100:pimm);
    }

    /**
     * Falls back to 0 when the model is -1 or has no motion data. When the status has no row, it
     * uses frame 0 of status 0; otherwise it reads the current index of that status.
     */
    public byte getMotinVaule(byte status, byte field) {
        return (model == -1?0:(GameData.fighterMotionData[model] == null?0:(GameData.fighterMotionData[model][status] == null?GameData.fighterMotionData[model][0][0][field]:GameData.fighterMotionData[model][status][index][field])));
    }

    /**
     * Returns the row of skillId in skills, or -1 when it is absent or the list is null.
     */
    int getSkillPos(int skillId) {
        if (skills != null) {
            for (int i=0;i<skills.length;i++) {
                if (skills[i][0] == skillId) {
                    return i;
                }
            }
            return -1;
        }
        else {
            return -1;
        }
    }

    /**
     * Revives a dead team-1 fighter when God.canReborn is set and at least half of mp_max remains.
     * It spends all mp and turns it into hp, capped at hp_max. For example, mp 250 with mp_max 400
     * gives hp 250.
     */
    public void godReborn() {
        if (team == 1&&God.canReborn&&hp <= 0&&mp >= mp_max/2) {
            // Written directly because setStatus ignores requests while curStatus is STATUS_DEAD.
            nextStatus = STATUS_STOP;
            x = bx;
            y = by;
            hp = Math.min(hp_max, mp);
            mp = 0;
            Effect.AddEffectList(x, y, 36, 0, 40);
        }
    }

    /**
     * Saves the start position as the base that later snap-backs return to, clears buffs and
     * starts idle.
     */
    public void initBattle(int x, int y) {
        this.x = x;
        bx = x;
        this.y = y;
        by = y;
        actionTime = (byte)(1);
        nextStatus = curStatus = STATUS_STOP;
        index = 0;
        initBuff();
        // Team 0 faces the other way, which flips frames, offsets and the adjustX column.
        isMirror = (team == 0);
    }

    public void initBuff() {
        for (int i=0;i<buff.length;i++) {
            for (int i1=0;i1<buff[i].length;i1++) {
                buff[i][i1] = 0;
            }
        }
    }

    /**
     * Loads a type's fixed values from GameData. Role types 0 to 2 then have these values replaced
     * by initRole's level formulas.
     */
    public void initFighter(byte type, boolean isAvatar) {
        this.type = type;
        name = isAvatar ? "魂之化身" : GameData.fighterName[type];
        if (GameData.actions[type] != null) {
            actions = new byte[GameData.actions[type].length];
            for (int i=0;i<actions.length;i++) {
               actions[i] = GameData.actions[type][i];
            }
        }
        AItype = (byte)(GameData.props[type][0]);
        model = (byte)(GameData.props[type][1]);
        level = (byte)(GameData.props[type][2]);
        // Avatars double hp_max and the exp they give.
        hp_max = GameData.hps[type] * (isAvatar ? 2 : 1);
        exp = GameData.props[type][3] * (isAvatar ? 2 : 1);
        getMoney = GameData.props[type][4];
        // Avatars get half again as much attack. For example, a table value of 100 gives 100*2/2 =
        // 100 normally and 100*3/2 = 150 as an avatar.
        attack = (short)(GameData.props[type][5] * (isAvatar ? 3 : 2) / 2);
        speed = (byte)(GameData.props[type][6]);
        pimm = (byte)(GameData.props[type][7]);
        doubleHit = (byte)(GameData.props[type][8]);
        fightBack = (byte)(GameData.props[type][9]);
        deflect = (byte)(GameData.props[type][10]);
        suck = (byte)(GameData.props[type][11]);
        resist = (byte)(GameData.props[type][12]);
        // Non-role types below level 5 start with no evasion or crit; all others start with 5.
        // Type 23 always has crit 0.
        miss = (byte)(type > 2&&level < 5?0:5);
        crit = (byte)(type > 2&&level < 5?0:5);
        if (type == 23) {
            crit = (byte)0;
        }
        skillCrit = (byte)(0);
        index = 0;
        setStatus(STATUS_STOP);
        actionTime = (byte)(1);
        hp = hp_max;
        imgRole = GameEngine.getImageIndex("f"+model);
        // Marks every slot empty before initRole, because upDateProp reads element 0 of each slot.
        for (int i=0;i<equips.length;i++) {
            equips[i][0] = -1;
        }
        if (type < 3) {
            // setPimm replaces the table's pimm with one derived from the role's level-based
            // defend.
            initRole(type);
            setPimm();
        }
        attMode = (byte)(0);
        if (model == 2) {
            attMode = (byte)(1);
        }
        if (model == 5) {
            attMode = (byte)(39);
        }
        if (model == 31) {
            attMode = (byte)(40);
        }
    }

    /**
     * Applies one hit. hurtValue ends as the damage dealt, or 0 on a miss.
     */
    public void injure(int damage, boolean isCrit, boolean canMiss, boolean unusedFlag, boolean canDie) {
        hurtValue = 0;
        // Evasion needs canMiss, a successful Tools.percent(miss) roll, a living target, and no
        // sleep or stun. A miss also clears Battle.canDoubleHit.
        if (canMiss&&Tools.percent(miss)&&hp > 0&&canAction()) {
            setStatus(STATUS_MISS);
            Battle.canDoubleHit = false;
            Battle.addHitNum(0, 5, x, y, 0);
        }
        else {
            // Crits double the damage and any hit deals at least 1. For example, 0 becomes 1, and
            // 30 with a crit becomes 60.
            damage = Math.max(1, isCrit ? damage * 2 : damage);
            hp = Math.max(0, hp-damage);
            Battle.addHitNum(damage, isCrit ? 3 : 0, x, y, 0);
            Effect.AddEffectList(x, y-20, 7, team == 0?1:0, y+100);
            hurtValue = damage;
            // With canDie false, a fighter at 0 hp plays the injure animation instead of dying.
            if (hp <= 0&&canDie&&curStatus != STATUS_DEAD) {
                setSpurtXY(GameEngine.nextInt(10, 12), GameEngine.nextInt(20)*(GameEngine.nextInt(1) == 0?-1:1));
                setStatus(STATUS_DEAD);
            }
            else {
                setStatus(STATUS_INJURE);
            }
            // Any hit that lands wakes the fighter from B_睡眠.
            buff[B_睡眠][0] = 0;
        }
    }

    /**
     * Raises one level with no ceiling check, refills hp and mp, carries over surplus exp and
     * grants one talent point.
     */
    public void levelUp() {
        level++;
        upDateProp();
        hp = hp_max;
        mp = mp_max;
        exp = Math.max(0, exp-exp_max);
        if (level >= levelMax) {
            exp = 0;
        }
        exp_max = getStandardExpMax(type, level);
        talentPoint++;
    }

    public void move(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Per-tick animation step for curStatus. Most cases wrap index and queue a status when the
     * motion row ends, apply movement, copy x/y to sx/sy, load frame values, then count down
     * frameTimes. Statuses 3 and 15 have no case, so nothing changes for them.
     */
    public void move0() {
        switch (curStatus) {
            case 0:
                addXY = null;
                // At the end of the row the idle loop restarts. With no motion data the row length
                // is treated as 0.
                if (index == (GameData.fighterMotionData[model] == null?0:GameData.fighterMotionData[model][0].length)) {
                    index = 0;
                    frameTimes = 0;
                    setStatus((byte)(0));
                }
                // addXY was just set to null, so these steps add nothing. They only keep the
                // shared frame pattern.
                x += addXY == null?0:addXY[0][index]*(isMirror?-1:1);
                y += addXY == null?0:addXY[1][index];
                sx = x;
                sy = y;
                setMotionVaules((byte)(0), isMirror);
                // A frame lasting 3 ticks is shown as 3, 2, 1 and advances when the count reaches
                // 0. A duration of 0 or less advances index every tick.
                frameTimes--;
                if (frameTimes <= 0) {
                    index++;
                }
                break;
            case 1:
                addXY = null;
                if (index == (GameData.fighterMotionData[model] == null?0:GameData.fighterMotionData[model][1].length)) {
                    index = 0;
                    frameTimes = 0;
                    setStatus((byte)(0));
                }
                x += addXY == null?0:addXY[0][index]*(isMirror?-1:1);
                y += addXY == null?0:addXY[1][index];
                sx = x;
                sy = y;
                setMotionVaules((byte)(1), isMirror);
                frameTimes--;
                if (frameTimes <= 0) {
                    index++;
                }
                // Starts the casting effect on frame 0 of the magic animation.
                drawCurIndexEffect(0, x, y-25, 1, 0, y+30);
                break;
            case 2:
                // Non-role models do not play a hurt animation; they shake using the status 0
                // frame.
                if (model > 2) {
                    // monsters shake back and forth while hurt
                    short[][] offsets = new short[2][];
                    short[] offX = new short[9];
                    offX[1] = (short)(5);
                    offX[2] = (short)(3);
                    offX[3] = (short)(5);
                    offX[4] = (short)(3);
                    offX[5] = (short)(2);
                    offsets[0] = offX;
                    short[] offY = new short[9];
                    offsets[1] = offY;
                    addXY = offsets;
                    // Only sx moves, so the logical position does not drift. The offsets
                    // 0,5,3,5,3,2,0,0,0 play one per tick.
                    sx = x+addXY[0][injureindex]*(isMirror?-1:1);
                    sy = y;
                    setMotionVaules((byte)(0), isMirror);
                    injureindex++;
                    // After nine ticks the shake ends and the fighter returns to idle.
                    if (injureindex >= addXY[0].length) {
                        injureindex = (byte)(0);
                        setStatus((byte)(0));
                    }
                    break;
                }
                else {
                    addXY = null;
                    if (index == (GameData.fighterMotionData[model] == null?0:GameData.fighterMotionData[model][2].length)) {
                        index = 0;
                        frameTimes = 0;
                        setStatus((byte)(0));
                    }
                    x += addXY == null?0:addXY[0][index]*(isMirror?-1:1);
                    y += addXY == null?0:addXY[1][index];
                    sx = x;
                    sy = y;
                    setMotionVaules((byte)(2), isMirror);
                    frameTimes--;
                    if (frameTimes <= 0) {
                        index++;
                    }
                    break;
                }
            // Returns from the point (spurtX, spurtY) to the base position over the first five
            // frames, advancing one entry per tick.
            case 6: {
                setMotionVaules((byte)(6), isMirror);
                // dy keeps its sign for the vertical direction; dx is a magnitude whose direction
                // comes from trans.
                short dy = (short)(by-spurtY);
                short dx = (short)Math.abs(bx-spurtX);
                short[][] offsets = new short[2][];
                short[] offX = new short[8];
                offX[0] = (short)(2);
                offX[1] = (short)(3);
                // The five x steps add up to dx. For example, dx 50 gives 2+3+40+3+2 = 50; the y
                // steps add up to |dy| the same way.
                offX[2] = (short)(dx-10);
                offX[3] = (short)(3);
                offX[4] = (short)(2);
                offsets[0] = offX;
                short[] offY = new short[8];
                offY[0] = (short)(dy == 0?0:(dy > 0?1:-1)*2);
                offY[1] = (short)(dy == 0?0:(dy > 0?1:-1)*3);
                offY[2] = (short)(dy == 0?0:(Math.abs(dy)-10)*(dy > 0?1:-1));
                offY[3] = (short)(dy == 0?0:(dy > 0?1:-1)*3);
                offY[4] = (short)(dy == 0?0:(dy > 0?1:-1)*2);
                offsets[1] = offY;
                addXY = offsets;
                // Direction follows the frame's trans flag, not isMirror.
                x += addXY == null?0:addXY[0][index]*(trans == 0?1:-1);
                y += addXY == null?0:addXY[1][index];
                sx = x;
                sy = y;
                index++;
                if (index == (GameData.fighterMotionData[model] == null?0:GameData.fighterMotionData[model][6].length)) {
                    frameTimes = 0;
                    // isBack makes the next run snap exactly to bx/by, which hides any rounding in
                    // the steps above.
                    isBack = true;
                    setStatus((byte)(0));
                    engine.actionOver();
                }
                break;
            }
            // Death animation. When the row ends it restarts and gives godReborn a chance to
            // revive the fighter.
            case 4: {
                if (index == (GameData.fighterMotionData[model] == null?0:GameData.fighterMotionData[model][4].length)) {
                    index = 0;
                    frameTimes = 0;
                    if (model > 2) {
                        // For monsters index becomes -1, so the increment at the end of this case
                        // brings it back to 0 rather than 1.
                        index = -1;
                    }
                    // Requeuing status 4 leaves nextStatus unchanged while dead, but still resets
                    // index and frameTimes.
                    setStatus((byte)(4));
                    godReborn();
                }
                setMotionVaules((byte)(4), isMirror);
                // Fixed values replace the random knock-away offsets set by injure or deflect.
                spurtX = (short)(10);
                spurtY = (short)(0);
                short[][] offsets = new short[2][];
                short[] offX = new short[18];
                offX[0] = (short)(10);
                offX[1] = (short)(10);
                offX[2] = (short)(7);
                offX[3] = (short)(5);
                offX[4] = (short)(3);
                offX[5] = spurtX;
                offX[6] = spurtX;
                offX[7] = spurtX;
                offX[8] = spurtX;
                offX[9] = spurtX;
                offX[10] = spurtX;
                offX[11] = spurtX;
                offX[12] = spurtX;
                offX[13] = spurtX;
                offX[14] = spurtX;
                offX[15] = spurtX;
                offX[16] = spurtX;
                offsets[0] = offX;
                short[] offY = new short[18];
                offY[5] = spurtY;
                offY[6] = spurtY;
                offY[7] = spurtY;
                offY[8] = spurtY;
                offY[9] = spurtY;
                offY[10] = spurtY;
                offY[11] = spurtY;
                offY[12] = spurtY;
                offY[13] = spurtY;
                offY[14] = spurtY;
                offY[15] = spurtY;
                offY[16] = spurtY;
                offsets[1] = offY;
                addXY = offsets;
                // Monsters slide by offX[0], 10 pixels per tick, negated when mirrored. Role
                // models stay where they fell.
                if (model > 2) {
                    x += addXY == null?0:addXY[0][0]*(isMirror?-1:1);
                    y += addXY == null?0:addXY[1][0];
                }
                sx = x;
                sy = y;
                index++;
                break;
            }
            // Plain attack. When the row ends it goes idle and tells the engine the action is
            // over.
            case 5: {
                addXY = null;
                if (index == (GameData.fighterMotionData[model] == null?0:GameData.fighterMotionData[model][5].length)) {
                    index = 0;
                    frameTimes = 0;
                    setStatus((byte)(0));
                    engine.actionOver();
                }
                x += addXY == null?0:addXY[0][index]*(isMirror?-1:1);
                y += addXY == null?0:addXY[1][index];
                sx = x;
                sy = y;
                setMotionVaules((byte)(5), isMirror);
                // Models 1 and 31 place a hit effect on the target a few frames before the last
                // frame.
                int lastFrame = GameData.fighterMotionData[model][5].length-1;
                switch (model) {
                    case 1:
                        drawCurIndexEffect(lastFrame-2, target.x, target.y-15, 4, team == 0?1:0, target.y+30+1);
                        break;
                    case 31:
                        drawCurIndexEffect(lastFrame-7, target.x+5, target.y, 50, team == 0?1:0, target.y+30+1);
                        break;
                }
                frameTimes--;
                if (frameTimes <= 0) {
                    index++;
                }
                break;
            }
            // Miss animation. When it ends the fighter goes back to idle.
            case 7:
                addXY = null;
                if (index == (GameData.fighterMotionData[model] == null?0:GameData.fighterMotionData[model][7].length)) {
                    index = 0;
                    frameTimes = 0;
                    setStatus((byte)(0));
                }
                x += addXY == null?0:addXY[0][index]*(isMirror?-1:1);
                y += addXY == null?0:addXY[1][index];
                sx = x;
                sy = y;
                setMotionVaules((byte)(7), isMirror);
                frameTimes--;
                if (frameTimes <= 0) {
                    index++;
                }
                break;
            // The first skill status leads into status 12 instead of idle.
            case 8:
                setMotionVaules((byte)(8), isMirror);
                x += addXY == null?0:addXY[0][index]*(trans == 0?1:-1);
                y += addXY == null?0:addXY[1][index];
                sx = x;
                sy = y;
                frameTimes--;
                if (frameTimes <= 0) {
                    index++;
                }
                // The end check comes after the increment, so the last frame is not drawn an extra
                // time as frame 0.
                if (index == (GameData.fighterMotionData[model] == null?0:GameData.fighterMotionData[model][8].length)) {
                    index = 0;
                    frameTimes = 0;
                    setStatus((byte)(12));
                }
                break;
            // Moves straight to (spurtX, spurtY) on the ticks when index is 1, by -dx horizontally
            // (signed by trans) and by |dy| with dy's sign vertically.
            case 9: {
                setMotionVaules((byte)(9), isMirror);
                short dy = (short)((spurtY-by));
                short dx = (short)Math.abs(spurtX-bx);
                short[][] offsets = new short[2][];
                short[] offX = new short[20];
                offX[0] = (short)(-dx);
                offsets[0] = offX;
                short[] offY = new short[20];
                offY[0] = (short)(dy == 0?0:Math.abs(dy)*(dy > 0?1:-1));
                offsets[1] = offY;
                addXY = offsets;
                if (index == 1) {
                    x += addXY == null?0:addXY[0][0]*(trans == 0?1:-1);
                    y += addXY == null?0:addXY[1][0];
                }
                sx = x;
                sy = y;
                frameTimes--;
                if (frameTimes <= 0) {
                    index++;
                }
                if (index == (GameData.fighterMotionData[model] == null?0:GameData.fighterMotionData[model][9].length)) {
                    index = 0;
                    frameTimes = 0;
                    setStatus((byte)(0));
                }
                break;
            }
            // Same jump as status 9 but on frame 0. Ending this animation also sets engine.isOver.
            case 10: {
                setMotionVaules((byte)(10), isMirror);
                short dy = (short)((spurtY-by));
                short dx = (short)Math.abs(spurtX-bx);
                short[][] offsets = new short[2][];
                short[] offX = new short[20];
                offX[0] = (short)(-dx);
                offsets[0] = offX;
                short[] offY = new short[20];
                offY[0] = (short)(dy == 0?0:Math.abs(dy)*(dy > 0?1:-1));
                offsets[1] = offY;
                addXY = offsets;
                if (index == 0) {
                    x += addXY == null?0:addXY[0][0]*(trans == 0?1:-1);
                    y += addXY == null?0:addXY[1][0];
                }
                sx = x;
                sy = y;
                frameTimes--;
                if (frameTimes <= 0) {
                    index++;
                }
                if (index == (GameData.fighterMotionData[model] == null?0:GameData.fighterMotionData[model][10].length)) {
                    index = 0;
                    frameTimes = 0;
                    setStatus((byte)(0));
                    engine.actionOver();
                    engine.isOver = true;
                }
                // Starts a 12-tick screen shake when frame 11 is reached, and fills the screen
                // with a colour from frame 11 onwards.
                if (index == 11) {
                    GameEngine.shakeTime = (byte)(12);
                }
                if (index > 10) {
                    GameEngine.drawColorScreenBG(-16777216, 20);
                }
                drawCurIndexEffect(12, x-20, y, 15, 0, y+30+1);
                break;
            }
            // Dash approach during frame 0. With a 30-tick first frame, the ticks where frameTimes
            // is 30, 29 and 28 apply offsets 0 to 2. For example, dx 40 gives -(32)-5-3 = -40.
            case 11: {
                setMotionVaules((byte)(11), isMirror);
                short dy = (short)((spurtY-by));
                short dx = (short)Math.abs(spurtX-bx);
                short[][] offsets = new short[2][];
                short[] offX = new short[20];
                offX[0] = (short)(-(dx-8));
                offX[1] = (short)(-5);
                offX[2] = (short)(-3);
                offsets[0] = offX;
                short[] offY = new short[20];
                offY[0] = (short)(dy == 0?0:(Math.abs(dy)-8)*(dy > 0?1:-1));
                offY[1] = (short)(dy == 0?0:(dy > 0?1:-1)*5);
                offY[2] = (short)(dy == 0?0:(dy > 0?1:-1)*3);
                offsets[1] = offY;
                addXY = offsets;
                // Applies movement only while frameTimes is above 26; entry 30-frameTimes picks
                // one table slot per tick.
                if (index == 0&&frameTimes > 26) {
                    x += addXY == null?0:addXY[0][30-frameTimes]*(trans == 0?1:-1);
                    y += addXY == null?0:addXY[1][30-frameTimes];
                }
                sx = x;
                sy = y;
                frameTimes--;
                if (frameTimes <= 0) {
                    index++;
                }
                if (index == (GameData.fighterMotionData[model] == null?0:GameData.fighterMotionData[model][11].length)) {
                    index = 0;
                    frameTimes = 0;
                    setStatus((byte)(0));
                    engine.actionOver();
                }
                // Adds three extra effects during frame 0, at the ticks where frameTimes has just
                // become 28, 20 and 12.
                if (index == 0&&frameTimes == 28) {
                    drawCurIndexEffect(0, x, y, 15, 0, y+30-1);
                }
                if (index == 0&&frameTimes == 20) {
                    drawCurIndexEffect(0, x, y, 15, 0, y+30-1);
                }
                if (index == 0&&frameTimes == 12) {
                    drawCurIndexEffect(0, x, y, 15, 0, y+30-1);
                }
                drawCurIndexEffect(1, x-45, y+5, 14, 0, y+30-1);
                break;
            }
            // Holding loop that restarts itself at status 12 until something else queues a new
            // status.
            case 12:
                setMotionVaules((byte)(12), isMirror);
                addXY = null;
                x += addXY == null?0:addXY[0][index]*(trans == 0?1:-1);
                y += addXY == null?0:addXY[1][index];
                sx = x;
                sy = y;
                frameTimes--;
                if (frameTimes <= 0) {
                    index++;
                }
                if (index == (GameData.fighterMotionData[model] == null?0:GameData.fighterMotionData[model][12].length)) {
                    index = 0;
                    frameTimes = 0;
                    setStatus((byte)(12));
                }
                break;
            // Same approach table as status 11, but one entry per tick from frame 0. Three ticks
            // cover -(dx-8)-5-3 = -dx.
            case 13: {
                setMotionVaules((byte)(13), isMirror);
                short dy = (short)((spurtY-by));
                short dx = (short)Math.abs(spurtX-bx);
                short[][] offsets = new short[2][];
                short[] offX = new short[20];
                offX[0] = (short)(-(dx-8));
                offX[1] = (short)(-5);
                offX[2] = (short)(-3);
                offsets[0] = offX;
                short[] offY = new short[20];
                offY[0] = (short)(dy == 0?0:(Math.abs(dy)-8)*(dy > 0?1:-1));
                offY[1] = (short)(dy == 0?0:(dy > 0?1:-1)*5);
                offY[2] = (short)(dy == 0?0:(dy > 0?1:-1)*3);
                offsets[1] = offY;
                addXY = offsets;
                x += addXY == null?0:addXY[0][index]*(trans == 0?1:-1);
                y += addXY == null?0:addXY[1][index];
                sx = x;
                sy = y;
                index++;
                if (index == (GameData.fighterMotionData[model] == null?0:GameData.fighterMotionData[model][13].length)) {
                    index = 0;
                    frameTimes = 0;
                    // actionOver runs before setStatus here, unlike the attack case.
                    engine.actionOver();
                    setStatus((byte)(0));
                }
                break;
            }
            // Does not rebuild addXY; it reuses whatever table the previous status left, or moves
            // nothing when that is null.
            case 14:
                setMotionVaules((byte)(14), isMirror);
                if (index == 0) {
                    x += addXY == null?0:addXY[0][0]*(trans == 0?1:-1);
                    y += addXY == null?0:addXY[1][0];
                }
                sx = x;
                sy = y;
                frameTimes--;
                if (frameTimes <= 0) {
                    index++;
                }
                if (index == (GameData.fighterMotionData[model] == null?0:GameData.fighterMotionData[model][14].length)) {
                    index = 0;
                    frameTimes = 0;
                    setStatus((byte)(12));
                }
                // Model 0 spawns effect 16 once, on the tick when frame 0 has 11 ticks left.
                if (index == 0&&frameTimes == 11&&model == 0) {
                    drawCurIndexEffect(0, x+10, y-35, 16, 0, y+30);
                }
                if (model == 2) {
                    drawCurIndexEffect(4, x, y-100, 61, 0, y+30+1);
                }
                break;
            // Cure animation. It plays once and returns to idle.
            case 16:
                addXY = null;
                if (index == (GameData.fighterMotionData[model] == null?0:GameData.fighterMotionData[model][16].length)) {
                    index = 0;
                    frameTimes = 0;
                    setStatus((byte)(0));
                }
                x += addXY == null?0:addXY[0][index]*(isMirror?-1:1);
                y += addXY == null?0:addXY[1][index];
                sx = x;
                sy = y;
                setMotionVaules((byte)(16), isMirror);
                frameTimes--;
                if (frameTimes <= 0) {
                    index++;
                }
                break;
        }
    }

    /**
     * Draws nothing when hidden or without an image. A monster model is also skipped while its
     * index is negative.
     */
    public void paint(int depth) {
        if (isShowRole&&imgRole != -1&&(model <= 2||index >= 0)) {
            drawBuff(GameData.fighterOff[model]);
            // Adds y+30 so that lower fighters draw over higher ones.
            depth += y+30;
            Tools.drawFrame(imgRole, GameData.fighterFrameData[model], GameData.fighterClipData[model], sx+adjustX, sy+adjustY, curIndex, trans != 0, depth);
            // Shadow height alternates between 6 and 8: 6 for gameIndex%6 in 0 to 2, and 8 for 3
            // to 5.
            engine.drawShandow(x+GameData.fighterOff[model][2]*(isMirror?1:-1), y, GameData.fighterOff[model][3], GameMIDlet.gameIndex%6/3 == 0?6:8, -14737633, 30);
            if (God.showHP&&team == 0) {
                // Bar width is hp*30/hp_max. For example, hp 50 of 200 gives 7 pixels.
                Tools.addRect((byte)(1), x-15, y+3, hp*30/hp_max, 5, true, 20, -65536, depth);
                Tools.addRect((byte)(1), x-15, y+3, 29, 4, false, 20, -16777216, depth);
            }
        }
    }

    /**
     * Returns to the base position, clears buffs and goes idle, refilling hp and mp only when
     * refill is true.
     */
    public void reBorn(boolean refill) {
        if (refill) {
            hp = hp_max;
            mp = mp_max;
        }
        nextStatus = curStatus = STATUS_STOP;
        index = 0;
        frameTimes = 0;
        x = bx;
        y = by;
        initBuff();
    }

    public void reduceAllSkill() {
        skills = null;
    }

    /**
     * Removes every row whose id matches skillId; when it was the only row, the list becomes null.
     */
    public void reduceSkill(byte skillId) {
        if (skills != null) {
            boolean found = false;
            for (int i=0;i<skills.length;i++) {
                if (skillId == skills[i][0]) {
                    found = true;
                }
            }
            if (found) {
                if (skills.length == 1) {
                    skills = null;
                }
                else {
                    // Column 1 is not carried over, so it starts at 0 in the rebuilt rows.
                    byte[][] newSkills = new byte[skills.length-1][4];
                    int count = 0;
                    for (int i=0;i<skills.length;i++) {
                        if (skillId != skills[i][0]) {
                            newSkills[count][0] = skills[i][0];
                            newSkills[count][2] = skills[i][2];
                            newSkills[count][3] = skills[i][3];
                            count++;
                        }
                    }
                    skills = newSkills;
                }
            }
        }
    }

    /**
     * Sends the worn item to GameEngine.getEquip and puts a fresh empty row in its place. An empty
     * slot is left untouched.
     */
    void remove(int slot) {
        if (equips[slot][0] != -1) {
            GameEngine.getEquip(equips[slot]);
            equips[slot] = null;
            short[] empty = new short[7];
            empty[0] = -1;
            equips[slot] = empty;
            upDateProp();
        }
    }

    /**
     * Clamps hp and mp after a maximum has dropped, for example when unequipping armour.
     */
    public void resetHPMP() {
        if (hp > hp_max) {
            hp = hp_max;
        }
        if (mp > mp_max) {
            mp = mp_max;
        }
    }

    /**
     * Applies mp first, then hp; each can combine a flat amount with a percent of its maximum.
     */
    public void restore(int hpValue, int hpPercent, int mpValue, int mpPercent, boolean doubled) {
        // shifts the hp number up when an mp number is shown too
        int offsetY = 0;
        if (mpValue > 0||mpPercent > 0) {
            int max = mp_max;
            // For example, mp_max 300 with mpValue 20 and mpPercent 10 gives 20+30 = 50.
            mpValue += mpPercent*max/100;
            mp = Math.min(max, mp+mpValue);
            Battle.addHitNum(mpValue, 2, x, y, 0);
            offsetY = 20;
        }
        if (hpValue > 0||hpPercent > 0) {
            int max = hp_max;
            // doubled applies to hp only. For example, hp_max 500 with hpValue 40, hpPercent 10
            // and doubled gives (40+50)*2 = 180.
            hpValue = (hpValue+hpPercent*max/100)*(doubled?2:1);
            hp = Math.min(max, hp+hpValue);
            // The number shown is the computed amount, which may be more than was actually gained
            // after the cap.
            Battle.addHitNum(hpValue, 1, x, y-offsetY, 0);
        }
    }

    /**
     * Commits a queued status, restarting its frame count, and handles a pending snap-back before
     * animating.
     */
    public void run() {
        if (curStatus != nextStatus) {
            index = 0;
            curStatus = nextStatus;
        }
        if (isBack) {
            isBack = false;
            x = bx;
            y = by;
        }
        move0();
    }

    /**
     * Snaps now and also sets isBack, so the next run snaps again.
     */
    public void setInitPos() {
        y = by;
        x = bx;
        isBack = true;
    }

    /**
     * Jumps straight to a level, refills hp and mp, and sets talentPoint equal to the level,
     * discarding earlier points.
     */
    void setLevel(int newLevel) {
        level = (byte)(newLevel);
        upDateProp();
        hp = hp_max;
        mp = mp_max;
        exp_max = getStandardExpMax(type, level);
        talentPoint = (short)(level);
    }

    /**
     * Loads clip, flip, draw offsets and frame duration for the current index of the given status.
     */
    public void setMotionVaules(byte status, boolean mirror) {
        curIndex = getMotinVaule(status, M_CURINDEX);
        // XOR with 1 inverts the stored flip flag when mirrored.
        trans = (byte)(mirror ? getMotinVaule(status, M_TRANS)^1 : getMotinVaule(status, M_TRANS));
        // Mirrored fighters read the M_ADJUSTXDGX column instead of M_ADJUSTX. Both offsets are
        // negated before drawing.
        adjustX = (byte)(getMotinVaule(status, mirror ? M_ADJUSTXDGX : M_ADJUSTX)*-1);
        adjustY = (byte)(getMotinVaule(status, M_ADJUSTY)*-1);
        // The duration is reloaded only after the previous frame's count has run out, which keeps
        // a frame's countdown going between calls.
        if (frameTimes <= 0) {
            frameTimes = getMotinVaule(status, M_FRAMETIMES);
        }
    }

    public void setObject(Fighter f) {
        this.target = f;
    }

    /**
     * Damage reduction that grows with defend but never reaches 75. For example, defend 100 gives
     * 30000/1600 = 18, and defend 300 gives 90000/2400 = 37.
     */
    public void setPimm() {
        pimm = (short)(defend*300/((defend+300)*4));
    }

    void setSpurtXY(int offsetX, int offsetY) {
        spurtX = (short)(offsetX);
        spurtY = (short)(offsetY);
    }

    /**
     * A dead fighter cannot change status this way, but index and frameTimes are still reset.
     */
    public void setStatus(byte nextStatus) {
        if (curStatus != STATUS_DEAD) {
            this.nextStatus = nextStatus;
        }
        index = 0;
        frameTimes = 0;
    }

    /**
     * Rebuilds every stat from level and equipment, then applies talents on top, then clamps hp
     * and mp. Needs talentTree to be set.
     */
    void upDateProp() {
        skillCrit = (byte)(0);
        getATT_MAX();
        getDEF_MAX();
        getHP_MAX();
        getMP_MAX();
        getMISS_MAX();
        getCRIT_MAX();
        getResist_MAX();
        getDoubleHit_MAX();
        getSuck_MAX();
        getFightBack_MAX();
        getDeflect_MAX();
        // Percent talents multiply the equipment-adjusted value, so two attack talents compound.
        // Flat talents add bonus points.
        for (int i=0;i<talentTree.length;i++) {
            if (talentTree[i][1] > 0) {
                Talent talent = GameEngine.talent[talentTree[i][0]];
                int bonus = talent.value * talentTree[i][1];
                switch (talent.type) {
                    case Talent.TY_攻击:
                        // For example, attack 200 with talent value 5 at rank 2 gives 200*110/100
                        // = 220.
                        attack = (short)(attack*(bonus+100)/100);
                        break;
                    case Talent.TY_防御:
                        defend = (short)(defend*(bonus+100)/100);
                        setPimm();
                        break;
                    case Talent.TY_血:
                        hp_max = hp_max*(bonus+100)/100;
                        break;
                    case Talent.TY_蓝:
                        mp_max = mp_max*(bonus+100)/100;
                        break;
                    case Talent.TY_暴击:
                        crit += bonus;
                        break;
                    case Talent.TY_回避:
                        miss += bonus;
                        break;
                    case Talent.TY_技能暴击:
                        skillCrit += bonus;
                        break;
                    case Talent.TY_连击:
                        doubleHit += bonus;
                        break;
                    case Talent.TY_反击:
                        fightBack += bonus;
                        break;
                }
            }
        }
        resetHPMP();
    }

    /**
     * Item 11 grants a talent point. Any other item adds its flat value plus a percent of the
     * maximum to hp and mp, then caps both.
     */
    void useItem(int itemId) {
        Item item = GameEngine.item[itemId];
        switch (itemId) {
            case 11:
                talentPoint++;
                break;
            default:
                // For example, hp1 50 and hp2 10 with hp_max 400 restore 90.
                hp += (item.hp1+item.hp2*hp_max/100);
                mp += (item.mp1+item.mp2*mp_max/100);
                resetHPMP();
                break;
        }
    }

    /**
     * Heals this fighter from a skill cast by fighter, then caps hp at hp_max. Formulas other than
     * 4 and 6 change nothing.
     */
    public void useSkill(Fighter fighter, int skillId) {
        Skill skill = GameEngine.skill[skillId];
        MyGameCanvas.setInfo("使用了#B"+skill.name);
        // The caster must hold skillId, because its row position is used directly as an index.
        byte bonus = fighter.skills[fighter.getSkillPos(skillId)][3];
        switch (skill.formula) {
            case 4:
                // Scales from the caster's attack. For example, attack 200, perHurt 50 and bonus
                // 20 give 100*120/100 = 120.
                hp += (fighter.attack*skill.perHurt[0]/100*(bonus+100)/100);
                break;
            case 6:
                // Percent of this fighter's hp_max. For example, 500 with perHurt 10 and bonus 5
                // gives 75.
                hp += hp_max*(skill.perHurt[0]+bonus)/100;
                break;
        }
        hp = Math.min(hp_max, hp);
    }
}
