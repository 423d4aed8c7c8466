/*
 * Web handlers for park access-door records, each tying an access-control door (by doorId) to the
 * park module. Creating a record and re-enabling one both go through validDevCount, which checks
 * the park license against the current device count. That check sets the inherited retStr and
 * msgStr fields. Delete and disable skip records that belong to a channel and gather their names
 * into one message. Every handler except getById writes its outcome through writerRetResult and
 * returns null.
 */
package com.zk.park.web;

import com.zk.base.util.InvokeUtil;
import com.zk.common.aop.annotation.LogDB;
import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.aop.annotation.RequiresShiro;
import com.zk.common.guard.LicenseCheckUtil;
import com.zk.common.util.PageUtil;
import com.zk.common.util.Validator;
import com.zk.common.web.CrudAction;
import com.zk.park.biz.IParkAccDoorBiz;
import com.zk.park.biz.IParkChannelBiz;
import com.zk.park.entity.ParkAccDoor;
import com.zk.park.util.ParkConstUtil;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jettison.json.JSONArray;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * Prototype scope gives a fresh bean for each lookup from the container, which matters because
 * handlers keep per-call state in inherited fields such as entity, idsArr, retStr and msgStr.
 */
@Controller
@Scope("prototype")
public class ParkAccDoorAction extends CrudAction<ParkAccDoor, IParkAccDoorBiz>{
	
	@Autowired
    private IParkChannelBiz parkChannelBiz;
	
	/**
	 * Uses the inherited id, and the editPage flag makes the shared view open in edit mode instead
	 * of add mode.
	 */
	public String getById() {
		request.setAttribute("parkAccDoor", biz.get(id));
		request.setAttribute("editPage", true);
		return "editPage";
	}
	
	/**
     * 保存
     *
     * @return
     */
    @LogRequest(requestParams = "entity.name")
    @RequiresShiro
    @Override
    public String edit() {
    
        // 后台验证开启，则不能添加到门道下，
        Boolean isBackgroundVerify = (Boolean) InvokeUtil.invokeObjMethod("accCombOpenDoorBiz", "validBackgroundVerify", new Class<?>[] { int.class }, new Object[] { entity.getDoorId().intValue() }, true);
        // The door id is checked through a by-name bean call; a true result rejects both new and
        // existing records with code "400".
        if (isBackgroundVerify) {
            retStr = "400";
            msgStr = "${park_accDoor_enableBgVerify!}";
        } else if (Validator.isNull(entity.getId())) {
            if (validDevCount()) {
                entity.setStatus((short) 1);
                biz.save(entity);
            }
        } else {
            biz.merge(entity);
        }
        this.writerRetResult(retStr, msgStr);
        return null;
    }
    
    /**
     * 获得门道门编号
     * @return
     */
    public String getExistDoorIds(){
    	// Joins the doorId of every record with commas, for example doors 3 and 7 give "3,7,",
    	// then drops the trailing comma; an empty table writes "".
    	String existDoorIds = "";
    	List<ParkAccDoor> parkAccDoors = biz.getAll();
    	for(ParkAccDoor parkAccDoor : parkAccDoors){
    		existDoorIds += parkAccDoor.getDoorId()+",";
    	}
    	this.writerRetResult(retStr, StringUtils.isBlank(existDoorIds)?"":existDoorIds.substring(0, existDoorIds.length() - 1));
    	return null;
    }
    
    /**
     * 根据门道ID来获取门FieldSet
     * @return JSONArray fieldJsonArray
     */
    public String getParkDoorFilterByChannel() {
    	// The raw request parameter goes to the biz unchanged, and the JSON array it returns is
    	// printed as the response body.
    	String parkAccDoorId = request.getParameter("parkAccDoorId");
        JSONArray fieldJsonArray = biz.getParkDoorFilterByChannel(parkAccDoorId);
        
        printWriter(fieldJsonArray);
        return null;
    }
    
    @LogDB(items = @LogDBItem(entityClass = "{entityClass}", entityFields = "name"))
    @Override
    public String del() {
        // Records linked to a channel are kept and their names joined with "，"; the others are
        // deleted in the same loop. So a batch with door A in a channel and door B free deletes B
        // and reports "A" plus the tip, with code "500".
        String msgChannel = "";
        for (Integer id : idsArr) {
            	ParkAccDoor parkAccDoor = biz.get(id);
            	if(Validator.isNotNull(parkAccDoor.getParkChannel())){
            		msgChannel += parkAccDoor.getName()+"，";
            	}else{
            		biz.deleteById(id);
            	}
        }
        if(Validator.isNotNull(msgChannel)){
        	retStr = "500";
        	msgStr += msgChannel.substring(0, msgChannel.length() - 1)+"${park_device_delDevTip!}";
        }
        this.writerRetResult(retStr, msgStr);
        return null;
    }
    
    /**
     * Description: 禁用
     * 
     * @return String
     */
    public String disable() {
        // Follows the same pattern as del, but retStr is left as it was, so the skipped names
        // arrive only as a message.
        String msgString = "";
        for (Integer id : idsArr) {
        	ParkAccDoor parkAccDoor = biz.get(id);
        	if(Validator.isNotNull(parkAccDoor.getParkChannel())){
        		msgString += parkAccDoor.getName()+"，";
        	}else{
        		biz.enableOrDisableDev(ParkConstUtil.DISABLE, id);
        	}
        }
        if(Validator.isNotNull(msgString)){
        	msgStr += msgString.substring(0, msgString.length() - 1)+"${park_device_disableDevTip!}";
        }
        this.writerRetResult(retStr, msgStr);
        return null;
    }
    
    /**
     * Description: 启用
     * 
     * @return String
     */
    public String enable() {
        // Only records whose status differs from ENABLED are touched, each after its own license
        // check. A failed check does not stop the loop, and the retStr and msgStr left by the last
        // check are written.
        for (Integer id : idsArr) {
        	ParkAccDoor parkAccDoor = biz.get(id);
            if(parkAccDoor.getStatus() != ParkConstUtil.ENABLED){
        		if (validDevCount()) {
        			biz.enableOrDisableDev(ParkConstUtil.ENABLED, id);
        		}
        	}
        }
        this.writerRetResult(retStr, msgStr);
        return null;
    }
    
    /**
     * Tests the biz count plus one against the park license. SUCCESS sets "ok" and returns true.
     * Each failure code maps to its own i18n text, and OVER is formatted with the current count.
     * With 10 counted, 11 is tested. Any unlisted code gets the generic check-error text, and
     * every failure sets "500".
     */
    private boolean validDevCount() {
        int currDevCount = biz.getBeforeLicensedCount();
        logger.info("--------------------------curr device count:" + currDevCount);
        logger.info("--------------------------park license:" + LicenseCheckUtil.getDeviceCount(LicenseCheckUtil.LicenseModule.PARK));
        LicenseCheckUtil.ResultCode resultCode = LicenseCheckUtil.isCountOutRangePark(currDevCount + 1);
        if (LicenseCheckUtil.ResultCode.SUCCESS == resultCode) {
            retStr = "ok";
            return true;
        } else {
            if (LicenseCheckUtil.ResultCode.OVER == resultCode) {
                msgStr = String.format(PageUtil.i18n("${park_device_license}"), currDevCount);
            } else if (LicenseCheckUtil.ResultCode.TRIALEXPIRED == resultCode) {
                msgStr = PageUtil.i18n("${common_license_trialExpired}");
            } else if (LicenseCheckUtil.ResultCode.EXPIRED == resultCode) {
                msgStr = PageUtil.i18n("${common_license_expired}");
            } else if (LicenseCheckUtil.ResultCode.UNAUTH == resultCode) {
                msgStr = PageUtil.i18n("${auth_license_noLicense}");
            } else {
                msgStr = PageUtil.i18n("${auth_license_checkError}");
            }
            retStr = "500";
            return false;
        }
    }
    
    /**
     * 通过设备Id获取设备名称
     * 
     * @param id
     * @param request
     * @return
     * @throws Exception
     */
    public String getDeviceAliasByDeviceId(Object id, HttpServletRequest request) throws Exception {
        // Parses the id through its string form, so "12" becomes 12, then calls getAliasById on
        // the bean named accDeviceBiz; a non-numeric id throws NumberFormatException.
        return (String) InvokeUtil.invokeObjMethod("accDeviceBiz", "getAliasById", new Class<?>[] { Integer.class }, new Object[] { Integer.parseInt(id.toString()) }, true);
    }
    
    /**
     * 通过门Id获取门名称
     * 
     * @param id
     * @param request
     * @return
     * @throws Exception
     */
    public String getDoorNameByAccDoorId(Object id, HttpServletRequest request) throws Exception {
        // Uses the same parsing as getDeviceAliasByDeviceId but calls getNameById on the bean
        // named accDoorBiz.
        return (String) InvokeUtil.invokeObjMethod("accDoorBiz", "getNameById", new Class<?>[] { Integer.class }, new Object[] { Integer.parseInt(id.toString()) }, true);
    }
}
