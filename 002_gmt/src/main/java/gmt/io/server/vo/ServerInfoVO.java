/*
 * Holds one listening server's name, port, service-client count and the counters sndQcount and
 * maxSndQCount, as mutable fields set and read only through plain accessors with no checks, so
 * nothing keeps sndQcount at or below maxSndQCount.
 */
package gmt.io.server.vo;

/**
 * Server Info VO: a listening server and its service clients.
 */
public class ServerInfoVO
{
	/**
	 * Every field starts at "" or 0, so a server never filled in reads as empty rather than null.
	 */
	private String name = "";
	private int port = 0;
	private int serviceClientCount = 0;
	private int sndQcount = 0;
	private int maxSndQCount = 0;

	public String getName()
	{
		return name;
	}
	public void setName(String name)
	{
		this.name = name;
	}
	public int getPort()
	{
		return port;
	}
	public void setPort(int port)
	{
		this.port = port;
	}
	public int getServiceClientCount()
	{
		return serviceClientCount;
	}
	public void setServiceClientCount(int serviceClientCount)
	{
		this.serviceClientCount = serviceClientCount;
	}
	public int getSndQcount()
	{
		return sndQcount;
	}
	public void setSndQcount(int sndQcount)
	{
		this.sndQcount = sndQcount;
	}
	public int getMaxSndQCount()
	{
		return maxSndQCount;
	}
	public void setMaxSndQCount(int maxSndQCount)
	{
		this.maxSndQCount = maxSndQCount;
	}
}
