/*
 * Holds app-wide settings as static fields: fixed endpoint URLs and preference keys, plus mutable
 * values such as userName, which YsdkUtil sets on login and reads when paying.
 */
package rendavik.cs.com.rendavik.common;

public class Constants {
	public static final int HTTP_REQUEST_TIMEOUT = 1014;
	public static String IMAGEURL = "/mouse/sdcard/test/";
	public static String SP="sp";
	public static String ISFIRST="isFirst";
	
	public static String CHANNID="";
	public static String SERVICE_URL="";
	public static String Login= "http://game.example/api/app_yxbb.php?act=login";
	public static String ALIPAYURL= "http://game.example/h5/pay.php";
	public static String URL_COMMIT_LOG= "http://game.example/form/submit.php?";
	public static String URL_GET_GAMEURL = "https://game.example/h5/api/sdk.php?";

	public static String userName;

}
