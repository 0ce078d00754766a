/*
 * Registers the beans for the db5 database and a few shared in-memory containers. A DataSource
 * bound to the spring.db5.datasource properties feeds a MyBatis SqlSessionFactory. That factory
 * backs the mapper interfaces in the dao5 package and two SqlSessionTemplates, one plain and one
 * using the BATCH executor. A transaction manager is also built on the same DataSource. The queue
 * and map beans start empty, are created once per context, and are injected by name into the
 * components that share them.
 */
package kr.dorronia.eyesvmsg.config;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.TreeMap;
import java.util.concurrent.LinkedBlockingQueue;

import javax.sql.DataSource;

import org.apache.ibatis.session.ExecutorType;
import org.apache.ibatis.session.SqlSessionFactory;
import org.mybatis.spring.SqlSessionFactoryBean;
import org.mybatis.spring.SqlSessionTemplate;
import org.mybatis.spring.annotation.MapperScan;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.jdbc.DataSourceBuilder;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.transaction.annotation.EnableTransactionManagement;

@Configuration
@MapperScan(value = "kr.dorronia.eyesvmsg.mapper.dao5", sqlSessionFactoryRef = "db5SqlSessionFactory")
@EnableTransactionManagement
public class Db5Config {

    /**
     * DAO5 DataSource Bean 생성
     *
     * @return DAO5 Datasource
     */
    @Bean(name = "db5DataSource")
    @ConfigurationProperties(prefix = "spring.db5.datasource")
    public DataSource db5DataSource() {
        // The builder returns an unconfigured DataSource; Spring then binds the
        // spring.db5.datasource.* properties, such as the URL and credentials, onto it through
        // @ConfigurationProperties.
        return DataSourceBuilder.create().build();
    }

    /**
     * DAO5 SqlSessionFactory Bean 생성
     *
     * @param db5DataSource      DAO5 DataSource Bean
     * @param applicationContext ApplicationContext
     * @return SqlSessionFactory
     */
    @Bean(name = "db5SqlSessionFactory")
    public SqlSessionFactory db5SqlSessionFactory(
       @Qualifier("db5DataSource") DataSource db5DataSource, ApplicationContext applicationContext) throws Exception {

        SqlSessionFactoryBean sqlSessionFactoryBean = new SqlSessionFactoryBean();
        sqlSessionFactoryBean.setDataSource(db5DataSource);
        sqlSessionFactoryBean.setConfigLocation(new ClassPathResource("mybatis-config.xml"));
        // Only this single Db5.xml is loaded as mapper XML, so any new dao5 statement file must be
        // added to this pattern or its statements will not be found.
        sqlSessionFactoryBean.setMapperLocations(applicationContext.getResources("classpath:/kr/dorronia/eyesvmsg/mapper/dao5/Db5.xml"));

        // getObject builds the factory from the DataSource, config file and mapper locations set
        // above, so those setters must run first.
        return sqlSessionFactoryBean.getObject();
    }

    /**
     * Db5SqlSessionTemplate
     *
     * @param db5SqlSessionFactory  DAO5 SqlSessionFactory Bean
     * @return
     * @throws Exception
     */
    @Bean(name = "db5SqlSessionTemplate")
    public SqlSessionTemplate db5SqlSessionTemplate(SqlSessionFactory db5SqlSessionFactory) throws Exception {

        return new SqlSessionTemplate(db5SqlSessionFactory);
    }

    /**
     * BatchDb5SqlSessionTemplate
     *
     * @param db5SqlSessionFactory  Db5 SqlSessionFactory Bean
     * @return
     * @throws Exception
     */
    @Bean(name = "batchDb5SqlSessionTemplate")
    public SqlSessionTemplate batchDb5SqlSessionTemplate(SqlSessionFactory db5SqlSessionFactory) throws Exception {

        // With the BATCH executor, statements are queued and sent together on flush or commit, so
        // update calls through this template do not return real per-statement row counts.
        return new SqlSessionTemplate(db5SqlSessionFactory, ExecutorType.BATCH);
    }

    @Bean
    public DataSourceTransactionManager txManager() throws Exception {
        // Inside a @Configuration class this call goes through the Spring proxy and returns the
        // existing db5DataSource singleton rather than building a second pool.
        return new DataSourceTransactionManager(db5DataSource());
    }

    @Bean(name = "packetQ")
    public Queue<String> packetQ() {
        // LinkedBlockingQueue locks internally and has a default capacity of Integer.MAX_VALUE, so
        // threads can offer and poll on it concurrently.
        return new LinkedBlockingQueue<String>();
    }

    @Bean(name = "sendQueue")
    public Queue<String> sendQueue() {
        // A LinkedList has no internal locking, so threads sharing this bean must coordinate their
        // access themselves.
        return new LinkedList<String>();
    }

    @Bean(name = "packetMap")
    public HashMap<String, List<String>> packetMap() {
        return new HashMap<String, List<String>>();
    }

    @Bean(name = "packetBlockMap")
    public TreeMap<String, List<String>> packetBlockMap() {
        // TreeMap keeps its keys in ascending String order, so iteration visits the blocks sorted
        // by key, unlike packetMap, whose HashMap order is unspecified.
        return new TreeMap<String, List<String>>();
    }
}
