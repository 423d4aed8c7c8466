package com.zk.park.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.common.dao.generic.support.Page;
import com.zk.park.entity.ParkRecordin;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

/**
 * DAO for ParkRecordin entry records.
 */
public interface IParkRecordinDao extends IBaseDao<ParkRecordin> {
    /**
     * channelStates filters by several channel states at once; entryPrecision sets how closely the plate must match.
     */
    public List<ParkRecordin> getRecordinInfo(String carNumber, int entryPrecision, List<Short> channelStates, Integer parkLotId);

    /**
     * 得到当天所有车的总数
     * @param parkingAreaId
     * @return
     */
    public Integer totalCarToday(Integer parkingAreaId);

    /**
     * 按交接班获取入场手动处理的车辆数
     *
     * @param dutyStartTime 交接班时间
     * @return
     */
    public Integer getHandNumInByDuty(Integer userId, Timestamp dutyStartTime, String parkChannelIds);

    /**
     * 得到车辆的信息
     * @param channelId
     * @param license
     * @param time
     * @return
     */
    public List<ParkRecordin> getRecordinByChannelAndLicense(Integer channelId, String license, Timestamp time);

    /**
     * 扫描查询进出车辆消费金额
     * @return
     */
    public List<ParkRecordin> getSearchNumber(String carNumber);

    /**
     * 获取当月的所有流量
     * @param beginTime
     * @param endTime
     * @return
     */
    public List<Object[]> findFlowByTimeIn(Date beginTime, Date endTime, Integer lotId);

    /**
     * 获取那一天查询历史记录中的总记录数
     * @param startTime
     * @param endTime
     * @return
     */
    public Long getRecordinCountByChannelId(Timestamp startTime, Timestamp endTime, Integer channelId);

    /**
     * 根据当前页，和页容量获取查询历史记录
     * @param startTime
     * @param endTime
     * @return
     */
    public Page getRecordinByChannelId(Timestamp startTime, Timestamp endTime, Integer channelId, int pageNo, int pageSize);
}
