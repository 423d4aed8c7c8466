// Stand-in for the host platform's list page: paging, sort, extra joins and conditions, and the list HQL built from them.
package com.zk.common.dao.generic.support;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("rawtypes")
public class Page {
    private int pageNo = 1;
    private int pageSize = 20;
    private List result = new ArrayList();
    private String orderBy = "";
    private String orderType = "";
    private final List<String> joinTableHql = new ArrayList<>();
    private final List<String> connectHql = new ArrayList<>();

    public void putJoinTableHql(String hql) {
        joinTableHql.add(hql);
    }

    public void putConnectHql(String hql) {
        connectHql.add(hql);
    }

    /**
     * "from X e <joins> where 1=1 <conditions> <connect fragments>" for entity X with alias e; each
     * condition and fragment starts with "and".
     */
    public String getFromHql(String entityName, List<String> conditions) {
        StringBuilder hql = new StringBuilder(" from " + entityName + " e");
        for (String join : joinTableHql) {
            hql.append(' ').append(join.trim());
        }
        hql.append(" where 1=1");
        for (String condition : conditions) {
            hql.append(' ').append(condition.trim());
        }
        for (String fragment : connectHql) {
            hql.append(' ').append(fragment.trim());
        }
        return hql.toString();
    }

    /** " order by e.<orderBy> <orderType>", by id when unsorted; orderBy may carry its own direction. */
    public String getOrderHql() {
        if (orderBy.isEmpty()) {
            return " order by e.id";
        }
        return " order by e." + orderBy.trim() + (orderBy.trim().contains(" ") ? "" : " " + orderType);
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public List getResult() {
        return result;
    }

    public void setResult(List result) {
        this.result = result;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy == null ? "" : orderBy;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType == null ? "" : orderType;
    }

    /** The stand-in filters no list by the user's authority, so the setting is not kept. */
    public void setIsAuthFilter(boolean isAuthFilter) {
    }
}
