/*
 * Routes application log messages through Log4j 2, using a configuration file chosen before first
 * use, and can also forward each message to a registered send handler. The constructor alone reads
 * the static path that setpath sets, so setpath has to run before the first getInstance call. The
 * holder creates the shared instance lazily on that call. Callers then write messages by logger
 * name and level, and may change a logger's level at run time.
 */
package gmt.logger;

import gmt.common.type.LogLevelType;
import gmt.logger.event.IGmtLogSendHandler;

import java.io.File;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.config.Configurator;

/**
 * 사용방법: 
 * 1. xml 파일 경로 setpath() 설정 -> setLogSendHandler() 설정 -> writeLevelLog() 사용 (로그 레벨, 전송 여부 설정)
 * 2. xml 파일 경로 setpath() 설정 -> writeLevelLog() 사용 (로그 레벨 설정)
 * 3. writeLevelLog() 사용
 * 
 */
public class GmtLogManager {
	
	Logger log;
	IGmtLogSendHandler handler;
	/**
	 * Shared by all instances; when it is null or empty, the constructor falls back to user.dir
	 * plus /cfg/log4j2.xml.
	 */
	private static String cfgpath;
	public GmtLogManager()
	{
		if(cfgpath == null || cfgpath.equals(""))
		{
			cfgpath = System.getProperty("user.dir");
			cfgpath = cfgpath + "/cfg/log4j2.xml";
		}
				
		File file = new File(cfgpath);
		// Points the current Log4j context at the chosen file, which reconfigures logging for the
		// whole context and not just this instance.
		LoggerContext context = (LoggerContext) LogManager.getContext(false);		
		context.setConfigLocation(file.toURI());  
		log = LogManager.getLogger("");
	}
	private static class Holder
	{
		public static final GmtLogManager INSTANCE = new GmtLogManager();
	}
	
	public static GmtLogManager getInstance()
	{
		return Holder.INSTANCE;
	}
	/**
	 * <pre> param:
	 * path
	 * -------------- 
	 * ddd/ddd
	 * ddd/ddd/dfdf
	 * 
	 * </pre>
	 */
	public static void setpath(String path)
	{
		// path must not be null; an empty path means the working directory, so setpath("") gives
		// user.dir/cfg/log4j2.xml.
		if(path.equals(""))
		{
			path = System.getProperty("user.dir");			
		}		
		cfgpath =  path + "/cfg/log4j2.xml";
	}
	
	public void writeLevelLog(String msg,LogLevelType logLevel , String LoggerName)
	{
		Logger log =  LogManager.getLogger(LoggerName);
		
		// Level ordinals 0 to 5 map to trace through fatal, and any other ordinal is logged at
		// trace.
		switch(logLevel.ordinal())
		{
		case 0:
			log.trace(msg);
			break;
		case 1:
			log.debug(msg);
			break;
		case 2:
			log.info(msg);
			break;
		case 3:
			log.warn(msg);
			break;
		case 4:
			log.error(msg);
			break;
		case 5:
			log.fatal(msg);
			break;
		default:
			log.trace(msg);
			break;
		}
		if(handler != null)
			handler.sendlLog(msg,LoggerName,logLevel);
		
	}
	/*
	 * sendtcp false -> file only
	 */
	public void writeLevelLog(String msg,LogLevelType logLevel , String LoggerName,Boolean sendtcp)
	{
		Logger log =  LogManager.getLogger(LoggerName);
		
		switch(logLevel.ordinal())
		{
		case 0:
			log.trace(msg);
			break;
		case 1:
			log.debug(msg);
			break;
		case 2:
			log.info(msg);
			break;
		case 3:
			log.warn(msg);
			break;
		case 4:
			log.error(msg);
			break;
		case 5:
			log.fatal(msg);
			break;
		default:
			log.trace(msg);
			break;
		}
		// sendtcp must not be null. False writes to Log4j only, while true also forwards the
		// message when a handler is set.
		if(sendtcp.equals(true))
		{
			if(handler != null)
				handler.sendlLog(msg,LoggerName,logLevel);
		}		
		
	}
	
	public void setLogLevel(String logname,LogLevelType level)
	{
		switch(level.ordinal())
		{
		case 0:
			Configurator.setLevel(logname,Level.TRACE);			
			break;
		case 1:
			Configurator.setLevel(logname,Level.DEBUG);
			break;
		case 2:
			Configurator.setLevel(logname,Level.INFO);
			break;
		case 3:
			Configurator.setLevel(logname,Level.WARN);
			break;
		case 4:
			Configurator.setLevel(logname,Level.ERROR);
			break;
		case 5:
			Configurator.setLevel(logname,Level.FATAL);
			break;
		default:
			Configurator.setLevel(logname,Level.TRACE);
			break;
		}		
	}
	
	public void setLogSendHandler(IGmtLogSendHandler hander)
	{
		this.handler = hander;
	}

}
