/*
 * Queries video channels through their park channel and its pavilio, and checks whether any given
 * video channel id is already bound to a park video channel.
 */
package com.zk.park.biz.impl;

import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.util.Validator;
import com.zk.park.biz.IParkVidChannelBiz;
import com.zk.park.dao.IParkVidChannelDao;
import com.zk.park.entity.ParkVidChannel;

import java.util.List;
import java.util.Set;

import org.springframework.stereotype.Service;

@Service
public class ParkVidChannelBiz extends BaseBiz<ParkVidChannel, IParkVidChannelDao> implements
		IParkVidChannelBiz {

	@Override
	public List<ParkVidChannel> getVidChannelByUsed(Integer id,String avoption) {
		
		// avoption is parsed to a Short for the query; text that isn't numeric throws
		// NumberFormatException.
		return dao.find("select pvc from ParkVidChannel pvc join pvc.parkChannel pc join pc.parkPavilio pp where pp.id=? and pvc.avoption=?", new Object[] { id,Short.parseShort(avoption)});
	}
	
	@Override
	public List<ParkVidChannel> getVidChannelByParkPavilio(String ipAddress){
		return dao.find("from ParkVidChannel pvc join pvc.parkChannel pc join pc.parkPavilio pp where pp.ipAddress=?", new Object[] { ipAddress});
	}

	@Override
	public List<ParkVidChannel> getVidChannelById(Integer channelId) {
		return dao.findBy("parkChannel.id", channelId);
	}


	/**
	 * Returns true as soon as one non-null id is found as a vidChannelId on some ParkVidChannel.
	 * Null ids are skipped, and an empty set returns false.
	 */
	public boolean isUsedInPark(Set<Integer> delIdSet) {
		boolean isUsedInPark = false;
		for (Integer vidChannelId : delIdSet) {
			if(!Validator.isNotNull(vidChannelId)){
				continue;
			}
			ParkVidChannel parkVidChannel = dao.findUniqueByProperty("vidChannelId", vidChannelId);
			if(Validator.isNotNull(parkVidChannel)){
				isUsedInPark = true;
				break;
			}
		}
		return isUsedInPark;
	}
}
