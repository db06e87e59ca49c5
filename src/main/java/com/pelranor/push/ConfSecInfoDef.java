package com.pelranor.push;

import java.util.List;

/**
 * One [section] of a configuration file and its key=value lines in file order.
 */
public class ConfSecInfoDef
{
	public String strSection;
	public List<ConfNameInfoDef> vcConfNameInfo;
}
