/*
 * Holds one client's connection settings (IPs, ports, name, use flag, active mode, tag) plus a
 * MonitorInfoVO, as plain getters and setters with no checks or side effects.
 */
package gmt.io.client.vo;

import gmt.common.type.ActiveModeType;
import gmt.common.vo.MonitorInfoVO;

/**
 * Client Info VO
 *
 */
public class ClientInfoVO
{
	/**
	 * Defaults are port and localPort 0, an empty name, in use, PRIMARY mode and a fresh
	 * MonitorInfoVO; ip and sIp stay null, and id and tag stay 0 until set.
	 */
	public ClientInfoVO()
	{
		this.port = 0;
		this.name = "";
		this.localPort = 0;
		this.iSUse = true;
		this.active = ActiveModeType.PRIMARY;
		
		this.MonitorInfo = new MonitorInfoVO();
	}
	public int getId()
	{
		return id;
	}
	private int id = 0;
	public String getIp()
	{
		return ip;
	}
	public String getsIp()
	{
		return sIp;
	}
	public int getPort()
	{
		return port;
	}
	public int getLocalPort()
	{
		return localPort;
	}
	public String getName()
	{
		return name;
	}
	public boolean isiSUse()
	{
		return iSUse;
	}
	public ActiveModeType getActive()
	{
		return active;
	}
	public void setActive(ActiveModeType active)
	{
		this.active = active;
	}
	public MonitorInfoVO getMonitorInfo()
	{
		return MonitorInfo;
	}
	public int getTag()
	{
		return tag;
	}
	public void setId(int id)
	{
		this.id = id;
	}
	public void setIp(String ip)
	{
		this.ip = ip;
	}
	public void setsIp(String sIp)
	{
		this.sIp = sIp;
	}
	public void setPort(int port)
	{
		this.port = port;
	}
	public void setLocalPort(int localPort)
	{
		this.localPort = localPort;
	}
	public void setName(String name)
	{
		this.name = name;
	}
	public void setiSUse(boolean iSUse)
	{
		this.iSUse = iSUse;
	}
	public void setMonitorInfo(MonitorInfoVO monitorInfo)
	{
		MonitorInfo = monitorInfo;
	}
	public void setTag(int tag)
	{
		this.tag = tag;
	}
	private String ip;
	private String sIp;
	private int port;
	private int localPort;
	private String name;
	private boolean iSUse;
	private ActiveModeType active;
	/**
	 * setMonitorInfo replaces this object outright, so a caller holding the old one no longer sees
	 * this client's updates.
	 */
	private MonitorInfoVO MonitorInfo;
	private int tag = 0;
}
