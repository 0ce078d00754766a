/*
 * Holds one connection's traffic counts as six plain fields behind getter and setter pairs.
 * Messages and bytes received and sent are longs, and the two send-queue counts are ints. All
 * start at zero. The setters replace a value rather than add to it, and no access is synchronised
 * here.
 */
package gmt.common.vo;

/**
 * Traffic counters of one connection, read by the monitoring report.
 */
public class MonitorInfoVO
{
	private long recvMonitorCount = 0;
	private long sendMonitorCount = 0;
	private long recvMonitorByteSize = 0;
	private long sendMonitorByteSize = 0;
	private int sendQCount = 0;
	private int sendQBufferCount = 0;

	public long getRecvMonitorCount()
	{
		return recvMonitorCount;
	}
	public void setRecvMonitorCount(long recvMonitorCount)
	{
		this.recvMonitorCount = recvMonitorCount;
	}
	public long getSendMonitorCount()
	{
		return sendMonitorCount;
	}
	public void setSendMonitorCount(long sendMonitorCount)
	{
		this.sendMonitorCount = sendMonitorCount;
	}
	public long getRecvMonitorByteSize()
	{
		return recvMonitorByteSize;
	}
	public void setRecvMonitorByteSize(long recvMonitorByteSize)
	{
		this.recvMonitorByteSize = recvMonitorByteSize;
	}
	public long getSendMonitorByteSize()
	{
		return sendMonitorByteSize;
	}
	public void setSendMonitorByteSize(long sendMonitorByteSize)
	{
		this.sendMonitorByteSize = sendMonitorByteSize;
	}
	public int getSendQCount()
	{
		return sendQCount;
	}
	public void setSendQCount(int sendQCount)
	{
		this.sendQCount = sendQCount;
	}
	public int getSendQBufferCount()
	{
		return sendQBufferCount;
	}
	public void setSendQBufferCount(int sendQBufferCount)
	{
		this.sendQBufferCount = sendQBufferCount;
	}
}
