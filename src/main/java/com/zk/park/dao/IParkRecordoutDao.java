package com.zk.park.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.common.dao.generic.support.Page;
import com.zk.park.entity.ParkRecordout;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

/**
 * DAO for ParkRecordout exit records; it mirrors IParkRecordinDao for the exit side.
 */
public interface IParkRecordoutDao extends IBaseDao<ParkRecordout>{
    /**
     * Takes a parking area id, like the entry-side version.
     */
    public Integer totalCarToday(Integer parkingAreaId);
    /**
     * dutyStartTime is a Timestamp, the start of the shift.
     */
    public Integer getHandNumByDuty(Integer userId, Timestamp dutyStartTime, String parkChannelIds);

    /**
     * time bounds the search for exits that match the channel and plate.
     */
    public List<ParkRecordout> getRecordoutByChannelAndLicense(Integer channelId, String license, Timestamp time);

    /**
     * 获取某月的所有流量
     * @param beginTime
     * @param endTime
     * @param parkingAreaIds
     * @return
     */
    public List<Object[]> findFlowByTimeOut(Date beginTime, Date endTime, Integer[] parkingAreaIds);


    /**
     * 获取那一天查询历史记录中的总记录数
     * @param startTime
     * @param endTime
     * @return
     */
    public Long getRecordoutCountByChannelId(Timestamp startTime, Timestamp endTime, Integer channelId);

    /**
     * 根据当前页，和页容量获取查询历史记录
     * @param startTime
     * @param endTime
     * @return
     */
    public Page getRecordoutByChannelId(Timestamp startTime, Timestamp endTime, Integer channelId,
                                        int pageNo, int pageSize);
}
