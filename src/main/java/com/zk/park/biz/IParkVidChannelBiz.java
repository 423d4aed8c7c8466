package com.zk.park.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.park.entity.ParkVidChannel;

import java.util.List;

/**
 * Video channel service. used is an Integer flag, and vidId is a string.
 */
public interface IParkVidChannelBiz extends IBaseBiz<ParkVidChannel> {

    List<ParkVidChannel> getVidChannelByUsed(Integer used, String vidId);

    List<ParkVidChannel> getVidChannelByParkPavilio(String ip);

    List<ParkVidChannel> getVidChannelById(Integer vidChannelId);
}
