/*
 * Runs the startup gate shown before the lobby. On first launch it shows a terms dialog; once
 * agreement is recorded as the file privacy.txt in internal storage, it checks runtime permissions
 * and then opens the lobby activity. Dialog buttons post messages to a shared SelfHandler, which
 * shows a refusal confirmation, starts the permission check, or ends the process. CheckPermission
 * asks for missing permissions at most once every two days, and for its own request code
 * onRequestPermissionsResult ends every path at StartLobbyActivity. Static fields hold the current
 * activity and handler, so onCreate must run before any static method.
 */
package com.pelranor.lobby;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.pelranor.common.AndroidApi;
import com.pelranor.common.AndroidApiSdk;
import com.pelranor.common.AndroidThirdApi;
import com.pelranor.common.PokerInstallReceiver;
import com.pelranor.ddz.R;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

import org.cocos2dx.lib.Cocos2dxReflectionHelper;

public class lobbyPermissionActivity extends Activity
{
	/**
	 * Set once the deep-link query has been read, so onResume does not parse the same intent again
	 * after onNewIntent already did.
	 */
	private boolean bGetUriData = false;
	/**
	 * The most recently created instance, assigned in onCreate. Every static method and every
	 * handler dialog uses it as context, so none of them may run before onCreate.
	 */
	public static Activity m_Activity;
	/**
	 * Only whether this counter is zero matters to StartLobbyActivity.
	 */
	public static int m_iWaitCount = 0;
	
	/**
	 * Message codes for handlerMsg. REFUSE_CLUE_MSG has no initializer, so it takes the int
	 * default 0, distinct from AGREE_MSG (1) and EXIT_MSG (2). Giving it 1 or 2 would route
	 * refusals into another branch of handleMessage.
	 */
	public static int AGREE_MSG = 1;
	public static int REFUSE_CLUE_MSG;
	public static int EXIT_MSG = 2;
	
/**
 * Declared as a non-static inner class so handleMessage can call the enclosing activity's
 * ShowDialog. Codes other than the three above are ignored.
 */
public class SelfHandler extends Handler 
{
	/**
	 * The no-argument Handler constructor binds to the creating thread's Looper. onCreate builds
	 * it on the main thread, so the dialogs it shows run on the UI thread.
	 */
	public SelfHandler() {
		super();
	}

	public SelfHandler(Looper L) {
		super(L);
	}

	@Override
	public void handleMessage(Message msg) 
	{
		super.handleMessage(msg);
		// The refusal confirmation. Its positive button, labelled cancel, reopens the terms
		// through ShowDialog. Its negative button, labelled confirm, posts EXIT_MSG instead of
		// exiting inline.
		if(msg.what == REFUSE_CLUE_MSG)
		{
			AlertDialog.Builder startDialog = new AlertDialog.Builder(m_Activity).setTitle("提示")
					.setMessage("您确定要拒绝示例公司用户服务协议和隐私政策么?确定拒绝后将直接退出游戏客户端哦")
					.setPositiveButton("取消", new DialogInterface.OnClickListener() 
					{
							public void onClick(DialogInterface dialog, int id) 
							{
								ShowDialog();
							}
					}).setNegativeButton("确定", new DialogInterface.OnClickListener()
					{
							public void onClick(DialogInterface dialog, int id) 
							{
								Message message = new Message();
								message.what = EXIT_MSG;
								handlerMsg.sendMessage(message);
							}
					});
			// Not cancelable, so the user must pick one of the two buttons.
			startDialog.setCancelable(false);
			startDialog.show();
		}
		else if(msg.what == AGREE_MSG)
		{
			// Posted by the terms dialog after privacy.txt has been written.
			CheckPermission();
		}
		else if(msg.what == EXIT_MSG)
		{
			 // Finishes the activity and kills this process by its own pid, then chooses the
			 // ActivityManager call for stopping the package by API level.
			 m_Activity.finish();
		   	 android.os.Process.killProcess(android.os.Process.myPid());
		   	 ActivityManager actMgr = (ActivityManager) m_Activity.getSystemService(Context.ACTIVITY_SERVICE);
			 if(Integer.valueOf(android.os.Build.VERSION.SDK)<8){		
				 actMgr.restartPackage(AndroidApi.GetSelfPackageName());
			 }else {
				 actMgr.killBackgroundProcesses(AndroidApi.GetSelfPackageName());
			 }
		}
	 }
}
			
	/**
	 * Created in onCreate and null before it. The dialog callbacks that post to it therefore
	 * depend on onCreate having run.
	 */
	public static SelfHandler handlerMsg = null;
	
	
	/**
	 * When m_bCheckPermission is set, launches the lobby and finishes this activity so Back does
	 * not return here. Otherwise it starts a thread that waits once, sets the flag and calls
	 * itself. Example: CheckPermission finds nothing to request while the flag is false, so the
	 * thread sleeps 300 ms, moves the counter to 1, sets the flag, and the recursive call launches
	 * the lobby from that background thread.
	 */
	public static void StartLobbyActivity()
	{
		if(m_bCheckPermission)
		{
			Intent intent = new Intent();
			intent.setClass(m_Activity, lobby.class);
			m_Activity.startActivity(intent);
			m_Activity.finish();
		}
		else
		{
			new Thread(new Runnable()
			{
				public void run()
				{
					// m_iWaitCount is never reset in this class, so the body runs at most once per
					// process: 0 becomes 1 after one 300 ms sleep, and any later pass skips the
					// wait.
					while(m_iWaitCount == 0)
					{
						m_iWaitCount++;
						try
						{
							Thread.sleep(300);
						}
						catch (Exception e) {}
					}
					
					// In the shown code the counter only grows from 0, so this test passes
					// whenever the loop above has ended.
					if(m_iWaitCount > 0)
					{
						m_bCheckPermission = true;
						StartLobbyActivity();
					}
				}
			}
			).start();
		}
	}
	
    /**
     * Returns null until the first onCreate.
     */
    public static Activity GetInstance()
    {
    	return m_Activity;
    }
    
  /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        // The static instance and handler are assigned before any code can post messages or call
        // the static methods that use them.
        m_Activity = this;
        
        handlerMsg = new SelfHandler();
        
        hideVirtualButton();
    
        setContentView(R.layout.permissionactivity);
        
        Point out = new Point();
        getWindowManager().getDefaultDisplay().getSize(out);
        
        int width = out.x;
        
        ImageView view  = this.findViewById(R.id.imageview3);
        ViewGroup.LayoutParams para = view.getLayoutParams();
        
        // Sizes the image to 80% of the display width, truncated. For example, a 1080 px wide
        // display gives 864 px.
        para.width = (int)(width * 0.8);
        view.setLayoutParams(para);
        
        // Only the marker file's existence is checked, never its content. If it is present the
        // terms are skipped and the permission check runs; if absent, the terms dialog is shown.
        String filename = m_Activity.getFilesDir().getAbsolutePath() + "/privacy.txt";
        
        File file  = new File(filename);
        if(file.exists())
        {
        	CheckPermission();
        }
        else
        {
        	ShowDialog();
        }
    }
    
    /**
     * Scratch array with five slots, one for each permission checked in CheckPermission, so
     * iRequestCount cannot exceed 5. Adding a sixth check would also need a larger array.
     */
    public static final String[] m_strPermissions = new String[5];
    /**
     * Once true, StartLobbyActivity launches the lobby immediately. It is set either by
     * CheckPermission just before a request or by the waiting thread.
     */
    private static boolean m_bCheckPermission = false;
    
    public static void CheckPermission()
    {
        // Below API 23, permissions are granted at install time, so the method goes straight to
        // the lobby.
        if(Build.VERSION.SDK_INT < 23)
        {
        	StartLobbyActivity();
        	return;
        }
        
        SharedPreferences sharedInfo = PreferenceManager.getDefaultSharedPreferences(m_Activity);
        
        if(sharedInfo != null)
        {
        	// The stored value is seconds since the epoch cast to int, and 0 when nothing was ever
        	// saved. A request is skipped if less than 172800 seconds (two days) have passed. For
        	// example, stored T and now T+100000 gives 100000 < 172800, so the lobby opens without
        	// asking.
        	int iValue = sharedInfo.getInt("last_check_permission_tm", 0);
        	System.out.println("examplegame CheckPermission  iValue =" + iValue);
        	if(iValue > 0)
        	{
               long time = new Date().getTime();
               int iTime = (int)(time/1000);
               
               if((iTime - iValue) < (24 * 60 * 60 * 2))
               {
            	   StartLobbyActivity();
                   return;
               }
        	}
        }
        else
        {
        	System.out.println("examplegame CheckPermission  sharedInfo == null");
        }
        
        // Each missing permission is appended in a fixed order: read storage, write storage, phone
        // state, Wi-Fi state, internet.
        int iRequestCount = 0;
        
        try
        {
            if (ContextCompat.checkSelfPermission(m_Activity.getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) 
            {
            	m_strPermissions[iRequestCount++]  = Manifest.permission.READ_EXTERNAL_STORAGE;
            }
            
            //判断有木有写存储卡的权限
            if (ContextCompat.checkSelfPermission(m_Activity.getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) 
            {
            	
            	// The rationale result is only printed; it does not change which permissions are
            	// requested.
            	boolean able = ActivityCompat.shouldShowRequestPermissionRationale(m_Activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            	System.out.println("able =  " + able);
            	
                m_strPermissions[iRequestCount++]  = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            }
            
            //判断有木有READ_PHONE_STATE的权限
            if (ContextCompat.checkSelfPermission(m_Activity.getApplicationContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) 
            {
                m_strPermissions[iRequestCount++]  = Manifest.permission.READ_PHONE_STATE;
            }

            if (ContextCompat.checkSelfPermission(m_Activity.getApplicationContext(), Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED) 
            {
            	m_strPermissions[iRequestCount++]  = Manifest.permission.ACCESS_WIFI_STATE;
            }
            
            //判断有木有INTERNET的权限
            if (ContextCompat.checkSelfPermission(m_Activity.getApplicationContext(), Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) 
            {
                m_strPermissions[iRequestCount++]  = Manifest.permission.INTERNET;
            }
        }
        catch (IllegalArgumentException e){}
        
        //有需要申请的权限
        if (iRequestCount > 0)
        {
        	// Set before the request so that when onRequestPermissionsResult calls
        	// StartLobbyActivity, the lobby opens at once without the 300 ms wait.
        	m_bCheckPermission = true;
        	//申请权限
        	String []     strValue = new String[iRequestCount];
        	
        	// Copies only the first iRequestCount entries into an exact-size array. The shared
        	// array can still hold entries from an earlier call, and requestPermissions takes the
        	// whole array.
        	for(int i = 0; i < strValue.length; i++)
        	{
        		strValue[i] = m_strPermissions[i];
        	}
        	
        	requestPermission(strValue, REQUST_SYS_PERMISION_PHONE_STATE);
        	
        	// The timestamp is saved only when a request is actually made, so the two-day window
        	// counts from the last request. commit writes synchronously before the method returns.
        	if(sharedInfo != null)
        	{
        	   long time = new Date().getTime();
               int iTime = (int)(time/1000);
	           SharedPreferences.Editor editor = sharedInfo.edit();//获取编辑器
	           editor.putInt("last_check_permission_tm", iTime);
	           editor.commit();//提交修改
        	}
        }
        else
        {
        	StartLobbyActivity();
        }
    }
    
    /**
     * Matched in onRequestPermissionsResult; results with any other code are ignored there.
     */
    public final static int REQUST_SYS_PERMISION_PHONE_STATE = 2561;
    
    public static void requestPermission(String[] str, int iCode)
    {
    	// Activity.requestPermissions exists from API 23; the only caller here already returns
    	// early below that level.
    	m_Activity.requestPermissions(str, iCode);
    }
    
    @Override
    protected void onNewIntent(Intent intent) 
    { 
    	System.out.println("permissionActivity onNewIntent");
        super.onNewIntent(intent);
        // setIntent makes getIntent, here and in later onResume calls, return this new intent.
        this.setIntent(intent);
        
        AndroidApiSdk.onNewIntent(intent);
        AndroidThirdApi.onNewIntent(intent);
        
        Intent thisintent = getIntent();
        // Parsed whether or not bGetUriData is already set, so a new deep link replaces the
        // earlier values. Uri.getQueryParameter returns null for a missing key, so absent
        // parameters overwrite the fields with null.
        if(Intent.ACTION_VIEW.equals(thisintent.getAction())) 
        {
            Uri uri = thisintent.getData();
            if (uri != null) 
            {  
            	AndroidApi.m_strGameID = uri.getQueryParameter("gameid");
            	System.out.println("GetFDGameIDAndRoomID GameID = " + AndroidApi.m_strGameID);
            	
               	AndroidApi.m_strRoomID  = uri.getQueryParameter("roomid"); 
                System.out.println("GetFDGameIDAndRoomID RoomID = " + AndroidApi.m_strRoomID);
                
                AndroidApi.m_strReplayCode = uri.getQueryParameter("replaycode");
                System.out.println("GetFDGameIDAndRoomID ReplayCode = " + AndroidApi.m_strReplayCode);
                
                bGetUriData = true;
            }
        }
    }
    
    @Override
    public void onStart() 
    {
    	System.out.println("permissionActivity onStart");
        super.onStart();
    }

    @Override
    public void onStop() 
    {
    	System.out.println("permissionActivity onStop");
        super.onStop();
    }	
    
    @Override
    public void onResume() 
    {
    	System.out.println("permissionActivity onResume");
        super.onResume();
        
        Intent thisintent = getIntent();
        // Covers the deep link the activity was launched with. It is skipped if onNewIntent or an
        // earlier resume already read it.
        if(Intent.ACTION_VIEW.equals(thisintent.getAction())) 
        {
            Uri uri = thisintent.getData();
            if (uri != null && !bGetUriData) 
            {  
            	AndroidApi.m_strGameID = uri.getQueryParameter("gameid");
            	System.out.println("GetFDGameIDAndRoomID GameID = " + AndroidApi.m_strGameID);
            	
               	AndroidApi.m_strRoomID  = uri.getQueryParameter("roomid"); 
                System.out.println("GetFDGameIDAndRoomID RoomID = " + AndroidApi.m_strRoomID);
                
                AndroidApi.m_strReplayCode = uri.getQueryParameter("replaycode");
                System.out.println("GetFDGameIDAndRoomID ReplayCode = " + AndroidApi.m_strReplayCode);
                
                bGetUriData = true;
            }
        }
        
        // Runs on every resume, not only when a deep link is present.
        AndroidApi.GetClipBoardRoomCode();
    }

    @Override
    public void onPause() 
    {
    	System.out.println("permissionActivity onPause");
        super.onPause();
    }	
    
    @Override
    protected void onDestroy() 
    {
    	System.out.println("permissionActivity onDestroy");
    	// The install listener is cleared before super.onDestroy; the SDK helpers are torn down
    	// after it.
    	PokerInstallReceiver.ClearListenInstall();
        super.onDestroy();
        AndroidApiSdk.onDestroy();
        AndroidThirdApi.onDestroy();
    }	
    
    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions,final int[] grantResults) 
    {
    	System.out.println("****************************** onRequestPermissionsResult requestCode = " + requestCode + " permissions " + permissions.length);
    	
    	if(requestCode == REQUST_SYS_PERMISION_PHONE_STATE)
    	{
    		int   iCount   = 0;
    		
    		boolean bFlag = false;
    		// bFlag becomes true if any result is a denial. An empty grantResults array leaves it
    		// false, so that case goes straight to the lobby.
    		for(int i = 0; i < grantResults.length; i++)
    		{
    			if(grantResults[i] != PackageManager.PERMISSION_GRANTED)
    			{
    				bFlag = true;
    			}
    		}
    		
    		if(bFlag == true)
    		{
    		}
    		else
    		{
    			StartLobbyActivity();
    			return;
    		}
    		
    		// Three slots, matching the three checks below.
    		String  str[] = new String[3];
    		
    		boolean bShowOK = false;
    		
            try
            {
                //判断有木有读存储卡的权限
                if (ContextCompat.checkSelfPermission(m_Activity.getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) 
                {
                	// A true result means the user denied the permission but may still be
                	// prompted, so it is collected in str. A false result for a denied storage
                	// permission on API 23–28 sets bShowOK; after a denial, false indicates the
                	// system will not prompt again.
                	boolean able = ActivityCompat.shouldShowRequestPermissionRationale(m_Activity, Manifest.permission.READ_EXTERNAL_STORAGE);
                	System.out.println("able =  " + able);
                	if(able)
                	{
                		str[iCount++]    = Manifest.permission.READ_EXTERNAL_STORAGE; 
                	}
                    else
                    {
                        if((Build.VERSION.SDK_INT <= 28) && 
                        		(Build.VERSION.SDK_INT >= 23))
                        {
                        	if(able == false)
                        	{
                        		bShowOK = true;
                        	}
                        }
                    }
                }   

                //判断有木有写存储卡的权限
                if (ContextCompat.checkSelfPermission(m_Activity.getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) 
                {
                	boolean able = ActivityCompat.shouldShowRequestPermissionRationale(m_Activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                	System.out.println("able =  " + able);
                	if(able)
                	{
                		str[iCount++]    = Manifest.permission.WRITE_EXTERNAL_STORAGE; 
                	}
                    else
                    {
                        if((Build.VERSION.SDK_INT <= 28) && 
                        		(Build.VERSION.SDK_INT >= 23))
                        {
                        	if(able == false)
                        	{
                        		bShowOK = true;
                        	}
                        }
                    }
                }   
                
                // Phone state can only be collected into str; it never triggers the warning.
                if (ContextCompat.checkSelfPermission(m_Activity.getApplicationContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) 
                {
                	boolean able = ActivityCompat.shouldShowRequestPermissionRationale(m_Activity, Manifest.permission.READ_PHONE_STATE);
                	System.out.println("able =  " + able);
                	if(able)
                	{
                		str[iCount++]    = Manifest.permission.READ_PHONE_STATE; 
                	}
                }   
            } 
    		catch (IllegalArgumentException e){}
            //仍有被拒绝但可再次申请的权限, 或存储权限被永久拒绝
            if (iCount > 0 || bShowOK)
            {
            	// The warning dialog delays the lobby until its OK button is tapped. The other two
            	// branches open the lobby at once.
            	if(bShowOK == true)
            	{
            		 new AlertDialog.Builder(m_Activity)
                     .setTitle("警告")
                     .setMessage("您禁用了访问设备文件的权限，在应用管理中可以重新授权")
                     .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) 
                    {
                    	StartLobbyActivity();
                    }
                }).show();
            	}
            	else
            	{
                	StartLobbyActivity();
            	}
            }
            else
            {
            	StartLobbyActivity();
            }
    	}
    }
    
    /**
     * On API 19 and above, six View SYSTEM_UI_FLAG constants are read by name through the
     * reflection helper, ORed together, and passed reflectively to setSystemUiVisibility on the
     * decor view. If the helper returns null, unboxing throws NullPointerException, which is
     * caught and leaves the UI unchanged. API 12–18 passes the fixed value 8 directly; API 11 and
     * below is left as it is.
     */
    public void hideVirtualButton()
    {
        //隐藏虚拟按键
        if (android.os.Build.VERSION.SDK_INT >= 19)
        {
            // for new api versions.
            try {
                int uiOptions =  (Integer) Cocos2dxReflectionHelper.getConstantValue(View.class,"SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION")
                                | (Integer) Cocos2dxReflectionHelper.getConstantValue(View.class,"SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN")
                                | (Integer) Cocos2dxReflectionHelper.getConstantValue(View.class,"SYSTEM_UI_FLAG_HIDE_NAVIGATION")
                                | (Integer) Cocos2dxReflectionHelper.getConstantValue(View.class,"SYSTEM_UI_FLAG_FULLSCREEN")
                                | (Integer) Cocos2dxReflectionHelper.getConstantValue(View.class,"SYSTEM_UI_FLAG_IMMERSIVE_STICKY")
                                | (Integer) Cocos2dxReflectionHelper.getConstantValue(View.class,"SYSTEM_UI_FLAG_LAYOUT_STABLE");

                Object[] valueArray = new Object[1];
                valueArray[0] = uiOptions;
                Cocos2dxReflectionHelper.invokeInstanceMethod(getWindow().getDecorView(),
                        "setSystemUiVisibility",
                        new Class[]{Integer.TYPE},
                        valueArray);
            }
            catch (NullPointerException e)
            {
            }
        }
        else if ((android.os.Build.VERSION.SDK_INT > 11) && (android.os.Build.VERSION.SDK_INT < 19))
        {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(8);
        }
    }
    
   void ShowDialog()
   {
		   AlertDialog.Builder startDialog = new AlertDialog.Builder(this,  AlertDialog.THEME_HOLO_LIGHT);

		   startDialog.setTitle("服务条款");

		   // The terms text comes from the privacylayer layout. LinkMovementMethod makes the links
		   // in that text view tappable.
		   View  view = LayoutInflater.from(this).inflate(R.layout.privacylayer, null);
		   
		   startDialog.setView(view);

		   TextView  privacyView = view.findViewById(R.id.account_register_prompt_textView);
		   privacyView.setMovementMethod(LinkMovementMethod.getInstance());

	  	     startDialog.setPositiveButton("同意", new DialogInterface.OnClickListener() 
	  	     {
					public void onClick(DialogInterface dialog, int which)
					{
			             // Agreeing creates the files directory if needed and writes "1" to
			             // privacy.txt. An IOException is only printed and AGREE_MSG is still
			             // posted, so the permission check goes ahead while the terms will show
			             // again on the next launch.
			             String path = m_Activity.getFilesDir().getAbsolutePath() + "/";
			         
			             File fileorg = new File(path);
			             if(fileorg.exists() == false)
			             {
			            	 fileorg.mkdir();
			             }
			             
						 File  file = new File(fileorg, "privacy.txt");
						 
						 PrintWriter printWriter;
						 
						 try 
						 {
							  printWriter = new PrintWriter(file);
							  printWriter.write("1");
							  printWriter.flush();
							  printWriter.close();
						 } 
						 catch (IOException e) 
						 {
							 
							 e.printStackTrace();
						 }
						 
						 Message message = new Message();
	                 	 message.what = AGREE_MSG;
	                 	 handlerMsg.sendMessage(message);
					}
		   });
	   
			startDialog.setNegativeButton("拒绝", new DialogInterface.OnClickListener() 
         	{
          		public void onClick(DialogInterface dialog, int which)
          		{
                 	 // Refusing does not exit directly; it routes through the handler's
                 	 // confirmation dialog.
                 	 Message message = new Message();
                 	 message.what = REFUSE_CLUE_MSG;
                 	 handlerMsg.sendMessage(message);
          		}
		   });
		   
		   startDialog.setOnKeyListener(new DialogInterface.OnKeyListener() 
		   {
			   @Override
			   public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) 
			   {
			    // Consumes the first Back press. Together with setCancelable(false), this means
			    // the dialog closes only through its two buttons.
			    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) 
			    {
			    	return true;  
			    }
			    return false;
			   }
	         });
		   
		   startDialog.setCancelable(false);
		   startDialog.show();
   }
}
