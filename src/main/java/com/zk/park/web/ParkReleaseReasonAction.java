/*
 * Serves release reasons. getReason writes every reason, ordered by id, as a JSON array under
 * "item". edit merges the submitted entity and always answers "ok". del deletes the records named
 * in idsArr. The annotations log the request's entity.name on edit and the name field of the
 * deleted entities on del.
 */
package com.zk.park.web;

import com.zk.base.util.JSONObjectUtil;
import com.zk.common.aop.annotation.LogDB;
import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.util.Validator;
import com.zk.common.web.CrudAction;
import com.zk.park.biz.IParkReleaseReasonBiz;
import com.zk.park.entity.ParkReleaseReason;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
public class ParkReleaseReasonAction extends CrudAction<ParkReleaseReason, IParkReleaseReasonBiz> {
    public String getReason() {
        List<ParkReleaseReason> parkReleaseReasonList = new ArrayList<ParkReleaseReason>();
        // The empty list created above is replaced at once. If Validator treats the result as
        // null, the client receives an empty JSON object.
        parkReleaseReasonList = biz.getAll("id", true);

        JSONObject fieldsJson = new JSONObject();
        if (Validator.isNotNull(parkReleaseReasonList)) {
            try {
                fieldsJson.put("item", JSONObjectUtil.listToArray(parkReleaseReasonList));
            } catch (JSONException e) {
                logger.error("JSONException:", e);
            }
        }
        printWriter(fieldsJson);
        return null;
    }

    @LogRequest(requestParams = "entity.name")
    public String edit() {
        // There is no validation before the merge, so a failing merge throws before "ok" is set.
        biz.merge(entity);
        retStr = "ok";
        writerRetResult(retStr, msgStr);
        return null;
    }

    @LogDB(items = {@LogDBItem(entityClass = "{entityClass}", entityFields = "name")})
    public String del() {
        biz.deleteByIds(idsArr);
        writerRetResult(retStr, msgStr);
        return null;
    }
}
