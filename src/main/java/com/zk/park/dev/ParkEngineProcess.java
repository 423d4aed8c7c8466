/*
 * Computes a parking fee for one entry record by loading related records as facts into the Drools
 * session held by EngineInit and firing its rules. chargeProcess inserts a checkout record
 * carrying the exit time, then addCondition inserts these facts: the entry record, an
 * authorization for fixed-type cars, the temporary charge scheme for the car type and lot, an
 * optional per-plate charging parameter, and last the ChargingResults object. The rules fill that
 * object in, and chargeProcess returns it.
 */
package com.zk.park.dev;

import com.zk.common.util.Validator;
import com.zk.park.bean.ChargingResults;
import com.zk.park.biz.IParkAuthorizeBiz;
import com.zk.park.biz.IParkCarTypeBiz;
import com.zk.park.biz.IParkChargingParameterBiz;
import com.zk.park.biz.IParkParkingLotBiz;
import com.zk.park.biz.IParkRecordinBiz;
import com.zk.park.biz.IParkTemporaryChargeBiz;
import com.zk.park.entity.ParkAuthorize;
import com.zk.park.entity.ParkCarType;
import com.zk.park.entity.ParkChargingParameter;
import com.zk.park.entity.ParkParkingLot;
import com.zk.park.entity.ParkRecordin;
import com.zk.park.entity.ParkRecordout;
import com.zk.park.entity.ParkTemporaryCharge;
import com.zk.park.entity.ParkTemporaryChargeExtend;
import com.zk.park.init.EngineInit;
import com.zk.park.util.ParkConstUtil;

import java.sql.Timestamp;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.kie.api.runtime.KieSession;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ParkEngineProcess {
  private static Logger logger = Logger.getLogger(ParkEngineProcess.class);
  @Autowired
  IParkRecordinBiz parkRecordinBiz;
  @Autowired
  IParkTemporaryChargeBiz parkTemporaryChargeBiz;
  @Autowired
  IParkChargingParameterBiz parkChargingParameterBiz;
  @Autowired
  IParkCarTypeBiz parkCarTypeBiz;
  @Autowired
  IParkAuthorizeBiz parkAuthorizeBiz;
  @Autowired
  IParkParkingLotBiz parkParkingLotBiz;

  public ChargingResults chargeProcess(Integer recordinId, String carTypeCode, Short freeMinutes, Timestamp checkoutTime) {
    // Every call uses the one session from EngineInit, so the inserts and fireAllRules are
    // serialized on this instance to keep one calculation's facts from mixing with another's.
    synchronized (this) {
      logger.info("开始计费时间===" + new Date().getTime() + "ms");
      Date startTime = new Date();
      KieSession kieSession = EngineInit.kieSession;
      ParkRecordout recordout = new ParkRecordout();
      recordout.setCheckOutTime(checkoutTime);
      kieSession.insert(recordout);
      // 规则引擎计费结果
      ChargingResults result = new ChargingResults();
      // Free minutes reach the rules on the result object itself, which addCondition inserts after
      // all other facts.
      result.setFreeMinutes(freeMinutes);
      addCondition(kieSession, recordinId, carTypeCode, result);
      // Rules run only once every fact is in the session; the returned object holds whatever
      // amounts they set, such as the final amount and fees already paid logged below.
      kieSession.fireAllRules();
      logger.info("结束计费时间===" + (new Date().getTime() - startTime.getTime()) + "ms");
      logger.info("费用===" + result.getFinalAmount() + "==" + result.getHaveFees());
      return result;
    }
  }

  private void addCondition(KieSession kieSession, Integer recordinId, String carTypeCode,
      ChargingResults result) {
    ParkRecordin recordin = parkRecordinBiz.get(recordinId);
    String license = recordin.getCarNumber();
    kieSession.insert(recordin);
    // 获取授权信息
    if (recordin.getParkCarType().getType() == ParkConstUtil.CAR_TYPE_FIX) {
      List<ParkAuthorize> authList = parkAuthorizeBiz.getAuthorByCarNumber(license);
      if (authList.size() > 0) {
        Object authRow = authList.get(0);
        Object[] row = (Object[]) authRow;
        ParkAuthorize auth = (ParkAuthorize) row[0];
        kieSession.insert(auth);
      }
    }
    logger.info("addCondition  carTypeCode===" + carTypeCode);
    // The scheme is chosen by the carTypeCode argument, not by the car type stored on the entry
    // record, together with the entry record's parking lot.
    ParkCarType carType = parkCarTypeBiz.findUniqueBy("code", carTypeCode);
    logger.info(carType.getCode() + "  carNumber=" + license);
    Integer lotId = recordin.getParkingLotId();
    ParkParkingLot parkParkingLot = parkParkingLotBiz.get(lotId);
    ParkTemporaryCharge temporaryCharge = parkTemporaryChargeBiz.getChargeByCarTypeAndLot(carType, parkParkingLot);
    // Sorts the scheme's extension rows in place by id, highest first, before the rules see them;
    // for example ids 3, 7, 5 become 7, 5, 3.
    Collections.sort(temporaryCharge.getTemporaryChargeExtendList(), new Comparator<ParkTemporaryChargeExtend>() {
      @Override
      public int compare(ParkTemporaryChargeExtend ext1, ParkTemporaryChargeExtend ext2) {
        Integer sort1 = ext1.getId();
        Integer sort2 = ext2.getId();
        return sort2.compareTo(sort1);
      }
    });
    kieSession.insert(temporaryCharge);
    ParkChargingParameter parameter = parkChargingParameterBiz
        .findUniqueBy("carNumber", license);
    // The per-plate charging parameter is optional, and without one the rules run on the other
    // facts alone.
    if (Validator.isNotNull(parameter)) {
      kieSession.insert(parameter);
    }
    kieSession.insert(result);
    logger.info("add parameter");
  }

  public static void main(String[] args) {
  }

}
