package com.zk.park.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.park.entity.ParkDevice;
import com.zk.park.entity.ParkPavilio;

import java.util.List;

/**
 * Pavilion service. Devices are found by the administrator IP.
 */
public interface IParkPavilioBiz extends IBaseBiz<ParkPavilio> {

    /**
     * 通过管理员IP获取馆管车信息
     *
     * @param parkPavilioIp
     * @return
     */
    List<ParkDevice> getParkDeviceByParkPavilio(String parkPavilioIp);

    List<ParkPavilio> getPavilioByIdAndAvoption(Integer id, String avoption);

    List<ParkPavilio> getByIdAndWidechannel(Integer id, Short wideChannel);

    /**
     * applyTo, passed separately from the entity, tells which pavilions get the same settings.
     */
    void edit(ParkPavilio parkPavilio, String applyTo);


}
