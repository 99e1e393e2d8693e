/*
 * Maps each public string field, through Simple XML, to a same-named attribute of the Opts
 * element, every one marked required. Renaming a field therefore changes the XML written.
 */
package com.fensara.model;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/** The Opts element of the RD service's PID_OPTIONS. */
@Root(name = "Opts")
public class Opts {
    @Attribute
    public String fCount;
    @Attribute
    public String fType;
    @Attribute
    public String iCount;
    @Attribute
    public String iType;
    @Attribute
    public String pCount;
    @Attribute
    public String pType;
    @Attribute
    public String format;
    @Attribute
    public String pidVer;
    @Attribute
    public String timeout;
    @Attribute
    public String posh;
    @Attribute
    public String env;
}
