/*
 * Describes one accepted connection by name, IP and service port, plus a MonitorInfoVO that each
 * instance creates for itself.
 */
package gmt.io.server.vo;

import gmt.common.vo.MonitorInfoVO;

/**
 * Service Client VO: one connection accepted by a server.
 */
public class ServiceClientVO
{
	private String name = "";
	private String ip = "";
	private int servicePort = 0;
	/**
	 * Has no setter: callers change monitoring data through the object getMonitorInfoVO returns,
	 * which stays the same for the life of this instance.
	 */
	private MonitorInfoVO monitorInfoVO = new MonitorInfoVO();

	public String getName()
	{
		return name;
	}
	public void setName(String name)
	{
		this.name = name;
	}
	public String getIp()
	{
		return ip;
	}
	public void setIp(String ip)
	{
		this.ip = ip;
	}
	public int getServicePort()
	{
		return servicePort;
	}
	public void setServicePort(int servicePort)
	{
		this.servicePort = servicePort;
	}
	public MonitorInfoVO getMonitorInfoVO()
	{
		return monitorInfoVO;
	}
}
