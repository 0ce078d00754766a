/*
 * MyBatis mapper with a ping and four forecast reads, each returning ForeCastVO rows; two of the
 * reads take a date string, and every method declares a checked exception.
 */
package kr.dorronia.eyesvmsg.mapper.dao2;

import gmt.proj.sv_msg.vo.ForeCastVO;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface Db2Mapper {
	int ping() throws Exception;
	/* 선박 기상 */
	List<ForeCastVO> selectForecastWeatherDatePatch() throws Exception;
	List<ForeCastVO> selectForecastWeatherPatch(String date) throws Exception;
	List<ForeCastVO> selectForecastWeatherDate() throws Exception;
	List<ForeCastVO> selectForecastWeather(String date) throws Exception;
}
