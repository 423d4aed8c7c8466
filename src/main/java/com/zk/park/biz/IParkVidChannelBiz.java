package com.zk.park.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.park.entity.ParkVidChannel;

import java.util.List;

/**
 * Video channel service. getVidChannelByUsed takes a pavilion id and the network option as a string.
 */
public interface IParkVidChannelBiz extends IBaseBiz<ParkVidChannel> {

    List<ParkVidChannel> getVidChannelByUsed(Integer pavilioId, String avoption);

    List<ParkVidChannel> getVidChannelByParkPavilio(String ip);

    List<ParkVidChannel> getVidChannelById(Integer parkChannelId);
}
