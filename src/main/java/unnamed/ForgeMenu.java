/*
 * Implements a paged game menu for stat points, equipment, recipes, weapon upgrades, skills, tasks
 * and forge materials. openPage keeps a stack of visited pages and calls dispatchPage, which
 * rebuilds the rows for the opened page from the Player's maps and arrays. Each row is a String
 * array, and the per-page cursor and offset fields index into these rows. handleTouch maps screen
 * taps through hitRegions into cursor moves or synthetic canvas.keyPressed codes, so touch input
 * reuses the key handling. paintMenu draws the page on top of the stack, and reloadCurrent runs
 * the stat page's key handling.
 */
package unnamed;

import game.CMIDlet;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ForgeMenu {

  /**
   * Page shown just below the current one on the stack, or -1 when the current page is at the
   * bottom.
   */
  private static int prevPage;
  private static int currentPage;
  // history of opened pages, stackTop points at the visible one
  private static int[] pageStack = new int[15];
  /**
   * -1 means no page is open yet; paintMenu reads pageStack[stackTop], so openPage must run before
   * the first paint.
   */
  private static int stackTop = -1;

  public static Player player;

  public static MenuScreen menu;
  private static String[][] allItemRows;
  private static String[][] allSkillRows;
  /**
   * Indexed by Equipment.category() 0..4 and filled by buildLists; skillRowsByType uses the same
   * layout for skillMap entries.
   */
  private static String[][][] itemRowsByType = new String[5][][];
  private static String[][][] skillRowsByType = new String[5][][];
  public static MainCanvas canvas;
  public static int tabIndex = 0;
  /**
   * -1 means not yet placed; handleKeys and paintStats move it to 0, and it stays in 0..3 to pick
   * one of the four stat rows.
   */
  public static int cursor = -1;
  public static Image barImage = null;
  public static Image plusImage = null;
  public static Image cursorImage = null;
  public static String[][] taskRows;
  public static int taskOffset;
  public static int taskSelected;
  /**
   * Stat ids read from player.stats[20], [21] and [24]; a negative id marks an empty slot.
   */
  private static int[] equipSlots = new int[3];
  private static final String[] categoryNames = {"武器", "护甲", "饰品", "戒指", "饰品"};
  private static String[][] equipRows = new String[3][];
  private static boolean useSecondList = false;
  private static boolean listReady = true;
  private static boolean equipLoaded = false;
  private static int skillTab = 0;
  public static int selectedSlot = -1;
  public static int selectedRow = -1;
  public static short[] statBuffer = new short[41];
  private static int slotCount = equipSlots.length;
  private static int equipCursor = 0;
  private static int equipOffset = 0;
  public static boolean locked;
  public static String levelTooLowMsg = "等级不够，无法装备";
  public static String detailText = " ";
  public static Equipment[] weaponList;
  public static int weaponIndex;
  public static String weaponTitle;
  public static String upgradeInfo;
  public static String upgradeBonus;
  public static boolean confirmPending;
  public static boolean weaponMaxed;
  public static boolean materialShort;
  public static boolean dialogOpen;
  public static String forgeSuccessMsg = "恭喜，打造成功！";
  public static boolean forgeActive;
  public static String maxLevelMsg = "武器已达最高等级！";
  public static boolean inputBlocked;
  public static String gemShortMsg = "宝石不够！";
  public static boolean confirmShown;
  public static String forgeFailMsg = "打造失败，武器会降回1级。是否发短信保级？";
  private static int rowCount = 0;
  private static String[][] currentRows;
  private static int itemCursor = 0;
  private static int itemOffset = 0;
  private static int categoryIndex = 0;
  private static boolean inItemMode = false;
  private static int recipeIndex = 0;
  private static boolean pendingRefresh = false;
  private static int defaultLevel = 1;
  private static boolean skillPending;
  private static String sellFailMsg = "无法出售！";
  private static int weaponSlot = 0;
  private static int weaponOffset = 0;
  private static Equipment[] skillList;
  public static String[] skillLabels;
  private static final String[] learnMessages = {"已达到最高级别", "是否学习该技能", "是否升级该技能"};
  private static boolean skillLocked;
  private static String learnCostMsg = "花费1000金币学技能";
  private static boolean forgeLocked;
  private static String goldShortMsg = "需要1000金币，金币不足！";
  private static boolean skillMenuOpen;
  private static String learnedMsg = "技能已习得";
  public static int equipSelect;
  private static int maxLevel = 5;
  private static byte forgeGrade = 0;
  private static int materialOffset = 0;
  private static int materialCursor = 0;
  private static int materialIndex = 0;
  private static int upgradeCount = 0;
  private static int recipeCount = 100;
  private static String[][] forgeRows;
  private static Equipment[] forgeItems;
  private static boolean shopOpen = false;
  private static int shopOffset = 0;
  private static int shopCursor = 0;
  private static String[] purchaseMsgs = {"购买成功", "金钱不足"};
  private static boolean purchaseBlocked = false;
  private static boolean sellMode = false;
  // touch rectangles per page: left, top, right, bottom, value reported on hit
  private static final short[][][] hitRegions = {
      {
          {
              32, 216, 57, 236, 100
          }, {
              57, 216, 82, 236, 101
          }, {
              82, 216, 107, 236, 102
          }, {
              107, 216, 132, 236, 103
          }, {
              132, 216, 157, 236, 104
          }, {
              157, 216, 182, 236, 105
          }, {
              182, 216, 207, 236, 106
          }
      }, {
      {
          166, 133, 178, 144, 0
      }, {
          166, 158, 178, 171, 1
      }, {
          166, 183, 178, 198, 2
      }, {
          166, 208, 178, 225, 3
      }
  }, {
      {
          50, 140, 182, 160, 0
      }, {
          50, 160, 182, 180, 1
      }, {
          50, 180, 182, 200, 2
      }
  }, {
      {
          54, 72, 79, 96, 100
      }, {
          88, 72, 114, 96, 101
      }, {
          124, 72, 150, 96, 102
      }, {
          160, 72, 185, 96, 103
      }, {
          49, 116, 180, 135, 0
      }, {
          49, 134, 180, 154, 1
      }, {
          49, 154, 180, 173, 2
      }, {
          49, 173, 180, 190, 3
      }
  }, {
      {
          82, 70, 107, 91, 0
      }, {
          133, 70, 153, 91, 0
      }
  }, {
      {
          48, 70, 179, 153, 0
      }, {
          48, 153, 179, 173, 1
      }, {
          48, 173, 179, 193, 2
      }
  }, {
      {
          48, 82, 179, 102, 0
      }, {
          48, 102, 179, 122, 1
      }, {
          48, 122, 179, 142, 2
      }, {
          48, 142, 179, 162, 3
      }
  }, {
      {
          72, 138, 168, 158, 0
      }, {
          72, 178, 168, 198, 1
      }
  }, new short[0][], {
      {
          102, 122, 140, 141, 0
      }, {
          102, 140, 140, 158, 1
      }
  }, new short[0][], {
      {
          45, 73, 83, 90, 100
      }, {
          83, 73, 122, 90, 101
      }, {
          50, 96, 180, 116, 0
      }, {
          50, 116, 180, 136, 1
      }, {
          50, 136, 180, 156, 2
      }, {
          50, 156, 180, 176, 3
      }, {
          50, 176, 180, 196, 4
      }
  }, {
      {
          87, 156, 106, 170, 0
      }, {
          133, 156, 152, 170, 0
      }, {
          67, 191, 94, 204, 0
      }, {
          148, 191, 175, 204, 0
      }
  }, new short[0][], new short[0][], new short[0][], new short[0][], {
      {
          73, 150, 168, 171, 0
      }
  }, {
      {
          11, 94, 42, 210, 0
      }, {
          196, 94, 230, 210, 0
      }
  }, {
      {
          11, 296, 43, 313, 0
      }, {
          196, 296, 228, 313, 0
      }
  }
  };
  /**
   * Page id of the last openPage call; handleTouch uses it to choose hitRegions[currentMenu], so
   * it must stay below hitRegions.length (20).
   */
  public static int currentMenu;

  /**
   * Runs page 0 once so that player is taken from MainCanvas.player.
   */
  public ForgeMenu() {
    dispatchPage(0);
  }

  /**
   * Builds one String row per owned equipment piece and per skill, with 11 columns: name,
   * description, slot name, count, price, id, map key, weight, category, statAt(2), raw attrs[2].
   * Each row goes into its category list and the combined list. For equipment, column 3 subtracts
   * one copy when the key matches any of stats[20..24], while column 10 keeps the raw value. For
   * example, attrs[2]=3 while equipped gives "2" and "3"; attrs[2]=1 while equipped gives 0 and
   * the piece is dropped. A category outside 0..4 lands only in the combined list.
   */
  private static final void buildLists() {
    Vector weapons = new Vector();
    Vector armors = new Vector();
    Vector ornaments = new Vector();
    Vector rings = new Vector();
    Vector accessories = new Vector();
    Vector allEquip = new Vector();
    Enumeration keys = player.equipMap.keys();
    while (keys.hasMoreElements()) {
      String key = (String) keys.nextElement();
      Equipment equip = (Equipment) player.equipMap.get(key);
      int count = equip.attrs[2];
      // an equipped piece is not listed unless spare copies remain
      if (Integer.parseInt(key) == player.stats[20] || Integer.parseInt(key) == player.stats[21]
              || Integer.parseInt(key) == player.stats[22] || Integer.parseInt(key) == player.stats[23]
              || Integer.parseInt(key) == player.stats[24]) {
        // Pre-decrement means an equipped piece is shown only while a spare copy is left.
        if (--count == 0) continue;
      }
      Vector row = new Vector();
      row.addElement(equip.name());
      row.addElement(equip.description());
      row.addElement(equip.slotName());
      row.addElement(String.valueOf(count));
      row.addElement(String.valueOf(equip.price()));
      row.addElement(String.valueOf(equip.id()));
      row.addElement(key);
      row.addElement(String.valueOf(equip.weight()));
      row.addElement(String.valueOf(equip.category()));
      row.addElement(String.valueOf(equip.statAt(2)));
      row.addElement(String.valueOf(equip.attrs[2]));
      switch (equip.category()) {
        case 0 -> weapons.addElement(row);
        case 1 -> armors.addElement(row);
        case 2 -> ornaments.addElement(row);
        case 3 -> rings.addElement(row);
        case 4 -> accessories.addElement(row);
      }
      allEquip.addElement(row);
    }
    itemRowsByType[0] = toStringMatrix(weapons);
    itemRowsByType[1] = toStringMatrix(armors);
    itemRowsByType[2] = toStringMatrix(ornaments);
    itemRowsByType[3] = toStringMatrix(rings);
    itemRowsByType[4] = toStringMatrix(accessories);
    allItemRows = toStringMatrix(allEquip);
    Vector allSkills = new Vector();
    Vector skillWeapons = new Vector();
    Vector skillArmors = new Vector();
    Vector skillOrnaments = new Vector();
    Vector skillRings = new Vector();
    Vector skillAccessories = new Vector();
    Enumeration skillKeys = player.skillMap.keys();
    while (skillKeys.hasMoreElements()) {
      String key = (String) skillKeys.nextElement();
      Equipment equip = (Equipment) player.skillMap.get(key);
      Vector row = new Vector();
      row.addElement(equip.name());
      row.addElement(equip.description());
      row.addElement(equip.slotName());
      // Skill rows take attrs[2] unchanged in column 3, because the equipped-copy adjustment
      // applies only to equipment.
      row.addElement(String.valueOf(equip.attrs[2]));
      row.addElement(String.valueOf(equip.price()));
      row.addElement(String.valueOf(equip.id()));
      row.addElement(key);
      row.addElement(String.valueOf(equip.weight()));
      row.addElement(String.valueOf(equip.category()));
      row.addElement(String.valueOf(equip.statAt(2)));
      row.addElement(String.valueOf(equip.attrs[2]));
      switch (equip.category()) {
        case 0 -> skillWeapons.addElement(row);
        case 1 -> skillArmors.addElement(row);
        case 2 -> skillOrnaments.addElement(row);
        case 3 -> skillRings.addElement(row);
        case 4 -> skillAccessories.addElement(row);
      }
      allSkills.addElement(row);
    }
    skillRowsByType[0] = toStringMatrix(skillWeapons);
    skillRowsByType[1] = toStringMatrix(skillArmors);
    skillRowsByType[2] = toStringMatrix(skillOrnaments);
    skillRowsByType[3] = toStringMatrix(skillRings);
    skillRowsByType[4] = toStringMatrix(skillAccessories);
    allSkillRows = toStringMatrix(allSkills);
    // Ends by recomputing detailText, so callers get a fresh description along with the new lists.
    refreshDetail();
  }

  /**
   * Each element is cast to String, so a Vector holding any other type throws ClassCastException.
   */
  public static final String[] toStringArray(Vector v) {
    String[] arr = new String[v.size()];
    for (int i = 0; i < arr.length; ++i) {
      arr[i] = (String) v.elementAt(i);
    }
    return arr;
  }

  /**
   * Converts a Vector of row Vectors into a matrix and then empties the source Vector, so callers
   * must not reuse it afterwards.
   */
  public static final String[][] toStringMatrix(Vector v) {
    String[][] arr = new String[v.size()][];
    for (int i = 0; i < arr.length; ++i) {
      arr[i] = toStringArray((Vector) v.elementAt(i));
    }
    v.removeAllElements();
    return arr;
  }

  public static void reloadCurrent() {
    // Whatever page is open, input goes to handleKeys, which edits the stat page's cursor and
    // points.
    updateInput(currentPage);
  }

  public static void paintMenu(Graphics g) {
    // Clears to black before drawing, because the page painter draws only the images and text it
    // owns.
    MainCanvas.fillScreen(g, 0);
    g.setFont(Fonts.menuFont);
    paintPage(g, pageStack[stackTop]);
  }

  /**
   * Keeps the history stack. If menuId is already on the stack, everything above it is discarded
   * and it becomes the top again, with prevPage taken from the entry below. Otherwise it is pushed
   * on top. Example: stack [0,2,3] with openPage(2) gives [0,2] and prevPage 0, while openPage(5)
   * gives [0,2,3,5]. The array holds 15 entries, so a 16th distinct push would index past its end.
   * The page's build step then runs through dispatchPage.
   */
  public static void openPage(int menuId) {
    canvas = CMIDlet.gameView;
    ForgeMenu.currentMenu = menuId;
    boolean found = false;
    int idx = 0;
    while (idx <= stackTop) {
      if (pageStack[idx] == menuId) {
        found = true;
        stackTop = idx;
        currentPage = pageStack[stackTop];
        prevPage = stackTop > 0 ? pageStack[stackTop - 1] : -1;
        break;
      }
      ++idx;
    }
    if (!found) {
      prevPage = currentPage;
      currentPage = menuId;
      pageStack[++stackTop] = currentPage;
    }
    dispatchPage(currentPage);
  }

  /**
   * Page ids without a case here (8, 9, 10, 12 and up) open with no rebuild, so whatever state
   * they use is left as it was.
   */
  private static void dispatchPage(int page) {
    switch (page) {
      case 0 -> initPlayer();
      case 1 -> pageNoop();
      case 2 -> buildEquipList();
      case 3 -> openRecipeList();
      case 4 -> openWeaponList();
      case 5 -> openLearnList();
      case 6 -> buildTaskList();
      case 7 -> pageNoop2();
      case 11 -> openMaterials();
    }
  }

  private static void updateInput(int page) {
    handleKeys();
  }

  private static void paintPage(Graphics g, int page) {
    paintStats(g);
  }

  private static void initPlayer() {
    player = MainCanvas.player;
  }

  private static void pageNoop() {
  }

  /**
   * Stat-allocation input. Codes 1 and 2 move the cursor inside 0..3, and 8192 calls setState(4).
   * The points check runs before spending, so the press that spends the last point does not also
   * leave the page. Example with stats[6]=1 and cursor 1: stats[6] becomes 0, and stats[2] and
   * stats[3] each rise by 5. Sums are cast back to short, so a value above 32767 wraps to a
   * negative number.
   */
  private static void handleKeys() {
    if (cursor == -1) {
      cursor = 0;
    }
    if (Input.pressed(1) && cursor > 0) {
      --cursor;
    }
    if (Input.pressed(2) && cursor < 3) {
      ++cursor;
    }
    if (Input.pressed(8192)) {
      MainCanvas.setState(4);
    }
    // With no points left, the confirm key goes back to play (setState(4)). Otherwise one point from stats[6] is
    // spent on the row under the cursor.
    if (Input.pressed(20480) && MainCanvas.player.stats[6] <= 0) {
      MainCanvas.setState(4);
    }
    if (Input.pressed(20480) && MainCanvas.player.stats[6] > 0) {
      short[] stats = MainCanvas.player.stats;
      stats[6] = (short) (stats[6] - 1);
      switch (cursor) {
        case 0: {
          stats[0] = (short) (stats[0] + 5);
          stats[1] = (short) (stats[1] + 5);
          break;
        }
        case 1: {
          stats[2] = (short) (stats[2] + 5);
          stats[3] = (short) (stats[3] + 5);
          break;
        }
        case 2: {
          stats[4] = (short) (stats[4] + 1);
          break;
        }
        case 3: {
          stats[5] = (short) (stats[5] + 1);
        }
      }
    }
  }

  /**
   * Images load once and are cached in the static fields. Plus signs are drawn at y = 130, 156,
   * 182 and 208 (26 apart), and the cursor image is drawn at 132 + cursor*26. Both appear only
   * while stats[6] is above 0.
   */
  private static void paintStats(Graphics g) {
    if (cursor == -1) {
      cursor = 0;
    }
    if (barImage == null) {
      barImage = RandomUtil.loadImage("pro");
    }
    if (plusImage == null) {
      plusImage = RandomUtil.loadImage("plussign");
    }
    if (cursorImage == null) {
      cursorImage = RandomUtil.loadImage("probe");
    }
    g.drawImage(barImage, 0, 0, 0);
    if (MainCanvas.player.stats[6] > 0) {
      for (int i = 0; i < 4; ++i) {
        g.drawImage(plusImage, 168, 130 + i * 26, 0);
      }
      g.drawImage(cursorImage, 197, 132 + cursor * 26, 0);
    }
    g.setColor(255, 255, 255);
    g.drawString(String.valueOf(MainCanvas.player.stats[35]), 142, 82, 0);
    g.drawString(String.valueOf(MainCanvas.player.stats[19]), 142, 54, 0);
    g.drawString(MainCanvas.player.stats[0] + "/" + MainCanvas.player.stats[1], 102,
            130, 0);
    g.drawString(MainCanvas.player.stats[2] + "/" + MainCanvas.player.stats[3], 102,
            155, 0);
    g.drawString(String.valueOf(MainCanvas.player.stats[4]),
            102, 182, 0);
    g.drawString(String.valueOf(MainCanvas.player.stats[5]), 102,
            209, 0);
    g.drawString(String.valueOf(MainCanvas.player.stats[6]), 114,
            242, 0);
  }

  /**
   * TaskData.titles holds two strings per task id, the title at id*2 and the second text at
   * id*2+1. A status of 99 appends one suffix to the title and any other status appends the other.
   * The selection and ListPanel scroll are reset to the top.
   */
  private static void buildTaskList() {
    int[] ids = TaskData.activeIds();
    taskRows = new String[ids.length][2];
    for (int i = 0; i < ids.length; ++i) {
      ForgeMenu.taskRows[i][0] = TaskData.titles[ids[i] * 2];
      if (TaskData.status[ids[i]] == 99) {
        ForgeMenu.taskRows[i][0] += "(\u672a\u63d0\u4ea4)";
      } else {
        ForgeMenu.taskRows[i][0] += "(\u672a\u5b8c\u6210)";
      }
      ForgeMenu.taskRows[i][1] = TaskData.titles[ids[i] * 2 + 1];
    }
    taskSelected = taskOffset = 0;
    ListPanel.selectedIndex = -1;
    ListPanel.setTopIndex(0);
  }

  /**
   * Resets the equip page to the slot list (useSecondList false, cursor 0), rebuilds all item
   * rows, and then fills one 7-column row per slot. The columns are id, name, description, slot
   * name, category, rank and price. An empty slot keeps the placeholder text in column 1, "" in
   * columns 2 and 3, and null in columns 0 and 4..6.
   */
  private static void buildEquipList() {
    slotCount = equipSlots.length;
    equipCursor = equipOffset = 0;
    listReady = true;
    equipLoaded = false;
    useSecondList = false;
    equipSlots[0] = MainCanvas.player.stats[20];
    equipSlots[1] = MainCanvas.player.stats[21];
    equipSlots[2] = MainCanvas.player.stats[24];
    buildLists();
    for (int i = 0; i < equipSlots.length; ++i) {
      ForgeMenu.equipRows[i] = new String[7];
      ForgeMenu.equipRows[i][1] = "\u672a\u88c5\u5907";
      ForgeMenu.equipRows[i][3] = "";
      ForgeMenu.equipRows[i][2] = "";
      if (equipSlots[i] < 0) continue;
      Equipment equip = MainCanvas.player.equipAt(equipSlots[i]);
      ForgeMenu.equipRows[i][0] = String.valueOf(equip.id());
      ForgeMenu.equipRows[i][1] = equip.name();
      ForgeMenu.equipRows[i][2] = equip.description();
      ForgeMenu.equipRows[i][3] = equip.slotName();
      ForgeMenu.equipRows[i][4] = String.valueOf(equip.category());
      ForgeMenu.equipRows[i][5] = String.valueOf(equip.rank());
      ForgeMenu.equipRows[i][6] = String.valueOf(equip.price());
    }
  }

  /**
   * Falls back to " " when nothing resolves. In the item list, cursor 0 has no item and cursor n
   * reads the map key in column 6 of row n-1. In the slot list, the description comes from the
   * piece equipped in that slot's stat.
   */
  private static void refreshDetail() {
    detailText = " ";
    if (useSecondList) {
      if (equipCursor > 0) {
        Equipment item = (Equipment) MainCanvas.player.equipMap.get(itemRowsByType[skillTab][equipCursor - 1][6]);
        if (item != null) {
          detailText = item.description();
        }
      }
    } else {
      // the third slot row shows stat slot 24
      int slot = equipCursor == 2 ? 4 : equipCursor;
      // Cursor 0 reads stats[20], 1 reads stats[21] and 2 reads stats[24], which matches the slot
      // order set in buildEquipList.
      Equipment equipped = (Equipment) MainCanvas.player.equipMap.get(String.valueOf(MainCanvas.player.stats[20 + slot]));
      if (equipped != null) {
        detailText = equipped.description();
      }
    }
  }

  /**
   * A null result returns early and leaves the previous weapon fields untouched; otherwise the
   * view starts at weapon 0.
   */
  private static void openWeaponList() {
    weaponList = MainCanvas.player.ownedWeapons();
    if (weaponList == null) {
      return;
    }
    weaponIndex = 0;
    materialShort = false;
    weaponMaxed = false;
    confirmPending = false;
    refreshWeaponInfo();
  }

  /**
   * Builds the title and the two info strings for weaponList[weaponIndex], whose parts are joined
   * with '&'. When attrs[4] equals attrs[5] the weapon is treated as maxed. Otherwise attrs[1]
   * selects one of three stone names (0, 1, or anything else). costFor and the player's stock give
   * the need/have counts, and materialShort is set when need exceeds have. successRate is divided
   * by 10 with integer division, so 755 shows as 75%.
   */
  public static void refreshWeaponInfo() {
    if (weaponList == null) {
      return;
    }
    ListPanel.selectedIndex = -1;
    Equipment weapon = weaponList[weaponIndex];
    weaponTitle = weapon.name() + " " + weapon.attrs[4] + "\u7ea7";
    if (weapon.attrs[4] == weapon.attrs[5]) {
      upgradeInfo = "\u6b66\u5668\u5df2\u8fbe\u6700\u9ad8\u7b49\u7ea7\uff01";
      upgradeBonus = " ";
      weaponMaxed = true;
    } else {
      int nextLevel = weapon.attrs[4] + 1;
      int stoneType = weapon.attrs[1];
      String stoneName = stoneType == 0 ? "\u5251\u9b42\u77f3" : (stoneType == 1 ? "\u65a7\u9b42\u77f3" : "\u67aa\u9b42\u77f3");
      int needCount = weapon.costFor(nextLevel);
      int haveCount = MainCanvas.player.stock(weapon.attrs[1]);
      materialShort = needCount > haveCount;
      upgradeInfo = stoneName + needCount + "\u4e2a\uff08\u73b0\u6709" + haveCount + "\u4e2a\uff09&" + "\u6210\u529f\u7387\uff1a"
              + Equipment.successRate(nextLevel) / 10 + "%";
      // compute the stats of the next level on a copy to show the gain
      Equipment preview = new Equipment();
      // Both arrays are copied rather than shared, so recalculate changes only the copy and the
      // displayed gains are the copy's values minus the weapon's own.
      System.arraycopy(weapon.bonuses, 0, preview.bonuses, 0, weapon.bonuses.length);
      System.arraycopy(weapon.attrs, 0, preview.attrs, 0, weapon.attrs.length);
      preview.recalculate();
      int atkGain = preview.bonuses[4] - weapon.bonuses[4];
      // Chance combines bonus indices 6, 10 and 8, and damage combines 7, 11 and 9. The chance
      // shows divided by 10 and truncated, so a total of 25 shows as 2%.
      int effectChance = preview.bonuses[6] - weapon.bonuses[6] + (preview.bonuses[10] - weapon.bonuses[10])
              + (preview.bonuses[8] - weapon.bonuses[8]);
      int effectDamage = preview.bonuses[7] - weapon.bonuses[7] + (preview.bonuses[11] - weapon.bonuses[11])
              + (preview.bonuses[9] - weapon.bonuses[9]);
      upgradeBonus = "\u653b\u51fb + " + atkGain + "&\u7279\u6548\u653b\u51fb + " + effectDamage + "&\u7279\u6548\u51e0\u7387 + "
              + effectChance / 10 + "%";
      weaponMaxed = false;
    }
  }

  /**
   * Resets the recipe page to category 0 with no selection and rebuilds the lists, so the rows
   * reflect current holdings.
   */
  private static void openRecipeList() {
    pendingRefresh = false;
    itemCursor = itemOffset = categoryIndex = 0;
    inItemMode = false;
    buildLists();
    setRecipeList(categoryIndex);
  }

  /**
   * Category 0 uses skill rows of type 0, 1 uses all equipment rows, 2 uses skill type 4 and 3
   * uses skill type 1. Any other value keeps the rows chosen before, and rowCount and itemCursor
   * are reset in every case.
   */
  private static void setRecipeList(int category) {
    switch (category) {
      case 0 -> currentRows = skillRowsByType[0];
      case 1 -> currentRows = allItemRows;
      case 2 -> currentRows = skillRowsByType[4];
      case 3 -> currentRows = skillRowsByType[1];
    }
    rowCount = currentRows.length;
    itemCursor = 0;
  }

  private static void openLearnList() {
    weaponOffset = weaponSlot = 0;
    skillList = MainCanvas.player.skills;
    buildLearnLabels();
  }

  /**
   * The suffix depends only on whether attrs[4] is 0, so labels must be rebuilt after a skill
   * changes level.
   */
  private static void buildLearnLabels() {
    skillLabels = new String[skillList.length];
    for (int i = 0; i < skillList.length; ++i) {
      skillLabels[i] = skillList[i].name() + (skillList[i].attrs[4] == 0 ? "(\u672a\u4e60\u5f97)" : "(\u5df2\u4e60\u5f97)");
    }
  }

  private static void pageNoop2() {
  }

  /**
   * The stored grade is read by buildMaterialRows, so it must be set before page 11 opens or a tab
   * is tapped.
   */
  public static void setForgeType(byte type) {
    forgeGrade = type;
  }

  /**
   * Clears the shop and selection state, then loads the material rows for the current grade and
   * materialOffset.
   */
  public static void openMaterials() {
    sellMode = false;
    purchaseBlocked = false;
    shopOffset = shopCursor = 0;
    shopOpen = false;
    materialIndex = materialCursor = materialOffset = 0;
    buildMaterialRows();
  }

  /**
   * materialOffset is passed as the tab argument, so page 11's 100+ tabs reload different item
   * sets. Column 6 here holds rank instead of a map key. recipeCount comes from forgeCount, and
   * upgradeCount is the number of items loaded.
   */
  public static void buildMaterialRows() {
    forgeItems = Equipment.loadForgeItems(forgeGrade, (byte) materialOffset);
    recipeCount = Equipment.forgeCount(forgeGrade);
    upgradeCount = forgeItems.length;
    Vector rows = new Vector();
    int i = 0;
    while (i < forgeItems.length) {
      Equipment item = forgeItems[i];
      Vector row = new Vector();
      row.addElement(item.name());
      row.addElement(item.description());
      row.addElement(item.slotName());
      row.addElement(String.valueOf(item.attrs[2]));
      row.addElement(String.valueOf(item.price()));
      row.addElement(String.valueOf(item.id()));
      row.addElement(String.valueOf(item.rank()));
      row.addElement(String.valueOf(item.weight()));
      row.addElement(String.valueOf(item.category()));
      row.addElement(String.valueOf(item.statAt(2)));
      row.addElement(String.valueOf(item.attrs[2]));
      rows.addElement(row);
      ++i;
    }
    forgeRows = toStringMatrix(rows);
  }

  /**
   * Resolves in priority order. While any busy or dialog flag is set, any tap sends key 5. While a
   * confirm prompt is shown, only the two hitRegions[18] boxes count, sending keys 6 and 7.
   * Otherwise the soft-key boxes of hitRegions[19] are tried (except on page 12), then the stat
   * rows, then the current page's regions.
   */
  public static void handleTouch(int x, int y) {
    if (skillPending || forgeActive || dialogOpen || purchaseBlocked || skillMenuOpen || forgeLocked || locked
            || sellMode || inputBlocked) {
      canvas.keyPressed(5);
    } else if (confirmShown || skillLocked) {
      if (MainCanvas.hitTestBox(x, y, hitRegions[18][0])) {
        canvas.keyPressed(6);
      } else if (MainCanvas.hitTestBox(x, y, hitRegions[18][1])) {
        canvas.keyPressed(7);
      }
    } else {
      if (currentMenu != 12) {
        if (MainCanvas.hitTestBox(x, y, hitRegions[19][0])) {
          canvas.keyPressed(6);
        } else if (MainCanvas.hitTestBox(x, y, hitRegions[19][1])) {
          canvas.keyPressed(7);
        }
      }
      // The stat-row boxes are tested on every page: tapping the row already under the cursor
      // sends key 5, and tapping another row moves the cursor there.
      for (int i = 0; i < hitRegions[1].length; ++i) {
        if (!MainCanvas.hitTestBox(x, y, hitRegions[1][i])) continue;
        if (cursor == i) {
          canvas.keyPressed(5);
          continue;
        }
        cursor = hitRegions[1][i][4];
      }
      // A negative result means no region of this page was hit, which also holds for pages whose
      // region list is empty.
      int cellIndex = hitTest(x, y, hitRegions[currentMenu]);
      if (cellIndex < 0) {
        return;
      }
      switch (currentMenu) {
        case 0: {
          // Tab values 100..106 give tabIndex 0..6; tapping the current tab again sends key 5.
          if (cellIndex - 100 == tabIndex) {
            canvas.keyPressed(5);
            break;
          }
          tabIndex = cellIndex - 100;
          break;
        }
        case 2: {
          // Row hits are relative to the visible window. With equipOffset 2, tapping row 1 sets
          // equipCursor 3, and a second tap on that row sends key 5.
          if (cellIndex == equipCursor - equipOffset) {
            canvas.keyPressed(5);
            break;
          }
          equipCursor = cellIndex + equipOffset;
          refreshDetail();
          break;
        }
        case 3: {
          // values of 100 and up select a category tab
          if (cellIndex >= 100) {
            categoryIndex = cellIndex - 100;
            setRecipeList(categoryIndex);
            itemOffset = 0;
            itemCursor = 0;
            break;
          }
          if (cellIndex == itemCursor - itemOffset) {
            canvas.keyPressed(5);
            break;
          }
          itemCursor = itemOffset + cellIndex;
          refreshDetail();
          break;
        }
        case 4: {
          // Both boxes on this page report 0, so the boxes themselves are tested again to tell
          // them apart and send key 3 or key 4.
          if (MainCanvas.hitTestBox(x, y, hitRegions[4][0])) {
            canvas.keyPressed(3);
          } else if (MainCanvas.hitTestBox(x, y, hitRegions[4][1])) {
            canvas.keyPressed(4);
          }
          break;
        }
        case 5: {
          if (weaponSlot == cellIndex) {
            canvas.keyPressed(5);
          } else {
            weaponSlot = cellIndex;
          }
          // Runs for both a first tap and a repeat tap, so the list always scrolls to the tapped
          // row.
          ListPanel.setTopIndex(weaponSlot);
          break;
        }
        case 6: {
          // Task rows only select and scroll: a repeat tap sends no key, and the scroll position
          // adds taskOffset to the tapped row.
          if (taskSelected != cellIndex) {
            taskSelected = cellIndex;
            ListPanel.setTopIndex(taskSelected + taskOffset);
          }
          break;
        }
        case 7: {
          if (equipSelect == cellIndex) {
            canvas.keyPressed(5);
            break;
          }
          equipSelect = cellIndex;
          break;
        }
        case 9: {
          if (recipeIndex == cellIndex) {
            canvas.keyPressed(5);
            break;
          }
          recipeIndex = cellIndex;
          break;
        }
        case 11: {
          // Values 101 and 100 give materialOffset 1 and 0; the rows reload and the selection
          // returns to the top.
          if (cellIndex >= 100) {
            materialOffset = cellIndex - 100;
            buildMaterialRows();
            materialIndex = 0;
            materialCursor = 0;
            break;
          }
          if (cellIndex == materialCursor - materialIndex) {
            canvas.keyPressed(5);
            break;
          }
          materialCursor = materialIndex + cellIndex;
          refreshDetail();
          break;
        }
        case 12: {
          // Every region on this page reports 0, so only boxes 2 and 3, checked directly, send
          // keys 6 and 7; the first two boxes do nothing here.
          if (MainCanvas.hitTestBox(x, y, hitRegions[12][2])) {
            canvas.keyPressed(6);
          } else if (MainCanvas.hitTestBox(x, y, hitRegions[12][3])) {
            canvas.keyPressed(7);
          }
          break;
        }
        case 14: {
          canvas.keyPressed(5);
        }
      }
    }
  }

  /**
   * The first rectangle that contains the point wins and its fifth entry is returned. A null or
   * empty list, or a miss, gives -1.
   */
  public static int hitTest(int x, int y, short[][] rects) {
    short result = -1;
    if (rects != null && rects.length > 0) {
      for (int i = 0; i < rects.length; ++i) {
        if (MainCanvas.hitTestBox(x, y, rects[i])) {
          result = rects[i][4];
          break;
        }
      }
    }
    return result;
  }
}
