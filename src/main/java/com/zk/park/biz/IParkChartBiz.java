package com.zk.park.biz;

import java.util.List;

/**
 * Chart statistics service. It does not extend IBaseBiz, so it has no generic entity operations.
 */
public interface IParkChartBiz {

    /**
     * 根据馆IP获取车道ID
     *
     * @param parkPavilioIp
     * @return
     */
    List<Object[]> getParkingAreaIdByParkPavilioIp(String parkPavilioIp);

    /**
     * 车道或停车场今日车流量
     *
     * @param parkPavilioIp
     * @return
     */
    Integer getTodayFlow(String parkPavilioIp);

    /**
     * 车道或停车场车辆数
     *
     * @param parkingAreaId
     * @return
     */
    Integer getVehiclesCounts(String parkingAreaId);
}
