package com.zk.park.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.park.entity.ParkChannel;
import com.zk.park.entity.ParkPavilio;
import com.zk.park.entity.ParkVidChannel;

import java.util.List;

/**
 * Channel service. edit carries camera address and port settings as raw strings next to the
 * channel itself.
 */
public interface IParkChannelBiz extends IBaseBiz<ParkChannel> {

    void edit(ParkChannel channel, String dhcctvIp, String dcdhcctvPort, String cctvIp, String cctvPort, String rele, String conType);

    /**
     * Also sets the running mode, the card reader list and the access door link for the channel.
     */
    void editRunningModeAccDoor(ParkChannel parkChannel, String order, List<ParkVidChannel> cardReaderList, String relevanceAcc, String doorId);

    void del(String id);

    List<ParkChannel> getChannelByPavilio(ParkPavilio pavilio);

    /**
     * attFlag is an Integer, so callers can pass null here.
     */
    boolean lprExistInAtt(Integer attFlag);

    /**
     * Lifting a channel's restriction requires a reason.
     */
    void openRelieve(String id, String reason);

    List<ParkChannel> getChannelByPavilioId(Integer pavId);
}
