package com.zk.park.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.park.entity.ParkChannel;
import com.zk.park.entity.ParkPavilio;
import com.zk.park.entity.ParkVidChannel;

import java.util.List;

/**
 * Channel service. edit carries the new and old device ids and the network option of the two
 * camera slots as strings next to the channel itself.
 */
public interface IParkChannelBiz extends IBaseBiz<ParkChannel> {

    void edit(ParkChannel entity, String parkDeviceIpc1Address, String parkDeviceIpc1AddressOld, String parkDeviceIpc1Avoption,
            String parkDeviceIpc2Address, String parkDeviceIpc2AddressOld, String parkDeviceIpc2Avoption);

    /**
     * Also sets the access door link and the camera list for the channel.
     */
    void editRunningModeAccDoor(ParkChannel entity, String parkAccDoorId, List<ParkVidChannel> parkVidChannelList,
            String parkDeviceIpc1Avoption, String parkDeviceIpc2Avoption);

    void del(String ids);

    List<ParkChannel> getChannelByPavilio(ParkPavilio pavilio);

    /**
     * devId is an Integer, so callers can pass null here.
     */
    boolean lprExistInAtt(Integer attFlag);

    /**
     * Both are comma-separated id lists: the first is opened (limit mode 1), the second released (0).
     */
    void openRelieve(String openIds, String relieveIds);

    List<ParkChannel> getChannelByPavilioId(Integer pavId);
}
