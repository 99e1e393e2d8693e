package com.fensara.model;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** PID_OPTIONS, handed to the RD service's fingerprint capture: {@code <PidOptions ver="1.0"><Opts .../></PidOptions>}. */
@Root(name = "PidOptions")
public class PidOptions {
    @Attribute
    public String ver;
    @Element(name = "Opts")
    public Opts Opts;
}
