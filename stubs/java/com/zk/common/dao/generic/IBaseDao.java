// Stand-in for the host platform's generic DAO interface.
package com.zk.common.dao.generic;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

@SuppressWarnings("rawtypes")
public interface IBaseDao<T> {
    T get(Integer id);

    List<T> getAll();

    List<T> getAll(String orderBy, boolean asc);

    List<T> findBy(String property, Object value);

    List<T> findBy(String property, Object value, String orderBy, boolean asc);

    List<T> findBy(String[] properties, Object[] values);

    List<T> findBy(String[] properties, Object[] values, String orderBy, boolean asc);

    T findUniqueBy(String property, Object value);

    T findUniqueByProperty(String property, Object value);

    T findUniqueByProperties(String[] properties, Object[] values);

    List<T> findIn(String property, Collection<?> values);

    List find(String hql, Object... values);

    List findBySQL(String sql, Object... values);

    Integer countByHql(String hql, Object... values);

    int excuteHql(String hql, Object... values);

    int excuteSQL(String sql);

    T merge(T entity);

    void save(T entity);

    void save(List<T> entities);

    void addBatchTransaction(List<T> entities);

    void delete(T entity);

    void delete(List<T> entities);

    void deleteById(Integer id);

    void deleteByIds(Serializable[] ids);

    void deleteAll();

    boolean isExist(T example);
}
