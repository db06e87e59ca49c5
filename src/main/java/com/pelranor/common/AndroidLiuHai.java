/*
 * Decides whether the screen has a notch by trying several device-specific checks in turn and
 * returning a one-character code for the first that succeeds. Each check catches its own failures
 * and reports false, so a device none of them recognises yields "0".
 */
package com.pelranor.common;

import android.annotation.TargetApi;
import android.content.Context;

import java.lang.reflect.Method;

public class AndroidLiuHai {

	public static void InitLiuhai(Context mainActivity){
	}
	
	public static void IniFullScreen(Context mainActivity){
	}
	

	
	  /**
	   * The checks run in a fixed order and the first hit wins: "1" for the reflective utility
	   * class, "2" for a declared system feature, "3" for property ro.miui.notch equal to 1, "4"
	   * for SysProp.vivoIsFeatureSupport, and otherwise "0".
	   */
	  public  static String GetLiuHai(Context mainActivity){
		//检查华为是否有刘海 
		if (huaweiHasNotchInScreen(mainActivity)==true){
			return "1";
		}
        //检查系统特性是否有刘海
		if (IfSystemFeatureContainLiuhai(mainActivity)==true){
			return "2";
		}
        //检查小米是否有刘海
		if (xiaoMHasNotchInScreenn()==true){
			return "3";
		}
		
        //检查vivo是否有刘海
		if (SysProp.vivoIsFeatureSupport() == true){
			return "4";
		}
    
        
        
		return "0";
	      
	}	
	
 	
    //检查华为是否有刘海
	private static  boolean huaweiHasNotchInScreen(Context mainActivity) {
	    try {
	    	// The class is loaded through the context's class loader; any Throwable, including a
	    	// missing class or method or a non-Boolean result, yields false.
	    	ClassLoader cl = mainActivity.getClassLoader(); 
	    	Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
	        Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
	        return (boolean) get.invoke(HwNotchSizeUtil);
	    } catch (Throwable e) {
	        return false;
	    }
	}
	private static boolean xiaoMHasNotchInScreenn() {
		boolean ret = false;
		try {
			if (SysProp.get("ro.miui.notch",0)==1){
				ret = true;
			}
		} catch (Exception e) {
		}
	    return ret;
	}
	
	 //通过系统特性检查是否有刘海
	  @TargetApi(5)
	  private static  boolean  IfSystemFeatureContainLiuhai(Context mainActivity){

	    boolean bFoundLiuhai = false;;
	    //各厂商声明刘海的系统特性名
	    String[] VendorFeature = {"com.oppo.feature.screen.heteromorphism"};
	    
	    String strPackageName="";
	    try {
	      // The list holds a single feature name. The loop stops at the first name the package
	      // manager reports, and an exception is logged and leaves the result as found so far.
	      for(int i=0;i<VendorFeature.length;i++ ){
	    	strPackageName = VendorFeature[i];
	      
	        System.out.printf("@BKBY@CheckScreenLiuHai ["+strPackageName+"]");

	        if (mainActivity.getPackageManager().hasSystemFeature(strPackageName)) {
	          bFoundLiuhai = true;
	          break;
	        }

	      }
	    } catch (Exception ex) {

	      ex.printStackTrace();
	      System.out.printf("CheckScreenLiuHai [" + ex.toString() + "]:" + "mainActivity.getPackageManager().hasSystemFeature(+" + strPackageName + ")");
	    }
	    return bFoundLiuhai;
	  }
}
