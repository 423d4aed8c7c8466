/*
 * Pushes a black or white list to every parking device and returns the names of the devices that
 * failed. For the white type, the valid rows for that state are loaded once, and for each device
 * the authorizations are loaded through a configured SQL filled with the device id and the current
 * time. For any other type, all rows with that state are sent with an empty authorization list.
 * The controller handle for each device is read from the shared ControllerHolderInit.allDeviceMap
 * by IP address.
 */
package com.zk.park.biz.impl;

import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.SQLUtil;
import com.zk.park.biz.IParkAuthorizeBiz;
import com.zk.park.biz.IParkBlackWhiteBiz;
import com.zk.park.biz.IParkDeviceBiz;
import com.zk.park.dao.IParkBlackWhiteDao;
import com.zk.park.entity.ParkAuthorize;
import com.zk.park.entity.ParkBlackWhite;
import com.zk.park.entity.ParkDevice;
import com.zk.park.init.ControllerHolderInit;
import com.zk.park.util.ParkConstUtil;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ParkBlackWhiteBiz extends BaseBiz<ParkBlackWhite, IParkBlackWhiteDao> implements IParkBlackWhiteBiz {

	@Autowired
	private IParkDeviceBiz parkDeviceBiz;
	@Autowired
	private IParkAuthorizeBiz parkAuthorizeBiz;

	@Override
	public List<ParkBlackWhite> getBlackList(String license, Short state) {
		return dao.getBlackList(license, state);
	}

	@Override
	public List<ParkBlackWhite> getBlackWhiteListByPrec(Short state, String license, Short entryPrecision) {
		return dao.getBlackWhiteListByPrec(state,license,entryPrecision);
	}
	
	@Override
	public String sendBlackWhiteToDev(short state) {
		ControllerHolderInit controllerHolderInit = ApplicationContextUtil.getBean(ControllerHolderInit.class);
		int ret = 0;
		// Collects failed device names, each followed by a comma.
		StringBuffer strBuf = new StringBuffer("");
		List<ParkBlackWhite> parkBlackWhites = new ArrayList<>();
		List<ParkAuthorize> parkAuthorizes = new ArrayList<>();
		if (state == ParkConstUtil.OPEN_TYPE_WHITE.shortValue()) {
			parkBlackWhites = this.dao.getValidBlackListByState(state);
		} else {
			parkBlackWhites = this.dao.findBy("state", state);
		}
		List<ParkDevice> devAry = this.parkDeviceBiz.getAll();
		for (ParkDevice dev : devAry) {
			JSONObject devObj = ControllerHolderInit.allDeviceMap.get(dev.getIpAddress());
			try {
				if (state == ParkConstUtil.OPEN_TYPE_WHITE.shortValue()) {
					// The SQL template is filled with the device id and the current time, so the
					// authorizations are reloaded for each device.
					parkAuthorizes = parkAuthorizeBiz.find(
							String.format(SQLUtil.getSQL("park.ParkBlackWhiteBiz.sendBlackWhiteToDev"), dev.getId(), (new Timestamp(System.currentTimeMillis()))), new Object[0]);
				}
				String handle = devObj.getString("handle");
				ret = controllerHolderInit.sendBlackWhiteToDev(Long.valueOf(handle), state, parkBlackWhites, parkAuthorizes);
				// A non-zero controller result counts as a failure, and so does a JSON error while
				// reading the handle in the catch below.
				if (ret != 0) {
					strBuf.append(dev.getName()).append(",");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				strBuf.append(dev.getName()).append(",");
			}
		}
		// Drops the trailing comma, so 'A,B,' becomes 'A,B'; an empty string means no device
		// failed.
		return strBuf.length()>0?strBuf.substring(0, strBuf.length()-1) : strBuf.toString();

	}
}
