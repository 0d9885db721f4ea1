/*
 * Translates cook mode ids between the standard set (201–215) and the classic set, and turns a
 * mode selector index into an id of either set. The two id switches are exact inverses over their
 * 15 known ids. The two index switches line up, so the classic id at any index is the classic form
 * of the standard id there. The ui string only picks which set the result belongs to.
 */
package com.velronex.device.fragments.manualcook;

/**
 * Converts cook mode ids between the standard and the classic manual control interface
 * and maps selector indexes to the cook mode ids of either interface.
 */
public class CookModeMapper {

  /**
   * Standard id to classic id: 201, 206, 210, 211 and 214 keep their value and the other ten move
   * into 216–225, e.g. 202 gives 217. Any id outside 201–215 falls to 216, the same result as 203.
   */
  public static int toClassicCookModeId(int modeId) {
    int cookModeId;
    switch (modeId) {
      case 201:
        cookModeId = 201;
        break;
      case 202:
        cookModeId = 217;
        break;
      case 203:
        cookModeId = 216;
        break;
      case 204:
        cookModeId = 218;
        break;
      case 205:
        cookModeId = 219;
        break;
      case 206:
        cookModeId = 206;
        break;
      case 207:
        cookModeId = 222;
        break;
      case 208:
        cookModeId = 221;
        break;
      case 209:
        cookModeId = 220;
        break;
      case 210:
        cookModeId = 210;
        break;
      case 211:
        cookModeId = 211;
        break;
      case 212:
        cookModeId = 223;
        break;
      case 213:
        cookModeId = 225;
        break;
      case 214:
        cookModeId = 214;
        break;
      case 215:
        cookModeId = 224;
        break;
      default:
        cookModeId = 216;
        break;
    }
    return cookModeId;
  }


  /**
   * Classic ui routes through toClassicCookModeId and so expects a standard id; any other ui, null
   * included since equals is called on the literal, routes through the one-argument overload,
   * which expects a classic id.
   */
  public static int toCookModeId(int modeId, String ui) {
    if("sp_manual_control_interface_classic".equals(ui)){
      return toClassicCookModeId(modeId);
    }else{
      return toCookModeId(modeId);
    }
  }

  /**
   * Inverse of toClassicCookModeId, e.g. 217 gives 202. Ids shared by both sets map to themselves;
   * anything else, such as the standard-only 202, falls to 203.
   */
  public static int toCookModeId(int modeId) {
    int cookModeId;
    switch (modeId) {
      case 201:
        cookModeId = 201;
        break;
      case 206:
        cookModeId = 206;
        break;
      case 214:
        cookModeId = 214;
        break;
      case 210:
        cookModeId = 210;
        break;
      case 211:
        cookModeId = 211;
        break;
      case 216:
        cookModeId = 203;
        break;
      case 217:
        cookModeId = 202;
        break;
      case 218:
        cookModeId = 204;
        break;
      case 219:
        cookModeId = 205;
        break;
      case 220:
        cookModeId = 209;
        break;
      case 221:
        cookModeId = 208;
        break;
      case 222:
        cookModeId = 207;
        break;
      case 223:
        cookModeId = 212;
        break;
      case 224:
        cookModeId = 215;
        break;
      case 225:
        cookModeId = 213;
        break;
      default:
        cookModeId = 203;
        break;
    }
    return cookModeId;
  }

  /**
   * Returns a cook mode id for the selector position, choosing the table by the same ui test as
   * toCookModeId.
   */
  public static int toCookModeIndex(int index, String ui) {
    if ("sp_manual_control_interface_classic".equals(ui)) {
      return classicCookModeFromIndex(index);
    } else {
      return cookModeFromIndex(index);
    }
  }

  /**
   * Index 2 has no case and, like any index outside 0–14, yields 216; e.g. index 10 gives 224, the
   * classic form of 215 at that index in the standard table.
   */
  protected static int classicCookModeFromIndex(int index) {
    int cookModeId;
    switch (index) {
      case 0:
        cookModeId = 201;
        break;
      case 1:
        cookModeId = 217;
        break;
      case 3:
        cookModeId = 218;
        break;
      case 4:
        cookModeId = 219;
        break;
      case 5:
        cookModeId = 206;
        break;
      case 6:
        cookModeId = 222;
        break;
      case 7:
        cookModeId = 221;
        break;
      case 8:
        cookModeId = 220;
        break;
      case 9:
        cookModeId = 210;
        break;
      case 10:
        cookModeId = 224;
        break;
      case 11:
        cookModeId = 223;
        break;
      case 12:
        cookModeId = 225;
        break;
      case 13:
        cookModeId = 214;
        break;
      case 14:
        cookModeId = 211;
        break;
      default:
        cookModeId = 216;
        break;
    }
    return cookModeId;
  }

  protected static int cookModeFromIndex(int index) {
    // The empty default keeps this 203, so index 2 and any index outside 0–14 give 203, matching
    // 216 in the classic table.
    int cookModeId = 203;
    switch (index) {
      case 0:
        cookModeId = 201;
        break;
      case 1:
        cookModeId = 202;
        break;
      case 3:
        cookModeId = 204;
        break;
      case 4:
        cookModeId = 205;
        break;
      case 5:
        cookModeId = 206;
        break;
      case 6:
        cookModeId = 207;
        break;
      case 7:
        cookModeId = 208;
        break;
      case 8:
        cookModeId = 209;
        break;
      case 9:
        cookModeId = 210;
        break;
      case 10:
        cookModeId = 215;
        break;
      case 11:
        cookModeId = 212;
        break;
      case 12:
        cookModeId = 213;
        break;
      case 13:
        cookModeId = 214;
        break;
      case 14:
        cookModeId = 211;
        break;
      default:
        break;
    }
    return cookModeId;
  }

}
