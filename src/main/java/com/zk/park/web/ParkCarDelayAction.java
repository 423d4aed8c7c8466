/*
 * Lists and changes long-term parking authorizations (ParkAuthorize). getAll narrows the default
 * list to records near or past expiry, and getWarnDayById computes the days left for one record.
 * getById, edit and del load, extend or cancel records through IParkCarDelayBiz. Loading and
 * editing work on the separate parkAuthorize field, not on the inherited entity.
 */
package com.zk.park.web;

import com.zk.common.aop.annotation.LogDB;
import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.util.EnvironmentUtil;
import com.zk.common.util.PageUtil;
import com.zk.common.util.PropertiesUtil;
import com.zk.common.util.Validator;
import com.zk.common.web.CrudAction;
import com.zk.park.biz.IParkCarDelayBiz;
import com.zk.park.entity.ParkAuthorize;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * 长期停车
 */
@Controller
@Scope("prototype")
public class ParkCarDelayAction extends CrudAction<ParkAuthorize, IParkCarDelayBiz> {

    /**
     * Kept apart from the inherited entity. getById loads this field and edit passes it to
     * FixCarDelay. The log annotation on edit reads the car number from it.
     */
    ParkAuthorize parkAuthorize = new ParkAuthorize();

    @Override
    public String getAll() {
        Properties appConfig = PropertiesUtil.getProperties();
        int warnTime = Integer.parseInt(appConfig.getProperty("park.fixedCarWarningDay"));// 过期提醒时间(单位:天)
        // The expiry window is added only when neither a plate nor a car type filter is given, so
        // an explicit search sees all records. this.entity must be non-null here.
        if (Validator.isNull(this.entity.getParkCarNumber()) && Validator.isNull(this.entity.getParkCarType())) {
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat(EnvironmentUtil.getSysLongDataFmt());
            // The cutoff is now plus park.fixedCarWarningDay days. For example, 7 keeps every
            // record whose end_time is on or before one week from now, already expired ones
            // included.
            cal.add(Calendar.DATE, warnTime);
            // On Oracle the column is turned into text with to_char before it is compared with the
            // formatted cutoff. Other databases compare end_time with the string directly.
            if (PropertiesUtil.getValue("datasource.driverClassName").contains("oracle")) {
                this.pager.putConnectHql(" and to_char(end_time,'yyyy-mm-dd HH24:mi:ss') <='" + sdf.format(cal.getTime()) + "'");
            } else {
                this.pager.putConnectHql(" and end_time <='" + sdf.format(cal.getTime()) + "'");
            }
        }
        return super.getAll();
    }

    /**
     * 计算过期提醒时间(工具方法)
     * 
     * @return
     */
    public String getWarnDayById(Object id, HttpServletRequest request) {
        Date nowDate = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat(EnvironmentUtil.getSysLongDataFmt());
        String nowDateString = sdf.format(nowDate);
        try {
            // Formatting and then parsing the current time drops any part the system long format
            // does not carry, so both times are compared at the same precision.
            nowDate = sdf.parse(nowDateString);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
        Timestamp endTime = biz.get(Integer.parseInt(id.toString())).getEndTime();
        long warnTime = endTime.getTime() - nowDate.getTime();
        // Integer division truncates toward zero. For example, 36 hours left is 129600000 ms,
        // which gives "1".
        String warnDay = String.valueOf(warnTime / 1000 / 60 / 60 / 24);// 过期提醒时间(单位:天)
        // The sign is checked on the raw milliseconds, so a record expired by less than a day,
        // whose day count truncates to 0, still gets the expired label from PageUtil.i18n instead
        // of a number.
        if (warnTime < 0) { // 预警时间小于0，说明已经过期
            warnDay = PageUtil.i18n("${park_carDelay_expired}");

        }
        return warnDay;
    }

    /**
     * 申请行为，由id加载实体对象
     */
    public String getById() {
        if (Validator.isNotNull(this.id)) {
            this.parkAuthorize = this.biz.get(this.id);
            this.request.setAttribute("parkAuthorize", this.parkAuthorize);
            this.request.setAttribute("editPage", true);
        }
        return "editPage";
    }

    /**
     * 更新申请行为
     */
    @LogRequest(requestParams = "parkAuthorize.parkCarNumber.carNumber")
    public String edit() {
        // delayDebt and delayEndTime reach FixCarDelay as the raw request strings, together with
        // the bound parkAuthorize.
        this.biz.FixCarDelay(this.parkAuthorize, request.getParameter("delayDebt"), request.getParameter("delayEndTime"));
        writerRetResult(retStr, msgStr);
        return null;
    }

    /**
     * 结束延期行为(取消申请)
     * 
     * @return
     */
    @LogDB(items = @LogDBItem(idsNameInReq = "ids", entityClass = "{entityClass}", entityFields = "parkCarNumber.carNumber"))
    public String del() {
        // ids is a comma-separated list. Each part goes to FixCarCancel as a string, and the log
        // annotation reads the same ids parameter.
        this.biz.FixCarCancel(this.ids.split(","));
        writerRetResult(retStr, msgStr);
        return null;
    }

    public ParkAuthorize getParkAuthorize() {
        return parkAuthorize;
    }

    public void setParkAuthorize(ParkAuthorize parkAuthorize) {
        this.parkAuthorize = parkAuthorize;
    }

}
