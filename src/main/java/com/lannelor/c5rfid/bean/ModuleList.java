/*
 * Holds one module record as eight strings, two codes, two names, an icon, a time, a type and a
 * bloc id, each with a plain getter and setter.
 */
package com.lannelor.c5rfid.bean;

/**
 * 模块类
 */
public class ModuleList {
    /**
     * The fields are package-private, so other classes in this bean package can read or write them
     * without the setters.
     */
    String modulecode;
    String modulecode2;
    String modulename;
    String modulename2;
    String moduleico;
    /**
     * The time is kept as a raw string and is never parsed or checked here, so its format is
     * whatever the caller supplies.
     */
    String moduletime;
    String moduletype;
    String moduleblocid;

    public String getModulecode2() {
        return modulecode2;
    }

    public void setModulecode2(String modulecode2) {
        this.modulecode2 = modulecode2;
    }

    public String getModulename2() {
        return modulename2;
    }

    public void setModulename2(String modulename2) {
        this.modulename2 = modulename2;
    }

    public String getModuleblocid() {
        return moduleblocid;
    }

    public void setModuleblocid(String moduleblocid) {
        this.moduleblocid = moduleblocid;
    }

    public String getModuletype() {
        return moduletype;
    }

    public void setModuletype(String moduletype) {
        this.moduletype = moduletype;
    }

    public String getModuletime() {
        return moduletime;
    }

    public void setModuletime(String moduletime) {
        this.moduletime = moduletime;
    }

    public String getModulecode() {
        return modulecode;
    }

    public void setModulecode(String modulecode) {
        this.modulecode = modulecode;
    }

    public String getModulename() {
        return modulename;
    }

    public void setModulename(String modulename) {
        this.modulename = modulename;
    }

    public String getModuleico() {
        return moduleico;
    }

    public void setModuleico(String moduleico) {
        this.moduleico = moduleico;
    }
}
