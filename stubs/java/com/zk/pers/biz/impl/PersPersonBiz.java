// Stand-in for the host platform's person service: saves, deletes and imports persons, and runs every person hook as it goes.
package com.zk.pers.biz.impl;

import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.util.StringUtil;
import com.zk.common.util.Validator;
import com.zk.pers.biz.IPersPersonBiz;
import com.zk.pers.dao.PersCardDao;
import com.zk.pers.dao.PersPersonDao;
import com.zk.pers.entity.PersCard;
import com.zk.pers.entity.PersPerson;
import com.zk.pers.innerinvoke.PersPersonInnerInvokeAbstract;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Service;

@Service
public class PersPersonBiz extends BaseBiz<PersPerson, PersPersonDao> implements IPersPersonBiz {
    @Autowired
    private PersCardDao persCardDao;
    @Autowired
    private ApplicationContext context;

    @Override
    public PersPerson getPersonByPin(String pin) {
        return findUniqueBy("pin", pin);
    }

    /** The modules' person hooks (looked up when used: they depend on this service). */
    private Collection<PersPersonInnerInvokeAbstract> hooks() {
        return context.getBeansOfType(PersPersonInnerInvokeAbstract.class).values();
    }

    private static void defaults(PersPerson person) {
        if (person.getPersonType() == null) {
            person.setPersonType((short) 0);
        }
        if (person.getStatus() == null) {
            person.setStatus((short) 0);
        }
    }

    /** Saves the person and its card (if new to it), then hands the form's fields and the id to every hook's edit. */
    @Override
    public PersPerson editPerson(PersPerson person, String cardNo, Map<String, Object> params) {
        defaults(person);
        person = dao.merge(person);
        if (Validator.isNotNull(cardNo) && persCardDao.findUniqueByProperties(new String[] {"person.id", "cardNo"},
                new Object[] {person.getId(), cardNo}) == null) {
            PersCard card = new PersCard();
            card.setCardNo(cardNo);
            card.setPerson(person);
            persCardDao.save(card);
        }
        params.put("id", person.getId());
        for (PersPersonInnerInvokeAbstract hook : hooks()) {
            hook.edit(person, params);
        }
        return person;
    }

    /** Every hook's delRealById first (a refusal deletes nothing), then the persons' cards and the persons. */
    @Override
    public void delPersons(String ids) {
        Map<String, Object> params = new HashMap<>();
        params.put("ids", ids);
        for (PersPersonInnerInvokeAbstract hook : hooks()) {
            hook.delRealById(params);
        }
        List<Integer> idList = StringUtil.stringToList(ids);
        persCardDao.delete(persCardDao.findIn("person.id", idList));
        dao.delete(dao.findIn("id", idList));
    }

    /**
     * Saves the persons (a known pin updates that person), then tells every hook: importPersonData with the
     * persons and the updated pins, or, for an import made for another module (curSystem), saveImportPerson
     * with the new persons' ids.
     */
    @Override
    public void importPersons(List<PersPerson> persons, String curSystem) {
        List<PersPerson> saved = new ArrayList<>();
        Set<String> updatePins = new HashSet<>();
        List<String> newIds = new ArrayList<>();
        for (PersPerson person : persons) {
            PersPerson stored = getPersonByPin(person.getPin());
            if (stored != null) {
                stored.setName(person.getName());
                stored.setLastName(person.getLastName());
                updatePins.add(person.getPin());
                saved.add(stored);
            } else {
                defaults(person);
                dao.save(person);
                newIds.add(person.getId().toString());
                saved.add(person);
            }
        }
        Map<String, Object> params = new HashMap<>();
        if (Validator.isNull(curSystem)) {
            params.put("persons", saved);
            params.put("updatePins", updatePins);
        } else {
            params.put("ids", String.join(",", newIds));
            params.put("curSystem", curSystem);
        }
        for (PersPersonInnerInvokeAbstract hook : hooks()) {
            if (Validator.isNull(curSystem)) {
                hook.importPersonData(params);
            } else {
                hook.saveImportPerson(params);
            }
        }
    }
}
