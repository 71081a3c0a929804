/*
 * Loads sq_config.properties from the classpath once, when the singleton is created at class
 * initialization, and serves its keys through getters.
 */
package com.cyrelia.common.data.bean;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The game's settings from sq_config.properties: its ids and the account server's address.
 */
public class SqWanConfigBean {
    private static final SqWanConfigBean INSTANCE = new SqWanConfigBean();
    private final Properties properties = new Properties();

    private SqWanConfigBean() {
        try (InputStream in = SqWanConfigBean.class.getClassLoader().getResourceAsStream("sq_config.properties")) {
            properties.load(in);
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("sq_config.properties is missing", e);
        }
    }

    public static SqWanConfigBean getInstance() {
        return INSTANCE;
    }

    /**
     * Each getter returns null when its key is missing from the file.
     */
    public String getGameId() {
        return properties.getProperty("game_id");
    }

    public String getPartner() {
        return properties.getProperty("partner");
    }

    public String getRefer() {
        return properties.getProperty("refer");
    }

    public String getAccountServer() {
        return properties.getProperty("account_server");
    }
}
