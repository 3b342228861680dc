package com.soldenor.migrator;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * Starts the migrator service; the controller, services and Lucene components are found by the
 * component scan of this package.
 */
@SpringBootApplication
public class MigratorApplication {

    public static void main(String[] args) {
        SpringApplication.run(MigratorApplication.class, args);
    }
}
