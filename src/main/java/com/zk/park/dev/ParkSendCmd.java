/*
 * Builds and sends frames for lane display and voice devices, and turns money amounts into the
 * text codes those frames carry. protocolAssembly wraps a payload with header, length and CRC16.
 * assembleMsg encodes text lines as GBK, frames them and passes them to ControllerHolderInit for a
 * device IP. viewInfo and voiceInfo push immediate messages in lprCamera mode. viewDefaContent
 * restores idle content once a time stored in Redis per device handle has passed, and viewInfo
 * moves that time forward. getAscllMoney and ToCH render numbers as digits mixed with unit letters
 * such as A, B and e.
 */
package com.zk.park.dev;

import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.PropertiesUtil;
import com.zk.common.util.Validator;
import com.zk.park.biz.IParkChannelBiz;
import com.zk.park.biz.IParkDeviceBiz;
import com.zk.park.biz.IParkParkingAreaBiz;
import com.zk.park.entity.ParkChannel;
import com.zk.park.entity.ParkDevice;
import com.zk.park.entity.ParkParkingArea;
import com.zk.park.init.ControllerHolderInit;
import com.zk.park.util.ParkCRC16Util;
import com.zk.park.util.ParkCommonUtil;
import com.zk.park.util.ParkConstUtil;
import com.zk.park.util.ParkRedisUtil;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ParkSendCmd {
  private static Logger logger = Logger.getLogger(ParkSendCmd.class);
  /**
   * Looked up from the application context when the class is initialized, so the static send
   * methods can reach it without an instance.
   */
  private static ControllerHolderInit controllerHolderInit = ApplicationContextUtil
      .getBean(ControllerHolderInit.class);
  @Autowired
  private IParkChannelBiz parkChannelBiz;
  @Autowired
  private IParkDeviceBiz parkDeviceBiz;
  @Autowired
  private IParkParkingAreaBiz parkingAreaBiz;
  private final static String[] cnUpperNumber = { "零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖" };
  /**
   * Indexed by digit position counting from fen at 0; yuan sits at 2 and each four-place group
   * unit follows at 6, 10 and 14, which number2CNMontrayUnit relies on through (numIndex - 2) % 4.
   */
  private final static String[] cnUpperMonetrayUnit = { "分", "角", "元", "拾", "佰", "仟", "万", "拾", "佰", "仟",
      "亿", "拾", "佰", "仟", "兆", "拾", "佰", "仟" };
  private final static String cnNagetive = "负";
  private final static int moneyPrecision = 2;
  private final static String cnZeorFull = "零元";
  /**
   * Per channel id, records which idle screen an entry lane shows next: 0 for the welcome screen,
   * 1 for remaining spaces.
   */
  public static Map<Integer, Short> viewContentMap = new ConcurrentHashMap<Integer, Short>();
  /**
   * Shared static buffers overwritten by every call that sends a voice or display message.
   */
  public static String[] voiceStr = new String[1];
  public static String[] viewStr = new String[2];

  /**
   * Frame layout: 0xAA, device address, 0x05, payload length plus 2 as two bytes low byte first,
   * counter, device type, payload, then CRC16 low byte first, so the frame is info.length + 9
   * bytes; a 3-byte payload gives length field 05 00 and a 12-byte frame.
   */
  public static byte[] protocolAssembly(int devAddr, int devType, int cnt, byte[] info) {
    byte[] msgBag = new byte[info.length + 9];
    msgBag[0] = (byte) 0xAA;
    msgBag[1] = (byte) devAddr;
    msgBag[2] = (byte) 0x05;
    byte[] len = new byte[2];
    String lenStr = Integer.toHexString(info.length + 2);
    hexStringToByte(lenStr, len);
    msgBag[3] = len[1];// 数据长度
    msgBag[4] = len[0];// 数据长度
    msgBag[5] = (byte) cnt;
    msgBag[6] = (byte) devType;
    for (int i = 0; i < info.length; i++) {
      msgBag[7 + i] = info[i];
    }
    // The CRC covers every byte from the device address through the end of the payload, so the
    // leading 0xAA is left out.
    byte[] crcInput = new byte[info.length + 6];
    System.arraycopy(msgBag, 1, crcInput, 0, info.length + 6);
    byte[] crc16R = new byte[2];
    String crcStr = ParkCRC16Util.crc16(crcInput, 0, crcInput.length);
    logger.info("crcStr校验=" + crcStr);
    hexStringToByte(crcStr, crc16R);
    msgBag[7 + info.length] = crc16R[1];
    msgBag[8 + info.length] = crc16R[0];
    return msgBag;
  }

  /**
   * Writes two lowercase hex digits per byte, e.g. {0x0A, 0xFF} gives "0aff"; null or empty input
   * returns null rather than an empty string.
   */
  public static String bytesToHexString(byte[] src) {
    StringBuilder stringBuilder = new StringBuilder("");
    if (src == null || src.length <= 0) {
      return null;
    }
    for (int i = 0; i < src.length; i++) {
      int v = src[i] & 0xFF;
      String hv = Integer.toHexString(v);
      if (hv.length() < 2) {
        stringBuilder.append(0);
      }
      stringBuilder.append(hv);
    }
    return stringBuilder.toString();
  }

  /**
   * Left-pads with zeros to four hex digits and writes one byte per digit pair, high byte first;
   * the input must fit in four digits, since buf holds two bytes.
   */
  private static void hexStringToByte(String strHex, byte[] buf) {
    while (strHex.length() < 4) {
      strHex = "0" + strHex;
    }
    int nLen = strHex.length() / 2;
    for (int i = 0; i < nLen; i++) {
      buf[i] = (Integer.valueOf(strHex.substring(i * 2, i * 2 + 2), 16)).byteValue();
    }
  }

  /**
   * Example: 12.5 becomes 壹拾贰元伍角, then 1A2C5E; 30 becomes 叁拾元, then 3AE; zero gives 零元, then 0E.
   */
  public static String getAscllMoney(double money) {
    BigDecimal numberOfMoney = BigDecimal.valueOf(money);
    // Rounding to one decimal place means the fen unit never appears, which matters because fen
    // has no replacement letter below.
    numberOfMoney = numberOfMoney.setScale(1, BigDecimal.ROUND_HALF_UP);
    String ascMoney = number2CNMontrayUnit(numberOfMoney);
    System.out.println("中文=" + ascMoney);
    ascMoney = ascMoney.replace("仟", "e");
    ascMoney = ascMoney.replace("佰", "B");
    ascMoney = ascMoney.replace("拾", "A");
    // With a jiao part, yuan becomes the separator C and jiao takes the end marker E; without one,
    // yuan itself is the end marker E.
    if (ascMoney.indexOf("角") > -1) {
      ascMoney = ascMoney.replace("元", "C");
      ascMoney = ascMoney.replace("角", "E");
    } else {
      ascMoney = ascMoney.replace("元", "E");
    }
    ascMoney = ascMoney.replace("玖", "9");
    ascMoney = ascMoney.replace("捌", "8");
    ascMoney = ascMoney.replace("柒", "7");
    ascMoney = ascMoney.replace("陆", "6");
    ascMoney = ascMoney.replace("伍", "5");
    ascMoney = ascMoney.replace("肆", "4");
    ascMoney = ascMoney.replace("叁", "3");
    ascMoney = ascMoney.replace("贰", "2");
    ascMoney = ascMoney.replace("壹", "1");
    ascMoney = ascMoney.replace("零", "0");
    return ascMoney;
  }

  /**
   * Reads the amount as whole fen and walks its digits from the lowest up, inserting each digit
   * and its unit at the front. Zero returns 零元, and a negative amount gets the negative prefix. A
   * nonzero amount that rounds to zero fen leaves the loop empty and returns an empty string.
   */
  public static String number2CNMontrayUnit(BigDecimal numberOfMoney) {
    StringBuffer sb = new StringBuffer();
    // -1, 0, or 1 as the value of this BigDecimal is negative, zero, or
    // positive.
    int signum = numberOfMoney.signum();
    // 零元整的情况
    if (signum == 0) {
      return cnZeorFull;
    }
    // 这里会进行金额的四舍五入
    long number = numberOfMoney.movePointRight(moneyPrecision).setScale(0, BigDecimal.ROUND_HALF_UP).abs().longValue();
    // 得到小数点后两位值
    long scale = number % 100;
    int numUnit = 0;
    int numIndex = 0;
    // 判断最后两位数，一共有四中情况：00 = 0, 01 = 1, 10, 11
    if (!(scale > 0)) {
      numIndex = 2;
      number = number / 100;
    }
    if ((scale > 0) && (!((scale % 10) > 0))) {
      numIndex = 1;
      number = number / 10;
    }
    int zeroSize = 0;
    while (true) {
      if (number <= 0) {
        break;
      }
      // 每次获取到最后一个数
      numUnit = (int) (number % 10);
      if (numUnit > 0) {
        // If the three places below a group unit were all zero, that group's unit was not written
        // on the way up, so it is added before the first nonzero digit above; 10000000 yuan gives
        // 壹仟万元.
        if ((numIndex == 9) && (zeroSize >= 3)) {
          sb.insert(0, cnUpperMonetrayUnit[6]);
        }
        if ((numIndex == 13) && (zeroSize >= 3)) {
          sb.insert(0, cnUpperMonetrayUnit[10]);
        }
        sb.insert(0, cnUpperMonetrayUnit[numIndex]);
        sb.insert(0, cnUpperNumber[numUnit]);
        zeroSize = 0;
      } else {
        ++zeroSize;
        // One zero digit is written per run of zeros, and only when higher digits remain; 105 yuan
        // gives 壹佰零伍元.
        if ((numIndex > 2) && (number > 0) && (zeroSize == 1)) {
          sb.insert(0, cnUpperNumber[0]);
        }
        // A zero ones digit still gets the yuan unit when higher digits exist, as in 叁拾元 for 30.
        if (numIndex == 2) {
          if (number > 0) {
            sb.insert(0, cnUpperMonetrayUnit[numIndex]);
          }
        } else if (((numIndex - 2) % 4 == 0) && (number % 1000 > 0)) {
          sb.insert(0, cnUpperMonetrayUnit[numIndex]);
        }
      }

      number = number / 10;
      ++numIndex;
    }
    if (signum == -1) {
      sb.insert(0, cnNagetive);
    }
    return sb.toString();
  }

  /**
   * Prints the digits in Chinese and then inserts units from the right; 123 prints 一百二十三.
   */
  public static void test(int d) {
    String[] digits = { "零", "一", "二", "三", "四", "五", "六", "七", "八", "九" };
    String[] units = { "", "十", "百", "千", "万", "十", "百", "千", "亿" };
    String text = String.valueOf(d);
    System.out.println(text);
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < text.length(); i++) {
      String index = String.valueOf(text.charAt(i));
      sb = sb.append(digits[Integer.parseInt(index)]);
    }
    String digitText = String.valueOf(sb);
    for (int j = digitText.length(), i = 0; j > 0; j--) {
      sb = sb.insert(j, units[i++]);
    }
    System.out.println(sb);
  }

  /**
   * Only sends in lprCamera mode, using device type 2 and the shared voice buffer.
   */
  public static void voiceInfo(String cont, ParkDevice dev) {
    if (PropertiesUtil.getValue("park.runningMode").equals("lprCamera")) {
      voiceStr[0] = cont;
      assembleMsg(voiceStr, dev.getIpAddress(), 2);
    }
  }

  public static void viewInfo(String content1, String content2, ParkDevice dev) {
    if (PropertiesUtil.getValue("park.runningMode").equals("lprCamera")) {
      viewStr[0] = content1;
      viewStr[1] = content2;
      // Sends only when the device has a nonzero handle and Redis already holds a default-content
      // time for it; otherwise nothing is sent.
      long handle = getHandle(dev.getIpAddress());
      if (Validator.isNotNull(handle) && handle != 0) {
        Timestamp nowTime = new Timestamp(System.currentTimeMillis());
        Timestamp newTime = ParkCommonUtil.pastTime(nowTime, 0, -15);
        String viewTimeKey = "PARK_VIEE_DEFA_CONTENT_" + handle;
        if (ParkRedisUtil.exists(viewTimeKey)) {
          // Storing the new time makes viewDefaContent wait until that moment before replacing
          // this message with idle content.
          ParkRedisUtil.set(viewTimeKey, String.valueOf(newTime.getTime()));
          assembleMsg(viewStr, dev.getIpAddress(), 1);
        }
      }
    }
  }

  private static void assembleMsg(String[] lines, String devIp, int devType) {
    try {
      // With one line the payload is just its GBK bytes; with two, they are joined by a single
      // 0x0A byte.
      byte[] payload = lines[0].getBytes("GBK");
      if (lines.length > 1) {
        byte[] firstLine = lines[0].getBytes("GBK");
        byte[] secondLine = lines[1].getBytes("GBK");
        payload = new byte[firstLine.length + secondLine.length + 1];
        System.arraycopy(firstLine, 0, payload, 0, firstLine.length);
        payload[firstLine.length] = (byte) 0x0A;
        System.arraycopy(secondLine, 0, payload, firstLine.length + 1, secondLine.length);
      }
      // Frames go out with device address 0 and counter 1.
      byte[] msg = ParkSendCmd.protocolAssembly(0, devType, 1, payload);
      controllerHolderInit.sendMsg(devIp, msg);
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
  }

  /**
   * 显示默认内容
   */
  public void viewDefaContent() throws org.codehaus.jettison.json.JSONException {
    // Each row pairs a device with its channel; offline or unknown devices are skipped, and a
    // display is redrawn only after its stored time has passed.
    List<?> allDev = parkDeviceBiz.getAllDevByChanId();
    for (Object row : allDev) {
      Object[] columns = (Object[]) row;
      ParkDevice dev = (ParkDevice) columns[0];
      ParkChannel channel = (ParkChannel) columns[1];
      logger.info(dev.getIpAddress() + "--" + channel.getName());
      JSONObject devObj = ControllerHolderInit.allDeviceMap.get(dev.getIpAddress());
      // A device with no entry in allDeviceMap is skipped; an entry without a handle finds no
      // stored time below.
      if (devObj == null) {
        continue;
      }
      String state = devObj.optString("state");
      long handle = devObj.optLong("handle");
      if ("offLine".equals(state)) {
        continue;
      }
      String viewTime = ParkRedisUtil.get("PARK_VIEE_DEFA_CONTENT_" + handle);
      // The stored time is not moved forward here, so once it has passed every call redraws the
      // idle content.
      if (Validator.isNotNull(viewTime) && System.currentTimeMillis() > Long.valueOf(viewTime)) {
        if (channel.getState() == ParkConstUtil.CHANNEL_STATE_CART_IN
            || channel.getState() == ParkConstUtil.CHANNEL_STATE_CAR_IN) {
          // Entry lanes alternate on each redraw between company name with welcome text and the
          // remaining-spaces count, flipping the channel's entry in viewContentMap.
          Short viewContent = 0;
          if (viewContentMap.containsKey(channel.getId())) {
            viewContent = viewContentMap.get(channel.getId());
          }
          // 0 显示欢迎界面，1 显示剩余车位
          if (viewContent == 0) {
            viewStr[0] = PropertiesUtil.getValue("park.companyName");
            viewStr[1] = ApplicationContextUtil.getValue("park_cmd_welcome");
            viewContent = 1;
          } else {
            viewStr[0] = ApplicationContextUtil.getValue("park_common_remainPark");
            viewStr[1] = getFreeParking(dev.getId());
            viewContent = 0;
          }
          viewContentMap.put(channel.getId(), viewContent);
        } else if (channel.getState() == ParkConstUtil.CHANNEL_STATE_CART_OUT
            || channel.getState() == ParkConstUtil.CHANNEL_STATE_CAR_OUT
            || channel.getState() == ParkConstUtil.CHANNEL_STATE_CENT_EXPORT) {
          // Exit lanes show the company name and the current formatted time.
          viewStr[0] = PropertiesUtil.getValue("park.companyName");
          viewStr[1] = ParkCommonUtil.getFormatTime();
        }
        // Sends whatever the shared buffer holds, so a channel in neither state group resends the
        // previous row's content.
        assembleMsg(viewStr, dev.getIpAddress(), 1);
      }
    }
  }

  /**
   * Uses the first area linked to the device: its capacity minus the used count kept in Redis
   * under its area id, with no Redis count leaving the full capacity.
   */
  private String getFreeParking(Integer devId) {
    int freeParking = 0;
    String useParking = "";
    ParkParkingArea parkArea = null;
    List<Object[]> areaList = parkingAreaBiz.getParkingAreaByDeviceId(devId);
    if (Validator.isNotNull(areaList)) {
      Object[] row = areaList.get(0);
      parkArea = (ParkParkingArea) row[0];
      freeParking = parkArea.getParkingLot();
      useParking = ParkRedisUtil.get("PARK_AREAID_" + String.valueOf(parkArea.getId()));
      if (Validator.isNotNull(useParking)) {
        // Floors at zero, e.g. capacity 50 with 53 used gives 0.
        freeParking = freeParking - Integer.parseInt(useParking);
        freeParking = freeParking < 0 ? 0 : freeParking;
      }
    }
    return String.valueOf(freeParking);
  }

  /**
   * Reads the handle from the device map; a JSON error is rethrown unchecked.
   */
  private static long getHandle(String devIp) {
    long handle = 0;
    try {
      JSONObject devObj = ControllerHolderInit.allDeviceMap.get(devIp);
      handle = devObj.getLong("handle");
    } catch (JSONException e) {
      throw new RuntimeException(e);
    }
    return handle;
  }

  /**
   * Handles up to five digits; 0 and longer inputs return an empty string. Examples: 15 gives A5,
   * 25 gives 2A5, 105 gives 1B05, 110 gives 1BA, 1005 gives 1e05.
   */
  public static String ToCH(int intInput) {// 将数字转换成带单位码的字符串
    String digits = String.valueOf(intInput);
    String result = "";
    if (digits.length() == 1) {// 个
      if (digits.equals("0")) {
        return "";
      } else {
        result += intInput;
        return result;
      }
    } else if (digits.length() == 2) {// 十
      if (digits.substring(0, 1).equals("1")) {// 标准中文的格式省略十前面的 一
        result += "A";
      } else {
        result += intInput / 10 + "A";
      }
      if ((intInput % 10) != 0) {
        result += ToCH(intInput % 10);
      }
    } else if (digits.length() == 3) {// 百
      // A single remaining digit below ten gets a leading 0 so the tens place is marked, as in
      // 1B05.
      result += intInput / 100 + "B";
      if ((String.valueOf(intInput % 100)).length() < 2 && intInput % 100 != 0) {
        result += "0";
      }
      result += ToCH(intInput % 100);
    } else if (digits.length() == 4) {// 千
      result += intInput / 1000 + "e";
      if (String.valueOf(intInput % 1000).length() < 3 && intInput % 100 != 0) {
        result += "0";
      }
      result += ToCH(intInput % 1000);
    } else if (digits.length() == 5) {// 处理万位
      result += intInput / 10000 + "萬";
      if (String.valueOf(intInput % 10000).length() < 4 && intInput % 10000 != 0) {
        result += "零";
      }
      result += ToCH(intInput % 10000);
    }
    return result;
  }

  public static void main(String[] args) {
  }

}
