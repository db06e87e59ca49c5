/*
 * Bridges native game code and one SdkLogic instance for login, payment, real-name lookup and
 * lifecycle events. The login, pay and real-name entry points return "1" at once and post a
 * Message to handlerMsg, and SdkMsgHandler then dispatches on the what code on the handler's
 * thread. A payment runs SDK_PAY_MSG, then an optional login-polling thread, then the
 * INNER_PAY_MSG checks. A worker thread then asks native code for an order id, and OL_PAY_MSG
 * parses that id and starts the SDK payment. Results return through CallBackPayReuslt, and pay
 * state lives in static fields, so Ini must run before any call.
 */
package com.pelranor.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.pelranor.push.PokerConf;
import com.pelranor.sdk.SdkLogic;

public class AndroidApiSdk {
	/**
	 * Shared by every method here; lifecycle calls and most SDK calls are forwarded to it
	 * unchanged.
	 */
	public static SdkLogic m_pSdkLogic = new SdkLogic();

	/**
	 * Message what codes understood by SdkMsgHandler; 1 to 3 come from the public entry points,
	 * while 160 and 161 are posted internally during a payment.
	 */
	public static final int SDK_LOGIN_MSG = 1;
	public static final int SDK_PAY_MSG = 2;
	public static final int SDK_GET_REALNAME = 3;
	
	
	public static final int INNER_PAY_MSG = 160;
	public static final int OL_PAY_MSG  =161;

	public static Activity m_MainContext=null;
	public static boolean  m_bLoginOK = false;
	public static Handler handlerMsg = null;
	
	/**
	 * Cache fields are first written by sdkPay on the calling thread; the price and money-type
	 * caches are rewritten by handleSdkPayMsg when its own split of the price string succeeds.
	 */
	public static String m_strThirdPayTypeCache; 
	public static String m_strPayCodeCache; 
	public static String m_strUserNameCache; 
	public static String m_strExtraCache; 
	public static String m_strPayPriceCache; 
	public static String m_strPayMoneyTypeCache;
	
	public static String m_strPayCode = null;
	public static String m_strOrderId = null;
	public static String m_strUserName = null;
	public static String m_strExtra = null;
	public static float m_fPayPrice = 0;
	public static int m_iMoneyType = 0;
	/**
	 * Parsed from the fourth pay parameter; only a value of 0 makes handleInnerPayMsg check the
	 * selected charge method and send notice 10000 or 10001 to native code.
	 */
	public static int m_iInFullType = 0;
	public static int m_iAgentID = 0;
	public static boolean m_bShowThirdDlg = false;
	

	/**
	 * The no-argument Handler takes the Looper of the calling thread, so all queued SDK work runs
	 * on that thread. handlerMsg stays null until this call, so every message-posting method
	 * depends on it. The agent id read here later forms the default order id.
	 */
	public static void Ini(Activity context) {
		m_MainContext = context;
		m_pSdkLogic.Ini(m_MainContext);
		m_pSdkLogic.IniSetLoginState();
		handlerMsg = new SdkMsgHandler();
		m_iAgentID=PokerConf.AssetsGetValueInt(m_MainContext, "agent_id", "agent.txt", "agent_info");
	}

	public static void onNewIntent(Intent intent) {
		m_pSdkLogic.onNewIntent(intent);
	}

	public static void onRestart() {
		m_pSdkLogic.onRestart();
	}

	public static void onStart() {
		m_pSdkLogic.onStart();
	}

	public static void onStop() {
		m_pSdkLogic.onStop();
	}

	public static void onResume() {
		m_pSdkLogic.onResume();
	}

	public static void onPause() {
		m_pSdkLogic.onPause();
	}

	public static void onDestroy() {
		m_pSdkLogic.onDestroy();
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		m_pSdkLogic.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * "1" only acknowledges that the request was queued; the five parameters reach
	 * SdkLogic.sdkLogin unchanged when the handler processes SDK_LOGIN_MSG.
	 */
	public static String sdkLogin(String param1, String param2, String param3, String param4, String param5) {
		System.out.println("sdkLogin in----- " + param1);
		Message msg = new Message();
		msg.what = SDK_LOGIN_MSG;
		msg.obj = new ParamInfo(param1, param2, param3, param4, param5);
		handlerMsg.sendMessage(msg);
		return "1";
	}

	public static String sdkPay(String payCode, String userName, String extra, String thirdPayType, String priceInfo) {
		m_strPayCodeCache = payCode;
		m_strUserNameCache = userName;
		m_strExtraCache = extra;
		m_strThirdPayTypeCache = thirdPayType;

		// The price string is split on #, e.g. "6.00#1" gives price cache "6.00" and money-type
		// cache "1"; with fewer than two parts both caches keep their earlier values.
		String[] strInfo = priceInfo.split("#");
		if (strInfo.length >= 2) {
			m_strPayPriceCache = strInfo[0];
			m_strPayMoneyTypeCache = strInfo[1];
		}
		System.out.println("sdkPay in: strPayCode="+m_strPayCodeCache+",strUserName="+m_strUserNameCache+",strExtra="+m_strExtraCache
				+",strThirdPayType="+m_strThirdPayTypeCache+",strPayPrice="+priceInfo
				+",m_strPayPriceCache="+m_strPayPriceCache+",m_strPayMoneyTypeCache="+m_strPayMoneyTypeCache);
		
		
		Message msg = new Message();
		msg.what = SDK_PAY_MSG;
		msg.obj = new ParamInfo(payCode, userName, extra, thirdPayType, priceInfo);
		handlerMsg.sendMessage(msg);
		return "1";
	}
	/**
	 * All five parameters are ignored, and the message carries no object.
	 */
	public static String getRealName(String param1, String param2, String param3, String param4, String param5) {
		Message msg = new Message();
		msg.what = SDK_GET_REALNAME;
		handlerMsg.sendMessage(msg);
		return "1";
	}

	public static String sdkCommand(String command, String param1, String param2, String param3, String param4){
		// The command is matched without regard to case; ACTION_DIAL only opens the dialer
		// prefilled with tel:param1 and places no call. Any other command is handed to SdkLogic.
		if(command.equalsIgnoreCase("open_telephone")){
			System.out.println("sdkCommand open_telephone:"+param1);
			Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+param1));
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			m_MainContext.startActivity(i);
			return "1";	
		}
		return m_pSdkLogic.sdkCommand(command, param1, param2, param3, param4);
	}
	public static void sdkExtraCommond(String command, Bundle extras){
		m_pSdkLogic.sdkExtraCommond(command, extras);
	}	
	public static String getUnFinishedOrderStatus(String param1, String param2, String param3, String param4, String param5) {
		return m_pSdkLogic.getUnFinishedOrderStatus(param1, param2, param3, param4, param5);
	}	
	

	public static void handleLoginMsg(Message msg) {
		ParamInfo obj = (ParamInfo) msg.obj;
		m_pSdkLogic.sdkLogin(obj.P1, obj.P2, obj.P3, obj.P4, obj.P5);
	}

	//用户真实信息
	public static void handleGetRealName() {
		m_pSdkLogic.getRealName();
	}
	
	
	public static void handleInnerPayMsg(Message msg){
		// Runs first so a progress dialog does not outlive either early return below.
		GlobalMethod.dismissProgressDialog();
		
		// The network check applies only to a posted INNER_PAY_MSG; the direct call from
		// handleSdkPayMsg passes null and skips it.
		if (msg!=null && msg.what == INNER_PAY_MSG && AndroidApi.GetNetStatusName().equalsIgnoreCase("NO NETWORK")) {
			CallBackPayReuslt(-3,"\ufffd\ufffd\ufffd\u03b2\ufffd\ufffd\ufffd\ufffd\ufffd\u04aa\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd,\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
			return ;		
		}
		
		//检查选择信道
		String strErrorInfo = m_pSdkLogic.getSelectChargeMethod();
		// Only for in-full type 0: a non-empty error from the channel check goes to native code as
		// notice 10000 and stops the payment; otherwise notice 10001 with an empty string lets it
		// continue. Other types skip both notices.
		if (m_iInFullType==0 && strErrorInfo != null && strErrorInfo.length() > 0) {
			navtiveNotice(10000,strErrorInfo);
			return ;
		}else if (m_iInFullType==0){
			navtiveNotice(10001,"");
		}
		
		System.out.println("handleInnerPayMsg m_pSdkLogic.getLoginState() = "+m_pSdkLogic.getLoginState());
		// The order id is fetched off the handler thread and comes back through handlerMsg as
		// OL_PAY_MSG, so handleOLPayMsg runs on the handler's thread. When the login state is 0,
		// the thread is handed to SdkLogic.LoginBeforeGetOrder instead of being started here.
		Thread thread = new Thread(new Runnable() {
			public void run() {
				int iInfullTypeID = m_pSdkLogic.getChannleInfullTypeID(); 
				String thirdId = m_pSdkLogic.getOrderReqThirdId(); 
				System.out.println("Thread --  handleInnerPayMsg nativeCallBackGetOrderId  thirdId:"+thirdId+",iInfullTypeID="+iInfullTypeID);
				String orderid = nativeCallBackGetOrderId(iInfullTypeID,thirdId);
				System.out.println("Thread --  handleInnerPayMsg nativeCallBackGetOrderId   rt:"+orderid);
			    Message msg = new Message();
			    msg.what = OL_PAY_MSG;
			    msg.obj = orderid;
			    handlerMsg.sendMessage(msg);
			}
		});

		if (m_pSdkLogic.getLoginState()==0){
			m_pSdkLogic.LoginBeforeGetOrder(thread);
		}else{
			thread.start();
		}
	}

	public static void handleSdkPayMsg(Message msg) {
		ParamInfo obj = (ParamInfo) msg.obj;
		// The literal ios_check skips all parsing and starts a payment with fixed arguments.
		if (obj.P1.equals("ios_check")) {
			m_pSdkLogic.sdkPay("0","1","2", 1.0f, 1);
		} else {
			m_strPayCode = obj.P1;
			m_strUserName = obj.P2;
			// Default order id, e.g. agent id 12 gives WW12; handleOLPayMsg replaces it with the
			// id parsed from the native order reply.
			m_strOrderId = "WW" + m_iAgentID;
			m_strExtra = obj.P3;
			// P4 and the price parts must be numeric, or parseInt and parseFloat throw. When P5
			// lacks a #, the caches left by sdkPay or an earlier payment supply the price and
			// money type.
			m_iInFullType = Integer.parseInt(obj.P4);
			String[] strInfo = obj.P5.split("#");
			if (strInfo.length >= 2) {
				m_strPayPriceCache = strInfo[0];
				m_strPayMoneyTypeCache = strInfo[1];
			}			
			m_fPayPrice = Float.parseFloat(m_strPayPriceCache);
			m_iMoneyType = Integer.parseInt(m_strPayMoneyTypeCache);
			
			System.out.println("handleSdkPayMsg in,m_strPayCode="+m_strPayCode+
					",m_strOrderId="+m_strOrderId+
					",m_fPayPrice="+m_fPayPrice+
					",m_strExtra="+m_strExtra+
					",m_strUserName="+m_strUserName+
					",m_iThirdPayType="+m_iInFullType);
			System.out.println("handleSdkPayMsg m_pSdkLogic.checkMustLoginStatus = "+m_pSdkLogic.checkMustLoginStatus(false));
			//0  不需要登录,马上进入内部页面
			//1  需要登录并且未登录
			//2  已经登录		
			if (m_pSdkLogic.checkMustLoginStatus(false)==1){
				// Runs only when the status is 1. It rechecks every 200 ms until the status is 2,
				// which posts INNER_PAY_MSG, or 3, which gives up; any other value keeps it
				// polling, and an interrupt only prints its trace.
				new Thread(new Runnable(){
					 public void run(){
						   while(true){ 
							   try { 
								   	Thread.sleep(200); 
								} catch (InterruptedException e) { 
								   e.printStackTrace(); 
								} 
							   if (m_pSdkLogic.checkMustLoginStatus(true)==2){
								   System.out.println("checkMustLoginStatus thread to innerpay------------");
								   Message imsg = new Message(); 
								   imsg.what = INNER_PAY_MSG; 
								   handlerMsg.sendMessage(imsg);
								   break; 
							   }else if (m_pSdkLogic.checkMustLoginStatus(true)==3){
								   System.out.println("checkMustLoginStatus thread login error------------");
								   break; 
							   }
						   }
					 }
				 }).start();				
			}else{
				// Statuses other than 1 go straight on, with null so the network check is skipped.
				handleInnerPayMsg(null);
			}
		}
	}

	
	public static void handleOLPayMsg(String strOrderId) {
		System.out.println("handleOLPayMsg:m_iInFullType="+m_iInFullType+",PayPrice="+m_fPayPrice+",strOrderId="+strOrderId);
		System.out.println("handleOLPayMsg:m_strExtra="+m_strExtra);
		
		// Accepted replies look like rt<code>_<payCode>_<orderId>; each failed check below reports
		// -3 with its own fixed message.
		if (strOrderId.length()<=3){
			CallBackPayReuslt(-3,"\ufffd\ufffd\u0221\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u03e2\ufffd\ucce31,\ufffd\ufffd\ufffd\u053a\ufffd\ufffd\ufffd\ufffd\ufffd");
		}else if (strOrderId.startsWith("rt")==false){
			CallBackPayReuslt(-3,"\ufffd\ufffd\u0221\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u03e2\ufffd\ucce32,\ufffd\ufffd\ufffd\u053a\ufffd\ufffd\ufffd\ufffd\ufffd");
		}else if (strOrderId.indexOf('_')<2){
			CallBackPayReuslt(-3,"\ufffd\ufffd\u0221\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u03e2\ufffd\ucce33,\ufffd\ufffd\ufffd\u053a\ufffd\ufffd\ufffd\ufffd\ufffd");
		}else{
			// E.g. rt0_P01_ab_cd splits to rt0, P01, ab and cd, giving code 0, pay code P01 and
			// order id ab_cd once the remaining parts are rejoined with _. split drops trailing
			// empty parts, so rt0_P01_ yields two parts and falls to the error branch.
			String[] strInfo = strOrderId.split("_");
			if(strInfo.length>=3){

				String subRt = strInfo[0].substring(2);
				String subCode = strInfo[1];
				m_strOrderId="";
				for (int i=2;i<strInfo.length;i++){
					m_strOrderId += strInfo[i]; 
					if (i<strInfo.length-1){
						m_strOrderId += "_"; 
					}
				}	
				
				System.out.println("handleOLPayMsg,strSubRt="+subRt+",strSubCode="+subCode+",m_strOrderId="+m_strOrderId);
				// Code 0 starts the SDK payment with the parsed pay code and order id; any other
				// code shows the rejoined remainder as the error text.
				if (Integer.parseInt(subRt)==0){
					m_pSdkLogic.sdkPay(subCode, m_strOrderId, m_strExtra, m_fPayPrice, m_iInFullType);
				}else{
					CallBackPayReuslt(-3,m_strOrderId);
				}
			}else{
				CallBackPayReuslt(-3,"\ufffd\ufffd\u0221\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u03e2\ufffd\ucce35,\ufffd\ufffd\ufffd\u053a\ufffd\ufffd\ufffd\ufffd\ufffd");
			}
		}		
	}
	
	
	/**
	 * Shorter form with empty order fields and return code 0.
	 */
	public static void CallBackPayReuslt(int iResult, String strExtra) {
		CallBackPayReuslt(iResult, strExtra,"","",0);
	}	
	public static void CallBackPayReuslt(int iResult, String strExtra,String strBKOrder,String strThirdOrder,int iReturnCode) {
		System.out.println("CallBackPayReuslt iResult="+iResult+",strExtra="+strExtra+
				",strBKOrder="+strBKOrder+",strThirdOrder="+strThirdOrder+",iReturnCode="+iReturnCode);
		
		// For these results, native code is told -1 only after the dialog button is pressed, and
		// the final copies let the listener capture the arguments. Other results are sent at once.
		// In both paths, null strings become empty strings.
		if (iResult == -2 || iResult == -3) {// 内部错误,弹出提示框
			final String strExtra1 = strExtra;
			final String strBKOrder1 = strBKOrder;
			final String strThirdOrder1 = strThirdOrder;
			final int iReturnCode1 = iReturnCode;
			new AlertDialog.Builder(m_MainContext)
					.setCancelable(false)
					.setTitle("\ufffd\ufffd\u02be")
					.setMessage(strExtra)
					.setPositiveButton("\u0237\ufffd\ufffd", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							AndroidApiSdk.nativeCallBackSdkPay(-1, (strExtra1 == null) ? "" : strExtra1,
									(strBKOrder1 == null) ? "" : strBKOrder1,(strThirdOrder1 == null) ? "" : strThirdOrder1,iReturnCode1);
						}
					}).show();
		} else {
			nativeCallBackSdkPay(iResult, (strExtra == null) ? "" : strExtra,
					(strBKOrder == null) ? "" : strBKOrder,(strThirdOrder == null) ? "" : strThirdOrder,iReturnCode);
		}
	}
	
	public static void GameExit(){
		m_pSdkLogic.GameExit();
	}

	/**
	 * nativeCallBackGetOrderId is called from the worker thread built in handleInnerPayMsg and its
	 * result is posted back as OL_PAY_MSG.
	 */
	public native static String nativeCallBackGetOrderId(int iInfullTypeID,String thirdId);
	public native static void nativeCallBackSdkLogin(int iResult, String userId, String userSession, String otherUserInfo, int iInfullTypeID);
	public native static void nativeCallBackSdkPay(int iResult, String strExtra,String strBKOrder,String strThirdOrder,int iReturnCode);
	public native static void navtiveNotice(int iResultCode ,String strExtra);
	public native static void navtiveRealNameInfo(int iResult,int iUserRealNameInfo);
	


	static class SdkMsgHandler extends Handler {
		/**
		 * The what codes not listed fall through to the base Handler. Login and pay messages carry
		 * a ParamInfo, and OL_PAY_MSG carries the order-id string.
		 */
		public void handleMessage(Message msg) {
			if (msg.what == SDK_LOGIN_MSG) {
				handleLoginMsg(msg);
			} else if (msg.what == SDK_PAY_MSG) {
				handleSdkPayMsg(msg);
			}else if (msg.what == INNER_PAY_MSG){
				handleInnerPayMsg(msg);
			}else if (msg.what == OL_PAY_MSG){
				handleOLPayMsg((String) msg.obj);
			}else if (msg.what == SDK_GET_REALNAME){
				handleGetRealName();
			}
			super.handleMessage(msg);
		}
	}

	
}
