/*
 * Reads two XML configuration files from a cfg folder and copies their values into objects the
 * caller supplies. initSystemFromXml fills a SystemInfoVO from system.xml, and initServiceFromXml
 * fills a station map and a server-port map from service.xml. Both resolve the path the same way,
 * return quietly when the file is absent and parse with entity expansion turned off. Both print
 * any exception instead of throwing, so the caller's objects may be left untouched or only partly
 * filled.
 */
package gmt.proj.gw_1000.xml_loader;

import gmt.common.util.GmtUtils;
import gmt.common.vo.SystemInfoVO;
import gmt.proj.gw_1000.xml_loader.vo.ServiceStationVO;

import java.io.File;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Xml configuration file loader
 *
 */
public class XmlLoader 
{
	public void initSystemFromXml(String dirpath, SystemInfoVO svo)
	{
		try
		{
			String rpath = "";
			
			// An empty dirpath means the working directory; otherwise, for example, "/opt/gw"
			// resolves to "/opt/gw/cfg/system.xml". A null dirpath throws here, and the catch
			// prints it.
			if(dirpath.equals(""))
			{
				String root = System.getProperty("user.dir");
				rpath = root + "/cfg/system.xml";
			}
			else
			{
				rpath = dirpath + "/cfg/system.xml";
			}
			
			File file = new File(rpath);
			
			boolean isExists = file.exists();
			
			// A missing file is not an error: svo keeps whatever values it already had.
			if(isExists == false) return;			
					
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// do not resolve external entities
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse(file);
			
			NodeList nodes = doc.getElementsByTagName("System");
			
			// Only direct element children of each System element are read; if there are several
			// System elements, later ones overwrite values set by earlier ones.
			for( int i=0 ; i<nodes.getLength() ; i++)
			{
				Node clientNode = nodes.item(i);
				for ( Node child = clientNode.getFirstChild(); child != null ; child = child.getNextSibling())
				{
					if(child.getNodeType() ==  Node.ELEMENT_NODE)
					{
						Element childElement = (Element)child;
						
						if(childElement.getNodeName().equals("Info"))
						{
							svo.setName(childElement.getAttribute("Name"));
							svo.setIp(childElement.getAttribute("IP"));
							// Numeric attributes are converted with GmtUtils.strToIntDef, with -1
							// as the default argument.
							svo.setHa(GmtUtils.strToIntDef(childElement.getAttribute("HA"),-1));
						}
						else if(child.getNodeName().equals("Option"))
						{							
							svo.setBufSize(GmtUtils.strToIntDef(childElement.getAttribute("BufSize"),-1));
						}
						else if(child.getNodeName().equals("Log"))
						{
							svo.setLogLevel(GmtUtils.strToIntDef(childElement.getAttribute("Level"),-1));
							svo.setLogPort(GmtUtils.strToIntDef(childElement.getAttribute("Port"),-1));
						}
						else if(child.getNodeName().equals("Stat"))
						{
							svo.setStatChktime(GmtUtils.strToIntDef(childElement.getAttribute("CheckTime"),-1));
							svo.setUpdateTime(GmtUtils.strToIntDef(childElement.getAttribute("UpdateTime"),-1));
							svo.setStatSendTime(GmtUtils.strToIntDef(childElement.getAttribute("SndTime"),-1));
							// An absent IsSend attribute reads as an empty string, which
							// parseBoolean turns into false; only "true", in any letter case,
							// gives true.
							svo.setStatSend(Boolean.parseBoolean(childElement.getAttribute("IsSend")));
							svo.setStatPort(GmtUtils.strToIntDef(childElement.getAttribute("Port"),-1));
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			  e.printStackTrace();
		}		
	}
	public void initServiceFromXml(String dirpath,HashMap<String,ServiceStationVO> ssList,HashMap<Integer,Integer> serverInfo)
	{
		try
		{
			String rpath = "";
			
			if(dirpath.equals(""))
			{
				String root = System.getProperty("user.dir");
				rpath = root + "/cfg/service.xml";
			}
			else
			{
				rpath = dirpath + "/cfg/service.xml";
			}
			
			File file = new File(rpath);
			
			boolean isExists = file.exists();
			
			if(isExists == false) return;			
					
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// do not resolve external entities
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse(file);
			
			NodeList nodes = doc.getElementsByTagName("SERVICE");
			
			for( int i=0 ; i<nodes.getLength() ; i++)
			{
				Node clientNode = nodes.item(i);
				for ( Node child = clientNode.getFirstChild(); child != null ; child = child.getNextSibling())
				{
					if(child.getNodeType() ==  Node.ELEMENT_NODE)
					{
						Element childElement = (Element)child;					
						if(childElement.getNodeName().equals("STATION"))
						{
							// Each Info child of a STATION becomes one ServiceStationVO; other
							// children, such as whitespace text, fail the name check and add
							// nothing.
							for(int j=0;j<childElement.getChildNodes().getLength();j++)
							{
								Node childNode = childElement.getChildNodes().item(j);
								ServiceStationVO servicesStation = new ServiceStationVO();
								
								if(childNode.getNodeName().equals("Info"))
								{
									// A missing attribute makes getNamedItem return null, and a
									// non-numeric port makes parseInt throw; either one ends the
									// whole load in the catch, keeping the entries already added.
									servicesStation.setId(childNode.getAttributes().getNamedItem("ID").getTextContent());
									servicesStation.setName(childNode.getAttributes().getNamedItem("Name").getTextContent());
									servicesStation.setIp(childNode.getAttributes().getNamedItem("IP").getTextContent());
									servicesStation.setSendPort(Integer.parseInt(childNode.getAttributes().getNamedItem("SendPort").getTextContent()));
									servicesStation.setRecvPort(Integer.parseInt(childNode.getAttributes().getNamedItem("RecvPort").getTextContent()));
									servicesStation.setFmsPort(Integer.parseInt(childNode.getAttributes().getNamedItem("FMSPort").getTextContent()));
									// A repeated station ID replaces the earlier entry in ssList.
									ssList.put(servicesStation.getId(), servicesStation);
								}
							}
						}
						if(childElement.getNodeName().equals("SERVER"))
						{
							for(int j=0;j<childElement.getChildNodes().getLength();j++)
							{
								Node childNode = childElement.getChildNodes().item(j);		
								if(childNode.getNodeName().equals("Info"))
								{
									// Maps server ID to port; for example, ID="1" Port="7000"
									// stores 1 -> 7000, and a repeated ID keeps the last port.
									serverInfo.put(Integer.parseInt(childNode.getAttributes().getNamedItem("ID").getTextContent()), Integer.parseInt(childNode.getAttributes().getNamedItem("Port").getTextContent()));
								}
							}
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			  e.printStackTrace();
		}		
	}
}
