package com.zk.park.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.park.entity.ParkBlackWhite;

import java.util.List;

/**
 * DAO for ParkBlackWhite entries; black and white lists share one entity told apart by type.
 */
public interface IParkBlackWhiteDao extends IBaseDao<ParkBlackWhite> {
    /**
     * 从本地查询黑/白名单
     *
     * @param license 车牌
     * @param state   1黑名单，0白名单
     * @return
     */
    public List<ParkBlackWhite> getBlackList(String license, Short state);

    /**
     * 根据状态获取黑名单
     *
     * @param state 有效或者是无效
     * @return
     */
    public List<ParkBlackWhite> getValidBlackListByState(short state);

    /**
     * 根据车牌(按录入精度匹配)查询黑名单或者白名单
     *
     * @param state
     * @param license
     * @param entryPrecision
     * @return
     */
    public List<ParkBlackWhite> getBlackWhiteListByPrec(Short state, String license, Short entryPrecision);

}
