package com.zk.park.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.park.entity.ParkAuthorize;

import java.util.List;

/**
 * DAO for ParkAuthorize records, the authorisation objects tied to plate numbers.
 */
public interface IParkAuthorizeDao extends IBaseDao<ParkAuthorize> {
    /**
     * Despite the name, the lookup takes a plate number and a person name, not a car type.
     */
    public List<ParkAuthorize> getAuthorByCarType(String carNumber, String personName);

    /**
     * 根据车牌号查询对应授权对象
     * @param carNumber
     * @return
     */
    public List<ParkAuthorize> getAuthorByCarNumber(String carNumber);

    /**
     * 根据服务前缀查找appId
     * @param subService
     * @return
     */
    public ParkAuthorize getAuthorByPrec(String subService);
}
