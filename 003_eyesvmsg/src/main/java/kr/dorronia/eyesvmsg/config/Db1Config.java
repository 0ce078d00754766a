/*
 * Sets up the first database for MyBatis: a DataSource bound from the spring.db1.datasource
 * properties and a SqlSessionFactory on top of it, which the mapper interfaces in the dao1 package
 * use through the MapperScan factory reference. The factory reads the shared mybatis-config.xml
 * and only the Db1.xml mapper file, so every statement those interfaces call must be in that file.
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
@MapperScan(value = "kr.dorronia.eyesvmsg.mapper.dao1", sqlSessionFactoryRef = "db1SqlSessionFactory")
public class Db1Config {

    /**
     * DAO1 DataSource Bean 생성
     *
     * @return DAO1 Datasource
     */
    @Bean(name = "db1DataSource")
    @ConfigurationProperties(prefix = "spring.db1.datasource")
    public DataSource db1DataSource() {
        // The builder returns an empty DataSource; ConfigurationProperties then binds URL,
        // credentials and pool settings onto it from the db1 prefix.
        return DataSourceBuilder.create().build();
    }

    /**
     * DAO1 SqlSessionFactory Bean 생성
     *
     * @param db1DataSource      DAO1 DataSource Bean
     * @param applicationContext ApplicationContext
     * @return SqlSessionFactory
     */
    @Bean(name = "db1SqlSessionFactory")
    public SqlSessionFactory db1SqlSessionFactory(
       @Qualifier("db1DataSource") DataSource db1DataSource, ApplicationContext applicationContext) throws Exception {

        SqlSessionFactoryBean sqlSessionFactoryBean = new SqlSessionFactoryBean();
        sqlSessionFactoryBean.setDataSource(db1DataSource);
        sqlSessionFactoryBean.setConfigLocation(new ClassPathResource("mybatis-config.xml"));
        // Only this one XML is loaded, so a statement placed in another file is unknown to this
        // factory.
        sqlSessionFactoryBean.setMapperLocations(applicationContext.getResources("classpath:/kr/dorronia/eyesvmsg/mapper/dao1/Db1.xml"));

        // getObject builds the factory at once, so a broken config or mapper file fails
        // application startup.
        return sqlSessionFactoryBean.getObject();
    }
}
