/*
 * Implements the SdkLogicBase channel hooks by delegating to MiPay and turning its results into
 * calls back to AndroidApiSdk. Ini must run before login or pay: it decides test mode from an
 * asset setting and hands the activity to MiPay. Login and pay each arm the inner WXSafePay
 * watchdog first, and onLoginResult and onPayResult disarm it. onResume checks whether a started
 * login or payment is still unanswered and, after a delay, reports it as failed. Depending on
 * m_iLoginState, a login result either starts mGetOrderThread or calls the native login callback.
 */
package com.pelranor.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;

import com.pelranor.common.AndroidApiSdk;
import com.pelranor.common.SdkLogicBase;
import com.pelranor.push.PokerConf;

public class SdkLogic extends SdkLogicBase
{

	private static final String strAppID = "";

    public static final String SDK_NAME = "";

    /**
     * Gates every WXSafePay method; when false, no flags are set and no watchdog check is posted.
     */
    private static final boolean ENABLE_SAFE_PAY = true;

    public Activity m_mainActivity;
    /**
     * Set only in Ini from the asset value. MiPay.Pay reads a field of this name to charge 1
     * instead of the real amount.
     */
    public boolean m_bTestMode;

    /**
     * Created with no Looper argument, so it binds to the looper of the thread that constructs
     * this object, and the watchdog checks run on that thread.
     */
    private Handler mHandler = new Handler();

	@Override
	public void OnApplicationCreate(Application app) {
		
    	MiPay.OnApplicationCreate(app);
	}
  	
	

    @Override
    public void Ini(Activity mainActivity)
    {
       m_mainActivity=mainActivity;


       {
           // Test mode is on only when the use_section value of agent_info in agent.txt is exactly
           // "test"; any other value turns it off. equals is called on the returned string, so it
           // must not be null.
           String strTest = PokerConf.AssetsGetValueStr(m_mainActivity,"use_section", "agent.txt", "agent_info");
           if (strTest.equals("test"))
               m_bTestMode = true;
           else
               m_bTestMode = false;          	
       }     
       
       MiPay.Init(m_mainActivity);
       
    }

    public String sdkCommand(String cmd, String arg1, String arg2, String arg3, String arg4)
    {

      
        // Only "game_exit" is handled, returning "2" after starting the exit flow; every other
        // command returns "1". cmd must be non-null because equals is called on it.
        if (cmd.equals("game_exit"))
        {
            
            MiPay.Quit();
           
            return"2";
            
        }      
        else
            return"1";
    }

    public void sdkLogin(String gameKey,String strOpenID,String gameSecret,String loginExtra,String exLoginExtras)
    {
        // Armed before the login starts, so that onResume sees m_bSafeLogin set while the login is
        // pending.
        mSafePay.LoginStart();
    	
        MiPay.Login();
    }
    
    public void getRealName() {
    	MiPay.getRealNameVerify();
    }
    
    public void sdkPay(String strDebugInfo,String strOrderInfo, String strOpenID,float m_numMoney,int index)
    {
    	System.out.println("sdkPay in sdkLogic ----- " +strDebugInfo+" "+ strOrderInfo+" "+ strOpenID+" "+ m_numMoney+" "+ index+":");
      
        // Armed before MiPay.Pay, which may return -4 at once without a platform call; onPayResult
        // then clears the flag again.
        mSafePay.PayStart();        
        
        MiPay.Pay(strOrderInfo,strOpenID,m_numMoney);        
    }

    public static native String GetFromNative(String key,String strDefault);
    public static native void ChangeUserLogin();
    public static native void ChangeUserLoginByToken(String strUserOpenID, String strToken);
    public static native void SetAgentFirstName(String strName);

    //登录结果处理
    public void onLoginResult(boolean bOK,String strSession, String strUser)
    {
        // Clearing the flag first turns any posted login check into a no-op, whatever the result.
        mSafePay.m_bSafeLogin=false;
        if(bOK)
        {
            // In state 1, success starts mGetOrderThread once and drops the reference, and failure
            // drops it and reports pay result -2. Otherwise the native login callback gets 1 with
            // session and user, or -1. Both paths leave state 2 on success and 0 on failure.
            if (m_iLoginState == 1)
            {
                m_iLoginState = 2;
                mGetOrderThread.start();
                mGetOrderThread = null;
            }
            else
            {
                m_iLoginState = 2;
                AndroidApiSdk.nativeCallBackSdkLogin(1,"",strSession,strUser,0);
            }
        }
        else
        {
            if (m_iLoginState == 1)
            {
                m_iLoginState = 0;
                mGetOrderThread = null;
                AndroidApiSdk.CallBackPayReuslt(-2, "");
            }
            else
            {
                m_iLoginState = 0;
                AndroidApiSdk.nativeCallBackSdkLogin(-1,"","",strUser,0);
            }
        }
    }

    //支付处理
    public void onPayResult(int bPayOK,String strErrInfo)
    {
        // Fills in an empty order ID and info and error code 0.
        onPayResult(bPayOK, strErrInfo, "", "", 0);
    }

    public void onPayResult(int bPayOK,String strErrInfo,String strSdkOrderID,String strSdkOrderInfo,int errorCode)
    {
        // Clearing the flag turns any posted pay check into a no-op.
        mSafePay.m_bSafePay=false;
        AndroidApiSdk.CallBackPayReuslt(bPayOK, strErrInfo, strSdkOrderID, strSdkOrderInfo, errorCode);
    }

    public void onResume()
    {
        // Runs before MiPay.onResume, so the watchdog checks are posted on every resume.
        mSafePay.WXPayBugHandle();        
        MiPay.onResume();
    }
    
    public void onPause()
    {
        MiPay.onPause();
    }

    public void onDestroy()
    {
        MiPay.onDestroy();
    }

    public void GameExit()
    {
        MiPay.Quit();
    }
    
      

    //=====================支付安全处理===========
    private   WXSafePay mSafePay = new WXSafePay();
    /**
     * Watchdog for login and pay callbacks that never arrive. Each start sets a flag and bumps a
     * counter, and a delivered result clears the flag.
     */
    public class WXSafePay
    {
        private int m_iPayTime=0;
        private boolean m_bSafePay=false;

        private int m_iLoginTime=0;
        private boolean m_bSafeLogin=false;

        public void LoginStart()
        {
            if (ENABLE_SAFE_PAY)
            {
                m_bSafeLogin=true;
                m_iLoginTime++;
            }
        }

        public void PayStart()
        {
            if (ENABLE_SAFE_PAY)
            {
                m_bSafePay=true;
                m_iPayTime++;
            }
        }

        public void WXPayBugHandle()
        {
            if (ENABLE_SAFE_PAY)
            {
                if(m_bSafeLogin)
                {
                    // The counter snapshot ties the check to this login: if LoginStart ran again,
                    // or a result cleared the flag within 30 seconds, nothing is reported. E.g.
                    // the counter is 3 at resume and no callback comes, so it is still 3 and
                    // flagged, and onLoginResult(false) fires. Several resumes post several
                    // checks, but the first one clears the flag and the rest skip.
                    final int iTag=m_iLoginTime;
                    System.out.println("@log WXSafePay.OnResume iTag="+iTag);

                    //延迟检测是否获取到登录回调。
                    mHandler.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (iTag==m_iLoginTime && m_bSafeLogin)
                            {
                                onLoginResult(false,"","");
                            }

                            System.out.println("@log WXSafePay.OnResume iTag="+iTag+"; m_iLoginTime="+m_iLoginTime);
                        }
                    }, 30 * 1000);
                }

                if(m_bSafePay)
                {
                    // Same check for payments with a 4-second delay; an unanswered payment is
                    // reported as onPayResult(-1, "").
                    final int iTag=m_iPayTime;
                    System.out.println("@log WXSafePay.OnResume iTag="+iTag);

                    //延迟检测是否获取到支付回调。
                    mHandler.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (iTag==m_iPayTime && m_bSafePay)
                            {
                                onPayResult(-1,"");
                            }

                            System.out.println("@log WXSafePay.OnResume iTag="+iTag+"; m_iPayTime="+m_iPayTime);
                        }
                    }, 4 * 1000);
                }
            }
        }
    }
    
	@Override
	public int getChannleInfullTypeID() {
		return 80061;
	}
	@Override
	public String getOrderReqThirdId() {
		return "";
	}


	@Override
	public String getOrderReqChargeSource(int iplatformChnl, float fAmount) {
		System.out.println("SdkLogic:getOrderReqChargeSource:" + iplatformChnl);
		// Returns the four-character text "null", not a null reference.
		return "null";
	}

}
