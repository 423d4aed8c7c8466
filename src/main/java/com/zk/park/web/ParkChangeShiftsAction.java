/*
 * Serves the shift-handover pages: a list sorted by end time, an edit form pre-filled with the
 * current user as the confirmer, a reconciliation check, the per-row action cell, and saving. Each
 * request gets a new instance, so the entity and request fields inherited from CrudAction belong
 * to one request. getById, isReconciliation and convertOpValue all load the record through biz and
 * branch on whether its financial-statements set passes Validator.isNotNull.
 */
package com.zk.park.web;

import com.zk.auth.entity.AuthUser;
import com.zk.common.util.Validator;
import com.zk.common.web.CrudAction;
import com.zk.park.biz.IParkChangeShiftsBiz;
import com.zk.park.entity.ParkChangeShifts;

import java.sql.Timestamp;

import javax.servlet.http.HttpServletRequest;

import org.apache.shiro.SecurityUtils;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * 
 * @ClassName ： ParkChangeShiftsAction.java
 * @Description : 交接班管理Action
 */

@Controller
@Scope("prototype")
public class ParkChangeShiftsAction extends CrudAction<ParkChangeShifts, IParkChangeShiftsBiz> {

	@Override
	public String getAll() {
		// Sets the sort order on the shared pager before the inherited query runs, so the newest
		// end time comes first; null is returned in place of a view name.
		pager.setOrderBy("endTime desc");
		super.getAll();
		return null;
	}
	/**
	 * @Mothod: getById
	 * @Description : 查询并跳转至交接班记录编辑界面
	 * @param @return
	 * @return 字符串
	 */
	public String getById(){
		// Without an id, "editPage" is still returned but no entity or confirmer attributes are
		// set.
		if(Validator.isNotNull(id)){
			entity = biz.get(id);
			request.setAttribute("entity", entity);
			// Expects the logged-in user to be stored under "user" in the Shiro session; the
			// confirmer fields below come from it.
			AuthUser authUser = (AuthUser) SecurityUtils.getSubject().getSession().getAttribute("user");
			//--------设置页面显示数据---------------
			request.setAttribute("opttime", new Timestamp(System.currentTimeMillis()));
			request.setAttribute("confirmUserid", authUser.getId());
			request.setAttribute("confirmUserName", authUser.getUsername());
			request.setAttribute("editPage", true);
		}
		return "editPage"; 
	}

	/**
	 * @Mothod: isReconciliation
	 * @Description : 判断交接班是否已经对账，并返回true或false
	 * @void
	 */
	public void isReconciliation(){
		// Starts as true and turns false only when the record's financial-statements set passes
		// Validator.isNotNull.
		boolean isReconciliation = true;
		String idString = request.getParameter("id");
		if(Validator.isNotNull(idString)){
			Integer idInteger = Integer.parseInt(idString);
			ParkChangeShifts parkChangeShifts = biz.get(idInteger);
			if(Validator.isNotNull(parkChangeShifts.getFinancialStatementsSet())){
				isReconciliation = false;
			}
			// The result is written only when an id parameter was sent; with no id the response is
			// left empty.
			writerRetResult(isReconciliation);
		}
	}
	
	/**
	 * @Mothod: convertOpValue
	 * @Description : 列表内容格式处理
	 * @param @param id 交接班记录编号值
	 * @param @param request
	 * @param @return
	 * @return 交接班记录操作列链接内容
	 */
	public String convertOpValue(Object id, HttpServletRequest request) {
		entity = biz.get(Integer.parseInt(id.toString()));
		String opHtml = "";
		// The reconcile link is shown only when the statements set fails Validator.isNotNull;
		// otherwise grey text is shown. The (rootPath), (id) and ${...} tokens stay literal in the
		// returned HTML.
		if(!Validator.isNotNull(entity.getFinancialStatementsSet())){
			opHtml = "&#160;<a href=\"javascript:openWindow('(rootPath)/parkChangeShiftsAction!getById.action?id=(id)^0^0^750^380^${park_changeShifts_reconciliation!}')\">${park_changeShifts_reconciliation!}</a>";
		}else{
			opHtml="<p style='color:#999'>${park_financialStatementsed!}</p>";
		}
		return opHtml;
	}
	/**
	 * @Mothod: edit
	 * @Description : 修改交接班记录
	 * @void
	 */
	public String edit(){
		// Merges the form-bound entity, then writes the inherited retStr/msgStr pair as the
		// response.
		biz.merge(entity);
		
		writerRetResult(retStr, msgStr);
		return null;
		}
}
