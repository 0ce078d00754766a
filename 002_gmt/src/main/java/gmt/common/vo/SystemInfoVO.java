/*
 * Holds the system settings: the name and ip strings, eight int settings and the statSend flag.
 * Each int starts at -1 and each string empty, so a field the loader never sets keeps that value.
 * Only name has a getter; the other fields are set but not read within this class.
 */
package gmt.common.vo;

/**
 * System settings read from cfg/system.xml by XmlLoader.initSystemFromXml.
 */
public class SystemInfoVO
{
	private String name = "";
	private String ip = "";
	private int ha = -1;
	private int bufSize = -1;
	private int logLevel = -1;
	private int logPort = -1;
	private int statChktime = -1;
	private int updateTime = -1;
	private int statSendTime = -1;
	private boolean statSend = false;
	private int statPort = -1;

	public String getName()
	{
		return name;
	}
	public void setName(String name)
	{
		this.name = name;
	}
	public void setIp(String ip)
	{
		this.ip = ip;
	}
	public void setHa(int ha)
	{
		this.ha = ha;
	}
	public void setBufSize(int bufSize)
	{
		this.bufSize = bufSize;
	}
	public void setLogLevel(int logLevel)
	{
		this.logLevel = logLevel;
	}
	public void setLogPort(int logPort)
	{
		this.logPort = logPort;
	}
	public void setStatChktime(int statChktime)
	{
		this.statChktime = statChktime;
	}
	public void setUpdateTime(int updateTime)
	{
		this.updateTime = updateTime;
	}
	public void setStatSendTime(int statSendTime)
	{
		this.statSendTime = statSendTime;
	}
	public void setStatSend(boolean statSend)
	{
		this.statSend = statSend;
	}
	public void setStatPort(int statPort)
	{
		this.statPort = statPort;
	}
}
