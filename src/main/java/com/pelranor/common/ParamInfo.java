package com.pelranor.common;

/**
 * Five string arguments carried together in one handler message.
 */
public class ParamInfo {
    public String m_str0;
    public String m_str1;
    public String m_str2;
    public String m_str3;
    public String m_str4;

    public ParamInfo(String str0, String str1, String str2, String str3, String str4) {
        m_str0 = str0;
        m_str1 = str1;
        m_str2 = str2;
        m_str3 = str3;
        m_str4 = str4;
    }
}
