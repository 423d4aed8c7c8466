/*
 * Loads park-sql.xml as XML properties and, for each key, fills the format placeholders with fixed
 * values and picks native SQL or HQL. It then binds any positional parameters by type and runs the
 * text inside a transaction marked rollback-only. A failure is rethrown as an AssertionError that
 * names the key.
 */
package com.zk.park.dao;

import com.zk.common.dao.generic.BaseDao;
import com.zk.park.ParkTestSupport;

import java.io.InputStream;
import java.sql.Timestamp;
import java.util.Properties;

import org.hibernate.Session;
import org.hibernate.query.Query;
import org.hibernate.type.Type;
import org.junit.Test;

/** Runs every text of park-sql.xml once, the way its callers do, so that a text that does not parse or run fails. */
public class NamedQueriesTest extends ParkTestSupport {

    @Test
    public void everyNamedQueryRuns() throws Exception {
        Properties queries = new Properties();
        try (InputStream in = getClass().getResourceAsStream("/park-sql.xml")) {
            queries.loadFromXML(in);
        }
        for (String key : queries.stringPropertyNames()) {
            String text = queries.getProperty(key).trim();
            // These two texts take ordered format arguments, eight and three, so they get explicit
            // values instead of the generic replacement.
            if (key.endsWith("isExistTime")) {
                text = String.format(text, "08:00:00", "09:00:00", "08:00:00", "09:00:00", "08:00:00", "09:00:00", "and psd.id <> 5", "1");
            } else if (key.endsWith("getShiftByNowTime")) {
                text = String.format(text, "08:00:00", "08:00:00", "1");
            } else {
                // Quoted placeholders, with or without an index such as 1$, become a timestamp
                // literal and the rest become 1; the quoted ones are replaced first, or '%s' would
                // turn into '1'.
                text = text.replaceAll("'%(\\d\\$)?s'", "'2026-12-12 08:00:00'").replaceAll("%(\\d\\$)?s", "1");
            }
            String sql = text;
            try {
                inTransaction(() -> {
                    run(sessionFactory.getCurrentSession(), sql);
                    // Rollback-only keeps inserts, updates and deletes from leaving rows.
                    sessionFactory.getCurrentSession().getTransaction().setRollbackOnly();
                    return null;
                });
            } catch (RuntimeException e) {
                throw new AssertionError(key + ": " + e.getMessage(), e);
            }
        }
    }

    private void run(Session session, String text) {
        // A text naming a park_ table with a space before it is taken as native SQL, and any other
        // text as HQL.
        boolean nativeSql = text.contains(" park_");
        Query<?> query = nativeSql ? session.createNativeQuery(BaseDao.numberParameters(text))
                : session.createQuery(BaseDao.numberParameters(text));
        for (int i = 1; text.indexOf('?') >= 0 && i <= query.getParameterMetadata().getPositionalParameterCount(); i++) {
            // Native parameters here are ids; an HQL parameter whose type the query does not fix is text.
            Type type = nativeSql ? null : query.getParameterMetadata().getQueryParameter(i).getHibernateType();
            Class<?> javaType = type != null ? type.getReturnedClass() : nativeSql ? Integer.class : String.class;
            // The value is chosen by type: text gets "1", Short gets 1 as a short, any Date
            // subtype gets the current time, and everything else gets the integer 1.
            query.setParameter(i, javaType == String.class ? "1" : javaType == Short.class ? (Object) (short) 1
                    : java.util.Date.class.isAssignableFrom(javaType) ? new Timestamp(System.currentTimeMillis()) : (Object) 1);
        }
        // The match ignores case and spans lines, so a text starting with insert, update or delete
        // runs as an update and everything else is listed.
        if (text.matches("(?is)^(insert|update|delete).*")) {
            query.executeUpdate();
        } else {
            query.list();
        }
    }
}
