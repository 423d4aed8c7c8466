/*
 * Exposes the shared Redis client from Redis.getInstance() as static methods, so parking code can
 * reach Redis without holding an instance. Most methods pass their arguments straight to the
 * same-named method on that client, while hdel and hset map onto delFromHash and setValueToHash.
 * The pipeline helpers act on a Pipeline obtained from pipelined(): multi opens a transaction on
 * it, and syncAndReturnAll or discard finish it. Both of those return without doing anything when
 * given null.
 */
package com.zk.park.util;

import com.zk.common.util.Redis;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.codehaus.jettison.json.JSONObject;

import redis.clients.jedis.Pipeline;
import redis.clients.jedis.Response;

public class ParkRedisUtil{
	
	/**
	 * Fetched once when the class loads and shared by every caller, since all methods here go
	 * through this one object.
	 */
	private static Redis redis = Redis.getInstance();
	
	public static String get(String key) {
		return redis.get(key);
	}
	public static JSONObject getJson(String key) {
		return redis.getJson(key);
	}
	
	public static boolean set(String key, String value) {
		return redis.set(key, value);
	}
	
	public static Pipeline pipelined(){
		return redis.pipelined();
	}
	
	public static boolean exists(String key){
		return redis.exists(key);
	}
	
	public static void expire(String key, int time) {
		redis.expire(key, time);
	}
	
	public static Set<String> smembers(String key){
		return redis.smembers(key);
	}
	
	public static boolean rpush(String key, String data){
		return redis.rpush(key, data);
	}
	
	public static Long del(String ... keys){
		return redis.del(keys);
	}
	
	public static boolean sadd(String key, String ... members){
		return redis.sadd(key, members);
	}
	
	public static void hmset(String key, Map<String, String> hashMap){
		redis.hmset(key, hashMap);
	}
	
	public static Set<String> keys(String key){
		return redis.keys(key);
	}
	
	public static Map<String, String> hgetAll(String key){
		return redis.hgetAll(key);
	}
	
	public static void srem(String key, String ... members){
		redis.srem(key, members);
	}
	
	public static boolean setJson(JSONObject value){
		return redis.setJson(value);
	}
	
	public static boolean setJson(String key, JSONObject value){
		return redis.setJson(key, value);
	}
	
	/**
	 * 向集合插入数据
	 */
	public static void saddSet(String key, Set<String> strSet){
		redis.saddSet(key, strSet);
	}
	
	public static Redis.RedisTransaction getTrans(String ... keys){
		return redis.getTrans(keys);
	}
	
	/**
	 * Calls multi on the given pipeline directly rather than through the shared client, so unlike
	 * the two helpers below it needs a non-null pipeline.
	 */
	public static Response<String> multi(Pipeline pipeline){
		return pipeline.multi();
	}
	
	/**
	 * Sends the queued commands and waits for the replies, then drops them, so callers get no
	 * per-command results from this method.
	 */
	public static void syncAndReturnAll(Pipeline pipeline){
		if(pipeline!=null){
			pipeline.syncAndReturnAll();
		}
	}
	
	public static void discard(Pipeline pipeline){
		if(pipeline!=null){
			pipeline.discard();
		}
	}
	
	public static Long hdel(String key, String field){
		return redis.delFromHash(key, field);
	}
	
	public static boolean hset(String key, String field, String value){
		return redis.setValueToHash(key, field, value);
	}
	
	public static List<String> hmget(String key, String ... fields){
		return redis.hmget(key, fields);
	}
	
	public static Set<String> hkeys(String key){
		return redis.hkeys(key);
	}
}
