package com.alnebex.jlqy;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;

public final class MyGameCanvas extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener, GestureDetector.OnGestureListener {
   static int endIndex;
   static byte payMoney;
   static int startIndex;
   static int ScreenW = 0;
   static int ScreenH = 0;
   private DrawThread dt;
   short ry;
   int curItemID;
   int packIndex;
   int firstIndex;
   GameEngine engine;
   byte buyNum;
   ItemInterface[] items;
   ArrayList<short[]> tempItem;
   int s;
   String[] teachString;

   static char[][] talk = new char[2][];
   static byte[][] save;
   static byte[][] saveTeam;
   static byte[][] saveLevel;
   byte pauseSt;
   Calendar cal;

   /**
    * teachTime drives the tutorial. A positive value counts down once per call and moves to the
    * next step when it reaches 0. A value of 0 runs the current step. A negative value is not
    * counted down here, so the current step holds.
    */
   void runTeach() {
      if (showTeach) {
         if (teachTime != 0) {
            if (teachTime > 0) {
               teachTime--;
               if (teachTime == 0) {
                  ++teachIndex;
               }
            }
         } else if (teachIndex >= teachContent.length) {
            // Once every step has run, the tutorial switches itself off.
            showTeach = false;
         } else {
            switch (teachContent[teachIndex][0]) {
               case 0:
                  flagX = teachContent[teachIndex][1];
                  flagY = teachContent[teachIndex][2];
                  // A -1,-1 target waits only 1 tick instead of 10.
                  teachTime = flagX == -1 && flagY == -1 ? 1 : 10;
                  break;
               case 1:
                  showInfo = true;
                  teachTime = -1;
                  startIndex = 0;
                  endIndex = 0;
                  getChangeString(teachString[teachContent[teachIndex][1]], talk);
                  pos = teachContent[teachIndex][2];
                  break;
               case 2: {
                  teachTime = 5;
                  // map the teach step to a simulated key code
                  short keyIndex = teachContent[teachIndex][1];
                  // keyIndex must be 0 to 5, or the array lookup throws.
                  ctrlForTeach(new int[]{-1, -2, -3, -4, -6, -7}[keyIndex]);
                  break;
               }
               case 3:
                  rx = teachContent[teachIndex][1];
                  ry = teachContent[teachIndex][2];
                  teachTime = rx == -1 && ry == -1 ? 1 : 10;
                  break;
               case 4:
                  flashX = teachContent[teachIndex][1];
                  flashY = teachContent[teachIndex][2];
                  teachTime = flashX == -1 && flashY == -1 ? 1 : 10;
                  break;
               case 5:
                  teachTime = -1;
                  break;
               default:
                  break;
            }
         }
      }

   }

   void sellItem() {
      // The multiplication happens before the halving. For example, 3 items at price 25 give 75 /
      // 2 = 37, not 3 * 12 = 36.
      int price = buyNum * this.items[this.curItemID].price / 2;
      if (this.buyNum != 0) {
         GameEngine.money += price;
         // Array equals compares references, so this branch is taken only when items is the very
         // same array as GameEngine.item.
         if (this.items.equals(GameEngine.item)) {
            GameEngine.dropItem(GameEngine.items, this.curItemID, this.buyNum);
            setInfo("\u5356\u51fa#G" + this.items[this.curItemID].name + "#AX" + this.buyNum);
         } else {
            // An equipment sale removes only the single entry at packIndex, and the message
            // carries no count.
            GameEngine.dropEqip(this.tempItem.get(this.packIndex));
            setInfo("\u5356\u51fa#G" + this.items[this.curItemID].name);
         }

         setST((byte) 57);
         // The list size is read after the drop, so it reflects the remaining entries.
         int[] tempIndex = new int[]{this.packIndex, this.firstIndex, this.tempItem.size(), 5};
         resetIndex(tempIndex);
         this.packIndex = tempIndex[0];
         this.firstIndex = tempIndex[1];
      }
   }

   /**
    * Unlike sellItem, this uses the static num as the quantity and returns to lastStatus instead
    * of status 57.
    */
   void sellItem_uos() {
      int price = num * this.items[this.curItemID].price / 2;
      if (num != 0) {
         GameEngine.money += price;
         if (this.items.equals(GameEngine.item)) {
            GameEngine.dropItem(GameEngine.items, this.curItemID, num);
            setInfo("\u5356\u51fa#G" + this.items[this.curItemID].name + "#AX" + num);
         } else {
            GameEngine.dropEqip(this.tempItem.get(this.packIndex));
            setInfo("\u5356\u51fa#G" + this.items[this.curItemID].name);
         }

         setST(lastStatus);
         int[] tempIndex = new int[]{this.packIndex, this.firstIndex, this.tempItem.size(), 5};
         resetIndex(tempIndex);
         this.packIndex = tempIndex[0];
         this.firstIndex = tempIndex[1];
      }
   }

   void setRecordInfo(int index) {
      // Calendar field 2 is MONTH, which is zero-based and so gets +1. Field 5 is DAY_OF_MONTH, 11
      // is HOUR_OF_DAY and 12 is MINUTE. cal must be set before this call, as writeDB does.
      save[index][0] = (byte) (cal.get(2) + 1);
      save[index][1] = (byte) cal.get(5);
      save[index][2] = (byte) cal.get(11);
      save[index][3] = (byte) cal.get(12);
      // This stores a reference to the live roleTeam array, not a copy, while the levels are
      // copied into a new array.
      saveTeam[index] = GameEngine.roleTeam;
      saveLevel[index] = new byte[GameEngine.roleTeam.length];

      for (int i = 0; i < GameEngine.roleTeam.length; ++i) {
         saveLevel[index][i] = GameEngine.role[GameEngine.roleTeam[i]].level;
      }

   }

   static int num = 1;
   short pos;
   int teachTime;
   short flagX;
   short flagY;
   short rx;
   short flashX;
   short flashY;
   short[][] teachContent;
   boolean showInfo;
   boolean showTeach;
   int teachIndex;

   static byte gameStatus = -4;
   static byte lastStatus = -4;

   public void showNotify() {
      // Only positive statuses other than 9 and 99 are interrupted. The interrupted status is kept
      // in pauseSt.
      if (gameStatus != 9 && gameStatus != 99 && gameStatus > 0) {
         Sound.pauseCurMusic();
         pauseSt = gameStatus;
         gameStatus = 9;
      }

   }

   @Override
   public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
   }

   @Override
   public void surfaceCreated(SurfaceHolder surfaceHolder) {
      // The screen size is taken from the view each time the surface is created.
      ScreenW = this.getWidth();
      ScreenH = this.getHeight();
      this.dt = new DrawThread(this, this.getHolder());
      this.dt.isViewOn = true;
      if (!this.dt.isAlive()) {
         this.dt.start();
      }
      if (GameMIDlet.pauseGameFlag)
         Sound.playCurMusic();
   }

@Override
   public void surfaceDestroyed(SurfaceHolder surfaceholder) {
      this.dt.isViewOn = false;
      Sound.pauseCurMusic();
   }
   boolean isSave;
   byte writeIndex;


   /**
    * Saving is spread over several calls. Each call advances writeIndex by one and returns false
    * until it reaches 8, which returns true. Step 2 captures the player position and slot summary,
    * and step 4 writes the file. Other steps only advance.
    */
   public boolean writeDB(String dbName, int index) {
      cal = Calendar.getInstance();
      // Any exception while writing resets writeIndex to 0 and clears isSave, so the next save
      // starts again from step 0.
      switch (this.writeIndex) {
         case 2:
            GameEngine.setPlayXY(GameEngine.sprite[GameEngine.spriteIndex].getX(), GameEngine.sprite[GameEngine.spriteIndex].getY(), GameEngine.sprite[GameEngine.spriteIndex].dir, GameEngine.sprite[GameEngine.spriteIndex].visible);
            setRecordInfo(index);
            break;
         case 4:
            try {
               // The reader must consume fields in exactly this order and width. Most lists carry
               // a count in front, but the levels block relies on the team count written just
               // before it.
               FileOutputStream fos = GameMIDlet.context.openFileOutput(dbName, 0);
               DataOutputStream out = new DataOutputStream(fos);
               for (int i = 0; i < save[index].length; i++) {
                  out.writeByte(save[index][i]);
               }
               out.writeByte(saveTeam[index].length);
               for (int i = 0; i < saveTeam[index].length; i++) {
                  out.writeByte(saveTeam[index][i]);
               }
               for (int i = 0; i < saveLevel[index].length; i++) {
                  out.writeByte(saveLevel[index][i]);
               }
               // Exactly 400 script variables are written as single bytes, so Script.scriptVar
               // needs at least 400 entries.
               for (int i = 0; i < 400; i++) {
                  out.writeByte(Script.scriptVar[i]);
               }

               out.writeShort(GameEngine.playX);
               out.writeShort(GameEngine.playY);
               out.writeShort(GameEngine.playDir);
               out.writeBoolean(GameEngine.isVisible);
               out.writeByte(GameEngine.spriteIndex);
               out.writeByte(payMoney);
               out.writeInt(GameMap.flagMap);
               out.writeInt(GameMap.flagX);
               out.writeInt(GameMap.flagY);
               out.writeByte(GameEngine.gameRank);
               // A null task array is stored as length 0, so on reload it cannot be told apart
               // from an empty one.
               if (GameEngine.taskMain == null) {
                  out.writeShort(0);
               } else {
                  out.writeShort(GameEngine.taskMain.length);
                  out.write(GameEngine.taskMain);
               }
               if (GameEngine.taskSub == null) {
                  out.writeShort(0);
               } else {
                  out.writeShort(GameEngine.taskSub.length);
                  out.write(GameEngine.taskSub);
               }
               out.writeInt(GameEngine.money);

               // Each group writes its row count, but not the row width. The reader must already
               // know how many shorts each row holds. A null result is stored as 0 rows.
               short[][] temp = getVector(GameEngine.items);

               if (temp != null) {
                  out.writeShort(temp.length);

                  for (int i = 0; i < temp.length; ++i) {
                     for (int j = 0; j < temp[i].length; ++j) {
                        out.writeShort(temp[i][j]);
                     }
                  }
               } else {
                  out.writeShort(0);
               }

               temp = getVector(GameEngine.equips);
               if (temp != null) {
                  out.writeShort(temp.length);

                  for (int i = 0; i < temp.length; ++i) {
                     for (int j = 0; j < temp[i].length; ++j) {
                        out.writeShort(temp[i][j]);
                     }
                  }
               } else {
                  out.writeShort(0);
               }

               temp = getVector(GameEngine.souls);
               if (temp != null) {
                  out.writeShort(temp.length);

                  for (int i = 0; i < temp.length; ++i) {
                     for (int j = 0; j < temp[i].length; ++j) {
                        out.writeShort(temp[i][j]);
                     }
                  }
               } else {
                  out.writeShort(0);
               }

               temp = getVector(GameEngine.others);
               if (temp != null) {
                  out.writeShort(temp.length);

                  for (int i = 0; i < temp.length; ++i) {
                     for (int j = 0; j < temp[i].length; ++j) {
                        out.writeShort(temp[i][j]);
                     }
                  }
               } else {
                  out.writeShort(0);
               }

               out.writeByte(GameEngine.roleTeam.length);
               for (byte i = 0; i < GameEngine.roleTeam.length; ++i) {
                  out.writeByte(GameEngine.roleTeam[i]);
               }

               // This block always runs for role indices 0 to 2, whatever the current team size,
               // so role needs at least three entries.
               for (int player = 0; player < 3; ++player) {
                  out.writeByte(GameEngine.role[player].level);
                  out.writeShort(GameEngine.role[player].hp);
                  out.writeShort(GameEngine.role[player].mp);
                  out.writeShort(GameEngine.role[player].exp);

                  for (int j = 0; j < GameEngine.role[player].equips.length; ++j) {
                     for (int k = 0; k < GameEngine.role[player].equips[j].length; ++k) {
                        out.writeShort(GameEngine.role[player].equips[j][k]);
                     }
                  }

                  if (GameEngine.role[player].skills != null) {
                     out.writeByte(GameEngine.role[player].skills.length);

                     for (int j = 0; j < GameEngine.role[player].skills.length; ++j) {
                        for (int k = 0; k < GameEngine.role[player].skills[j].length; ++k) {
                           out.writeByte(GameEngine.role[player].skills[j][k]);
                        }
                     }
                  } else {
                     out.writeByte(0);
                  }

                  out.writeShort(GameEngine.role[player].talentPoint);
                  for (int j = 0; j < GameEngine.role[player].talentTree.length; ++j) {
                     for (int k = 0; k < GameEngine.role[player].talentTree[j].length; ++k) {
                        out.writeByte(GameEngine.role[player].talentTree[j][k]);
                     }
                  }
                  out.write(God.gods);
                  out.write(God.disc);
                  if (God.orders == null) {
                     out.writeByte(0);
                  } else {
                     out.writeByte(God.orders.length);
                     out.write(God.orders);
                  }
                  out.writeBoolean(God.showHP);
                  out.writeBoolean(God.extraGet);
                  out.writeBoolean(God.attackAll);
                  out.writeBoolean(God.suckSoul);
                  out.writeByte(God.hpRestore);
                  out.writeByte(God.mpRestore);
                  out.writeBoolean(God.canMissBomb);
                  out.writeBoolean(God.canReborn);

                  out.writeInt(Event.lastMap);
                  out.writeInt(Event.lastX);
                  out.writeInt(Event.lastY);
                  out.writeInt(Event.lastDir);
                  out.writeInt(engine.eventTime);
               }
               fos.close();
               out.close();
               break;
            } catch (Exception e) {
               this.writeIndex = 0;
               this.isSave = false;
               setInfo("\u4fdd\u5b58\u51fa\u9519\uff01");
               return false;
            }
         case 8:
            return true;
      }
      ++this.writeIndex;
      return false;
   }
}
