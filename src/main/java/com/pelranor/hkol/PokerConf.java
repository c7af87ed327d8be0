/*
 * Loads INI-style configuration text and parses it into sections of key/value entries. The text
 * comes from app assets when a Context is given, or from a filesystem path otherwise. Each parsed
 * file is kept in a static list so later lookups skip the reading. Every getter goes through
 * GetConfFileInfo and then GetValueStrFromConfFileInfo; the int and float forms parse the string
 * that comes back. The cache is keyed only by file name, ignoring case and source, and is dropped
 * by ClearConfInfo or ClearAllConfInfo, after which the next lookup reads the file again.
 */
package com.pelranor.hkol;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class PokerConf {
    public static final String TAG = PokerConf.class.getSimpleName() + " ";
    /**
     * Cache of parsed files in load order. A file is added only after a complete parse, so failed
     * loads are never cached and are retried on every lookup.
     */
    public static List<ConfFileInfo> m_vcConfFileInfoDef = new ArrayList<ConfFileInfo>();
    public PokerConf() {
    }

    /**
     * Returns the cached parse when a name matches, ignoring case; otherwise reads and parses the
     * file. Returns null when the file is missing, a read fails, or a key line comes before any
     * section.
     */
    public static ConfFileInfo GetConfFileInfo(String sConfFileName, Context context) {
        ConfFileInfo ret = null;
        for (int i = 0; i < m_vcConfFileInfoDef.size(); ++i) {
            if (m_vcConfFileInfoDef.get(i).fileName.equalsIgnoreCase(sConfFileName)) {
                ret = m_vcConfFileInfoDef.get(i);
                break;
            }
        }
        if (ret != null)
            return ret;

        BufferedReader bufferedReader = null;
        InputStream is = null;
        InputStreamReader isReader = null;
        try {
            // With a Context the name is an asset path; without one it is a filesystem path.
            // Either way the parse lands in the same cache slot, keyed by name alone.
            if (context != null) {
                is = context.getAssets().open(sConfFileName);
                if (is == null) {
                    Log.d(TAG, "PokerConf context readconf from assets return null----" + sConfFileName);
                    return null;
                }

                isReader = new InputStreamReader(is);
                bufferedReader = new BufferedReader(isReader);

                Log.d(TAG, "PokerConf context readconf from assets  " + sConfFileName);
            } else {
                File f = new File(sConfFileName);

                if (f.exists() == false) {
                    Log.d(TAG, "PokerConf  readconf context==null file no found  " + sConfFileName);
                    return null;
                }
                bufferedReader = new BufferedReader(new FileReader(f));
            }


            ConfFileInfo oFileInfo = new ConfFileInfo();
            oFileInfo.fileName = sConfFileName;
            oFileInfo.sections = new ArrayList<ConfSection>();
            String s = "";
            // n counts lines read so far; it only limits the byte order mark check to the first
            // line.
            int n = 0;
            while ((s = bufferedReader.readLine()) != null) {
                s = s.trim();
                // strip a UTF-8 byte order mark from the first line
                if (n == 0 && s.length() > 0 && s.substring(0, 1).trim().charAt(0) == 65279)
                    s = s.substring(1);

                n += 1;
                // Blank lines and lines starting with '#' after trimming are skipped; a '#' later
                // in a line stays part of the value.
                if ((s.length() == 0) || (s.indexOf("#") == 0)) continue;
                // A section header needs '[' first and a ']' after it. Text after the ']' is
                // ignored, e.g. '[table] x' names the section table.
                if ((s.indexOf("[") == 0) && (s.indexOf("]") > 0)) {
                    ConfSection oSingleSectionInfo = new ConfSection();
                    oSingleSectionInfo.sectionName = s.substring(s.indexOf("[") + 1, s.indexOf("]"));
                    oSingleSectionInfo.entries = new ArrayList<ConfEntry>();
                    // Repeated section names each get their own entry, and lookups stop at the
                    // first one that holds the key.
                    oFileInfo.sections.add(oSingleSectionInfo);
                    continue;
                }
                // A key line before any header makes the whole file fail with null. Nothing is
                // cached, because the file is added to the cache only after the loop.
                if (oFileInfo.sections.size() == 0) {
                    Log.d(TAG, "no find section return null-" + s);
                    return null;
                }
                ConfEntry oTempEntry = new ConfEntry();
                // Splits at the first '=', e.g. "a = b=c" gives key "a" and value "b=c". A line
                // without '=' holds no entry and is skipped.
                int nEqualPos = s.indexOf("=");
                if (nEqualPos < 0) continue;
                String sKey = s.substring(0, nEqualPos).trim();
                String sValue = s.substring(nEqualPos + 1).trim();
                oTempEntry.key = sKey;
                oTempEntry.value = sValue;
                // Entries go to the most recent section. Duplicate keys are all kept, but lookups
                // return the first.
                oFileInfo.sections.get(oFileInfo.sections.size() - 1).entries.add(oTempEntry);
            }
            m_vcConfFileInfoDef.add(oFileInfo);
            bufferedReader.close();
            return oFileInfo;
        }
        catch (IOException ex) {
            Log.d(TAG, "PokerConf  readconf IOException hk: " + ex.getMessage());
            ex.printStackTrace();
            return null;
        }
        finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ex) {

                }
            }
            if (isReader != null) {
                try {
                    isReader.close();
                } catch (IOException ex) {
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ex) {
                }
            }
        }
    }

    /**
     * Scans sections in file order. A null or empty section name searches every section; otherwise
     * only sections whose name matches, ignoring case, are searched. Keys also match ignoring case
     * and the first hit wins, so sDefault is returned only when no entry matches.
     */
    public static String GetValueStrFromConfFileInfo(ConfFileInfo oConfFileInfo, String sKey, String sSection, String sDefault) {
        for (int i  = 0; i < oConfFileInfo.sections.size(); ++i) {
            if ((sSection == null) || (sSection.length() <= 0) || oConfFileInfo.sections.get(i).sectionName.equalsIgnoreCase(sSection)) {
                ConfSection oTempSection = oConfFileInfo.sections.get(i);
                for (int j = 0; j < oTempSection.entries.size(); ++j) {
                    if (oTempSection.entries.get(j).key.equalsIgnoreCase(sKey)) {
                        return oTempSection.entries.get(j).value;
                    }
                }
            }
        }
        return sDefault;
    }

    /**
     * An empty result gives 0, whether it comes from an empty value such as 'rate =' or from an
     * empty sDefault. Any other non-numeric text makes parseFloat throw NumberFormatException.
     */
    public static float AssetsGetValueFloat(Context context, String sKey, String sConfFile, String sSection, String sDefault ) {
        String s = AssetsGetValueStr(context, sKey, sConfFile, sSection, sDefault);
        if (s.length() == 0)
            return 0f;
        return Float.parseFloat(s);
    }
    /**
     * The shorter overloads default to "0", and the form without a section searches all sections.
     */
    public static float AssetsGetValueFloat(Context context, String sKey, String sConfFile ,String sSection ) {
        return AssetsGetValueFloat(context, sKey, sConfFile, sSection, "0");
    }
    public static float AssetsGetValueFloat(Context context, String sKey, String sConfFile ) {
        return AssetsGetValueFloat(context, sKey, sConfFile, null, "0");
    }
    /**
     * As in the float form, an empty result gives 0. Text that is not a whole decimal number, such
     * as 1.5, makes parseInt throw.
     */
    public static int AssetsGetValueInt(Context context, String sKey, String sConfFile ,String sSection, String sDefault ) {
        String s = AssetsGetValueStr(context, sKey, sConfFile, sSection, sDefault);
        if (s.length() == 0)
            return 0;
        return Integer.parseInt(s);
    }
    public static int AssetsGetValueInt(Context context, String sKey, String sConfFile ,String sSection) {
        return AssetsGetValueInt(context, sKey, sConfFile, sSection, "0");
    }
    public static int AssetsGetValueInt(Context context, String sKey, String sConfFile) {
        return AssetsGetValueInt(context, sKey, sConfFile, null, "0");
    }
    /**
     * Asset lookups pass the Context through, so the name is opened with AssetManager; a file that
     * cannot be loaded yields sDefault.
     */
    public static String AssetsGetValueStr(Context context, String sKey, String sConfFile ,String sSection, String sDefault ){
        ConfFileInfo oConfFileInfo = GetConfFileInfo(sConfFile, context);
        if (oConfFileInfo == null) {
            return sDefault;
        }
        return GetValueStrFromConfFileInfo(oConfFileInfo, sKey, sSection, sDefault);
    }
    /**
     * The string overloads default to the empty string, so a missing key and an empty value look
     * the same.
     */
    public static String AssetsGetValueStr(Context context, String sKey, String sConfFile ,String sSection) {
        return AssetsGetValueStr(context, sKey, sConfFile, sSection, "");
    }
    public static String AssetsGetValueStr(Context context, String sKey, String sConfFile) {
        return AssetsGetValueStr(context, sKey, sConfFile, null, "");
    }

    /**
     * Filesystem counterparts of the Asset getters. Passing a null Context makes GetConfFileInfo
     * treat sConfFile as a file path, unless a parse under that name is already cached.
     */
    public static float GetValueFloat(String sKey, String sConfFile ,String sSection, String sDefault ) {
        String s = GetValueStr(sKey, sConfFile, sSection, sDefault);
        if (s.length() == 0)
            return 0f;
        return Float.parseFloat(s);
    }
    public static float GetValueFloat(String sKey, String sConfFile ,String sSection ) {
        return GetValueFloat(sKey, sConfFile, sSection, "0");
    }
    public static float GetValueFloat(String sKey, String sConfFile ) {
        return GetValueFloat(sKey, sConfFile, null, "0");
    }
    public static int GetValueInt(String sKey, String sConfFile ,String sSection, String sDefault ) {
        String s = GetValueStr(sKey, sConfFile, sSection, sDefault);
        if (s.length() == 0)
            return 0;
        return Integer.parseInt(s);
    }
    public static int GetValueInt(String sKey, String sConfFile ,String sSection) {
        return GetValueInt(sKey, sConfFile, sSection, "0");
    }
    public static int GetValueInt(String sKey, String sConfFile) {
        return GetValueInt(sKey, sConfFile, null, "0");
    }
    public static String GetValueStr(String sKey, String sConfFile ,String sSection, String sDefault ){
        ConfFileInfo oConfFileInfo = GetConfFileInfo(sConfFile, null);
        if (oConfFileInfo == null) {
            return sDefault;
        }
        return GetValueStrFromConfFileInfo(oConfFileInfo, sKey, sSection, sDefault);
    }
    public static String GetValueStr(String sKey, String sConfFile ,String sSection) {
        return GetValueStr(sKey, sConfFile, sSection, "");
    }
    public static String GetValueStr(String sKey, String sConfFile) {
        return GetValueStr(sKey, sConfFile, null, "");
    }

    /**
     * Drops every cached parse, so each file is read again on its next lookup.
     */
    public static void ClearAllConfInfo() {
        ClearConfInfo(null);
    }

    /**
     * A null name clears the whole cache; otherwise only the first entry whose name matches,
     * ignoring case, is removed.
     */
    public static void ClearConfInfo(String fileName) {
        if (fileName == null) {
            m_vcConfFileInfoDef.clear();
            return;
        }

        for (int i = 0; i < m_vcConfFileInfoDef.size(); ++i) {
            if (m_vcConfFileInfoDef.get(i).fileName.equalsIgnoreCase(fileName)) {
                m_vcConfFileInfoDef.remove(i);
                break;
            }
        }
    }

    /**
     * Returns the cached section list itself, so changes the caller makes to it alter later
     * lookups; returns null when the file cannot be loaded.
     */
    public static List<ConfSection> GetAllSectionInfo(String fileName) {
        ConfFileInfo oConfFileInfo = GetConfFileInfo(fileName, null);
        if (oConfFileInfo == null) {
            return null;
        }
        return oConfFileInfo.sections;
    }

    /**
     * Asset version of GetAllSectionInfo, with the same null result and the same shared list.
     */
    public static List<ConfSection> AssetsGetAllSectionInfo(Context context, String fileName) {
        ConfFileInfo oConfFileInfo = GetConfFileInfo(fileName, context);
        if (oConfFileInfo == null) {
            return null;
        }
        return oConfFileInfo.sections;
    }
}
