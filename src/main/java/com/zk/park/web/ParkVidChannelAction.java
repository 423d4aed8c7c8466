/*
 * Checks whether a video channel exists, and returns the IP address or avoption of the first or
 * second video channel attached to a parking channel. The four lookups run the same query by
 * parkChannel.id and differ only in the list index and the field they read.
 */
package com.zk.park.web;

import com.zk.common.util.Validator;
import com.zk.common.web.CrudAction;
import com.zk.park.biz.IParkVidChannelBiz;
import com.zk.park.entity.ParkVidChannel;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * 视频通道
 * @ClassName: ParkVidChannelAction
 */
@Controller
@Scope("prototype")
public class ParkVidChannelAction extends CrudAction<ParkVidChannel, IParkVidChannelBiz> {

	/**
	 * 
	 * @Title: vidChannelIsExist
	 * @Description: 视频通道是否存在
	 */
	public void vidChannelIsExist() {
		// vidChannelId must be numeric. The biz result is stored in the inherited isExist field
		// and written back.
		String vidChannelId = request.getParameter("vidChannelId");
		entity.setVidChannelId( Integer.parseInt(vidChannelId));
		isExist = biz.isExist(entity);
		printWriter(isExist);
	}

	/**
	 * 显示ipAddress
	 */
	public String getParkVidChannel0(Object value, HttpServletRequest request) throws Exception {
		// value holds the parking channel id as text; when no video channel is found, the result
		// is an empty string.
		List<ParkVidChannel> parkVidChannels =  biz.findBy("parkChannel.id", Integer.parseInt(value.toString()));
		return Validator.isNotNull(parkVidChannels)?parkVidChannels.get(0).getIpAddress():"";
	}

	/**
	 * 显示ipAddress
	 */
	public String getParkVidChannel1(Object value, HttpServletRequest request) throws Exception {
		List<ParkVidChannel> parkVidChannels =  biz.findBy("parkChannel.id", Integer.parseInt(value.toString()));
		// The second channel's IP address is read only when at least two are found; otherwise the
		// result is an empty string.
		return parkVidChannels.size()>1?parkVidChannels.get(1).getIpAddress():"";
	}
	
	/**
	 * 显示avoption
	 */
	public String getVidChannel0Avoption(Object value, HttpServletRequest request) throws Exception {
		List<ParkVidChannel> parkVidChannels =  biz.findBy("parkChannel.id", Integer.parseInt(value.toString()));
		return Validator.isNotNull(parkVidChannels)?parkVidChannels.get(0).getAvoption().toString():"";
	}
	
	/**
	 * 显示avoption
	 */
	public String getVidChannel1Avoption(Object value, HttpServletRequest request) throws Exception {
		List<ParkVidChannel> parkVidChannels =  biz.findBy("parkChannel.id", Integer.parseInt(value.toString()));
		// As with the IP lookup, the second channel's avoption is used only when at least two
		// channels exist.
		return parkVidChannels.size()>1?parkVidChannels.get(1).getAvoption().toString():"";
	}
	
}
