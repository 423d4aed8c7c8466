/*
 * Handles the exit side of the parking lot: listing exit records, correcting or entering plates,
 * manual release, central payment, recounting fees, showing fees on the lot display and serving
 * exit photos. Most handlers read request parameters into a ParkProcessParameter and hand it to
 * the business layer. That layer is checkoutProcess, carCenterCharge, recount or
 * unMatchOutProcess. The handler then writes the outcome through the inherited writerRetResult or
 * printWriter and returns null. The "park.runningMode" setting chooses how the exit point is
 * identified: "lprCamera" finds a camera device by IP, and any other mode finds an access door by
 * door id.
 */
package com.zk.park.web;

import com.zk.base.util.BaseImgEncodeUtil;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.DateUtils;
import com.zk.common.util.EnvironmentUtil;
import com.zk.common.util.PropertiesUtil;
import com.zk.common.util.Validator;
import com.zk.common.web.CrudAction;
import com.zk.park.bean.ParkProcessParameter;
import com.zk.park.biz.IParkAccDoorBiz;
import com.zk.park.biz.IParkAuthorizeBiz;
import com.zk.park.biz.IParkCarTypeBiz;
import com.zk.park.biz.IParkDeviceBiz;
import com.zk.park.biz.IParkRecordinBiz;
import com.zk.park.biz.IParkRecordoutBiz;
import com.zk.park.dev.ParkSendCmd;
import com.zk.park.entity.ParkAccDoor;
import com.zk.park.entity.ParkAuthorize;
import com.zk.park.entity.ParkChannel;
import com.zk.park.entity.ParkDevice;
import com.zk.park.entity.ParkRecordin;
import com.zk.park.entity.ParkRecordout;
import com.zk.park.util.ParkCommonUtil;
import com.zk.park.util.ParkConstUtil;

import java.io.File;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * 出场记录Action
 */
@Controller
@Scope("prototype")
public class ParkRecordoutAction extends CrudAction<ParkRecordout, IParkRecordoutBiz> {

    // 停车设备服务接口
    @Autowired
    private IParkDeviceBiz parkDeviceBiz;

    // 入场记录服务接口
    @Autowired
    private IParkRecordinBiz parkRecordinBiz;

    /**
     * Turns a car type id into its code for the recount handlers freeMinutes and changeCarType.
     */
    @Autowired
    private IParkCarTypeBiz parkCarTypeBiz;

    /**
     * Looks up authorizations by plate so manualCorrect can take over the authorized car type.
     */
    @Autowired
    private IParkAuthorizeBiz parkAuthorizeBiz;

    /**
     * Finds access doors by door id, so a door's channel or door id can go into the process
     * parameter.
     */
    @Autowired
    private IParkAccDoorBiz parkAccDoorBiz;

    /**
     * Narrows the inherited listing with an extra HQL condition that leaves out central-payment
     * channel records, and falls back to newest exit first when the client gave no order.
     */
    @Override
    public String getAll() {
        // 查询结果排除中心缴费通道状态的记录
        pager.putConnectHql(" and e.channelState != " + ParkConstUtil.CHANNEL_STATE_CENT_PAY);
        // Only an empty string triggers the default sort; a null orderBy does not match "".equals
        // and is left as it is.
        if ("".equals(pager.getOrderBy())) {
            pager.setOrderBy("checkOutTime");
            pager.setOrderType("desc");
        }
        return super.getAll();
    }

    /**
     * 手动修正车牌
     */
    public void manualCorrect() {
        // A missing province becomes "" so that concatenation cannot produce the text "null". For
        // example, a null province with number "A12345" gives "A12345".
        String firCorrectNumber = request.getParameter("firCorrectNumber"); // 车牌省份
        String secCorrectNumber = request.getParameter("secCorrectNumber"); // 车牌号码
        if (Validator.isNull(firCorrectNumber)) {
            firCorrectNumber = "";
        }
        String correctCarNumber = firCorrectNumber + secCorrectNumber;
        // A missing number overrides the whole plate with "Empty", whatever province was sent, so
        // the plate is never just a province prefix.
        if (Validator.isNull(secCorrectNumber)) {
        	correctCarNumber = "Empty";
        }
        String remark = request.getParameter("remark");
        String isManual = request.getParameter("isManual");

        String phoPath = request.getParameter("phoPath");
        String devIp = request.getParameter("devIp");
        String recordinId = request.getParameter("recordinId"); // 车辆入场记录Id
        String accDoorId = request.getParameter("accDoorId");

        // 获取入场的车辆进行修改。
        ParkRecordin parkRecordin = parkRecordinBiz.get(Integer.parseInt(recordinId));
        // The comparison ignores case, so "a12345" against "A12345" counts as unchanged and
        // nothing is written back. Only a real change updates the entry record and re-checks its
        // car type.
        if (!parkRecordin.getCarNumber().equalsIgnoreCase(correctCarNumber)) {
            parkRecordin.setCarNumber(correctCarNumber);

            ParkAuthorize auth = null;
            // Each row is an Object array whose first element is the ParkAuthorize, and only the
            // first row is used. If the list is empty, the entry keeps its current car type.
            List<ParkAuthorize> authList = parkAuthorizeBiz.getAuthorByCarNumber(correctCarNumber);
            if (authList.size() > 0) {
                Object obj = authList.get(0);
                Object[] row = (Object[]) obj;
                auth = (ParkAuthorize) row[0];
                // The authorized car type is copied only when ParkCommonUtil.compareDate returns
                // true for the entry time against the authorization end time.
                if (ParkCommonUtil.compareDate(parkRecordin.getCheckInTime(), auth.getEndTime())) {
                    parkRecordin.setParkCarType(auth.getParkCarType());
                }
            }

            // The merge happens only inside the changed-plate branch, so an unchanged plate causes
            // no write.
            parkRecordinBiz.merge(parkRecordin);
        }

        ParkProcessParameter parameter = new ParkProcessParameter();
        parameter.setLicense(correctCarNumber);
        parameter.setPhotoPath(phoPath);
        // This timestamp is overwritten just before processing, so the value that reaches the
        // business layer is the later one.
        parameter.setCheckoutTime(new Timestamp(System.currentTimeMillis()));

        String runMode = PropertiesUtil.getValue("park.runningMode");
        // Central payment is chosen when the mode's identifier is blank: no device IP in
        // "lprCamera" mode, or no door id in any other mode. Otherwise the exit is tied to a
        // device or door.
        if (("lprCamera".equals(runMode) && StringUtils.isBlank(devIp)) || ("lprCamera".equals(runMode) != true && StringUtils.isBlank(accDoorId))) {
            String clientIp = request.getParameter("paIp");
            parameter.setPavilioIP(clientIp);
            // The car type comes from the entry record loaded above, which may have just been
            // updated from an authorization.
            parameter.setCarType(parkRecordin.getParkCarType().getCode());
            parameter.setCentralPay(true);
            parameter.setRecordinId(Integer.parseInt(recordinId));
        } else {
            if (runMode.equals("lprCamera")) {
                // The first device with this IP is used. An IP with no device gives an empty list,
                // and get(0) then throws IndexOutOfBoundsException.
                ParkDevice parkDevice = parkDeviceBiz.findBy("ipAddress", devIp).get(0);
                parameter.setDevice(parkDevice);
            }

            // 手工放行
            if (StringUtils.isNotBlank(isManual) && isManual.equals("true")) {
                // Manual release needs isManual to be exactly "true" (the check is
                // case-sensitive). Only then are the remark and entry id passed on in this branch.
                parameter.setManualRelease(true);
                parameter.setRemark(remark);
                parameter.setRecordinId(Integer.parseInt(recordinId));
            }
        }

        // 传递门对应的通道Id
        if (Validator.isNotNull(accDoorId)) {
            // This runs in both branches: the door id is turned into its channel id, so a door
            // without a channel would fail here.
            ParkAccDoor accDoor = parkAccDoorBiz.findUniqueBy("doorId", Integer.parseInt(accDoorId));
            ParkChannel parkChannel = accDoor.getParkChannel();
            parameter.setParkChannelId(parkChannel.getId());
        }
        // Setting the time again just before checkoutProcess makes the exit time come after the
        // lookups above.
        parameter.setCheckoutTime(new Timestamp(System.currentTimeMillis()));
        biz.checkoutProcess(parameter);
    }

    /**
     * Manual release for a plate built from province and number. channelId must be numeric or
     * Integer.parseInt throws.
     */
    public String edit() {
        String parkPlateNumber = request.getParameter("parkPlateNumber");
        String parkCarProvince = request.getParameter("parkCarProvince");

        String carNumber = ParkCommonUtil.getPlateNumber(parkCarProvince, parkPlateNumber);

        String remark = request.getParameter("remark");

        String devIp = request.getParameter("devIp");
        String channelId = request.getParameter("channelId");
        String photoName = request.getParameter("photoName");

        ParkProcessParameter parameter = new ParkProcessParameter();
        parameter.setLicense(carNumber);
        parameter.setPhotoPath(photoName);
        parameter.setRemark(remark);
        parameter.setManualRelease(true);
        parameter.setCheckoutTime(new Timestamp(System.currentTimeMillis()));
        parameter.setParkChannelId(Integer.parseInt(channelId));

        ParkDevice parkDevice = new ParkDevice();
        // The parameter gets a device only when the lookup result passes Validator.isNotNull.
        // Otherwise the new ParkDevice made above is never used and no device is set.
        List<ParkDevice> parkDeviceList = parkDeviceBiz.findBy("ipAddress", devIp);
        if (Validator.isNotNull(parkDeviceList)) {
            parkDevice = parkDeviceList.get(0);
            parameter.setDevice(parkDevice);
        }

        biz.checkoutProcess(parameter);
        // The result is written from the inherited retStr and msgStr, and null is returned because
        // the response has already been written.
        writerRetResult(retStr, msgStr);
        return null;
    }

    // 补录车牌进行放行
    public String vehicleRecordout() {
        // The fields ending in "Temp" come from the form for adding a plate by hand. The channel
        // id arrives under "channelNameTemp" and must be numeric.
        String photoNameTemp = request.getParameter("photoNameTemp");
        String parkCarProvince = request.getParameter("parkCarProvinceTemp");
        String parkPlateNumber = request.getParameter("parkPlateNumberTemp");

        String carNumber = ParkCommonUtil.getPlateNumber(parkCarProvince, parkPlateNumber);
        String cardNumberTemp = request.getParameter("cardNumberTemp");
        String barCodeTemp = request.getParameter("barCodeTemp");
        String carTypeTemp = request.getParameter("carTypeTemp");
        String parkChannelId = request.getParameter("channelNameTemp");

        ParkProcessParameter parameter = new ParkProcessParameter();
        parameter.setPhotoPath(photoNameTemp);
        parameter.setParkChannelId(Integer.parseInt(parkChannelId));
        parameter.setLicense(carNumber);
        parameter.setCheckoutTime(new Timestamp(System.currentTimeMillis()));
        // A non-null barcode wins over the card number, so the card number is used only when no
        // barcode was sent.
        parameter.setCardNumber(Validator.isNotNull(barCodeTemp) ? barCodeTemp : cardNumberTemp);
        parameter.setCarType(carTypeTemp);
        parameter.setManualRelease(true);

        biz.checkoutProcess(parameter);
        writerRetResult(retStr, msgStr);
        return null;
    }

    /**
     * 车辆集中缴费 方法
     */
    public String carCenterCharge() {
        // Unlike manualCorrect, a missing number here leaves the plate as "" rather than "Empty".
        String centerPaymentChannelId = request.getParameter("centerPaymentChannelId");
        String firNumber = request.getParameter("firNumber");   // 车牌省份
        String secNumber = request.getParameter("secNumber");   // 车牌号
        if (Validator.isNull(firNumber)) {
            firNumber = "";
        }
        String carNumber = firNumber + secNumber;
        if (Validator.isNull(secNumber)) {
        	carNumber = "";
        }
        
        String clientIp = request.getParameter("pavilioIP");
        ParkProcessParameter parameter = new ParkProcessParameter();

        // 抓拍照片存放路径
        String firPath = ApplicationContextUtil.getValue("park.photoSavePath"); // 照片前缀+
        String secPath = ApplicationContextUtil.getValue("park.photoFixPath");  // 照片中后缀
        // The folder is the configured save path, then the fixed path, then the name from
        // ParkCommonUtil.getDate(), with a backslash added after it.
        String fullDire = firPath + secPath + ParkCommonUtil.getDate() + "\\";            // 照片文件夹路径，按日期
        // The file name is "_" plus the current time in HHmmssSSS and ".jpg". For example, at
        // 14:05:09.123 this gives "_140509123.jpg" inside the date folder.
        String photoName = fullDire + "_" + DateUtils.dateToString(new Date(), "HHmmssSSS").replaceAll(":", "") + ".jpg";    // 照片路径+照片名

        parameter.setPhotoPath(photoName);
        // Integer.valueOf throws NumberFormatException when the channel id is missing or not
        // numeric, so carCenterCharge is never reached.
        parameter.setParkChannelId(Integer.valueOf(centerPaymentChannelId));
        parameter.setLicense(carNumber);
        parameter.setPavilioIP(clientIp);
        parameter.setCentralPay(true);
        parameter.setCheckoutTime(new Timestamp(System.currentTimeMillis()));
        biz.carCenterCharge(parameter);
        writerRetResult(retStr, msgStr);
        return null;
    }

    /**
     * 按计费记录Id恢复临时数据
     */
    public String restoreData() {
        String parkParkingMeterId = request.getParameter("parkParkingMeterId");
        // The billing record id must be numeric. The business layer does the restore, and this
        // method only reports retStr and msgStr.
        biz.restoreData(Integer.parseInt(parkParkingMeterId));
        writerRetResult(retStr, msgStr);
        return null;
    }

    // 车辆重算
    public String freeMinutes() throws JSONException {
        String centerPaymentChannelId = request.getParameter("centerPaymentChannelId");
        String carNumber = request.getParameter("carNumber");
        String clientIp = request.getParameter("clientIp");
        if (StringUtils.isBlank(carNumber)) {
            carNumber = "Empty";
        }
        String photoName = request.getParameter("photoName");
        String devIp = request.getParameter("devIp");
        String accDoorId = request.getParameter("accDoorId");
        String parkParkingMeterId = request.getParameter("parkParkingMeterId");
        String minutes = request.getParameter("minutes");
        String formId = request.getParameter("formId");
        String carTypeId = request.getParameter("carTypeId");
        String remark = request.getParameter("remark");
        String isManual = request.getParameter("isManual");
        String checkInTimeStr = request.getParameter("checkInTime");
        String checkOutTimeStr = request.getParameter("checkOutTime");

        // 当车辆在指定的时间段内离场会免费离场
        if (Validator.isNotNull(checkInTimeStr)) {
            Timestamp checkInTime = Timestamp.valueOf(checkInTimeStr);
            Timestamp checkOutTime = Timestamp.valueOf(checkOutTimeStr);
            long stayMills = checkOutTime.getTime() - checkInTime.getTime();
            int min = Integer.parseInt(minutes);
            // A worked case: minutes "15" gives 15 × 60 × 1000 = 900000 ms. A 14-minute stay
            // (840000 ms) is free, and a 16-minute stay goes on to the recount.
            long freeMills = min * 60 * 1000;
            if (stayMills <= freeMills) {
                JSONObject jsonResult = new JSONObject();
                jsonResult.put("isFree", true);
                // A free stay answers {"isFree":true} and returns at once, without recounting or
                // writing retStr.
                printWriter(jsonResult);
                return null;
            }
        }

        // carTypeId is required on every non-free path; parseInt throws on null or non-numeric
        // input.
        Integer carType = Integer.parseInt(carTypeId);
        String carTypeCode = parkCarTypeBiz.get(carType).getCode();

        ParkDevice parkDevice = null;
        ParkAccDoor accDoor = null;

        // At most one of device and door is set. When the id for the current mode is blank, both
        // stay null.
        if (PropertiesUtil.getValue("park.runningMode").equals("lprCamera") && Validator.isNotNull(devIp)) {
            parkDevice = parkDeviceBiz.findBy("ipAddress", devIp).get(0);
        } else if (PropertiesUtil.getValue("park.runningMode").equals("lprCamera") != true && Validator.isNotNull(accDoorId)) {
            accDoor = parkAccDoorBiz.findUniqueBy("doorId", Integer.valueOf(accDoorId));
        }

        ParkProcessParameter parameter = new ParkProcessParameter();
        parameter.setParkChannelId(Integer.valueOf(centerPaymentChannelId));
        parameter.setLicense(carNumber);
        parameter.setPavilioIP(clientIp);
        parameter.setPhotoPath(photoName);
        parameter.setDevice(parkDevice);
        // The minutes parameter is parsed again as a short, so it is required even when no
        // check-in time was sent.
        parameter.setFreeMinutes(Short.parseShort(minutes));
        parameter.setFormId(formId);
        parameter.setCarType(carTypeCode);
        parameter.setRemark(remark);
        parameter.setDialog(false);
        // The door id is passed only when a door was found, and is null otherwise.
        parameter.setAccDoorId(Validator.isNotNull(accDoor) ? accDoor.getDoorId() : null);

        // 手动放行
        if (StringUtils.isNotBlank(isManual) && isManual.equals("true")) {
            parameter.setManualRelease(true);
        }

        // parkParkingMeterId names the billing record that recount works on, and must be numeric.
        parameter.setParkParkingMeterId(Integer.parseInt(parkParkingMeterId));
        parameter.setCheckoutTime(new Timestamp(System.currentTimeMillis()));   // 系统当前日期
        biz.recount(parameter);

        writerRetResult(retStr, msgStr);
        return null;
    }

    // 更换车辆类型后重算
    public String changeCarType() {
        String centerPaymentChannelId = request.getParameter("centerPaymentChannelId");
        String carNumber = request.getParameter("carNumber");
        String clientIp = request.getParameter("clientIp");
        if (StringUtils.isBlank(carNumber)) {
            carNumber = "Empty";
        }
        String devIp = request.getParameter("devIp");
        String accDoorId = request.getParameter("accDoorId");
        String photoName = request.getParameter("photoName");
        String parkParkingMeterId = request.getParameter("parkParkingMeterId");
        String remark = request.getParameter("remark");
        String isManual = request.getParameter("isManual");

        // The car type arrives as the numeric id "carType" and is turned into its code before the
        // recount.
        Integer carType = Integer.parseInt(request.getParameter("carType"));
        String carTypeCode = parkCarTypeBiz.get(carType).getCode();
        String formId = request.getParameter("formId");

        ParkDevice parkDevice = null;
        ParkAccDoor accDoor = null;

        if (PropertiesUtil.getValue("park.runningMode").equals("lprCamera") && Validator.isNotNull(devIp)) {
            parkDevice = parkDeviceBiz.findBy("ipAddress", devIp).get(0);
        } else if (PropertiesUtil.getValue("park.runningMode").equals("lprCamera") != true && Validator.isNotNull(accDoorId)) {
            accDoor = parkAccDoorBiz.findUniqueBy("doorId", Integer.valueOf(accDoorId));
        }

        ParkProcessParameter parameter = new ParkProcessParameter();
        parameter.setParkChannelId(Integer.valueOf(centerPaymentChannelId));
        // Flag value 1 marks this recount as a car type change. freeMinutes builds the same
        // parameter but leaves this flag unset.
        parameter.setChangeCarType((short) 1);
        parameter.setLicense(carNumber);
        parameter.setPavilioIP(clientIp);
        parameter.setPhotoPath(photoName);
        parameter.setDevice(parkDevice);
        parameter.setAccDoorId(Validator.isNotNull(accDoor) ? accDoor.getDoorId() : null);
        parameter.setCarType(carTypeCode);
        parameter.setFormId(formId);
        parameter.setRemark(remark);
        parameter.setDialog(false);

        // 手动放行
        if (StringUtils.isNotBlank(isManual) && isManual.equals("true")) {
            parameter.setManualRelease(true);
        }

        parameter.setParkParkingMeterId(Integer.parseInt(parkParkingMeterId));
        parameter.setCheckoutTime(new Timestamp(System.currentTimeMillis()));
        biz.recount(parameter);
        writerRetResult(retStr, msgStr);
        return null;
    }

    // 车辆信息显示到车场屏幕
    public String viewInfo() {
        String carNumber = request.getParameter("carNumber");
        String devIp = request.getParameter("devIp");
        String amount = request.getParameter("amount");
        if (StringUtils.isNotBlank(devIp)) {
            // The message text is the configured "park_cmd_charge" value, a comma and the amount.
            // For example, amount "12.5" gives "<value>,12.5". The display device is found by its
            // unique IP.
            ParkSendCmd.viewInfo(carNumber, ApplicationContextUtil.getValue("park_cmd_charge") + "," + amount, parkDeviceBiz.findUniqueBy("ipAddress", devIp));
        }
        writerRetResult(retStr, msgStr);
        return null;
    }

    //获取车出场外场照片
    public String getPhotoPathOut() {
        String recordOutId = request.getParameter("id");    // 出场记录ID
        String photoOutBase64 = "";    // 出场照片
        // The guard tests the inherited id field, while the record itself is loaded from the "id"
        // request parameter.
        if (Validator.isNotNull(id)) {
            ParkRecordout parkRecordout = biz.get(Integer.parseInt(recordOutId));

            String firPath = ApplicationContextUtil.getValue("park.photoSavePath");
            String secPath = ApplicationContextUtil.getValue("park.photoFixPath");
            String filePath = parkRecordout.getPhotoPathOut();

            // The stored photo path is relative and gets the same save path and fixed path prefix
            // that carCenterCharge uses when it names photos.
            String fullPath = firPath + secPath + filePath;
            File file = new File(fullPath);
            if (file.exists()) {
                String imgBase64Str = BaseImgEncodeUtil.encodeBase64(fullPath);
                // The character class removes whitespace, line breaks and '*' from the encoded
                // image, leaving one unbroken string.
                photoOutBase64 = imgBase64Str.replaceAll("[\\s*\t\n\r]", "");
            }
        }
        // The attribute stays "" when there is no id or the file does not exist, and the view then
        // gets an empty image string.
        request.setAttribute("photoPathOutPath", photoOutBase64);
        return "showRecordOutPhoto";
    }

    /**
     * 不匹配车牌放行：按配置直接放行，或交由人工处理并把计费信息发送到车场屏幕
     */
    public String getByDefault() {
        try {
            JSONObject resultJson = new JSONObject();

            String clientIp = request.getParameter("paIp");
            String amountStr = request.getParameter("amount");
            String devIp = request.getParameter("devIp");
            String unMatchCarNumber = request.getParameter("unMatchCarNumber");
            String accDoorId = request.getParameter("accDoorId");

            Properties appConfig = PropertiesUtil.getProperties();
            String manualProcess = appConfig.getProperty("park.manualProcess");
            // park.chargeOpen must be set and numeric, or parseDouble throws before any branch
            // runs. This is the fee shown for manual handling.
            Double chargeOpen = Double.parseDouble(appConfig.getProperty("park.chargeOpen"));     // 开闸收费金额

            // The automatic path runs when the mode is "free" or when an amount parameter is
            // present at all, even an empty one. For example, amount "" gives 0.0 with the free
            // charge type, and "5" gives 5.0 with the normal charge type.
            if ("free".equals(manualProcess) || amountStr != null) {
                // 自动放行模式
                ParkDevice parkDevice = null;
                Double amount = 0.0;
                String phoPath = request.getParameter("phoPath");
                Short chargeType = ParkConstUtil.CHARGE_TYPE_FREE;
                if (StringUtils.isBlank(unMatchCarNumber)) {
                    unMatchCarNumber = "Empty";
                }
                if (Validator.isNotNull(devIp)) {
                    parkDevice = parkDeviceBiz.findBy("ipAddress", devIp).get(0);
                }
                if (StringUtils.isNotBlank(amountStr)) {
                    amount = Double.parseDouble(amountStr);
                    chargeType = ParkConstUtil.CHARGE_TYPE_NORMAL;
                }

                // The plate, photo, device, amount, charge type, pavilion IP and door id all go to
                // unMatchOutProcess, which does the release.
                biz.unMatchOutProcess(unMatchCarNumber, phoPath, parkDevice, amount, chargeType, clientIp, accDoorId);

                // "free" is sent as the string "true", while amount is numeric.
                resultJson.put("free", "true");
                resultJson.put("amount", amount);
                printWriter(resultJson);
            } else {
                // On the manual path the client receives the configured open-gate fee. The display
                // is updated only when a device IP was sent.
                resultJson.put("free", "false");
                resultJson.put("amount", chargeOpen);

                // 计费要发送到车场屏幕
                ParkDevice parkDevice = null;
                if (Validator.isNotNull(devIp)) {
                    parkDevice = parkDeviceBiz.findBy("ipAddress", devIp).get(0);
                    Double amount = 0.0;

                    // With a zero fee the display shows the configured "park_cmd_peace" text
                    // followed by the current time in the system long date format. Otherwise a
                    // voice command and a fee message are sent.
                    if (chargeOpen == 0) {
                        SimpleDateFormat longDateFormat = new SimpleDateFormat(EnvironmentUtil.getSysLongDataFmt());
                        String content = ApplicationContextUtil.getValue("park_cmd_peace") + longDateFormat.format(new Timestamp(new Date().getTime()));
                        ParkSendCmd.viewInfo(unMatchCarNumber, content, parkDevice);
                    } else {
                        try {
                            amount = chargeOpen;
                            String money = ParkSendCmd.getAscllMoney(amount);
                            ParkSendCmd.voiceInfo("D" + money, parkDevice);
                            // The 200 ms pause separates the voice command from the display
                            // command sent to the same device.
                            Thread.sleep(200);
                            ParkSendCmd.viewInfo(unMatchCarNumber, ApplicationContextUtil.getValue("park_cmd_charge") + "," + amount, parkDevice);
                        } catch (InterruptedException e) {
                            logger.error("Exception:", e);
                        }
                    }
                }

                printWriter(resultJson);
            }
        } catch (JSONException e) {
            // On a JSONException only a log entry is written and nothing is printed, so the client
            // receives an empty response.
            logger.error("JSONException", e);
        }
        return null;
    }
}
