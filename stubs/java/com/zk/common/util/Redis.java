// Stand-in for the host platform's Redis client: Jedis on the server that redis.host and redis.port name.
package com.zk.common.util;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;
import redis.clients.jedis.Pipeline;

public class Redis {
    private static final Redis INSTANCE = new Redis();
    private final JedisPool pool;

    /** Not used by the module: no transaction is ever opened. */
    public static class RedisTransaction {
    }

    private Redis() {
        pool = new JedisPool(new JedisPoolConfig(), PropertiesUtil.getValue("redis.host"),
                Integer.parseInt(PropertiesUtil.getValue("redis.port")));
    }

    public static Redis getInstance() {
        return INSTANCE;
    }

    private <R> R call(Function<Jedis, R> action) {
        try (Jedis jedis = pool.getResource()) {
            return action.apply(jedis);
        }
    }

    public String get(String key) {
        return call(j -> j.get(key));
    }

    public boolean set(String key, String value) {
        return "OK".equals(call(j -> j.set(key, value)));
    }

    public boolean exists(String key) {
        return call(j -> j.exists(key));
    }

    public void expire(String key, int seconds) {
        call(j -> j.expire(key, seconds));
    }

    public Long del(String... keys) {
        return keys.length == 0 ? 0L : call(j -> j.del(keys));
    }

    public Set<String> keys(String pattern) {
        return call(j -> j.keys(pattern));
    }

    /** The JSON stored under the key, or null when there is none. */
    public JSONObject getJson(String key) {
        String value = get(key);
        try {
            return value == null ? null : new JSONObject(value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean setJson(String key, JSONObject value) {
        return set(key, value.toString());
    }

    public boolean setJson(JSONObject value) {
        throw new UnsupportedOperationException("setJson without a key");
    }

    public Pipeline pipelined() {
        throw new UnsupportedOperationException("pipelined");
    }

    public Set<String> smembers(String key) {
        return call(j -> j.smembers(key));
    }

    public boolean rpush(String key, String value) {
        return call(j -> j.rpush(key, value)) > 0;
    }

    public boolean sadd(String key, String... members) {
        return call(j -> j.sadd(key, members)) > 0;
    }

    public void srem(String key, String... members) {
        call(j -> j.srem(key, members));
    }

    public void saddSet(String key, Set<String> members) {
        sadd(key, members.toArray(new String[0]));
    }

    public void hmset(String key, Map<String, String> hash) {
        call(j -> j.hmset(key, hash));
    }

    public Map<String, String> hgetAll(String key) {
        return call(j -> j.hgetAll(key));
    }

    public Long delFromHash(String key, String field) {
        return call(j -> j.hdel(key, field));
    }

    public boolean setValueToHash(String key, String field, String value) {
        return call(j -> j.hset(key, field, value)) >= 0;
    }

    public List<String> hmget(String key, String... fields) {
        return call(j -> j.hmget(key, fields));
    }

    public Set<String> hkeys(String key) {
        return call(j -> j.hkeys(key));
    }

    public RedisTransaction getTrans(String... keys) {
        throw new UnsupportedOperationException("getTrans");
    }
}
