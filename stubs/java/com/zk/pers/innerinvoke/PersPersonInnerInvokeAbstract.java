// Stand-in for the host platform's person-event hook: the personnel module calls every such bean.
package com.zk.pers.innerinvoke;

import com.zk.pers.entity.PersPerson;

import java.util.Map;

public abstract class PersPersonInnerInvokeAbstract {

    public abstract void edit(PersPerson person, Map<String, Object> parameter);

    public abstract void delFakeById(Map<String, Object> parameter);

    public abstract void delRealById(Map<String, Object> parameter);

    public abstract void updateToRecoverNormal(Map<String, Object> parameter);

    public abstract void doDimissionById(Map<String, Object> parameter);

    public abstract void saveImportPerson(Map<String, Object> params);

    public abstract void operaPersonInfo(String method, Map<String, Object> params);

    public abstract void importPersonData(Map<String, Object> params);
}
