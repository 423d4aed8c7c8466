/*
 * Lists level records through the inherited paging and defaults to newest first by createTime when
 * no sort order was requested.
 */
package com.zk.park.web;

import com.zk.common.web.CrudAction;
import com.zk.park.biz.IParkLevelRecordBiz;
import com.zk.park.entity.ParkLevelRecord;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
public class ParkLevelRecordAction extends CrudAction<ParkLevelRecord, IParkLevelRecordBiz>  {

	@Override
	public String getAll() {
        // Only an empty string triggers the default. A null orderBy is left untouched.
        if("".equals(pager.getOrderBy())){           
        	pager.setOrderBy("createTime");
        	pager.setOrderType("desc");
        }
		return super.getAll();
	}
}
