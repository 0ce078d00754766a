/*
 * Starts the Spring Boot application with scheduling enabled, after pointing the user.dir system
 * property at the directory that holds the application's class or jar file.
 */
package kr.dorronia.eyesvmsg;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.system.ApplicationHome;
import org.springframework.scheduling.annotation.EnableScheduling;

@SpringBootApplication
@EnableScheduling
public class GmtApplication {
    /**
     * main
     *
     * @param args arguments
     */
    public static void main(String[] args) {
        ApplicationHome home = new ApplicationHome(GmtApplication.class);
        String root = home.getDir().getPath();
        // This is set before run so that code reading user.dir during startup gets the application
        // directory.
        System.setProperty("user.dir", root);
        SpringApplication.run(GmtApplication.class, args);
    }

}
