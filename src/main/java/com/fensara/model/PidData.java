package com.fensara.model;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/** PID_DATA, the RD service's answer to a capture: the result (Resp) and the encrypted block (Data); the rest is skipped. */
@Root(name = "PidData", strict = false)
public class PidData {
    @Element(name = "Resp")
    public Resp resp;
    @Element(name = "Data", required = false)
    public Data data;

    @Root(strict = false)
    public static class Resp {
        @Attribute
        public String errCode;
        @Attribute(required = false)
        public String errInfo;
    }

    @Root(strict = false)
    public static class Data {
        @Attribute(required = false)
        public String type;
        @Text(required = false)
        public String value;
    }
}
