package com.zk.park.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.park.bean.ParkProcessParameter;
import com.zk.park.entity.ParkAccDoor;
import com.zk.park.entity.ParkChannel;
import com.zk.park.entity.ParkDevice;
import com.zk.park.entity.ParkParkingArea;
import com.zk.park.entity.ParkRecordin;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

import org.codehaus.jettison.json.JSONObject;

/**
 * Entry record service. It handles entry processing, statistics and gate control.
 */
public interface IParkRecordinBiz extends IBaseBiz<ParkRecordin> {

    /**
     * entryPrecision sets how closely the plate must match, and channelStates filters by channel state codes.
     */
    List<ParkRecordin> getRecordinInfo(String carNumber, int entryPrecision, List<Short> channelStates, Integer parkLotId);

    /**
     * 入场过程处理
     *
     * @param processParameter
     * @return
     */
    boolean checkinProcess(ParkProcessParameter processParameter);

    /**
     * 更新entranceType 接口
     *
     * @param recordin
     * @return
     */
    boolean updateRecordinState(ParkRecordin recordin);

    boolean updatePhotoPath(String msgId, String photoPath);

    /**
     * 检查车辆授权区域是否达到授权上限
     *
     * @param carType
     * @param parkChannel
     * @return
     */
    public boolean checkAuthArea(String carType, ParkChannel parkChannel, String carNumber);

    void totalParkingLot();

    /**
     * 执行入场记录保存,计算统计相关功能
     *
     * @param parameter
     * @return
     */
    Integer saveRecordin(ParkProcessParameter parameter, ParkChannel parkChannel, Integer carTypeId, Short eventType, Short channelState, ParkParkingArea parkingArea);

    /**
     * 主控板控制升降杆
     *
     * @return
     */
    public int openChannelGate(final ParkDevice device, final ParkAccDoor parkAccDoor);

    /**
     * 统计入场流水和当天授权车辆数
     */
    void statisticsRecord();

    /**
     * 获取今日单个出口入场记录数量
     *
     * @param parkingId
     * @return
     */
    Integer totalCarToday(Integer parkingId);

    /**
     * Counts manual entries of the duty user since the duty start on the given channels.
     */
    Integer getHandNumInByDuty(Integer userId, Timestamp dutyStartTime, String parkChannelIds);

    List<ParkRecordin> getRecordinByChannelAndLicense(Integer channelId, String license, Timestamp outTime);

    List<ParkRecordin> getSearchNumber(String carNumber);

    /**
     * Returns raw flow rows for the time window, so callers must know the column layout.
     */
    List<Object[]> findFlowByTimeIn(Date startTime, Date endTime, Integer parkingId);

    Long getRecordinCount(Timestamp start, Timestamp end, Integer id);

    /**
     * Pages by page number and row count; paging is done by the implementation.
     */
    List<JSONObject> getRecordinJsonList(Timestamp start, Timestamp end, Integer id,Integer pageNum, Integer rowNum);

}
