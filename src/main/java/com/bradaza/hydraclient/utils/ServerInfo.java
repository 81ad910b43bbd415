package com.bradaza.hydraclient.utils;

/**
 * Holds one server's display name, code, flag drawable id and lock state. Only the lock state can
 * change after construction.
 */
public class ServerInfo {
    private String name;
    private String code;
    private int flag;
    private Boolean locked;

    public ServerInfo(String name, String code, int flag, Boolean locked) {
        this.name = name;
        this.code = code;
        this.flag = flag;
        this.locked = locked;
    }

    public String getCode() {return code;}

    public int getFlag() {
        return flag;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the boxed value as given, so it is null if null was passed to the constructor or to
     * setLocked.
     */
    public Boolean getLocked() {
        return locked;
    }

    public void setLocked(Boolean locked) {
        this.locked = locked;
    }
}
