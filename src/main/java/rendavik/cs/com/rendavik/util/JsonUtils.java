/*
 * Maps the payment JSON sent by the web page onto a CSPayParams object.
 */
package rendavik.cs.com.rendavik.util;

import rendavik.cs.com.rendavik.app.CSPayParams;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

	/**
	 * All seven keys are required: getString throws for any missing key, and the method then
	 * returns null rather than a partly filled object, which YsdkUtil treats as bad parameters.
	 */
	public static CSPayParams getPayParams(String json) {
		CSPayParams payParams = new CSPayParams();
		
		try {
			JSONObject jb =new JSONObject(json);
			payParams.setProductName(jb.getString("product"));
			payParams.setAmount(jb.getString("amount"));
			payParams.setExtraInfo(jb.getString("extra_info"));
			payParams.setGid(jb.getString("gid"));
			payParams.setRole(jb.getString("role"));
			payParams.setSid(jb.getString("_sid"));
			payParams.setUsername(jb.getString("username"));
			
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		
		
		return payParams;
	}
}
