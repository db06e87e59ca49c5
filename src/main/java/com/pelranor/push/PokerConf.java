/*
 * Reads INI-style configuration files, either from a filesystem path or from the app's assets
 * through a Context, and parses them into sections of name/value pairs. Each parsed file is cached
 * in a shared static list keyed by its name, compared case-insensitively. The int, float and
 * string getters all fetch a string through that cache and fall back to the caller's default when
 * the file or key is absent. A name that is already cached is served from memory whether the later
 * call targets assets or the filesystem. Clearing the cache forces the next lookup to read the
 * file again.
 */
package com.pelranor.push;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class PokerConf 
{
	/**
	 * Parsed files in load order, searched linearly by name. GetConfFileInfo appends a file only
	 * after a complete, successful parse, so a file that failed to load is read again on every
	 * call.
	 */
	static public List<ConfFileInfoDef> m_vcConfFileInfoDef = new ArrayList<ConfFileInfoDef>();
	
	static public int GetValueInt(String strName , String strFile)
	{
		return GetValueInt(strName , strFile , null , "0");
	}
	
	static public int GetValueInt(String strName , String strFile , String strSection)
	{
		return GetValueInt(strName , strFile , strSection , "0");
	}
	
	/**
	 * The default goes through GetValueStr, so it must itself parse as an int. An empty stored
	 * value such as "port=" yields 0, while non-numeric text such as "abc" makes Integer.parseInt
	 * throw NumberFormatException.
	 */
	static public int GetValueInt(String strName , String strFile , String strSection , String strDefault)
	{
		String strValue = GetValueStr(strName , strFile , strSection , strDefault);
		if(strValue.length() == 0)
			return 0;
		return Integer.parseInt(strValue);
	}
	
	static public int AssetsGetValueInt(Context ctx,String strName , String strFile)
	{
		return AssetsGetValueInt(ctx ,strName , strFile , null , "0");
	}
	
	static public int AssetsGetValueInt(Context ctx , String strName , String strFile , String strSection)
	{
		return AssetsGetValueInt(ctx , strName , strFile , strSection , "0");
	}
	
	static public int AssetsGetValueInt(Context ctx , String strName , String strFile , String strSection , String strDefault)
	{
		String strValue = AssetsGetValueStr(ctx , strName , strFile , strSection , strDefault);
		if(strValue.length() == 0)
			return 0;
		return Integer.parseInt(strValue);
	}
	
	
	static public float GetValueFloat(String strName , String strFile)
	{
		return GetValueFloat(strName , strFile , null , "0");
	}
	
	static public float GetValueFloat(String strName , String strFile , String strSection)
	{
		return GetValueFloat(strName , strFile , strSection , "0");
	}
	
	/**
	 * Same rules as the int variant: an empty value gives 0.0f, and text that is not a number
	 * throws NumberFormatException.
	 */
	static public float GetValueFloat(String strName , String strFile , String strSection , String strDefault)
	{
		String strValue = GetValueStr(strName , strFile , strSection , strDefault);
		if(strValue.length() == 0)
			return 0.0f;
		return Float.parseFloat(strValue);
	}
	
	static public float AssetsGetValueFloat(Context ctx,String strName , String strFile)
	{
		return AssetsGetValueFloat(ctx ,strName , strFile , null , "0");
	}
	
	static public float AssetsGetValueFloat(Context ctx,String strName , String strFile , String strSection)
	{
		return AssetsGetValueFloat(ctx ,strName , strFile , strSection , "0");
	}
	
	static public float AssetsGetValueFloat(Context ctx,String strName , String strFile , String strSection , String strDefault)
	{
		String strValue = AssetsGetValueStr(ctx , strName , strFile , strSection , strDefault);
		if(strValue.length() == 0)
			return 0.0f;
		return Float.parseFloat(strValue);
	}
	
	
	static public String GetValueStr(String strName , String strFile)
	{
		return GetValueStr(strName , strFile , null , "");
	}
	
	static public String GetValueStr(String strName , String strFile , String strSection)
	{
		return GetValueStr(strName , strFile , strSection , "");
	}
	
	/**
	 * A null Context makes GetConfFileInfo treat strFile as a filesystem path, unless that name is
	 * already cached, for example from an earlier assets read.
	 */
	static public String GetValueStr(String strName , String strFile , String strSection , String strDefault)
	{
		ConfFileInfoDef tagConfFileInfoDef = GetConfFileInfo(strFile , null);
		if(tagConfFileInfoDef == null)
			return strDefault;
		return GetValueStrFromConfFileInfo(tagConfFileInfoDef , strName , strSection , strDefault);
	}
	
	static public String AssetsGetValueStr(Context ctx,String strName , String strFile)
	{
		return AssetsGetValueStr(ctx ,strName , strFile , null , "");
	}
	
	static public String AssetsGetValueStr(Context ctx,String strName , String strFile , String strSection)
	{
		return AssetsGetValueStr(ctx,strName , strFile , strSection , "");
	}
	
	static public String AssetsGetValueStr(Context ctx,String strName , String strFile , String strSection , String strDefault)
	{
		ConfFileInfoDef tagConfFileInfoDef = GetConfFileInfo(strFile , ctx);
		if(tagConfFileInfoDef == null)
			return strDefault;
		return GetValueStrFromConfFileInfo(tagConfFileInfoDef , strName , strSection , strDefault);
	}

	/**
	 * Sections are scanned in file order, and section and key names both match case-insensitively.
	 * With a null or empty section every section is searched and the first match wins: if "port"
	 * appears in [a] and then [b], the value from [a] is returned. Repeated section headers become
	 * separate entries, searched in the same order.
	 */
	static public String GetValueStrFromConfFileInfo(ConfFileInfoDef tagConfFileInfoDef, String strName , String strSection , String strDefault)
	{
		for(int i = 0;i < tagConfFileInfoDef.vcConfSecInfoDef.size();i++)
		{
			if(strSection != null && strSection.length() > 0)
			{
				if(tagConfFileInfoDef.vcConfSecInfoDef.get(i).strSection.equalsIgnoreCase(strSection) == false)
					continue;
			}
			ConfSecInfoDef tagConfSecInfoDef = tagConfFileInfoDef.vcConfSecInfoDef.get(i);
			for(int j = 0;j < tagConfSecInfoDef.vcConfNameInfo.size();j++)
			{
				if(tagConfSecInfoDef.vcConfNameInfo.get(j).strName.equalsIgnoreCase(strName))
					return tagConfSecInfoDef.vcConfNameInfo.get(j).strValue;
			}
		}
		
		return strDefault;
	}
	
	static public ConfFileInfoDef GetConfFileInfo(String strFile , Context ctx)
	{
		
		ConfFileInfoDef tagConfFileInfoDef = null;
		InputStream inStream = null;
		BufferedReader buffreader = null;
		InputStreamReader inReader = null;
		
		// The cache is checked first, and ctx plays no part in the match.
		for(int i = 0;i < m_vcConfFileInfoDef.size();i++)
		{
			if(m_vcConfFileInfoDef.get(i).strFile.equalsIgnoreCase(strFile))
			{
				tagConfFileInfoDef = m_vcConfFileInfoDef.get(i);
				break;
			}
		}
		
		if (tagConfFileInfoDef != null) {
			return tagConfFileInfoDef;
		}
		try {
			// Without a Context the name is a filesystem path. A missing file returns null and
			// nothing is cached.
			if (ctx == null) {
				File file = new File(strFile);
				if (false == file.exists()) {
					System.out.println("PokerConf  readconf context==null file no found  "	+ strFile);
					return null;
				}

				buffreader = new BufferedReader(new FileReader(file));

			}else {
					// AssetManager.open throws an IOException for a missing asset, which the catch
					// below turns into a null result.
					inStream = ctx.getAssets().open(strFile);
					if(inStream == null)
					{
						System.out.println("PokerConf context readconf from assets return null----"+strFile);		
						return null;
					}
					inReader = new InputStreamReader(inStream);				
					buffreader = new BufferedReader(inReader);
					System.out.println("PokerConf context readconf from assets  "+strFile);
			}
			
			tagConfFileInfoDef = new ConfFileInfoDef();
			tagConfFileInfoDef.strFile = strFile;
			tagConfFileInfoDef.vcConfSecInfoDef = new ArrayList<ConfSecInfoDef>();
			// Counts every physical line, blank ones included, so the byte order mark is stripped
			// only from the file's first line.
			int iLine = 0;
			while(true)
			{				
				String strLine = buffreader.readLine();
				if(strLine == null)
					break;	
				
				strLine = strLine.trim();
				// strip a leading byte order mark on the first line
				if(iLine == 0 && strLine.length() > 0)
				{
					// The line is already trimmed and non-empty, so charAt(0) exists.
					if(strLine.substring(0 , 1).trim().charAt(0) == '\ufeff')
					{
						strLine  = strLine.substring(1);
					}
				}
				
				iLine++;
				// A comment must start with "#" after trimming. A "#" later in the line stays in
				// the value, so "a=1 #x" gives the value "1 #x".
				if(strLine.length() == 0 || strLine.indexOf("#") == 0)
					continue;
				// The section name is the text between the first "[" and the first "]", with inner
				// spaces kept: "[ net ]" gives " net ". Anything after "]" is ignored.
				if(strLine.indexOf("[") == 0 && strLine.indexOf("]") > 0)
				{
					ConfSecInfoDef tagConfSecInfoDef = new ConfSecInfoDef();
					tagConfSecInfoDef.strSection = strLine.substring(strLine.indexOf("[") + 1, strLine.indexOf("]"));
					tagConfSecInfoDef.vcConfNameInfo = new ArrayList<ConfNameInfoDef>();
					tagConfFileInfoDef.vcConfSecInfoDef.add(tagConfSecInfoDef);
					continue;
				}
				// Any non-comment line before the first header aborts the whole parse, even one
				// without "=". The result is not cached, so later lookups re-read the file and
				// fail again.
				if(tagConfFileInfoDef.vcConfSecInfoDef.size() == 0)
				{
					System.out.println("no find section return null-"+strLine);
					return null;
				}
				ConfNameInfoDef tagConfNameInfoDef = new ConfNameInfoDef();
				// The line splits at the first "=", so "url=a=b" gives the name "url" and the
				// value "a=b". Lines without "=" are skipped. Each pair goes into the most
				// recently opened section.
				int iBeginPos = strLine.indexOf("=");
				System.out.println(" GetConfFileInfo strLine = "+strLine+" iBeginPos ="+iBeginPos);
				if(iBeginPos == -1)
					continue;
				tagConfNameInfoDef.strName = strLine.substring(0 , iBeginPos).trim();
				tagConfNameInfoDef.strValue = strLine.substring(iBeginPos + 1).trim();
				tagConfFileInfoDef.vcConfSecInfoDef.get(tagConfFileInfoDef.vcConfSecInfoDef.size() - 1).vcConfNameInfo.add(tagConfNameInfoDef);
			}
			// The file is cached only after the whole file has been read.
			m_vcConfFileInfoDef.add(tagConfFileInfoDef);
			
		}
		catch (IOException ex) {
			System.out.println("PokerConf  readconf IOException "+ex.getMessage());
			ex.printStackTrace();	
			return null;
		}
		finally {
			// Closing the BufferedReader closes the streams it wraps. Closing those already-closed
			// streams again has no effect, and close errors are ignored.
			if (buffreader != null) {
				try {
					buffreader.close();
				} catch (IOException e) {
				}
			}
			
			if (inReader != null) {
				try {
					inReader.close();					
				} catch (IOException e) {
				}
			}
			
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {
				}
			}
		}
		return tagConfFileInfoDef;
	}
	
	static public void ClearAllConfInfo()
	{
		ClearConfInfo(null);
	}
	
	/**
	 * Null clears everything. Otherwise only the first case-insensitive match is removed; because
	 * a name is added only when no match is cached, that is its single entry.
	 */
	static public void ClearConfInfo(String strFile)
	{
		if(strFile == null)
		{
			m_vcConfFileInfoDef.clear();
			return;
		}
		
		for(int i = 0;i < m_vcConfFileInfoDef.size();i++)
		{
			if(m_vcConfFileInfoDef.get(i).strFile.equalsIgnoreCase(strFile))
			{
				m_vcConfFileInfoDef.remove(i);
				return;
			}
		}
	}//清空配置文件全部配置

	/**
	 * Returns the cached list itself, so a caller's changes alter what later lookups see. Returns
	 * null when the file is missing or fails to parse.
	 */
	static public List<ConfSecInfoDef> GetAllSectionInfo(String strFile)
	{
		ConfFileInfoDef tagConfFileInfoDef = GetConfFileInfo(strFile , null);
		if(tagConfFileInfoDef == null)
			return null;
		return tagConfFileInfoDef.vcConfSecInfoDef;
	}
	
	static public List<ConfSecInfoDef> AssetsGetAllSectionInfo(Context ctx,String strFile)
	{
		ConfFileInfoDef tagConfFileInfoDef = GetConfFileInfo(strFile , ctx);
		if(tagConfFileInfoDef == null)
			return null;
		return tagConfFileInfoDef.vcConfSecInfoDef;
	}
	
}
