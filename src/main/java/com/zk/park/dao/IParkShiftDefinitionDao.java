package com.zk.park.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.park.entity.ParkShiftDefinition;

import java.sql.Time;
import java.util.List;

/**
 * DAO for ParkShiftDefinition records; shift times use java.sql.Time with no date part.
 */
public interface IParkShiftDefinitionDao extends IBaseDao<ParkShiftDefinition> {

    /**
     * 获取当前系统时间所属的班次
     *
     * @param nowTime
     * @param pavilioId
     * @return
     */
    public List<ParkShiftDefinition> getShiftByNowTime(Time nowTime, Integer pavilioId);

    /**
     * 判断班次时间是否存在,存在不能创建班次
     *
     * @param startTime
     * @param endTime
     * @param excludeHql
     * @param pavilioId
     * @return
     */
    public List<ParkShiftDefinition> isExistTime(Time startTime, Time endTime, String excludeHql, Integer pavilioId);
}
