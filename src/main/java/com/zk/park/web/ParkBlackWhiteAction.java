/*
 * Serves the black/white list plate records: getById puts one record into request attributes for
 * the edit page, edit stamps and saves a record, del removes the selected ids, and
 * syncBlackWhitelist asks the business layer to push the list to devices. The id, idsArr, entity,
 * retStr, msgStr and request fields come from CrudAction. Prototype scope gives each lookup its
 * own instance, so these fields are not shared. edit, del and sync write their reply through
 * writerRetResult and return null.
 */
package com.zk.park.web;

import com.zk.auth.util.AuthPermUtil;
import com.zk.common.aop.annotation.LogDB;
import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.Validator;
import com.zk.common.web.CrudAction;
import com.zk.park.biz.IParkBlackWhiteBiz;
import com.zk.park.biz.IParkDeviceBiz;
import com.zk.park.entity.ParkBlackWhite;

import java.sql.Timestamp;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
public class ParkBlackWhiteAction extends CrudAction<ParkBlackWhite, IParkBlackWhiteBiz> {
    @Autowired
    private IParkDeviceBiz parkDeviceBiz;

    public String getById() {
        if (Validator.isNotNull(this.id)) {
            this.entity = this.biz.get(this.id);

            String carNumber = this.entity.getCarNumber();
            String carArea = this.entity.getCarArea();
            String sysLaug = ApplicationContextUtil.getValue("system.language");
            String parkPlateNumber = carNumber;
            if ("zh_CN".equals(sysLaug)) {
                // Under zh_CN the stored area prefix is cut off so that only the rest of the plate
                // is shown. For example, carNumber "XA12345" with carArea "X" gives "A12345".
                // Other languages show the full number. This matches ParkCarNumberAction.edit,
                // which stores the first character as the area.
                parkPlateNumber = carNumber.substring(carArea.length(), carNumber.length());
            }
            request.setAttribute("parkPlateNumber", parkPlateNumber);
            this.request.setAttribute("parkBlackWhite", this.entity);
            this.request.setAttribute("editPage", true);
        }
        return "editPage";
    }

    /**
     * 编辑，添加黑白名单车牌记录
     * 
     * @return result
     */
    @LogRequest(requestParams = "entity.carNumber")
    public String edit() {
        // Create time and operator are set again on every save, so editing an existing record
        // overwrites when and by whom it was created.
        this.entity.setCreateTime(new Timestamp(System.currentTimeMillis()));
        this.entity.setCreateOperator(AuthPermUtil.getUsername());
        this.biz.merge(this.entity);
        writerRetResult(retStr, msgStr);
        return null;
    }

    /**
     * 删除，删除黑白名单车牌记录
     */
    @LogDB(items = @LogDBItem(entityClass = "{entityClass}", entityFields = "carNumber"))
    public String del() {
        this.biz.deleteByIds(this.idsArr);
        writerRetResult(retStr, msgStr);
        return null;
    }

    /**
     * 同步黑白名单到设备
     */
    public String syncBlackWhitelist() {
        String state = request.getParameter("state");
        // state must be a numeric string, because Short.valueOf throws on a missing or non-numeric
        // value.
        String result = this.biz.sendBlackWhiteToDev(Short.valueOf(state));
        // An empty result counts as success and leaves msgStr unchanged. Any other result is put
        // in front of the sync-failed message.
        if (!result.equals("")) {
            msgStr = result + "," + ApplicationContextUtil.getValue("park_blackWhite_syncFailed");
        }

        writerRetResult(retStr, msgStr);
        return null;

    }

}
