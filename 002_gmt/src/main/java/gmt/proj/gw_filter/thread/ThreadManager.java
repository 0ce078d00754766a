/*
 * Runs two polling loops that reload configuration from files under a cfg directory. One loop
 * reads TargetList.xml into a map of targets keyed by MMSI. The other reads Default.xml into an
 * OptionVO and a timeVO. The two loops share state: the option loop sets each loop's sleep
 * interval through times and switches the target loop on or off through xmlRunning. Callers must
 * call xmlThread and optionThread before start, and read results through getXmlTarget and
 * getOptions.
 */
package gmt.proj.gw_filter.thread;

import gmt.common.type.LogLevelType;
import gmt.common.util.GmtUtils;
import gmt.logger.GmtLogManager;
import gmt.proj.gw_filter.vo.OptionVO;
import gmt.proj.gw_filter.vo.TargetVO;
import gmt.proj.gw_filter.vo.timeVO;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ThreadManager {
	private GmtLogManager logger;
	private Thread xmlThread;
	/**
	 * This flag is volatile because the option thread writes it and the target thread reads it. It
	 * starts true, so the target loop always runs at least one pass.
	 */
	private volatile boolean xmlRunning = true;
	private Thread optionThread;
	private volatile boolean optionRunning = true;
	private ConcurrentHashMap<String, TargetVO> xmlTarget = new ConcurrentHashMap<String,TargetVO>();
	private OptionVO options = new OptionVO();
	private timeVO times = new timeVO();
	
	public ThreadManager(){
		logger = GmtLogManager.getInstance();
	}
	
	/**
	 * Only creates the thread. It does not run until start is called.
	 */
	public void xmlThread(final String dirpath){
		xmlThread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				// The flag is checked once per pass, so turning it off ends the loop only after
				// the current pass and sleep. Once run returns, this thread has finished.
				while(xmlRunning){
					try {
						
						initListFromXml(dirpath);
						
					} catch (Exception e) {
						logger.writeLevelLog("[xmlThread Error] "+ GmtUtils.getStatckTrace(e), LogLevelType.LOG_ERROR,"AllLog");
					} finally{
						try{
							logger.writeLevelLog("[xmlThread Complete ] ", LogLevelType.LOG_INFO,"AllLog");
							// The interval is in seconds and is read fresh on every pass. For
							// example, XmlTime="30" gives a sleep of 30000 ms.
							Thread.sleep(times.getXmlTime()*1000L);
						}catch(InterruptedException e){
							logger.writeLevelLog("[xmlThread threadSleep ] "+ GmtUtils.getStatckTrace(e), LogLevelType.LOG_ERROR,"AllLog");
						}
					}
					
				}
			}
		});
	}
	public void optionThread(final String dirpath){
		optionThread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				while(optionRunning){
					try{
						initOptionFromXml(dirpath);
				
					} catch (Exception e) {
						logger.writeLevelLog("[optionThread Error] "+ GmtUtils.getStatckTrace(e), LogLevelType.LOG_ERROR,"AllLog");
					} finally{
						try{
							logger.writeLevelLog("[optionThread Complete ] ", LogLevelType.LOG_INFO,"AllLog");
							Thread.sleep(times.getOptionTime()*1000L);
						}catch(InterruptedException e){
							logger.writeLevelLog("[optionThread threadSleep ] "+ GmtUtils.getStatckTrace(e), LogLevelType.LOG_ERROR,"AllLog");
						}
					}
				}
			}
		});
	}
	
	/**
	 * Throws NullPointerException unless both builder methods have run. Nothing waits for the
	 * first option load, so the target thread's first sleep may use the intervals held before
	 * Default.xml is read.
	 */
	public void start(){
		optionRunning = true;
		optionThread.start();
		xmlThread.start();
	}
	
	
	
	/**
	 * Uses mark and sweep. Every known entry is marked "N", each Object listed in the file is
	 * marked "Y", and whatever is still "N" at the end is removed.
	 */
	private void initListFromXml(String dirpath) {
		try {
			if(!xmlTarget.isEmpty()){
				Object[] keys = xmlTarget.keySet().toArray();
				for (int i = 0; i < keys.length; i++) {
					xmlTarget.get(keys[i]).setUseYN("N");
				}
			}
			
			String rpath = "";
			// An empty dirpath falls back to the process working directory.
			if(dirpath.equals("")){
				String root = System.getProperty("user.dir");
				rpath = root + "/cfg/TargetList.xml";				
			}else{
				rpath = dirpath + "/cfg/TargetList.xml";
			}
			
			File file = new File(rpath);
			boolean isExists = file.exists();
			// Returning here keeps every entry with the "N" mark set above, and none are removed
			// on this pass.
			if(!isExists) {
				logger.writeLevelLog("The file does not exist in the directory. [" + rpath + "]", LogLevelType.LOG_ERROR,"AllLog");
				return;
			}
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// 외부 엔티티/DTD 로딩 차단
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse(file);
			
			NodeList nodes = doc.getElementsByTagName("TARGET");
			String key = "";
			for (int i=0; i < nodes.getLength(); i++){
				Node clientNode  = nodes.item(i);
					for (Node child = clientNode.getFirstChild(); child != null; child = child.getNextSibling()) {
						if(child.getNodeType() == Node.ELEMENT_NODE) {
							TargetVO targetTemp= new TargetVO();
							key = "";
							Element childElement = (Element) child;
							if (childElement.getNodeName().equals("Object")) {
								key = childElement.getAttribute("MMSI");
								targetTemp.setKrName(childElement.getAttribute("KRName"));
								targetTemp.setEnName(childElement.getAttribute("ENName"));
								targetTemp.setDate(childElement.getAttribute("Date"));
								targetTemp.setUseYN("Y");
							}
							
							// An existing entry is updated in place rather than replaced. TargetVO
							// objects already handed out through getXmlTarget copies therefore see
							// the new names and date.
							if(xmlTarget.containsKey(key)){
								if(!xmlTarget.get(key).getKrName().equals(targetTemp.getKrName())){
									xmlTarget.get(key).setKrName(targetTemp.getKrName());
								}
								if(!xmlTarget.get(key).getEnName().equals(targetTemp.getEnName())){
									xmlTarget.get(key).setEnName(targetTemp.getEnName());
								}
								if(!xmlTarget.get(key).getDate().equals(targetTemp.getDate())){
									xmlTarget.get(key).setDate(targetTemp.getDate());
								}
								xmlTarget.get(key).setUseYN("Y");
							}else{
								xmlTarget.put(key, targetTemp);
							}
							
							//TARGET Setter	
						}
					}				
			}
			
			// Example: with A and B known and a file listing A and C, A is updated, C is added and
			// B is removed.
			if(!xmlTarget.isEmpty()){
				Object[] keys = xmlTarget.keySet().toArray();
				for (int i = 0; i < keys.length; i++) {
					
					if(xmlTarget.get(keys[i]).getUseYN().equals("N")){
						xmlTarget.remove(keys[i]);
					}
				}
			}
		}catch(Exception e){
			// The map may be left partly updated with some entries still marked "N".
			logger.writeLevelLog("[xmlThread Error] "+ GmtUtils.getStatckTrace(e), LogLevelType.LOG_ERROR,"AllLog");
		}
	}
	
	
	
	/**
	 * Reads the Info and Area elements under System. Settings are written straight into the shared
	 * options and times objects as each element is parsed.
	 */
	private void initOptionFromXml(String dirpath) {
		try{
			String rpath = "";
			if(dirpath.equals("")){
				String root = System.getProperty("user.dir");
				rpath = root + "/cfg/Default.xml";				
			}else{
				rpath = dirpath + "/cfg/Default.xml";
			}
			
			File file = new File(rpath);
			boolean isExists = file.exists();
			if(!isExists) {
				logger.writeLevelLog("The file does not exist in the directory. [" + rpath + "]", LogLevelType.LOG_ERROR,"AllLog");
				return;
			}
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// 외부 엔티티/DTD 로딩 차단
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse(file);
			
			NodeList nodes = doc.getElementsByTagName("System");
			
			for (int i=0; i < nodes.getLength(); i++){
				Node clientNode  = nodes.item(i);
					for (Node child = clientNode.getFirstChild(); child != null; child = child.getNextSibling()) {
						if(child.getNodeType() == Node.ELEMENT_NODE) {
							Element childElement = (Element) child;
							
							if (childElement.getNodeName().equals("Info")) {
								// parseBoolean is true only for "true" in any case, so a missing
								// attribute (the DOM returns "") means false.
								options.setXmlYN(Boolean.parseBoolean(childElement.getAttribute("XMLLoad")));
								options.setNatonalYN(Boolean.parseBoolean(childElement.getAttribute("National")));
								options.setBbchpYN(Boolean.parseBoolean(childElement.getAttribute("BBCHP")));
								
								times.setDbTime(GmtUtils.strToIntDef(childElement.getAttribute("DBConnTime"), 60));
								times.setOptionTime(GmtUtils.strToIntDef(childElement.getAttribute("OptionTime"), 60));
								times.setXmlTime(GmtUtils.strToIntDef(childElement.getAttribute("XmlTime"), 60));
							}else if(childElement.getNodeName().equals("Area")){
								options.getArea().setUseYN(Boolean.parseBoolean(childElement.getAttribute("USE")));
								// A missing or non-numeric coordinate throws
								// NumberFormatException, which jumps to the catch. Fields set
								// before it stay changed, and xmlRunning is not updated on that
								// pass.
								options.getArea().setMaxLon(Double.parseDouble(childElement.getAttribute("MaxLon")));
								options.getArea().setMaxLat(Double.parseDouble(childElement.getAttribute("MaxLat")));
								options.getArea().setMinLon(Double.parseDouble(childElement.getAttribute("MinLon")));
								options.getArea().setMinLat(Double.parseDouble(childElement.getAttribute("MinLat")));
							}
						}
					}
			}
			
			// With XMLLoad false, the target loop exits after its current pass. Nothing shown
			// starts it again.
			if(options.isXmlYN()){
				xmlRunning = true;
			}else{
				xmlRunning = false;
			}
			
			
		}  catch (Exception e) {
			// Errors on this path go to standard error, not to the logger.
			e.printStackTrace();
		}
		
}
	public ConcurrentHashMap<String, TargetVO> getXmlTarget() {
		// A shallow copy: callers can add or remove keys without touching the live map, but the
		// TargetVO values are the same objects.
		ConcurrentHashMap<String, TargetVO> temp = new ConcurrentHashMap<String, TargetVO>();
		temp.putAll(xmlTarget);
		return temp;
	}
	public void setXmlTarget(ConcurrentHashMap<String, TargetVO> xmlTarget) {
		this.xmlTarget = xmlTarget;
	}
	/**
	 * Returns the same options instance the option thread keeps writing to.
	 */
	public OptionVO getOptions() {
		return options;
	}
	/**
	 * The option thread writes to whatever object this field holds on its next pass, so the new
	 * instance is updated and the old one is no longer changed.
	 */
	public void setOptions(OptionVO options) {
		this.options = options;
	}

}
