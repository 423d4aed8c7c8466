// Stand-in for the host platform's CRUD action: binds entity/id/ids, and serves the grid list, edit, delete and tree.
package com.zk.common.web;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.common.dao.generic.BaseDao;
import com.zk.common.dao.generic.support.Page;
import com.zk.common.util.PageUtil;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.hibernate.SessionFactory;
import org.hibernate.metadata.ClassMetadata;
import org.hibernate.type.Type;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.PropertyAccessorFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.GenericTypeResolver;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

@SuppressWarnings("unchecked")
public class CrudAction<T, B extends IBaseBiz<T>> extends BaseAction {
    protected T entity;
    @Autowired
    protected B biz;
    protected Page pager = new Page();
    protected Integer id;
    protected String ids;
    protected Integer[] idsArr;
    protected boolean isExist;
    @Autowired
    private SessionFactory sessionFactory;
    @Autowired
    private PlatformTransactionManager transactionManager;
    private final Class<T> entityClass;

    public CrudAction() {
        entityClass = (Class<T>) GenericTypeResolver.resolveTypeArguments(getClass(), CrudAction.class)[0];
        try {
            entity = entityClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public T getEntity() {
        return entity;
    }

    public void setEntity(T entity) {
        this.entity = entity;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /** Also gives idsArr, the comma list as Integers. */
    public void setIds(String ids) {
        this.ids = ids;
        List<Integer> list = new ArrayList<>();
        for (String one : ids.split(",")) {
            if (!one.trim().isEmpty()) {
                list.add(Integer.valueOf(one.trim()));
            }
        }
        this.idsArr = list.toArray(new Integer[0]);
    }

    public Page getPager() {
        return pager;
    }

    /**
     * Writes {"total":n,"rows":[...]}: the page of T (alias e) filtered by the non-empty entity.*
     * search fields (strings by "like", others by "="), the pager's joins and conditions, in the
     * pager's order. Request parameter "columns" ("hook:property,...") adds, to each row, the
     * answer of this action's column hook for the row's property value (i18n resolved, and the
     * "(rootPath)" and "(id)" tokens of links replaced).
     */
    public String getAll() {
        List<String> conditions = new ArrayList<>();
        List<Object> args = new ArrayList<>();
        BeanWrapper search = PropertyAccessorFactory.forBeanPropertyAccess(entity);
        for (Enumeration<String> names = request.getParameterNames(); names.hasMoreElements();) {
            String name = names.nextElement();
            if (!name.startsWith("entity.") || request.getParameter(name).trim().isEmpty()) {
                continue;
            }
            String path = name.substring("entity.".length());
            Object value = search.getPropertyValue(path);
            conditions.add("and e." + path + (value instanceof String ? " like ?" : " = ?"));
            args.add(value instanceof String ? "%" + value + "%" : value);
        }
        String from = pager.getFromHql(entityClass.getSimpleName(), conditions);
        JSONObject grid = new TransactionTemplate(transactionManager).execute(status -> {
            org.hibernate.query.Query<?> count = sessionFactory.getCurrentSession()
                    .createQuery(BaseDao.numberParameters("select count(distinct e)" + from));
            org.hibernate.query.Query<?> rows = sessionFactory.getCurrentSession()
                    .createQuery(BaseDao.numberParameters("select distinct e" + from + pager.getOrderHql()));
            for (int i = 0; i < args.size(); i++) {
                count.setParameter(i + 1, args.get(i));
                rows.setParameter(i + 1, args.get(i));
            }
            rows.setFirstResult((pager.getPageNo() - 1) * pager.getPageSize()).setMaxResults(pager.getPageSize());
            try {
                JSONArray array = new JSONArray();
                for (Object row : rows.list()) {
                    array.put(toRow(row));
                }
                return new JSONObject().put("total", count.uniqueResult()).put("rows", array);
            } catch (JSONException | ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
        printWriter(grid);
        return null;
    }

    private JSONObject toRow(Object row) throws JSONException, ReflectiveOperationException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        ClassMetadata meta = sessionFactory.getClassMetadata(entityClass);
        BeanWrapper bean = PropertyAccessorFactory.forBeanPropertyAccess(row);
        JSONObject json = new JSONObject().put("id", bean.getPropertyValue("id"));
        String[] names = meta.getPropertyNames();
        Type[] types = meta.getPropertyTypes();
        for (int i = 0; i < names.length; i++) {
            Object value = bean.getPropertyValue(names[i]);
            if (types[i].isCollectionType() || value == null) {
                continue;
            }
            if (types[i].isEntityType()) {
                json.put(names[i] + ".id", PropertyAccessorFactory.forBeanPropertyAccess(value).getPropertyValue("id"));
            } else {
                json.put(names[i], value instanceof Date ? format.format((Date) value) : value);
            }
        }
        String columns = request.getParameter("columns");
        if (columns != null && !columns.trim().isEmpty()) {
            for (String column : columns.split(",")) {
                String[] hookAndPath = column.trim().split(":");
                Method hook = getClass().getMethod(hookAndPath[0], Object.class, HttpServletRequest.class);
                Object answer = hook.invoke(this, bean.getPropertyValue(hookAndPath[1]), request);
                json.put(hookAndPath[0], answer == null ? null : PageUtil.i18n(answer.toString())
                        .replace("(rootPath)", request.getContextPath()).replace("(id)", String.valueOf(json.get("id"))));
            }
        }
        return json;
    }

    /** Loads entity by id when one is given; the edit page then shows it. */
    public String getById() {
        if (id != null) {
            entity = biz.get(id);
        }
        request.setAttribute("entity", entity);
        request.setAttribute("editPage", true);
        return "editPage";
    }

    public String edit() {
        biz.merge(entity);
        writerRetResult(retStr, msgStr);
        return null;
    }

    public String del() {
        biz.deleteByIds(idsArr);
        writerRetResult(retStr, msgStr);
        return null;
    }

    /** Writes {"id":0,"item":[{"id":..,"text":name,"open":1},...]} of every T. */
    public String getFieldTreeJson() throws JSONException {
        JSONArray items = new JSONArray();
        for (T one : biz.getAll()) {
            BeanWrapper bean = PropertyAccessorFactory.forBeanPropertyAccess(one);
            items.put(new JSONObject().put("id", bean.getPropertyValue("id"))
                    .put("text", bean.getPropertyValue("name")).put("open", 1));
        }
        printWriter(new JSONObject().put("id", 0).put("item", items));
        return null;
    }
}
