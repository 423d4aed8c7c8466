/*
 * Exposes the financial confirmation recorded against a shift-change record and saves edits to
 * financial statements. Each of the four lookup helpers loads the ParkChangeShifts by its numeric
 * id and walks its financial-statement set, returning one field. Because every pass of the loop
 * overwrites the result, the value comes from the last statement in the set's iteration order.
 * When the set fails Validator.isNotNull, the helper returns "". edit passes the bound entity to
 * biz.edit and writes the inherited result fields.
 */
package com.zk.park.web;

import com.zk.common.aop.annotation.LogOperateObject;
import com.zk.common.aop.annotation.LogProp;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.util.Validator;
import com.zk.common.web.CrudAction;
import com.zk.park.biz.IParkChangeShiftsBiz;
import com.zk.park.biz.IParkDailyReportBiz;
import com.zk.park.biz.IParkFinancialStatementsBiz;
import com.zk.park.biz.IParkWorkRecordBiz;
import com.zk.park.entity.ParkChangeShifts;
import com.zk.park.entity.ParkFinancialStatements;

import java.text.SimpleDateFormat;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * Logged operations from this controller are labelled with ParkChangeShifts, the record the
 * statements belong to.
 */
@Controller
@Scope("prototype")
@LogOperateObject("ParkChangeShifts")
public class ParkFinancialStatementsAction extends
		CrudAction<ParkFinancialStatements, IParkFinancialStatementsBiz> {
	@Autowired
	private IParkChangeShiftsBiz parkChangeShiftsBiz;
	@Autowired
	private IParkWorkRecordBiz parkWorkRecordBiz;
	@Autowired
	private IParkDailyReportBiz parkDailyReportBiz;

	/** 获取财务确认金额 */
	public String getConfirmMoney(Object id, HttpServletRequest request) {
		// The confirmed amount comes back as text. Each statement must have a non-null
		// confirmMoney, because toString is called on it.
		String confirmMoney = "";
		ParkChangeShifts parkChangeShifts = parkChangeShiftsBiz.get(Integer
				.parseInt(id.toString()));

		Set<ParkFinancialStatements> parkFinancialStatementsSet = parkChangeShifts
				.getFinancialStatementsSet();
		if (Validator.isNotNull(parkFinancialStatementsSet)) {
			for (ParkFinancialStatements pfs : parkFinancialStatementsSet) {
				confirmMoney = pfs.getConfirmMoney().toString();
			}
		}
		return confirmMoney;
	}

	/** 获取财务确认时间 */
	public String getConfirmopttime(Object id, HttpServletRequest request) {
		// The confirmation time is formatted as yyyy-MM-dd HH:mm:ss in 24-hour form.
		String confirmopttime = "";
		ParkChangeShifts parkChangeShifts = parkChangeShiftsBiz.get(Integer
				.parseInt(id.toString()));

		Set<ParkFinancialStatements> parkFinancialStatementsSet = parkChangeShifts
				.getFinancialStatementsSet();
		if (Validator.isNotNull(parkFinancialStatementsSet)) {
			// A new SimpleDateFormat is made on each call because that class is not thread-safe.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			for (ParkFinancialStatements pfs : parkFinancialStatementsSet) {
				confirmopttime = sdf.format(pfs.getOpttime());
			}
		}
		return confirmopttime;
	}

	/** 获取财务确认人 */
	public String getConfirmUserName(Object id, HttpServletRequest request) {
		// Returns the confirming user's name exactly as stored, which can be null if the last
		// statement has none.
		String userName = "";
		ParkChangeShifts parkChangeShifts = parkChangeShiftsBiz.get(Integer
				.parseInt(id.toString()));

		Set<ParkFinancialStatements> parkFinancialStatementsSet = parkChangeShifts
				.getFinancialStatementsSet();
		if (Validator.isNotNull(parkFinancialStatementsSet)) {
			for (ParkFinancialStatements pfs : parkFinancialStatementsSet) {
				userName = pfs.getConfirmUserName();
			}
		}
		return userName;
	}

	/** 获取财务确认备注 */
	public String getConfirmRemark(Object id, HttpServletRequest request) {
		// Returns the remark of the confirmation.
		String remark = "";
		ParkChangeShifts parkChangeShifts = parkChangeShiftsBiz.get(Integer
				.parseInt(id.toString()));

		Set<ParkFinancialStatements> parkFinancialStatementsSet = parkChangeShifts
				.getFinancialStatementsSet();
		if (Validator.isNotNull(parkFinancialStatementsSet)) {
			for (ParkFinancialStatements pfs : parkFinancialStatementsSet) {
				// Only non-null remarks overwrite the result, so the last non-null remark wins and
				// a later statement without one does not clear it.
				if (Validator.isNotNull(pfs.getRemark())) {
					remark = pfs.getRemark();
				}
			}
		}
		return remark;
	}

	/**
	 * Logs the request's confirmUserName and confirmMoney, then saves through biz.edit. retStr and
	 * msgStr are written as inherited.
	 */
	@LogProp
	@LogRequest(requestParams = "entity.confirmUserName/entity.confirmMoney")
	public String edit() {
		biz.edit(entity);
		writerRetResult(retStr, msgStr);
		return null;
	}
}
