/*
 * Plain holder for a user level, a list of engine entries and a default engine name, with getters
 * and setters only.
 */
package com.belrerio.luna.model;

import java.util.List;

public class EnginePermissionsModel {
    private String userLevel;
    private List<EngineItemModel> engines;
    /**
     * Stored on its own; nothing here checks that this name matches an entry in engines.
     */
    private String defaultEngine;
    public String getUserLevel() {
        return userLevel;
    }
    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }
    public List<EngineItemModel> getEngines() {
        return engines;
    }
    public void setEngines(List<EngineItemModel> engines) {
        this.engines = engines;
    }
    public String getDefaultEngine() {
        return defaultEngine;
    }
    public void setDefaultEngine(String defaultEngine) {
        this.defaultEngine = defaultEngine;
    }
    
    
}
