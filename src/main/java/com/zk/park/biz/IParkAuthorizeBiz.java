package com.zk.park.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.park.entity.ParkAuthorize;

import java.util.List;

/**
 * Authorization service for vehicles. Lookups go by car type, card number or record id, and every
 * id is passed as a string.
 */
public interface IParkAuthorizeBiz extends IBaseBiz<ParkAuthorize> {

    /**
     * 根据车型及卡号查询授权信息
     *
     * @param typeId  车型
     * @param carCard 卡号
     * @return
     */
    List<ParkAuthorize> getAuthorByCarType(String typeId, String carCard);

    /**
     * 根据卡号查询授权信息
     *
     * @param carCard
     * @return
     */
    List<ParkAuthorize> getAuthorByCarNumber(String carCard);

    /**
     * 根据id查询授权信息
     *
     * @param id
     * @return
     */
    ParkAuthorize getAuthorByPrec(String id);

    /**
     * 检查车牌或者卡号是否在授权中存在
     *
     * @param carNumber
     * @return
     */
    boolean isExist(String carNumber);

    /**
     * 保存授权服务
     *
     * @param parkAuthorize
     * @param channelIds
     */
    void saveAuthorize(ParkAuthorize parkAuthorize, String[] channelIds, boolean flag);

    /**
     * 获取授权信息
     *
     * @param license
     * @return
     */
    ParkAuthorize getAuthorise(String license);

}
