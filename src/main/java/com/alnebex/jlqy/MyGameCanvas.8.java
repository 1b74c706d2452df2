package com.alnebex.jlqy;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import java.util.ArrayList;

public final class MyGameCanvas extends SurfaceView implements SurfaceHolder.Callback,View.OnTouchListener,GestureDetector.OnGestureListener{ 

    static int itemRange,chooseID;
    int godIndex,packIndex,
    rIndex,skillIndex,discIndex,firstIndex;

    static boolean talkkeyPressed,checkToL=true;
    static int index = 0,gameTime=0;
    public static int strHeight = 26;
    static byte toStates;
    
    ArrayList<short[]> tempItem;
    ItemInterface[] items;
    boolean showTeach,showInfo;
    
    static int i_itemPage = 0;
    static int buyGodType;
    int itemIndex;

    short[] icons;
    byte[][] bhData;
    int s;
    int bhIndex;

void ctrlTeach(int keyState) {
    switch(keyState) {
        // Key -5 and 53, the character code of '5', act only while info is shown.
        case -7:
            showTeach=false;
            break;
        case -5:
        case 53:
            if (showInfo) {
                talkkeyPressed=true;
            }
            break;
        default:
            break;
    }
}

public void delDB() {}

void drawBG(int x,int y,int layer) {
    Tools.addImage((short) 3, x, y, 20, (byte) 0, layer);
}


void drawBSkill(Fighter fighter,int x,int y,int layer,boolean battle) {
    // This centres the panel on the 480-pixel-wide screen and places it 28 pixels down.
    x+=(480-Tools.getImage(3).getWidth())/2;
    y+=58-30;
    drawBG(x, y, layer);
    drawTitle(y+2, 5, layer, 80);
    Tools.addImage((short)345,x+9,y+41,20,(byte)0,layer);
    Tools.addImage((short)icons[fighter.type],x+19,y+45,20,(byte)0,layer);
    Tools.drawnum(fighter.level,256,0,x+83,y+163,11,14,1,1,layer);
    int sX=x+74,sY=y+47,
    nameX=x+10,nameY=y+88;
    for(int i=0;i<3;++i){
        if(fighter.skills==null)Tools.addImage((short)348, nameX+115, nameY-36+i*35, 0, 32, 154, 32, 0, (byte)0, layer);
        else Tools.addImage((short)348, nameX+115, nameY-36+i*35, 0, i==skillIndex%3?0:32, 154, 32, 0, (byte)0, layer);
    }
    // Pages hold three entries. Page 2 covers entries 6 to 8.
    firstIndex = Battle.i_itemPage*3;
    if (fighter.skills!=null) {
        for (int i=firstIndex; i<Math.min(firstIndex+3, fighter.skills.length); ++i) {
            Skill s = GameEngine.skill[fighter.skills[i][0]];
            Tools.addImage((short)313, nameX+115, nameY-36+(i-firstIndex)*35, s.skillIcon*32, 0, 32, 32, 20, (byte)0, layer);
            Tools.addString((byte)4,s.name,nameX+160,nameY+2-strHeight/2+(i-firstIndex)*35,20,i==skillIndex?0xff000000:0xffa6a6a6,layer,20);
            String str;
            // In battle a positive second field replaces the MP cost with that field's value and
            // adds icon 239.
            if(battle&&fighter.skills[i][1]>0){
                Tools.addImage((short)239, nameX+128-22, nameY+7+(i-firstIndex)*20, 20, (byte)0, layer);
                str=""+(int)fighter.skills[i][1];
            } else {
                int num = s.lossMP;
                // When the skill's third field is 14, the MP cost drops by the percentage in its
                // fourth field, truncated by integer division. Example: lossMP 40 with 25 gives
                // (100-25)*40/100 = 30.
                if(fighter.skills[i][2]==14)num=(100-fighter.skills[i][3])*num/100;
                str=""+num;
            }
            if(i == skillIndex) Tools.addString((byte)4,str,nameX+95,nameY+165-strHeight/2,0,0xff000000,layer,20);
        }
    }
    sX=x+26;
    sY=y+159;
    // With skills present, skillIndex is used directly and must be below skills.length.
    drawUpString(fighter.skills==null?"":GameEngine.skill[fighter.skills[skillIndex][0]].dis, sX-8, sY+35, 280, 30, 0xffedde90, layer);
    if(!battle) Tools.addImage((short)105, x+88-40, y+202, 36, (byte)0, layer);
}

public void drawBattleInfo(String str){
    Tools.addImage((short)342, GameMap.setOffX, GameMap.setOffY, 20, (byte)0, 9998);
    Tools.addImage((short)342, GameMap.setOffX+240, GameMap.setOffY, 20, (byte)1, 9998);
    Tools.addString((byte)4,str,GameMap.setOffX+240,GameMap.setOffY+16-strHeight/2,33,0xff000000,9998,19);
}
void drawBattleItem(int x,int y,int layer) {
    x+=(480-Tools.getImage(3).getWidth())/2;
    y+=58-30;
    drawBG(x, y, layer);
    drawTitle(y+2, 4, layer, 80);
    Tools.addImage((short)352,x+13,y+42,0,(byte)0,layer);
    
    int sX=x+12,sY=y+49;
    if(tempItem.size()==0){
        for(int i=0;i<3;++i){
            Tools.addImage((short)353, sX+16, sY+5+i*36, 0, 32, 243, 32, 0, (byte)0, layer);
        }
    } else {
        for(int i=0;i<3;++i){
            Tools.addImage((short)353, sX+16, sY+5+i*36, 0, packIndex%3==i+0?0:32, 243, 32, 0, (byte)0, layer);
        }
    }
    firstIndex = Battle.i_itemPage*3;
    for (int i=firstIndex; i<Math.min(firstIndex+3, tempItem.size()); ++i) {
        short[] data = tempItem.get(i);
        // equals on arrays compares references, so icon column 5 is used only when items is the
        // GameEngine.item array itself.
        Tools.addImage((short)233, sX+8+12, sY+4+(i-firstIndex)%3*36, (items.equals(GameEngine.item)?5:9)*32, 0, 32, 32, 20, (byte)0, layer);
        Tools.addString((byte)4,items[data[0]].name,sX+139,sY+18-strHeight/2+(i-firstIndex)%3*36,33,i==packIndex?0xff000000:0xffa6a6a6,layer,20);
        Tools.addString((byte)4, new StringBuilder().append(data[1]).toString(), sX+235, sY+43-strHeight/2+(i-firstIndex)%3*36, 24, i==packIndex?0xff000000:0xffa6a6a6, layer, 20);
    }
    sX+=5;
    sY+=142;
    if(tempItem.size()>0){
        // packIndex must be a valid index into tempItem. The size check only covers the empty
        // list.
        short[] data = tempItem.get(packIndex);
        drawUpString(items[data[0]].dis, sX, sY+4, 284, 30, 0xffd7d5d4, layer);
    }
}


void drawBlackHole() {
    Tools.addARC((byte)2, 160-bhData[bhIndex][0]/2, 215-bhData[bhIndex][1]/2, bhData[bhIndex][0], bhData[bhIndex][1], 0, 360, true, 20, 0, 0x1e);
    // bhIndex stops at 8, so bhData needs at least nine rows. Subtracting half the size centres
    // each arc on (160,215).
    if(bhIndex<8)++bhIndex;
}

void drawBuyGod(int x,int y,int layer){
    x+=(480-Tools.getImage(3).getWidth())/2;
    y+=58;
    drawBG(x, y, layer);
    String[] info = {"灵虚塔，相传为战神吕布之魂所化，装备后可对群体敌人进行攻击。",
    "白芒，如来所持法器，装备后可于战斗中每回合自动回复一定数量生命和灵力。",
    "聚灵盏，如来座下灵灯，装备后可于战斗中每回合自动回复一定数量灵力。",
    "绿渊，密宗的奇特法器。装备后可提高移动速度，避开所有妖魔鬼怪。"
    };
    // buyGodType indexes the four descriptions and must be 0..3. The price is fixed at 20000.
    drawString(info[buyGodType]+"需要金钱"+20000+"，是否购买？", x+15, y+40, 0xffd7d5d4, layer, 11, 20);
}

public void drawChoose_Item(int x,int y,int layer) {
    x+=152;y+=58;
    int xx=x+5,yy=y+93;
    Tools.addImage((short)388,xx-65,y-30,0,(byte)0,layer);
    for (int i=0; i<GameEngine.roleTeam.length; ++i) {
        Tools.addImage((short)360, xx-46, yy-77+i*63, 0, i==chooseID? 0:32, 90, 32, 0, (byte)0, layer);
        Tools.addImage((short)18, xx-41, yy-72+i*63, i==chooseID?83:0, GameEngine.roleTeam[i]*26, 83, 26, 20, (byte)0, layer);
        Fighter role = GameEngine.role[GameEngine.roleTeam[i]];
        Tools.addImage((short)389, xx-45, yy-44+i*63, 20, (byte)0, layer);
        Tools.drawnum(role.level, 256, 0, x+33, y+69+i*63, 11, 14, 1, 1, layer);
        for(int j=0; j<2; ++j){
            Tools.addImage((short)38, xx+48, yy-68+j*21+i*63, 123, 28, 165, 14, 20, (byte)0, layer);
        }
        // The bar width scales 165 pixels by hp/hp_max, so hp_max must be nonzero. Example: 50 of
        // 200 gives 41.
        Tools.addImage((short)38, xx+47, yy-69+i*63, 123, 0, role.hp*165/role.hp_max, 14, 20, (byte)0, layer);
        Tools.addImage((short)38, xx+47, yy-69+20+i*63, 123, 14, role.mp*165/role.mp_max, 14, 20, (byte)0, layer);
        Tools.drawPerNum(role.hp, role.hp_max, 40,  xx+96, yy-62+i*63, 0, layer);
        Tools.drawPerNum(role.mp, role.mp_max, 40,  xx+96, yy-44+i*63, 0, layer);
        if(itemRange==2){
            // Both frame colours switch every two values of gameIndex, which makes the border
            // blink. itemRange 2 frames the whole team as well as each row.
            Tools.addRect((byte)0, xx-45, yy-77, 262, 183, false, 20, GameMIDlet.gameIndex%4/2==0?0xffacf502:0xff98c828, layer);
        }
        if(itemRange==2||i==chooseID){
            Tools.addRect((byte)0, xx-45, yy-77+i*63, 262, 57, false, 20, GameMIDlet.gameIndex%4/2==0?0xffacf502:0xff98c828, layer);
            // On the bright phase a second rectangle one pixel larger thickens the frame.
            if(GameMIDlet.gameIndex%4/2==0) Tools.addRect((byte)0, xx-45, yy-78+i*63, 263, 58, false, 20, 0xff98c828, layer);
        }
    }
}

public void drawCleanScreen(Canvas c,Paint p, int color) { //清屏
    p.setColor(color);
    c.drawRect(0, 0, 480, 320, p);
}


void drawCursor(int x, int y, int layer) {
    Tools.addImage((short)59, x, y, 20, (byte)0, layer);
}

public void drawDisc(int x,int y,int layer) {
    int left=x,top=y;
    x+=(480-Tools.getImage(3).getWidth())/2;
    y+=58-30;
    drawMainMenu(GameMap.setOffX, GameMap.setOffY,layer);
    int ox=left+240-70,oy=y+33;
    Tools.addImage((short)106, left+9, top+62, 0, (byte)0, layer);
    drawMoney(x+53+2,y+185+50,layer);
    for(int i=0; i<4; ++i) {
        // gameTime%6 selects x offsets 0, 19 and 38, each held for two ticks.
        Tools.addImage((short)380,ox+105+i%2*163,oy+i/2*87,gameTime%6>=0&&gameTime%6<=1?0:gameTime%6>=2&&gameTime%6<=3?19:38,0,19,41,0,(byte)0,layer);
    }
    for(int i=0; i<12; ++i) {
        if(i==godIndex) Tools.addImage((short)378, ox-142+i%4*59, oy+i/4*39+7, 0, 0, 40, 36, 0, (byte)0, layer);
        if(God.gods[i]>=2) Tools.addImage((short)378, ox-142+i%4*59, oy+i/4*39+7, 40, 0, 40, 36, 0, (byte)0,layer);
        Tools.addImage(God.godImg[i], ox-142+i%4*59, oy+i/4*39+43, 0, 0, 40, 36, 36, (byte)0, layer);
    }
    if(checkToL==true&&godIndex>=0) {
        // Gods 2, 3 and 5 always show the first button frame. Others show frame 0 only when their
        // power is positive. Outside list mode, or with no god selected, the third frame at y 58
        // is used.
        if(godIndex==2||godIndex==3||godIndex==5) Tools.addImage((short)340, ox-159, oy+180, 0, 0, 131, 29, 20, (byte)0, layer);
        else Tools.addImage((short)340, ox-159, oy+180, 0, (God.power[godIndex]>0?0:1)*29, 131, 29, 20, (byte)0, layer);
    } else Tools.addImage((short)340, ox-159, oy+180, 0, 58, 131, 29, 20, (byte)0, layer);
    short[][] disc = new short[][] {{88, 48}, {40, 74}, {137, 74}, {88, 99}};
    // The cursor frame is picked from gameTime%8, two ticks per frame. Ticks 0-1 use (0,0), 2-3
    // use (32,0), 4-5 use (0,19) and 6-7 use (32,19).
    if(checkToL==false) Tools.addImage((short)267, disc[discIndex][0]+x+186, disc[discIndex][1]+y+52, gameTime%8>=0&&gameTime%8<=1||gameTime%8>=4&&gameTime%8<=5?0:32, gameTime%8>=6&&gameTime%8<=7||gameTime%8>=4&&gameTime%8<=5?19:0, 32, 19, 36, (byte)0, layer);
    // The selected slot's sprite is raised 0, 1, 2 and then 1 pixels, each step held for three
    // draws. rIndex advances once per draw to drive it.
    byte[] animStep = new byte[]{0, 0, 0, 1, 1, 1, 2, 2, 2, 1, 1, 1};
    for(int i=0; i<disc.length; ++i) {
        // A negative disc entry means an empty slot and is skipped. Gods numbered 7 and up are
        // shifted 4 pixels further left.
        if(God.disc[i]>=0) Tools.addImage(God.godImg[God.disc[i]], x+193+disc[i][0]-(God.disc[i]<7?16:20), y+28+disc[i][1]+(i==discIndex?-animStep[rIndex%animStep.length]:0), gameTime%4/2*40, 0, 40, 36, 36, (byte)0, layer);
    }
    ++rIndex;
    int sX=x+10,sY=y+120;
    if(checkToL==false&&God.disc[discIndex]>=0) {
        Tools.addColorString((byte)4, new StringBuilder().append(God.name[God.disc[discIndex]]).append("：").toString(), sX-10, sY+43, 33, 0xff000000, 0xfff90e4b, layer);
        drawUpString(new StringBuilder().append(God.dis[God.disc[discIndex]]).append("。").toString(), sX+68, sY+51+28, 303, 57, 0xffedde90, layer);
    }
    String[] str = new String[]{"剧情获得","剧情获得","可装备","已装备"};
    int[] color = new int[]{0xfff700e4,0xfff700e4,0xff9700f7,0xfff90e4b};
    if(checkToL==true&&godIndex>=0) {
        // gods values index four-entry tables, so they must stay within 0..3.
        byte state = God.gods[godIndex];
        Tools.addColorString((byte)4, str[state], sX-10, sY+43, 33, 0xff000000, color[state], layer);
        drawUpString(new StringBuilder().append(God.dis[godIndex]).append("。").toString(), sX+68, sY+51+28, 303, 57, 0xffedde90, layer);
    }
    if(MyMessage.canSendAgian(1)==true) {
        Tools.addImage((short)332, left+308, top+132, gameTime%2*21, 0, 21, 22, 20, (byte)0, layer);
        Tools.addImage((short)332, left+308+98, top+132, gameTime%2*21, 0, 21, 22, 20, (byte)0, layer);
    }
}

void drawEquip(int x,int y,int layer) {
    int left=x,top=y;
    x+=(480-Tools.getImage(3).getWidth())/2;
    y+=58-30;
    Tools.addImage((short)359, left, top, 20, (byte)0, layer);
    drawMainMenu(GameMap.setOffX, GameMap.setOffY,layer);
    Tools.addImage((short)361, x-68, y+69, 0, (byte)0, layer);
    drawMoney(x+53+2,y+185+50,layer);
    for(int i=0; i<3; ++i) {
        Tools.addImage((short)363,x-66+i*69,y+37,0,i==itemIndex?0:33,66,33,0,(byte)0,layer);
        Tools.addImage((short)362,x-59+i*69,y+41,i==itemIndex?0:57,i*26,57,26,0,(byte)0,layer);
    }
    int sX=x+12,sY=y+49,
    nameX=sX-8,nameY=sY+4;
    // Pages hold eight entries in four columns. Because firstIndex is a multiple of 8, i%4 gives
    // the same column as (i-firstIndex)%4.
    firstIndex = i_itemPage*8;
    for (int i=firstIndex; i<Math.min(firstIndex+8, GameEngine.equips.size()); ++i) {
        short[] s = GameEngine.equips.get(i);
        Tools.addImage((short)366,nameX-65+i%4*104,nameY+21+(i-firstIndex)/4*45,0,i==packIndex?0:41,106,41,20,(byte)0,layer);
        Tools.addString((byte)4,GameEngine.equip[s[0]].name,nameX-52+i%4*104,nameY+62-strHeight/2+(i-firstIndex)/4*45,20,i==packIndex?0xff000000:0xffa6a6a6,layer,20);
    }
    sX+=14;
    sY+=108;
    if(GameEngine.equips.size()>0){
        drawUpString(getEquipDis(GameEngine.equips.get(packIndex)), sX-85, sY+38, 440, 60, 0xffd7d5d4, layer);
    }
}

void drawFree() {
    Tools.addString((byte)4, "请稍候", GameMap.setOffX+240, GameMap.setOffY+160, 33, 0xffffffff, 10, 20);
    // The first call only draws the wait text, and the state switches on the second call.
    if(++index >= 2) setST(toStates);
}
}
