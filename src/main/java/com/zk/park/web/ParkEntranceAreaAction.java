/*
 * Handles the web actions for entrance areas. It lists the area names tied to an authorization,
 * deletes only areas that nothing refers to, merges edits, loads one area into the edit page and
 * sends every area as JSON. The actions share state through fields inherited from CrudAction:
 * entity, biz, id, idsArr, retStr, msgStr and request. Prototype scope gives each lookup of the
 * controller its own instance, so these fields are not shared between lookups.
 */
package com.zk.park.web;

import com.zk.common.aop.annotation.LogDB;
import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.util.Validator;
import com.zk.common.web.CrudAction;
import com.zk.park.biz.IParkAuthorizeBiz;
import com.zk.park.biz.IParkEntranceAreaBiz;
import com.zk.park.entity.ParkAuthorize;
import com.zk.park.entity.ParkEntranceArea;

import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
public class ParkEntranceAreaAction extends CrudAction<ParkEntranceArea, IParkEntranceAreaBiz> {
	@Autowired
	private IParkAuthorizeBiz parkAuthorizeBiz;
	
	/**
	 * Joins the names of all areas on the authorization whose id is given as text. For areas A and
	 * B this builds "A,B," and then returns "A,B". When the set fails Validator.isNotNull, a
	 * message placeholder is returned in place of names. The name order follows the set's
	 * iteration order.
	 */
	public String getAreaNameByParkAuthorizeId(Object id, HttpServletRequest request){
		String areaName="";
		ParkAuthorize parkAuthorize = parkAuthorizeBiz.get(Integer.parseInt(id.toString()));
		Set<ParkEntranceArea> entranceAreaSet=parkAuthorize.getParkEntranceAreaSet();
		if(Validator.isNotNull(entranceAreaSet)){
			for(ParkEntranceArea pea: entranceAreaSet){
				areaName += pea.getName()+",";
			}
			// Drops the single trailing comma. This assumes the loop appended at least one name.
			return areaName.substring(0,areaName.length()-1);
		}else{
			return "${park_authorize_noAuthorizeEntArea!}";
		}		
	}
	
	/**
	 * Checks pavilions before authorizations, so an area that has both is reported only under
	 * pavilions. Areas with neither are deleted one by one. The names that were refused are added
	 * to msgStr, and retStr is left as inherited.
	 */
	@LogDB(items = @LogDBItem(entityClass="{entityClass}", entityFields = "name"))
    public String del() {
		//如果入场区域 有车场停车岗 或授权 则不允许删除,剩下的 则允许删除
		String msgPavilio = "";
		String msgAuthorize = "";
		for(Integer id : idsArr){
			entity = biz.get(id);
			if(Validator.isNotNull( entity.getParkPavilioSet() )){
				// The separator is a full-width comma, one char, so the substring below removes
				// exactly one char.
				msgPavilio+= entity.getName()+"，";
			}else if(Validator.isNotNull( entity.getParkAuthorizeSet() )){
				msgAuthorize+= entity.getName()+"，";
			}else{
				biz.deleteById(id);
			}
		}
		if(Validator.isNotNull( msgPavilio )){
			// For example, "East，West，" becomes "East，West", followed by the pavilion placeholder
			// and a line break.
			msgStr += msgPavilio.substring(0, msgPavilio.length()-1) + "${park_entranceArea_PavilioSetNotDel!}<br>";		
		}
		if(Validator.isNotNull( msgAuthorize )){
			msgStr += msgAuthorize.substring(0, msgAuthorize.length()-1) + "${park_entranceArea_authorizeNotDel!}<br>";		
		}
		
		// The result is written to the response, and null tells the framework to render no view.
		writerRetResult(retStr, msgStr);
		return null;
    }

	@LogRequest(requestParams = "entity.name")
	public String edit() {
		// The merge covers both new and existing areas, and success is reported as "ok".
		biz.merge(entity);
		retStr = "ok";
		writerRetResult( retStr, msgStr);
		return null;
	}

	/**
	 * With no id the edit page opens empty for a new area. With an id, the loaded area and the
	 * editPage flag are put on the request.
	 */
	public String getById() {
		if (Validator.isNotNull(id)) {
			entity = biz.get(id);
			request.setAttribute("parkEntranceArea",entity);
			request.setAttribute("editPage", true);
		}
		return "editPage";
	}
	
	//获取所有出入口区域json数据
	public String getAllEntranceAreaJsonData() {
		try{
			// Loads every area ordered by id and turns each into a {parkEntranceAreaId,
			// parkEntranceAreaName} object in one array.
			List<ParkEntranceArea> parkEntranceAreaList = biz.getAll("id", true);
			JSONArray jsonArray = new JSONArray();
            for(ParkEntranceArea parkEntranceArea : parkEntranceAreaList){
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("parkEntranceAreaId", parkEntranceArea.getId());
                jsonObject.put("parkEntranceAreaName", parkEntranceArea.getName());
                jsonArray.put(jsonObject);    
            }
            printWriter(jsonArray);
			return null;
        }catch (JSONException e) {
            // A JSON failure is rethrown unchecked, so nothing is printed for this request.
            throw new RuntimeException(e);
        }
	}
	
}
