// Stand-in for the host platform's generic DAO: HQL, SQL and Criteria on the SessionFactory's current session.
package com.zk.common.dao.generic;

import com.zk.common.dao.generic.support.Page;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Criterion;
import org.hibernate.metadata.ClassMetadata;
import org.hibernate.query.Query;
import org.hibernate.type.Type;
import org.springframework.beans.PropertyAccessorFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.GenericTypeResolver;

@SuppressWarnings({"rawtypes", "unchecked"})
public class BaseDao<T> implements IBaseDao<T> {
    protected final Class<T> entityClass;
    @Autowired
    protected SessionFactory sessionFactory;

    public BaseDao() {
        entityClass = (Class<T>) GenericTypeResolver.resolveTypeArgument(getClass(), BaseDao.class);
    }

    protected Session getSession() {
        return sessionFactory.getCurrentSession();
    }

    private String entityName() {
        return entityClass.getSimpleName();
    }

    /** Legacy "?" parameters become JPA-style "?1", "?2", ... outside quoted text. */
    public static String numberParameters(String hql) {
        StringBuilder out = new StringBuilder();
        boolean quoted = false;
        int n = 0;
        for (char c : hql.toCharArray()) {
            if (c == '\'') {
                quoted = !quoted;
            }
            out.append(c);
            if (c == '?' && !quoted) {
                out.append(++n);
            }
        }
        return out.toString();
    }

    protected Query createQuery(String hql, Object... values) {
        Query query = getSession().createQuery(numberParameters(hql));
        for (int i = 0; i < values.length; i++) {
            query.setParameter(i + 1, values[i]);
        }
        return query;
    }

    @Override
    public T get(Integer id) {
        return id == null ? null : getSession().get(entityClass, id);
    }

    @Override
    public List<T> getAll() {
        return getAll("id", true);
    }

    @Override
    public List<T> getAll(String orderBy, boolean asc) {
        return findBy(new String[0], new Object[0], orderBy, asc);
    }

    @Override
    public List<T> findBy(String property, Object value) {
        return findBy(new String[] {property}, new Object[] {value}, null, true);
    }

    @Override
    public List<T> findBy(String property, Object value, String orderBy, boolean asc) {
        return findBy(new String[] {property}, new Object[] {value}, orderBy, asc);
    }

    @Override
    public List<T> findBy(String[] properties, Object[] values) {
        return findBy(properties, values, null, true);
    }

    /** Rows whose property paths all equal the values (a null value matches a null property). */
    @Override
    public List<T> findBy(String[] properties, Object[] values, String orderBy, boolean asc) {
        StringBuilder hql = new StringBuilder("select e from " + entityName() + " e where 1=1");
        List<Object> args = new ArrayList<>();
        for (int i = 0; i < properties.length; i++) {
            if (values[i] == null) {
                hql.append(" and e.").append(properties[i]).append(" is null");
            } else {
                hql.append(" and e.").append(properties[i]).append(" = ?");
                args.add(values[i]);
            }
        }
        if (orderBy != null) {
            hql.append(" order by e.").append(orderBy).append(asc ? " asc" : " desc");
        }
        return find(hql.toString(), args.toArray());
    }

    @Override
    public T findUniqueBy(String property, Object value) {
        return findUniqueByProperties(new String[] {property}, new Object[] {value});
    }

    @Override
    public T findUniqueByProperty(String property, Object value) {
        return findUniqueBy(property, value);
    }

    /** The first matching row, or null. */
    @Override
    public T findUniqueByProperties(String[] properties, Object[] values) {
        List<T> list = findBy(properties, values);
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public List<T> findIn(String property, Collection<?> values) {
        if (values.isEmpty()) {
            return new ArrayList<>();
        }
        return getSession().createQuery("select e from " + entityName() + " e where e." + property + " in (:values)")
                .setParameterList("values", values).list();
    }

    @Override
    public List find(String hql, Object... values) {
        return createQuery(hql, values).list();
    }

    @Override
    public List findBySQL(String sql, Object... values) {
        Query query = getSession().createNativeQuery(sql);
        for (int i = 0; i < values.length; i++) {
            query.setParameter(i + 1, values[i]);
        }
        return query.list();
    }

    @Override
    public Integer countByHql(String hql, Object... values) {
        Object count = createQuery(hql, values).uniqueResult();
        return count == null ? 0 : ((Number) count).intValue();
    }

    @Override
    public int excuteHql(String hql, Object... values) {
        return createQuery(hql, values).executeUpdate();
    }

    @Override
    public int excuteSQL(String sql) {
        return getSession().createNativeQuery(sql).executeUpdate();
    }

    @Override
    public T merge(T entity) {
        return (T) getSession().merge(entity);
    }

    @Override
    public void save(T entity) {
        getSession().saveOrUpdate(entity);
    }

    @Override
    public void save(List<T> entities) {
        for (T entity : entities) {
            save(entity);
        }
    }

    @Override
    public void addBatchTransaction(List<T> entities) {
        save(entities);
    }

    @Override
    public void delete(T entity) {
        getSession().delete(entity);
    }

    @Override
    public void delete(List<T> entities) {
        for (T entity : entities) {
            delete(entity);
        }
    }

    @Override
    public void deleteById(Integer id) {
        T entity = get(id);
        if (entity != null) {
            delete(entity);
        }
    }

    /** Integer or String ids. */
    @Override
    public void deleteByIds(Serializable[] ids) {
        for (Serializable id : ids) {
            deleteById(Integer.valueOf(id.toString().trim()));
        }
    }

    @Override
    public void deleteAll() {
        delete(getAll());
    }

    /**
     * Whether another stored row has the same values as the example's non-empty simple properties
     * and single-valued links; the example's own row (its id) does not count.
     */
    @Override
    public boolean isExist(T example) {
        ClassMetadata meta = sessionFactory.getClassMetadata(entityClass);
        StringBuilder hql = new StringBuilder("select count(e) from " + entityName() + " e where 1=1");
        List<Object> args = new ArrayList<>();
        String[] names = meta.getPropertyNames();
        Type[] types = meta.getPropertyTypes();
        for (int i = 0; i < names.length; i++) {
            Object value = meta.getPropertyValue(example, names[i]);
            if (types[i].isCollectionType() || value == null || "".equals(value)) {
                continue;
            }
            if (types[i].isEntityType()) {
                value = PropertyAccessorFactory.forBeanPropertyAccess(value).getPropertyValue("id");
                if (value == null) {
                    continue;
                }
                hql.append(" and e.").append(names[i]).append(".id = ?");
            } else {
                hql.append(" and e.").append(names[i]).append(" = ?");
            }
            args.add(value);
        }
        Object id = PropertyAccessorFactory.forBeanPropertyAccess(example).getPropertyValue("id");
        if (id != null) {
            hql.append(" and e.id <> ?");
            args.add(id);
        }
        return countByHql(hql.toString(), args.toArray()) > 0;
    }

    /** One page of the query's rows; pageNo counts from 1. */
    public Page pagedQuery(String hql, int pageNo, int pageSize, Object... values) {
        Page page = new Page();
        page.setPageNo(pageNo);
        page.setPageSize(pageSize);
        page.setResult(createQuery(hql, values).setFirstResult((pageNo - 1) * pageSize).setMaxResults(pageSize).list());
        return page;
    }

    public Criteria createCriteria(Criterion... criterions) {
        Criteria criteria = getSession().createCriteria(entityClass);
        for (Criterion c : criterions) {
            criteria.add(c);
        }
        return criteria;
    }
}
