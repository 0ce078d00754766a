/*
 * Mirrors the first database's setup for the second one: the spring.db2.datasource properties bind
 * a DataSource, and a SqlSessionFactory built on it serves the mapper interfaces scanned from the
 * dao2 package. It shares mybatis-config.xml with the first factory but loads only Db2.xml, so the
 * two databases keep separate statements and separate connections.
 */
package kr.dorronia.eyesvmsg.config;

import javax.sql.DataSource;

import org.apache.ibatis.session.SqlSessionFactory;
import org.mybatis.spring.SqlSessionFactoryBean;
import org.mybatis.spring.annotation.MapperScan;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.jdbc.DataSourceBuilder;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.io.ClassPathResource;

@Configuration
@MapperScan(value = "kr.dorronia.eyesvmsg.mapper.dao2", sqlSessionFactoryRef = "db2SqlSessionFactory")
public class Db2Config {

    /**
     * DAO2 DataSource Bean 생성
     *
     * @return DAO2 Datasource
     */
    @Bean(name = "db2DataSource")
    @ConfigurationProperties(prefix = "spring.db2.datasource")
    public DataSource db2DataSource() {
        // Properties under the db2 prefix are bound onto the built DataSource after this returns,
        // so nothing is configured here.
        return DataSourceBuilder.create().build();
    }

    /**
     * DAO2 SqlSessionFactory Bean 생성
     *
     * @param db2DataSource      DAO2 DataSource Bean
     * @param applicationContext ApplicationContext
     * @return SqlSessionFactory
     */
    @Bean(name = "db2SqlSessionFactory")
    public SqlSessionFactory db2SqlSessionFactory(
       @Qualifier("db2DataSource") DataSource db2DataSource, ApplicationContext applicationContext) throws Exception {

        SqlSessionFactoryBean sqlSessionFactoryBean = new SqlSessionFactoryBean();
        // The Qualifier on the parameter picks this database's DataSource rather than the first
        // one's, since both beans share the type.
        sqlSessionFactoryBean.setDataSource(db2DataSource);
        sqlSessionFactoryBean.setConfigLocation(new ClassPathResource("mybatis-config.xml"));
        // Statements for dao2 interfaces must be in this single file.
        sqlSessionFactoryBean.setMapperLocations(applicationContext.getResources("classpath:/kr/dorronia/eyesvmsg/mapper/dao2/Db2.xml"));

        // Building here makes a bad config or mapper file fail at startup rather than on first
        // use.
        return sqlSessionFactoryBean.getObject();
    }
}
