package com.pelranor.push;

/**
 * One key=value line of a configuration file.
 */
public class ConfNameInfoDef
{
	public String strName;
	public String strValue;
}
