/*
 * Gathers what a login request needs and exposes it as a form map. The constructor turns the login
 * params into a JSON string and reads the game id, IMEI, OS version, network state and phone model
 * once from the config and device utilities. build() adds fixed and empty fields to these values,
 * and CSMasterGotUserTask posts the result to the login address.
 */
package com.cs.master.entity.user;

import android.content.Context;

import com.cs.master.utils.ConfigUtil;
import com.cs.master.utils.DevicesUtil;
import com.cs.master.utils.LogUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * CS Master登陆渠道
 */
public class CSMasterLoginChannel implements Serializable {

 private static final long serialVersionUID = 1L;
 private String referer;
 private String gameId;
 private String imei;
 private String os;
 private String network;
 private String model;
 private String uuid;
 private String data;
 private String ad_param;
 private String referer_param;
 /**
  * Sent as the "platform" field of every login request.
  */
 private final String platform = "3";
 private Context mContext;
 /**
  * 构造方法
  *
  * @param cpId         渠道号(由系统提供)
  * @param loginParams  登陆参数
  */
 public CSMasterLoginChannel(Context mContext, String cpId, Map<String, String> loginParams) {
  this.mContext = mContext;

  referer = cpId;
  // The login params are turned into one JSON string here, and the request task later URL-encodes
  // it as UTF-8.
  data = getJsonToken(loginParams);//登陆参数转为JSON
  gameId = ConfigUtil.getAppgameAppId(mContext);
  imei = DevicesUtil.getIMEI(mContext);
  os = DevicesUtil.getSysVersion();
  network = DevicesUtil.buildNetworkState(mContext);
  model =DevicesUtil.getPhoneModel();
  LogUtil.e("cp:" + cpId );
  LogUtil.e("data:" + data );
  LogUtil.e("gameId:" + gameId );
 }

 /**
  * 构建登陆参数
  *
  * @return Map
  */
 public Map<String, Object> build() {
  Map<String,Object> parameter = new HashMap<String,Object>();
  parameter.put("cp", referer);
  parameter.put("data", data);
  parameter.put("game_id", gameId);
  // These three keys are always sent as empty strings, whatever the matching fields hold.
  parameter.put("referer_param", "");
  parameter.put("uuid", "");
  parameter.put("ad_param", "");
  parameter.put("device_imei", imei);
  parameter.put("device_os", os);
  parameter.put("device_network", network);
  parameter.put("device_model", model);
  // "cp" carries the cpId given to the constructor, while "referer" is read from the config each
  // time build() runs.
  parameter.put("referer", ConfigUtil.getChannelId(mContext));
  parameter.put("platform", platform);

  return parameter;
 }

 /**
  * Each map entry becomes one JSON member, so {"token":"abc"} gives {"token":"abc"} and an empty
  * map gives {}. An entry whose put throws JSONException is skipped, so the rest still go out.
  */
 private String getJsonToken(Map<String, String> loginParams) {

  JSONObject jsonObject = new JSONObject();

  for (String key : loginParams.keySet()) {
   try {
    jsonObject.put(key, loginParams.get(key));
   } catch (JSONException ignored) {
   }
  }

  String json = jsonObject.toString();
  LogUtil.e("login data-json:" + json);
  return json;
 }

}
