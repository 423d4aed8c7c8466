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
     * 根据车型及车牌查询授权信息
     *
     * @param carTypeCode 车型代码
     * @param license     车牌
     * @return
     */
    List<ParkAuthorize> getAuthorByCarType(String carTypeCode, String license);

    /**
     * 根据卡号查询授权信息
     *
     * @param carCard
     * @return
     */
    List<ParkAuthorize> getAuthorByCarNumber(String carCard);

    /**
     * 根据车牌查询授权信息
     *
     * @param carNumber
     * @return
     */
    ParkAuthorize getAuthorByPrec(String carNumber);

    /**
     * 检查车牌(按id)是否在授权中存在
     *
     * @param parkCarNumberId
     * @return
     */
    boolean isExist(String parkCarNumberId);

    /**
     * 保存授权服务
     *
     * @param parkAuthorize
     * @param parkEntZoneIds
     */
    void saveAuthorize(ParkAuthorize parkAuthorize, String[] parkEntZoneIds, boolean isAddLevelRecord);

    /**
     * 获取授权信息
     *
     * @param license
     * @return
     */
    ParkAuthorize getAuthorise(String license);

}
