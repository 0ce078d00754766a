/*
 * Stores one station's id, name, IP and three port numbers; only the id can be read back through
 * this class, the rest are write-only here.
 */
package gmt.proj.gw_1000.xml_loader.vo;

/**
 * One STATION Info of cfg/service.xml.
 */
public class ServiceStationVO {
	/**
	 * No initializers, so an unset id reads as null and unset ports as 0.
	 */
	private String id;
	private String name;
	private String ip;
	private int sendPort;
	private int recvPort;
	private int fmsPort;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	public void setSendPort(int sendPort) {
		this.sendPort = sendPort;
	}
	public void setRecvPort(int recvPort) {
		this.recvPort = recvPort;
	}
	public void setFmsPort(int fmsPort) {
		this.fmsPort = fmsPort;
	}
}
