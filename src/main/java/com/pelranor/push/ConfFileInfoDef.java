package com.pelranor.push;

import java.util.List;

/**
 * One parsed configuration file: its name and its sections in file order.
 */
public class ConfFileInfoDef
{
	public String strFile;
	public List<ConfSecInfoDef> vcConfSecInfoDef;
}
