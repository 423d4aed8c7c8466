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
     * Takes a channel id, where the entry-side version takes a parameter named time.
     */
    public Integer totalCarToday(Integer channelId);
    /**
     * dutyId is a Timestamp, the start of the shift, not an id.
     */
    public Integer getHandNumByDuty(Integer channelId, Timestamp dutyId, String carNumber);

    /**
     * time bounds the search for exits that match the channel and plate.
     */
    public List<ParkRecordout> getRecordoutByChannelAndLicense(Integer channelId, String license, Timestamp time);

    /**
     * 获取某月的所有流量
     * @param starttime
     * @param eendtime
     * @param channelId
     * @return
     */
    public List<Object[]> findFlowByTimeOut(Date starttime, Date eendtime, Integer[] channelId);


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
