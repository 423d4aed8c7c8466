/*
 * Parking lot service that formats one lot as radio-button data and passes three list queries to
 * the DAO. getByEntId finds the lot of an entrance area and is used by the channel service when
 * applying settings to a whole lot.
 */
package com.zk.park.biz.impl;

import com.zk.common.biz.generic.BaseBiz;
import com.zk.park.biz.IParkParkingLotBiz;
import com.zk.park.dao.IParkParkingLotDao;
import com.zk.park.entity.ParkParkingLot;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 停车场Biz
 */
@Service
public class ParkParkingLotBiz extends BaseBiz<ParkParkingLot, IParkParkingLotDao> implements IParkParkingLotBiz {

    /**
     * 拼接单选框所用的停车场数据
     */
    @Override
    public String getParkingLotDataForRadio(ParkParkingLot parkParkingLot) {
        // 停车场id及名称
        StringBuffer parkParkingLotData = new StringBuffer();
        // Format is id^name^ followed by a comma, so id 5 named East gives "5^East^,"; the
        // trailing comma lets callers join several lots one after another.
        parkParkingLotData.append(
                parkParkingLot.getId()
                        + "^" + parkParkingLot.getName()
                        + "^" + ",");
        return parkParkingLotData.toString();
    }

    @Override
    public List<ParkParkingLot> getByOvertimeIsNulll() {
        return dao.getByOvertimeIsNulll();
    }

    @Override
    public List<ParkParkingLot> getByOvertimeIsNulllAndMy(Integer id) {
        return dao.getByOvertimeIsNulllAndMy(id);
    }

    @Override
    public List<ParkParkingLot> getByEntId(Integer id) {
        return dao.getByEntId(id);
    }
}
