/*
 * Manages parking channels. A channel is saved with default limit and picture-capture modes, and
 * is either bound to up to two devices (main and assistant) or, in the access-reader running mode,
 * linked to one entrance door and a replaced set of camera rows. Devices are bound and unbound
 * through removeOrChangeDevice, which sets the channel, priority and network option on the device
 * and merges it. Deleting channels refuses any channel that still has a car recorded as in, then
 * clears links according to the park.runningMode property. openRelieve switches limitMode between
 * 1 and 0 with bulk HQL updates.
 */
package com.zk.park.biz.impl;

import com.zk.auth.util.AuthOperateUtil;
import com.zk.base.util.InvokeUtil;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.PropertiesUtil;
import com.zk.common.util.Validator;
import com.zk.park.biz.IParkAccDoorBiz;
import com.zk.park.biz.IParkChannelBiz;
import com.zk.park.biz.IParkDeviceBiz;
import com.zk.park.biz.IParkRecordinBiz;
import com.zk.park.biz.IParkVidChannelBiz;
import com.zk.park.dao.IParkChannelDao;
import com.zk.park.entity.ParkAccDoor;
import com.zk.park.entity.ParkChannel;
import com.zk.park.entity.ParkDevice;
import com.zk.park.entity.ParkPavilio;
import com.zk.park.entity.ParkRecordin;
import com.zk.park.entity.ParkVidChannel;
import com.zk.park.util.ParkConstUtil;
import com.zk.park.util.ParkRedisUtil;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ParkChannelBiz extends BaseBiz<ParkChannel, IParkChannelDao>
		implements IParkChannelBiz {
	/**设备类型:0备用*/
	public static final Short DEV_PRIORITIES = (short) 0;
	/**网络:0有线*/
	public static final String DEV_AVOPTION = "0";
	/**设备类型:1主用*/
	public static final Short DEV_PRIORITIES_MAIN = (short) 1;
	/**设备类型:2辅助*/
	public static final Short DEV_PRIORITIES_ASSISTANT = (short) 2;
	@Autowired
	private IParkDeviceBiz parkDeviceBiz;//设备管理
	@Autowired
	private IParkAccDoorBiz parkAccDoorBiz;//出入口管理
	@Autowired
	private IParkVidChannelBiz parkVidChannelBiz;//摄像头配置
	@Autowired
	private IParkRecordinBiz parkRecordinBiz;//进场记录

	/**
	 * Rebinds the assistant device (ipc2 arguments) and then the main device (ipc1 arguments).
	 * Each old device is unbound to priority 0 and network option "0" before the new one is bound,
	 * so when old and new name the same device the bind wins. The address arguments are parsed as
	 * integer device ids, and a blank string means no device.
	 */
	@Override
	public void edit(ParkChannel entity, String parkDeviceIpc1Address,
			String parkDeviceIpc1AddressOld, String parkDeviceIpc1Avoption,
			String parkDeviceIpc2Address, String parkDeviceIpc2AddressOld,
			String parkDeviceIpc2Avoption) {
		 //新增通道时候设置通道默认值
		 	if (Validator.isNull(entity.getLimitMode())) {
		 		 //0正常 默认为正常
		 		 entity.setLimitMode((short)0);
			}
		 	if (Validator.isNull(entity.getPictureCaptureMode())) {
		 		 //1保存所有 默认为保存所有
		 		 entity.setPictureCaptureMode((short)1);
			}
		    // Saved first, so the device merges below point at the saved channel.
		    save(entity);
		    //先解除绑定，再绑定
		    if (StringUtils.isNotBlank(parkDeviceIpc2Address) && StringUtils.isNotBlank(parkDeviceIpc2AddressOld)) {
		    	// Example: old "5" and new "7" unbind device 5 to priority 0 and network 0, then
		    	// bind device 7 here with priority 2 and the given network option.
		    	removeOrChangeDevice(null, parkDeviceBiz.get(Integer.valueOf(parkDeviceIpc2AddressOld)), DEV_PRIORITIES, DEV_AVOPTION);
		    	removeOrChangeDevice(entity, parkDeviceBiz.get(Integer.valueOf(parkDeviceIpc2Address)), DEV_PRIORITIES_ASSISTANT, parkDeviceIpc2Avoption);
		    	
			}else if (StringUtils.isBlank(parkDeviceIpc2Address) && StringUtils.isNotBlank(parkDeviceIpc2AddressOld)) {
				removeOrChangeDevice(null, parkDeviceBiz.get(Integer.valueOf(parkDeviceIpc2AddressOld)), DEV_PRIORITIES, DEV_AVOPTION);
			}else if (StringUtils.isNotBlank(parkDeviceIpc2Address) && StringUtils.isBlank(parkDeviceIpc2AddressOld)) {
				removeOrChangeDevice(entity, parkDeviceBiz.get(Integer.valueOf(parkDeviceIpc2Address)), DEV_PRIORITIES_ASSISTANT, parkDeviceIpc2Avoption);
			}
		    
		    // The same three cases for the main device, bound with priority 1; when both the old
		    // and new values are blank, nothing changes.
		    if (StringUtils.isNotBlank(parkDeviceIpc1Address) && StringUtils.isNotBlank(parkDeviceIpc1AddressOld)) {
		    	removeOrChangeDevice(null, parkDeviceBiz.get(Integer.valueOf(parkDeviceIpc1AddressOld)), DEV_PRIORITIES, DEV_AVOPTION);
		    	removeOrChangeDevice(entity, parkDeviceBiz.get(Integer.valueOf(parkDeviceIpc1Address)), DEV_PRIORITIES_MAIN, parkDeviceIpc1Avoption);
			} else if (StringUtils.isNotBlank(parkDeviceIpc1Address) && StringUtils.isBlank(parkDeviceIpc1AddressOld)) {
		    	removeOrChangeDevice(entity, parkDeviceBiz.get(Integer.valueOf(parkDeviceIpc1Address)), DEV_PRIORITIES_MAIN, parkDeviceIpc1Avoption);
			} else if (StringUtils.isBlank(parkDeviceIpc1Address) && StringUtils.isNotBlank(parkDeviceIpc1AddressOld)) {
		    	removeOrChangeDevice(null, parkDeviceBiz.get(Integer.valueOf(parkDeviceIpc1AddressOld)), DEV_PRIORITIES, DEV_AVOPTION);
			}
		   
	}
	
	/**
	 * Access-reader variant: merges the channel, moves its single entrance-door link, then
	 * replaces every camera row of the channel with the entries of parkVidChannelList that have an
	 * IP address.
	 */
	@Override
	public void editRunningModeAccDoor(ParkChannel entity,
			String  parkAccDoorId,
			List<ParkVidChannel> parkVidChannelList,String parkDeviceIpc1Avoption,
			String parkDeviceIpc2Avoption) {
		 //新增通道时候设置通道默认值
		 if (Validator.isNull(entity.getLimitMode())) {
			 //0正常 默认为正常
			 entity.setLimitMode((short)0);
		 }
		 if (Validator.isNull(entity.getPictureCaptureMode())) {
			 //1保存所有 默认为保存所有
			 entity.setPictureCaptureMode((short)1);
		 }
		 // The returned managed channel supplies the id and link used by every lookup and merge
		 // below.
		 ParkChannel parkChannel = merge(entity);
		 List<ParkAccDoor> parkAccDoors = parkAccDoorBiz.findBy("parkChannel.id", parkChannel.getId());
		 //出入口配置,不为空
		 if (Validator.isNotNull(parkAccDoorId)) {
			 Integer parkAccDoorIdNew = Integer.parseInt(parkAccDoorId);
			 //判断出入口之前是否已选择
			 if (Validator.isNotNull(parkAccDoors)) {
				 // Only the first door linked to the channel is looked at; any further linked
				 // doors keep their link.
				 ParkAccDoor parkAccDoorOld = parkAccDoors.get(0);
				 if (parkAccDoorOld.getId()!=parkAccDoorIdNew) {
					 //已存在的出入口,相关联的设置为空
					 parkAccDoorOld.setParkChannel(null);
					 parkAccDoorBiz.merge(parkAccDoorOld);
					 //新选择的出入口设置为通道
					 ParkAccDoor parkAccDoorNew = parkAccDoorBiz.get(parkAccDoorIdNew);
					 parkAccDoorNew.setParkChannel(parkChannel);
					 parkAccDoorBiz.merge(parkAccDoorNew);
				}
			 }else {
				 ParkAccDoor parkAccDoorNew = parkAccDoorBiz.get(parkAccDoorIdNew);
				 parkAccDoorNew.setParkChannel(parkChannel);
				 parkAccDoorBiz.merge(parkAccDoorNew);
			}
		}else{
			// A null door id unlinks the channel's first existing door, if it has one.
			if (Validator.isNotNull(parkAccDoors)) {
				//原出入口置空
				ParkAccDoor parkAccDoorOld = parkAccDoors.get(0);
				parkAccDoorOld.setParkChannel(null);
				parkAccDoorBiz.merge(parkAccDoorOld);
			}
		}
		 
		 //相机配置
		 List<ParkVidChannel> parkVidChannels = parkVidChannelBiz.findBy("parkChannel.id", parkChannel.getId());
		 //删除所有
		 for (ParkVidChannel parkVidChannel : parkVidChannels) {
			 // Old camera rows are deleted before the new list is saved, so entries left out of
			 // parkVidChannelList disappear.
			 parkVidChannelBiz.delete(parkVidChannel);
		 }
		 //保存所有
		 for (ParkVidChannel parkVidChannel : parkVidChannelList) {
			 // Entries without an IP address are skipped; each saved entry copies the channel name
			 // and link.
			 if (Validator.isNotNull(parkVidChannel.getIpAddress())) {
				 parkVidChannel.setChannelName(parkChannel.getName());
				 parkVidChannel.setParkChannel(parkChannel);
				 parkVidChannelBiz.merge(parkVidChannel);
			 }
		 }
	}

	@Override
	public void del(String ids) {
		// ids is a comma-separated list such as "3,8"; channels are checked and cleaned up one by
		// one, and an exception stops the loop before deleteByIds runs.
		for(int i = 0;i<ids.split(",").length;i++){
			//校验当前通道处于有车是不能删除
			List<ParkRecordin> parkRecordinList = parkRecordinBiz.findBy(new String[] {"channelInId","status"}, new Object[] {Integer.parseInt(ids.split(",")[i]),ParkConstUtil.CAR_STATUS_IN});
			// Any entry record with this channel as entry channel and status in blocks the
			// deletion.
			if (Validator.isNotNull(parkRecordinList)) {
				throw new ZKBusinessException("500","${park_channel_notDelCheckin!}");
			}
			// In accReader mode, cameras and doors are unlinked; in any other mode, devices are
			// unbound and the Redis entry is removed.
			if (("accReader").equals((PropertiesUtil.getValue("park.runningMode")))) {
				//删除摄像头配置
				List<ParkVidChannel> parkVidChannels = parkVidChannelBiz.findBy("parkChannel.id", Integer.valueOf(ids.split(",")[i]));
				for (ParkVidChannel parkVidChannel : parkVidChannels) {
					parkVidChannelBiz.delete(parkVidChannel);
				}
				//解除出入口关联
				List<ParkAccDoor> parkAccDoors = parkAccDoorBiz.findBy("parkChannel.id", Integer.valueOf(ids.split(",")[i]));
				for (ParkAccDoor parkAccDoor : parkAccDoors) {
					parkAccDoor.setParkChannel(null);
					parkAccDoorBiz.merge(parkAccDoor);
				}
			}else{
				//通道设备已被考勤使用时不能删除，否则解除设备绑定
				List<ParkDevice> parkDeviceList = parkDeviceBiz.findBy("parkChannel.id", Integer.valueOf(ids.split(",")[i]));
				for (ParkDevice parkDevice : parkDeviceList) {
					// A device still used by the attendance module blocks the deletion; the
					// message starts with the device name.
					if (lprExistInAtt(parkDevice.getId())) {
						throw new ZKBusinessException("500",parkDevice.getName()+"${park_channel_attCheck}");
					}
					// Unbinding resets the device to priority 0 and network option 0.
					removeOrChangeDevice(null, parkDevice, DEV_PRIORITIES, DEV_AVOPTION);
				}
				// 删除Redis里的通道缓存
				ParkRedisUtil.del("PARK_CHANNEL_" + ids.split(",")[i]);
			}
		}
		//当前车道无车可删除，有车不可删除
		deleteByIds(ids.split(","));
	}
	/**
	 * 解除或变更设备的通道绑定关系
	 * @param entity 要绑定的通道,为空时解除绑定
	 * @param parkDevice 设备
	 * @param priorities 设备类型
	 * @param avoption 网络
	 */
	public void removeOrChangeDevice(ParkChannel entity, ParkDevice parkDevice,short priorities,String avoption) {
		// A null entity unbinds the device; avoption must parse as a short, so null, blank or
		// non-numeric values throw NumberFormatException.
		parkDevice.setParkChannel(entity);
		parkDevice.setPriorities(priorities);
		parkDevice.setAvoption(Short.parseShort(avoption));
		parkDeviceBiz.merge(parkDevice);
	}

	@Override
	public List<ParkChannel> getChannelByPavilio(ParkPavilio pavilio) {
		return dao.findBy("parkPavilio", pavilio);
	}
	/**
	 * 根据设备id判断是否存在于考勤硬件设备管理
	 * @param devId 设备id
	 */
	@Override
	public boolean lprExistInAtt(Integer devId) {
		// Stays null when the att module is absent, which makes the result false.
		Object retObj = null;
		if (AuthOperateUtil.isExistInSystemModule("att")) {
			// Calls findByPark on the bean named attPointBiz by reflection, with the device id as
			// its only Integer argument; the result counts as true only if its string form is
			// "true", ignoring case.
			retObj = InvokeUtil.invokeObjMethod("attPointBiz", "findByPark", new Class<?>[]{Integer.class}, new Object[]{devId}, true);
		}
		return retObj == null ? false : Boolean.parseBoolean(retObj.toString());
	}

	@Override
	public void openRelieve(String openIds, String relieveIds) {
		//打开
		if (isIdList(openIds)) {
			// The id lists are spliced straight into the HQL, and only strings accepted by
			// isIdList reach it. For example, "1, 2,3" passes, while "" and ",," are skipped. Open
			// sets limitMode to 1 and relieve sets it to 0.
			this.excuteHql(String.format("UPDATE ParkChannel set limitMode='%s' WHERE id IN(%s)", (short)1,openIds));
		}
		//解除
		if (isIdList(relieveIds)) {
			this.excuteHql(String.format("UPDATE ParkChannel set limitMode='%s' WHERE id IN(%s)", (short)0,relieveIds));
		}
	}

	/** 只允许由数字和逗号组成的id列表拼入HQL */
	private static boolean isIdList(String ids) {
		// Only digits, whitespace and commas with at least one id pass; null and an empty list
		// change nothing.
		return ids != null && ids.matches("[\\d\\s,]*\\d[\\d\\s,]*");
	}

	@Override
	public List<ParkChannel> getChannelByPavilioId(Integer pavilioId) {
		// Delegates to the DAO's own query by pavilion id.
		return dao.getChannelByPavilioId(pavilioId);
	}
	
}
