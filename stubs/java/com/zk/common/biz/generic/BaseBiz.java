// Stand-in for the host platform's generic service: the DAO's surface in Spring transactions.
package com.zk.common.biz.generic;

import com.zk.common.dao.generic.IBaseDao;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;

@Transactional
@SuppressWarnings("rawtypes")
public class BaseBiz<T, D extends IBaseDao<T>> implements IBaseBiz<T> {
    @Autowired
    protected D dao;

    @Override
    public T get(Integer id) {
        return dao.get(id);
    }

    @Override
    public List<T> getAll() {
        return dao.getAll();
    }

    @Override
    public List<T> getAll(String orderBy, boolean asc) {
        return dao.getAll(orderBy, asc);
    }

    @Override
    public List<T> findBy(String property, Object value) {
        return dao.findBy(property, value);
    }

    @Override
    public List<T> findBy(String property, Object value, String orderBy, boolean asc) {
        return dao.findBy(property, value, orderBy, asc);
    }

    @Override
    public List<T> findBy(String[] properties, Object[] values) {
        return dao.findBy(properties, values);
    }

    @Override
    public List<T> findBy(String[] properties, Object[] values, String orderBy, boolean asc) {
        return dao.findBy(properties, values, orderBy, asc);
    }

    @Override
    public T findUniqueBy(String property, Object value) {
        return dao.findUniqueBy(property, value);
    }

    @Override
    public T findUniqueByProperty(String property, Object value) {
        return dao.findUniqueByProperty(property, value);
    }

    @Override
    public T findUniqueByProperties(String[] properties, Object[] values) {
        return dao.findUniqueByProperties(properties, values);
    }

    @Override
    public List<T> findIn(String property, Collection<?> values) {
        return dao.findIn(property, values);
    }

    @Override
    public List find(String hql, Object... values) {
        return dao.find(hql, values);
    }

    public List findBySQL(String sql, Object... values) {
        return dao.findBySQL(sql, values);
    }

    public int excuteHql(String hql) {
        return dao.excuteHql(hql);
    }

    public int excuteSQL(String sql) {
        return dao.excuteSQL(sql);
    }

    @Override
    public T merge(T entity) {
        return dao.merge(entity);
    }

    @Override
    public void save(T entity) {
        dao.save(entity);
    }

    @Override
    public void save(List<T> entities) {
        dao.save(entities);
    }

    @Override
    public void addBatchTransaction(List<T> entities) {
        dao.addBatchTransaction(entities);
    }

    @Override
    public void delete(T entity) {
        dao.delete(entity);
    }

    @Override
    public void delete(List<T> entities) {
        dao.delete(entities);
    }

    @Override
    public void deleteById(Integer id) {
        dao.deleteById(id);
    }

    @Override
    public void deleteByIds(Serializable[] ids) {
        dao.deleteByIds(ids);
    }

    @Override
    public void deleteAll() {
        dao.deleteAll();
    }

    @Override
    public boolean isExist(T example) {
        return dao.isExist(example);
    }
}
