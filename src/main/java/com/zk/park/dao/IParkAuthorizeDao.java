package com.zk.park.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.park.entity.ParkAuthorize;

import java.util.List;

/**
 * DAO for ParkAuthorize records, the authorisation objects tied to plate numbers.
 */
public interface IParkAuthorizeDao extends IBaseDao<ParkAuthorize> {
    /**
     * Takes a car type code and a plate; for the temporary types tempA..tempD the plate is not used.
     */
    public List<ParkAuthorize> getAuthorByCarType(String carType, String license);

    /**
     * 根据车牌号查询对应授权对象
     * @param carNumber
     * @return
     */
    public List<ParkAuthorize> getAuthorByCarNumber(String carNumber);

    /**
     * 根据车牌(按录入精度匹配)查询对应授权对象
     * @param carNumber
     * @return
     */
    public ParkAuthorize getAuthorByPrec(String carNumber);
}
