/*
 * Web handlers for parking authorizations, where each authorization links a car type and optional
 * car number to a set of entrance areas. Listing can be narrowed to a lot, parking area or
 * entrance through a prefixed searchName. It also adds a per-user permission HQL clause, built
 * either from the single-table filter map or from a reflective scan of entity fields. Single edit,
 * temporary-car edit and batch add all save through biz.saveAuthorize with comma-split
 * entrance-zone ids. A flag passed with each save tells saveAuthorize whether to also add a level
 * record. The bound parkAuthorize field is the form target for edit and batch add, and getAll
 * points entity at it before listing.
 */
package com.zk.park.web;

import com.zk.auth.bean.AuthSingleTableFilterSupport;
import com.zk.auth.entity.AuthUser;
import com.zk.auth.util.AuthOperateUtil;
import com.zk.auth.util.AuthPermUtil;
import com.zk.base.entity.BaseArea;
import com.zk.common.aop.annotation.LogDB;
import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.aop.annotation.LogProp;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.ClassUtil;
import com.zk.common.util.ConverterUtil;
import com.zk.common.util.SQLUtil;
import com.zk.common.util.Validator;
import com.zk.common.web.CrudAction;
import com.zk.park.biz.IParkAuthorizeBiz;
import com.zk.park.biz.IParkBlackWhiteBiz;
import com.zk.park.biz.IParkCarNumberBiz;
import com.zk.park.biz.IParkCarTypeBiz;
import com.zk.park.biz.IParkEntranceAreaBiz;
import com.zk.park.biz.IParkLevelRecordBiz;
import com.zk.park.biz.IParkParkingAreaBiz;
import com.zk.park.biz.IParkParkingLotBiz;
import com.zk.park.entity.ParkAuthorize;
import com.zk.park.entity.ParkCarNumber;
import com.zk.park.entity.ParkCarType;
import com.zk.park.entity.ParkEntranceArea;
import com.zk.park.entity.ParkParkingArea;
import com.zk.park.entity.ParkParkingLot;
import com.zk.park.util.ParkConstUtil;
import com.zk.pers.util.PersPersonUtil;

import java.lang.reflect.Field;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * Prototype scope matters here because parkAuthorize is request-bound form state, and
 * batchAddAuthorize mutates it on each pass of its loop.
 */
@Controller
@Scope("prototype")
public class ParkAuthorizeAction extends CrudAction<ParkAuthorize, IParkAuthorizeBiz>{

	@Autowired
    private IParkEntranceAreaBiz parkEntranceAreaBiz;
	
	@Autowired
    private IParkParkingAreaBiz parkParkingAreaBiz;
	
	@Autowired
    private IParkCarTypeBiz parkCarTypeBiz;
	
	@Autowired
    private IParkCarNumberBiz parkCarNumberBiz;
	
	@Autowired
    private IParkParkingLotBiz parkParkingLotBiz;
	
	@Autowired
    private IParkBlackWhiteBiz parkBlackWhiteBiz;
	
	@Autowired
	private IParkLevelRecordBiz parkLevelRecordBiz;
	
	/**
	 * Filled by binding through the getter and setter below; batchAddAuthorize reuses this one
	 * instance for every car number, changing only its car number before each save.
	 */
	private ParkAuthorize parkAuthorize = new ParkAuthorize();
	
	
	@Override
	public String getAll() {
		// Pointing entity at the bound object lets super.getAll use the submitted form fields, and
		// gives getFilterHqlByUser the entity class.
		entity = parkAuthorize;
		String searchName=request.getParameter("searchName");
		if(Validator.isNotNull(searchName)){
			// searchName is a four-letter prefix followed by a name, so "lotsNorth" gives sign
			// "lots" and name "North". Each prefix joins down from the authorization's
			// entrance-area set to its own level and adds an id condition found by unique name.
			// All joins use alias "e".
			String sign= searchName.substring(0, 4);
			String name = searchName.substring(4, searchName.length());
			// 停车场下的所有授权数据
			if(sign.equals("lots")){
				ParkParkingLot parkParkingLot = parkParkingLotBiz.findUniqueByProperty("name", name);
				pager.putJoinTableHql("join e.parkEntranceAreaSet peas");
				pager.putJoinTableHql(" join peas.parkParkingArea ppa");
				pager.putJoinTableHql(" join ppa.parkParkingLot ppl");
				pager.putConnectHql("and ppl.id="+parkParkingLot.getId());
			}
			// 停车区域下的所有授权数据
			if(sign.equals("area")){
				ParkParkingArea parkParkingArea = parkParkingAreaBiz.findUniqueByProperty("name", name);
				pager.putJoinTableHql("join e.parkEntranceAreaSet peas");
				pager.putJoinTableHql(" join peas.parkParkingArea ppa");
				pager.putConnectHql("and ppa.id="+parkParkingArea.getId());
			}
			// 授权区域入口下的所有授权数据
			if(sign.equals("ents")){
				ParkEntranceArea parkEntranceArea = parkEntranceAreaBiz.findUniqueByProperty("name", name);
				pager.putJoinTableHql("join e.parkEntranceAreaSet peas");
				pager.putConnectHql("and peas.id="+parkEntranceArea.getId());
			}

		}
		//关闭父类的权限过滤机制
		pager.setIsAuthFilter(false);
		// The inherited permission filter is turned off and replaced by the clause from
		// getFilterHqlByUser, built for alias "e".
		pager.putConnectHql( getFilterHqlByUser(entity.getClass(), "e"));
		return super.getAll();
	}
	/**
	 * 获取用户权限过滤hql
	 * @param classObj
	 *  	要进行筛选的实体类
	 * @param entityAlias
	 * 		要进行筛选的实体类别名
	 * @return
	 * 		返回用户权限过滤hql
	 */
	private String getFilterHqlByUser(Class<?> classObj,String entityAlias) {
		
		// Returns "" when there is no current user or the user is a superuser. Otherwise the alias
		// is normalised to "e." or "", and clauses are appended, each starting with "and".
		boolean singleTable = false;//是否单表
		AuthUser user = AuthPermUtil.getCurrentUser();
		StringBuffer filterHql = new StringBuffer();
		if(user!=null){//user为null暂定为不进行过权限控制
			if(!user.getIsSuperuser()){//如果不是超级管理员进行权限过滤
				int userId = user.getId();
				//别名不为空时追加"."
				if(entityAlias==null||"".equals(entityAlias.trim())){
					entityAlias="";
				}else{
					entityAlias += ".";
				}
				Map<Class,List<AuthSingleTableFilterSupport.AuthSingleTable>> singleTableFilterMap = AuthOperateUtil.getSingleTableFilterMap();
				// Each configured entry that has a field, a mapping and a filter type adds one
				// clause. AREA counts only if the user has areas, DEPT only if the user has
				// departments, and OTHER always counts. The mapping's HQL template receives the
				// field and the user id via String.format. singleTable is reset per entry so one
				// entry's outcome never carries into the next.
				if(singleTableFilterMap.containsKey(classObj)){//实体类同表
					for(AuthSingleTableFilterSupport.AuthSingleTable table :singleTableFilterMap.get(classObj)){
						if(StringUtils.isNotBlank(table.getField())&&StringUtils.isNotBlank(table.getMapping())&&table.getFilterTypeEnum()!=null){
							singleTable = false;
							switch (table.getFilterTypeEnum()) {
							case AREA:
								if(user.getAreaSet().size()>0){
									singleTable = true;
								}
								break;
							case DEPT:
								if(user.getDeptSet().size()>0){
									singleTable = true;
								}
								break;
							case OTHER:
								singleTable = true;
								break;
							default:
								break;
							}
							if(singleTable){//如果存在同表过滤
								filterHql.append(" "+String.format(SQLUtil.getHQL(table.getMapping()),table.getField(),userId));
							}
						}
					}
				}else{
					// The reflective scan fills the map from entity class name to a dotted path
					// ending in ".id". A department link adds a fixed subquery from car number
					// through person and department to the user's linked set. An area link uses
					// the found path. In both clauses, rows with no car number also pass.
					Map<String,String> authFiledMap = new HashMap<String, String>();
					getFilterHqlMap(classObj,null,null,authFiledMap);
					if(authFiledMap.containsKey("com.zk.pers.entity.PersDepartment")){//是否关联部门表
						if(user.getDeptSet().size()>0){
							
							filterHql.append("and ( e.parkCarNumber is null");
							filterHql.append(String.format(" or e.parkCarNumber.id in(SELECT pcn.id from ParkCarNumber pcn join pcn.parkPerson pp join pp.person p join p.dept d join d.authUserSet "+ "au where au.id = %s))",userId));
						}
					}
					if(authFiledMap.containsKey(BaseArea.class.getName())){//是否关联区域表
						if(user.getAreaSet().size()>0){
							filterHql.append("and ( e.parkCarNumber is null ");
							filterHql.append(String.format(" or %s in(SELECT ba.id from BaseArea ba join ba.authUserSet au where au.id = %s))",entityAlias+authFiledMap.get(BaseArea.class.getName()),userId));
						}
					}
				}
			}
		}
		return filterHql.toString();
	}
	/**
	 * 通过反射来获取筛数需要的实体类中某个字段关联BaseArea或Department的关联信息
	 * @param cls
	 * 		需要筛选的实体类
	 * @param filteredFieldList
	 * 		用以记录已扫描过的字段类信息，防止出现关联类中的字段使用了原类中的字段作为自己的字段而使其拥有了原类中的关联字段
	 * @param filterHql
	 * 		用以存放权限过滤关联代表字段的Hql，例如：e.area.id
	 * @param authFiledMap
	 * 		用以存放符合条件的类（BaseArea与部门类）的关联关系
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void getFilterHqlMap(Class cls,List<String> filteredFieldList,String filterHql,Map<String,String> authFiledMap){
		// Recurses through fields whose type lies in a com.zk.<lowercase>.entity package,
		// extending the dotted path by the field name. It stops at BaseArea or PersDepartment,
		// recording the path plus ".id", or just "id" when the scan starts there. For example,
		// field carNumber of type B, whose field area is a BaseArea, maps BaseArea to
		// "carNumber.area.id". The "type-name" keys in filteredFieldList stop a pair being visited
		// twice, which ends cycles. A later path for the same class overwrites an earlier one.
		// Collection fields have type java.util.Set, so they are not followed.
		String className = cls.getName();
		if(filteredFieldList==null){
			filteredFieldList = new ArrayList<String>();
		}
		if(filterHql==null){
			filterHql = "";
		}
		String fieldPath = "";
		if(StringUtils.equals(className,BaseArea.class.getName())||StringUtils.equals(className,"com.zk.pers.entity.PersDepartment")){
			fieldPath = filterHql;
			fieldPath = fieldPath.length()==0? "id":fieldPath +".id";
			authFiledMap.put(className,fieldPath);
		}else{
			String regexForZkEntities = "com\\.zk\\.[a-z]+\\.entity";//筛选出只包含此正则表达式的实体类
			Field[] fields = ClassUtil.getDeclaredFields(cls);
			for(Field field : fields){
				fieldPath = filterHql;
				if(null != field.getType().getPackage()){
					if(Pattern.matches(regexForZkEntities, field.getType().getPackage().getName())){
						if(!filteredFieldList.contains(field.getType().getName()+"-"+field.getName())){
							filteredFieldList.add(field.getType().getName()+"-"+field.getName());
							fieldPath = fieldPath.length()==0? field.getName() : fieldPath+"."+field.getName();
							getFilterHqlMap(field.getType(),filteredFieldList,fieldPath,authFiledMap);
						}
					}
				}
			}
		}
	}
	/**
	 * With an id, each entrance area becomes a token such as "entsGate1^Gate1^," using the same
	 * "ents" prefix that getAll parses. A temporary car type also sets isTempEditPage. nousedate
	 * is set even when no id is given.
	 */
	public String getById() {
		ParkAuthorize tempParkAuthorize=null;
		if (Validator.isNotNull(id)){
			tempParkAuthorize = biz.get(id);
			request.setAttribute("tempParkAuthorize", tempParkAuthorize);
			Set<ParkEntranceArea> parkEntranceAreaSet = tempParkAuthorize.getParkEntranceAreaSet();
			StringBuffer parkEntData = new StringBuffer();
			for (ParkEntranceArea pea : parkEntranceAreaSet) {
				parkEntData.append("ents" + pea.getName() + "^" + pea.getName() + "^"+",");
			}
			request.setAttribute("parkEntData", "".equals(parkEntData.toString()) ? "" : parkEntData);
			request.setAttribute("isEditPage","true");
			if(tempParkAuthorize.getParkCarType().getType() == ParkConstUtil.CAR_TYPE_TEMP){
				request.setAttribute("isTempEditPage","true");
			}
			request.setAttribute("editPage", true);
		}
		Timestamp nousedate = new Timestamp(System.currentTimeMillis());
		request.setAttribute("nousedate", nousedate);
		return "editPage";
	}
	
	/**
	 * Writes false when the record's car type is CAR_TYPE_TEMP and true otherwise; the id comes
	 * from the raw "id" parameter.
	 */
	public void isTempEditPage(){
		boolean isTempEditPage = true;
		String idString = request.getParameter("id");
		ParkAuthorize parkAuthorize = biz.get(Integer.parseInt(idString));
		if(parkAuthorize.getParkCarType().getType()==ParkConstUtil.CAR_TYPE_TEMP){
			isTempEditPage = false;
		}
		writerRetResult(isTempEditPage);
	}

	/**
	 * 授权信息保存更新
	 */
	@LogRequest(requestParams = {"parkCarNumber","parkEntZoneHidden"})
	@Override
	public String edit() {
		// Only a new record, one with a null id, asks saveAuthorize to add a level record; updates
		// pass false.
		String[] parkEntZoneIds = request.getParameter("parkEntZoneIds").split(",");
		boolean isAddLevelRecord=false;
		if(Validator.isNull(parkAuthorize.getId())){
			isAddLevelRecord=true;
		}
		biz.saveAuthorize(parkAuthorize,parkEntZoneIds,isAddLevelRecord);
		writerRetResult(retStr, msgStr);
		return null;
	}
	
	
	public void isTempExist(){
		// Writes false if any authorization with the temporary car type already exists, and true
		// when none does.
		boolean isTempExist = true;
		ParkAuthorize parkAuthorize = biz.findUniqueBy("parkCarType.type", ParkConstUtil.CAR_TYPE_TEMP.shortValue());
		if(Validator.isNotNull(parkAuthorize)){
			isTempExist = false;
		}
		writerRetResult(isTempExist);
	}
	
	/**
	 * 临时车授权保存更新
	 */
	@LogRequest(requestParams = {"parkCarNumber","parkEntZoneHidden"})
	public String editTemp() {
		// The car type is looked up by code "tempA" and set on entity rather than on
		// parkAuthorize, then saved with no level record.
		String[] parkEntZoneIds = request.getParameter("parkEntZoneIds").split(",");
		ParkCarType carType = parkCarTypeBiz.findUniqueBy("code", "tempA");
		entity.setParkCarType(carType);
		biz.saveAuthorize(entity,parkEntZoneIds,false);
		writerRetResult(retStr, msgStr);
		return null;
	}
	
	public String batchAdd() {
		// 过滤授权列表
		List<?> carNumberIds = parkCarNumberBiz.getCarNumberIdNotAuthorizeSet();
		// An empty list puts -1 into the page instead of an empty string; batchAddAuthorize skips
		// "-1" ids.
		if(carNumberIds.size() > 0) {
			// 把需要过滤的数据用逗号分隔开，形成一个以逗号隔开的字符串
			request.setAttribute("filterCarNumberIds", ConverterUtil.collConvertStr(carNumberIds));
		} else {
			request.setAttribute("filterCarNumberIds", -1);
		}
		Timestamp nousedate = new Timestamp(System.currentTimeMillis());
		request.setAttribute("nousedate", nousedate);
		return "batchAdd";
	}
	
	/**
	 * 批量添加车牌授权
	 * 
	 * @return
	 */
	@LogProp
	@LogDB(items = @LogDBItem(idsNameInReq = "carNumberIds", entityClass = "ParkCarNumber", entityFields = "carNumber"))
	public String batchAddAuthorize() {
		String carNumberIds = request.getParameter("carNumberIds");
		String[] parkEntZoneIds = request.getParameter("parkEntZoneIds").split(",");
		if (Validator.isNotNull(carNumberIds)) {
			try {
				// cutToArray returns groups of comma-joined ids, each split again. The catch wraps
				// the whole loop, so the first failure ends the batch and reports "500" with the
				// batch-failure key.
				List<String> carNumberArrayIds = PersPersonUtil.cutToArray(carNumberIds);
				for (int i = 0; i < carNumberArrayIds.size(); i++) {
					String[] carNumberId = carNumberArrayIds.get(i).split(",");
					for(String id : carNumberId){
						if(!id.equals("-1")){
							ParkCarNumber parkCarNumber = parkCarNumberBiz.get(Integer.parseInt(id));
							parkAuthorize.setParkCarNumber(parkCarNumber);
							biz.saveAuthorize(parkAuthorize, parkEntZoneIds,true);
						}
					}
				}
			} catch (Exception e) {
				logger.error("exception", e);
				retStr = "500";
				msgStr = "${park_authorize_batchAddFailed!}";
			}
		}
		writerRetResult(retStr, msgStr);
		return null;
	}
	
	/**
     * 取消授权
     *
     * @return
     * @throws Exception
     */
	public String logout() throws Exception {

        // The level-record update runs before deletion because it reads the loaded authorization,
        // using AUTHORIZE_CANCEL as the reason.
        for (Integer id : idsArr) {
        	ParkAuthorize parkAuthorize = biz.get(id);
				parkLevelRecordBiz.mergeFixedCarDelay(parkAuthorize, ParkConstUtil.AUTHORIZE_CANCEL,true);
				biz.deleteById(id);

        }
        
        writerRetResult(retStr, msgStr);
        return null;
    }
    
    /**
     * 判断此授权是否存在
     * 
     * @return
     */
    public String isExist() {
    	String parkCarNumber = request.getParameter("parkCarNumber");
        // The biz result for the raw car number parameter is returned as the data part of the
        // response.
        writerRetData(retStr, msgStr, biz.isExist(parkCarNumber));
        return null;
    }
    
    /**
     * 同步给设备
     * 
     * @return
     */
    public String syncAuthorizeToDev() {
    	// A non-empty result string counts as failure and is joined with the localized sync-failed
    	// text; retStr is left unchanged.
    	String result = parkBlackWhiteBiz.sendBlackWhiteToDev(ParkConstUtil.OPEN_TYPE_WHITE);
        if (!result.equals("")) {
            msgStr = result + "," + ApplicationContextUtil.getValue("park_blackWhite_syncFailed");
        } 
        writerRetResult(retStr, msgStr);
        return null;
    }
    
    
	public ParkAuthorize getParkAuthorize() {
		return parkAuthorize;
	}

	public void setParkAuthorize(ParkAuthorize parkAuthorize) {
		this.parkAuthorize = parkAuthorize;
	}

}
