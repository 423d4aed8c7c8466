/*
 * Keeps a static registry of open WebSocket connections on "/charging" and broadcasts text to all
 * of them. Opening a connection adds its instance to the shared set, and closing it removes the
 * instance. Incoming messages are only logged. sendMsg can be called from anywhere: it writes to
 * each session in turn, drops any client whose send fails, closes that client's session, and
 * broadcasts a departure notice to those left.
 */
package com.zk.park.web;

import com.zk.common.util.GsonUtil;

import java.io.IOException;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.websocket.OnClose;
import javax.websocket.OnError;
import javax.websocket.OnMessage;
import javax.websocket.OnOpen;
import javax.websocket.Session;
import javax.websocket.server.ServerEndpoint;

import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

/**
 * 停车收费实时数据推送WebSocket服务
 * 
 */
@ServerEndpoint("/charging")
public class ParkChargingWebSocket {

    /**
     * The copy-on-write set lets sendMsg remove a client while other threads iterate over the set.
     */
    private static final Logger loger = Logger.getLogger(ParkChargingWebSocket.class);
    // 存放所有在线客户端的集合
    public static final Set<ParkChargingWebSocket> onlineUsers = new CopyOnWriteArraySet<ParkChargingWebSocket>();
    // 客户端名称
    private String nickname;
    // 存放客户端和服务器连接的session对象
    private Session session;
    
    /**
     * 初始化
     * 
     * @param session
     */
    @OnOpen
    public void OnOpen(Session session) {
        // The session is stored before registration, so a broadcast never meets a registered
        // client without one.
        this.session = session;
        onlineUsers.add(this);
    }
    

    /**
     * 接收客户端消息并记录日志
     * 
     * @param message
     */
    @OnMessage
    public void receiveMessage(String message) {
    	
        // The message text is ignored; one log line is written for each connected client.
        for (ParkChargingWebSocket wbSocket : onlineUsers) {
        	loger.info("********link***************");
        }
    }

    /**
     * 关闭客户端连接后的操作
     * 
     * @param session
     */
    @OnClose
    public void onClose(Session session) {
        // Removing the instance stops later broadcasts from reaching the closed session.
        onlineUsers.remove(this);
        loger.info("********destory***************");
    }

    /**
     * 获取session
     * 
     * @return
     */
    public Session getSession() {
        return session;
    }

    public void setSession(Session session) {
        this.session = session;
    }

    @OnError
    public void onError(Throwable t) throws Throwable {
    	loger.error("错误: " + t.toString(), t);
    }
    
    /**
     * 此方法用来向所有WebSocket客户端发送消息
     * @param cheOutInfo
     */
    public static void sendMsg(String cheOutInfo){
    	// Each send is locked on its client object, so concurrent broadcasts cannot interleave
    	// writes on one session.
    	for (ParkChargingWebSocket client : ParkChargingWebSocket.onlineUsers) {
            try {
                synchronized (client) {
                    client.getSession().getBasicRemote().sendText(cheOutInfo);
                }
            } catch (IOException e) {
            	loger.debug("错误: 消息发送失败!", e);
    			// The client is removed before the notice is broadcast, so the recursive sendMsg
    			// call does not try it again.
    			onlineUsers.remove(client);
                try {
                    client.getSession().close();
                    String message;
					JSONObject msgJson = new JSONObject();
                    // The notice text goes into both msgType and msgInfo and is sent to the
                    // remaining clients through the same method.
                    message = String.format("* %s %s", client.nickname, " from websocket 已经离开...");
                    msgJson.put("msgType", message);
                    msgJson.put("msgInfo", message);
					sendMsg(GsonUtil.toJson(msgJson));
                } catch (IOException e1) {
                } catch (JSONException e1) {
					e1.printStackTrace();
				}
            }
        }
    }
}
