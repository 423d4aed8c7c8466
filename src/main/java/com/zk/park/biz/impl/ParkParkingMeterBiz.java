/*
 * Parking fee service. It counts free exits and sums amounts charged by a duty user since a given
 * time on the given channels, lists charge details, and marks one fee record as free.
 */
package com.zk.park.biz.impl;

import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.util.SQLUtil;
import com.zk.park.biz.IParkParkingMeterBiz;
import com.zk.park.dao.IParkParkingMeterDao;
import com.zk.park.entity.ParkParkingMeter;
import com.zk.park.util.ParkCommonUtil;
import com.zk.park.util.ParkConstUtil;

import java.sql.Timestamp;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 停车计费Biz
 */
@Service
public class ParkParkingMeterBiz extends BaseBiz<ParkParkingMeter, IParkParkingMeterDao> implements IParkParkingMeterBiz {

    @Override
    public Integer getFreeoutCarNum(Integer userId, Timestamp chargeTime, String parkChannelIds) {
        return dao.getFreeoutCarNum(userId, chargeTime, parkChannelIds);
    }

    @Override
    public List<ParkParkingMeter> getChargeDetail() {
        return dao.getChargeDetail();
    }


    @Override
    public void freeCharge(Integer parkParkingMeterId, Integer carType) {
        ParkParkingMeter parkParkingMeter = get(parkParkingMeterId);
        parkParkingMeter.setCarType(carType);
        // The whole receivable, passed through ParkCommonUtil.oneDecimal, becomes the discount,
        // and the received amount is zero. The record is then typed as a free charge with the
        // given car type.
        parkParkingMeter.setDiscountAmount(ParkCommonUtil.oneDecimal(parkParkingMeter.getAmountReceivable()));
        parkParkingMeter.setReceiveAmount(0D);
        parkParkingMeter.setChargingType(ParkConstUtil.CHARGE_TYPE_FREE);
        merge(parkParkingMeter);
    }

    /**
     * 登陆值班人员在此次登陆中获得的收费情况
     * @param userId
     * @param chargeTime
     * @param parkChannelIds
     * @return
     */
    @Override
    public Object[] getAmount(Integer userId, Timestamp chargeTime ,String parkChannelIds) {
        // The SQL template is filled by String.format with user id, charge time and channel id
        // string in that order. The aggregate is read from the first row, so an empty result
        // throws IndexOutOfBoundsException.
        List<Object[]> listSum = find(String.format(SQLUtil.getSQL("park.ParkParkingMeterBiz.getAmount"), userId,
                chargeTime,parkChannelIds));
        return listSum.get(0) ;
    }
}
