/*
 * Connects the game's SDK layer to the MiCommplatform game SDK. It initializes the platform at
 * application start, then runs login, payment, exit and real-name checks through it. Each
 * asynchronous result goes on to AndroidApiSdk.m_pSdkLogic or to AndroidApiSdk's static callbacks.
 * All state is static, so OnApplicationCreate must run first, then Init to store the activity that
 * every later platform call uses. Pay keeps the merchant order ID in a static field, and its
 * payment callback reads that field when the result arrives.
 */
package com.pelranor.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.pelranor.common.AndroidApiSdk;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MiPay {

	private static final String TAG = "MISDK";
	/**
	 * Set only by Init. Login, Pay, Quit and getRealNameVerify all pass it to the platform, so
	 * they need Init to have run first.
	 */
	private static Activity m_mainActivity = null;
	public static String orderNum = "";

  	private static final String strAppID = "";
  	private static final String strAppKey = "";
  	
	
	/**
	 * Written by each Pay call and read inside the payment callback only when that callback fires,
	 * so a result reports whichever order ID the latest Pay stored.
	 */
	public static String strBKOrderID = "";

	private static String strOpenID = "";

	public static void OnApplicationCreate(Application app) {

		// MultiDex.install must run before any class from a secondary dex file is loaded, so it
		// comes ahead of the platform setup.
		MultiDex.install(app);

		MiAppInfo appInfo = new MiAppInfo();
		appInfo.setAppId(strAppID);
		appInfo.setAppKey(strAppKey);

		MiCommplatform.Init(app, appInfo, new OnInitProcessListener() {

			@Override

			public void onMiSplashEnd() {

			}

			@Override

			public void finishInitProcess(List<String> arg0, int arg1) {

			}

		});
	}

	public static void Init(
		Activity mainActivity) {		
	 
		m_mainActivity = mainActivity;


		 // Tells the platform the user has agreed, using the stored activity; this is the only
		 // platform call Init makes.
		 MiCommplatform.getInstance().onUserAgreed(m_mainActivity);
	}

	public static void Login() {

		MiCommplatform.getInstance().miLogin(m_mainActivity,
				new OnLoginProcessListener() {

					public void finishLoginProcess(int code,
							MiAccountInfo accountInfo) {

						// Only code 0 yields a successful login; every other code, listed or
						// default, reports failure with empty session and user strings.
						switch (code) {

						case 0:

							String strUid = accountInfo.getUid();
							String strSessionId = accountInfo.getSessionId();
							try {
								Log.i(TAG, "\ufffd\ufffd\u00bc\ufffd\u0279\ufffd: arg1 = "
										+ accountInfo);

								// The extension JSON carries the fixed package name and the uid as
								// text, e.g. uid 42 gives userId "42", and it is passed on as the
								// user string alongside the session ID.
								JSONObject extension = new JSONObject();
								extension.put("appname", "com.pelranor.ddz.mi");
								extension.put("userId", "" + strUid);

								final String strExtension = extension
										.toString();
								
								

								AndroidApiSdk.m_pSdkLogic.onLoginResult(true,
										strSessionId, strExtension);
								// The login flag is set only after onLoginResult has returned.
								AndroidApiSdk.m_bLoginOK = true;
							} catch (JSONException e) {

								// A JSON error still ends the login, reported as a failure.
								e.printStackTrace();
								
								AndroidApiSdk.m_pSdkLogic.onLoginResult(false,
										"", "");

							}

							break;

						case -18006:

							AndroidApiSdk.m_pSdkLogic.onLoginResult(false,
									"", "");
							break;

						case -102:

							AndroidApiSdk.m_pSdkLogic.onLoginResult(false,
									"", "");

							break;

						case -12:

							AndroidApiSdk.m_pSdkLogic.onLoginResult(false,
									"", "");

							break;

						default:

							AndroidApiSdk.m_pSdkLogic.onLoginResult(false,
									"", "");

							break;

						}

					}

				});
	}

	
	public static void Pay(String strOrderInfo,
			String strOpenID,
	     float m_numMoney)
  {
  	
  	// split drops trailing empty fields, so "A1#x" gives two fields and passes, while "A1" or
  	// "A1#" gives one and is rejected with result -4 before any platform call.
  	String[] eachInfo = strOrderInfo.split("#");
  	if (eachInfo.length <2)
  	{
  		AndroidApiSdk.m_pSdkLogic.onPayResult(-4, "");
  		return;
  		
  	}  		
  	
  	int nID = 0 ;
  	// Only the first field is used, as the merchant order ID; later fields are ignored.
  	strBKOrderID = eachInfo[nID];
  	
        MiBuyInfo mBuyInfo = new MiBuyInfo();
        mBuyInfo.setCpOrderId(strBKOrderID);
        // The strOpenID parameter, not the static field of the same name, is what goes into the
        // buy info.
        mBuyInfo.setCpUserInfo(strOpenID);

	   // test mode always charges the minimum amount
	   if ( AndroidApiSdk.m_pSdkLogic.m_bTestMode )
	   	 mBuyInfo.setAmount((int)1);  
        else
         mBuyInfo.setAmount((int)m_numMoney);

        // The int cast truncates the amount, e.g. 6.9 becomes 6, both for the charge outside test
        // mode and for the purchase name; in test mode 1 is charged while the name still shows the
        // real amount.
        mBuyInfo.setPurchaseName(GetPropName((int)m_numMoney));
        mBuyInfo.setExtraInfo(new Bundle()); 

        MiCommplatform.getInstance().miUniPay(m_mainActivity,mBuyInfo,new OnPayProcessListener() {  

 
                public void finishPayProcess(int code) {  

                // Code 0 reports result 1 with errorCode 0. Every other code reports -1 and passes
                // the code through, and only -18006 adds a message string.
                switch (code) {
 
                case 0:

                	AndroidApiSdk.m_pSdkLogic.onPayResult(1, "",strBKOrderID,"",0);
                        break;

                case -18004:

        				AndroidApiSdk.m_pSdkLogic.onPayResult(-1, "",strBKOrderID,"",code);

                        break;

                case -18003:

        				AndroidApiSdk.m_pSdkLogic.onPayResult(-1, "",strBKOrderID,"",code);

                        break;

                case -18006:

        				AndroidApiSdk.m_pSdkLogic.onPayResult(-1, "\u652f\u4ed8\u6b63\u5728\u8fdb\u884c\uff0c\u8bf7\u7a0d\u540e...",strBKOrderID,"",code);

                        break;

                default:

        				AndroidApiSdk.m_pSdkLogic.onPayResult(-1, "",strBKOrderID,"",code);

                        break;

                 }

                }

         });  

  }

	public static void Quit() {

		MiCommplatform.getInstance().miAppExit(m_mainActivity,
				new OnExitListner() {
					@Override
					public void onExit(int code) {
						Log.e("errorCode===", code + "");
						// Only code 10001 kills the process; any other exit code just returns and
						// leaves the app running.
						if (code == 10001) {
							android.os.Process.killProcess(android.os.Process.myPid());
						}

					}

				});

	}

	/**
	 * Every branch yields iMoney as decimal text, e.g. 6 gives "6"; m_iMoneyType only chooses
	 * among the branches and is logged.
	 */
	public static String GetPropName(int iMoney) {



        System.out.println(" m_iMoneyType =  " + AndroidApiSdk.m_iMoneyType );

		
        String strPropName = "";
		
    
  	   if(AndroidApiSdk.m_iMoneyType >=1000)
  	   {
        int iProp=AndroidApiSdk.m_iMoneyType-1000; 								
        if( iProp == 0)																		
        {						
           	
		strPropName = iMoney  +"" ;
			
    	}
    	else if(iProp == 1)															
    	{

		strPropName = iMoney  + "";

        }
    	else if(iProp == 2)															
    	{

		strPropName = iMoney  +  "";


         }

            
        }
     else
     {
   	strPropName     = iMoney   +"";
       
     }
   	  return strPropName; 


	}

   public static void getRealNameVerify() {
  	   
  	   	   System.out.println(" getRealNameVerify  " );
  	   
  	   // Success reports (0, 18) and failure reports (1, 0) to AndroidApiSdk.navtiveRealNameInfo;
  	   // closeProgress only logs.
  	   MiCommplatform.getInstance().realNameVerify(m_mainActivity, new OnRealNameVerifyProcessListener() {

	        @Override
	        public void onSuccess() {

                System.out.println(" getRealNameVerify  onSuccess" );



  	       	   AndroidApiSdk.navtiveRealNameInfo(0,18);
	        }

	        @Override
	        public void onFailure() {
            
          

                System.out.println(" getRealNameVerify  onFailure" );


         	   AndroidApiSdk.navtiveRealNameInfo(1,0);

  	       	   
	        
	        }

	        @Override
	        public void closeProgress() {
	        	System.out.println(" getRealNameVerify  closeProgress" );

	        }
	    });
   }

   public static void onDestroy() {

   }

   public static void onResume() {

   }

   public static void onPause() {

   }

}
