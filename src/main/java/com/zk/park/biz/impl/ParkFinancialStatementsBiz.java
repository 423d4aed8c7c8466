/*
 * Saves an edited financial statement and rolls its shift figures into the income reports. edit
 * first merges the statement, then reads the linked shift and its work record, and writes a new
 * daily report row. It then adds the shift's figures to the monthly report whose recordTime equals
 * the shift's start date, or creates that report if none exists. Each call adds the figures again,
 * so totals grow with every edit of a statement.
 */
package com.zk.park.biz.impl;

import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.util.Validator;
import com.zk.park.biz.IParkDailyReportBiz;
import com.zk.park.biz.IParkFinancialStatementsBiz;
import com.zk.park.biz.IParkMonthlyReportBiz;
import com.zk.park.biz.IParkWorkRecordBiz;
import com.zk.park.dao.IParkFinancialStatementsDao;
import com.zk.park.entity.ParkDailyReport;
import com.zk.park.entity.ParkFinancialStatements;
import com.zk.park.entity.ParkMonthlyReport;
import com.zk.park.entity.ParkWorkRecord;

import java.sql.Time;
import java.sql.Timestamp;
import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 财务交款管理业务实现类
 */
@Service
public class ParkFinancialStatementsBiz extends BaseBiz<ParkFinancialStatements, IParkFinancialStatementsDao> implements IParkFinancialStatementsBiz {
    
    /** 停车换班记录表 */
    @Autowired
    private IParkWorkRecordBiz parkWorkRecordBiz;
    
    /** 停车收入明细日报表 */
    @Autowired
    private IParkDailyReportBiz parkDailyReportBiz;
    
    /** 停车收入明细月报表 */
    @Autowired
    private IParkMonthlyReportBiz parkMonthlyReportBiz;
    

    @Override
    public void edit(ParkFinancialStatements entity) {
        // The steps that follow read from the instance returned by merge, not from the argument.
        ParkFinancialStatements parkFinancialStatements = merge(entity);
        // The work record supplies the shift definition and pavilion names copied onto the daily
        // report.
        ParkWorkRecord parkWorkRecord = parkWorkRecordBiz.get(parkFinancialStatements.getParkChangeShifts().getWorkRecordId());
        //保存收入日志(日)
        ParkDailyReport parkDailyReport = new ParkDailyReport();
        Timestamp startTime = parkFinancialStatements.getParkChangeShifts().getStartTime();
        Timestamp endTime = parkFinancialStatements.getParkChangeShifts().getEndTime();
        // The report is dated by the shift start, and start and end are stored as java.sql.Time
        // values. A shift running past midnight is therefore still dated to its start day.
        parkDailyReport.setRecordTime(new Date(startTime.getTime()));
        parkDailyReport.setStartTime(new Time(startTime.getTime()));
        parkDailyReport.setEndTime(new Time(endTime.getTime()));
        parkDailyReport.setShiftDefinitionName(parkWorkRecord.getShiftDefinitionName());
        parkDailyReport.setPavilioName(parkWorkRecord.getPavilioName());
        parkDailyReport.setDiscountAmount(parkFinancialStatements.getParkChangeShifts().getDiscountAmount());
        parkDailyReport.setTurnover(parkFinancialStatements.getParkChangeShifts().getTurnover());
        parkDailyReport.setConfirmMoney(parkFinancialStatements.getConfirmMoney());
        parkDailyReport.setOpenByHandNum(parkFinancialStatements.getParkChangeShifts().getOpenByHandNum());
        parkDailyReport.setFreeoutCarNum(parkFinancialStatements.getParkChangeShifts().getFreeoutCarNum());
        parkDailyReport.setDutyName(parkFinancialStatements.getParkChangeShifts().getDutyName());
        // A new daily report is merged on every call; no existing row for the shift is looked up
        // first.
        parkDailyReportBiz.merge(parkDailyReport);
        // 通过开始日期查询月报
        java.sql.Date startDate = new java.sql.Date(startTime.getTime());
        // The lookup matches recordTime exactly against the shift's start date.
        ParkMonthlyReport parkMonthlyReport = parkMonthlyReportBiz.findUniqueBy("recordTime", startDate);
        // Example: an existing report with turnover 500.0 and openByHandNum 3, plus a shift with
        // turnover 120.5 and 2 manual openings, becomes 620.5 and 5.
        if (Validator.isNotNull(parkMonthlyReport)) {
            //修改收入日志(月)
            Double turnover = parkMonthlyReport.getTurnover();
            //月收额
            parkMonthlyReport.setTurnover(turnover 
                    + parkFinancialStatements.getParkChangeShifts().getTurnover());
            //确认金额
            Double confirmMoney = parkMonthlyReport.getConfirmMoney();
            parkMonthlyReport.setConfirmMoney(confirmMoney 
                    + parkFinancialStatements.getConfirmMoney());
            //手动开闸次数
            Short openByHandNum = parkMonthlyReport.getOpenByHandNum();
            // The short counters are summed as int and cast back to short, so a sum above 32767
            // wraps to a negative value.
            parkMonthlyReport.setOpenByHandNum((short) (openByHandNum 
                    + parkFinancialStatements.getParkChangeShifts().getOpenByHandNum()));
            //免费车次
            Short freeoutCarNum = parkMonthlyReport.getFreeoutCarNum();
            parkMonthlyReport.setFreeoutCarNum((short) (freeoutCarNum 
                    + parkFinancialStatements.getParkChangeShifts().getFreeoutCarNum()));
            //折扣额
            Double discountAmount = parkMonthlyReport.getDiscountAmount();
            parkMonthlyReport.setDiscountAmount(discountAmount 
                    + parkFinancialStatements.getParkChangeShifts().getDiscountAmount());
            parkMonthlyReportBiz.merge(parkMonthlyReport);
        } else {
            //新增收入日志(月)
            ParkMonthlyReport parkMonthlyReportTemp = new ParkMonthlyReport();
            // A new report starts from this shift's figures alone and is dated by the start date.
            parkMonthlyReportTemp.setRecordTime(startDate);
            parkMonthlyReportTemp.setDiscountAmount(parkFinancialStatements.getParkChangeShifts().getDiscountAmount());
            parkMonthlyReportTemp.setTurnover(parkFinancialStatements.getParkChangeShifts().getTurnover());
            parkMonthlyReportTemp.setConfirmMoney(parkFinancialStatements.getConfirmMoney());
            parkMonthlyReportTemp.setOpenByHandNum(parkFinancialStatements.getParkChangeShifts().getOpenByHandNum());
            parkMonthlyReportTemp.setFreeoutCarNum(parkFinancialStatements.getParkChangeShifts().getFreeoutCarNum());
            parkMonthlyReportBiz.merge(parkMonthlyReportTemp);
        }
    }

}
