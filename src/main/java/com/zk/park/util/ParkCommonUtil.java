package com.zk.park.util;

import com.google.common.collect.Lists;
import com.zk.base.util.BaseFileUtil;
import com.zk.base.util.InvokeUtil;
import com.zk.base.util.JSONObjectUtil;
import com.zk.common.guard.LicenseCheckUtil;
import com.zk.common.guard.license.bean.Country;
import com.zk.common.guard.license.bean.ModuleBean;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.B64;
import com.zk.common.util.DateUtils;
import com.zk.common.util.PropertiesUtil;
import com.zk.common.util.Validator;
import com.zk.park.bean.ParkProcessParameter;
import com.zk.park.biz.IParkAccDoorBiz;
import com.zk.park.biz.IParkBlackWhiteBiz;
import com.zk.park.biz.IParkChannelBiz;
import com.zk.park.biz.IParkDeviceBiz;
import com.zk.park.biz.IParkVidChannelBiz;
import com.zk.park.entity.ParkAuthorize;
import com.zk.park.entity.ParkDevice;
import com.zk.park.entity.ParkVidChannel;
import com.zk.park.init.ControllerHolderInit;

import java.io.File;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

/**
 * This is Park Common Util
 *
 */
public class ParkCommonUtil {

    private static Logger logger = Logger.getLogger(ParkCommonUtil.class);

    private static ExecutorService threadPool = Executors.newFixedThreadPool(5);


    /**
     * Check the device IP address, remove the leading "0" of each section of the IP address
     *
     * @param ipAddress
     * @return
     */
    public static String checkIPAddress(String ipAddress) {
        try {
            String[] sections = ipAddress.split("\\.");
            return String.format("%s.%s.%s.%s",
                    Integer.parseInt(sections[0]),
                    Integer.parseInt(sections[1]),
                    Integer.parseInt(sections[2]),
                    Integer.parseInt(sections[3]));
        } catch (Exception e) {
            // Any parse failure, such as too few sections or non-digits, returns the input
            // unchanged.
            return ipAddress;
        }
    }

    /**
     * Whether the car type is counted for full parking space
     *
     * @param code
     * @return
     */
    public static boolean checkFullLot(String code) {
        boolean ret = false;
        String carList = PropertiesUtil.getValue("park.parkCarTypeIds");
        // The code must be one whole entry of the comma-separated list.
        if (("," + carList.replace(" ", "") + ",").indexOf("," + code + ",") > -1) {
            ret = true;
        }

        return ret;
    }

    /**
     * Fixed vehicle statistics
     *
     * @return
     */
    public static boolean fixedStatisticalParking() {
        boolean enable = true;

        // Only the literal "false" (any case) disables this. Any other value keeps it enabled.
        if (PropertiesUtil.getValue("park.fixedStatistical").equalsIgnoreCase("false")) {
            enable = false;
        }
        return enable;
    }

    /**
     * Fixed car error into temporary parking
     *
     * @return
     */
    public static boolean fixedChangeTemp() {
        boolean enable = true;

        // Only the literal "false" (any case) disables this. Any other value keeps it enabled.
        if (PropertiesUtil.getValue("park.fixedIntoTemporary").equalsIgnoreCase("false")) {
            enable = false;
        }
        return enable;
    }

    /**
     * Global switch in and out
     *
     * @return
     */
    public static boolean multipleInOut(Short authType) {
        boolean ret = true;

        // Only fixed and temporary types can be restricted; any other type always returns true.
        if (authType == ParkConstUtil.CAR_TYPE_FIX
                && PropertiesUtil.getValue("park.fixedCarGoMore").equalsIgnoreCase("false")) {
            ret = false;
        } else if (authType == ParkConstUtil.CAR_TYPE_TEMP
                && PropertiesUtil.getValue("park.temporaryCarGoMore").equalsIgnoreCase("false")) {
            ret = false;
        }

        return ret;
    }

    /**
     * Permission time comparison
     *
     * @param localTime
     * @param endTime
     * @return
     */
    public static boolean compareDate(Timestamp localTime, Timestamp endTime) {
        boolean ret = true;

        Date endDate = new Date();
        Date nowDate = new Date();

        nowDate = localTime;
        endDate = endTime;

        // Returns true when the end time equals or is after the local time.
        if (endDate.before(nowDate)) {
            ret = false;
        }

        return ret;
    }

    /**
     * Gets the current calendar date
     *
     * @return
     */
    public static String getDate() {
        Date today = new Date();
        SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd");
        return sFormat.format(today);
    }

    /**
     * Calculate the time a certain period of time before the given time
     *
     * @param onTime
     * @param minute
     * @param second
     * @return
     */
    public static Timestamp pastTime(Timestamp onTime, int minute, int second) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(onTime);

        // For example, 12:00:00 minus 1 minute and 30 seconds gives 11:58:30.
        calendar.add(Calendar.MINUTE, -minute);
        calendar.add(Calendar.SECOND, -second);

        return new Timestamp(calendar.getTimeInMillis());
    }

    /**
     * Delete all the files in the specified directory
     *
     * @param path
     */
    public static void deleteAllFilesOfDir(File path) {
        if (!path.exists())
            return;
        if (path.isFile()) {
            path.delete();
            return;
        }
        // Children are deleted first, because File.delete does not remove a directory that still
        // has entries.
        File[] files = path.listFiles();
        for (int i = 0; i < files.length; i++) {
            deleteAllFilesOfDir(files[i]);
        }
        path.delete();
    }

    /**
     * Special number plate
     *
     * @param license
     * @return
     */
    public static boolean specialLicense(String license) {
        boolean ret = false;
        String specialStr = PropertiesUtil.getValue("park.matrículaEspecial");

        if (Validator.isNotNull(license) && Validator.isNotNull(specialStr)) {
            // The property is a comma-separated list. The plate is special if it contains any
            // listed entry as a substring.
            String[] entries = specialStr.split(",");
            for (String entry : entries) {
                if (license.indexOf(entry) >= 0) {
                    ret = true;
                }
            }
        }

        return ret;
    }

    /**
     * Prompt the length of remaining validity of the vehicle authorization certificate （Time difference=day）
     *
     * @param auth
     * @return
     */
    public static int getActiveTime(ParkAuthorize auth) {
        Timestamp endTime = auth.getEndTime();
        Date nowDate = new Date();

        if (null != nowDate && null != endTime) {
            long intervalMilli = endTime.getTime() - nowDate.getTime();
            // Integer division truncates toward zero. 36 hours left gives 1, and anything under a
            // day, including less than a day past expiry, gives 0.
            return (int) (intervalMilli / (24 * 60 * 60 * 1000));
        }
        // -1 is returned when the authorization has no end time.
        return -1;
    }

    /**
     * Get format time
     *
     * @return
     */
    public static String getFormatTime() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//set format
        return df.format(new Date());
    }

    /**
     * Get disk information
     *
     * @param disk
     */
    public static JSONObject getDiskInfo(String disk) throws JSONException {
        // "D:/park/x" is normalised to "D:\park\x" and then cut to the drive "D:".
        disk = disk.replaceAll("/", "\\\\");

        if (disk.contains("\\")) {
            disk = disk.split("\\\\")[0];
        }

        JSONObject jsonObj = new JSONObject();
        jsonObj.put("validator", true);

        File file = new File(disk);
        if (!file.exists()) {
            jsonObj.put("message", ApplicationContextUtil.getValue("park_common_diskNotExit"));
            jsonObj.put("validator", false);
        } else {
            long diskLimit = Long.parseLong(ApplicationContextUtil.getValue("park.diskLimit"));
            // Free space is in whole GiB, rounded down.
            long diskRemain = file.getFreeSpace() / 1024 / 1024 / 1024;

            if (diskRemain < diskLimit) {
                jsonObj.put("message", ApplicationContextUtil.getValue("park_common_diskWarning") + diskLimit + "G");
                // A low-space warning still reports validator true; only a missing disk reports
                // false.
                jsonObj.put("validator", true);
            }
        }
        return jsonObj;
    }

    public static String getFixLenthString(int strLength) {

        Random random = new Random();
        // (1 + r) * 10^n lies in [10^n, 2*10^n), so the string always starts with "1" and that
        // digit is skipped. For example, n=4 gives 15372.8..., which becomes "5372".
        double randomValue = (1 + random.nextDouble()) * Math.pow(10, strLength);
        String digits = new BigDecimal(randomValue).toPlainString();
        return digits.substring(1, strLength + 1);
    }


    /**
     * Month the starting time
     *
     * @param date
     * @return
     */
    public static java.sql.Date getMonthBeginTime(java.util.Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // The time is set to midnight first, so the result carries no time of day.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), 0, 0, 0);
        // For example, 2024-02-15 gives 2024-02-01.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
        return new java.sql.Date(calendar.getTimeInMillis());
    }

    /**
     * Month end time
     *
     * @param date
     * @return
     */
    public static java.sql.Date getMonthEndTime(java.util.Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), 0, 0, 0);
        // For example, 2024-02-15 gives 2024-02-29 at midnight, the start of the last day rather
        // than its end.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return new java.sql.Date(calendar.getTimeInMillis());
    }


    /**
     * Set the operating mode of the parking module(Camera、Gate)
     *
     * @param type 1: Access control, otherwise: License plate recognition camera
     */
    @SuppressWarnings("unchecked")
    public static void setParkRunningMode(int type) {
        logger.info("permission>>>>>>>>>>:" + type);

        IParkChannelBiz parkChannelBiz = ApplicationContextUtil.getBean(IParkChannelBiz.class);
        IParkDeviceBiz parkDeviceBiz = ApplicationContextUtil.getBean(IParkDeviceBiz.class);
        ControllerHolderInit controllerHolderInit = ApplicationContextUtil.getBean(ControllerHolderInit.class);
        Properties appConfig = PropertiesUtil.getProperties();
        String currentRunMode = appConfig.getProperty("park.runningMode");
        String runMode = "lprCamera";

        //Access control
        if (type == 1) {
            runMode = "accReader";

            // Stored devices, channels and lists are cleared only when the mode actually changes.
            // Calling again with the same mode keeps the data.
            if (!runMode.equals(currentRunMode)) {
                IParkBlackWhiteBiz parkBlackWhiteBiz = ApplicationContextUtil.getBean(IParkBlackWhiteBiz.class);

                parkDeviceBiz.deleteAll();
                parkChannelBiz.deleteAll();
                parkBlackWhiteBiz.deleteAll();
                controllerHolderInit.stopMonitorThread();
            }
        }
        //License plate recognition camera
        else {
            // "86" remains the country code unless a non-trial license is available.
            String countryCode = "86";

            ModuleBean moduleBean = LicenseCheckUtil.getModuleInfo(LicenseCheckUtil.LicenseModule.PARK);
            if (Validator.isNotNull(moduleBean) && !moduleBean.isTrial() && moduleBean.licenseAvaiable()) {
                countryCode = ParkCommonUtil.getCountryCode(moduleBean.getLanguagePack());
                logger.info("国家编码===" + countryCode);

                try {
                    ParkCommonUtil.checkCountryCode(controllerHolderInit, parkDeviceBiz, parkChannelBiz);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Written before the check in searchRedisByKey reads it for later connections.
            PropertiesUtil.setProperty("park.countryCode", countryCode);

            if (!runMode.equals(currentRunMode)) {
                IParkVidChannelBiz parkVidChannelBiz = ApplicationContextUtil.getBean(IParkVidChannelBiz.class);
                IParkAccDoorBiz parkAccDoorBiz = ApplicationContextUtil.getBean(IParkAccDoorBiz.class);

                parkAccDoorBiz.deleteAll();
                parkVidChannelBiz.deleteAll();
                parkChannelBiz.deleteAll();
                controllerHolderInit.stopViderCaptureThread();
                controllerHolderInit.createService();
            }
        }

        logger.info("permission>>>>>>>>>>:" + runMode);
        // The new mode is saved last, after any cleanup has run.
        PropertiesUtil.setProperty("park.runningMode", runMode);
    }

    /**
     * Get the country code by language pack code
     *
     * @param code
     * @return
     */
    public static String getCountryCode(int code) {

        // Returned when no Country has a new code equal to the language pack code.
        String countryCode = "86";

        List<Country> countries = Lists.newArrayList(Country.values());
        for (Country country : countries) {
            if (Integer.valueOf(country.getNewCode()) == code) {
                countryCode = country.getAreaCode();
                break;
            }
        }

        return countryCode;
    }

    /**
     * Verify that the device is registered to the specified country
     *
     * @param contHolderInit Controller container
     * @param parkDeviceBiz  Device operation Biz
     * @param parkChannelBiz Channel operation Biz
     * @throws JSONException Throw JSON exception
     */
    private static void checkCountryCode(ControllerHolderInit contHolderInit, IParkDeviceBiz parkDeviceBiz, IParkChannelBiz parkChannelBiz) throws JSONException {
        int ret = 0;
        long handle = 0L;

        List<ParkDevice> devices = parkDeviceBiz.findBy("status", ParkConstUtil.ENABLED);
        for (ParkDevice dev : devices) {
            JSONObject devObj = ControllerHolderInit.allDeviceMap.get(dev.getIpAddress());
            handle = devObj.getLong("handle");

            // A handle of 0 means the device has no open connection, so it is skipped.
            if (handle != 0) {
                String msgId = ControllerHolderInit.parkWebSocketFun.isDeviceConnected(handle);
                ret = searchRedisByKey(msgId);

                // -10001 marks a device whose country does not match the license. It is removed
                // from the live map, its record is deleted, and so is its channel.
                if (ret == -10001) {
                    contHolderInit.delDevice(dev.getIpAddress());

                    parkDeviceBiz.deleteById(dev.getId());
                    logger.info("LPR checkCountryCode False == " + dev.getIpAddress());
                    if (Validator.isNotNull(dev.getParkChannel())) {
                        parkChannelBiz.deleteById(dev.getParkChannel().getId());
                    }
                }
            }
        }
    }

    /**
     * Get parking time
     *
     * @param checkinTime  Check in time
     * @param checkOutTime Checkout time
     * @return string
     */
    public static String getParkingTime(Timestamp checkinTime, Timestamp checkOutTime) {
        Long parkingMillis = checkOutTime.getTime() - checkinTime.getTime();
        Long dayMillis = 24 * 60 * 60 * 1000L;
        Long hourMillis = 60 * 60 * 1000L;
        Long minuteMillis = 60 * 1000L;
        Long secondMillis = 1000L;

        // Splits the duration into days, hours, minutes and seconds. 90061000 ms gives 1 day
        // 01:01:01, and the day part is omitted when it is 0.
        Long dayLong = parkingMillis / dayMillis;
        Long hourLong = parkingMillis % dayMillis / hourMillis;
        Long minuteLong = parkingMillis % dayMillis % hourMillis / minuteMillis;
        Long secondLong = parkingMillis % dayMillis % hourMillis % minuteMillis / secondMillis;

        String dayString = "0".equals(dayLong.toString()) ? "" : dayLong.toString() + ApplicationContextUtil.getValue("common_days") + " ";
        String hourString = hourLong.toString().length() > 1 ? hourLong.toString() : "0" + hourLong.toString();
        String minuteString = minuteLong.toString().length() > 1 ? minuteLong.toString() : "0" + minuteLong.toString();
        String secondString = secondLong.toString().length() > 1 ? secondLong.toString() : "0" + secondLong.toString();

        return dayString + hourString + ":" + minuteString + ":" + secondString;
    }

    /**
     * Open door
     *
     * @param doorId
     * @return
     */
    public static int openDoor(String doorId) {
        int result = -1;
        Properties appConfig = PropertiesUtil.getProperties();
        String openInterval = appConfig.getProperty("park.openInterval");

        logger.info("Start remote door=>> Access door ID: " + doorId);

        Date startDate = new Date();
        String retString = (String) InvokeUtil.invokeObjMethod("accRTMonitorBiz", "operateDoor",
                new Class<?>[]{String.class, String.class, String.class}, new Object[]{"openDoor", openInterval, doorId}, true);

        logger.info("End remote door=>> used time: " + ParkCommonUtil.timeDifference(startDate, new Date()));
        logger.info("Result remote door=>> " + retString);

        // Only this exact success marker gives 0; any other reply, including null, gives -1.
        if ("${common_op_succeed}".equals(retString)) {
            result = 0;
        }
        return result;
    }


    /**
     * Save the Base64 image string into the park photo storage location
     *
     * @param base64Image
     * @param devIp       The device IP used as the prefix of the photo name
     * @return
     */
    public static String saveBase64Image(String base64Image, String devIp) {
        String photoSavePath = ApplicationContextUtil.getValue("park.photoSavePath");
        String photoFixPath = ApplicationContextUtil.getValue("park.photoFixPath");
        // The photo is stored under a folder named for today's date inside the configured root.
        String fullDir = photoSavePath + photoFixPath + ParkCommonUtil.getDate() + "\\";
        String photoName = "error.jpg";

        // With no image data, no file is written and the returned path points to "error.jpg" in
        // today's folder.
        if (Validator.isNotNull(base64Image)) {
            BaseFileUtil.createDir(fullDir);

            photoName = devIp + "_" + DateUtils.dateToString(new Date(), "HHmmssSSS").replaceAll(":", "") + ".jpg";
            B64.GenerateImage(base64Image, fullDir + photoName);
        }

        // The returned path is relative to photoSavePath plus photoFixPath, which is how
        // photoRename resolves it.
        return ParkCommonUtil.getDate() + "\\" + photoName;
    }


    /**
     * parkCarProvince + parkPlateNumber
     *
     * @param parkCarProvince
     * @param parkPlateNumber
     * @return String
     */
    public static String getPlateNumber(String parkCarProvince, String parkPlateNumber) {
        String carNumber = null;
        if (Validator.isNotNull(parkPlateNumber)) {
            // A missing province is treated as empty, so only the plate number is used. A missing
            // plate number gives null.
            if (Validator.isNull(parkCarProvince)) {
                parkCarProvince = "";
            }
            carNumber = parkCarProvince + parkPlateNumber;
        }
        return carNumber;
    }


    /**
     * union
     *
     * @return
     */
    public static String union(String[] arr1, String[] arr2) {
        Set<String> set = new HashSet<>();
        for (String str : arr1) {
            set.add(str);
        }
        for (String str : arr2) {
            set.add(str);
        }

        // Duplicates appear once. The result is the set's text form, for example "[a, b]", in no
        // fixed order.
        return set.toString();
    }


    /**
     * Video capture
     *
     * @return PhotoPath
     */
    public static String vidCapture(List<ParkVidChannel> vidChannelList) {
        String result = "";
        String devIp = "";

        // Channels are tried in order, and the first non-empty capture wins; a channel whose
        // capture fails leaves the next one to be tried. Its device IP names the photo.
        for (ParkVidChannel parkVidChannel : vidChannelList) {
            try {
                logger.info("Start video capture=>> Video channel ID: " + parkVidChannel.getVidChannelId());

                Date startDate = new Date();
                String url = "vid_channel/capture";

                JSONObject paramJson = new JSONObject();
                JSONObjectUtil.setToJson(paramJson, "channelId", parkVidChannel.getVidChannelId());
                JSONObject response = PropertiesUtil.sendWebRequest(url, paramJson);
                result = response.getString("data");

                logger.info("End video capture=>> used time: " + timeDifference(startDate, new Date()));
                logger.info("Result video capture=>> " + (Validator.isNotNull(result) ? "success" : "faile"));

                if (Validator.isNotNull(result)) {
                    devIp = parkVidChannel.getIpAddress();
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // If every capture fails, result is empty and the saved path is "error.jpg".
        return saveBase64Image(result, devIp);
    }


    /**
     * Search the redis database for the operating result by key
     *
     * @param msgId
     * @return
     */
    public static int searchRedisByKey(String msgId) {
        int ret = -1;
        try {
            long curTime = new Date().getTime();

            // Polls Redis every 10 ms for up to 8 seconds. If no reply arrives in that time, -1 is
            // returned.
            while (new Date().getTime() <= curTime + 8000) {
                JSONObject msgObj = ParkRedisUtil.getJson("PARK_WS_MSGID_" + msgId);
                if (Validator.isNotNull(msgObj)) {
                    ret = Integer.valueOf(msgObj.getString("Ret"));

                    // OpType is tested as a substring of this list, so an OpenDevice or
                    // IsDeviceConnected reply also gets the country check.
                    if ("OpenDevice,IsDeviceConnected".contains(msgObj.getString("OpType"))) {
                        JSONObject dataJson = msgObj.getJSONObject("Data");
                        String devCountryCode = dataJson.getString("CountryCode");

                        // A device country code of "0" skips the check. Otherwise a non-trial,
                        // available license whose configured country differs turns the result into
                        // -10001, which checkCountryCode treats as a reason to remove the device.
                        if (!"0".equals(devCountryCode)) {
                            String countryCode = PropertiesUtil.getValue("park.countryCode");

                            ModuleBean parkModuleBean = LicenseCheckUtil.getModuleInfo(LicenseCheckUtil.LicenseModule.PARK);
                            if (null != parkModuleBean && !parkModuleBean.isTrial()) {
                                if (parkModuleBean.licenseAvaiable() && !devCountryCode.equals(countryCode)) {
                                    ret = -10001;
                                }
                            }
                        }
                    }

                    //Delete key by msgId
                    ParkRedisUtil.del("PARK_WS_MSGID_" + msgId);
                    // The key is deleted once read, so a reply is consumed only once.
                    break;
                }
                Thread.sleep(10L);
            }
        } catch (NumberFormatException | JSONException | InterruptedException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Get the results of the operation
     *
     * @param msgId
     * @return
     */
    public static int getOperationResults(String msgId) {
        int ret = -1;

        Future<Integer> future = operationResult("PARK_WS_MSGID_" + msgId);
        try {
            // Waits at most 5 seconds. On timeout or error the method returns -1 and the
            // submitted task stops polling the key.
            ret = future.get(5000, TimeUnit.MILLISECONDS);
            future.isDone();
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            e.printStackTrace();
            future.cancel(true);
        }
        return ret;
    }

    /**
     * Get the results of the operation
     *
     * @param key Key value (MsgID string)
     * @return
     */
    public static Future<Integer> operationResult(final String key) {
        // Runs on the shared pool of 5 threads. The loop has no time limit of its own: it ends when
        // the key appears in Redis, then deletes it, or when the task is cancelled.
        return threadPool.submit(new Callable<Integer>() {

            @Override
            public Integer call() throws Exception {
                System.out.println("开始等Future====" + key);
                int ret = 0;

                JSONObject msgObj = null;
                while (true) {
                    msgObj = ParkRedisUtil.getJson(key);
                    if (Validator.isNotNull(msgObj)) {
                        System.out.println("msgObj" + msgObj.toString());
                        ret = Integer.valueOf(msgObj.getString("Ret"));
                        break;
                    }

                    Thread.sleep(10L);
                }

                //Delete key by msgId
                ParkRedisUtil.del(key);
                return ret;
            }
        });
    }


    /**
     * Get Json base information
     *
     * @param opType
     * @return
     */
    public static JSONObject getBaseJson(String opType) {
        JSONObject jsonInfo = new JSONObject();
        // A fresh MsgId for each message. Replies are read back under "PARK_WS_MSGID_" plus this
        // id.
        String msgId = UUID.randomUUID().toString();

        JSONObjectUtil.setToJson(jsonInfo, "Mode", "Park");
        JSONObjectUtil.setToJson(jsonInfo, "MsgId", msgId);
        JSONObjectUtil.setToJson(jsonInfo, "OpType", opType);

        return jsonInfo;
    }


    /**
     * Calculate the time difference
     *
     * @param startDate
     * @param endDate
     * @return
     */
    public static Long timeDifference(Date startDate, Date endDate) {
        return endDate.getTime() - startDate.getTime();
    }

    /**
     * Double just one digit
     *
     * @param d
     * @return
     */
    public static Double oneDecimal(Double d) {
        Double oneDecimal = null;

        // A null input returns null.
        if (Validator.isNotNull(d)) {
            // new BigDecimal(double) uses the exact binary value. So 2.25 rounds to 2.3, but 0.15,
            // stored slightly below, rounds to 0.1.
            BigDecimal bd = new BigDecimal(d);
            oneDecimal = bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
        }
        return oneDecimal;
    }


    public static void main(String[] args) throws JSONException {

    }

    /**
     * Rename the license plate picture
     * @param parameter
     */
    public static void photoRename(ParkProcessParameter parameter) {
        // Renaming applies only in camera mode.
        if (PropertiesUtil.getValue("park.runningMode").equals("lprCamera")) {
            try {
                String photoPath = parameter.getPhotoPath();
                String license = parameter.getLicense() + ".jpg";

                // Skipped when the path already ends in the plate name, so repeated calls do not
                // rename again.
                if (!photoPath.contains(license)) {
                    String fullDir = ApplicationContextUtil.getValue("park.photoSavePath") + ApplicationContextUtil.getValue("park.photoFixPath");

                    File file = new File(fullDir + photoPath);
                    if (file.exists()){
                        String photoName = parameter.getDevice().getIpAddress() + "_"
                                + DateUtils.dateToString(new Date(), "HHmmssSSS").replaceAll(":", "") + license;

                        String newPhotoPath = ParkCommonUtil.getDate() + "\\" + photoName;
                        // The stored path is updated to match the new name once the file has it.
                        // It stays relative, like the one from saveBase64Image.
                        if (file.renameTo(new File(fullDir + newPhotoPath))) {
                            parameter.setPhotoPath(newPhotoPath);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Build the license match patterns that keep entryPrecision characters of the license
     * and replace the others with "_"
     *
     * @param license
     * @param entryPrecision
     * @return
     */
    public static List<String> getLicenseCondition(String license, int entryPrecision){
        List<String> conditions = new ArrayList<>();

        char[] licenseChar = license.toCharArray();
        // Slots 0..entryPrecision-1 are filled by the recursion with the chosen positions in license
        // order; unused slots stay unset.
        char[] chosenPositions = new char[licenseChar.length];

        // Produces one pattern per way of choosing entryPrecision of the characters, which is
        // C(length, entryPrecision) patterns. For "AB1" with precision 2 the result is "_B1",
        // "A_1", "AB_".
        addLicenseConditions(licenseChar,licenseChar.length, entryPrecision,chosenPositions,conditions);

        return conditions;
    }

    // Chooses entryPrecision characters from the first length characters and adds one pattern per combination
    public static void addLicenseConditions(char[] licenseChar,int length,int entryPrecision,char[] chosenPositions,List<String> conditions){
        // All characters for this combination are chosen. Walk the license and keep a character
        // only if its position is the next chosen one in order; every other position becomes "_".
        if(entryPrecision == 0){
            int i = 0;
            String condition = "";

            for(int j=0;j<licenseChar.length;j++){
                if (j == chosenPositions[i]) {
                    condition+=licenseChar[j];
                    i++;
                }else{
                    condition+="_";
                }
            }

            conditions.add(condition);
        }else{
            // The last chosen slot takes the position i-1 (kept as a char, so that repeated
            // characters are told apart), and the smaller slots are chosen only from the positions
            // before it. This keeps each combination in license order and stops once too few
            // characters are left.
            for(int i = length;i >= entryPrecision;i--){
                chosenPositions[entryPrecision-1] = (char) (i-1);
                addLicenseConditions(licenseChar,i-1,entryPrecision-1,chosenPositions,conditions);
            }
        }
    }
}
